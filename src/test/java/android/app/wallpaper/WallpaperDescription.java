package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric's wallpaper shadow names this API 36 class, which the SDK 35
 * framework jar lacks, so WallpaperManager cannot load without it. Never used.
 */
public final class WallpaperDescription {
}
