/*
 * Dismisses the AlertDialog given to the constructor each time the view this listener is set on is
 * clicked.
 */
package com.privimex.landareacalculator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogListener
    implements View.OnClickListener {
    /**
     * Final, so one listener always closes the same dialog.
     */
    public final AlertDialog dialog;
    
    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
     public final void onClick(View v) {
        dialog.dismiss();
    }
}
