package com.privimex.landareacalculator.customwigets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.privimex.landareacalculator.trupiviots.GPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Base of the map point editors. Laid over the map, it holds the drag handle of the selected
 * point; the subclasses draw the points on the GoogleMap passed to edit.
 */
public abstract class EditableView extends RelativeLayout {
    private List<GPoint> points;

    public EditableView(Context context) {
        super(context);
    }

    public EditableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<GPoint> getPoints() {
        return points;
    }

    public void setPoints(List<GPoint> points) {
        this.points = points;
    }

    public int getCount() {
        return points.size();
    }

    /**
     * A tap on the map or a GPS fix adds a point.
     */
    public boolean isAddable() {
        return true;
    }

    /**
     * The selected point can be dragged.
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Midway between two positions, in degrees.
     */
    public LatLng getCenter(LatLng l1, LatLng l2) {
        return new LatLng((l1.latitude + l2.latitude) / 2, (l1.longitude + l2.longitude) / 2);
    }

    public abstract void edit(GoogleMap map);

    public abstract void loadPoints(List<GPoint> pnts);

    public abstract void addPointGPS(LatLng latLng);

    public abstract void addPoint(int id, GPoint p);

    public abstract void deletePoint(int id);

    public abstract int getSelectedIndex();

    public abstract void selectNext();

    public abstract void selectPrevious();

    public abstract LatLng getLatLongiSelected();

    public abstract void undo();

    public abstract void breakLine(int idCenter);

    public abstract boolean hasChanged();

    public abstract void setDataChangeListener(DataChangeListener listener);
}
