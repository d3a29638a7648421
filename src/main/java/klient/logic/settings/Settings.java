package klient.logic.settings;

/**
 * Server address and the report signatures the server knows.
 */
public class Settings {

	/** Pointed at the server in use before the first request. */
	public static String SERVER_URL = "http://localhost:8080/soap";
	public static final String NAMESPACE = "urn:infis";

	/** Report signatures by the app's report number minus one: tacho 1, track 2, fuel 3, track GPS 4. */
	public static final String[] REPORTS = {"report_tacho", "report_track", "report_fuelconsumption", "report_track_tacho_gps"};
}
