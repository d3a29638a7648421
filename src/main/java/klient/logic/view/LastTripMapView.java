/*
 * Shows the current object on an osmdroid map. On create it takes the object from InfisData, fills
 * the name and address lines, puts a marker at the last known position and centres the map there.
 * The buttons toggle the address line, re-centre on the object, or download the last trip, which
 * is drawn as a line over the map. carPosition is set only when a last position exists, so the
 * follow button does nothing without one.
 */
package klient.logic.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.connect.ConnectAction;
import klient.logic.connect.ConnectExecutor;
import klient.logic.connect.ErrorHandler;
import klient.logic.connect.GetLastTripForObjectRequest;
import klient.logic.data.CarObject;
import klient.logic.data.LastPositionForObject;

import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.ResourceProxyImpl;

/**
 * Map of the current object: its last position and address, and on request its last trip.
 */
public class LastTripMapView extends BaseMapView {
	/**
	 * Zoom level for the single position; a downloaded trip instead zooms to fit its own bounds.
	 */
	private static final int ZOOM_ON_POINT_VALUE = 13;

	private GeoPoint carPosition;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.map_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initViews();
		setTopMenuArrows();

		// A current object is required here; the map button of the menu opens this screen only
		// when one is set.
		final CarObject car = InfisData.getInstance().getCurrentObject();
		mapAdditionalDetails.setText(car.getObjectName() + " " + car.getObjectAdditionalName());
		LastPositionForObject lastPosition = car.getLastPositionForObject();
		// Without a last position the map gets no marker and keeps its default view, and the
		// address line stays empty.
		if (lastPosition != null) {
			carPosition = new GeoPoint(lastPosition.getLatitude(), lastPosition.getLongitude());
			revgeoView.setText(lastPosition.getRevgeo());
			Marker carMarker = new Marker(mapView, new ResourceProxyImpl(this));
			carMarker.setPosition(carPosition);
			// The moving-car icon is used whatever the object's type or state.
			carMarker.setIcon(getResources().getDrawable(R.drawable.object_car_move));
			mapView.getOverlays().add(carMarker);
			mapView.getController().setZoom(ZOOM_ON_POINT_VALUE);
			mapView.getController().setCenter(carPosition);
		}

		revgeoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// GONE rather than INVISIBLE, so the hidden address line also gives up its space.
				revgeoView.setVisibility(revgeoView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		followCarButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (carPosition != null) mapView.getController().setCenter(carPosition);
			}
		});
		// The device's own position is not used by this app.
		followMeButton.setEnabled(false);
		lastRouteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each press downloads the trip again and adds a new line on top of any drawn
				// before.
				downloadLastTrip(car);
			}
		});
	}

	private void downloadLastTrip(CarObject car) {
		final ErrorHandler error = new ErrorHandler(this, getString(R.string.object_download_error));
		new ConnectExecutor<ArrayList<GeoPoint>>(new GetLastTripForObjectRequest(InfisData.getInstance().getSessionId(),
				car.getObjectId()), null, new ConnectAction<ArrayList<GeoPoint>>() {
			public void onSucces(ArrayList<GeoPoint> points) {
				// A trip of fewer than two points cannot form a line, so nothing is drawn and no
				// message is shown.
				if (points.size() < 2) return;
				Polyline route = RoadManager.buildRoadOverlay(new Road(points), LastTripMapView.this);
				route.setColor(getResources().getColor(R.color.infisColor));
				route.setWidth(5);
				mapView.getOverlays().add(route);
				// Before layout the map height is 0 and fitting the bounds cannot be computed, so
				// the line is still added but the view is left as it is.
				if (mapView.getHeight() > 0) mapView.zoomToBoundingBox(BoundingBoxE6.fromGeoPoints(points));
				// Redraws so the newly added overlay appears without waiting for another change.
				mapView.invalidate();
			}

			public void onFailure(Exception e) {
				error.sendEmptyMessage(0);
			}

			public void onSoapFault(Exception e) {
				error.sendEmptyMessage(0);
			}
		}, this).run();
	}

	@Override
	public void onResume() {
		super.onResume();
		setMenu();
		setMapButtonClicked();
	}
}
