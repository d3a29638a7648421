/*
 * Requests the track and stop points of an object for a report and time range. It passes the
 * reply's tracks_points and stops_points strings unparsed into a Track. The tracksType number is
 * sent as given and is not interpreted here.
 */
package klient.logic.connect;

import android.util.Log;

import klient.logic.data.Track;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns track and stops points to object
 */
public class GetReportTrackStopsObject extends Connector<Track> {

    private String sessionId, startTime, finishTime;
    private int reportId, tracksType;

    public GetReportTrackStopsObject(String sessionId, String objectId, int reportId, String startTime, String finishTime, int tracksType) {
        super("getReportTracksStopsObject");
        this.sessionId = sessionId;
        // objectNumber is the inherited field that makeRequest sends as objectId.
        objectNumber = objectId;
        this.reportId = reportId;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.tracksType = tracksType;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("reportId", reportId);
        request.addProperty("startTime", startTime);
        request.addProperty("finishTime", finishTime);
        request.addProperty("tracksType", tracksType);
        Log.i("appdebug","Request GetReportTrackStopsObject");
    }

    @Override
    public Track getResponseObject(SoapObject soapObject) {

        // Unlike GetReport, a null reply gives a null Track, so callers need a null check.
        Track track = null;
        if(soapObject != null) {
            track = new Track(
                    Tools.myGetProperty("tracks_points", soapObject),
                    Tools.myGetProperty("stops_points", soapObject)
            );
        }
        return track;
    }
}
