/*
 * Sets up the shared bottom menu for every screen that extends this class. A subclass calls
 * setMenu from onResume, after setContentView, so the five menu buttons exist. It then marks its
 * own button with one of the set…Clicked methods. Shared state lives in the InfisData singleton:
 * the map and reports buttons read its current object when clicked, the history button stores the
 * downloaded list there before opening the history screen, and logout pauses refreshing and then
 * replaces the session.
 */
package klient.logic.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.connect.ConnectAction;
import klient.logic.connect.ConnectExecutor;
import klient.logic.connect.ErrorHandler;
import klient.logic.connect.GetReportsHistoryRequest;
import klient.logic.data.Group;
import klient.logic.data.report.ReportHeader;
import klient.logic.myViews.ReportDialog;
import klient.logic.settings.DistributionSettings;

/**
 * Base of the screens with the bottom menu: groups, map and reports of the current object,
 * report history and logout.
 */
public class BottomMenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The layout in use must contain all five menu buttons, because each findViewById result is
	 * used without a null check.
	 */
	public void setMenu() {
		final InfisData globalData = InfisData.getInstance();

		findViewById(R.id.menuGroupsButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(BottomMenuActivity.this, DistributionSettings.LOGIN_INTENT);
				// With CLEAR_TOP, a groups screen already in the back stack is brought forward and
				// the screens above it are closed, rather than a second copy being stacked.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		// The map and the reports need an object.
		findViewById(R.id.menuMapButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current object is read at click time, not when the menu is set, and the
				// click is silently ignored while there is none.
				if (globalData.getCurrentObject() != null) {
					startActivity(new Intent(BottomMenuActivity.this, LastTripMapView.class));
				}
			}
		});

		findViewById(R.id.menuReportsButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (globalData.getCurrentObject() != null) {
					new ReportDialog(BottomMenuActivity.this).show();
				}
			}
		});

		findViewById(R.id.menuReportsHistoryButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final ErrorHandler error = new ErrorHandler(BottomMenuActivity.this, getString(R.string.report_error));
				new ConnectExecutor<ArrayList<ReportHeader>>(new GetReportsHistoryRequest(globalData.getSessionId()), null,
						new ConnectAction<ArrayList<ReportHeader>>() {
					public void onSucces(ArrayList<ReportHeader> result) {
						// The list is stored before the history screen starts, so that screen
						// finds it in InfisData.
						globalData.setReportHistoryList(result);
						startActivity(new Intent(BottomMenuActivity.this, ReportHistoryView.class));
					}

					public void onFailure(Exception e) {
						// A failed connection and a SOAP fault both show the same report error,
						// and no screen is opened.
						error.sendEmptyMessage(0);
					}

					public void onSoapFault(Exception e) {
						error.sendEmptyMessage(0);
					}
				}, BottomMenuActivity.this).run();
			}
		});

		findViewById(R.id.menuLogoutButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Logout needs confirmation; Cancel has no listener, so the dialog simply closes
				// and nothing changes.
				new AlertDialog.Builder(BottomMenuActivity.this).setMessage(R.string.logout_question)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								logoutWithoutInfo();
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}

	public void setGroupButtonClicked() {
		findViewById(R.id.menuGroupsButton).setSelected(true);
	}

	public void setMapButtonClicked() {
		findViewById(R.id.menuMapButton).setSelected(true);
	}

	public void setReportsButtonClicked() {
		findViewById(R.id.menuReportsButton).setSelected(true);
	}

	public void setReportsButtonUnactive() {
		// Disabled rather than only unselected, so the reports dialog cannot be opened from a
		// screen that calls this.
		findViewById(R.id.menuReportsButton).setEnabled(false);
	}

	public void setReportsHistoryButtonClicked() {
		findViewById(R.id.menuReportsHistoryButton).setSelected(true);
	}

	/**
	 * Stops all downloads, forgets the session and goes back to the login screen.
	 */
	public void logoutWithoutInfo() {
		InfisData globalData = InfisData.getInstance();
		// Refreshing is paused on every group and on the current object before the session is
		// dropped, so no refresh carries on for the old login.
		for (Group group : globalData.getGroupsList().values()) {
			group.setRefreshPaused(true);
		}
		if (globalData.getCurrentObject() != null) {
			globalData.getCurrentObject().setRefreshPaused(true);
		}
		// Mirrors the login call newSession(sessionId, login, favourites): the id and login become
		// null and the favourites empty.
		InfisData.newSession(null, null, "");
		Intent i = new Intent(this, LoginView.class);
		// NEW_TASK together with CLEAR_TASK removes every screen of the task, so Back cannot
		// return to a screen of the ended session.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
}
