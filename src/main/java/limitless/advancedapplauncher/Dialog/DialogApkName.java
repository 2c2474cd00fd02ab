/*
 * Edits four preferences that choose which parts make up the default file name of an extracted
 * APK: app name, package name, version name and version code. init loads each checkbox from
 * SharePref. save writes them back only when the save button is tapped, and cancel just closes the
 * dialog.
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
import android.view.View;
import android.view.WindowManager;

import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.R;

public class DialogApkName extends DialogFragment implements View.OnClickListener
{

    private AppCompatCheckBox cbAppName,
    cbPName,cbVName,cbVCode;



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog d=super.onCreateDialog(savedInstanceState);
        View v=View.inflate(getContext(), R.layout.dialog_apk_name,null);
        d.setContentView(v);

        init(v);


        // Stretches the dialog to full width, and the transparent background lets the layout's own
        // shape show in place of the default frame.
        d.getWindow().getAttributes().width=WindowManager.LayoutParams.MATCH_PARENT;
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }




    private void init(View v)
    {
        v.findViewById(R.id.button_cancel_dialogApkName).setOnClickListener(this);
        v.findViewById(R.id.button_save_dialogApkName).setOnClickListener(this);

        cbAppName=v.findViewById(R.id.checkbox_appName_dialogApkName);
        cbPName=v.findViewById(R.id.checkbox_packageName_dialogApkName);
        cbVName=v.findViewById(R.id.checkbox_versionName_dialogApkName);
        cbVCode=v.findViewById(R.id.checkbox_versionCode_dialogApkName);

        // These defaults (true, true, false, false) match the ones read in DialogExtract.setName,
        // so an unsaved setting shows here as it acts there; change both places together.
        cbAppName.setChecked(SharePref.getBoolean(getContext(),Constant.AppNameKey,true));
        cbPName.setChecked(SharePref.getBoolean(getContext(),Constant.PackageNameKey,true));
        cbVName.setChecked(SharePref.getBoolean(getContext(),Constant.VersionNameKey,false));
        cbVCode.setChecked(SharePref.getBoolean(getContext(),Constant.VersionCodeKey,false));
    }


    @Override
    public void onClick(View v)
    {
        // Either button closes the dialog, and only the save button also stores the checkbox
        // states.
        dismiss();

        if (v.getId()==R.id.button_save_dialogApkName)
            save();
    }


    private void save()
    {
        SharePref.insertBoolean(getContext(),Constant.AppNameKey,cbAppName.isChecked());
        SharePref.insertBoolean(getContext(),Constant.PackageNameKey,cbPName.isChecked());
        SharePref.insertBoolean(getContext(),Constant.VersionNameKey,cbVName.isChecked());
        SharePref.insertBoolean(getContext(),Constant.VersionCodeKey,cbVCode.isChecked());
    }
}
