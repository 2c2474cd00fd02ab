/*
 * Lets the user edit the folder where APKs are saved and toggle a flag to use the default path;
 * both values live in SharePref. init loads the stored path, falling back to the save_apk_path
 * string, and the stored flag. The checkbox listener writes the flag at once and disables the text
 * field while the flag is on, whereas the path is written only when Save is tapped.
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
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.R;

public class DialogSelectPath extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AppCompatEditText etPath;
    private AppCompatCheckBox cbDefPath;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_select_path, null);
        dialog.setContentView(view);
        init(view);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void init(View root) {
        etPath = root.findViewById(R.id.editText_path_dialogSelectPath);
        etPath.setText(SharePref.getString(getContext(), Constant.PathSaveApkKey, getString(R.string.save_apk_path)));
        root.findViewById(R.id.button_save_dialogSelectPath).setOnClickListener(this);
        root.findViewById(R.id.button_cancel_dialogSelectPath).setOnClickListener(this);
        //cb
        cbDefPath = root.findViewById(R.id.checkbox_path_dialogSelectPath);
        // The listener is attached before the stored flag is restored. Restoring it can therefore
        // run onCheckedChanged, which writes the same value back and disables etPath when the flag
        // is true.
        cbDefPath.setOnCheckedChangeListener(this);
        cbDefPath.setChecked(SharePref.getBoolean(getContext(), Constant.UseDefPathForSave, false));

    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the switch runs, for both buttons, and the path is written
        // afterwards.
        dismiss();
        switch (view.getId()) {
            case R.id.button_save_dialogSelectPath:
                // A path of zero or one characters is ignored, so "/" alone is not saved and the
                // previous value stays.
                if (etPath.getText().length() > 1) {
                    SharePref.insertString(getContext(), Constant.PathSaveApkKey, etPath.getText().toString());
                }
                break;
            case R.id.button_cancel_dialogSelectPath:

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is stored on every toggle, even if the dialog is then cancelled.
        SharePref.insertBoolean(getContext(), Constant.UseDefPathForSave, isChecked);
        etPath.setEnabled(!isChecked);
    }
}
