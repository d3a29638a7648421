// Stand-in for osmdroid-bonuspack: turns a road into the line that shows it.
package org.osmdroid.bonuspack.routing;

import android.content.Context;

import org.osmdroid.bonuspack.overlays.Polyline;

public class RoadManager {
	public static Polyline buildRoadOverlay(Road road, Context context) {
		Polyline polyline = new Polyline(context);
		polyline.setPoints(road.mRouteHigh);
		return polyline;
	}
}
