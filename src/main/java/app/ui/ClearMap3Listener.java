/*
 * On click, calls undoLast on the Map3 overlay view and hides the selection text and the detail
 * tool panel.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;

public final class ClearMap3Listener implements View.OnClickListener {
    public final Map3 map;

    public ClearMap3Listener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        if (map.overlayView != null) {
            try {
                map.overlayView.undoLast();
            } catch (Exception ignored) {
                // Ignore exceptions from undoLast
            }
            // This runs even when undoLast threw, since that exception is ignored. A null overlay
            // makes the click do nothing.
            map.chooseText.setVisibility(View.GONE);
            map.detailToolLayout.setVisibility(View.GONE);
        }
    }
}
