package klient.logic.tools;

import android.app.Activity;
import android.widget.ImageView;

import klient.logic.data.AlarmsWarnings;
import klient.logic.data.CarObject;

import org.ksoap2.serialization.SoapObject;

/**
 * Readers of SOAP properties that tolerate missing values, and the object icon.
 */
public class Tools {

	/** The property as text, "" when it is absent. */
	public static String myGetProperty(String name, SoapObject soapObject) {
		try {
			return soapObject.getProperty(name).toString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The property as a number, -1 when it is absent or not a number. */
	public static int myGetPropertyInt(String name, SoapObject soapObject) {
		try {
			return Integer.parseInt(myGetProperty(name, soapObject).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The property as a number, 0 when it is absent or not a number. */
	public static double myGetPropertyDouble(String name, SoapObject soapObject) {
		try {
			return Double.parseDouble(myGetProperty(name, soapObject).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Splits "alarms;warnings", e.g. "2;1"; a missing or wrong count reads as 0. */
	public static AlarmsWarnings getAlarmsWarnings(String toParse) {
		String[] parts = toParse.split(";");
		return new AlarmsWarnings(parseCount(parts, 0), parseCount(parts, 1));
	}

	private static int parseCount(String[] parts, int index) {
		try {
			return Integer.parseInt(parts[index].trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * Icon by type (2 truck, else car) and dynamic state ("move" or stopped); small in lists,
	 * larger on the object's own page.
	 */
	public static void setIconForObject(ImageView icon, Activity context, CarObject car, boolean small) {
		String name = "object_" + (car.getType() == 2 ? "truck" : "car") + ("move".equals(car.getDynstate()) ? "_move" : "_stop");
		icon.setImageResource(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
		int size = (int) (context.getResources().getDisplayMetrics().density * (small ? 32 : 48));
		icon.getLayoutParams().width = size;
		icon.getLayoutParams().height = size;
	}
}
