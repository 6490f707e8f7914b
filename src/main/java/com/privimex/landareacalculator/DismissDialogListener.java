/*
 * Click listener with the same logic as CloseDialogListener: clicking the view it is set on
 * dismisses the held AlertDialog.
 */
package com.privimex.landareacalculator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppCompatDialog dialogToDismiss = this.dialog;
        // A null dialog from the constructor is skipped, so the click is harmless.
        if (dialogToDismiss != null) {
            dialogToDismiss.dismiss();
        }
    }
}
