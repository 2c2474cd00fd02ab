/*
 * Static helpers that launch system intents for opening apps, sharing text or images, browsing and
 * email. They also turn stored bookmarks into an array of package names and check storage
 * permission. setTheme maps the stored theme choice to a style. Share and open helpers show a
 * short toast instead of starting an activity when they have no target.
 */
package limitless.advancedapplauncher.Other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import limitless.advancedapplauncher.R;

public class Tools {

    /**
     * Same behavior as Apk.openApk: a toast when the package has no launch intent.
     */
    public static void openApk(Context context, String packageName) {

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (launchIntent == null) {
            Toast.makeText(context, "Cant open", Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(launchIntent);
        }
    }

    /**
     * Returns an empty array when there are no bookmarks; the cursor and the database are closed
     * here.
     */
    public static String[] parseBookmark(Context context) {

        // A new helper is opened per call and closed before returning, so nothing stays open
        // between calls.
        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor bookmarkCursor = helper.getAllBookmarks();
        String[] packageNames = new String[0];

        if (bookmarkCursor != null) {
            // Sized to the row count up front; zero rows leave an empty array.
            packageNames = new String[bookmarkCursor.getCount()];
            // A new cursor sits before the first row, so it must move before the first getString.
            bookmarkCursor.moveToFirst();

            for (int i = 0; i < bookmarkCursor.getCount(); i++) {
                // The column is found by name, so column order in the table does not matter.
                packageNames[i] = bookmarkCursor.getString(bookmarkCursor.getColumnIndex(SQLiteHelper.tblBmPackage));
                bookmarkCursor.moveToNext();
            }

            bookmarkCursor.close();
        }
        helper.close();

        return packageNames;
    }

    /**
     * The package name is appended as is, e.g. "com.example" gives ...details?id=com.example.
     */
    public static String playStoreLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static void shareText(Context context, String text) {
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        myIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(myIntent);
    }

    public static void shareBitmap(Context context, Bitmap bitmap) {

        // insertImage saves the bitmap into the shared image store and returns a content URI
        // string, or null on failure.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Package", "No description");
        // The store gives no path when the image cannot be saved, for example without storage.
        if (path == null) {
            Toast.makeText(context, "Cant share the icon", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        context.startActivity(shareIntent);
    }

    /**
     * Returns true when the write permission is missing, so a true result means it still has to be
     * requested.
     */
    public static boolean checkPermissionStorage(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static void openUrl(Context context, String url) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * fromParts builds a mailto URI from the address, so ACTION_SENDTO offers only email apps.
     */
    public static void openEmail(Context context, String address, String text) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "From Advanced App launcher");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    /**
     * Must run before the activity inflates its views, since a theme set later does not restyle
     * existing views.
     */
    public static void setTheme(Context context) {

        // The stored value is a radio button R.id, and the default button id applies when nothing
        // was saved yet.
        int id = SharePref.getInt(context, Constant.ThemeRadioButtonId, R.id.radioButton_default_dialogSelectTheme);

        switch (id) {
            case R.id.radioButton_blue_dialogSelectTheme:
                context.setTheme(R.style.AppTheme_NoActionBar_Blue);
                break;
            case R.id.radioButton_green_dialogSelectTheme:
                context.setTheme(R.style.AppTheme_NoActionBar_Green);
                break;
            case R.id.radioButton_orange_dialogSelectTheme:
                context.setTheme(R.style.AppTheme_NoActionBar_Orange);
                break;
            case R.id.radioButton_purple_dialogSelectTheme:
                context.setTheme(R.style.AppTheme_NoActionBar_Purple);
                break;
            case R.id.radioButton_red_dialogSelectTheme:
                context.setTheme(R.style.AppTheme_NoActionBar_Red);
                break;
            case R.id.radioButton_yellow_dialogSelectTheme:
                context.setTheme(R.style.AppTheme_NoActionBar_LowChroma);
                break;
            case R.id.radioButton_default_dialogSelectTheme:
            // Unknown ids fall back to the default style as well; resource ids can change between
            // builds, so a stale saved id lands here.
            default:
                context.setTheme(R.style.AppTheme_NoActionBar);
                break;
        }
    }

}
