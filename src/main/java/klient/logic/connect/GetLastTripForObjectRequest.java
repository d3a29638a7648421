/*
 * Fetches the points of an object's last trip and returns them as osmdroid GeoPoints in the order
 * the server lists them. makeRequest sends the session id and object id. getResponseObject reads
 * each child of the reply as one point.
 */
package klient.logic.connect;

import android.util.Log;

import java.util.ArrayList;

import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;
import org.osmdroid.util.GeoPoint;

/**
 * Connects to the server and returns the points of the last trip of an object
 */
public class GetLastTripForObjectRequest extends Connector<ArrayList<GeoPoint>> {

    private String sessionId;
    private String objectId;

    public GetLastTripForObjectRequest(String sessionId, String objectId) {
        super("getLastTripForObject");
        this.sessionId = sessionId;
        this.objectId = objectId;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectId);
        Log.i("appdebug","Request GetLastTripForObjectRequest");
    }

    @Override
    public ArrayList<GeoPoint> getResponseObject(SoapObject soapObject) {

        ArrayList<GeoPoint> pointList = new ArrayList<>();

        // Each child property is cast to a SoapObject that holds latitude and longitude. A reply
        // with no children yields an empty list rather than null.
        int count = soapObject.getPropertyCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                //parsing single SoapObject to the object
                SoapObject soapCarObject = (SoapObject) soapObject.getProperty(i);

                //tworzenie punktu geometrycznego
                GeoPoint point = new GeoPoint(
                        Tools.myGetPropertyDouble("latitude", soapCarObject),
                        Tools.myGetPropertyDouble("longitude", soapCarObject)
                );

                pointList.add(point);
            }
        }
        return pointList;
    }
}
