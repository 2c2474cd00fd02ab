package limitless.advancedapplauncher.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import limitless.advancedapplauncher.Dialog.DialogApkName;
import limitless.advancedapplauncher.Dialog.DialogFeedback;
import limitless.advancedapplauncher.Dialog.DialogSelectPath;
import limitless.advancedapplauncher.Dialog.DialogSelectTheme;
import limitless.advancedapplauncher.Dialog.DialogSelectView;
import limitless.advancedapplauncher.Dialog.DialogWallpaper;
import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.Other.Tools;
import limitless.advancedapplauncher.R;

/**
 * Settings screen. Buttons open links, share or email the app address, or show dialogs. One switch
 * is stored under LoadInStartKey.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    private SwitchCompat scLoad;
    private AppCompatImageView ivBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);

        //call methods
        init(v);

        //return value
        return v;
    }//end of onCreateView

    //method for init views
    private void init(View v) {

        //button listeners
        //button rate
        v.findViewById(R.id.button_rate_fragmentSetting).setOnClickListener(this);
        //button source code
        v.findViewById(R.id.button_sourceCode_fragmentSetting).setOnClickListener(this);
        //button feedback
        v.findViewById(R.id.button_feedback_fragmentSetting).setOnClickListener(this);
        //button share
        v.findViewById(R.id.button_share_fragmentSetting).setOnClickListener(this);
        //button email
        v.findViewById(R.id.button_email_fragmentSetting).setOnClickListener(this);
        //button apk name dialog
        v.findViewById(R.id.button_apkName_fragmentSetting).setOnClickListener(this);
        //button path dialog
        v.findViewById(R.id.button_path_fragmentSetting).setOnClickListener(this);
        //switch load in start
        scLoad = v.findViewById(R.id.button_loadInStart_fragmentSetting);
        // A click listener is used rather than a checked-change listener, so the setChecked call
        // below does not trigger a save.
        scLoad.setOnClickListener(this);
        // The switch shows off when no value has been stored yet.
        scLoad.setChecked(SharePref.getBoolean(getContext(), Constant.LoadInStartKey, false));
        //button wallpaper dialog
        v.findViewById(R.id.button_wallpaper_fragmentSetting).setOnClickListener(this);
        //button theme dialog
        v.findViewById(R.id.button_theme_fragmentSetting).setOnClickListener(this);
        //view diaog
        v.findViewById(R.id.button_view_fragmentSetting).setOnClickListener(this);
        //wallpaper
        ivBackground = v.findViewById(R.id.imageView_background_fragmentSetting);
        // Runs only while the view is being created. This fragment has no onHiddenChanged, so a
        // wallpaper chosen later appears here only once the view is created again.
        setWallpaper();
    }//end of the init

    //method for setting wallpaper
    private void setWallpaper() {
        // 0 or no stored value hides the image. Any other value is used as a drawable resource id.
        if (SharePref.getInt(getContext(), Constant.WallpaperIDKey, 0) == 0) {
            ivBackground.setVisibility(View.INVISIBLE);
        } else {
            ivBackground.setImageResource(SharePref.getInt(getContext(), Constant.WallpaperIDKey, R.drawable.wallpaper14));
        }
    }//end of the set wallpaper

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_rate_fragmentSetting:
                // Link to the app page so the user can rate the app
                Tools.openUrl(getContext(), getString(R.string.url_app));
                break;
            case R.id.button_sourceCode_fragmentSetting:
                Tools.openUrl(getContext(), getString(R.string.url_source_code));
                break;
            case R.id.button_feedback_fragmentSetting:
                DialogFeedback fragment = new DialogFeedback();
                fragment.show(getActivity().getSupportFragmentManager(), null);
                break;
            // Shares the same app address used by the rate button, as plain text.
            case R.id.button_share_fragmentSetting:
                //intent for share app
                Tools.shareText(getContext(), getString(R.string.url_app));
                break;
            case R.id.button_email_fragmentSetting:
                Tools.openEmail(getContext(), getString(R.string.email_app), null);
                break;
            //show dialog for apk name
            case R.id.button_apkName_fragmentSetting:
                //show dialog
                DialogApkName apkNameDialog = new DialogApkName();
                apkNameDialog.show(getActivity().getSupportFragmentManager(), null);
                break;
            //button for select path
            case R.id.button_path_fragmentSetting:
                //show dialog
                DialogSelectPath dialogPath = new DialogSelectPath();
                dialogPath.show(getActivity().getSupportFragmentManager(), null);
                break;
            //theme dialog
            case R.id.button_theme_fragmentSetting:
                //show dialog
                DialogSelectTheme themeDialog = new DialogSelectTheme();
                themeDialog.show(getActivity().getSupportFragmentManager(), null);
                break;
            //if button wallpaper is clicked
            case R.id.button_wallpaper_fragmentSetting:
                //show dialog
                DialogWallpaper wallDialog = new DialogWallpaper();
                wallDialog.show(getActivity().getSupportFragmentManager(), null);
                break;
            //if load in start is clicked
            case R.id.button_loadInStart_fragmentSetting:
                //save switch state
                SharePref.insertBoolean(getContext(), Constant.LoadInStartKey, ((SwitchCompat) view).isChecked());
                break;
            //show dialog fro select view
            case R.id.button_view_fragmentSetting:
                //show dialog
                DialogSelectView viewDialog = new DialogSelectView();
                viewDialog.show(getActivity().getSupportFragmentManager(), null);
                break;
        }
    }//end of the onClick
}//end of the class
