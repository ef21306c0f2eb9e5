// Stand-in for Google Mobile Ads' InitializationStatus: what initialize answers with.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
