package klient.logic.data;

import klient.logic.R;

/**
 * Age of the last GPS reading: seconds since it, its time and whether it is in error or
 * transparent (not to be trusted).
 */
public class GpsTimeDif {

	private String dif;
	private boolean error;
	private boolean transparent;
	private String time;

	public GpsTimeDif(String dif, boolean error, boolean transparent, String time) {
		this.dif = dif;
		this.error = error;
		this.transparent = transparent;
		this.time = time;
	}

	/** The age in its largest whole unit, e.g. "75" gives "1 min"; the time when it is no number. */
	public String getParsedString() {
		try {
			long seconds = Long.parseLong(dif.trim());
			if (seconds < 60) return seconds + " s";
			if (seconds < 3600) return seconds / 60 + " min";
			if (seconds < 86400) return seconds / 3600 + " h";
			return seconds / 86400 + " d";
		} catch (NumberFormatException e) {
			return time;
		}
	}

	public int getColor() {
		if (error) return R.color.gps_error;
		if (transparent) return R.color.gps_transparent;
		return R.color.gps_ok;
	}
}
