/*
 * Acts on the overlay item chosen on the Map3 screen. It hides the prompt and the detail panel,
 * then either shows the no_selected toast or calls h with the chosen index.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.R;

public final class Map3SelectItemListener implements View.OnClickListener {
    public final Map3 map;

    public Map3SelectItemListener(Map3 map) {
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        // Without an overlay view the click does nothing.
        if (map.overlayView != null) {
            map.chooseText.setVisibility(View.GONE);
            map.detailToolLayout.setVisibility(View.GONE);
            int selected = map.overlayView.getSelectedIndex();
            // A negative index from getSelectedIndex means nothing is selected.
            if (selected < 0) {
                Toast.makeText(map.getApplicationContext(), map.getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                return;
            }
            // Exceptions from h are logged and swallowed, and the panels stay hidden.
            try {
                map.overlayView.h(selected);
            } catch (Exception e) {
                Log.e("Map3SelectItemListener", "Selected item operation failed", e);
            }
        }
    }
}
