/*
 * Runs each report from the object screen and checks what it draws: the tacho report's bar graph
 * and driver list, the fuel report's line graph, the two track reports that hand over to a map of
 * the track and its stops, and the history of made reports, which can reopen one. Every report
 * starts through makeReport, which leaves the object screen finishing and builds the report screen
 * from the intent it started. Track reports and the history pass on to further screens, which the
 * tests build from the next started intent once they have waited for it.
 */
package klient.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.LineGraphView;

import java.util.HashSet;
import java.util.Set;

import klient.logic.myViews.PartedBarGraphView;
import klient.logic.view.ObjectView;
import klient.logic.view.ReportHistoryView;
import klient.logic.view.ReportMapView;
import klient.logic.view.ReportsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTest {

	/** Chooses the report by its button in the report dialog of the object's screen. */
	private static ReportsView makeReport(Activity objectView, int button) {
		objectView.findViewById(R.id.menuReportsButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Choosing a report finishes the object screen, so the report screen does not stack on top
		// of it.
		assertTrue(objectView.isFinishing());
		return start(ReportsView.class, shadowOf(objectView).getNextStartedActivity());
	}

	@Test
	public void tachoReportShowsTheHoursOfEachDriver() {
		ReportsView reportsView = makeReport(openObject(2), R.id.reportTachoButton);
		ListView summary = (ListView) reportsView.findViewById(R.id.tachoSummaryList);
		waitFor(() -> summary.getAdapter() != null);
		// Once the summary has an adapter, the first child of the report content must be the tacho
		// bar graph.
		assertTrue(((LinearLayout) reportsView.findViewById(R.id.reportContent)).getChildAt(0) instanceof PartedBarGraphView);
		ListAdapter drivers = summary.getAdapter();
		// Names go into a set, so row order and repeated rows of one driver do not matter; exactly
		// these two drivers must appear.
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < drivers.getCount(); i++) {
			names.add(((TextView) drivers.getView(i, null, summary).findViewById(R.id.tachoDriverName)).getText().toString());
		}
		assertEquals(Set.of("Adam Nowak", "Ewa Kowalska"), names);
		assertTrue(((TextView) reportsView.findViewById(R.id.reportTitle)).getText().toString().contains("Truck 1"));
	}

	@Test
	public void fuelReportShowsALineGraph() {
		ReportsView reportsView = makeReport(openObject(1), R.id.reportFuelButton);
		LinearLayout content = (LinearLayout) reportsView.findViewById(R.id.reportContent);
		waitFor(() -> content.getChildCount() > 0);
		assertTrue(content.getChildAt(0) instanceof LineGraphView);
	}

	@Test
	public void trackReportsDrawTheTrackAndItsStopsOnTheMap() {
		// Both track buttons go through the same checks, and each pass opens the object screen
		// again.
		for (int button : new int[] {R.id.reportTrackButton, R.id.reportTrackGpsButton}) {
			ReportsView reportsView = makeReport(openObject(1), button);
			// A track report hands over to the map by starting another activity and finishing
			// itself, so the test waits for that intent before building the map from it.
			waitFor(() -> shadowOf(reportsView).peekNextStartedActivity() != null);
			assertTrue(reportsView.isFinishing());
			ReportMapView map = start(ReportMapView.class, shadowOf(reportsView).getNextStartedActivity());
			MapView mapView = (MapView) map.findViewById(R.id.mapView);
			long polylines = mapView.getOverlays().stream().filter(overlay -> overlay instanceof Polyline).count();
			long markers = mapView.getOverlays().stream().filter(overlay -> overlay instanceof Marker).count();
			assertEquals(1, polylines);
			// There must be one marker per stop point plus two more; markers > 2 then makes sure
			// the track has at least one stop.
			assertEquals(InfisData.getInstance().getCurrentTrack().getStopPoints().size() + 2, markers);
			assertTrue(markers > 2);
			// The report map hides the address line that the last-trip map fills.
			assertEquals(View.GONE, map.findViewById(R.id.revgeoView).getVisibility());
		}
	}

	@Test
	public void historyListsTheMadeReportsAndOpensThemAgain() {
		ObjectView objectView = openObject(1);
		ReportsView reportsView = makeReport(objectView, R.id.reportFuelButton);
		LinearLayout content = (LinearLayout) reportsView.findViewById(R.id.reportContent);
		waitFor(() -> content.getChildCount() > 0);

		reportsView.findViewById(R.id.menuReportsHistoryButton).performClick();
		waitFor(() -> shadowOf(reportsView).peekNextStartedActivity() != null);
		ReportHistoryView historyView = start(ReportHistoryView.class, shadowOf(reportsView).getNextStartedActivity());
		ListView list = (ListView) historyView.findViewById(R.id.reportHistoryList);
		// The fuel report made above is the only entry, and its row text ends with the object's
		// name.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().endsWith("Car 1"));
		row.performClick();

		Intent again = shadowOf(historyView).getNextStartedActivity();
		// The reopening intent carries the report type as an int extra, 3 for the fuel report
		// here, and the reopened screen must draw a line graph again.
		assertEquals(3, again.getIntExtra("REPORT_TYPE", 0));
		ReportsView reopened = start(ReportsView.class, again);
		LinearLayout reopenedContent = (LinearLayout) reopened.findViewById(R.id.reportContent);
		waitFor(() -> reopenedContent.getChildCount() > 0);
		assertTrue(reopenedContent.getChildAt(0) instanceof LineGraphView);
	}

	@Test
	public void emptyHistoryOnlyTellsThereIsNone() {
		ObjectView objectView = openObject(1);
		objectView.findViewById(R.id.menuReportsHistoryButton).performClick();
		waitFor(() -> shadowOf(objectView).peekNextStartedActivity() != null);
		ReportHistoryView historyView = start(ReportHistoryView.class, shadowOf(objectView).getNextStartedActivity());
		// With no reports made, the list gets no adapter at all and a message is shown instead.
		assertEquals(null, ((ListView) historyView.findViewById(R.id.reportHistoryList)).getAdapter());
		assertTrue(isMessageShown());
	}
}
