/*
 * Fetches the latest state of one object and maps the reply's flat properties into a
 * LastPositionForObject. makeRequest sends the session id and the inherited objectNumber that the
 * constructor sets. getResponseObject first builds the alarm/warning and GPS-time parts, then
 * passes them with many scalar fields to one constructor call. createInputDetails turns the inputs
 * and outputs detail lists into per-item on/off records, each using its matching bit mask.
 */
package klient.logic.connect;

import java.util.ArrayList;
import java.util.Vector;

import klient.logic.data.AlarmsWarnings;
import klient.logic.data.GpsTimeDif;
import klient.logic.data.InputDetails;
import klient.logic.data.LastPositionForObject;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns the last information about object
 */
public class GetLastPositionForObjectRequest extends Connector<LastPositionForObject> {

    private String sessionId;

    public GetLastPositionForObjectRequest(String sessionId, String objectNumber) {
        super("getLastPositionForObject");
        this.sessionId = sessionId;
        this.objectNumber = objectNumber;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
    }

    @Override
    public LastPositionForObject getResponseObject(SoapObject soapObject) {

        LastPositionForObject lastPositionForObject = null;

        // The alarms and GPS-time parts are built outside the try block, so a runtime failure here
        // reaches the caller instead of producing a null result.
        AlarmsWarnings alarmsWarnings = Tools.getAlarmsWarnings(Tools.myGetProperty("alarms", soapObject));

        GpsTimeDif gpsTimeDif = new GpsTimeDif(Tools.myGetProperty("gps_time_dif", soapObject),
                Tools.myGetPropertyInt("gps_time_error", soapObject) > 0,
                Tools.myGetPropertyInt("gps_time_transparent", soapObject) > 0,
                Tools.myGetProperty("gps_time", soapObject));

        // Any RuntimeException while the fields are read is printed and the method returns null,
        // so callers must handle a null position. This includes a failed cast or a bad number
        // inside createInputDetails.
        try {
            // Negative inputs values are clamped to 0 before bit 0 is tested, so only an odd
            // non-negative mask sets that flag: inputs 5 gives true, while 4 or -1 gives false.
            // The three optional strings stay null when their property is absent rather than
            // becoming text.
            lastPositionForObject = new LastPositionForObject(
                    Tools.myGetPropertyInt("altitude", soapObject),
                    Tools.myGetPropertyInt("speed", soapObject),
                    Tools.myGetPropertyInt("rpm", soapObject),
                    Tools.myGetPropertyInt("gsm_signal", soapObject),
                    Tools.myGetPropertyInt("sat_used", soapObject),
                    alarmsWarnings.getAlarms(),
                    alarmsWarnings.getWarnings(),
                    Tools.myGetPropertyInt("fuel", soapObject),
                    Tools.myGetPropertyInt("tank_capacity", soapObject),
                    Tools.myGetPropertyDouble("voltage", soapObject),
                    Tools.myGetPropertyDouble("t1", soapObject),
                    Tools.myGetPropertyInt("engine", soapObject) > 0,
                    (Math.max(Tools.myGetPropertyInt("inputs", soapObject), 0) & 1) > 0,
                    Tools.myGetPropertyInt("tacho", soapObject),
                    Tools.myGetPropertyInt("tacho2", soapObject),
                    Tools.myGetPropertyDouble("latitude", soapObject),
                    Tools.myGetPropertyDouble("longitude", soapObject),
                    Tools.myGetProperty("revgeo", soapObject).trim(),
                    Tools.myGetPropertyDouble("totaldistance", soapObject),
                    Tools.myGetProperty("icon_dynstate", soapObject),
                    Tools.myGetPropertyInt("object_type", soapObject),
                    gpsTimeDif,
                    Tools.myGetPropertyInt("distance_type", soapObject),

                    soapObject.getProperty("phone_assistance") != null ?
                            soapObject.getPropertyAsString("phone_assistance") : null,
                    soapObject.getProperty("last_status_1") != null ?
                            soapObject.getPropertyAsString("last_status_1") : null,
                    soapObject.getProperty("last_status_2") != null ?
                            soapObject.getPropertyAsString("last_status_2") : null,
                    Tools.myGetPropertyInt("object_dashboard_icon", soapObject),
                    Tools.myGetPropertyInt("record_dashboard", soapObject),
                    createInputDetails(soapObject, "inputs", "inputs_details"),
                    createInputDetails(soapObject, "outputs", "outputs_details"),
                    Tools.myGetPropertyInt("outputs_steering", soapObject),
                    Tools.myGetPropertyDouble("avgfuel", soapObject));

        } catch (RuntimeException e) {
            e.printStackTrace();
        }


        return lastPositionForObject;
    }

    /**
     * Builds the details list; an item is on when all bits of its id are set in the state mask.
     */
    private ArrayList<InputDetails> createInputDetails(SoapObject soapObject, String behavior, String name) {
        // One record is produced per element of the details vector, in its order; the behavior
        // property supplies the on/off bit mask.
        ArrayList<InputDetails> arrayList = new ArrayList<>();

        int inputsOn = Tools.myGetPropertyInt(behavior, soapObject);
        // A mask of -1 is treated as no bits set, so every item with a nonzero id reads as off.
        if(inputsOn == -1) inputsOn = 0;

        // The property is cast straight to a Vector. A failed cast or read raises a
        // RuntimeException that getResponseObject's try block turns into a null result.
        Vector details = (Vector) soapObject.getProperty(name);

        for (int count = 0; count < details.size(); count++) {
            SoapObject p = (SoapObject) details.elementAt(count);
            // iId must parse as an int; a NumberFormatException is a RuntimeException and likewise
            // ends in a null result.
            int id = Integer.parseInt(p.getProperty("iId").toString());
            // Missing text properties become empty strings, so InputDetails never gets null for
            // these labels.
            String iNa = p.getProperty("iNa") == null ? "" : p.getProperty("iNa").toString();

            // Worked example: id 6 with mask 7 gives 6 & 7 = 6, equal to id, so on; with mask 5 it
            // gives 4, so off. An id of 0 always matches and yields status 1.
            int status = (id & inputsOn) == id ? 1 : 0;

            String iOn = p.getProperty("iOn") == null ? "" : p.getProperty("iOn").toString();
            String iOf = p.getProperty("iOf") == null ? "" : p.getProperty("iOf").toString();

            String iCn = p.getProperty("iCn") == null ? "" : p.getProperty("iCn").toString();
            String iCf = p.getProperty("iCf") == null ? "" : p.getProperty("iCf").toString();

            arrayList.add(new InputDetails(id, iNa, status, iOn, iOf, iCn, iCf));
        }

        return arrayList;
    }
}
