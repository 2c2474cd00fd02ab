/*
 * Lets the user choose between two list view types, stored in SharePref as 1 or 2. init turns the
 * stored value, defaulting to 2, into the checked radio button. onCheckedChanged maps the checked
 * id back to 1 or 2 in viewType, Save writes viewType, and Cancel only closes the dialog.
 */
package limitless.advancedapplauncher.Dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.R;

public class DialogSelectView extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private AppCompatRadioButton rbType1;
    private AppCompatRadioButton rbType2;
    private RadioGroup radioGroup;
    /**
     * 1 stands for the first radio button. Any other number is shown and saved as 2.
     */
    private int viewType;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_select_view, null);
        dialog.setContentView(view);
        init(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return dialog;
    }

    private void init(View root) {
        //Buttons
        root.findViewById(R.id.button_save_dialogSelectView).setOnClickListener(this);
        root.findViewById(R.id.button_cancel_dialogSelectView).setOnClickListener(this);

        //Radio buttons
        rbType1 = root.findViewById(R.id.radioButton_type1_dialogSelectView);
        rbType2 = root.findViewById(R.id.radioButton_type2_dialogSelectView);
        radioGroup = root.findViewById(R.id.radioGroup_view_dialogSelectView);
        radioGroup.setOnCheckedChangeListener(this);

        //Check
        viewType = SharePref.getInt(getContext(), Constant.ViewTypeKey, 2);
        // Any value other than 1, the default 2 included, selects the second button, so a stored 3
        // checks rbType2.
        if (viewType == 1) {
            // These setChecked calls can run the group listener, which then recomputes viewType
            // from the checked button. A stored 3 would become 2 this way.
            rbType1.setChecked(true);
            rbType2.setChecked(false);
        } else {
            rbType1.setChecked(false);
            rbType2.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, and the value is written afterwards, but only on Save.
        dismiss();
        switch (view.getId()) {
            case R.id.button_save_dialogSelectView:
                SharePref.insertInt(getContext(), Constant.ViewTypeKey, viewType);
                break;
            case R.id.button_cancel_dialogSelectView:

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the first button's id maps to 1; every other id maps to 2.
        if (i == R.id.radioButton_type1_dialogSelectView) {
            viewType = 1;
        } else {
            viewType = 2;
        }
    }
}
