/*
 * Lets the user write feedback and hand it to an email app, addressed to the app's own address
 * through Tools.openEmail. The draft is stored in SharePref under FeedbackLastText whenever the
 * dialog is dismissed. It is loaded back into the field when the dialog is created, so it survives
 * both cancel and closing.
 */
package limitless.advancedapplauncher.Dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.WindowManager;

import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SharePref;
import limitless.advancedapplauncher.Other.Tools;
import limitless.advancedapplauncher.R;

public class DialogFeedback extends DialogFragment implements View.OnClickListener
{
    private AppCompatEditText etFeedback;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog d=super.onCreateDialog(savedInstanceState);
        View v=View.inflate(getContext(), R.layout.dialog_feedback,null);

        d.setContentView(v);
        init(v);

        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.getWindow().getAttributes().width=WindowManager.LayoutParams.MATCH_PARENT;
        return d;
    }



    private void init(View v)
    {
        v.findViewById(R.id.button_send_dialogFeedback).setOnClickListener(this);
        v.findViewById(R.id.button_cancel_dialogFeedback).setOnClickListener(this);

        etFeedback=v.findViewById(R.id.editText_feedback_dialogFeedback);
        // Restores the last saved draft; when nothing has been stored the default passed is null.
        etFeedback.setText(SharePref.getString(getContext(), Constant.FeedbackLastText,null));
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_send_dialogFeedback:sendFeedback();break;
            case R.id.button_cancel_dialogFeedback:dismiss();break;
        }
    }


    private void sendFeedback()
    {
        // Only non-empty text is sent. Sending does not dismiss the dialog, so it stays open with
        // the draft still in the field.
        if (etFeedback.getText().length() > 0)
            Tools.openEmail(getContext(),getString(R.string.email_app),etFeedback.getText().toString());
        else
            etFeedback.setError("Is Empty !");
    }


    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Runs on every dismissal, cancel included, so the stored draft is the last text that was
        // shown.
        SharePref.insertString(getContext(),Constant.FeedbackLastText,etFeedback.getText().toString());
    }
}
