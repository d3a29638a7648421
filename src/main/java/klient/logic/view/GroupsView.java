/*
 * Shows the user's groups. On create it downloads them with the session id, stores the ordered map
 * in InfisData and notifies the adapter. The adapter is built with no list of its own, so that
 * notification is what fills the rows. Each resume rebuilds the menu, highlights the groups button
 * and disables the reports button.
 */
package klient.logic.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import java.util.LinkedHashMap;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.adapters.GroupsAdapter;
import klient.logic.connect.ConnectAction;
import klient.logic.connect.ConnectExecutor;
import klient.logic.connect.ErrorHandler;
import klient.logic.connect.GetGroupsRequest;
import klient.logic.data.Group;

/**
 * The groups of the user, favourites first; a row opens the group's objects.
 */
public class GroupsView extends BottomMenuActivity {

	private GroupsAdapter groupsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.groups_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final InfisData globalData = InfisData.getInstance();
		final ErrorHandler error = new ErrorHandler(this, getString(R.string.groups_download_error));

		// The adapter is attached before the download, so the list is empty until the groups
		// arrive.
		groupsAdapter = new GroupsAdapter(this, 0);
		((ListView) findViewById(R.id.groupsList)).setAdapter(groupsAdapter);

		// A LinkedHashMap keeps the groups in the order they were inserted.
		new ConnectExecutor<LinkedHashMap<String, Group>>(new GetGroupsRequest(globalData.getSessionId(), this), null,
				new ConnectAction<LinkedHashMap<String, Group>>() {
			public void onSucces(LinkedHashMap<String, Group> result) {
				globalData.setGroupsList(result);
				groupsAdapter.notifyDataSetChanged();
			}

			public void onFailure(Exception e) {
				// On either kind of failure the download error is shown and the list stays as it
				// was.
				error.sendEmptyMessage(0);
			}

			public void onSoapFault(Exception e) {
				error.sendEmptyMessage(0);
			}
		}, this).run();
	}

	@Override
	public void onResume() {
		super.onResume();

		// setMenu runs first, because the marking calls that follow act on the same menu buttons.
		setMenu();
		setGroupButtonClicked();
		setReportsButtonUnactive();
		// The favourites star follows changes made on the other screens.
		groupsAdapter.notifyDataSetChanged();
	}
}
