/*
 * Stand-in for the host's SDK 36 class of this name, which Robolectric's WallpaperManager shadow
 * names: without it WallpaperManager can't load at SDK 35. It is empty.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
