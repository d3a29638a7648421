/*
 * Shows the current track from InfisData on an osmdroid map: the route as a coloured polyline, a
 * parking marker for each stop point, and start and end markers at the first and last track
 * points. onCreate runs initViews, which loads the track, draws the route and disables the
 * live-map buttons, then refreshView for markers, then centerMap. centerMap zooms to the bounding
 * box of the track points or, with no track, centers on the first stop at a fixed zoom. If the map
 * has no height yet, it repeats that on layout passes until a shared counter runs out.
 */
package klient.logic.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.data.Track;

import org.osmdroid.ResourceProxy;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.ResourceProxyImpl;

public final class ReportMapView extends BaseMapView {
	/**
	 * Zoom level used when centering on a single stop point.
	 */
	private static final int ZOOM_ON_POINT_VALUE = 13;
	/**
	 * Shared by the layout listeners and reset to 10 before each deferred zoom; each pass
	 * decrements it first, so the zoom is applied on 10 layout passes and the listener removes
	 * itself on the tenth.
	 */
	private static int attempts = 10;

	private Track track;
	private ArrayList<GeoPoint> trackPoints;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.map_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setMenu();

		initViews();
		refreshView();

		setMenu();
		setTopMenuArrows();
		setMapButtonClicked();
		setReportsButtonClicked();

		// Runs last, after all overlays are added and the views are set up.
		centerMap();
	}

	@Override
	protected void initViews() {
		super.initViews();

		final InfisData globalData = InfisData.getInstance();
		track = globalData.getCurrentTrack();
		// trackPoints may be null and is checked before each use; the stop-point list from the
		// track is used without a null check, so it must be non-null.
		trackPoints = track.getTrackPoints();

		// The detail panel and reverse-geocoding view are hidden on this screen.
		mapAdditionalDetails.setVisibility(View.GONE);
		revgeoView.setVisibility(View.GONE);

		if (trackPoints != null) {
			drawTrack();
		}

		setButtonsDisabled();
	}

	private void centerMap() {
		if (trackPoints != null && trackPoints.size() > 0) {
			final ArrayList<GeoPoint> boundsBuilder = new ArrayList<GeoPoint>();
			for (GeoPoint point : trackPoints) {
				boundsBuilder.add(point);
			}

			final BoundingBoxE6 box = BoundingBoxE6.fromGeoPoints(boundsBuilder);

			// A height of 0 means the map is not laid out yet, so there is no area to fit the box
			// into and the zoom is deferred to layout passes.
			if(mapView.getHeight() > 0) {
				mapView.zoomToBoundingBox(box);
			} else {
				// Map not laid out yet: retry zooming on the next layout passes
				attempts = 10;
				final ViewTreeObserver vto1 = mapView.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						--attempts;
						// The zoom is repeated on every pass while the counter lasts, so a later
						// layout with the real size still ends up fitted.
						mapView.zoomToBoundingBox(box);
						if(attempts <= 0) {
							ViewTreeObserver vto2 = mapView.getViewTreeObserver();
							vto2.removeGlobalOnLayoutListener(this);
						}
					} 
				});
			}
		} else {
			final ArrayList<GeoPoint> stopPoints = track.getStopPoints();
			// Centers on a stop only when the track points are null and at least one stop exists;
			// an empty but non-null track list leaves the map uncentered.
			if(trackPoints == null && stopPoints.size() > 0) {
				attempts = 10;
				if(mapView.getHeight() > 0) {
					mapView.getController().setZoom(ZOOM_ON_POINT_VALUE);
					mapView.getController().setCenter(stopPoints.get(0));
				} else {
					final ViewTreeObserver vto1 = mapView.getViewTreeObserver();
					vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							--attempts;
							mapView.getController().setZoom(ZOOM_ON_POINT_VALUE);
							mapView.getController().setCenter(stopPoints.get(0));
							if(attempts <= 0) {
								ViewTreeObserver vto2 = mapView.getViewTreeObserver();
								vto2.removeGlobalOnLayoutListener(this);
							}
						} 
					});
				}
			}
		}
	}

	private void drawTrack() {
		// The road is built straight from the recorded points in order, and its overlay is drawn 5
		// wide in the app's colour.
		Road road = new Road(trackPoints);
		Polyline roadOverlay = RoadManager.buildRoadOverlay(road, this);
		roadOverlay.setColor(getResources().getColor(R.color.infisColor));
		roadOverlay.setWidth(5);
		mapView.getOverlays().add(roadOverlay);
	}

	private void refreshView() {

		// Stop markers are added first, so the start and end markers added afterwards sit above
		// them in overlay order.
		drawStopPoints();

		if (trackPoints != null && trackPoints.size() > 0) {
			final GeoPoint start = trackPoints.get(0);
			ResourceProxy resProxy = new ResourceProxyImpl(this);

			Marker startMarker = new Marker(mapView, resProxy);
			startMarker.setPosition(start);
			startMarker.setIcon(getResources().getDrawable(R.drawable.rep_start));
			mapView.getOverlays().add(startMarker);

			// A one-point track gets only a start marker, since its first and last points would
			// coincide.
			if (trackPoints.size() > 1) {
				final GeoPoint stop = trackPoints.get(trackPoints.size() - 1);
				Marker stopMarker = new Marker(mapView, resProxy);
				stopMarker.setPosition(stop);
				stopMarker.setIcon(getResources().getDrawable(R.drawable.rep_stop));
				mapView.getOverlays().add(stopMarker);
			}
		}
	}

	private void setButtonsDisabled() {
		// Route, follow and reverse-geocoding controls from the base map view are turned off for a
		// stored report.
		revgeoButton.setEnabled(false);
		lastRouteButton.setEnabled(false);
		followCarButton.setEnabled(false);
		followMeButton.setEnabled(false);
	}

	private void drawStopPoints() {
		final ArrayList<GeoPoint> stopPoints = track.getStopPoints();
		for (GeoPoint stopPoint : stopPoints) {
			// Each stop gets its own resource proxy and parking icon, and its coordinates are
			// logged under the tracklog tag.
			ResourceProxy resProxy = new ResourceProxyImpl(this);

			Marker stopMarker = new Marker(mapView, resProxy);
			stopMarker.setPosition(stopPoint);
			stopMarker.setIcon(getResources().getDrawable(R.drawable.rep_parking));
			Log.i("tracklog", "lat: " + stopPoint.getLatitude() + " lng: " + stopPoint.getLongitude());

			mapView.getOverlays().add(stopMarker);
		}
	}
}
