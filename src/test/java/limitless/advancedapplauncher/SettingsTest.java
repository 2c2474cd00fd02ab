/*
 * Drives the Setting tab: the link buttons' intents, the feedback dialog and its kept draft, and
 * the dialogs for APK file-name parts, save folder, wallpaper, theme and list view type. Most
 * checks read SharePref after a dialog's save or cancel. They then confirm the effect elsewhere: a
 * recreated activity with the new theme, a wallpaper behind the Bookmark and Home lists, or a
 * different adapter on the Home list. open starts the activity once per test and reuses it for
 * every later dialog.
 */
package limitless.advancedapplauncher;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;

import limitless.advancedapplauncher.Adapter.AdapterApk1;
import limitless.advancedapplauncher.Adapter.AdapterApk2;
import limitless.advancedapplauncher.Fragment.HomeFragment;
import limitless.advancedapplauncher.Other.SharePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Setting tab's buttons and the dialogs they open.
 */
public class SettingsTest extends AppHarness {

    /**
     * Starts the activity and selects the Setting tab only on the first call. Later calls assume
     * the Setting tab is still showing, so tests that switch tabs must switch back first.
     */
    private Dialog open(int button) {
        if (activity == null) {
            start();
            tab(R.id.menu_bnv_setting);
        }
        click(button);
        return dialog();
    }

