/*
 * Hook through which the dialogs ask their host to quit the app.
 */
package com.privimex.landareacalculator.dialogs;

public interface ExitAppCallBack {
    void exitApp();
}
