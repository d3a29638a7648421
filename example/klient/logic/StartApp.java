// The README's start command: starts the stand-in SOAP server on this machine, points the app
// at it and opens the app's launcher screen under Robolectric, saving what it shows as
// target/screenshot.png.
package klient.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import klient.logic.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.SoapServer;

/**
 * Native graphics mode lets View.draw render real pixels into the Bitmap that becomes the
 * screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SoapServer server = new SoapServer().start(8080);
		// Set before the activity is built, because ConnectExecutor reads Settings.SERVER_URL on
		// every call the screen makes.
		Settings.SERVER_URL = server.getUrl();
		System.out.println("Stand-in SOAP server at " + server.getUrl());

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("klient.logic");
		// Queries the manifest for a MAIN/LAUNCHER activity in this package; get(0) throws if none
		// is declared and takes the first one if several are.
		String activity = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// before drawing.
		Activity screen = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class)).setup().get();

		View root = screen.getWindow().getDecorView();
		// A fixed 480 by 800 measure and layout makes the window fill a bitmap of the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, because FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Launcher screen " + activity + " saved as target/screenshot.png");
		server.stop();
	}
}
