package klient.logic.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import klient.logic.R;

import org.osmdroid.views.MapView;

/**
 * Base of the map screens (layout map_view): the map, the details and address lines and the map
 * buttons.
 */
public abstract class BaseMapView extends BottomMenuActivity {

	protected MapView mapView;
	protected TextView mapAdditionalDetails;
	protected TextView revgeoView;
	protected Button revgeoButton;
	protected Button lastRouteButton;
	protected Button followCarButton;
	protected Button followMeButton;

	protected void initViews() {
		mapView = (MapView) findViewById(R.id.mapView);
		mapAdditionalDetails = (TextView) findViewById(R.id.mapAdditionalDetails);
		revgeoView = (TextView) findViewById(R.id.revgeoView);
		revgeoButton = (Button) findViewById(R.id.revgeoButton);
		lastRouteButton = (Button) findViewById(R.id.lastRouteButton);
		followCarButton = (Button) findViewById(R.id.followCarButton);
		followMeButton = (Button) findViewById(R.id.followMeButton);
	}

	/** A map shows one object, so there is none to step to. */
	protected void setTopMenuArrows() {
		findViewById(R.id.arrowLeft).setVisibility(View.INVISIBLE);
		findViewById(R.id.arrowRight).setVisibility(View.INVISIBLE);
	}
}
