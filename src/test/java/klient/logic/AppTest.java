package klient.logic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import klient.logic.settings.Settings;
import klient.logic.view.GroupsView;
import klient.logic.view.LoginView;
import klient.logic.view.ObjectView;
import klient.logic.view.ObjectsView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.SoapServer;

/**
 * Starts the stand-in server for each test and drives the app's screens as a user does.
 */
public abstract class AppTest {

	protected SoapServer server;

	@Before
	public void startServer() throws Exception {
		server = new SoapServer().start(0);
		Settings.SERVER_URL = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the UI thread until the condition holds, as the answers come from another thread. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
		return controller.setup().get();
	}

	/** A message dialog, not the progress of a download, is shown. */
	protected static boolean isMessageShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
	}

	/** Logs in from the login screen and returns the screen it opens. */
	protected static Intent logIn(String company, String login, String password) {
		ShadowDialog.reset();
		LoginView loginView = start(LoginView.class);
		((EditText) loginView.findViewById(R.id.loginCompany)).setText(company);
		((EditText) loginView.findViewById(R.id.loginUser)).setText(login);
		((EditText) loginView.findViewById(R.id.loginPassword)).setText(password);
		loginView.findViewById(R.id.loginButton).performClick();
		waitFor(() -> shadowOf(loginView).peekNextStartedActivity() != null || isMessageShown());
		return shadowOf(loginView).getNextStartedActivity();
	}

	/** Logs in as jan, opens the group at the position of the group list and waits for its objects. */
	protected static ObjectsView openGroup(int position) {
		logIn("demo", "jan", "tajne");
		GroupsView groupsView = start(GroupsView.class);
		ListView list = (ListView) groupsView.findViewById(R.id.groupsList);
		waitFor(() -> list.getAdapter().getCount() > position);
		list.getAdapter().getView(position, null, list).performClick();
		ObjectsView objectsView = start(ObjectsView.class, shadowOf(groupsView).getNextStartedActivity());
		waitFor(() -> InfisData.getInstance().getCurrentGroup().isDownloaded());
		return objectsView;
	}

	/** Opens the first object of the group at the position from its row and waits for its last position. */
	protected static ObjectView openObject(int groupPosition) {
		ObjectsView objectsView = openGroup(groupPosition);
		ListView list = new ListView(objectsView);
		InfisData.getInstance().getCurrentGroup().getObjectsAdapter().getView(0, null, list).performClick();
		ObjectView objectView = start(ObjectView.class, shadowOf(objectsView).getNextStartedActivity());
		waitFor(() -> InfisData.getInstance().getCurrentObject().getLastPositionForObject() != null);
		return objectView;
	}
}
