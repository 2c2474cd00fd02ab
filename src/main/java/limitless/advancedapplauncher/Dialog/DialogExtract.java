/*
 * Copies an installed app's APK file into a folder on storage, under a name built from preferences
 * or typed by the user. init looks up the package named in the fragment arguments and fills a
 * ModelApk with its label, source path, package name and versions, then shows the save folder and
 * a suggested name. extract checks the storage permission, settles the name and makes sure the
 * folder exists. It then copies the source APK to the name plus .apk with FileChannel.transferTo.
 * The default-name checkbox locks the text field and makes extract rebuild the name from the
 * current preferences.
 */
package limitless.advancedapplauncher.Dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import limitless.advancedapplauncher.Model.ModelApk;
import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.Other.Tools;
import limitless.advancedapplauncher.R;

public class DialogExtract extends DialogFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener
{
    /**
     * Filled once in init; its fields stay null if the package lookup fails.
     */
    private ModelApk apk;

    private AppCompatTextView tvPath;
    private AppCompatEditText etName;
    private AppCompatCheckBox cbDefaultName;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog d=super.onCreateDialog(savedInstanceState);
        View v=View.inflate(getContext(),R.layout.dialog_extract,null);
        d.setContentView(v);

        init(v);

        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.getWindow().getAttributes().width=WindowManager.LayoutParams.MATCH_PARENT;
        return d;
    }



    private void init(View v)
    {
        apk=new ModelApk();
        try
        {
            // Requires fragment arguments that carry the package name under PackageNameDialogKey.
            PackageInfo info=getContext().getPackageManager()
                    .getPackageInfo
                            (getArguments().getString(Constant.PackageNameDialogKey),0);

            ApplicationInfo appInfo=info.applicationInfo;
            apk.setName(appInfo.loadLabel(getContext().getPackageManager()).toString());
            apk.setDir(appInfo.sourceDir);
            apk.setPackageName(appInfo.packageName);
            // versionCode is an int, stored as text so setName can append it to the name.
            apk.setvCode(String.valueOf(info.versionCode));
            apk.setvName(info.versionName);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        v.findViewById(R.id.button_close_dialogExtract).setOnClickListener(this);
        v.findViewById(R.id.button_extract_dialogExtract).setOnClickListener(this);

        tvPath=v.findViewById(R.id.textView_pathSave_dialogExtract);
        tvPath.setText(savePath());

        etName=v.findViewById(R.id.editText_apkName_dialogExtract);

        cbDefaultName=v.findViewById(R.id.checkbox_defaultName_dialogExtract);
        cbDefaultName.setOnCheckedChangeListener(this);

        setName();
    }


    /**
     * The folder chosen in DialogSelectPath, or the default one when UseDefPathForSave is on.
     */
    private String savePath()
    {
        if (SharePref.getBoolean(getContext(),Constant.UseDefPathForSave,false))
            return getString(R.string.save_apk_path);
        return SharePref.getString(getContext(),Constant.PathSaveApkKey,getString(R.string.save_apk_path));
    }


    /**
     * Parts are joined with no separator. With app name, package and version code on, "Notes",
     * "a.b" and 3 give "Notesa.b3". When the app name is off, the name starts with the next part.
     */
    private void setName()
    {
        if (SharePref.getBoolean(getContext(),Constant.AppNameKey,true))
            etName.setText(apk.getName());
        else
            etName.setText("");

        if (SharePref.getBoolean(getContext(),Constant.PackageNameKey,true))
            etName.append(apk.getPackageName());

        if (SharePref.getBoolean(getContext(),Constant.VersionNameKey,false))
            etName.append(apk.getvName());

        if (SharePref.getBoolean(getContext(),Constant.VersionCodeKey,false))
            etName.append(apk.getvCode());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_close_dialogExtract:dismiss();break;
            case R.id.button_extract_dialogExtract:extract();break;
        }
    }


    private void extract()
    {
        // Request code 1001 is delivered to the hosting activity's permission result callback.
        // Nothing is copied then: the dialog stays open, and extract is tapped again once granted.
        if (Tools.checkPermissionStorage(getContext())) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constant.PermissionExternalStorage);
            return;
        }






        // With the default name on, any text shown is replaced by a fresh build from the
        // preferences. Otherwise the typed name is used as it is and must not be empty.
        if (cbDefaultName.isChecked())
            setName();
        else if (etName.getText().toString().isEmpty()) {
            etName.setError("Error");
            return;
        }


        // When the folder does not exist, mkdirs tries to create it along with any missing
        // parents.
        File savedPath=new File(savePath());
        if (!savedPath.isDirectory())
        {
            Toast.makeText(getContext(),
                    "The Path not a directory, save in default path",
                    Toast.LENGTH_SHORT).show();

            savedPath.mkdirs();
        }



        // No source path when the package lookup failed, for example after an uninstall.
        if (apk.getDir()==null)
        {
            Toast.makeText(getContext(),"Cant extract",Toast.LENGTH_SHORT).show();
            return;
        }
        File apkFile=new File(apk.getDir());
        File out;

        // If the folder still could not be created, the default save path string is used instead.
        // With the name Notesa.b3 and a folder /x, the file is /x/Notesa.b3.apk, and
        // FileOutputStream overwrites any existing file of that name.
        if (savedPath.isDirectory())
            out=new File(savedPath.getAbsolutePath()+"/"+etName.getText().toString()+".apk");
        else
            out=new File(getString(R.string.save_apk_path)+"/"+etName.getText().toString()+".apk");



        // Both streams close when the block ends, whether the copy succeeds or throws.
        try (FileInputStream inst=new FileInputStream(apkFile);
             FileOutputStream outst=new FileOutputStream(out)) {
            FileChannel inC=inst.getChannel();
            FileChannel outC=outst.getChannel();

            // Copies the whole source length from offset 0 directly from one channel to the other.
            inC.transferTo(0,inC.size(),outC);

            Toast.makeText(getContext(),out.getAbsolutePath(),Toast.LENGTH_SHORT).show();
            // The dialog closes only after a copy with no exception; on failure it stays open so
            // the user can tap extract again.
            dismiss();
        } catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(getContext(),"Cant extract",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Checked means the name comes from the preferences, so typing in the field is blocked.
        etName.setEnabled(!isChecked);
    }
}
