/*
 * Finishes the Map3 activity when the bound view is clicked, closing that screen.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;

public final class Map3CloseClick implements View.OnClickListener {
    public final Map3 activity;

    // Constructor
    public Map3CloseClick(final Map3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
