/*
 * Tests helpers without going through the UI. It covers Apk's split of installed packages by the
 * system flag and the model it builds for a package that is not installed. It also covers the
 * bookmark table through SQLiteHelper and Tools.parseBookmark, and how a saved theme radio-button
 * id becomes the activity's style and primary colour.
 */
package limitless.advancedapplauncher;

import android.util.TypedValue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import limitless.advancedapplauncher.Model.ModelApk;
import limitless.advancedapplauncher.Other.Apk;
import limitless.advancedapplauncher.Other.SQLiteHelper;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.Other.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules underneath the jobs: the user/system split, the bookmark table and the theme mapping.
 */
public class RulesTest extends AppHarness {

    /**
     * Collects the models' labels in list order, so results can be compared by name.
     */
    private static List<String> names(List<ModelApk> apks) {
        List<String> names = new ArrayList<>();
        for (ModelApk apk : apks) {
            names.add(apk.getName());
        }
        return names;
    }

    @Test
    public void appsSplitOnTheSystemFlagAndAGonePackageGivesABareModel() throws Exception {
        install("com.example.notes", "Notes", false, true);
        install("com.example.phone", "Phone", true, true);
        // Compared as sets, so the order is not checked. The app under test counts as a user app
        // next to Notes.
        assertEquals(new HashSet<>(Arrays.asList(app.getString(R.string.app_name), "Notes")),
                new HashSet<>(names(Apk.getAllApk(app, true))));
        // Passing false still yields two models for the same user apps.
        assertEquals(2, Apk.getAllApk(app, false).size());
        assertEquals(Arrays.asList("Phone"), names(Apk.getSystemApk(app, true)));

        // An unknown package still gives a model carrying its package name, while the APK path
        // stays null.
        ModelApk gone = Apk.getApkWithPackage(app, "com.example.gone");
        assertEquals("com.example.gone", gone.getPackageName());
        assertNull(gone.getDir());
    }

    @Test
    public void bookmarkTableKeepsOneRowPerPackageAndDeletesByValue() {
        SQLiteHelper helper = new SQLiteHelper(app);
        helper.insertNewBookmark("com.example.notes");
        // The quote character in this value must survive both the insert and the delete by value.
        helper.insertNewBookmark("it's.a.package");
        helper.insertNewBookmark("com.example.notes");
        // Adding notes again keeps one row and places it after "it's.a.package" in the parsed
        // order.
        assertEquals(Arrays.asList("it's.a.package", "com.example.notes"), Arrays.asList(Tools.parseBookmark(app)));
        helper.deleteBookmark("it's.a.package");
        assertEquals(Arrays.asList("com.example.notes"), Arrays.asList(Tools.parseBookmark(app)));
    }

    @Test
    public void savedThemeIdMapsToItsStyle() {
        // Each row holds the saved radio id, the colour expected as colorPrimary, and the style
        // expected as the theme. The yellow button maps to the LowChroma pair.
        int[][] themes = {
                {R.id.radioButton_blue_dialogSelectTheme, R.color.blue, R.style.AppTheme_NoActionBar_Blue},
                {R.id.radioButton_green_dialogSelectTheme, R.color.green, R.style.AppTheme_NoActionBar_Green},
                {R.id.radioButton_orange_dialogSelectTheme, R.color.orange, R.style.AppTheme_NoActionBar_Orange},
                {R.id.radioButton_purple_dialogSelectTheme, R.color.purple, R.style.AppTheme_NoActionBar_Purple},
                {R.id.radioButton_red_dialogSelectTheme, R.color.red, R.style.AppTheme_NoActionBar_Red},
                {R.id.radioButton_yellow_dialogSelectTheme, R.color.lowChroma, R.style.AppTheme_NoActionBar_LowChroma},
                {R.id.radioButton_default_dialogSelectTheme, R.color.colorPrimary, R.style.AppTheme_NoActionBar},
                // An id from an older build gets the default theme.
                {12345, R.color.colorPrimary, R.style.AppTheme_NoActionBar},
        };
        // Each case saves the id and starts a new activity, then checks the resolved colorPrimary
        // and the theme resource.
        for (int[] theme : themes) {
            SharePref.insertInt(app, "ThemeRadioButtonId", theme[0]);
            start();
            TypedValue primary = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            assertEquals(activity.getResources().getColor(theme[1]), primary.data);
            assertEquals(theme[2], activity.getThemeResId());
        }
    }
}
