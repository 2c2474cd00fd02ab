/*
 * Checks the Home and System tabs against apps installed into the shadow package manager. Home
 * holds user apps, including the app under test, and System holds only apps with the system flag.
 * The tests cover the grid and list adapters chosen by the saved view type, and a row click that
 * either launches the app or toasts when there is no launcher entry. They also cover the
 * LoadInStartKey mode, where the background tasks are held in a list so the spinners can be seen
 * before the tasks run by hand.
 */
package limitless.advancedapplauncher;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import limitless.advancedapplauncher.Adapter.AdapterApk1;
import limitless.advancedapplauncher.Adapter.AdapterApk2;
import limitless.advancedapplauncher.Other.SharePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home and System lists: what they hold, how rows look and open, and the load at start.
 */
public class ListsTest extends AppHarness {

    @Test
    public void homeListsUserAppsAsGridOrList() throws Exception {
        install("com.example.notes", "Notes", false, true);
        install("com.example.phone", "Phone", true, true);
        start();
        RecyclerView grid = list(activity.getWindow().getDecorView(), R.id.recyclerView_apk_fragmentHome);
        assertTrue(grid.getAdapter() instanceof AdapterApk2);
        // Two items on Home, Notes and the app itself, because Phone carries the system flag.
        assertEquals(2, grid.getAdapter().getItemCount());
        View cell = row(activity.getWindow().getDecorView(), R.id.recyclerView_apk_fragmentHome, "Notes");
        ImageView icon = cell.findViewById(R.id.imageView_icon_recyclerApk2);
        // Notes' cell does not show the icon_main drawable.
        assertNotEquals(R.drawable.icon_main, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // View type 1 selects the row layout with package names. start() builds a new activity, so
        // the setting is read again.
        SharePref.insertInt(app, "ViewTypeKey", 1);
        start();
        View row = row(activity.getWindow().getDecorView(), R.id.recyclerView_apk_fragmentHome, "Notes");
        assertEquals("com.example.notes", ((TextView) row.findViewById(R.id.textView_packageName_recyclerApk1)).getText().toString());
        assertTrue(((RecyclerView) activity.findViewById(R.id.recyclerView_apk_fragmentHome)).getAdapter() instanceof AdapterApk1);
    }

    @Test
    public void systemListsSystemAppsOnly() throws Exception {
        install("com.example.notes", "Notes", false, true);
        install("com.example.phone", "Phone", true, true);
        start();
        tab(R.id.menu_bnv_system);
        // Only Phone has FLAG_SYSTEM, so the count is 1.
        assertEquals("System Apps (1)", text(R.id.textView_system_fragmentSystemApp));
        RecyclerView list = list(activity.getWindow().getDecorView(), R.id.recyclerView_system_fragmentSystemApk);
        assertEquals(1, list.getAdapter().getItemCount());
        // row() throws when no row shows the label, so this call is itself the assertion.
        row(activity.getWindow().getDecorView(), R.id.recyclerView_system_fragmentSystemApk, "Phone");
    }

    @Test
    public void rowOpensItsAppOrSaysItCannot() throws Exception {
        install("com.example.notes", "Notes", false, true);
        // Installed without a launcher entry, so there is no activity to start for it.
        install("com.example.service", "Service", false, false);
        SharePref.insertInt(app, "ViewTypeKey", 1);
        start();
        View root = activity.getWindow().getDecorView();
        row(root, R.id.recyclerView_apk_fragmentHome, "Notes").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.notes", started.getComponent().getPackageName());

        row(root, R.id.recyclerView_apk_fragmentHome, "Service").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Cant open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadInStartBringsNamesAndIconsInTheBackground() throws Exception {
        install("com.example.notes", "Notes", false, true);
        install("com.example.phone", "Phone", true, true);
        SharePref.insertBoolean(app, "LoadInStartKey", true);
        List<Runnable> background = new ArrayList<>();
        // Queues tasks instead of running them, replacing the inline executor from
        // AppHarness.host, so the loading state stays visible.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        start();
        // Opening the System tab makes its fragment start its own load.
        tab(R.id.menu_bnv_system);
        SwipeRefreshLayout homeSpinner = activity.findViewById(R.id.swipeRL_fragmentHome);
        assertTrue(homeSpinner.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar_fragmentSystemApp).getVisibility());
        // Two held tasks are expected here, one for each tab's load.
        assertEquals(2, background.size());

        // Iterates over a copy and then clears the list, so the check at the end sees only tasks
        // queued while the rows are bound.
        for (Runnable task : new ArrayList<>(background)) {
            task.run();
        }
        background.clear();
        idle();
        assertFalse(homeSpinner.isRefreshing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar_fragmentSystemApp).getVisibility());
        // "Use Apps (2)" counts Notes and the app under test.
        assertEquals("Use Apps (2)", text(R.id.textView_home_fragmentHome));
        assertEquals("System Apps (1)", text(R.id.textView_system_fragmentSystemApp));
        View root = activity.getWindow().getDecorView();
        row(root, R.id.recyclerView_apk_fragmentHome, "Notes");
        row(root, R.id.recyclerView_system_fragmentSystemApk, "Phone");
        // The rows bound with names and icons at hand: no row had to look them up.
        assertTrue(background.isEmpty());
    }

    @Test
    public void sortDialogOpensFromHomeAndSystem() {
        start();
        click(R.id.imageButton_sort_fragmentHome);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so that the next isShowing check can only pass for the dialog opened from
        // System.
        ShadowDialog.getLatestDialog().dismiss();
        tab(R.id.menu_bnv_system);
        click(R.id.imageButton_sort_fragmentSystemApp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
