/*
 * Asks the server to generate one report for an object over a window computed at request time. It
 * wraps the returned id, data and part, together with that window, in a Report. makeRequest sets
 * the startDate and finishDate fields that getResponseObject copies, so it must run first.
 */
package klient.logic.connect;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import klient.logic.data.report.Report;
import klient.logic.settings.Settings;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and generates a report for an object, from the start of the previous day until now
 */
public class MakeReport extends Connector<Report> {

    private String sessionId, startDate, finishDate;
    private int reportId;
    private static int MILLIS_IN_DAY = 86400000;

    public MakeReport(String sessionId, String objectId, int reportId) {
        super("makeReport");
        Log.i("appdebug","report which " + reportId);
        this.sessionId = sessionId;
        objectNumber = objectId;
        this.reportId = reportId;
    }

    @Override
    public void makeRequest() {
        // The 00:00 in the pattern is literal text, so the start is always midnight. Subtracting
        // one day first moves it to the previous calendar day in the device time zone: at 09:15
        // the window runs from yesterday 00:00 to today 09:15.
        SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // This local Date shadows the finishDate field, which is why the formatted string is
        // stored through this.finishDate.
        Date finishDate = new Date();
        createNewRequest();
        Log.i("appdebug", "start date: "+ (finishDate.getTime() - MILLIS_IN_DAY)  + " finish " + finishDate.getTime()
        );
        this.startDate = startDateFormat.format(finishDate.getTime() - MILLIS_IN_DAY);
        this.finishDate = dateFormat.format(finishDate.getTime());
        Log.i("appdebug", "make report start date: "+ startDate  + " finish date: " + finishDate);
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("startTime", startDate);
        request.addProperty("finishTime", this.finishDate);
        // reportId is 1-based: 1 selects REPORTS[0], while 0 or a value above the array length
        // throws ArrayIndexOutOfBoundsException.
        request.addProperty("reportSignature", Settings.REPORTS[reportId - 1]);
        Log.i("appdebug", "Request MakeReport");
    }

    @Override
    public Report getResponseObject(SoapObject soapObject) {

        // A null reply yields a default Report instead of null.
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
