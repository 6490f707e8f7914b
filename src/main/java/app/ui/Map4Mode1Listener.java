/*
 * Selects map mode 1 on the distance screen. The icon backgrounds mark normalIcon as chosen, the
 * map gets i(1) if it exists, and the mode is stored in mapType and committed as TYPE_MAP3.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.privimex.landareacalculator.R;
import drawables.ButtonDrawableHelper;

public final class Map4Mode1Listener implements View.OnClickListener {
    public final Map4DistanceMapActivity activity;

    public Map4Mode1Listener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only normalIcon is passed rec_btn_selected; the other three get reg_normal_btn.
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, activity.hybridIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.rec_btn_selected, activity.normalIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, activity.satelliteIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, activity.terrainIcon);
        k4.a_2 gMap = activity.googleMap;
        // A null googleMap skips only this call. The field and preference below are still set to
        // 1, so the stored mode can differ from what the map shows.
        if (gMap != null) {
            gMap.i(1);
        }
        activity.mapType = 1;
        activity.prefsEditor.putInt("TYPE_MAP3", 1);
        activity.prefsEditor.commit();
    }
}
