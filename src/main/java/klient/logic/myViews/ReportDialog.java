/*
 * Shows a dialog with four report buttons, and the dialog itself handles their clicks. Each button
 * opens ReportsView with the integer extra REPORT_TYPE: tachograph 1, track 2, fuel 3 and GPS
 * track 4. Before leaving, it dismisses the dialog and finishes the hosting activity, so Back does
 * not return to that activity.
 */
package klient.logic.myViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import klient.logic.R;
import klient.logic.view.ReportsView;

public class ReportDialog extends Dialog implements View.OnClickListener {

	private Button reportTachoButton;
	private Button reportTrackButton;
	private Button reportFuelButton;
	private Button reportTrackGpsButton;
	private Activity activity;

	public ReportDialog(Context context) {
		super(context);
		// The context must be an Activity, because onClick finishes it after starting the report
		// screen.
		this.activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getContext().getResources().getString(R.string.report_type));
		setContentView(R.layout.report_dialog);
		reportTrackButton = (Button) findViewById(R.id.reportTrackButton);
		reportTachoButton = (Button) findViewById(R.id.reportTachoButton);
		reportFuelButton = (Button) findViewById(R.id.reportFuelButton);
		reportTrackGpsButton = (Button) findViewById(R.id.reportTrackGpsButton);

		// All four buttons share this dialog as their listener; onClick tells them apart by view
		// id, and any other id does nothing.
		reportTachoButton.setOnClickListener(this);
		reportTrackButton.setOnClickListener(this);
		reportFuelButton.setOnClickListener(this);
		reportTrackGpsButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId()){
		case R.id.reportTrackButton: {
			i = new Intent(getContext(), ReportsView.class);
			// The dialog is dismissed before its activity finishes; a dialog still showing when
			// its activity is destroyed leaks its window.
			dismiss();
			// The type code passed for each button is fixed in its case: 2 here, 1 for tachograph,
			// 3 for fuel and 4 for GPS track.
			i.putExtra("REPORT_TYPE", 2);
			getContext().startActivity(i);
			activity.finish();
			break;
		}
		case R.id.reportTachoButton: {
			i = new Intent(getContext(), ReportsView.class);
			dismiss();
			i.putExtra("REPORT_TYPE", 1);
			getContext().startActivity(i);
			activity.finish();
			break;
		}
		case R.id.reportFuelButton: {
			i = new Intent(getContext(), ReportsView.class);
			dismiss();
			i.putExtra("REPORT_TYPE", 3);
			getContext().startActivity(i);
			activity.finish();
			break;
		}
		case R.id.reportTrackGpsButton: {
			i = new Intent(getContext(), ReportsView.class);
			dismiss();
			i.putExtra("REPORT_TYPE", 4);
			getContext().startActivity(i);
			activity.finish();
			break;
		}
		}
	}

}
