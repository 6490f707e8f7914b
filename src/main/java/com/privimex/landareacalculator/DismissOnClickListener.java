package com.privimex.landareacalculator;

import android.view.View;

/**
 * Simple click listener for dismissing a dialog.
 */
final class DismissOnClickListener implements View.OnClickListener {
    private final androidx.appcompat.app.b_2 dialog;

    /**
     * Used by the close icon of the units dialog; it closes the dialog without changing any saved
     * unit.
     */
    DismissOnClickListener(androidx.appcompat.app.b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
