/*
 * When the keyboard's editor action fires in the distance map search field, starts a geocoding
 * lookup and then hides the soft keyboard.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.privimex.landareacalculator.Map4DistanceMapActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final Map4DistanceMapActivity activity;

    public SearchEditorActionListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        String query = activity.searchField.getText().toString().trim();

        // Empty or whitespace-only input skips both steps. The task receives the untrimmed text of
        // the view that fired the action, not the trimmed query.
        if (query != null && !query.equals("")) {
            new Map4GeocodeTask(activity).execute(textView.getText().toString());
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Returning true marks every editor action as handled, including the empty ones.
        return true;
    }
}
