/*
 * Shows each saved ReportHeader as a two-line row, with the report and object names above the date
 * span. A tap on a row opens ReportsView with the extras that identify that report. The Activity
 * context is used both to inflate rows and to start the activity.
 */
package klient.logic.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import klient.logic.data.report.ReportHeader;
import klient.logic.view.ReportsView;

/**
 * Rows of the report history; a row opens its report again.
 */
public class ReportHistoryListAdapter extends ArrayAdapter<ReportHeader> {

	private Activity context;

	public ReportHistoryListAdapter(Activity context, int textViewResourceId, ArrayList<ReportHeader> reports) {
		super(context, textViewResourceId, reports);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = context.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final ReportHeader report = getItem(position);
		((TextView) rowView.findViewById(android.R.id.text1)).setText(report.getReportName() + ": " + report.getObjectName());
		((TextView) rowView.findViewById(android.R.id.text2)).setText(report.getStartDate() + " - " + report.getStopDate());

		// The listener is replaced on every bind, so a recycled row opens the report it currently
		// shows.
		rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, ReportsView.class);
				i.putExtra("REPORT_TYPE", report.getSignature());
				i.putExtra("REPORT_ID", report.getReportId());
				// The object id is put as a String, so it has to be read back with getStringExtra
				// and not as an int.
				i.putExtra("OBJECT_ID", Integer.toString(report.getObjectId()));
				i.putExtra("START", report.getStartDate());
				i.putExtra("FINISH", report.getStopDate());
				context.startActivity(i);
			}
		});
		return rowView;
	}
}
