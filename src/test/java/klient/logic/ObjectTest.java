/*
 * Drives the screen of one object opened through the base's openObject: the details of its last
 * position and the arrow to the next object, the alarm dialog and its recipients, the emergency
 * call that hands a number to the dialer, the map of the last trip, and logging out after
 * confirming. Each test reads what the views show or which intent the screen started, and
 * Robolectric's shadows supply the latest dialog and the next started activity. Values that appear
 * only after the screen opens are awaited with waitFor rather than read at once.
 */
package klient.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import klient.logic.view.LastTripMapView;
import klient.logic.view.LoginView;
import klient.logic.view.ObjectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ObjectTest extends AppTest {

	@Test
	public void detailsShowTheLastPositionAndSwipeToTheNextObject() {
		ObjectView objectView = openObject(2);
		// The address text is waited for before the name is read, so the screen has finished
		// filling its fields.
		waitFor(() -> "Gdansk, Dluga 5".equals(((TextView) objectView.findViewById(R.id.listObjectLocalization)).getText().toString()));
		assertEquals("Truck 1", ((TextView) objectView.findViewById(R.id.listObjectName)).getText().toString());

		objectView.findViewById(R.id.arrowRight).performClick();
		// The right arrow makes the next object current; the test waits until that object has a
		// last position, then expects Truck 2 after Truck 1 with its own address.
		waitFor(() -> InfisData.getInstance().getCurrentObject().getLastPositionForObject() != null);
		assertEquals("Truck 2", InfisData.getInstance().getCurrentObject().getObjectName());
		assertEquals("Wroclaw, Swidnicka 8", InfisData.getInstance().getCurrentObject().getLastPositionForObject().getRevgeo());
	}

	@Test
	public void alarmsListTheirRecipientsByType() {
		ObjectView objectView = openObject(2);
		// The alarm dialog is opened by calling showAlarms directly with null instead of clicking
		// a button.
		objectView.showAlarms(null);
		Dialog alarmDialog = ShadowDialog.getLatestDialog();
		ListView alarmList = (ListView) alarmDialog.findViewById(R.id.alarmList);
		waitFor(() -> alarmList.getAdapter() != null);
		ListAdapter alarms = alarmList.getAdapter();
		assertEquals(3, alarms.getCount());
		// getView builds the first alarm's row, and clicking its recipients button opens a second
		// dialog, which then becomes the latest dialog.
		alarms.getView(0, null, alarmList).findViewById(R.id.alarmRecipientsButton).performClick();

		Dialog recipientsDialog = ShadowDialog.getLatestDialog();
		ExpandableListAdapter recipients = ((android.widget.ExpandableListView) recipientsDialog.findViewById(R.id.recipientList)).getExpandableListAdapter();
		assertEquals(2, recipients.getGroupCount());
		// The address may be the first child of either recipient group, so both are joined and
		// searched; the joined text also serves as the failure message.
		assertTrue(recipients.getChild(0, 0) + " " + recipients.getChild(1, 0), (recipients.getChild(0, 0) + " " + recipients.getChild(1, 0)).contains("jan@demo.example"));
	}

	@Test
	public void emergencyCallOpensTheDialerWithTheObjectsAssistanceNumber() {
		ObjectView objectView = openObject(2);
		objectView.findViewById(R.id.emergencyCallButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("000 000 003", ((TextView) dialog.findViewById(R.id.emergency_call_assistance).findViewById(R.id.emergency_call_phone_number)).getText().toString());
		dialog.findViewById(R.id.emergency_call_assistance).findViewById(R.id.call_button).performClick();
		// No dialer really opens: the shadow records the started intent, which carries ACTION_DIAL
		// and a tel: URI holding the number exactly as shown, spaces included.
		Intent dial = shadowOf(objectView).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000 000 003", dial.getData().toString());
	}

	@Test
	public void mapShowsTheLastTripOfTheObject() {
		ObjectView objectView = openObject(1);
		objectView.findViewById(R.id.menuMapButton).performClick();
		// start builds the map screen from the intent the menu button started, as the system
		// would.
		LastTripMapView map = start(LastTripMapView.class, shadowOf(objectView).getNextStartedActivity());
		assertEquals("Warsaw, Marszalkowska 10", ((TextView) map.findViewById(R.id.revgeoView)).getText().toString());
		map.findViewById(R.id.lastRouteButton).performClick();
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// The route appears only after the last-route button, so the test waits until some
		// Polyline joins the map's overlays.
		waitFor(() -> mapView.getOverlays().stream().anyMatch(overlay -> overlay instanceof Polyline));
	}

	@Test
	public void logoutAfterAskingGoesBackToTheLogin() {
		ObjectView objectView = openObject(1);
		objectView.findViewById(R.id.menuLogoutButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper's pending tasks lets the work posted by the confirmation run
		// before the next activity, the cleared session and the finishing screen are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginView.class.getName(), shadowOf(objectView).getNextStartedActivity().getComponent().getClassName());
		assertNull(InfisData.getInstance().getSessionId());
		assertTrue(objectView.isFinishing());
	}
}
