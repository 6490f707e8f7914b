/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
