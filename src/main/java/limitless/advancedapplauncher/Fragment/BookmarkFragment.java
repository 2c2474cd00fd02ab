package limitless.advancedapplauncher.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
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
import limitless.advancedapplauncher.Model.ModelApk;
import limitless.advancedapplauncher.Other.Apk;
import limitless.advancedapplauncher.Other.SQLiteHelper;
import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.Other.Tools;
import limitless.advancedapplauncher.R;

/**
 * Shows the bookmarked apps as a list or a 4-column grid. Unlike the home and system tabs, it
 * reloads its data from Apk.getBookmarkApk on every show, refresh and delete-all.
 */
public class BookmarkFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    //views
    private AppCompatTextView tvBookmark;
    private AppCompatImageView ivBackground;
    private AppCompatTextView tvNoItem;
    private AppCompatImageButton btnDelete;
    private RecyclerView rvBookmark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookmark, container, false);

        //call methos
        init(v);

        //return
        return v;
    }//end of onCreateView

    //method for init views
    private void init(View v) {

        //swipre layout
        swipeRefreshLayout = v.findViewById(R.id.swipeRL_fragmentBookmark);
        swipeRefreshLayout.setOnRefreshListener(this);

        //init views
        tvBookmark = v.findViewById(R.id.textView_bookmark_fragmentBookmark);
        ivBackground = v.findViewById(R.id.imageView_background_fragmentBookmark);
        tvNoItem = v.findViewById(R.id.textView_noBookmark_fragmentBookmark);

        //delete button
        btnDelete = v.findViewById(R.id.imageButton_delete_fragmentBookmark);
        btnDelete.setOnClickListener(this);

        //recycler view
        rvBookmark = v.findViewById(R.id.recyclerView_bookmark_fragmentBookmark);

        //starting swipe layout
        swipeRefreshLayout.setRefreshing(true);

        //set up
        setUp();

        //set data
        setData(Apk.getBookmarkApk(getContext()));

    }//end of the init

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
            rvBookmark.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
        } else {
            //grid with 4 columns
            rvBookmark.setLayoutManager(new GridLayoutManager(getContext(), 4,
                    GridLayoutManager.VERTICAL, false));
        }
    }//end of the setUp

    //set data
    private void setData(List<ModelApk> bookmarkApk) {
        // An empty list shows the "no item" text in place of the list, under "Bookmark (0)".
        if (bookmarkApk.size() > 0) {

            //views
            rvBookmark.setVisibility(View.VISIBLE);
            tvNoItem.setVisibility(View.INVISIBLE);

            //view type
            if (SharePref.getInt(getContext(), Constant.ViewTypeKey, 2) == 1) {
                // The two adapters take the boolean in different positions: third for AdapterApk1,
                // fourth for AdapterApk2. This tab passes true, while the home and system tabs
                // pass false.
                rvBookmark.setAdapter(new AdapterApk1(getContext(),
                        bookmarkApk, true, getActivity().getSupportFragmentManager()));
            } else {
                rvBookmark.setAdapter(new AdapterApk2(getContext(), bookmarkApk,
                        getActivity().getSupportFragmentManager(), true));
            }

            //a row's remove shortens the list: show its count again
            rvBookmark.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    setData(bookmarkApk);
                }
            });

            //item number
            tvBookmark.setText("Bookmark ");
            // With 3 bookmarks the title reads "Bookmark (3)".
            tvBookmark.append("(");
            tvBookmark.append(String.valueOf(bookmarkApk.size()));
            tvBookmark.append(")");

        } else {
            //views
            rvBookmark.setVisibility(View.INVISIBLE);
            tvNoItem.setVisibility(View.VISIBLE);
            tvBookmark.setText("Bookmark (0)");
        }

        //end of swipe layout
        swipeRefreshLayout.setRefreshing(false);
    }//end of the setData

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //delete bookmars
            case R.id.imageButton_delete_fragmentBookmark:
                //method
                delete();
                break;
        }
    }//end of the onClick

    //method for show dialog for deleting bookmara
    private void delete() {

        //show a dialog to confirm deleting
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Do you want to delete all bookmarks?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //close dialog
                dialog.dismiss();

                //call DB for deleting all bookmark
                SQLiteHelper helper = new SQLiteHelper(getContext());

                //delete bookmarks
                String[] bookmark = Tools.parseBookmark(getContext());
                // Each entry from Tools.parseBookmark is deleted one at a time. An empty array
                // deletes nothing, and the list is still reloaded.
                for (String b : bookmark) {
                    helper.deleteBookmark(b);
                }
                helper.close();

                //set data again
                setData(Apk.getBookmarkApk(getContext()));
            }
        });

        //button for cancel
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }//end of the delete

    /**
     * Called when the fragment is shown or hidden through the fragment manager, not on creation.
     * Re-applies the wallpaper and view type in case they changed in settings while this tab was
     * hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //if fragment is visible then call methods
        if (!hidden) {
            //set up
            setUp();

            //update list
            setData(Apk.getBookmarkApk(getContext()));
        }
    }//end of the onHiddenChanged

    /**
     * setUp only swaps the layout manager. setData then attaches a fresh adapter and stops the
     * refresh spinner.
     */
    @Override
    public void onRefresh() {
        //hide list
        rvBookmark.setVisibility(View.INVISIBLE);

        //call methods
        setUp();

        //views
        rvBookmark.setVisibility(View.VISIBLE);

        Toast.makeText(getContext(), "Update apps", Toast.LENGTH_LONG).show();

        //update list
        setData(Apk.getBookmarkApk(getContext()));
    }//end of the refresh
}//end of the class