    /**
     * Clicks a Setting button and returns the activity it started, or null when it started none.
     */
    private Intent press(int button) {
        click(button);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksCarryTheAppsAddresses() {
        start();
        tab(R.id.menu_bnv_setting);
        // The rate link and the shared text carry the same app URL.
        String app = activity.getString(R.string.url_app);
        assertEquals(app, press(R.id.button_rate_fragmentSetting).getDataString());
        assertEquals(activity.getString(R.string.url_source_code), press(R.id.button_sourceCode_fragmentSetting).getDataString());
        assertEquals(app, press(R.id.button_share_fragmentSetting).getStringExtra(Intent.EXTRA_TEXT));
        // Decoded so an escaped address in the mailto URI compares equal to the plain string.
        assertEquals("mailto:" + activity.getString(R.string.email_app), Uri.decode(press(R.id.button_email_fragmentSetting).getDataString()));
    }

    @Test
    public void feedbackIsMailedAndItsDraftKept() {
        Dialog feedback = open(R.id.button_feedback_fragmentSetting);
        EditText text = feedback.findViewById(R.id.editText_feedback_dialogFeedback);
        click(feedback, R.id.button_send_dialogFeedback);
        // Sending an empty draft sets an error on the field and starts nothing.
        assertEquals("Is Empty !", text.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        text.setText("Works well");
        click(feedback, R.id.button_send_dialogFeedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:" + activity.getString(R.string.email_app), Uri.decode(mail.getDataString()));
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
        click(feedback, R.id.button_cancel_dialogFeedback);

        // Reopened after cancel, the dialog still holds the text that was sent.
        feedback = open(R.id.button_feedback_fragmentSetting);
        assertEquals("Works well", ((EditText) feedback.findViewById(R.id.editText_feedback_dialogFeedback)).getText().toString());
    }

    @Test
    public void fileNamePartsAreSavedOnlyOnSave() {
        Dialog parts = open(R.id.button_apkName_fragmentSetting);
        ((CheckBox) parts.findViewById(R.id.checkbox_appName_dialogApkName)).setChecked(false);
        ((CheckBox) parts.findViewById(R.id.checkbox_versionCode_dialogApkName)).setChecked(true);
        click(parts, R.id.button_save_dialogApkName);
        // Only two boxes were changed. Package name reads true and version name false, the states
        // the dialog had loaded, and save writes all four.
        assertFalse(SharePref.getBoolean(app, "AppNameKey", true));
        assertTrue(SharePref.getBoolean(app, "PackageNameKey", false));
        assertFalse(SharePref.getBoolean(app, "VersionNameKey", true));
        assertTrue(SharePref.getBoolean(app, "VersionCodeKey", false));

        parts = open(R.id.button_apkName_fragmentSetting);
        ((CheckBox) parts.findViewById(R.id.checkbox_appName_dialogApkName)).setChecked(true);
        // Cancel discards the checked box, so the stored flag stays false.
        click(parts, R.id.button_cancel_dialogApkName);
        assertFalse(SharePref.getBoolean(app, "AppNameKey", true));
    }

    @Test
    public void saveFolderTakesATypedPathOrTheDefault() {
        Dialog path = open(R.id.button_path_fragmentSetting);
        ((EditText) path.findViewById(R.id.editText_path_dialogSelectPath)).setText("/sdcard/Apks");
        click(path, R.id.button_save_dialogSelectPath);
        assertEquals("/sdcard/Apks", SharePref.getString(app, "PathSaveApkKey", null));

        path = open(R.id.button_path_fragmentSetting);
        ((EditText) path.findViewById(R.id.editText_path_dialogSelectPath)).setText("/");
        click(path, R.id.button_save_dialogSelectPath);
        assertEquals("/sdcard/Apks", SharePref.getString(app, "PathSaveApkKey", null));

        path = open(R.id.button_path_fragmentSetting);
        ((CheckBox) path.findViewById(R.id.checkbox_path_dialogSelectPath)).setChecked(true);
        assertTrue(SharePref.getBoolean(app, "UseDefPathForSave", false));
        assertFalse(path.findViewById(R.id.editText_path_dialogSelectPath).isEnabled());
    }

    @Test
    public void chosenWallpaperShowsBehindTheListsAndTheDefaultHidesIt() {
        Dialog wallpaper = open(R.id.button_wallpaper_fragmentSetting);
        RecyclerView thumbnails = list(wallpaper.getWindow().getDecorView(), R.id.recyclerView_background_dialogWallpaper);
        // The third thumbnail. Its click stores wallpaper3's drawable id and shows it in the
        // preview.
        thumbnails.getChildAt(2).performClick();
        assertEquals(R.drawable.wallpaper3, SharePref.getInt(app, "WallpaperIDKey", 0));
        ImageView preview = wallpaper.findViewById(R.id.imageView_test_dialogWallpaper);
        assertEquals(R.drawable.wallpaper3, shadowOf(preview.getDrawable()).getCreatedFromResId());
        click(wallpaper, R.id.imageButton_back_dialogWallpaper);

        // The Bookmark background is checked when its tab is shown next. Home is refreshed by hand
        // before its background is checked.
        tab(R.id.menu_bnv_bookmark);
        assertBackground(R.id.imageView_background_fragmentBookmark, View.VISIBLE);
        tab(R.id.menu_bnv_home);
        ((HomeFragment) shown().get(0)).onRefresh();
        assertBackground(R.id.imageView_background_fragmentHome, View.VISIBLE);

        tab(R.id.menu_bnv_setting);
        wallpaper = open(R.id.button_wallpaper_fragmentSetting);
        ((CheckBox) wallpaper.findViewById(R.id.checkbox_defaultBack_dialogWallpaper)).setChecked(true);
        assertEquals(0, SharePref.getInt(app, "WallpaperIDKey", -1));
        tab(R.id.menu_bnv_bookmark);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView_background_fragmentBookmark).getVisibility());
    }

    /**
     * Asserts both the visibility and that the image was created from wallpaper3.
     */
    private void assertBackground(int id, int visibility) {
        ImageView background = activity.findViewById(id);
        assertEquals(visibility, background.getVisibility());
        assertEquals(R.drawable.wallpaper3, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savedThemeRecreatesTheActivityWithOneTab() {
        Dialog theme = open(R.id.button_theme_fragmentSetting);
        ((RadioButton) theme.findViewById(R.id.radioButton_blue_dialogSelectTheme)).setChecked(true);
        // Saving recreates the activity, so the controller's current instance replaces the old
        // reference before anything is read.
        click(theme, R.id.button_save_dialogSelectTheme);
        activity = controller.get();
        idle();
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(activity.getResources().getColor(R.color.blue), primary.data);
        // After recreation only Home is shown, and its tab is the one selected.
        assertEquals(1, shown().size());
        assertTrue(shown().get(0) instanceof HomeFragment);
        assertEquals(R.id.menu_bnv_home, ((BottomNavigationView) activity.findViewById(R.id.bnv_activityMain)).getSelectedItemId());

        tab(R.id.menu_bnv_setting);
        theme = open(R.id.button_theme_fragmentSetting);
        ((RadioButton) theme.findViewById(R.id.radioButton_red_dialogSelectTheme)).setChecked(true);
        // Cancel keeps blue as the stored choice.
        click(theme, R.id.button_cancel_dialogSelectTheme);
        assertEquals(R.id.radioButton_blue_dialogSelectTheme, SharePref.getInt(app, "ThemeRadioButtonId", 0));
    }

    @Test
    public void viewTypeSwitchesTheListsWhenShownAgain() {
        Dialog view = open(R.id.button_view_fragmentSetting);
        // With nothing saved, type 2 is the checked option.
        assertTrue(((RadioButton) view.findViewById(R.id.radioButton_type2_dialogSelectView)).isChecked());
        ((RadioButton) view.findViewById(R.id.radioButton_type1_dialogSelectView)).setChecked(true);
        click(view, R.id.button_save_dialogSelectView);
        // The read's default of 2 shows that 1 was really stored.
        assertEquals(1, SharePref.getInt(app, "ViewTypeKey", 2));
        // The Home list uses the row adapter once it is shown again.
        tab(R.id.menu_bnv_home);
        assertTrue(((RecyclerView) activity.findViewById(R.id.recyclerView_apk_fragmentHome)).getAdapter() instanceof AdapterApk1);

        tab(R.id.menu_bnv_setting);
        view = open(R.id.button_view_fragmentSetting);
        ((RadioButton) view.findViewById(R.id.radioButton_type2_dialogSelectView)).setChecked(true);
        // Cancel leaves view type 1 stored.
        click(view, R.id.button_cancel_dialogSelectView);
        assertEquals(1, SharePref.getInt(app, "ViewTypeKey", 2));

        // Still on the Setting tab after the cancel, so open needs no tab switch.
        view = open(R.id.button_view_fragmentSetting);
        ((RadioButton) view.findViewById(R.id.radioButton_type2_dialogSelectView)).setChecked(true);
        click(view, R.id.button_save_dialogSelectView);
        tab(R.id.menu_bnv_home);
        // Saving type 2 brings back the grid adapter on Home.
        assertTrue(((RecyclerView) activity.findViewById(R.id.recyclerView_apk_fragmentHome)).getAdapter() instanceof AdapterApk2);
    }
}
