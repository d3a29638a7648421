/*
 * Asks the server for the session's groups and turns the reply into a map keyed by group id.
 * makeRequest adds the session id to the request built by createNewRequest. getResponseObject puts
 * a local favourites entry first, then the server's groups in reply order.
 */
package klient.logic.connect;

import android.app.Activity;

import java.util.LinkedHashMap;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.data.Group;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns all groups
 */
public class GetGroupsRequest extends Connector<LinkedHashMap<String, Group>> {

    private String sessionId;
    private InfisData globalData;
    private Group group;
    private Activity context;

    public GetGroupsRequest(String sessionId, Activity context) {
        super("getGroups");
        this.sessionId = sessionId;
        globalData = InfisData.getInstance();
        this.context = context;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
    }

    @Override
    public LinkedHashMap<String,Group> getResponseObject(SoapObject soapObject) {
        LinkedHashMap<String , Group> groups = new LinkedHashMap<>();

        int count = soapObject.getPropertyCount();

        // The favourites entry under "-1" goes in first, so it leads the iteration order. It is
        // marked downloaded at once because no server call fills it. A server group whose id is
        // "-1" would replace its value but keep that first slot.
        groups.put("-1",new Group("-1",context.getResources().getString(R.string.favourites)));
        groups.get("-1").setDownloaded(true);

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                //parsing single SoapObject to the object
                SoapObject soapGroup = (SoapObject) soapObject.getProperty(i);
                group = new Group(Tools.myGetProperty("object_group_id", soapGroup), Tools.myGetProperty("object_group_name", soapGroup));
                groups.put(group.getId(), group);
            }
        }

        return groups;
    }
}
