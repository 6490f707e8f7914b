/*
 * Warns that required sensors are missing and offers two choices: the exit view calls the
 * caller-supplied ExitAppCallBack and then cancels, while the OK view only cancels. The callback
 * is stored before the layout is inflated and the listeners are wired, so it is in place by the
 * first click.
 */
package com.privimex.landareacalculator.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privimex.landareacalculator.R;

public class DialogNotSensor extends AlertDialog implements View.OnClickListener {
    //region View
    private View rootView;
    private TextView tvExit;
    private TextView tvOk;
    //endregion

    //region Interface
    private ExitAppCallBack mCloseApp;
    //endregion

    public DialogNotSensor(Context context, ExitAppCallBack callBack) {
        super(context);
        this.mCloseApp = callBack;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_have_not_sensor, null);
        setView(rootView);
        initView();
    }


    private void initView() {
        tvExit = (TextView) rootView.findViewById(R.id.tv_exit_dialog);
        tvOk = (TextView) rootView.findViewById(R.id.tv_ok_dialog_warning);
        tvExit.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit_dialog:
                // Quitting is left to the caller; this dialog only closes itself afterwards.
                mCloseApp.exitApp();
                cancel();
                break;
            case R.id.tv_ok_dialog_warning:
                cancel();
                break;
        }
    }
}
