/*
 * Binds each Alarm to a row built from the given layout resource, reusing recycled rows. A click
 * on a row's recipients button is passed to the listener together with that row's position and the
 * alarm's name. Apart from the item list that ArrayAdapter keeps, the adapter holds no state.
 */
package klient.logic.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import klient.logic.R;
import klient.logic.data.Alarm;
import klient.logic.view.OnReceipientsShowClickedListener;

/**
 * Rows of an object's alarms: a star lit when notices are sent, the name and a button that shows
 * the recipients.
 */
public class AlarmAdapter extends ArrayAdapter<Alarm> {

	private Activity context;
	private int resource;
	private OnReceipientsShowClickedListener listener;

	public AlarmAdapter(Activity context, int resource, List<Alarm> alarms, OnReceipientsShowClickedListener listener) {
		super(context, resource, alarms);
		this.context = context;
		this.resource = resource;
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = context.getLayoutInflater().inflate(resource, parent, false);
		}
		final Alarm alarm = getItem(position);

		ImageView star = (ImageView) rowView.findViewById(R.id.alarmStar);
		// The image is set again on every bind; the selected state marks an active alarm, and the
		// drawable decides how that looks.
		star.setImageResource(R.drawable.main_menu_favorite);
		star.setSelected(alarm.isActive());
		((TextView) rowView.findViewById(R.id.alarmName)).setText(alarm.getName());

		// A new click listener is set on every bind, so a recycled row reports the position and
		// alarm it shows now, not the ones it first showed.
		rowView.findViewById(R.id.alarmRecipientsButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onReceipientsShowClicked(position, alarm.getName());
			}
		});
		return rowView;
	}
}
