/*
 * Single-method callback interface that is handed a MapWrapper instance.
 */
package maps;

public interface OnMapReadyCallback {
    void onMapReady(MapWrapper map);
}
