/*
 * Holds the MenuMainActivity it is given. The class declares no methods of its own.
 */
package app.ui;

import callbacks.ActivityCallback;
import com.privimex.landareacalculator.MenuMainActivity;

public final class MenuMainClickListener implements ActivityCallback {

    public final MenuMainActivity activity;

    public MenuMainClickListener(MenuMainActivity activity) {
            this.activity = activity;
    }
}
