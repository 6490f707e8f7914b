/*
 * Click handler that closes the AlertDialog given to its constructor each time the view it is
 * registered on is clicked.
 */
package com.privimex.landareacalculator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class CloseDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppCompatDialog dialogToDismiss = this.dialog;
        // The dialog may be null; the click then does nothing instead of throwing.
        if (dialogToDismiss != null) {
            dialogToDismiss.dismiss();
        }
    }
}
