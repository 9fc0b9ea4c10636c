/*
 * Fetches the dealer commission structure from the server and draws it as a table. When the screen
 * loads, it builds an XML request of type FPSHOP_Dealers_Commission carrying the machine id,
 * mobile number and current date-time, converts it with formNormalRequest and formFinalRequest,
 * and posts it through ApiRequest. The callback accepts only the first successful response, stores
 * it in finalResponse and passes it to handleResponseJSONData. That method adds a bold header row,
 * then one row per entry of the "Commission" array. Failures show up as an alert, in some cases
 * with a toast as well.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DealerCommission extends BaseActivity {
    TableLayout tableLayout;
    /**
     * Stays empty until a successful response is handled. Once it is set, the callback ignores
     * every later response, so the callback builds the table at most once per activity instance.
     */
    String finalResponse="";

    @Override
    public void activityLoaded() {
        // Sends the request as soon as the screen loads. The response handler writes into
        // tableLayout, so findViews must already have assigned it.
        createFPSHOP_Dealers_CommissionReqAndSendToSwitch();
    }

    /**
     * Builds the request document, sets its type and appends three text-only child elements in
     * order: Machine_Id, Mobile_num and Date.
     */
    public void createFPSHOP_Dealers_CommissionReqAndSendToSwitch(){
        Document requestInXmlFormat = getFullyFormedDoc();
        TA.setAttribute("type","FPSHOP_Dealers_Commission");

        Element el = requestInXmlFormat.createElement("Machine_Id");
        el.appendChild(requestInXmlFormat.createTextNode(gv.getMachineId()));
        TA.appendChild(el);

        el = requestInXmlFormat.createElement("Mobile_num");
        el.appendChild(requestInXmlFormat.createTextNode(gv.getMobileNumber()));
        TA.appendChild(el);

        el = requestInXmlFormat.createElement("Date");
        el.appendChild(requestInXmlFormat.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(el);

        // ApiRequest receives both the value from formFinalRequest and the plain request string it
        // was built from.
        String request = formNormalRequest(requestInXmlFormat);//forms normal string request
        String urlToPost = formFinalRequest(request);
        new ApiRequest(urlToPost, request,this ).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String req, int errors) {
                try {
                    // The response is parsed before anything else, so a reply that is not JSON
                    // goes straight to the catch block and shows the generic unavailable alert.
                    JSONObject jso =   new JSONObject(response);
                    if(finalResponse.equalsIgnoreCase("")) {
                        // errors equal to 0 is the success path. "Message" is read here too, so a
                        // success reply without that key throws before finalResponse is set and
                        // ends in the generic alert instead of a table.
                        if (errors == 0) {
                            String Message = jso.getString("Message");
                            finalResponse = response;
                            handleResponseJSONData(response);
                        } else {
                            // When the request reports errors, a fixed toast appears and the
                            // server's Message text is shown in the alert.
                            String Message = jso.getString("Message");
                            Toast.makeText(DealerCommission.this, "Data Not fetched from server..", Toast.LENGTH_LONG).show();
                            pop.showAlert(DealerCommission.this,getAppropriateLangText("oops"),Message);
                        }
                    }

                }catch (Exception e){
                    pop.showAlert(DealerCommission.this,getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                    Toast.makeText(DealerCommission.this, "Data Not fetched from server catched..", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public String pageTitle() {
        return  getAppropriateLangText("reportsOrCommissions") + " - "+ getAppropriateLangText("commissionStructure");
    }


    @Override
    public int getView() {
        return R.layout.commission_layout;
    }

    @Override
    public void findViews() {

        tableLayout=(TableLayout)findViewById(R.id.tableLayout);

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * The header row is added before the response is parsed, so a malformed response still leaves
     * the header on screen, followed by the alert from the catch block.
     */
    public void handleResponseJSONData(String response) {
        try {
            // Header row: five bold cells with 20 sp text and the table_cell_bg background, in the
            // order Sl.No, Service Type, Service Name, Commission, Periodicity. The row itself
            // gets bg_rectangle.
            TableRow innerRow = new TableRow(DealerCommission.this);
            TextView Name = new TextView(DealerCommission.this);
            Name.setText(" Sl.No ");
            Name.setGravity(Gravity.CENTER);
            Name.setTextColor(getResources().getColor(R.color.primary_text));
            Name.setTypeface(null, Typeface.BOLD);
            Name.setTextSize(20);
            setBackGround(R.drawable.table_cell_bg,Name,DealerCommission.this);
            innerRow.addView(Name);

            TextView mobileno = new TextView(DealerCommission.this);
            mobileno.setText(" Service Type ");
            mobileno.setGravity(Gravity.CENTER);
            mobileno.setTextColor(getResources().getColor(R.color.primary_text));
            mobileno.setTypeface(null, Typeface.BOLD);
            mobileno.setTextSize(20);
            setBackGround(R.drawable.table_cell_bg,mobileno,DealerCommission.this);
            innerRow.addView(mobileno);


            TextView loadAmount = new TextView(DealerCommission.this);
            loadAmount.setText(" Service Name ");
            loadAmount.setGravity(Gravity.CENTER);
            loadAmount.setTextColor(getResources().getColor(R.color.primary_text));
            loadAmount.setTypeface(null, Typeface.BOLD);
            loadAmount.setTextSize(20);
            setBackGround(R.drawable.table_cell_bg,loadAmount,DealerCommission.this);
            innerRow.addView(loadAmount);

            TextView transaction_type = new TextView(DealerCommission.this);
            transaction_type.setText(" Commission ");
            transaction_type.setGravity(Gravity.CENTER);
            transaction_type.setTextColor(getResources().getColor(R.color.primary_text));
            transaction_type.setTypeface(null, Typeface.BOLD);
            transaction_type.setTextSize(20);
            setBackGround(R.drawable.table_cell_bg,transaction_type,DealerCommission.this);
            innerRow.addView(transaction_type);


            TextView profitAmount = new TextView(DealerCommission.this);
            profitAmount.setText(" Periodicity of Commission ");
            profitAmount.setGravity(Gravity.CENTER);
            profitAmount.setTextColor(getResources().getColor(R.color.primary_text));
            profitAmount.setTypeface(null, Typeface.BOLD);
            profitAmount.setTextSize(20);
            setBackGround(R.drawable.table_cell_bg,profitAmount,DealerCommission.this);
            innerRow.addView(profitAmount);

            setBackGround(R.drawable.bg_rectangle,innerRow,DealerCommission.this);

            tableLayout.addView(innerRow);

            // Throws when "Commission" is missing or is not an array. The catch below turns that
            // into the generic alert, with only the header row drawn.
            JSONObject jso = new JSONObject(response);
            JSONArray reportarray = jso.getJSONArray("Commission");

            for (int i = 0; i < reportarray.length(); i++) {

                JSONObject OBJ = (JSONObject)reportarray.get(i);

                // Serial numbers start at 1, so the entry at index 0 shows "1" and the entry at
                // index 4 shows "5".
                int slno=i+1;
                String slNo = slno + "";
                // Every entry must carry all five keys, ResponsibleforCommission included.
                // getString throws when a key is missing, which ends the loop and shows an alert. Rows added
                // before that entry remain on screen.
                String ServiceType = OBJ.getString("ServiceType");
                String ServiceName = OBJ.getString("ServiceName");
                String Commision = OBJ.getString("CommisionperTransaction");
                String PeriodofCommissionCredit= OBJ.getString("PeriodofCommissionCredit");
                String ResponsibleforCommission= OBJ.getString("ResponsibleforCommission");
                // Each data row gets table_row_bg. Every cell in it then gets table_cell_bg, 19 sp
                // black centred text and 5 px padding on all sides.
                innerRow = new TableRow(DealerCommission.this);
                innerRow.setBackgroundResource(R.drawable.table_row_bg);

                TextView innerRow_slno = new TextView(DealerCommission.this);
                innerRow_slno.setText(slNo);
                innerRow_slno.setTextSize(19);
                innerRow_slno.setTextColor(Color.BLACK);
                innerRow_slno.setGravity(Gravity.CENTER);
                innerRow_slno.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg,innerRow_slno,DealerCommission.this);

                innerRow.addView(innerRow_slno);


                TextView innerRow_mobile_num = new TextView(DealerCommission.this);
                innerRow_mobile_num.setText(ServiceType);
                innerRow_mobile_num.setTextSize(19);
                innerRow_mobile_num.setTextColor(Color.BLACK);
                innerRow_mobile_num.setGravity(Gravity.CENTER);
                innerRow_mobile_num.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg,innerRow_mobile_num,DealerCommission.this);

                innerRow.addView(innerRow_mobile_num);


                TextView innerRow_load_amount = new TextView(DealerCommission.this);
                innerRow_load_amount.setText(ServiceName);
                innerRow_load_amount.setTextSize(19);
                innerRow_load_amount.setTextColor(Color.BLACK);
                innerRow_load_amount.setGravity(Gravity.CENTER);
                innerRow_load_amount.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg,innerRow_load_amount,DealerCommission.this);
                innerRow.addView(innerRow_load_amount);




                // The fourth column shows CommisionperTransaction and the fifth shows
                // PeriodofCommissionCredit, matching the Commission and Periodicity header cells.
                TextView innerRow_transaction_type = new TextView(DealerCommission.this);
                innerRow_transaction_type.setText(Commision);
                innerRow_transaction_type.setTextSize(19);
                innerRow_transaction_type.setTextColor(Color.BLACK);
                innerRow_transaction_type.setGravity(Gravity.CENTER);
                innerRow_transaction_type.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg,innerRow_transaction_type,DealerCommission.this);
                innerRow.addView(innerRow_transaction_type);

                TextView innerRow_refundAmount = new TextView(DealerCommission.this);
                innerRow_refundAmount.setText(PeriodofCommissionCredit);
                innerRow_refundAmount.setTextSize(19);
                innerRow_refundAmount.setTextColor(Color.BLACK);
                innerRow_refundAmount.setGravity(Gravity.CENTER);
                innerRow_refundAmount.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg,innerRow_refundAmount,DealerCommission.this);


                innerRow.addView(innerRow_refundAmount);

                // The row is attached only after all five of its cells are added, so no partly
                // filled row reaches the table.
                tableLayout.addView(innerRow);
            }

        }catch (Exception e){
            pop.showAlert(DealerCommission.this,getAppropriateLangText("oops"),
                    getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Applies a drawable resource, resolved through ContextCompat, as a view's background. Below
     * API 16 it uses setBackgroundDrawable, because setBackground was added in API 16. The NewApi
     * suppression covers that newer call.
     */
    @SuppressLint("NewApi")
    public void setBackGround(int id,View rectangle,Context context){
        int sdk = Build.VERSION.SDK_INT;
        Drawable backgroundReceivedAmout = ContextCompat.getDrawable(context, id);
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            rectangle.setBackgroundDrawable(backgroundReceivedAmout);
        } else {
            rectangle.setBackground(backgroundReceivedAmout);
        }
    }
}
