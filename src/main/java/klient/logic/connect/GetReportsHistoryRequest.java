/*
 * Fetches the list of recently generated reports and turns each entry into a ReportHeader. For
 * each entry it reads the report type, the date range from report_params_main, and the first
 * object in its namelist. Entries without such an object are skipped, so the result can be shorter
 * than the reply. The textual report type is mapped to a small number that the header carries.
 */
package klient.logic.connect;

import android.util.Log;

import java.util.ArrayList;

import klient.logic.data.report.ReportHeader;
import klient.logic.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and returns last generated reports
 */
public class GetReportsHistoryRequest extends Connector<ArrayList<ReportHeader>> {

    private String sessionId;

    public GetReportsHistoryRequest(String sessionId) {
        super("getReportsHistory");
        this.sessionId = sessionId;
    }


    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        Log.i("appdebug","Request GetReportsHistoryRequest");
    }

    @Override
    public ArrayList<ReportHeader> getResponseObject(SoapObject soapObject) {

        ArrayList<ReportHeader> reportList = new ArrayList<>();

        // An empty reply returns an empty list.
        int count = soapObject.getPropertyCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                //parsing single SoapObject to the object
                SoapObject soapReport = (SoapObject) soapObject.getProperty(i);
                String reportType = Tools.myGetProperty("report_signature", soapReport);
                SoapObject reportParams = (SoapObject) soapReport.getProperty("report_params_main");
                String startDate = Tools.myGetProperty("startdate", reportParams);
                String stopDate = Tools.myGetProperty("stopdate", reportParams);

                // Both start null. If reading the first namelist element throws
                // ArrayIndexOutOfBoundsException, the check below skips the entry. Other
                // exceptions are not caught here.
                SoapObject reportObjects = null, reportObject = null;
                try {
                    reportObjects = (SoapObject) reportParams.getProperty("namelist");
                    // Only the first object is used, even when the namelist holds several.
                    reportObject = (SoapObject) reportObjects.getProperty(0);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                if ((reportObjects != null) && (reportObject != null)) {

                    int objectId = Tools.myGetPropertyInt("object_id", reportObject);
                    int reportSignature = 0;

                    // Types must match exactly, case included: report_track gives 2, report_tacho
                    // 1, report_fuelconsumption 3 and report_track_tacho_gps 4. Any other type
                    // keeps 0, and the header is still added.
                    if (reportType.compareTo("report_track") == 0) {
                        reportSignature = 2;
                    } else if (reportType.compareTo("report_tacho") == 0) {
                        reportSignature = 1;
                    } else if (reportType.compareTo("report_fuelconsumption") == 0) {
                        reportSignature = 3;
                    } else if (reportType.compareTo("report_track_tacho_gps") == 0) {
                        reportSignature = 4;
                    }

                    ReportHeader report = new ReportHeader(
                            reportSignature,
                            Tools.myGetPropertyInt("report_id", soapReport),
                            objectId,
                            Tools.myGetProperty("object_name", reportObject),
                            Tools.myGetProperty("object_additional_name", reportObject),
                            Tools.myGetPropertyInt("object_type", reportObject),
                            Tools.myGetProperty("report_name", soapReport),
                            Tools.myGetProperty("report_timestamp", soapReport), startDate, stopDate
                    );

                    reportList.add(report);
                }
            }
        }
        return reportList;
    }
}
