/*
 * Keeps only five of the values its constructor receives: the coordinates, the revgeo text, the
 * GPS age and the assistance phone number. The other parameters are accepted and then dropped, so
 * no getter can return them.
 */
package klient.logic.data;

import java.util.ArrayList;

/**
 * The last known state of an object as the server reports it; the screens show its position,
 * address, GPS age and assistance number.
 */
public class LastPositionForObject {

	private double latitude;
	private double longitude;
	private String revgeo;
	private GpsTimeDif gpsTimeDif;
	private String assistancePhoneNumber;

	/**
	 * The parameters are positional and many share a type, so callers must keep this exact order;
	 * a swapped int or double still compiles.
	 */
	public LastPositionForObject(int altitude, int speed, int rpm, int gsmSignal, int satUsed, int alarms, int warnings,
			int fuel, int tankCapacity, double voltage, double t1, boolean engine, boolean input1, int tacho, int tacho2,
			double latitude, double longitude, String revgeo, double totalDistance, String dynstate, int objectType,
			GpsTimeDif gpsTimeDif, int distanceType, String assistancePhoneNumber, String lastStatus1, String lastStatus2,
			int dashboardIcon, int recordDashboard, ArrayList<InputDetails> inputs, ArrayList<InputDetails> outputs,
			int outputsSteering, double avgFuel) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.revgeo = revgeo;
		this.gpsTimeDif = gpsTimeDif;
		this.assistancePhoneNumber = assistancePhoneNumber;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getRevgeo() {
		return revgeo;
	}

	public GpsTimeDif getGpsTimeDif() {
		return gpsTimeDif;
	}

	public String getAssistancePhoneNumber() {
		return assistancePhoneNumber;
	}
}
