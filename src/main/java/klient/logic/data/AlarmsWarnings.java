package klient.logic.data;

/**
 * Counts of active alarms and warnings of an object.
 */
public class AlarmsWarnings {

	private int alarms;
	private int warnings;

	public AlarmsWarnings(int alarms, int warnings) {
		this.alarms = alarms;
		this.warnings = warnings;
	}

	public int getAlarms() {
		return alarms;
	}

	public int getWarnings() {
		return warnings;
	}
}
