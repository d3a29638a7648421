/*
 * Requests tachograph graph data for an object, report, graph type, day and driver card. It
 * returns the report_graph_data property as a raw string without parsing it. The six request
 * values are sent exactly as given to the constructor.
 */
package klient.logic.connect;

import android.util.Log;

import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns tacho graph to object
 */
public class GetReportGraphTachoObject extends Connector<String> {

    private static int MILLIS_IN_DAY = 86400000;
    private String sessionId, dayTime, reportId, graphType, driverCard;
    private String[] reportDays;

    public GetReportGraphTachoObject(String sessionId, String objectId, String reportId, String graphType, String dayTime, String driverCard) {
        super("getReportGraphTacho");
        this.sessionId = sessionId;
        // objectNumber is the inherited field that makeRequest sends as objectId.
        objectNumber = objectId;
        this.reportId = reportId;
        this.graphType = graphType;
        this.dayTime = dayTime;
        this.driverCard = driverCard;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("dayTime", dayTime);
        request.addProperty("reportId", reportId);
        request.addProperty("graphType", graphType);
        request.addProperty("driverCard", driverCard);
        Log.i("appdebug","Request GetReportGraphTachoObject");
    }

    @Override
    public String getResponseObject(SoapObject soapObject) {
        // No parsing or checking of the graph string happens here; that is left to the caller.
        return Tools.myGetProperty("report_graph_data", soapObject);
    }
}
