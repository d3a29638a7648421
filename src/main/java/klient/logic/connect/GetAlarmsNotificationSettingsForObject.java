/*
 * Builds the getAlarmsNotificationSettingsForObject request from the session id and the object id.
 * It reads the reply as a list of alarms, each with a name, an active flag and recipients grouped
 * by type. Every child of the reply is taken as one alarm, and every child of its recipients
 * element as one recipient.
 */
package klient.logic.connect;

import java.util.ArrayList;
import java.util.List;

import klient.logic.data.Alarm;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns the alarms of an object with their recipients
 */
public class GetAlarmsNotificationSettingsForObject extends Connector<List<Alarm>> {

    private String sessionId;

    public GetAlarmsNotificationSettingsForObject(String sessionId, String objectId) {
        super("getAlarmsNotificationSettingsForObject");
        this.sessionId = sessionId;
        // Kept in the inherited objectNumber field, which makeRequest sends under the name
        // objectId.
        objectNumber = objectId;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
    }

    @Override
    public List<Alarm> getResponseObject(SoapObject soapObject) {
        List<Alarm> alarms = new ArrayList<>();

        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            SoapObject soapAlarm = (SoapObject) soapObject.getProperty(i);
            Alarm alarm = new Alarm(Tools.myGetProperty("alarm_name", soapAlarm),
                    Tools.myGetPropertyInt("alarm_active", soapAlarm) > 0);
            SoapObject recipients = (SoapObject) soapAlarm.getProperty("recipients");
            for (int j = 0; j < recipients.getPropertyCount(); j++) {
                SoapObject recipient = (SoapObject) recipients.getProperty(j);
                // Recipients of the same type are added to one list in the order the reply gives
                // them.
                alarm.addRecipient(Tools.myGetProperty("recipient_type", recipient), Tools.myGetProperty("recipient_value", recipient));
            }
            alarms.add(alarm);
        }
        return alarms;
    }
}
