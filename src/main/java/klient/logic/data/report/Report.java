/*
 * An immutable record of a report made on the server: its id, data, part, and the start and finish
 * of the span it covers.
 */
package klient.logic.data.report;

/**
 * A report made on the server, with the time span it covers.
 */
public class Report {

	private int reportId;
	private String data;
	private String part;
	private String startDate;
	private String finishDate;

	public Report() {
		// The no-argument form marks an empty report, with id -1 and empty strings.
		this(-1, "", "", "", "");
	}

	public Report(int reportId, String data, String part, String startDate, String finishDate) {
		this.reportId = reportId;
		this.data = data;
		this.part = part;
		this.startDate = startDate;
		this.finishDate = finishDate;
	}

	public int getReportId() {
		return reportId;
	}

	public String getData() {
		return data;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getFinishDate() {
		return finishDate;
	}
}
