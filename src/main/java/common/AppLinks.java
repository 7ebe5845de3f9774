package common;

import android.content.Intent;

/**
 * Links, texts and paths that the screens share.
 */
public class AppLinks {
    /**
     * Asset font of the toolbar titles and MetaFont text.
     */
    public static String fontPath = "font3.ttf";
    public static String shareMessage = "Make your own royal suit photo with King Photo Suit: ";
    public static String appUrl = "market://details?id=com.prinovik.kingphotosuit";
    /**
     * Path of the last image saved by the editor, which the share screen shows.
     */
    public static String imagePath;
    public static Intent intent;
}
