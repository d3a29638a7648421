package klient.logic.connect;

import java.util.LinkedHashMap;

import klient.logic.data.CarObject;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns the objects of one group ("0" for all objects)
 */
public class GetObjectsRequest extends Connector<LinkedHashMap<String, CarObject>> {

    private String sessionId;
    private String groupId;

    public GetObjectsRequest(String sessionId, String groupId) {
        super("getObjects");
        this.sessionId = sessionId;
        this.groupId = groupId;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("groupId", groupId);
    }

    @Override
    public LinkedHashMap<String, CarObject> getResponseObject(SoapObject soapObject) {
        // The objects come in the same form as the favourites.
        return new GetObjectsFavoriteRequest(sessionId, null, null).getResponseObject(soapObject);
    }
}
