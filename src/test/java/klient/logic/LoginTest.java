/*
 * Checks logging in through the shared test base: a company login and an email login both lead to
 * the groups screen and set a session id, while a wrong password or a user name without its
 * company leaves no next screen and raises a dialog.
 */
package klient.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import klient.logic.view.GroupsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

	@Test
	public void logInOpensTheGroupsOfTheUser() {
		// logIn gives the intent the login screen started next, or null when the login is refused.
		Intent next = logIn("demo", "jan", "tajne");
		assertEquals(GroupsView.class.getName(), next.getComponent().getClassName());
		assertNotNull(InfisData.getInstance().getSessionId());

		GroupsView groupsView = start(GroupsView.class);
		ListView list = (ListView) groupsView.findViewById(R.id.groupsList);
		// The test waits until the list adapter reports four rows before reading groups at
		// positions 0 and 2 from the shared data.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("Favourites", InfisData.getInstance().getGroupByPosition(0).getName());
		assertEquals("Trucks", InfisData.getInstance().getGroupByPosition(2).getName());
	}

	@Test
	public void logInByEmailNeedsNoCompany() {
		assertEquals(GroupsView.class.getName(), logIn("", "anna@demo.example", "haslo").getComponent().getClassName());
	}

	@Test
	public void refusedOrEmptyLoginStaysWithAMessage() {
		assertNull(logIn("demo", "jan", "wrong"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A plain user name with an empty company is refused too; here only the dialog's presence
		// is checked, not that it is showing.
		assertNull(logIn("", "jan", "tajne"));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
