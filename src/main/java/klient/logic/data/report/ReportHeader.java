/*
 * Carries one entry of the report history. The constructor takes all ten values and the class only
 * reads them back, so an entry never changes once it is built. The dates and the timestamp stay as
 * the server's text and are not parsed here.
 */
package klient.logic.data.report;

/**
 * A report of the history: its type (the app's report number), id, object and time span.
 */
public class ReportHeader {

	private int signature;
	private int reportId;
	private int objectId;
	private String objectName;
	private String objectAdditionalName;
	private int objectType;
	private String reportName;
	private String timestamp;
	private String startDate;
	private String stopDate;

	/**
	 * Each argument is stored as given, nulls included, and no value is checked or converted.
	 */
	public ReportHeader(int signature, int reportId, int objectId, String objectName, String objectAdditionalName,
			int objectType, String reportName, String timestamp, String startDate, String stopDate) {
		this.signature = signature;
		this.reportId = reportId;
		this.objectId = objectId;
		this.objectName = objectName;
		this.objectAdditionalName = objectAdditionalName;
		this.objectType = objectType;
		this.reportName = reportName;
		this.timestamp = timestamp;
		this.startDate = startDate;
		this.stopDate = stopDate;
	}

	public int getSignature() {
		return signature;
	}

	public int getReportId() {
		return reportId;
	}

	public int getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getReportName() {
		return reportName;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStopDate() {
		return stopDate;
	}
}
