/*
 * Requests two kinds of report from the remote service at resource/report. Both public methods
 * build the same query string through addParameter: reportName first, then customer id, start
 * date, end date and requester email. sendReport also posts a JSON body built by
 * getJSONForSendReportPost from a comma-separated address list and two state filters, and returns
 * the response's List array as text. sendUserListReport posts with no body and returns nothing.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.ReportService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class ReportServiceRemote extends RemoteBase implements ReportService {

    public ReportServiceRemote(BssFactory factory, SettingProvider settings){
        super(factory, settings);
    }

    /**
     * Wraps the optional filters under the key "Report" as {"Report": {...}}. A null argument
     * leaves its key out, so three nulls give an empty inner object.
     */
    private JSONObject getJSONForSendReportPost(String emailAddresses, String subscriberState, String seatState) throws JSONException{
        JSONObject rw=JSONFactory.createJSONObject();
        JSONObject data=JSONFactory.createJSONObject();
        if(emailAddresses!=null){
            JSONArray emailArray=generateEmailJSONArray(emailAddresses);
            data.put("EmailAddressSet", emailArray);
        }
        if(subscriberState!=null){
            data.put("SubscriberState", subscriberState);
        }
        if(seatState!=null){
            data.put("SeatState", seatState);
        }
        return rw.put("Report",data);
    }

    private JSONArray generateEmailJSONArray(String emailAddresses) {
        JSONArray array=JSONFactory.createJSONArray();
        StringTokenizer token=new StringTokenizer(emailAddresses,",");
        while(token.hasMoreElements()){
            array.put(token.nextElement());
        }
        return array;
    }

    private StringBuilder addParameter(StringBuilder urlBuilder, String key, String value) throws BssCallException{
        try{
            if(value!=null && !value.equals("")){
                urlBuilder.append(key);
                String encodedValue=URLEncoder.encode(value, "utf-8");
                urlBuilder.append(encodedValue);
            }
            return urlBuilder;
        }
        catch(UnsupportedEncodingException e){
            throw new BssCallException("Unable to encode provided url to utf-8 format.", e);
        }
    }

    @Override
    public String sendReport(String customerId, String startDate, String endDate, String emailAddresses, String subscriberState, String seatState, String userEmail) throws BssCallException, JSONException, ConcurrentModificationException {

        String url=createUrl("resource/report");
        StringBuilder urlBuilder=new StringBuilder(url);

        urlBuilder=addParameter(urlBuilder, "?reportName=", "SubscriberProvisioningStatusReport");
        urlBuilder=addParameter(urlBuilder, "&customerid=", customerId);
        urlBuilder=addParameter(urlBuilder, "&startdate=", startDate);
        urlBuilder=addParameter(urlBuilder, "&enddate=", endDate);
        urlBuilder=addParameter(urlBuilder, "&emailadd=", userEmail);
        // The report's address list travels in the posted body. This is separate from userEmail,
        // which went into the query as emailadd.
        JSONObject json=getJSONForSendReportPost(emailAddresses, subscriberState, seatState);
        JsonPostEntity post=new JsonPostEntity(json.toString());

        JSONObject responseJson=executePostOperationForJSON(urlBuilder.toString(), "generateReportWithPostData", post);
        if(responseJson!=null){
            String reponseList = responseJson.getJSONArray("List").toString();
            // Cuts the first and last characters of the serialized array, so a bracketed form such
            // as ["r1","r2"] comes back as "r1","r2". A null response gives null.
            return reponseList.substring(1, reponseList.length()-1);
        }

        return null;
    }

    @Override
    public void sendUserListReport(String customerId, String startDate, String endDate, String userEmail) throws BssCallException, ConcurrentModificationException{
        String url=createUrl("resource/report");
        StringBuilder urlBuilder=new StringBuilder(url);

        urlBuilder=addParameter(urlBuilder, "?reportName=", "UserListReport");
        urlBuilder=addParameter(urlBuilder, "&customerid=", customerId);
        urlBuilder=addParameter(urlBuilder, "&startdate=", startDate);
        urlBuilder=addParameter(urlBuilder, "&enddate=", endDate);
        urlBuilder=addParameter(urlBuilder, "&emailadd=", userEmail);

        // Uses the same query as sendReport but with reportName UserListReport and the operation
        // name generateReport. The entity is null, so no body is sent and no reply is read.
        executePostOperation(urlBuilder.toString(), "generateReport", null);
    }
}
