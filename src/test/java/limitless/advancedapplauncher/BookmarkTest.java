/*
 * Drives bookmarks end to end through the UI. Two launchable apps are installed, and the item at
 * position 0 of a Home row's popup menu bookmarks them. The Bookmark tab's header count, list, row
 * menu and delete-all dialog are then checked against what Tools.parseBookmark reads back from
 * storage. Each step relies on AppHarness running AsyncTask work inline and idling the main looper
 * after every click.
 */
package limitless.advancedapplauncher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import limitless.advancedapplauncher.Other.SQLiteHelper;
import limitless.advancedapplauncher.Other.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookmarkTest extends AppHarness {

    /**
     * Zero-based position of the bookmark entry in each row's popup menu.
     */
    private static final int BOOKMARK = 0;

    @Test
    public void bookmarksAreAddedListedRemovedAndDeleted() throws Exception {
        install("com.example.notes", "Notes", false, true);
        install("com.example.maps", "Maps", false, true);
        start();
        View root = activity.getWindow().getDecorView();
        menu(row(root, R.id.recyclerView_apk_fragmentHome, "Notes"), BOOKMARK);
        // Notes is bookmarked twice, but the count below is 2 after three adds, so a package is
        // only listed once.
        menu(row(root, R.id.recyclerView_apk_fragmentHome, "Notes"), BOOKMARK);
        menu(row(root, R.id.recyclerView_apk_fragmentHome, "Maps"), BOOKMARK);

        tab(R.id.menu_bnv_bookmark);
        assertEquals("Bookmark (2)", text(R.id.textView_bookmark_fragmentBookmark));
        RecyclerView list = list(root, R.id.recyclerView_bookmark_fragmentBookmark);
        assertEquals(2, list.getAdapter().getItemCount());

        // In the Bookmark tab the same menu item reads "Remove".
        menu(row(root, R.id.recyclerView_bookmark_fragmentBookmark, "Notes"), BOOKMARK);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bookmark (1)", text(R.id.textView_bookmark_fragmentBookmark));
        assertEquals(Arrays.asList("com.example.maps"), Arrays.asList(Tools.parseBookmark(app)));

        // A bookmarked app that is no longer installed is removed from its row too.
        new SQLiteHelper(app).insertNewBookmark("com.example.gone");
        // Leaving the tab and coming back rebuilds the Bookmark list, so it includes the row
        // written straight into the database.
        tab(R.id.menu_bnv_home);
        tab(R.id.menu_bnv_bookmark);
        // The second row is picked by position, not by label. After its menu action, only Maps
        // remains bookmarked.
        menu(list(root, R.id.recyclerView_bookmark_fragmentBookmark).getChildAt(1), BOOKMARK);
        assertEquals(Arrays.asList("com.example.maps"), Arrays.asList(Tools.parseBookmark(app)));

        click(R.id.imageButton_delete_fragmentBookmark);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete all bookmarks?", shadowOf(ask).getMessage().toString());
        // One bookmark is still stored while the dialog is open, so opening it deletes nothing
        // until the positive button is pressed.
        assertEquals(1, Tools.parseBookmark(app).length);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, Tools.parseBookmark(app).length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_noBookmark_fragmentBookmark).getVisibility());
        assertEquals("Bookmark (0)", text(R.id.textView_bookmark_fragmentBookmark));
    }
}
