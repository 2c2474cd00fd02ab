/*
 * Shows the sort layout in a full-width dialog with a transparent window background. init receives
 * the inflated root but sets nothing up, so no choice is read or stored here.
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
import android.view.WindowManager;

import limitless.advancedapplauncher.R;

public class DialogSortApk extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_sort_apk, null);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // init gets the root after the window is configured; because init is empty, its position
        // has no effect.
        init(view);
        return dialog;
    }

    private void init(View root) {

    }

}
