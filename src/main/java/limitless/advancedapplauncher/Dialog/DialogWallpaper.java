/*
 * Full-screen wallpaper picker with a horizontal list of bundled drawables, a preview image and a
 * checkbox for the default background. The chosen drawable id is stored under
 * Constant.WallpaperIDKey, where 0 means the default. Picking an image stores its id and unchecks
 * the box, while checking the box stores 0. onCheckedChanged keeps the preview in step, and it
 * runs on every setChecked call that changes the box's state.
 */
package limitless.advancedapplauncher.Dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import limitless.advancedapplauncher.Adapter.AdapterWallpaper;
import limitless.advancedapplauncher.Interface.InterfaceSelectWallpaper;
import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.R;

public class DialogWallpaper extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AppCompatImageView ivWallpaper;
    private RecyclerView rvWallpaper;
    /**
     * Assigned after the adapter is built. The select callback runs only on a later tap, and by
     * then cbDef is set.
     */
    private AppCompatCheckBox cbDef;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_wallpaper, null);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the other dialogs, this one also takes the full screen height.
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init(view);
        return dialog;
    }

    private void init(View root) {
        root.findViewById(R.id.imageButton_back_dialogWallpaper).setOnClickListener(this);
        ivWallpaper = root.findViewById(R.id.imageView_test_dialogWallpaper);
        rvWallpaper = root.findViewById(R.id.recyclerView_background_dialogWallpaper);
        rvWallpaper.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // getData supplies the ids in display order, and the adapter calls select with the id of
        // the tapped item.
        rvWallpaper.setAdapter(new AdapterWallpaper(getContext(), getData(), new InterfaceSelectWallpaper() {
            @Override
            public void select(int drawId) {
                ivWallpaper.setImageResource(drawId);
                // The id is stored before setChecked(false). When unchecking runs
                // onCheckedChanged, it reads back this new id for the preview.
                SharePref.insertInt(getContext(), Constant.WallpaperIDKey, drawId);
                cbDef.setChecked(false);
            }
        }));
        cbDef = root.findViewById(R.id.checkbox_defaultBack_dialogWallpaper);
        cbDef.setOnCheckedChangeListener(this);
        // 0 means the default background is used
        if (SharePref.getInt(getContext(), Constant.WallpaperIDKey, 0) == 0) {
            cbDef.setChecked(true);
        } else {
            // In this branch the stored id is non-zero, so the wallpaper10 fallback is never used
            // here.
            ivWallpaper.setImageResource(
                    SharePref.getInt(
                            getContext(),
                            Constant.WallpaperIDKey,
                            R.drawable.wallpaper10));
        }
    }

    /**
     * Drawable resource ids in display order. Numbers left out of the sequence, such as 4 and 8,
     * are not offered.
     */
    private List<Integer> getData() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.wallpaper1);
        list.add(R.drawable.wallpaper2);
        list.add(R.drawable.wallpaper3);
        list.add(R.drawable.wallpaper5);
        list.add(R.drawable.wallpaper6);
        list.add(R.drawable.wallpaper7);
        list.add(R.drawable.wallpaper9);
        list.add(R.drawable.wallpaper10);
        list.add(R.drawable.wallpaper11);
        list.add(R.drawable.wallpaper13);
        list.add(R.drawable.wallpaper14);
        list.add(R.drawable.wallpaper15);
        list.add(R.drawable.wallpaper16);
        list.add(R.drawable.wallpaper17);
        list.add(R.drawable.wallpaper18);
        list.add(R.drawable.wallpaper19);
        list.add(R.drawable.wallpaper21);
        list.add(R.drawable.wallpaper22);
        list.add(R.drawable.wallpaper23);
        return list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button is the only control here that closes the dialog.
            case R.id.imageButton_back_dialogWallpaper:
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking stores 0 and leaves the preview as it is. Unchecking shows the stored id and
        // falls back to wallpaper10 only when nothing is stored.
        if (b) {
            SharePref.insertInt(getContext(), Constant.WallpaperIDKey, 0);
        } else {
            ivWallpaper.setImageResource(
                    SharePref.getInt(
                            getContext(),
                            Constant.WallpaperIDKey,
                            R.drawable.wallpaper10));
        }
    }
}
