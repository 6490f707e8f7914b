/*
 * When the overlay's data changes, recomputes the area of its points, stores it on the map and
 * refreshes the area label; removals are ignored. Nothing happens until the map has an overlay
 * view.
 */
package app.ui;

import app.route.DataChangeListener;
import com.privimex.landareacalculator.Map3;
import maps.Helpers;
import model.MapPoint;

import java.util.List;
import android.view.View;

public final class MapViewListener implements DataChangeListener {
    public final Map3 map;

    @Override
    public void onDataChanged() {
        // While overlayView is null, changes are dropped and area keeps its previous value.
        if (this.map.overlayView != null) {
            List<MapPoint> points = this.map.overlayView.getPoints();
            this.map.area = Helpers.calculateArea(points);
            Helpers.computeLength(points, true);
            this.map.refreshAreaLabel();
            int selectedIndex = this.map.overlayView.getSelectedIndex();
            // Index 0 counts as no selection, since a point's name is only read for indexes above
            // 0.
            if (selectedIndex > 0) {
                MapPoint point = (MapPoint) this.map.overlayView.getPoints().get(selectedIndex);
                this.map.pointNameText.setVisibility(View.GONE);
                this.map.pointNameText.setText(point.name);
                return;
            }
            this.map.pointNameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataRemoved() {
    }

    public MapViewListener(Map3 map3) {
        this.map = map3;
    }
}
