/*
 * Stores one driver's four activity totals in minutes and returns each as an hours:minutes string
 * through format. The driver's name is wrapped in a Driver object.
 */
package klient.logic.data;

/**
 * One driver's tachograph summary: minutes of rest, availability, work and driving.
 */
public class TachoReport {

	private Driver driver;
	private int rest, available, work, drive;

	public static class Driver {
		private String name;

		public Driver(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public TachoReport(String driverName, int rest, int available, int work, int drive) {
		driver = new Driver(driverName);
		this.rest = rest;
		this.available = available;
		this.work = work;
		this.drive = drive;
	}

	/**
	 * Returns the single Driver, not a list.
	 */
	public Driver getDriverList() {
		return driver;
	}

	public String getRestTime() {
		return format(rest);
	}

	public String getAvailableTime() {
		return format(available);
	}

	public String getWorkTime() {
		return format(work);
	}

	public String getDriveTime() {
		return format(drive);
	}

	/** Minutes as hours and minutes, e.g. 75 gives "1:15". */
	private static String format(int minutes) {
		// Example: 135 gives "2:15"; hours are not capped, so 1500 gives "25:00".
		return String.format("%d:%02d", minutes / 60, minutes % 60);
	}
}
