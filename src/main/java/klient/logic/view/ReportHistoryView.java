/*
 * Lists report headers from the shared InfisData report history, or shows an info dialog when that
 * history is empty. onResume refreshes the bottom menu, marking report history as the selected
 * button.
 */
package klient.logic.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.adapters.ReportHistoryListAdapter;
import klient.logic.data.report.ReportHeader;

public class ReportHistoryView extends BottomMenuActivity {
	
	private ListView reportHistoryList;
	private InfisData globalData;
	private ReportHistoryListAdapter reportHistoryAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.report_history_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		globalData = InfisData.getInstance();
		
		ArrayList<ReportHeader> reports = globalData.getReportHistoryList();
		
		// With no reports the adapter stays null, so the list below is given a null adapter and
		// shows nothing; the dialog's OK only dismisses it.
		if(reports.size() > 0) {
			reportHistoryAdapter = new ReportHistoryListAdapter(this, 0, globalData.getReportHistoryList());
		} else {
			new AlertDialog.Builder(this).setTitle("Info").setMessage(R.string.no_report_history).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// do nothing
				}
			}).show();
		}

		reportHistoryList = (ListView) findViewById(R.id.reportHistoryList);
		reportHistoryList.setAdapter(reportHistoryAdapter);

	}


	@Override
	public void onResume() {
		super.onResume();

		setMenu();
		setReportsButtonUnactive();
		setReportsHistoryButtonClicked();
	}


}
