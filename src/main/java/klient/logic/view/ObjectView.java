/*
 * Pages through the objects of the current group in a ViewPager, starting at the index stored in
 * InfisData. The arrow buttons step one page either way. The current object is refreshed only
 * while this screen is in front: paused in onPause and resumed in onResume. When there is no
 * current object, the screen logs out at once.
 */
package klient.logic.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.adapters.ObjectsPagerAdapter;
import klient.logic.adapters.PageChangeListenerObject;
import klient.logic.myViews.AlarmDialog;
import klient.logic.myViews.EmergencyCallDialog;
import klient.logic.myViews.RecipientsDialog;

/**
 * One object's details, swiped between the objects of the current group.
 */
public class ObjectView extends BottomMenuActivity implements OnReceipientsShowClickedListener {

	private InfisData globalData;
	private ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.object_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		globalData = InfisData.getInstance();
		if (globalData.getCurrentObject() == null) {
			// The return skips the pager setup; onPause and onResume still check for null because
			// this path leaves no object.
			logoutWithoutInfo();
			return;
		}

		ObjectsPagerAdapter objectsPagerAdapter = new ObjectsPagerAdapter(this);
		PageChangeListenerObject changeListener = new PageChangeListenerObject(this, objectsPagerAdapter);
		viewPager = (ViewPager) findViewById(R.id.swipingView);

		findViewById(R.id.arrowLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ViewPager clamps an out-of-range item, so the left arrow on the first page and
				// the right arrow on the last page leave the page unchanged.
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});
		findViewById(R.id.arrowRight).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});

		int index = globalData.getCurrentObjectIndex();
		// Adapter and listener are set before setCurrentItem, so moving to a stored index above 0
		// reaches the listener.
		viewPager.setAdapter(objectsPagerAdapter);
		viewPager.setOnPageChangeListener(changeListener);
		viewPager.setCurrentItem(index);
		// Page 0 is already shown, so no page change is fired for it.
		if (index <= 0)
			changeListener.onPageSelected(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Refreshing stops while the screen is hidden and restarts in onResume.
		if (globalData.getCurrentObject() != null)
			globalData.getCurrentObject().setRefreshPaused(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		setMenu();
		if (globalData.getCurrentObject() != null)
			globalData.getCurrentObject().setRefreshPaused(false);
	}

	/** The alarms button of the object's page. */
	public void showAlarms(View view) {
		new AlarmDialog(this, globalData.getCurrentObject(), globalData).show();
	}

	public void showEmergencyCall(View view) {
		new EmergencyCallDialog(this, globalData.getCurrentObject()).show();
	}

	@Override
	public void onReceipientsShowClicked(int listPosition, String title) {
		// listPosition indexes the current object's alarm list directly.
		new RecipientsDialog(this, globalData.getCurrentObject().getAlarmList().get(listPosition)).show();
	}
}
