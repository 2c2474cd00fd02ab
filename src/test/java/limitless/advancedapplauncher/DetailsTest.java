/*
 * Checks the details dialog that the fourth item of a Home row's popup menu opens. One test covers
 * its name, version and package labels, and the intents its buttons start to open, uninstall,
 * share a store link and share the APK file. A second test walks the share-icon button through
 * three cases: a denied storage permission, a media store that refuses the insert, and one that
 * accepts it. The two content providers declared below are registered under the "media" authority
 * for that test.
 */
package limitless.advancedapplauncher;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import limitless.advancedapplauncher.Other.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The details dialog that a row's "More" opens.
 */
public class DetailsTest extends AppHarness {

    /**
     * Zero-based position of the details item in the popup menu, the fourth entry.
     */
    private static final int MORE = 3;

    /**
     * Builds a new dialog from the Notes row on every call, so callers never act on a dismissed
     * one.
     */
    private Dialog openDetails() {
        menu(row(activity.getWindow().getDecorView(), R.id.recyclerView_apk_fragmentHome, "Notes"), MORE);
        return dialog();
    }

    /**
     * Returns the next activity the app started after the click, or null when it started none.
     */
    private Intent press(int button) {
        click(openDetails(), button);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheAppAndActOnIt() throws Exception {
        // sourceDir is the temp file that install wrote, so the share-APK extra can be compared
        // with it.
        String apk = install("com.example.notes", "Notes", false, true).applicationInfo.sourceDir;
        start();
        Dialog details = openDetails();
        assertEquals("Notes", text(details, R.id.textView_name_dialogMore));
        // install sets versionName "1.2" and versionCode 3, and the labels show them after their
        // captions.
        assertEquals("Version name : 1.2", text(details, R.id.textView_versionName_dialogMore));
        assertEquals("Version code : 3", text(details, R.id.textView_versionCode_dialogMore));
        assertEquals("Package name : com.example.notes", text(details, R.id.textView_packageName_dialogMore));
        details.dismiss();

        assertEquals("com.example.notes", press(R.id.button_open_dialogMore).getComponent().getPackageName());
        Intent uninstall = press(R.id.button_uninstall_dialogMore);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        assertEquals(Tools.playStoreLink("com.example.notes"),
                press(R.id.button_shareLink_dialogMore).getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra equals the raw sourceDir path parsed as a Uri.
        assertEquals(Uri.parse(apk), press(R.id.button_shareApk_dialogMore).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareIconExplainsThePermissionThenSharesTheImage() throws Exception {
        install("com.example.notes", "Notes", false, true);
        // Denied before start, so the press below takes the missing-permission path.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        shadowOf(activity).getNextStartedActivity(); // the permission request at start

        // Without the permission, no share intent starts and an alert explains why.
        assertNull(press(R.id.button_shareIcon_dialogMore));
        assertEquals("Requires external storage to send icon",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media store cannot save the image: nothing to share.
        Robolectric.setupContentProvider(FullMediaStore.class, "media");
        assertNull(press(R.id.button_shareIcon_dialogMore));
        assertEquals("Cant share the icon", ShadowToast.getTextOfLatestToast());

        // Registers the working store under the same authority, so the image can be saved and
        // shared.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        Intent share = press(R.id.button_shareIcon_dialogMore);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A media store with no room left: an insert gives no row. */
    public static class FullMediaStore extends MediaStore {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null Uri is how a provider reports a failed insert. The test expects the "Cant
            // share the icon" toast then.
            return null;
        }
    }

    /**
     * Plays the device's media store, which Robolectric lacks: an insert gives a new row, and the
     * row opens as a temporary file.
     */
    public static class MediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert answers with row "1" appended to the given URI. The values are not
            // kept.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Each open creates a new empty temp file, deleted when the JVM exits, and opens
                // it in the mode the caller asked for, so the app can write the icon into it.
                File file = File.createTempFile("media", ".jpg");
                file.deleteOnExit();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so any other I/O failure is
                // wrapped in an unchecked exception.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The other operations give empty answers: no cursor, no type, zero rows changed.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
