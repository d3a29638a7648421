/*
 * Loads the user's favourite objects by sending their ids as one comma-separated list. It returns
 * them as CarObjects keyed by object id, in reply order. Every returned car is assigned group
 * "-1", the key GetGroupsRequest uses for its favourites entry.
 */
package klient.logic.connect;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import klient.logic.InfisData;
import klient.logic.data.CarObject;
import klient.logic.data.GpsTimeDif;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns the favorite objects, placed in the favourites group
 */
public class GetObjectsFavoriteRequest extends Connector<LinkedHashMap<String, CarObject>> {

    private InfisData globalData;
    private String sessionId;
    /**
     * The list is only read, in makeRequest, and its order sets the order of the ids sent.
     */
    private ArrayList<Integer> favoriteObjects;


    public GetObjectsFavoriteRequest(String sessionId, Activity context, ArrayList<Integer> favoriteObjects) {
        super("getObjectsFavorite");
        this.sessionId = sessionId;
        globalData = InfisData.getInstance();
        this.favoriteObjects = favoriteObjects;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        StringBuilder sB = new StringBuilder();

        // The comma goes after every id except the last, so [12, 7, 30] becomes "12,7,30"; an
        // empty list sends an empty string.
        for(int i = 0; i < favoriteObjects.size(); i++) {
            sB.append(favoriteObjects.get(i));

            if(i + 1 != favoriteObjects.size()) {
                sB.append(",");
            }
        }

        request.addProperty("objects_list", sB.toString());
    }

    @Override
    public LinkedHashMap<String, CarObject> getResponseObject(SoapObject soapObject) {
        LinkedHashMap<String, CarObject> carList = new LinkedHashMap<>();

        // A null reply gives an empty map rather than an exception.
        if(soapObject != null) {
            int count = soapObject.getPropertyCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    //parsing single SoapObject to the object
                    SoapObject soapCarObject = (SoapObject) soapObject.getProperty(i);

                    GpsTimeDif gpsTimeDif = new GpsTimeDif(
                            Tools.myGetProperty("gps_time_dif", soapCarObject),
                            Tools.myGetPropertyInt("gps_time_error", soapCarObject) > 0,
                            Tools.myGetPropertyInt("gps_time_transparent", soapCarObject) > 0,
                            Tools.myGetProperty("record_gps_timestamp", soapCarObject)
                    );

                    // The loop index i is passed as the last argument, recording each item's
                    // position in the reply. speed is passed as text, followed by an empty string.
                    CarObject carObject = new CarObject(
                            objectNumber,
                            Tools.myGetProperty("object_id", soapCarObject),
                            Tools.myGetProperty("object_name", soapCarObject),
                            Tools.myGetProperty("object_additional_name", soapCarObject),
                            gpsTimeDif,
                            Tools.myGetProperty("speed", soapCarObject), "",
                            Tools.myGetProperty("icon_dynstate", soapCarObject),
                            Tools.myGetPropertyInt("object_type", soapCarObject),
                            i
                    );
                    carObject.setGroupId("-1");
                    // A repeated object_id replaces the earlier CarObject. LinkedHashMap keeps the
                    // first insertion position, so the entry stays in the earlier slot.
                    carList.put(carObject.getObjectId(), carObject);
                }
            }
        }
        return carList;
    }
}
