/*
 * Hosts four tab fragments (home, bookmarks, settings, system apps) under a bottom navigation bar
 * and switches between them by showing and hiding, not replacing. All four are created once in
 * init(), and each is added to the frame only the first time its tab is chosen. lastFragment holds
 * the menu id of the tab on screen; setFragment reads it to know which fragment to hide, so
 * callers update it only after the switch. On start the home tab is shown and storage permissions
 * are requested when Tools.checkPermissionStorage reports true.
 */
package limitless.advancedapplauncher.Activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import limitless.advancedapplauncher.Fragment.BookmarkFragment;
import limitless.advancedapplauncher.Fragment.HomeFragment;
import limitless.advancedapplauncher.Fragment.SettingFragment;
import limitless.advancedapplauncher.Fragment.SystemAppFragment;
import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.Tools;
import limitless.advancedapplauncher.R;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private BottomNavigationView bnv;
    private HomeFragment homeFragment;
    private BookmarkFragment bookmarkFragment;
    private SettingFragment settingFragment;
    private SystemAppFragment systemAppFragment;

    /**
     * Menu id of the tab now shown. 0 means no tab yet, so the first setFragment call hides
     * nothing.
     */
    private int lastFragment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated layout
        // picks it up.
        Tools.setTheme(this);
        // The old fragments are not restored: after recreate() (a theme change) init() adds the
        // Home tab anew, and it has to be the only one shown. The bottom navigation does not save
        // its state either (saveEnabled is off in the layout), so it marks Home too.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        init();

        setFragment(homeFragment,R.id.menu_bnv_home);
        // Set after setFragment, because setFragment skips the call when index already equals
        // lastFragment.
        lastFragment=R.id.menu_bnv_home;
    }

    private void init(){
        homeFragment=new HomeFragment();
        bookmarkFragment=new BookmarkFragment();
        settingFragment=new SettingFragment();
        systemAppFragment=new SystemAppFragment();

        bnv=findViewById(R.id.bnv_activityMain);
        bnv.setOnNavigationItemSelectedListener(this);

        if(Tools.checkPermissionStorage(getApplicationContext())){
            // Constant.PermissionExternalStorage is the request code that comes back in the
            // permission result callback for this request.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},Constant.PermissionExternalStorage);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int index=item.getItemId();
        switch (index){
            case R.id.menu_bnv_bookmark:
                setFragment(bookmarkFragment,index);
                break;
            case R.id.menu_bnv_home:
                setFragment(homeFragment,index);
                break;
            case R.id.menu_bnv_setting:
                setFragment(settingFragment,index);
                break;
            case R.id.menu_bnv_system:
                setFragment(systemAppFragment,index);
                break;
        }

        // Updated only after setFragment has run, because setFragment still needs the previous id
        // to hide the old tab.
        lastFragment=index;
        // Returning true lets the navigation bar mark the tapped item as selected.
        return true;
    }

    private void setFragment(Fragment fragment, final int index){
        // Tapping the tab already on screen does nothing, so the same fragment is never added
        // twice.
        if(index==lastFragment)
            return;

        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        // A fragment is added once and then only shown or hidden, so its view and state survive
        // tab switches.
        if(fragment.isAdded()){
            ft.show(fragment);
        }else{
            ft.add(R.id.frameLayout_activityMain,fragment);
        }

        // Hides the previous tab in its own transaction, which is committed before ft. For
        // example, going from Home to Settings hides homeFragment, then shows or adds
        // settingFragment.
        switch (lastFragment){
            case R.id.menu_bnv_bookmark:
                hideFragment(bookmarkFragment);
                break;
            case R.id.menu_bnv_home:
                hideFragment(homeFragment);
                break;
            case R.id.menu_bnv_setting:
                hideFragment(settingFragment);
                break;
            case R.id.menu_bnv_system:
                hideFragment(systemAppFragment);
                break;
        }
        ft.commit();
    }

    private void hideFragment(Fragment fragment){
        // A tab never opened was never added, so there is nothing to hide.
        if(fragment.isAdded()) {
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            ft.hide(fragment);
            ft.commit();
        }
    }
}
