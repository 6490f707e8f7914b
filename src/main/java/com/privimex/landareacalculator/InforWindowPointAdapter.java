/*
 * Builds the custom info window for a map marker, printing the marker's position in the coordinate
 * system chosen in the local setup. One view is inflated in the constructor and reused for every
 * marker. Each getInfoWindow call refills that view's text views from the marker position before
 * returning it, and the map draws the returned view as a static image.
 */
package com.privimex.landareacalculator;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privimex.landareacalculator.trupiviots.CommonUtils;
import com.privimex.landareacalculator.trupiviots.ConverterUtils;
import com.privimex.landareacalculator.trupiviots.DTOLocalSetup;
import com.privimex.landareacalculator.trupiviots.DTOPoint;
import com.privimex.landareacalculator.trupiviots.DTOPointblh;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class InforWindowPointAdapter implements GoogleMap.InfoWindowAdapter{
    private Activity mActivity;
    private View mContentView;
    private int mMode;
    private TextView mTvValueX;
    private TextView mTvValueY;
    private TextView mTvValueLat;
    private TextView mTvValueLng;
    private final int MODE_POLYGON=2;
    private final int MODE_POLYLINE=1;

    public InforWindowPointAdapter(Activity activity) {
        mActivity=activity;
        // Inflated with a null parent because the map hosts the window, not a view hierarchy.
        mContentView=activity.getLayoutInflater().inflate(R.layout.infowindow_point_layout,null);

    }

    @Override
    public View getInfoWindow(Marker marker) {
        mTvValueX=mContentView.findViewById(R.id.tv_x);
        mTvValueY=mContentView.findViewById(R.id.tv_y);
        mTvValueLat=mContentView.findViewById(R.id.tv_lat);
        mTvValueLng=mContentView.findViewById(R.id.tv_lng);
        // The text must be set here, before returning, because the map takes a snapshot of the
        // view as an image.
        setChangeData(marker.getPosition());


        return mContentView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
    /**
     * The setup is loaded on each call, and there are four cases. With no setup, raw WGS84 lat/lng
     * is shown. Geographic mode with a datum named "WGS84" or "WGS 84" also shows raw lat/lng. XY
     * mode shows projected X/Y, and any other geographic datum shows the converted local B/L.
     * Locale.US keeps a dot as the decimal separator, and %f prints six decimals.
     */
    private void setChangeData(LatLng latLng){
        DTOLocalSetup mLocalSetup = CommonUtils.loadLocalSetup(mActivity);
        if (mLocalSetup == null) {
            mTvValueLat.setText(String.format(Locale.US, "Lat: %f", latLng.latitude));
            mTvValueLng.setText(String.format(Locale.US, "Lng: %f", latLng.longitude));
        } else if (mLocalSetup.isCoordiXY() == false && ("WGS84".equals(mLocalSetup.getHequychieuNguoidung().getDatum().getname()) || "WGS 84".equals(mLocalSetup.getHequychieuNguoidung().getDatum().getname()))) {

            mTvValueLat.setText(String.format(Locale.US, "Lat: %f", latLng.latitude));
            mTvValueLng.setText(String.format(Locale.US, "Lng: %f", latLng.longitude));

        } else {
            // XY mode is tested only in this branch, so the datum name is never checked for it.
            // Height is passed as 0.0 because a marker position has none.
            if (mLocalSetup.isCoordiXY()) {
                DTOPointblh wgspointblh_input = new DTOPointblh(latLng.latitude, latLng.longitude, 0.0);
                DTOPoint pointLocalXY = ConverterUtils.convertWGS84BL_to_LocalXY(mLocalSetup, wgspointblh_input);

                // X and Y are written into the text views that otherwise hold latitude and
                // longitude.
                mTvValueLat.setText(String.format(Locale.US, "X: %f", pointLocalXY.getX()));
                mTvValueLng.setText(String.format(Locale.US, "Y: %f", pointLocalXY.getY()));

            } else {

                DTOPointblh wgspointblh_input = new DTOPointblh(latLng.latitude, latLng.longitude, 0.0);
                DTOPointblh pointLocalBL = ConverterUtils.convertWGS84BLtoLocalBL(mLocalSetup, wgspointblh_input);
                mTvValueLat.setText(String.format(Locale.US, "Lat: %f", pointLocalBL.getB()));
                mTvValueLng.setText(String.format(Locale.US, "Lng: %f", pointLocalBL.getL()));

            }


        }
    }
}
