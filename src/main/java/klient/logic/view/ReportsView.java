/*
 * Two entry paths meet in getReport. A history entry (REPORT_ID above 0) fetches that report
 * directly. A new report first asks the server to make one for the current object, then fetches it
 * by the returned id and span. showReport then picks the data request by reportType: tacho and
 * fuel are drawn as graphs in reportContent, while the track types store the track in InfisData
 * and hand over to the report map screen, closing this one. Every step shows the same report error
 * on failure.
 */
package klient.logic.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.util.ArrayList;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.adapters.HeaderListViewAdapter;
import klient.logic.connect.ConnectAction;
import klient.logic.connect.ConnectExecutor;
import klient.logic.connect.Connector;
import klient.logic.connect.ErrorHandler;
import klient.logic.connect.GetReport;
import klient.logic.connect.GetReportGraphFuelFEObject;
import klient.logic.connect.GetReportGraphTachoObject;
import klient.logic.connect.GetReportTrackStopsObject;
import klient.logic.connect.MakeReport;
import klient.logic.data.TachoReport;
import klient.logic.data.Track;
import klient.logic.data.report.Report;
import klient.logic.data.report.ReportFuelState;
import klient.logic.myViews.PartedBarGraphView;

/**
 * Makes a report of the current object (REPORT_TYPE 1 tacho, 2 track, 3 fuel, 4 track GPS), or
 * opens one of the history (REPORT_ID, OBJECT_ID, START, FINISH), and shows it: a graph, or the
 * track on the map.
 */
public class ReportsView extends BottomMenuActivity {

	private InfisData globalData;
	/**
	 * Defaults to 0 when the intent has no type; any value other than 1 to 4 shows the title and
	 * requests nothing further.
	 */
	private int reportType;
	/**
	 * Kept as text: from OBJECT_ID for a history entry, otherwise from the current object.
	 */
	private String objectId;
	private LinearLayout reportContent;
	/**
	 * Shared by every ReportAction, so all steps show the report error text.
	 */
	private ErrorHandler error;

	/** A step of the report; a failure shows the report error. */
	private abstract class ReportAction<T> implements ConnectAction<T> {
		public void onFailure(Exception e) {
			error.sendEmptyMessage(0);
		}

		public void onSoapFault(Exception e) {
			error.sendEmptyMessage(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reports_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		globalData = InfisData.getInstance();
		reportContent = (LinearLayout) findViewById(R.id.reportContent);
		error = new ErrorHandler(this, getString(R.string.report_error));

		Intent intent = getIntent();
		reportType = intent.getIntExtra("REPORT_TYPE", 0);
		int reportId = intent.getIntExtra("REPORT_ID", 0);
		// A missing or zero REPORT_ID makes a new report, which needs a current object to be set.
		if (reportId > 0) {
			objectId = intent.getStringExtra("OBJECT_ID");
			getReport(reportId, intent.getStringExtra("START"), intent.getStringExtra("FINISH"));
		} else {
			objectId = globalData.getCurrentObject().getObjectId();
			execute(new MakeReport(globalData.getSessionId(), objectId, reportType), new ReportAction<Report>() {
				public void onSucces(Report report) {
					// Chained: the made report only gives its id and span, and the full report is
					// then fetched with them.
					getReport(report.getReportId(), report.getStartDate(), report.getFinishDate());
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setMenu();
		setReportsButtonClicked();
	}

	/**
	 * The type T ties each request's result type to the action that receives it.
	 */
	private <T> void execute(Connector<T> request, ReportAction<T> action) {
		new ConnectExecutor<T>(request, null, action, this).run();
	}

	private void getReport(int reportId, String start, String finish) {
		execute(new GetReport(globalData.getSessionId(), reportId, start, finish), new ReportAction<Report>() {
			public void onSucces(Report report) {
				((TextView) findViewById(R.id.reportTitle)).setText(report.getData());
				showReport(report);
			}
		});
	}

	private void showReport(Report report) {
		String sessionId = globalData.getSessionId();
		if (reportType == 1) {
			execute(new GetReportGraphTachoObject(sessionId, objectId, Integer.toString(report.getReportId()), "summary",
					report.getStartDate(), ""), new ReportAction<String>() {
				public void onSucces(String graphData) {
					showTacho(graphData);
				}
			});
		} else if (reportType == 2 || reportType == 4) {
			execute(new GetReportTrackStopsObject(sessionId, objectId, report.getReportId(), report.getStartDate(),
					report.getFinishDate(), reportType == 4 ? 1 : 0), new ReportAction<Track>() {
				public void onSucces(Track track) {
					globalData.setCurrentTrack(track);
					startActivity(new Intent(ReportsView.this, ReportMapView.class));
					// The report screen finishes itself, so Back from the map does not return to
					// it.
					finish();
				}
			});
		} else if (reportType == 3) {
			execute(new GetReportGraphFuelFEObject(sessionId, objectId, report.getReportId(), report.getStartDate(),
					report.getFinishDate()), new ReportAction<ArrayList<ReportFuelState>>() {
				public void onSucces(ArrayList<ReportFuelState> states) {
					showFuel(states);
				}
			});
		}
	}

	/** The readings are all but the last two states, which are the minimum and maximum. */
	private void showFuel(ArrayList<ReportFuelState> states) {
		// Example: 12 states give 10 graph points at x = 0 to 9 from states 0 to 9, and states 10
		// and 11 are left out.
		GraphViewData[] data = new GraphViewData[states.size() - 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = new GraphViewData(i, states.get(i).getFuelState());
		}
		LineGraphView graph = new LineGraphView(this, getString(R.string.report_fuel));
		graph.addSeries(new GraphViewSeries(data));
		reportContent.addView(graph, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, graphHeight()));
	}

	/**
	 * Tacho data {"drivers":[{"name","rest","available","work","drive"}]} in minutes: four bars of
	 * hours for each driver and a summary row.
	 */
	private void showTacho(String graphData) {
		// Example: a driver with rest 90 and drive 480 gives bars of 1.5 and 8.0 hours; bars are
		// indexed driver * 4 + activity, so the second driver's rest bar sits at x = 4.
		JsonArray drivers = JsonParser.parseString(graphData).getAsJsonObject().getAsJsonArray("drivers");
		ArrayList<TachoReport> reports = new ArrayList<TachoReport>();
		GraphViewData[] data = new GraphViewData[drivers.size() * 4];
		String[] activities = {"rest", "available", "work", "drive"};
		for (int i = 0; i < drivers.size(); i++) {
			JsonObject driver = drivers.get(i).getAsJsonObject();
			for (int j = 0; j < 4; j++) {
				data[i * 4 + j] = new GraphViewData(i * 4 + j, driver.get(activities[j]).getAsInt() / 60.0);
			}
			// The summary list keeps the raw minutes; only the graph bars are converted to hours.
			reports.add(new TachoReport(driver.get("name").getAsString(), driver.get("rest").getAsInt(),
					driver.get("available").getAsInt(), driver.get("work").getAsInt(), driver.get("drive").getAsInt()));
		}
		PartedBarGraphView graph = new PartedBarGraphView(this, getString(R.string.report_tacho));
		graph.addSeries(new GraphViewSeries(data));
		graph.setShowLegend(true);
		reportContent.addView(graph, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, graphHeight()));
		((ListView) findViewById(R.id.tachoSummaryList)).setAdapter(new HeaderListViewAdapter(this, reports));
	}

	private int graphHeight() {
		// 250 density-independent pixels turned into pixels; at density 2 this gives 500.
		return (int) (250 * getResources().getDisplayMetrics().density);
	}
}
