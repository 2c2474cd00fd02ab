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
 * Lists all apps from Apk.getAllApk, loaded once in init (with "load in start" on, by GetAllApk
 * off the main thread, names and icons included). Refreshing and view-type changes rebuild
 * the adapter around that same list without reloading it.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, InterfaceListApk {

    //views for show items
    private AppCompatTextView tvHome;
    private AppCompatImageView ivBackground;
    private RecyclerView rvApk;

    //list of the apk
    private List<ModelApk> apkList;

    //for refreshing recyclerview
    private SwipeRefreshLayout swipeRefreshLayout;

    //last view type
    private int lastViewType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        //call methos
        init(v);

        //return
        return v;
    }//end of onCreateView

    //method for init views
    private void init(View v) {
        //button for sort
        v.findViewById(R.id.imageButton_sort_fragmentHome).setOnClickListener(this);

        //swipre layout
        swipeRefreshLayout = v.findViewById(R.id.swipeRL_fragmentHome);
        swipeRefreshLayout.setOnRefreshListener(this);

        //init views
        tvHome = v.findViewById(R.id.textView_home_fragmentHome);
        ivBackground = v.findViewById(R.id.imageView_background_fragmentHome);

        //recycle view
        rvApk = v.findViewById(R.id.recyclerView_apk_fragmentHome);

        //apk list
        if (SharePref.getBoolean(getContext(), Constant.LoadInStartKey, false)) {
            // The spinner shows until the list arrives in apk.
            swipeRefreshLayout.setRefreshing(true);
            new Apk.GetAllApk(this).execute(getContext());
        } else {
            apk(Apk.getAllApk(getContext(), false));
        }
    }//end of the init

    //the list of the apk is ready
    @Override
    public void apk(List<ModelApk> apk) {
        apkList = apk;

        //text view
        tvHome.setText("Use Apps ");
        // The counter is written only here, e.g. "Use Apps (42)". It does not change on refresh.
        tvHome.append("(");
        tvHome.append(String.valueOf(apkList.size()));
        tvHome.append(")");

        //starting swipe layout
        swipeRefreshLayout.setRefreshing(true);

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
            ivBackground.setImageResource(SharePref.getInt(getContext(), Constant.WallpaperIDKey, R.drawable.wallpaper14));
            ivBackground.setVisibility(View.VISIBLE);
        }

        //view type
        if (SharePref.getInt(getContext(), Constant.ViewTypeKey, 2) == 1) {
            rvApk.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
            // Layout manager and adapter are always set together: AdapterApk1 with the linear
            // list, AdapterApk2 with the grid.
            rvApk.setAdapter(new AdapterApk1(getContext(), apkList, getActivity().getSupportFragmentManager()));
        } else {
            //grid with 4 columns
            rvApk.setLayoutManager(new GridLayoutManager(getContext(), 4,
                    GridLayoutManager.VERTICAL, false));
            rvApk.setAdapter(new AdapterApk2(getContext(), apkList, getActivity().getSupportFragmentManager(), false));
        }

        //stop refreshing
        swipeRefreshLayout.setRefreshing(false);
    }//end of the set up

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //if button sort is clicked
            case R.id.imageButton_sort_fragmentHome:
                //method call
                showSortDialog();
                break;
        }
    }//end of the onClick

    //method for show dialog
    private void showSortDialog() {
        //show sort dialog
        DialogSortApk fragment = new DialogSortApk();
        // Shown with a null tag, so the fragment manager does not look up an existing instance by
        // tag.
        fragment.show(getActivity().getSupportFragmentManager(), null);
    }//end of the showSortDialog

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //if fragment is visible then call methods
        if (!hidden) {
            // Rebuilds only when the view type differs from the one the adapter was built with. A
            // wallpaper change alone is not picked up here.
            if (lastViewType != SharePref.getInt(getContext(), Constant.ViewTypeKey, 2)) {
                // setUp switches this spinner off again at its end.
                swipeRefreshLayout.setRefreshing(true);
                setUp();
                //new view type
                lastViewType = SharePref.getInt(getContext(), Constant.ViewTypeKey, 2);
            }
        }
    }//end of the onHiddenChanged

    /**
     * Rebinds the list loaded in init. The app list itself is not fetched again here.
     */
    @Override
    public void onRefresh() {
        //hide list
        rvApk.setVisibility(View.INVISIBLE);

        //call methods
        setUp();

        //views
        rvApk.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), "Update apps", Toast.LENGTH_LONG).show();
    }//end of the refresh
}//end of the class
