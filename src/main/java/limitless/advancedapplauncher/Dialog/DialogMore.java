/*
 * Shows the details of one installed package in a full-width dialog and offers actions on it:
 * share its APK, icon or store link, open it, uninstall it, or close. The package name comes from
 * the fragment arguments. init looks the package up in the PackageManager and copies the result
 * into a ModelApk, then fills the views from that model, so getData must run before setData.
 * Button taps reach onClick, which hands the work to the Apk and Tools helpers. Icon sharing
 * reuses the drawable already shown in ivIcon instead of loading it again.
 */
package limitless.advancedapplauncher.Dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import limitless.advancedapplauncher.Model.ModelApk;
import limitless.advancedapplauncher.Other.Apk;
import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.Tools;
import limitless.advancedapplauncher.R;

public class DialogMore extends DialogFragment implements View.OnClickListener {

    private String packageName;
    /**
     * Filled by getData. If the lookup fails, it keeps whatever a fresh ModelApk holds.
     */
    private ModelApk apk;
    private AppCompatImageView ivIcon;
    private AppCompatTextView tvName, tvVName, tvVCode, tvPName;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_more, null);
        // The content is set before init so that findViewById inside init can reach the inflated
        // views.
        dialog.setContentView(view);
        init(view);
        // The window is widened to the screen width and its default background is made
        // transparent, so only the inflated layout is drawn.
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void init(View root) {
        // A new model is built on every init. The package name falls back to this app's own
        // package when the arguments lack the key.
        apk = new ModelApk();
        //Get package name
        packageName = getArguments().getString(Constant.PackageNameDialogKey, getContext().getPackageName());
        //Initial view
        ivIcon = root.findViewById(R.id.imageView_icon_dialogMore);
        tvName = root.findViewById(R.id.textView_name_dialogMore);
        tvVName = root.findViewById(R.id.textView_versionName_dialogMore);
        tvVCode = root.findViewById(R.id.textView_versionCode_dialogMore);
        tvPName = root.findViewById(R.id.textView_packageName_dialogMore);
        // All seven buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        root.findViewById(R.id.button_shareApk_dialogMore).setOnClickListener(this);
        root.findViewById(R.id.button_shareIcon_dialogMore).setOnClickListener(this);
        root.findViewById(R.id.button_shareLink_dialogMore).setOnClickListener(this);
        root.findViewById(R.id.button_apkContent_dialogMore).setOnClickListener(this);
        root.findViewById(R.id.button_open_dialogMore).setOnClickListener(this);
        root.findViewById(R.id.button_close_dialogMore).setOnClickListener(this);
        root.findViewById(R.id.button_uninstall_dialogMore).setOnClickListener(this);
        //Initial data after view
        getData();
        // setData reads the model that getData has just filled. Swapping these two calls would
        // show empty fields.
        setData();
    }

    /**
     * Each detail line is a fixed label with the value appended, for example "Version code : "
     * followed by "42".
     */
    private void setData() {
        ivIcon.setImageDrawable(apk.getDrawable());
        tvName.setText(apk.getName());
        tvVName.setText("Version name : ");
        tvVName.append(apk.getvName());
        tvVCode.setText("Version code : ");
        tvVCode.append(apk.getvCode());
        tvPName.setText("Package name : ");
        tvPName.append(apk.getPackageName());
    }

    private void getData() {
        try {
            // Flags 0 asks only for the basic PackageInfo, which is enough for the version fields
            // and applicationInfo.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(packageName, 0);
            apk.setvName(packageInfo.versionName);
            // The version code is stored as text so that setData can append it directly.
            apk.setvCode(String.valueOf(packageInfo.versionCode));
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            apk.setName(applicationInfo.loadLabel(getContext().getPackageManager()).toString());
            apk.setDrawable(applicationInfo.loadIcon(getContext().getPackageManager()));
            apk.setPackageName(applicationInfo.packageName);
            // sourceDir is the path of the installed APK file, which shareApk later receives.
            apk.setDir(applicationInfo.sourceDir);
            apk.setSelected(false);
        } catch (PackageManager.NameNotFoundException e) {
            // For a missing package the exception is only logged. The model stays partly unset,
            // and setData still runs and shows whatever it holds.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_shareApk_dialogMore:
                // Share APK dismisses after starting the share, while open, uninstall and share
                // link dismiss first.
                Apk.shareApk(getContext(), apk.getDir());
                dismiss();
                break;
            case R.id.button_shareIcon_dialogMore:
                // No dismiss here, because shareBitmap decides whether the dialog closes.
                shareBitmap();
                break;
            case R.id.button_shareLink_dialogMore:
                dismiss();
                Tools.shareText(getContext(), Tools.playStoreLink(packageName));
                break;
            case R.id.button_apkContent_dialogMore:
                // APK content only closes the dialog and does nothing else.
                dismiss();
                break;
            case R.id.button_open_dialogMore:
                dismiss();
                Apk.openApk(getContext(), packageName);
                break;
            case R.id.button_uninstall_dialogMore:
                dismiss();
                Apk.uninstallApk(getContext(), packageName);
                break;
            case R.id.button_close_dialogMore:
                dismiss();
                break;
        }
    }

    private void shareBitmap() {
        // When Tools.checkPermissionStorage returns true, an explanation dialog is shown instead
        // of sharing. Only a false result reaches the drawing branch below.
        if (Tools.checkPermissionStorage(getContext())) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setMessage("Requires external storage to send icon");
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Both storage permissions are requested with
                    // Constant.PermissionExternalStorage, and the result goes to the host
                    // activity. The toast asks the user to tap share again, because nothing here
                    // resumes the share.
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            Constant.PermissionExternalStorage);
                    Toast.makeText(getContext(), "Tray again for send the icon", Toast.LENGTH_SHORT).show();
                    // Closes this details dialog as well as the explanation dialog.
                    dismiss();
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();

        } else {
            // The bitmap is drawn from the drawable already shown in ivIcon, so no second icon
            // load is needed. Any drawable works, not only a BitmapDrawable.
            Drawable drawable = ivIcon.getDrawable();
            // No icon when the package was not found, for example after an uninstall.
            if (drawable == null) {
                Toast.makeText(getContext(), "Cant share the icon", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bitmap is sized from the drawable's intrinsic size. A 192 by 192 icon gives a
            // 192 by 192 ARGB_8888 bitmap at 4 bytes a pixel, which is 147,456 bytes.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the canvas, or the drawable draws at its previous bounds. In
            // the example they run from 0,0 to 192,192.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            Tools.shareBitmap(getContext(), bitmap);
        }
    }

}
