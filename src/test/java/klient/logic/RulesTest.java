/*
 * Builds answers by hand as SoapObjects and feeds them straight to the request classes'
 * getResponseObject, then reads the results back or draws them on a counting canvas. The cases are
 * fuel readings with a gap, a last position with and without its detail vectors, a track made only
 * of stops, and repeated drawing of the tacho bars.
 */
package klient.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jjoe64.graphview.GraphView.GraphViewData;

import java.util.ArrayList;
import java.util.Vector;

import klient.logic.connect.GetLastPositionForObjectRequest;
import klient.logic.connect.GetReportGraphFuelFEObject;
import klient.logic.connect.GetReportTrackStopsObject;
import klient.logic.data.report.ReportFuelState;
import klient.logic.myViews.PartedBarGraphView;
import klient.logic.view.ReportMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the answers' parsing and drawing that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Arguments alternate name and value, so answer("a", "1", "b", v) gives a SoapObject with
	 * properties a=1 then b=v, in that order.
	 */
	private static SoapObject answer(Object... namesAndValues) {
		SoapObject soapObject = new SoapObject("", "answer");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			soapObject.addProperty((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return soapObject;
	}

	@Test
	public void fuelReadingsStopAtTheFirstMissingIndexAndEndWithTheirMinimumAndMaximum() {
		ArrayList<ReportFuelState> states = new GetReportGraphFuelFEObject("s", "3", 1, "", "").getResponseObject(answer("report_graph_data",
				"{\"fuel\":{\"0\":{\"t\":\"a\",\"f\":30.5},\"1\":{\"t\":\"b\",\"f\":12},\"2\":{\"t\":\"c\",\"f\":41},\"4\":{\"t\":\"e\",\"f\":99}}}"));
		double[] fuel = new double[states.size()];
		for (int i = 0; i < fuel.length; i++) {
			fuel[i] = states.get(i).getFuelState();
		}
		// Indices 0, 1 and 2 are read and index 3 is missing, so 99 at index 4 is dropped; the
		// minimum 12 and maximum 41 of the three readings are then appended, giving five values.
		assertArrayEquals(new double[] {30.5, 12, 41, 12, 41}, fuel, 0);
	}

	@Test
	public void lastPositionWithoutItsInputDetailsIsNull() {
		GetLastPositionForObjectRequest request = new GetLastPositionForObjectRequest("s", "3");
		// With both detail vectors present the position is built and the spaces around Warsaw are
		// trimmed; the second answer lacks those vectors and yields null.
		assertEquals("Warsaw", request.getResponseObject(answer("alarms", "2;1", "revgeo", " Warsaw ", "phone_assistance", "",
				"last_status_1", "", "last_status_2", "", "inputs_details", new Vector<Object>(), "outputs_details", new Vector<Object>())).getRevgeo());
		assertNull(request.getResponseObject(answer("alarms", "2;1", "revgeo", "Warsaw", "phone_assistance", "",
				"last_status_1", "", "last_status_2", "")));
	}

	@Test
	public void trackWithStopsAloneDrawsOnlyTheStops() {
		// The track points are empty, and the two stop points are lat,lon pairs separated by a
		// semicolon.
		InfisData.getInstance().setCurrentTrack(new GetReportTrackStopsObject("s", "3", 1, "", "", 0)
				.getResponseObject(answer("tracks_points", "", "stops_points", "52.1,21.0;52.2,21.1")));
		ReportMapView map = Robolectric.buildActivity(ReportMapView.class).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// The map, built from the current track set above, draws no line and one marker for each
		// of the two stops.
		assertEquals(0, mapView.getOverlays().stream().filter(overlay -> overlay instanceof Polyline).count());
		assertEquals(2, mapView.getOverlays().stream().filter(overlay -> overlay instanceof Marker).count());
	}

	@Test
	public void tachoBarsAreTheSameOnEveryDraw() {
		// A one-element array lets the anonymous Canvas count its drawRect calls from inside the
		// override.
		final int[] bars = new int[1];
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				bars[0]++;
			}
		};
		GraphViewData[] values = {new GraphViewData(0, 0), new GraphViewData(0, 1), new GraphViewData(1, 1), new GraphViewData(1, 3)};
		PartedBarGraphView graph = new PartedBarGraphView(RuntimeEnvironment.getApplication(), "tacho");
		// The arguments follow drawSeries' order: width 400, height 300, border 20, minX 0, minY
		// 0, diffX 3, diffY 4 and horstart 0.
		graph.drawSeries(canvas, values, 400, 300, 20, 0, 0, 3, 4, 0);
		int firstDraw = bars[0];
		graph.drawSeries(canvas, values, 400, 300, 20, 0, 0, 3, 4, 0);
		// The four points give two bars on the first draw, and the second draw adds exactly two
		// more, so drawing again gives the same bars.
		assertEquals(2, firstDraw);
		assertEquals(2 * firstDraw, bars[0]);
	}
}
