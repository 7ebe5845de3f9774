/*
 * Holds two static strings that PositiveShareListener joins into the share message.
 */
package app.gallery;

public class AppInfo {
    public static String appName = "King Photo Suit";
    public static String createdBy = " ,,..";
}
