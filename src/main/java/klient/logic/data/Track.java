package klient.logic.data;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

/**
 * Track and stop points of a report, each given as "lat,lon;lat,lon". An empty track gives no
 * track points (null); stops are always a list.
 */
public class Track {

	private ArrayList<GeoPoint> trackPoints;
	private ArrayList<GeoPoint> stopPoints;

	public Track(String track, String stops) {
		trackPoints = track.trim().length() == 0 ? null : parsePoints(track);
		stopPoints = parsePoints(stops);
	}

	private static ArrayList<GeoPoint> parsePoints(String points) {
		ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
		for (String point : points.split(";")) {
			String[] latLon = point.split(",");
			if (latLon.length == 2) {
				list.add(new GeoPoint(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim())));
			}
		}
		return list;
	}

	public ArrayList<GeoPoint> getTrackPoints() {
		return trackPoints;
	}

	public ArrayList<GeoPoint> getStopPoints() {
		return stopPoints;
	}
}
