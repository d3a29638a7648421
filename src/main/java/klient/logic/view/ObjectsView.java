/*
 * Shows a swipeable pager of object groups backed by the shared InfisData singleton, with left and
 * right arrow images that step the current group and dim at either end. Unless login leads to
 * GroupsView, onCreate adds an all-objects group with id "0" and makes it current, then gives the
 * current group an error handler and opens the pager at the current group index. The current
 * group's refresh is paused in onPause and resumed in onResume. A missing current group in
 * onCreate or onResume logs out once per instance, guarded by loggedOut.
 */
package klient.logic.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.adapters.GroupsPagerAdapter;
import klient.logic.adapters.PageChangeListener;
import klient.logic.connect.ErrorHandler;
import klient.logic.data.Group;
import klient.logic.settings.DistributionSettings;

public class ObjectsView extends BottomMenuActivity {

	private InfisData globalData;
	private ErrorHandler error;
	/**
	 * Static, so it outlives this activity instance; each onCreate replaces it with a new adapter.
	 */
	private static GroupsPagerAdapter groupsPagerAdapter;

	private ViewPager viewPager;
	private PageChangeListener changeListener;
	private ImageView arrowLeft;
	private ImageView arrowRight;
	/**
	 * Keeps logout to one call per instance, even when both onCreate and onResume find no current
	 * group.
	 */
	private boolean loggedOut = false;
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release and consumed, closing the activity; any other key returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.objects_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		globalData = InfisData.getInstance();
		error = new ErrorHandler(this, getString(R.string.objects_download_error));

		if(DistributionSettings.LOGIN_INTENT != GroupsView.class) {
			Group allObjectsGroup = new Group("0", getString(R.string.allObjects));
			globalData.getGroupsList().put(allObjectsGroup.getId(), allObjectsGroup);
			globalData.setCurrentGroup(allObjectsGroup);
		}

		// No current group means the session state is gone, so log out once
		try {
			globalData.getCurrentGroup().setErrorHandler(error);
		} catch (NullPointerException npe) {
			if(!loggedOut) {
				logoutWithoutInfo();
				loggedOut = true;
			}
		}

		groupsPagerAdapter = new GroupsPagerAdapter(this);

		viewPager = (ViewPager) findViewById(R.id.swipingView);

		arrowLeft = (ImageView) findViewById(R.id.arrowLeft);
		arrowRight = (ImageView) findViewById(R.id.arrowRight);

		arrowLeft.setVisibility(View.VISIBLE);
		arrowRight.setVisibility(View.VISIBLE);

		if(globalData.getCurrentGroupIndex() == 0) {
			// Alpha 90 out of 255 dims an arrow that can't move further: left at index 0, right at
			// the last index (size-1), so with a single group both start dimmed.
			arrowLeft.setAlpha(90);
		}

		if(globalData.getCurrentGroupIndex() == globalData.getGroupsList().size()-1) {
			arrowRight.setAlpha(90);
		}

		arrowLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Steps left only when not already on the first group, then moves the pager to the
				// new index so the page and the shared state agree.
				if(globalData.getCurrentGroupIndex() > 0) {
					globalData.setCurrentGroupByNumber(globalData.getCurrentGroupIndex() - 1);
					viewPager.setCurrentItem(globalData.getCurrentGroupIndex());
				} 
				if(globalData.getCurrentGroupIndex() == 0) {
					arrowLeft.setAlpha(90);
				} else {
					arrowLeft.setAlpha(255);
				}
				// Landing on size-2 means the step came from the last group, so the right arrow is
				// restored; with 5 groups, a step from index 4 to 3 does this.
				if(globalData.getCurrentGroupIndex() == globalData.getGroupsList().size()-2) {
					arrowRight.setAlpha(255);
				}
			}
		});

		arrowRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(globalData.getCurrentGroupIndex() < globalData.getGroupsList().size()-1) {
					globalData.setCurrentGroupByNumber(globalData.getCurrentGroupIndex() + 1);
					viewPager.setCurrentItem(globalData.getCurrentGroupIndex());
				}
				if(globalData.getCurrentGroupIndex() == globalData.getGroupsList().size()-1) {
					arrowRight.setAlpha(90);
				} else {
					arrowRight.setAlpha(255);
				}
				// Landing on index 1 means the step came from the first group, so the left arrow
				// is restored.
				if(globalData.getCurrentGroupIndex() == 1) {
					arrowLeft.setAlpha(255);
				}
			}
		});

		changeListener = new PageChangeListener(ObjectsView.this, groupsPagerAdapter);

		viewPager.setAdapter(groupsPagerAdapter);
		viewPager.setOnPageChangeListener(changeListener);
		viewPager.setCurrentItem(globalData.getCurrentGroupIndex());
		// For index 0 the listener's onPageSelected is called directly, so the first page gets the
		// same handling as a page selected by swiping.
		if(globalData.getCurrentGroupIndex() == 0)
			changeListener.onPageSelected(0);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			globalData.getCurrentGroup().setRefreshPaused(true);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		setMenu();
		setGroupButtonClicked();
		setReportsButtonUnactive();

		if(globalData == null) {
			globalData = InfisData.getInstance();
		}
		try {
			globalData.getCurrentGroup().setRefreshPaused(false);
		} catch (NullPointerException npe) {
			if(!loggedOut) {
				logoutWithoutInfo();
				loggedOut = true;
			}
		}
	}

}
