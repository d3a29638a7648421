/*
 * Shows, in a dialog, the alarm notification settings downloaded for one car object. The
 * constructor saves the car, the hosting activity and the recipients listener into static fields.
 * onCreate inflates the layout, finds the list and starts the download. On success the result is
 * stored on the car, and a message to the static showAlarms handler builds an AlarmAdapter and
 * attaches it to the list. On a SOAP fault, errorHandler shows an alert and the dialog is
 * dismissed. Because the fields are static, both handlers use the values of the dialog constructed
 * most recently.
 */
package klient.logic.myViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.List;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.adapters.AlarmAdapter;
import klient.logic.connect.ConnectAction;
import klient.logic.connect.ConnectExecutor;
import klient.logic.connect.GetAlarmsNotificationSettingsForObject;
import klient.logic.data.Alarm;
import klient.logic.data.CarObject;
import klient.logic.view.OnReceipientsShowClickedListener;

public class AlarmDialog extends Dialog {

	/**
	 * These static fields are shared by all instances. Each constructor overwrites them, and the
	 * static handlers read them.
	 */
	private static Activity activity;
	private static AlarmAdapter alarmAdapter;
	private static ListView alarmList;
	private static CarObject car;
	private static OnReceipientsShowClickedListener recipientsShowClickedListener;
	private InfisData globalData;

	public AlarmDialog(Context context, CarObject carObject, InfisData globalData) {
		super(context);
		car = carObject;
		// The context must be an Activity that also implements OnReceipientsShowClickedListener;
		// otherwise these casts throw ClassCastException.
		activity = (Activity) context;
		this.globalData = globalData;
		recipientsShowClickedListener = (OnReceipientsShowClickedListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_dialog);
		setTitle(R.string.alarm_star_info);

		alarmList = (ListView) findViewById(R.id.alarmList);
		// alarmList must be assigned before the download starts, because showAlarms sets its
		// adapter on this list.
		downloadAlarms();
	}

	public void downloadAlarms() {
		ConnectExecutor<List<Alarm>> connectExecutor = new ConnectExecutor<List<Alarm>>(new GetAlarmsNotificationSettingsForObject(globalData.getSessionId(),
				car.getObjectId()), null, new ConnectAction<List<Alarm>>() {
			@Override
			public void onSucces(List<Alarm> result) {
				// The list is stored on the car before the message is sent, because the showAlarms
				// handler reads it back through car.getAlarmList().
				car.setAlarmList(result);
				showAlarms.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(Exception e) {

			}

			@Override
			public void onSoapFault(Exception e) {
				// The alert goes through the handler's looper, and the dialog closes straight
				// away, so only the alert stays on screen.
				errorHandler.sendEmptyMessage(0);
				dismiss();
			}

		}, activity);
		connectExecutor.run();

	}

	// Show alarms error
	private static Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.alarm_download_error);
			builder.setNeutralButton(android.R.string.ok, null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	};

	// Show downloaded alarms
	private static Handler showAlarms = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			alarmAdapter = new AlarmAdapter(activity, R.layout.alarm_dialog_item, car.getAlarmList(), recipientsShowClickedListener);
			alarmList.setAdapter(alarmAdapter);
		}
	};
}
