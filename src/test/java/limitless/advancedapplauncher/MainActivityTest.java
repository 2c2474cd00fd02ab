/*
 * Checks the activity shell. On start only the Home fragment is visible, and the storage
 * permission is requested when it is denied and not when it is granted. Each bottom-navigation tab
 * shows its own fragment alone, and the earlier fragments are kept and reused.
 */
package limitless.advancedapplauncher;

import android.Manifest;
import android.support.v4.app.Fragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import limitless.advancedapplauncher.Fragment.BookmarkFragment;
import limitless.advancedapplauncher.Fragment.HomeFragment;
import limitless.advancedapplauncher.Fragment.SettingFragment;
import limitless.advancedapplauncher.Fragment.SystemAppFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppHarness {

    @Test
    public void startsOnHomeAndAsksForStorage() throws Exception {
        install("com.example.notes", "Notes", false, true);
        install("com.example.phone", "Phone", true, true);
        // Denied before start, so the activity is expected to request it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();

        List<Fragment> shown = shown();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof HomeFragment);
        // The app itself is a user app too.
        assertEquals("Use Apps (2)", text(R.id.textView_home_fragmentHome));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new activity started with the permission granted makes no request at all.
        start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void eachTabShowsAloneAndKeepsItsFragment() {
        start();
        Fragment home = shown().get(0);
        // The loop ends on Home, so the first fragment can be compared by identity afterwards.
        Class<?>[] expected = {BookmarkFragment.class, SystemAppFragment.class, SettingFragment.class, HomeFragment.class};
        int[] tabs = {R.id.menu_bnv_bookmark, R.id.menu_bnv_system, R.id.menu_bnv_setting, R.id.menu_bnv_home};
        for (int i = 0; i < tabs.length; i++) {
            List<Fragment> shown = tab(tabs[i]);
            assertEquals(1, shown.size());
            assertEquals(expected[i], shown.get(0).getClass());
        }
        assertSame(home, shown().get(0));
        // Four fragments in total: switching tabs shows and hides the same ones rather than adding
        // new ones.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }
}
