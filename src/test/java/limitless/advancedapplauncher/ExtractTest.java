/*
 * Tests the extract dialog, the third item of a Home row's menu. It checks which save folder the
 * dialog shows, the file name it suggests from the saved name-part switches, and that pressing
 * extract copies the APK bytes there and closes the dialog. A second test checks that an empty
 * name or a denied storage permission leaves the folder empty and the dialog open. Settings are
 * written with SharePref before start.
 */
package limitless.advancedapplauncher;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import limitless.advancedapplauncher.Other.SharePref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtractTest extends AppHarness {

    /**
     * Zero-based position of the extract item in the popup menu.
     */
    private static final int EXTRACT = 2;

    private Dialog openExtract() throws Exception {
        menu(row(activity.getWindow().getDecorView(), R.id.recyclerView_apk_fragmentHome, "Notes"), EXTRACT);
        return dialog();
    }

    @Test
    public void extractCopiesTheApkIntoTheChosenFolderUnderTheChosenName() throws Exception {
        install("com.example.notes", "Notes", false, true);
        File chosen = folder.newFolder("chosen");
        // Saves the chosen folder, turns on the default-path switch and adds the version code to
        // the file name.
        SharePref.insertString(app, "PathSaveApkKey", chosen.getPath());
        SharePref.insertBoolean(app, "UseDefPathForSave", true);
        SharePref.insertBoolean(app, "VersionCodeKey", true);
        start();

        Dialog extract = openExtract();
        // With the default-path switch on, the dialog shows the built-in path string instead of
        // the saved folder.
        assertEquals(app.getString(R.string.save_apk_path),
                ((TextView) extract.findViewById(R.id.textView_pathSave_dialogExtract)).getText().toString());
        click(extract, R.id.button_close_dialogExtract);

        // Only the setting changes, with no restart: the dialog opened next reads it again.
        SharePref.insertBoolean(app, "UseDefPathForSave", false);
        extract = openExtract();
        assertEquals(chosen.getPath(), ((TextView) extract.findViewById(R.id.textView_pathSave_dialogExtract)).getText().toString());
        // Name, then package name (on when nothing is saved, as the name dialog shows), then code.
        assertEquals("Notescom.example.notes3",
                ((EditText) extract.findViewById(R.id.editText_apkName_dialogExtract)).getText().toString());
        click(extract, R.id.button_extract_dialogExtract);
        // The file is the suggested name plus the ".apk" extension.
        File out = new File(chosen, "Notescom.example.notes3.apk");
        // install wrote the package name as the APK's bytes, so equal bytes show the file was
        // copied unchanged.
        assertArrayEquals("com.example.notes".getBytes(), Files.readAllBytes(out.toPath()));
        assertFalse(extract.isShowing());
    }

    @Test
    public void emptyNameOrNoStorageCopiesNothingAndTheDialogStaysOpen() throws Exception {
        install("com.example.notes", "Notes", false, true);
        File chosen = folder.newFolder("chosen");
        SharePref.insertString(app, "PathSaveApkKey", chosen.getPath());
        start();

        Dialog extract = openExtract();
        EditText name = extract.findViewById(R.id.editText_apkName_dialogExtract);
        // An empty name puts an error on the field, and no file is written.
        name.setText("");
        click(extract, R.id.button_extract_dialogExtract);
        assertEquals("Error", name.getError().toString());
        assertTrue(extract.isShowing());
        assertEquals(0, chosen.list().length);

        // Without the storage permission it asks for it and copies nothing yet.
        name.setText("Notes");
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(extract, R.id.button_extract_dialogExtract);
        // Instead of copying, the dialog asks for the permission with request code 1001.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(extract.isShowing());
        assertEquals(0, chosen.list().length);
    }
}
