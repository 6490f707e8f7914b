/*
 * Handles editor actions from the Map3 search field. When the trimmed text is not empty, it starts
 * a Map3GeocodeTask and hides the soft keyboard.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.privimex.landareacalculator.Map3;

/**
 * on key listener
 */
public final class Map3SearchListener implements TextView.OnEditorActionListener {
    public final Map3 map;


    @Override
    public final boolean onEditorAction(final TextView v,
                                  final int actionId, final KeyEvent event) {
        final String strAdd = map.searchEdit.getText().toString().trim();
        // Blank or whitespace-only input starts nothing, yet the action is still consumed.
        if (strAdd != null && !strAdd.equals("")) {
            final Map3GeocodeTask gct = new Map3GeocodeTask(map);
            // The task gets the untrimmed text of the view that fired the action, not the trimmed
            // value checked above.
            gct.execute(v.getText().toString());
            final InputMethodManager imm = (InputMethodManager) map
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the view that currently has focus.
            imm.hideSoftInputFromWindow(map.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning true consumes every action, so the editor's default handling never runs.
        return true;
    }

    // Constructor
    public Map3SearchListener(final Map3 map) {
        this.map = map;
    }
}
