/*
 * Lets the user pick a theme from a radio group and saves the checked button's id in SharePref.
 * init restores the stored id, defaulting to radioButton_default, and the group listener tracks
 * the current choice in checkedId. Save writes that id. Both buttons then recreate the host
 * activity and dismiss the dialog.
 */
package limitless.advancedapplauncher.Dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.R;

public class DialogSelectTheme extends DialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup radioGroup;
    /**
     * Holds a radio button view id, not an index, and the stored preference is that same resource
     * id.
     */
    private int checkedId;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_select_theme, null);
        dialog.setContentView(view);
        init(view);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void init(View root) {
        radioGroup = root.findViewById(R.id.radioGroup_theme_dialogSelectTheme);
        radioGroup.setOnCheckedChangeListener(this);
        //Check
        checkedId = SharePref.getInt(getContext(), Constant.ThemeRadioButtonId, R.id.radioButton_default_dialogSelectTheme);
        // check can run onCheckedChanged, which sets checkedId to the id it already holds.
        radioGroup.check(checkedId);
        //Buttons
        root.findViewById(R.id.button_save_dialogSelectTheme).setOnClickListener(this);
        root.findViewById(R.id.button_cancel_dialogSelectTheme).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only tracks the choice; nothing is stored until Save is tapped.
        checkedId = i;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_save_dialogSelectTheme:
                SharePref.insertInt(getContext(), Constant.ThemeRadioButtonId, checkedId);
                break;
            case R.id.button_cancel_dialogSelectTheme:

                break;
        }
        // This runs after both Save and Cancel, so the activity is rebuilt on Cancel too. Recreate
        // is called before dismiss.
        getActivity().recreate();
        dismiss();
    }
}
