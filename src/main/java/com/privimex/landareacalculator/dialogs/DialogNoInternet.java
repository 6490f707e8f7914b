/*
 * Shows a modal alert built from the dialog_internet layout whose single confirm view just cancels
 * it.
 */
package com.privimex.landareacalculator.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privimex.landareacalculator.R;

public class DialogNoInternet extends AlertDialog implements View.OnClickListener {
    //region View
    private View rootView;
    private TextView tvYes;
    //endregion

    public DialogNoInternet(Context context) {
        super(context);
        // Inflated with a null parent because setView attaches the view to the dialog's own frame;
        // this happens in the constructor, so the listener is wired before the dialog is shown.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_internet, null);
        setView(rootView);
        initView();
    }

    private void initView() {
        tvYes = (TextView) rootView.findViewById(R.id.tv_oke_dialog);
        tvYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_oke_dialog:
                cancel();
                break;
        }
    }
}
