// Stand-in for Google Mobile Ads' AdRequest: an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's code for an invalid request, such as a malformed ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** The SDK's code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
