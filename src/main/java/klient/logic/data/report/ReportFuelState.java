package klient.logic.data.report;

/**
 * One fuel reading of a report: its time and litres.
 */
public class ReportFuelState {

	private String time;
	private double fuelState;

	public ReportFuelState() {
		this("", 0);
	}

	public ReportFuelState(String time, double fuelState) {
		this.time = time;
		this.fuelState = fuelState;
	}

	public String getTime() {
		return time;
	}

	public double getFuelState() {
		return fuelState;
	}

	public void setFuelState(double fuelState) {
		this.fuelState = fuelState;
	}
}
