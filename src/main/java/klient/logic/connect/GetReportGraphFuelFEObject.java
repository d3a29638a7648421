/*
 * Requests fuel graph data for an object and report over a time range. It then parses the JSON
 * string in report_graph_data into a list of timed fuel readings. The readings come in index
 * order, followed by two extra entries: the minimum fuel value, then the maximum. Callers must
 * therefore treat the last two items as bounds rather than readings.
 */
package klient.logic.connect;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import klient.logic.data.report.ReportFuelState;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns fuel graph to object
 */
public class GetReportGraphFuelFEObject extends Connector<ArrayList<ReportFuelState>> {

    private String sessionId, startTime, stopTime, reportId;

    
    public GetReportGraphFuelFEObject(String sessionId, String objectId, int reportId, String startTime, String stopTime) {
        super("getReportGraphFuelFEObject");
        this.sessionId = sessionId;
        objectNumber = objectId;
        // The numeric report id is stored as its decimal string and sent in that form.
        this.reportId = Integer.toString(reportId);
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("reportId", reportId);
        request.addProperty("startTime", startTime);
        request.addProperty("stopTime", stopTime);
        Log.i("appdebug","Request GetReportGraphFuelFEObject");
    }

    @Override
    public ArrayList<ReportFuelState> getResponseObject(SoapObject soapObject) {
        JsonParser parser = new JsonParser();
        JsonObject graphData = (JsonObject) parser.parse(Tools.myGetProperty("report_graph_data", soapObject));

        //minimum and maximum states are appended after all the readings
        ArrayList<ReportFuelState> fuelStates = new ArrayList<>();
        ReportFuelState minState = new ReportFuelState();
        ReportFuelState maxState = new ReportFuelState();

        // Readings sit under "fuel" as an object keyed "0", "1" and so on. The loop stops at the
        // first missing key, so with keys "0", "1" and "3" only two readings are read.
        JsonObject fuelReadings = graphData.get("fuel").getAsJsonObject();

        for(int index = 0; fuelReadings.get(Integer.toString(index)) != null; index++) {
            JsonObject state = fuelReadings.get(Integer.toString(index)).getAsJsonObject();
            double fuel = state.get("f").getAsDouble();

            // The maximum is raised only by a reading above its current value, starting from
            // whatever ReportFuelState's no-argument constructor sets.
            if(maxState.getFuelState() < fuel) {
                maxState.setFuelState(fuel);
            }

            // The first reading sets the minimum; a later one replaces it only when lower.
            if((index == 0) || (minState.getFuelState() > fuel)) {
                // For readings 5.0, 3.0 and 8.0 the minimum goes 5.0, then 3.0, and stays 3.0.
                minState.setFuelState(fuel);
            }

            ReportFuelState stateObject = new ReportFuelState(state.get("t").getAsString(), fuel);
            fuelStates.add(stateObject);
        }

        // With no readings the two trailing entries are the unchanged default states, so the list
        // always has at least two items.
        fuelStates.add(minState);
        fuelStates.add(maxState);

        return fuelStates;
    }
}
