/*
 * Holds one vehicle's list data exactly as given to the constructor. As a Downloadable, it
 * re-reads its last position by object id using the current session's id. Each download result
 * replaces lastPositionForObject, which stays null until the first one arrives. The alarm list is
 * filled separately through setAlarmList.
 */
package klient.logic.data;

import java.util.List;

import klient.logic.InfisData;
import klient.logic.connect.Connector;
import klient.logic.connect.GetLastPositionForObjectRequest;

/**
 * A vehicle as listed; its last position is re-read while its page is shown.
 */
public class CarObject extends Downloadable<LastPositionForObject> {

	private String objectNumber;
	private String objectId;
	private String objectName;
	private String objectAdditionalName;
	private GpsTimeDif gpsTimeDif;
	private String speed;
	private String revgeo;
	private String dynstate;
	private int type;
	private int index;
	private String groupId;
	private LastPositionForObject lastPositionForObject;
	private List<Alarm> alarmList;

	public CarObject(String objectNumber, String objectId, String objectName, String objectAdditionalName,
			GpsTimeDif gpsTimeDif, String speed, String revgeo, String dynstate, int type, int index) {
		this.objectNumber = objectNumber;
		this.objectId = objectId;
		this.objectName = objectName;
		this.objectAdditionalName = objectAdditionalName;
		this.gpsTimeDif = gpsTimeDif;
		this.speed = speed;
		this.revgeo = revgeo;
		this.dynstate = dynstate;
		this.type = type;
		this.index = index;
	}

	@Override
	protected Connector<LastPositionForObject> createRequest() {
		// The session id is read again at each refresh, so a refresh made after newSession uses
		// the new session.
		return new GetLastPositionForObjectRequest(InfisData.getInstance().getSessionId(), objectId);
	}

	@Override
	protected void setDownloadedData(LastPositionForObject data) {
		// Replaced whole on every successful download, so readers always get the latest result.
		lastPositionForObject = data;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getObjectAdditionalName() {
		return objectAdditionalName;
	}

	public String getDynstate() {
		return dynstate;
	}

	public int getType() {
		return type;
	}

	public GpsTimeDif getGpsTimeDif() {
		return gpsTimeDif;
	}

	public LastPositionForObject getLastPositionForObject() {
		return lastPositionForObject;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * Stays null until setAlarmList is called.
	 */
	public List<Alarm> getAlarmList() {
		return alarmList;
	}

	public void setAlarmList(List<Alarm> alarmList) {
		this.alarmList = alarmList;
	}
}
