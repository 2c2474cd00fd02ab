/*
 * Preference keys, each equal to its own name, plus the preference file name and one int code.
 */
package limitless.advancedapplauncher.Other;

public class Constant {

    public static final String UseDefPathForSave = "UseDefPathForSave";
    /**
     * Read by SharePref as the SharedPreferences file name, not used as a key inside it.
     */
    public static final String SharePrefName = "SharePrefName";
    public static final String PackageNameKey = "PackageNameKey";
    public static final String PackageNameDialogKey = "PackageNameDialogKey";
    public static final String LastAdapterPostionHome = "LastAdapterPostionHome";
    public static final String VersionCodeKey = "VersionCodeKey";
    public static final String VersionNameKey = "VersionNameKey";
    public static final String AppNameKey = "AppNameKey";
    public static final String PathSaveApkKey = "PathSaveApkKey";
    public static final String ViewTypeKey = "ViewTypeKey";
    public static final String LoadInStartKey = "LoadInStartKey";
    public static final String WallpaperIDKey = "WallpaperIDKey";
    /**
     * Holds the R.id of a theme radio button, which Tools.setTheme maps to a style.
     */
    public static final String ThemeRadioButtonId = "ThemeRadioButtonId";
    public static final String FeedbackLastText = "FeedbackLastText";
    public static final int PermissionExternalStorage = 1001;
}
