/*
 * Closes the AlertDialog passed to its constructor each time the view it is attached to is
 * clicked.
 */
package com.privimex.landareacalculator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple click listener for dismissing a dialog.
 */
final class DismissOnClickListener implements View.OnClickListener {
    /**
     * Set once at construction, so the same dialog is dismissed on every click.
     */
    private final AlertDialog dialog;

    DismissOnClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
