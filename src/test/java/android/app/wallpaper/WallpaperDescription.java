// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods; SDK 35
// lacks it, so WallpaperManager can't be shadowed until the name resolves. Tests only.
package android.app.wallpaper;

public class WallpaperDescription {
}
