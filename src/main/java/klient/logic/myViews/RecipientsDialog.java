/*
 * Shows an untitled dialog that lists the recipients of one Alarm in an expandable list, filled by
 * a RecipientListAdapter built from the activity and the alarm.
 */
package klient.logic.myViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;

import klient.logic.R;
import klient.logic.adapters.RecipientListAdapter;
import klient.logic.data.Alarm;

public class RecipientsDialog extends Dialog {

	private Activity activity;
	private Alarm alarm;

	public RecipientsDialog(Context context, Alarm alarm) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.alarm = alarm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This request has to come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.alarm_recipients_dialog);

		ExpandableListView recipients = (ExpandableListView) findViewById(R.id.recipientList);

		RecipientListAdapter recipientsAdapter = new RecipientListAdapter(activity, alarm);

		recipients.setAdapter(recipientsAdapter);
	}
}
