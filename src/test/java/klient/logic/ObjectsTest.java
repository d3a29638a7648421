/*
 * Checks a group's object list: the objects of the group at position 1, the adapter's filter that
 * narrows them by name regardless of case, and the favourite toggle. Favourites are stored in the
 * default shared preferences under a key built from the user name, so after a second login the
 * first user's favourite is no longer one.
 */
package klient.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.ListView;

import klient.logic.adapters.ObjectsAdapter;
import klient.logic.data.Group;
import klient.logic.view.ObjectsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectsTest extends AppTest {

	@Test
	public void groupShowsItsObjectsAndTheFilterNarrowsThemByName() {
		openGroup(1);
		Group cars = InfisData.getInstance().getCurrentGroup();
		assertEquals("Cars", cars.getName());
		ObjectsAdapter adapter = cars.getObjectsAdapter();
		// The group at position 1 is Cars, with two objects, Car 1 first.
		assertEquals(2, adapter.getCount());
		assertEquals("Car 1", adapter.getItem(0).getObjectName());

		// Android filters off the calling thread and posts the result, so each count is awaited;
		// "car 2" finding "Car 2" shows case is ignored, and an empty query brings back both
		// objects.
		adapter.getFilter().filter("car 2");
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("Car 2", adapter.getItem(0).getObjectName());
		adapter.getFilter().filter("truck");
		waitFor(() -> adapter.getCount() == 0);
		adapter.getFilter().filter("");
		waitFor(() -> adapter.getCount() == 2);
	}

	@Test
	public void favouriteIsKeptForItsLoginOnly() {
		ObjectsView objectsView = openGroup(2);
		ObjectsAdapter adapter = InfisData.getInstance().getCurrentGroup().getObjectsAdapter();
		adapter.getView(0, null, new ListView(objectsView)).findViewById(R.id.inFavourites).performClick();
		assertTrue(InfisData.getInstance().isObjectInFavourites("15"));
		// The stored value is the object id alone, 15, under the key jan_FAVORITES.
		assertEquals("15", PreferenceManager.getDefaultSharedPreferences(objectsView).getString("jan_FAVORITES", null));

		// After the email user logs in, object 15 no longer counts as a favourite.
		logIn("", "anna@demo.example", "haslo");
		assertFalse(InfisData.getInstance().isObjectInFavourites("15"));

		openGroup(0);
		// the favourites group counts as downloaded before its objects arrive
		waitFor(() -> InfisData.getInstance().getCurrentGroup().size() == 1);
		assertEquals("Truck 1", InfisData.getInstance().getCurrentGroup().getObjectByNumber(0).getObjectName());

		// The row comes from the adapter made under jan's login, and toggling it again leaves
		// jan's key holding an empty string rather than removing it.
		adapter.getView(0, null, new ListView(objectsView)).findViewById(R.id.inFavourites).performClick();
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(objectsView).getString("jan_FAVORITES", null));
	}
}
