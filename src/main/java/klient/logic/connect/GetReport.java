/*
 * Fetches an already generated report by id and wraps its data and part fields in a Report. The
 * start and finish dates given to the constructor are not sent to the server; they are only
 * attached to the resulting Report.
 */
package klient.logic.connect;

import android.util.Log;

import klient.logic.data.report.Report;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns the given report
 */
public class GetReport extends Connector<Report> {

    private String sessionId;
    private String startDate;
    private String finishDate;
    private int reportId;

    public GetReport(String sessionId, int reportId, String startDate, String finishDate) {
        super("getReport");
        this.sessionId = sessionId;
        this.reportId = reportId;
        this.startDate = startDate;
        this.finishDate = finishDate;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("reportId", reportId);
        Log.i("appdebug", "Request GetReport");
    }

    @Override
    public Report getResponseObject(SoapObject soapObject) {

        // A null reply yields a Report from the no-argument constructor instead of null, so
        // callers always get an object.
        Report report = new Report();

        if(soapObject != null) {
             report = new Report(
                    Tools.myGetPropertyInt("report_id", soapObject),
                    Tools.myGetProperty("report_data", soapObject),
                     Tools.myGetProperty("report_part", soapObject),
                     startDate, finishDate
            );
        }

        return report;
    }


}
