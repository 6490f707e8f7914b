package app.route;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

/**
 * Special touch listener to transfer the dragging gesture information back to
 * the edited route
 */
public final class DragTouchListener implements View.OnTouchListener {

	public final RouteEditor editor;

	/**
	 * Touch listener constructor
	 * 
	 * @param routeEditor
	 *            Route editor container
	 */
	public DragTouchListener(RouteEditor routeEditor) {
		editor = routeEditor;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (!editor.enabled) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (editor.finger.getParent() != null) {
				try {
					// standard drag gesture - update finger image position
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editor.finger.getLayoutParams();
					// Keeps the grab point under the finger: raw screen X, minus the x offset
					// saved on ACTION_DOWN, minus the container's on-screen X, gives the margin in
					// container coordinates.
					layoutParams.leftMargin = (int) (event.getRawX() - editor.dragThreshold) - editor.screenX;
					layoutParams.topMargin = (int) (event.getRawY() - editor.dragOffset) - editor.screenY;
					editor.finger.setLayoutParams(layoutParams);

					// first drag event for midpoint - promote to regular point
					if (editor.selection < 0) {
						// Selection id -k-1 stands for midpoint k, so -1 is midpoint 0 and -3 is
						// midpoint 2.
						int midpoint = -editor.selection - 1;
						try {
							editor.history.push(editor.new PromoteMidpointCommand(midpoint));
						} catch (Exception e) {
						}
					}

					// convert screen location to latitude and longitude
					Projection projection = editor.map.getProjection();
					Point point = editor.getFinger();
					LatLng latLng = projection.fromScreenLocation(point);

					// show vertex marker and update point location in the route
					editor.vertexMarkers.get(editor.selection - 1).showInfoWindow();
					// The index used here is selection - 1, which treats selection as a 1-based
					// vertex id.
					editor.moveVertex(editor.selection - 1, latLng);
				} catch (Exception e) { // safety code against error
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Touch offset inside the finger image; dragThreshold holds the x part.
			editor.dragThreshold = event.getX();
			editor.dragOffset = event.getY(); // save touch offset inside the
												// finger image
			break;
		}
		// Consuming ACTION_DOWN is what keeps the following ACTION_MOVE events coming to this
		// listener.
		return true;
	}
}
