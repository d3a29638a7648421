// Stand-in for osmdroid-bonuspack: a road through the given points.
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

public class Road {
	public ArrayList<GeoPoint> mRouteHigh;

	public Road(ArrayList<GeoPoint> waypoints) {
		mRouteHigh = waypoints;
	}
}
