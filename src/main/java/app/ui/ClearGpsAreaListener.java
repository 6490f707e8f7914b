/*
 * On click, calls undoLast on the GPS area trace overlay and then hides the selection label and
 * the detail tool panel.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;

public final class ClearGpsAreaListener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    public ClearGpsAreaListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.traceOverlay != null) {
            try {
                activity.traceOverlay.undoLast();
            } catch (Exception ignored) {
                // Ignore exceptions from undoLast
            }
            // These views are hidden even when undoLast threw, because its exceptions are
            // swallowed. Nothing happens at all while the overlay is null.
            activity.chooseLabel.setVisibility(View.GONE);
            activity.detailToolLayout.setVisibility(View.GONE);
        }
    }
}
