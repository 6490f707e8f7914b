/*
 * Shows the device's position as formatted latitude, longitude and an address line, above a map
 * whose type the user can switch. onCreateView binds the views, asks for fine location on API 23
 * and up, starts loading the map in the background and restores the saved map type; once access is
 * granted, initData passes the current fix to setText. When the map arrives, onMapReady applies
 * the stored type, turns on the location layer if access allows and moves the camera to the last
 * known fix. The four type buttons share one pattern: highlight the tapped button, set the map
 * type if the map exists, and save the code in preferences.
 */
package com.privimex.landareacalculator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Locale;
import android.content.pm.PackageManager;
import android.content.Context;

public class AddressFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    /**
     * Editor for the preferences opened in onCreateView; each map-type button commits its code
     * through it under the key TYPE_MAP3.
     */
    private SharedPreferences.Editor editor;
    private ImageView imgCpy;
    private ImageView imgMap;
    private ImageView imgShare;
    /**
     * True while the map-type panel is shown; it starts false, matching the panel being hidden in
     * onCreateView.
     */
    private boolean isType;
    private LinearLayout llTypeMap;
    /**
     * Location source read by initData; it is built from the host activity in onCreateView before
     * checkPermission can call initData.
     */
    private TurnLocationService mCheckLocation;
    /**
     * Null until onMapReady runs, so each handler that touches the map checks it first.
     */
    public GoogleMap mMap;
    private SharedPreferences sharedPreferences;
    /**
     * Address line; its text also decides whether the copy icon does anything.
     */
    TextView tvAddress;
    TextView tvLat;
    TextView tvLon;
    private TextView tvNormal;
    private TextView tvSatellite;
    private TextView tvTerrain;
    /**
     * Current map type code; 4 is the fallback when nothing is stored, and onMapReady passes it
     * straight to setMapType.
     */
    private int typeMap = 4;
    private TextView tvHybrid;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_my_address, viewGroup, false);
        // The map type survives restarts through this private preferences file; the editor is kept
        // for the click handlers below.
        this.sharedPreferences = getActivity().getSharedPreferences("RATE_DIGITAL_COMPASS", Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
        this.tvAddress = (TextView) inflate.findViewById(R.id.tv_address_location);
        this.tvLat = (TextView) inflate.findViewById(R.id.txt_address_lat);
        this.tvLon = (TextView) inflate.findViewById(R.id.txt_address_long);
        // Both icons route to this class's onClick, which tells them apart by view id.
        this.imgCpy = (ImageView) inflate.findViewById(R.id.img_cpy);
        this.imgShare = (ImageView) inflate.findViewById(R.id.img_share);
        this.mCheckLocation = new TurnLocationService(getActivity());
        this.imgCpy.setOnClickListener(this);
        this.imgShare.setOnClickListener(this);
        // This has to come after the view lookups and the creation of mCheckLocation, because when
        // access is already granted initData writes to tvLat, tvLon and tvAddress at once.
        checkPermission();
        // This only requests the map; onMapReady later reads typeMap, which is loaded from
        // preferences a little further down.
        initView();
        this.llTypeMap = (LinearLayout) inflate.findViewById(R.id.ll_type_maps);
        this.imgMap = (ImageView) inflate.findViewById(R.id.img_map);
        this.tvHybrid = (TextView) inflate.findViewById(R.id.tv_hydrid);
        this.tvTerrain = (TextView) inflate.findViewById(R.id.tv_terrain);
        this.tvNormal = (TextView) inflate.findViewById(R.id.tv_normal);
        this.tvSatellite = (TextView) inflate.findViewById(R.id.tv_satallite);
        // The panel starts hidden and the map icon toggles it; isType starts false to match.
        this.llTypeMap.setVisibility(View.GONE);
        // Map type codes follow GoogleMap: 1 normal, 2 satellite, 3 terrain, 4 hybrid
        this.typeMap = this.sharedPreferences.getInt("TYPE_MAP3", this.typeMap);
        // Highlights the button for the saved type: the selected drawable and white text on that
        // one, the normal drawable and black text on the other three. A stored code outside 1 to 4
        // matches no branch and leaves all four buttons with their layout styling, although
        // onMapReady still passes that code to the map.
        if (this.typeMap == 4) {
            this.tvHybrid.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rec_btn_selected));
            this.tvHybrid.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            this.tvTerrain.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvTerrain.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvNormal.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvNormal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvSatellite.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvSatellite.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
        } else if (this.typeMap == 1) {
            this.tvHybrid.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvHybrid.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvTerrain.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvTerrain.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvNormal.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            this.tvNormal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rec_btn_selected));
            this.tvSatellite.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvSatellite.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
        } else if (this.typeMap == 2) {
            this.tvHybrid.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvHybrid.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvTerrain.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvTerrain.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvNormal.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvNormal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvSatellite.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            this.tvSatellite.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rec_btn_selected));
        } else if (this.typeMap == 3) {
            this.tvHybrid.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvHybrid.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvTerrain.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            this.tvTerrain.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rec_btn_selected));
            this.tvNormal.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvNormal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
            this.tvSatellite.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            this.tvSatellite.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.reg_normal_btn));
        }
        // Each type button repeats the styling of its matching branch above, so the highlight
        // follows the last tap. The map is changed only if it has already loaded. commit writes
        // synchronously, so the choice is stored before the handler returns and the next
        // onCreateView restores it.
        this.tvHybrid.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AddressFragment.this.tvHybrid.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.rec_btn_selected));
                AddressFragment.this.tvHybrid.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.white));
                AddressFragment.this.tvTerrain.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvTerrain.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvNormal.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvNormal.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvSatellite.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvSatellite.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                if (AddressFragment.this.mMap != null) {
                    AddressFragment.this.mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
                // Also kept in the field, so a later onMapReady applies this choice even if the
                // map was not ready at the time of the tap.
                AddressFragment.this.typeMap = 4;
                AddressFragment.this.editor.putInt("TYPE_MAP3", AddressFragment.this.typeMap);
                AddressFragment.this.editor.commit();
            }
        });
        // Same pattern as the hybrid button, for code 1.
        this.tvNormal.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AddressFragment.this.tvHybrid.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvHybrid.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvTerrain.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvTerrain.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvNormal.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.white));
                AddressFragment.this.tvNormal.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.rec_btn_selected));
                AddressFragment.this.tvSatellite.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvSatellite.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                if (AddressFragment.this.mMap != null) {
                    AddressFragment.this.mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                AddressFragment.this.typeMap = 1;
                AddressFragment.this.editor.putInt("TYPE_MAP3", AddressFragment.this.typeMap);
                AddressFragment.this.editor.commit();
            }
        });
        // Same pattern, for code 2.
        this.tvSatellite.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AddressFragment.this.tvHybrid.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvHybrid.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvTerrain.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvTerrain.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvNormal.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvNormal.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvSatellite.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.white));
                AddressFragment.this.tvSatellite.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.rec_btn_selected));
                if (AddressFragment.this.mMap != null) {
                    AddressFragment.this.mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                AddressFragment.this.typeMap = 2;
                AddressFragment.this.editor.putInt("TYPE_MAP3", AddressFragment.this.typeMap);
                AddressFragment.this.editor.commit();
            }
        });
        // Same pattern, for code 3.
        this.tvTerrain.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AddressFragment.this.tvHybrid.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvHybrid.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvTerrain.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.white));
                AddressFragment.this.tvTerrain.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.rec_btn_selected));
                AddressFragment.this.tvNormal.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvNormal.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                AddressFragment.this.tvSatellite.setTextColor(ContextCompat.getColor(AddressFragment.this.getActivity(), R.color.black_color));
                AddressFragment.this.tvSatellite.setBackground(ContextCompat.getDrawable(AddressFragment.this.getActivity(), R.drawable.reg_normal_btn));
                if (AddressFragment.this.mMap != null) {
                    AddressFragment.this.mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
                AddressFragment.this.typeMap = 3;
                AddressFragment.this.editor.putInt("TYPE_MAP3", AddressFragment.this.typeMap);
                AddressFragment.this.editor.commit();
            }
        });
        // Shows or hides the type panel, with isType recording whether it is currently visible.
        this.imgMap.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (!AddressFragment.this.isType) {
                    AddressFragment.this.isType = true;
                    AddressFragment.this.llTypeMap.setVisibility(View.VISIBLE);
                } else {
                    AddressFragment.this.isType = false;
                    AddressFragment.this.llTypeMap.setVisibility(View.GONE);
                }
            }
        });
        return inflate;
    }

    /**
     * Looks up the map by id in the activity's framework fragment manager, not in this fragment's
     * child manager. If no MapFragment is registered under R.id.fr_map, the lookup gives null and
     * getMapAsync throws. The callback arrives in onMapReady.
     */
    private void initView() {
        ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.fr_map)).getMapAsync(this);
    }

    /**
     * Reads one location; when it is null nothing is shown and the three text fields keep whatever
     * the layout set.
     */
    private void initData() {
        Location location = this.mCheckLocation.getLocation();
        if (location != null && this.mCheckLocation.getLocation() != null) {
            setText(location);
        }
    }

    /**
     * From API 23 fine location is a runtime permission. When it is missing, it is requested with
     * code 123, which onRequestPermissionsResult answers, and the fields stay unfilled until then.
     * Older versions grant it at install time, so the fields are filled at once.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                // Uses the fragment's own requestPermissions so that the result is delivered to
                // this fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 123);
                return;
            } else {
                initData();
                return;
            }
        }
        initData();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Handles the copy and share icons; any other view id does nothing.
        switch (view.getId()) {
            case R.id.img_cpy:
                // Copies only when the address view holds text, so an empty field causes neither a
                // clipboard change nor a toast.
                if (!"".equals(this.tvAddress.getText().toString())) {
                    copyText(this.tvAddress.getText().toString());
                    Toast.makeText(getActivity(), "You copied the address to the clipboard", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case R.id.img_share:
                // Shares the point at the centre of the camera, not the device fix; with no map
                // loaded the tap does nothing. Any exception while building or starting the
                // chooser is printed and dropped.
                try {
                    if (this.mMap != null) {
                        LatLng latLng = this.mMap.getCameraPosition().target;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Builds a maps place address from the camera target. Locale.US with %f
                        // prints six decimals with a dot, so latitude 48.8566 and longitude 2.3522
                        // come out as 48.856600,2.352200.
                        intent.putExtra("android.intent.extra.TEXT", String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", String.format(Locale.US, "%f", latLng.latitude).replace(",", "."), String.format(Locale.US, "%f", latLng.longitude).replace(",", ".")));
                        startActivity(Intent.createChooser(intent, getString(R.string.share_location)));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Puts the string on the system clipboard as a plain-text clip labelled text, replacing the
     * current clip.
     */
    private void copyText(String str) {
        ((ClipboardManager) getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", str));
    }

    /**
     * Turns a fix into on-screen text. Index 0 of the formatted pair goes to the latitude view and
     * index 1 to the longitude view, and the address view gets the name that Constant's
     * getLocationNameCompass returns for the same point.
     */
    private void setText(Location location) {
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            String[] formattedLocationInDegree = MapString.getFormattedLocationInDegree(latLng.latitude, latLng.longitude);
            this.tvLat.setText(formattedLocationInDegree[0]);
            this.tvLon.setText(formattedLocationInDegree[1]);
            this.tvAddress.setText(new Constant(getActivity()).getLocationNameCompass(latLng));
        }
    }

    private void createLocationRequest() {
        LocationRequest create = LocationRequest.create();
        create.setInterval(2000L);
        create.setFastestInterval(2000L);
        create.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public void onMapReady(GoogleMap googleMap) {
        // Stored first so that the type buttons and the share icon can use the map from now on.
        this.mMap = googleMap;
        createLocationRequest();
        // Type code read from preferences in onCreateView, or 4 if none was saved.
        this.mMap.setMapType(this.typeMap);
        // Zoom controls are turned on before the permission check, so they appear even when the
        // method stops early.
        this.mMap.getUiSettings().setZoomControlsEnabled(true);
        // The location layer needs fine or coarse access. The method stops here only when both are
        // missing, leaving the map type and zoom controls applied but with no location layer and
        // no camera move.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // If the system would show a rationale for both permissions, the method returns
            // without asking. Otherwise it asks for fine location through the activity with code
            // 100, which the handler in this class does not act on.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.ACCESS_FINE_LOCATION") && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.ACCESS_COARSE_LOCATION")) {
                return;
            }
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 100);
            return;
        }
        // Reached only with at least one location permission held, which setMyLocationEnabled
        // requires.
        this.mMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.mMap.setMyLocationEnabled(true);
        // Fetches the cached last fix. The listener is bound to the activity's lifecycle, and a
        // null result, as when no fix exists yet, leaves the camera where it is.
        LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override // com.google.android.gms.tasks.OnSuccessListener
            public void onSuccess(Location location) {
                if (location == null) {
                    return;
                }
                // Animates to the fix at zoom 12 with no tilt and bearing 0, so north points up.
                AddressFragment.this.mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 12.0f, 0.0f, 0.0f)));
            }
        });
    }

    /**
     * Reacts only to code 123 from checkPermission. Every denied entry shows its own toast. A
     * grant fills the fields through initData and re-runs onMapReady so the location layer and
     * camera move happen now that access exists.
     */
    @Override // androidx.fragment.app.Fragment
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the result first.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // Runs once for each answered permission. An empty array, as when the request is
            // interrupted, shows nothing and fills nothing. Only fine location is requested with
            // 123, so a single pass is expected.
            for (int grantResult : grantResults) {
                if (grantResults.length <= 0 || grantResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "The app was not allowed to access your location,please grant its ", Toast.LENGTH_SHORT).show();
                } else {
                    // Fills the text fields now that access exists; if the location source still
                    // returns null, they stay unchanged.
                    initData();
                    if (this.mMap != null) {
                        // Without a map yet, onMapReady runs later on its own
                        onMapReady(this.mMap);
                    }
                }
            }
        }
    }
}
