/*
 * Shows a dialog with three call rows: vehicle tracking station, assistance and alarm. readNumber
 * fills each row from a string resource of the form name:number and wires up the row's call
 * button. For the assistance row, a non-empty number from the car's last position replaces the
 * number from the resource. Pressing a call button opens the dialer through makeCall with the
 * number stored for that row. When the car and its last position are present, a header shows the
 * car's icon, its names and the age of its last GPS reading.
 */
package klient.logic.myViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.StringTokenizer;

import klient.logic.R;
import klient.logic.data.CarObject;
import klient.logic.tools.Tools;

public class EmergencyCallDialog extends Dialog {

	private Activity activity;
	/**
	 * This is the separator between the label and the number in the resource strings; for example,
	 * "Help:112" yields the label "Help" and the number "112".
	 */
	private final static String PHONE_DELIMITER = ":";
	private String alarmPhoneNumber;
	private String monitorPhoneNumber;
	private String assistancePhoneNumber;
	private CarObject car;
	
	public EmergencyCallDialog(Context context, CarObject carObject) {
		super(context);
		this.activity = (Activity) context;
		this.car = carObject;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emergency_call_dialog);

		Resources res = getContext().getResources();
		
		// Each returned number is kept in a field; the call button's listener reads that field
		// when it is clicked, not when it is registered.
		monitorPhoneNumber = readNumber(findViewById(R.id.emergency_call_monitor), res.getString(R.string.phone_vehicle_tracking_station));
		assistancePhoneNumber = readNumber(findViewById(R.id.emergency_call_assistance), res.getString(R.string.phone_assistance));
		alarmPhoneNumber = readNumber(findViewById(R.id.emergency_call_alarm), res.getString(R.string.phone_alarm));
		
		findViewById(R.id.alarmsButton).setVisibility(View.GONE);

		// Without a car or a last position, the header keeps the visibility set in the layout.
		if(car != null && car.getLastPositionForObject()!=null){		
			findViewById(R.id.emergency_call_header).setVisibility(View.VISIBLE);

			ImageView objectIcon = (ImageView) this.findViewById(R.id.listObjectIcon);
			// The icon is set only for a known type (not -1) with a non-null dynstate; otherwise
			// the ImageView keeps its image from the layout.
			if(car.getType() != -1 && car.getDynstate() !=null){
				Tools.setIconForObject(objectIcon, activity, car, true);
			}

			TextView textView = (TextView) this.findViewById(R.id.listObjectName);
			textView.setText(car.getObjectName());

			textView = (TextView) this.findViewById(R.id.listObjectAdditionalName);
			textView.setText(car.getObjectAdditionalName());

			textView = (TextView) this.findViewById(R.id.listObjectLastRead);
			textView.setText(car.getGpsTimeDif().getParsedString());
			// getGpsTimeDif supplies both the text and a colour resource id, which is resolved
			// here through res.getColor.
			textView.setTextColor(res.getColor(car.getGpsTimeDif().getColor()));
		}
	}

	/*
	 * Metoda, która rozdziela numery telefonów
	 */
	public String readNumber(View view, String numberString) {
		// StringTokenizer skips empty tokens and ignores anything after the second token. For
		// example, "A:1:2" gives the label "A" and the number "1", and a string without a second
		// token makes nextToken throw NoSuchElementException.
		String phoneNumber;
		StringTokenizer sT = new StringTokenizer(numberString, PHONE_DELIMITER);
		String name = sT.nextToken();
		
		// Numer assistance z ostatniej pozycji pojazdu ma pierwszeństwo przed numerem z zasobów
		if (view.getId() == R.id.emergency_call_assistance) {
			// When the position's number is used, the resource's number token is never read.
			if (car != null && car.getLastPositionForObject() != null && car.getLastPositionForObject().getAssistancePhoneNumber() != null &&
					!car.getLastPositionForObject().getAssistancePhoneNumber().equals("")) {
				phoneNumber = car.getLastPositionForObject().getAssistancePhoneNumber();
			}
			else {
				phoneNumber = sT.nextToken();
			}
		}
		else {
			phoneNumber = sT.nextToken();
		}

		// The view is the row container, so these lookups find the label, number and button inside
		// that row only.
		TextView nameView = (TextView) view.findViewById(R.id.emergency_call_name);
		TextView phoneNumberView = (TextView) view.findViewById(R.id.emergency_call_phone_number);

		Button callButton = (Button) view.findViewById(R.id.call_button);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The anonymous listener captures the row view and picks the number field by the
				// row id; a click on any other id does nothing.
				switch (view.getId()) {
					case R.id.emergency_call_monitor:
						if (monitorPhoneNumber != null)
							makeCall(monitorPhoneNumber);
						break;
					case R.id.emergency_call_assistance:
						if (assistancePhoneNumber != null)
							makeCall(assistancePhoneNumber);
						break;
					case R.id.emergency_call_alarm:
						if (alarmPhoneNumber != null)
							makeCall(alarmPhoneNumber);
						break;
				}
			}
		});

		nameView.setText(name);
		phoneNumberView.setText(phoneNumber);
		return phoneNumber;
	}

	/*
	 * Metoda która odpowiada za Intent który wykonuje poszczególne połączenia.
	 * Metoda uzywajaca akcji globalnej android.intent.action.DIAL
	 */
	public void makeCall(String callingNumber) {
		// Whitespace is removed only in this log line; the dial URI below uses the number
		// unchanged.
		System.out.println("CallingNumber " + callingNumber.replaceAll("\\s", ""));
		try {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// Any exception from startActivity is caught and ignored, so the dialog shows no
			// message.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callingNumber));
			getContext().startActivity(intent);
		} catch (Exception ex) {

		}
	}

}
