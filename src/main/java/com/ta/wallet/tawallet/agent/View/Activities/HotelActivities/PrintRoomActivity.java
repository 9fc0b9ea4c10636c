/*
 * Shows the details of one hotel room booking and lets the user cancel it. The booking arrives as
 * a MyRoomBookings parcel in the launching intent. Once the views are bound, the details request
 * goes out at once, and its JSON reply is copied into a string map that setValues puts on screen.
 * The cancel button asks for confirmation and then sends a second request that uses the same
 * reference number. Both requests are built the same way, as an XML document whose TA element
 * carries a type attribute, and both read their reply through the length of the response code.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.Hotel.MyRoomBookings;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PrintRoomActivity extends BaseActivity {
    /**
     * Booking taken from the intent in findViews. Its reference number keys both requests, and its
     * amount, mobile and email are shown directly instead of coming from the reply.
     */
    MyRoomBookings myRoomBooking;
    TextView textViewHotelName, textViewHotelAddress, textViewHotelCityName, textViewCheckinDate, textViewPersonName, textCheckOutDate,
            textViewEmailId, textViewPhone, textViewAdults, textViewChild, textViewTaxFare,
            textViewRoomeFare, textViewDiscountFare, textViewTotalFare, textViewCancellationPloicy,
            textViewRefundRule;
    Button buttonCancel;
    /**
     * Filled only by a successful details reply. It holds the flattened fields of the reply's
     * Response, HotelDetail and first RoomDetails entries.
     */
    HashMap<String, String> hashMap;

    @Override
    public int getView() {
        return R.layout.activity_print_room;
    }

    @Override
    public String pageTitle() {
        return "Booking Details";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        // The parcel is read before the request below, because getBookingDetails and later
        // cancelRoomRequest dereference it.
        myRoomBooking=getIntent().getParcelableExtra("myRoomBooking");
        textViewHotelName=findViewById(R.id.textViewHotelName);
        textViewHotelAddress=findViewById(R.id.textViewHotelAddress);
        textViewHotelCityName=findViewById(R.id.textViewHotelCityName);
        textViewCheckinDate=findViewById(R.id.textViewCheckinDate);
        textViewPersonName=findViewById(R.id.textViewPersonName);
        textCheckOutDate= findViewById(R.id.textCheckOutDate);
        textViewEmailId=findViewById(R.id.textViewEmailId);
        textViewPhone=findViewById(R.id.textViewPhone);
        textViewAdults=findViewById(R.id.textViewAdults);
        textViewChild=findViewById(R.id.textViewChild);
        textViewTaxFare=findViewById(R.id.textViewTaxFare);
        textViewRoomeFare=findViewById(R.id.textViewRoomeFare);
        textViewDiscountFare=findViewById(R.id.textViewDiscountFare);
        textViewTotalFare=findViewById(R.id.textViewTotalFare);
        textViewCancellationPloicy=findViewById(R.id.textViewCancellationPloicy);
        textViewRefundRule=findViewById(R.id.textViewRefundRule);
        buttonCancel=findViewById(R.id.buttonCancel);
        // Sent last so that every TextView is already bound when the reply reaches setValues.
        getBookingDetails(myRoomBooking);
    }

    @Override
    public void intializeEditableFields() {
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(PrintRoomActivity.this,R.style.alert_dialog);
                pDialog.setTitleText("Are You Sure");
                pDialog.setContentText("You want to Cancel this Room?");
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                // Clearing the listener before setting a new one leaves only the dismiss handler
                // below in place.
                pDialog.setCancelClickListener(null);
                pDialog.setCancelClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.dismiss();

                            }
                        }
                );
                pDialog.setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.dismiss();
                                // The dialog is dismissed first, and only a confirmed choice sends
                                // the cancellation; choosing cancel just closes the dialog.
                                cancelRoomRequest();

                            }
                        }
                );
                pDialog.show();


            }
        });
    }


    /**
     * Expects every key written by the details callback. A missing key makes get return null, and
     * the toString or replace calls then throw; the callback's catch turns that into the generic
     * error dialog.
     */
    public void setValues(HashMap<String,String > hashMap)
    {
        textViewHotelName.setText(hashMap.get("HotelName").toString());
        textViewHotelAddress.setText(hashMap.get("HotelAddress").toString());
        textViewHotelCityName.setText(hashMap.get("CityName").toString());
        textViewCheckinDate.setText(hashMap.get("ArrivalDate"));
        textCheckOutDate.setText(hashMap.get("DepartureDate"));
        textViewEmailId.setText(myRoomBooking.getEmail_Id());
        textViewPhone.setText(myRoomBooking.getMobile());
        // Each "|" becomes a space and every "adt" marker is removed, so "A|B" is shown as "A B".
        textViewPersonName.setText(hashMap.get("Names").replace("|", " ").replace("adt",""));
        // The adult and child fields can hold several "~"-separated counts, which getNumbers adds
        // into one total, so "2~1" is shown as "3 Adults".
        textViewAdults.setText(getNumbers(hashMap.get("Adults"))+" Adults");
        textViewChild.setText(getNumbers(hashMap.get("Children"))+" Children");
        textViewTaxFare.setText("₹"+hashMap.get("ServicetaxTotal"));
        textViewRoomeFare.setText("₹"+hashMap.get("RoomTotal"));
        textViewDiscountFare.setText("₹"+hashMap.get("Discount"));
        // The total shown here is the booking's own amount from the intent, formatted by the
        // inherited formater, not the Fare value from the reply.
        textViewTotalFare.setText("₹"+formater.format(myRoomBooking.getAmount()));
        textViewCancellationPloicy.setText(hashMap.get("RoomCancellationPolicy"));
        textViewRefundRule.setText(hashMap.get("RefundRule"));

    }

    /**
     * Builds the details request of type HotelRoomBookingDetails, asking for the "Print" view of
     * the booking. If building the request throws, the stack trace is printed and no dialog
     * appears, so the screen keeps its empty fields.
     */
    public void getBookingDetails(MyRoomBookings myRoomBooking) {
        try {
            final Document doc = getFullyFormedDoc();
            // TA is not declared in this class. getFullyFormedDoc is called first, and every
            // element created below is appended to TA, so those elements end up in the document
            // that formNormalRequest serialises.
            TA.setAttribute("type", "HotelRoomBookingDetails");

            Element Machine_Id = doc.createElement("Machine_Id");
            Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(Machine_Id);

            Element Mobile_num = doc.createElement("Mobile_num");
            Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(Mobile_num);

            Element Session_Id = doc.createElement("Session_Id");
            Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);

            Element ReferenceNo = doc.createElement("ReferenceNo");
            ReferenceNo.appendChild(doc.createTextNode(myRoomBooking.getReferrenceNo()));
            TA.appendChild(ReferenceNo);

            Element type = doc.createElement("type");
            type.appendChild(doc.createTextNode("Print"));
            TA.appendChild(type);

            Element Fare = doc.createElement("Fare");
            Fare.appendChild(doc.createTextNode(String.valueOf(myRoomBooking.getAmount())));
            TA.appendChild(Fare);

            Element mobileNo = doc.createElement("mobileNo");
            mobileNo.appendChild(doc.createTextNode(myRoomBooking.getMobile()));
            TA.appendChild(mobileNo);

            Element emailId = doc.createElement("emailId");
            // A missing email becomes an empty element instead of a null text node.
            emailId.appendChild(doc.createTextNode((myRoomBooking.getEmail_Id()!=null?myRoomBooking.getEmail_Id():"")));
            TA.appendChild(emailId);

            String normalRequest = formNormalRequest(doc);
            // The plain request and the request derived from it by formFinalRequest are both
            // passed to ApiRequest.
            String finalRequest = formFinalRequest(normalRequest);

            new ApiRequest(finalRequest, normalRequest, PrintRoomActivity.this)
                    .setCallback(new ResponseCallback() {
                        @Override
                        public void processFinalResponse(String jsonString, String responseCode, int bnhkOpCode) {
                            try {
                                JSONObject JSON = new JSONObject(jsonString);

                                // Only a response code of exactly four characters is handled as
                                // success. Any other length shows the Message field from the
                                // reply's top level.
                                switch (responseCode.length()) {
                                    case 4: {
                                        JSONObject response=JSON.getJSONObject("Response");
                                        JSONArray roomDetails=response.getJSONArray("RoomDetails");
                                        // Only the first room entry is read, so its policy, refund
                                        // rule and fare lines stand for the whole booking. An
                                        // empty array throws here and ends in the generic error
                                        // dialog.
                                        JSONObject roomDetail=roomDetails.getJSONObject(0);
                                        JSONObject hotelDetail=response.getJSONObject("HotelDetail");
                                        hashMap=new HashMap<>();

                                        hashMap.put("HotelId",response.getString("HotelId"));
                                        hashMap.put("Fare",response.getString("Fare"));
                                        hashMap.put("BookingRefNo",response.getString("BookingRefNo"));
                                        hashMap.put("Status",response.getString("Status"));
                                        hashMap.put("Names",response.getString("Names"));
                                        hashMap.put("CityName",response.getString("CityName"));
                                        hashMap.put("ArrivalDate",response.getString("ArrivalDate"));
                                        hashMap.put("DepartureDate",response.getString("DepartureDate"));
                                        // Rooms is read as an int and stored as text so that the
                                        // map holds only strings.
                                        hashMap.put("Rooms",String.valueOf(response.getInt("Rooms")));
                                        hashMap.put("Adults",response.getString("Adults"));
                                        hashMap.put("Children",response.getString("Children"));

                                        hashMap.put("HotelName",hotelDetail.getString("HotelName"));
                                        hashMap.put("HotelAddress",hotelDetail.getString("HotelAddress"));

                                        hashMap.put("RoomCancellationPolicy",roomDetail.getString("RoomCancellationPolicy"));
                                        hashMap.put("RefundRule",roomDetail.getString("RefundRule"));
                                        hashMap.put("Inclusions",roomDetail.getString("Inclusions"));
                                        hashMap.put("RoomTotal",roomDetail.getString("RoomTotal"));
                                        hashMap.put("ServicetaxTotal",roomDetail.getString("ServicetaxTotal"));
                                        hashMap.put("Discount",roomDetail.getString("Discount"));


                                        setValues(hashMap);
                                    }
                                    break;
                                    default: {
                                        pop.showErrorDialog(PrintRoomActivity.this,pop.getLocalizedString("oops",PrintRoomActivity.this),JSON.getString("Message"),false);
                                    }
                                    break;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                pop.showErrorDialog(PrintRoomActivity.this,pop.getLocalizedString("oops",PrintRoomActivity.this),pop.getLocalizedString("requestNotProcessedTryAgain",PrintRoomActivity.this),false);
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Splits on "~" and adds each piece as an integer, so "1~2~1" gives "4". A piece that is not a
     * plain integer, such as an empty string, makes parseInt throw NumberFormatException.
     */
    public String getNumbers(String string)
    {
        String STRING[]=string.split("~");
        int sum=0;
        for(String str:STRING)
        {
            sum=sum+Integer.parseInt(str);
        }
        return sum+"";
    }


    /**
     * Sends a Cancel_HotelRoom request carrying only the device, session and booking reference
     * fields. It is reached only from the confirm button of the dialog.
     */
    public void cancelRoomRequest()
    {
        try {
            final Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "Cancel_HotelRoom");


            Element Machine_Id = doc.createElement("Machine_Id");
            Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(Machine_Id);

            Element Mobile_num = doc.createElement("Mobile_num");
            Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(Mobile_num);

            Element Session_Id = doc.createElement("Session_Id");
            Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);

            Element ReferenceNo = doc.createElement("ReferenceNo");
            ReferenceNo.appendChild(doc.createTextNode(myRoomBooking.getReferrenceNo()));
            TA.appendChild(ReferenceNo);

            String normalRequest = formNormalRequest(doc);
            String finalRequest = formFinalRequest(normalRequest);

            new ApiRequest(finalRequest, normalRequest, PrintRoomActivity.this)
                    .setCallback(new ResponseCallback() {
                        @Override
                        public void processFinalResponse(String jsonString, String responseCode, int bnhkOpCode) {
                            try {
                                JSONObject JSON = new JSONObject(jsonString);

                                switch (responseCode.length()) {
                                    case 4: {
                                        JSONObject response = JSON.getJSONObject("Response");
                                        // On success, the message inside Response is shown, while
                                        // the error branch reads Message from the top level of the
                                        // reply. The booking fields on screen are not reloaded
                                        // after a cancellation.
                                        pop.showSuccessDialog(PrintRoomActivity.this,"Success",response.getString("Message"),false);
                                    }
                                    break;
                                    default: {
                                        pop.showErrorDialog(PrintRoomActivity.this,pop.getLocalizedString("oops",PrintRoomActivity.this),JSON.getString("Message"),false);
                                    }
                                    break;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                pop.showErrorDialog(PrintRoomActivity.this,pop.getLocalizedString("oops",PrintRoomActivity.this),pop.getLocalizedString("requestNotProcessedTryAgain",PrintRoomActivity.this),false);
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
