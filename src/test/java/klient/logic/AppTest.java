package klient.logic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import klient.logic.settings.Settings;
import klient.logic.view.LoginView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	/** Logs in from the login screen and returns the screen it opens. */
	protected static Intent logIn(String company, String login, String password) {
		LoginView loginView = start(LoginView.class);
		((EditText) loginView.findViewById(R.id.loginCompany)).setText(company);
		((EditText) loginView.findViewById(R.id.loginUser)).setText(login);
		((EditText) loginView.findViewById(R.id.loginPassword)).setText(password);
		loginView.findViewById(R.id.loginButton).performClick();
		waitFor(() -> shadowOf(loginView).peekNextStartedActivity() != null || org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(loginView).getNextStartedActivity();
	}
}
