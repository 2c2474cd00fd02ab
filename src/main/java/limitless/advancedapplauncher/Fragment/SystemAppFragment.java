package limitless.advancedapplauncher.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.List;

import limitless.advancedapplauncher.Adapter.AdapterApk1;
import limitless.advancedapplauncher.Adapter.AdapterApk2;
import limitless.advancedapplauncher.Dialog.DialogSortApk;
import limitless.advancedapplauncher.Interface.InterfaceListApk;
import limitless.advancedapplauncher.Model.ModelApk;
import limitless.advancedapplauncher.Other.Apk;
import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.R;

/**
 * Lists system apps from Apk.getSystemApk, loaded once in init (with "load in start" on, by
 * GetSystemApk off the main thread, names and icons included). Refresh and view-type changes
 * rebuild the adapter around that same list.
 */
public class SystemAppFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, InterfaceListApk {

    //views
    private RecyclerView rvSystem;
    private AppCompatTextView tvSystem;
    private AppCompatImageView ivBackground;
    //list of the app
    private List<ModelApk> apkList;

    //for refreshing recyclerview
    private SwipeRefreshLayout swipeRefreshLayout;

    //progress bar
    private ProgressBar progressBar;

    //last view type
    private int lastViewType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_system_app, container, false);

        //init method
        init(v);

        //return
        return v;
    }//end of the onCreateView

    //method for init
    private void init(View v) {
        //set listener
        v.findViewById(R.id.imageButton_sort_fragmentSystemApp).setOnClickListener(this);

        //refresh layout
        swipeRefreshLayout = v.findViewById(R.id.swipeRL_fragmentSystemApp);
        swipeRefreshLayout.setOnRefreshListener(this);

        //progress bar
        progressBar = v.findViewById(R.id.progressBar_fragmentSystemApp);

        //wallpaper
        ivBackground = v.findViewById(R.id.imageView_background_fragmentSystem);

        //init recycler
        rvSystem = v.findViewById(R.id.recyclerView_system_fragmentSystemApk);

        //init text
        tvSystem = v.findViewById(R.id.textView_system_fragmentSystemApp);

        //system apk list; the progress bar shows until it arrives in apk
        if (SharePref.getBoolean(getContext(), Constant.LoadInStartKey, false)) {
            new Apk.GetSystemApk(this).execute(getContext());
        } else {
            apk(Apk.getSystemApk(getContext(), false));
        }
    }//end of init

    //the list of the system apk is ready
    @Override
    public void apk(List<ModelApk> apk) {
        apkList = apk;

        //text view
        tvSystem.setText("System Apps ");
        // Counter set once here, e.g. "System Apps (17)". It is not recomputed on refresh.
        tvSystem.append("(");
        tvSystem.append(String.valueOf(apkList.size()));
        tvSystem.append(")");

        //for update list
        lastViewType = SharePref.getInt(getContext(), Constant.ViewTypeKey, 2);

        //call methos
        setUp();

    }//end of the apk

    //set up
    private void setUp() {

        //wallpaper
        if (SharePref.getInt(getContext(), Constant.WallpaperIDKey, 0) == 0) {
            ivBackground.setVisibility(View.INVISIBLE);
        } else {
            // Same rule as the other tabs: 0 hides the wallpaper, any other stored value is a
            // drawable resource id.
            ivBackground.setImageResource(SharePref.getInt(getContext(), Constant.WallpaperIDKey, R.drawable.wallpaper2));
            ivBackground.setVisibility(View.VISIBLE);
        }

        //view type
        if (SharePref.getInt(getContext(), Constant.ViewTypeKey, 2) == 1) {
            rvSystem.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
            // The adapter must match the layout manager: AdapterApk1 for the list, AdapterApk2 for
            // the 4-column grid.
            rvSystem.setAdapter(new AdapterApk1(getContext(), apkList, getActivity().getSupportFragmentManager()));
        } else {
            //grid with 4 columns
            rvSystem.setLayoutManager(new GridLayoutManager(getContext(), 4,
                    GridLayoutManager.VERTICAL, false));
            rvSystem.setAdapter(new AdapterApk2(getContext(), apkList, getActivity().getSupportFragmentManager(),
                    false));
        }
        //hide loading
        progressBar.setVisibility(View.INVISIBLE);
        //close refresh
        swipeRefreshLayout.setRefreshing(false);
    }//end of setUp

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //if button sort is clicked
            case R.id.imageButton_sort_fragmentSystemApp:
                //method call
                showSortDialog();
                break;
        }
    }//end of the onClick

    //method for show dialog
    private void showSortDialog() {
        //show sort dialog
        DialogSortApk fragment = new DialogSortApk();
        fragment.show(getActivity().getSupportFragmentManager(), null);
    }//end of the showSortDialog

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //if fragment is visible then call methods
        if (!hidden) {
            // Compares against the view type recorded when the adapter was last built, so
            // switching tabs without a settings change does no work.
            if (lastViewType != SharePref.getInt(getContext(), Constant.ViewTypeKey, 2)) {
                // setUp turns this spinner off again at its end.
                swipeRefreshLayout.setRefreshing(true);
                setUp();
                //new view type
                lastViewType = SharePref.getInt(getContext(), Constant.ViewTypeKey, 2);
            }
        }
    }//end of the onHiddenChanged

    /**
     * Rebinds the list held since init, so the app list and its count stay as they were first
     * loaded.
     */
    @Override
    public void onRefresh() {
        //hide list
        rvSystem.setVisibility(View.INVISIBLE);

        //call methods
        setUp();

        //views
        rvSystem.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), "Update apps", Toast.LENGTH_LONG).show();
    }//end of the refresh
}//end of the class
