/*
 * Builds a read-only profile screen for the signed-in wallet user. activityLoaded copies each
 * profile value from the shared gv object into string fields. Along the way it puts "-" in place
 * of missing values, turns the KYC code into a label, keeps only the last four Aadhaar characters,
 * splits the nominee record and reformats two timestamps through pop. It then calls
 * showTableViewToUser, which appends one two-cell TableRow per field to the TableLayout that
 * findViews looked up, so findViews must have run first. Failures in either step are caught, and
 * the screen shows whatever was filled in up to that point.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telangana.twallet.epos.prod.R;

public class UserInfo extends BaseActivity {

    /**
     * Target container for the rows; it stays null until findViews assigns it, and
     * showTableViewToUser needs it non-null.
     */
    TableLayout tableLayout;
    /**
     * Display strings, one per table row, filled by activityLoaded and read by
     * showTableViewToUser; each starts empty, so a field that activityLoaded never reaches (for
     * example after an exception) is shown as a blank cell.
     */
    String UserName  = "";
    String UserMobileNumber  = "";
    String EmailId  = "";
    String AccountNumber  = "";
    String IFSCCode  = "";
    String MMID  = "";
    String KycStatus  = "";
    String AadhaarNumber  = "";
    /**
     * Only this masked tail, not AadhaarNumber, is shown on screen.
     */
    String AadhaarLastFourNum = "";
    /**
     * Raw nominee record as received; the three fields below are its parts after splitting.
     */
    String NomineeDetails  = "";
    String NomineeName = "";
    String NomineeAcNo = "";
    String NomineeIFSC = "";
    String RegistartionDate  = "";
    String LastLoginDetails  = "";
    String failureLoginAttempts = "";



    /**
     * Gives a view the drawable resource bg as its background, picking the setter by platform
     * level, because View.setBackground only exists from API 16 (Jelly Bean) on.
     */
    private void setBackGround(int bg, View view,Context context)
    {

        final int sdk = Build.VERSION.SDK_INT;
        final Drawable drawable = ContextCompat.getDrawable(context, bg);
        // Older platforms only have the deprecated setBackgroundDrawable, which takes the same
        // drawable.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
    @Override
    public int getView() {
        // Supplies the layout resource id for this screen; it must contain the TableLayout with id
        // tableLayout that findViews looks up.
        return R.layout.activity_user_info;
    }

    @Override
    public void activityLoaded() {

        try
        {
            // Each profile value follows the same pattern: a non-null value is copied as is, and
            // null becomes "-" so the cell is never blank.
            if(gv.getUserName()!=null)
            {

                UserName =  gv.getUserName();
            }
            else
            {
                UserName = "-";
            }

            if(gv.getMobileNumber() !=null)
            {
                UserMobileNumber = gv.getMobileNumber();
            }
            else
            {
                UserMobileNumber = "-";
            }

            // The null test and the copied value use two different getters, getEmail and
            // getEmailId.
            if(gv.getEmail()!=null)
            {
                EmailId = gv.getEmailId();
            }
            else
            {
                EmailId = "-";
            }
            if(gv.getAccountNumber()!=null)
            {
                AccountNumber = gv.getAccountNumber();
            }
            else
            {
                AccountNumber = "-";
            }
            // As with email, the check uses getIfsc while the value comes from getIfscCode.
            if(gv.getIfsc()!=null)
            {
             IFSCCode = gv.getIfscCode();
            }
            else
            {
                IFSCCode = "-";
            }
            if(gv.getMmid()!=null)
            {
                MMID = gv.getMmid();
            }
            else
            {
                MMID = "-";
            }
            // The code is compared case-insensitively: "0" gives Medium, "1" Full and "2" Low. Any
            // other non-null code leaves KycStatus unchanged from its previous value, which is the
            // empty string on first load.
            if(gv.getKycStatus()!=null)
            {
                if(gv.getKycStatus().equalsIgnoreCase("0"))
                {
                    KycStatus = "Medium Kyc";

                }
                else if(gv.getKycStatus().equalsIgnoreCase("1"))
                {
                    KycStatus = "Full Kyc";

                }

                if(gv.getKycStatus().equalsIgnoreCase("2"))
                {
                    KycStatus = "Low Kyc";

                }

            }
            else
            {
                KycStatus = "-";
            }




            // Only the trailing four characters are kept for display. A 12-character value ending
            // in "5678" yields "5678", shown later as "XXXXXXXX5678". A value of four characters
            // or fewer is kept whole, and null becomes "-", which shows as "XXXXXXXX-".
            if(gv.getAadhaarNumber()!=null)
            {
                AadhaarNumber = gv.getAadhaarNumber();

                String aadharNumber = gv.getAadhaarNumber();
                String fourDigits = "";

                if(aadharNumber.length()>4)
                {
                    fourDigits = aadharNumber.substring(aadharNumber.length() - 4);

                    AadhaarLastFourNum = fourDigits;
                }
                else
                {
                    AadhaarLastFourNum = aadharNumber;
                }
            }
            else
            {
                AadhaarLastFourNum = "-";
            }


            // The record is expected as three parts separated by "<br/>": name, account number and
            // IFSC. For example, "N<br/>A<br/>I" splits into N, A and I.
            if(gv.getNomineeDetails()!=null)
            {


                NomineeDetails = gv.getNomineeDetails();

                try
                {
                    // With fewer than three parts, indexing [1] or [2] throws, and the catch then
                    // sets all three parts to "-", including a name that was already read. Parts
                    // beyond the third are ignored.
                    String [] nomineeDetailsToShow = NomineeDetails.split("<br/>");
                    NomineeName = nomineeDetailsToShow[0];
                    NomineeAcNo = nomineeDetailsToShow[1];
                    NomineeIFSC = nomineeDetailsToShow[2];
                }
                catch (Exception ex)
                {
                    NomineeName = "-";
                    NomineeAcNo ="-";
                    NomineeIFSC = "-";
                    ex.printStackTrace();
                }


            }
            else
            {
                NomineeName = "-";
                NomineeAcNo ="-";
                NomineeIFSC = "-";

            }


            // Registration time is expected in ISO-like form with a 'T' separator and
            // milliseconds, and is rewritten as day-month-year with seconds. Any exception from
            // reformatDate, such as input in another pattern, gives "-" instead of showing the raw
            // string.
            if(gv.getRegistrationDate()!=null)
            {
                String date = gv.getRegistrationDate();

                try
                {
                    RegistartionDate = pop.reformatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss");
                }
                catch (Exception ex)
                {
                    RegistartionDate = "-";
                    ex.printStackTrace();
                }

            }
            else
            {
                RegistartionDate ="-";
            }


            // Same as registration but the input pattern uses a space instead of 'T' between date
            // and time. A value in the other layout fails here and shows "-".
            if(gv.getLastLoginDetails()!=null)
            {
                String date = gv.getLastLoginDetails();

                try
                {
                    LastLoginDetails = pop.reformatDate(date, "yyyy-MM-dd HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss");
                }
                catch (Exception ex)
                {
                    LastLoginDetails = "-";
                    ex.printStackTrace();
                }

            }
            else
            {
                LastLoginDetails = "-";
            }


            // Unlike the other fields, an empty string is also treated as missing and shown as
            // "-".
            if(gv.getFailureLoginAttempts()!=null && gv.getFailureLoginAttempts().length() > 0 )
            {

                failureLoginAttempts = gv.getFailureLoginAttempts();
            }
            else
            {
                failureLoginAttempts = "-";
            }



        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

  // Runs even when the try above failed, so the table always appears with whatever values were
  // set.
  showTableViewToUser();

    }

    @Override
    public String pageTitle() {
        // The title text is looked up by the key "userInfo", so it follows the app's selected
        // language.
        return  getAppropriateLangText("userInfo");
    }

    @Override
    public boolean isToolBarBackButton() {
        // Returning true asks the base screen to show a back button in the toolbar.
        return true;
    }

    @Override
    public void findViews() {

        // Must run before activityLoaded draws the table. If this lookup returns null, the first
        // addView in showTableViewToUser throws, and its empty catch leaves the screen with no
        // rows.
        tableLayout = (TableLayout) findViewById(R.id.tableLayout);
    }

    @Override
    public void intializeEditableFields() {

    }




    /**
     * Appends twelve rows in a fixed order: name, mobile, email, account, IFSC, MMID, KYC,
     * Aadhaar, nominee, registration, last login and failed attempts. Each row has a label cell
     * and a value cell with 12sp black left-aligned text, 5px padding and the cell background.
     * Rows are only added, never cleared, so calling this twice shows every row twice. Any
     * exception stops the remaining rows silently.
     */
    public void showTableViewToUser() {

        try {
            //To show User Name
            TableRow tableRow = new TableRow(this);
            // Each row gets the row background, and each TextView also gets the cell background
            // through setBackGround, so both layers are drawn.
            tableRow.setBackgroundResource(R.drawable.table_row_bg);


            TextView textView2 = new TextView(this);
            textView2.setText(" User Name " );
            textView2.setTextSize(12);
            textView2.setTextColor(Color.BLACK);
            textView2.setGravity(Gravity.LEFT);
            textView2.setPadding(5, 5, 5, 5);

            // Passing UserInfo.this as the Context resolves the drawable against this activity's
            // theme.
            setBackGround(R.drawable.table_cell_bg,textView2,UserInfo.this);
            tableRow.addView(textView2);
            TextView textView3 = new TextView(this);
            textView3.setText(UserName);
            textView3.setTextSize(12);
            textView3.setTextColor(Color.BLACK);
            textView3.setGravity(Gravity.LEFT);
            textView3.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView3,UserInfo.this);
            tableRow.addView(textView3);
            tableLayout.addView(tableRow);


            //To Show User Mobile Number
            TableRow tableRow1 = new TableRow(this);
            tableRow1.setBackgroundResource(R.drawable.table_row_bg);


            TextView textView22 = new TextView(this);
            textView22.setText(" User Mobile Number " );
            textView22.setTextSize(12);
            textView22.setTextColor(Color.BLACK);
            textView22.setGravity(Gravity.LEFT);
            textView22.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView22,UserInfo.this);
            tableRow1.addView(textView22);
            TextView textView33 = new TextView(this);
            textView33.setText(UserMobileNumber);
            textView33.setTextSize(12);
            textView33.setTextColor(Color.BLACK);
            textView33.setGravity(Gravity.LEFT);
            textView33.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView33,UserInfo.this);
            tableRow1.addView(textView33);
            tableLayout.addView(tableRow1);



            //To Show User's Email ID

            TableRow tableRow2 = new TableRow(this);
            tableRow2.setBackgroundResource(R.drawable.table_row_bg);


            TextView textView222 = new TextView(this);
            textView222.setText(" Email Id " );
            textView222.setTextSize(12);
            textView222.setTextColor(Color.BLACK);
            textView222.setGravity(Gravity.LEFT);
            textView222.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView222,UserInfo.this);
            tableRow2.addView(textView222);

            TextView textView333 = new TextView(this);
            textView333.setText(EmailId);
            textView333.setTextSize(12);
            textView333.setTextColor(Color.BLACK);
            textView333.setGravity(Gravity.LEFT);
            textView333.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView333,UserInfo.this);
            tableRow2.addView(textView333);
            tableLayout.addView(tableRow2);



            //To Show User's Account Number

            TableRow tableRow3 = new TableRow(this);
            tableRow3.setBackgroundResource(R.drawable.table_row_bg);


            TextView textView2222 = new TextView(this);
            textView2222.setText(" Account Number " );
            textView2222.setTextSize(12);
            textView2222.setTextColor(Color.BLACK);
            textView2222.setGravity(Gravity.LEFT);
            textView2222.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView2222,UserInfo.this);
            tableRow3.addView(textView2222);

            TextView textView3333 = new TextView(this);
            textView3333.setText(AccountNumber);
            textView3333.setTextSize(12);
            textView3333.setTextColor(Color.BLACK);
            textView3333.setGravity(Gravity.LEFT);
            textView3333.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView3333,UserInfo.this);
            tableRow3.addView(textView3333);
            tableLayout.addView(tableRow3);


            //To show User's IFSC Code

            final TableRow tableRow4 = new TableRow(this);
            tableRow4.setBackgroundResource(R.drawable.table_row_bg);

            TextView textView23 = new TextView(this);
            textView23.setText(" IFSC Code " );
            textView23.setTextSize(12);
            textView23.setTextColor(Color.BLACK);
            textView23.setGravity(Gravity.LEFT);
            textView23.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView23,UserInfo.this);
            tableRow4.addView(textView23);

            TextView textView34 = new TextView(this);
            textView34.setText(IFSCCode);
            textView34.setTextSize(12);
            textView34.setTextColor(Color.BLACK);
            textView34.setGravity(Gravity.LEFT);
            textView34.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView34,UserInfo.this);
            tableRow4.addView(textView34);
            tableLayout.addView(tableRow4);




            //TO show user's MMID
            final TableRow tableRow5 = new TableRow(this);
            tableRow5.setBackgroundResource(R.drawable.table_row_bg);

            TextView textView232 = new TextView(this);
            textView232.setText(" MMID " );
            textView232.setTextSize(12);
            textView232.setTextColor(Color.BLACK);
            textView232.setGravity(Gravity.LEFT);
            textView232.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView232,UserInfo.this);
            tableRow5.addView(textView232);

            TextView textView344 = new TextView(this);
            textView344.setText(MMID);
            textView344.setTextSize(12);
            textView344.setTextColor(Color.BLACK);
            textView344.setGravity(Gravity.LEFT);
            textView344.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView344,UserInfo.this);
            tableRow5.addView(textView344);
            tableLayout.addView(tableRow5);



            //To show User KYC Status

            final TableRow tableRow6 = new TableRow(this);
            tableRow6.setBackgroundResource(R.drawable.table_row_bg);

            TextView textView232Sub = new TextView(this);
            textView232Sub.setText(" KYC Status " );
            textView232Sub.setTextSize(12);
            textView232Sub.setTextColor(Color.BLACK);
            textView232Sub.setGravity(Gravity.LEFT);
            textView232Sub.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView232Sub,UserInfo.this);
            tableRow6.addView(textView232Sub);

            TextView textView344Sub = new TextView(this);
            textView344Sub.setText(KycStatus);
            textView344Sub.setTextSize(12);
            textView344Sub.setTextColor(Color.BLACK);
            textView344Sub.setGravity(Gravity.LEFT);
            textView344Sub.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView344Sub,UserInfo.this);
            tableRow6.addView(textView344Sub);
            tableLayout.addView(tableRow6);


            //To show User's Aadhar Num or Token

            final  TableRow tableRow7 = new TableRow(this);
            tableRow7.setBackgroundResource(R.drawable.table_row_bg);

            TextView textView232SubAadhar = new TextView(this);
            textView232SubAadhar.setText(" Aadhaar No. / Token " );
            textView232SubAadhar.setTextSize(12);
            textView232SubAadhar.setTextColor(Color.BLACK);
            textView232SubAadhar.setGravity(Gravity.LEFT);
            textView232SubAadhar.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView232SubAadhar,UserInfo.this);
            tableRow7.addView(textView232SubAadhar);

            TextView textView344SubAdhar = new TextView(this);
            // A fixed eight-character mask is prefixed to the kept tail, whatever the real length
            // of the stored number.
            textView344SubAdhar.setText("XXXXXXXX"+AadhaarLastFourNum);
            textView344SubAdhar.setTextSize(12);
            textView344SubAdhar.setTextColor(Color.BLACK);
            textView344SubAdhar.setGravity(Gravity.LEFT);
            textView344SubAdhar.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView344SubAdhar,UserInfo.this);
            tableRow7.addView(textView344SubAdhar);
            tableLayout.addView(tableRow7);
            //Nominee Details

            final TableRow tableRow8 = new TableRow(this);


            TextView textView232Sub80 = new TextView(this);
            textView232Sub80.setText(" Nominee Details " );
            textView232Sub80.setTextSize(12);
            textView232Sub80.setTextColor(Color.BLACK);
            textView232Sub80.setGravity(Gravity.LEFT);
            // Extra top and bottom padding (35 and 80) makes the label cell taller, so it roughly
            // matches the three-line value cell beside it.
            textView232Sub80.setPadding(5, 35, 5, 80);

            setBackGround(R.drawable.table_cell_bg,textView232Sub80,UserInfo.this);
            tableRow8.addView(textView232Sub80);

            TextView textView344Sub80 = new TextView(this);
            tableRow8.setBackgroundResource(R.drawable.table_row_bg);
            // Name, account number and IFSC go on separate lines in a single cell. Only the first
            // line gets the leading space used by the other value cells.
            textView344Sub80.setText(" " +NomineeName +"\n" +NomineeAcNo +"\n"+NomineeIFSC);
            textView344Sub80.setTextSize(12);
            textView344Sub80.setTextColor(Color.BLACK);
            textView344Sub80.setGravity(Gravity.LEFT);
            textView344Sub80.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView344Sub80,UserInfo.this);
            tableRow8.addView(textView344Sub80);
            tableLayout.addView(tableRow8);


            //To Show User's RegistartionDate

            final TableRow tableRow9 = new TableRow(this);

            tableRow9.setBackgroundResource(R.drawable.table_row_bg);


            TextView textView232Sub60 = new TextView(this);
            // Unlike the other labels, this one has no trailing space.
            textView232Sub60.setText(" Registration Date and Time" );
            textView232Sub60.setTextSize(12);
            textView232Sub60.setTextColor(Color.BLACK);
            textView232Sub60.setGravity(Gravity.LEFT);
            textView232Sub60.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView232Sub60,UserInfo.this);
            tableRow9.addView(textView232Sub60);

            TextView textView344SubReg = new TextView(this);
            textView344SubReg.setText(RegistartionDate);
            textView344SubReg.setTextSize(12);
            textView344SubReg.setTextColor(Color.BLACK);
            textView344SubReg.setGravity(Gravity.LEFT);
            textView344SubReg.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView344SubReg,UserInfo.this);
            tableRow9.addView(textView344SubReg);
            tableLayout.addView(tableRow9);



            //To Show Last LoginDetails


            final TableRow tableRow10 = new TableRow(this);

            tableRow10.setBackgroundResource(R.drawable.table_row_bg);


            TextView textView232SubLastLogin = new TextView(this);
            textView232SubLastLogin.setText(" Last Login Date and Time " );
            textView232SubLastLogin.setTextSize(12);
            textView232SubLastLogin.setTextColor(Color.BLACK);
            textView232SubLastLogin.setGravity(Gravity.LEFT);
            textView232SubLastLogin.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView232SubLastLogin,UserInfo.this);
            tableRow10.addView(textView232SubLastLogin);

            TextView textView344SubLastLogin = new TextView(this);
            textView344SubLastLogin.setText(LastLoginDetails);
            textView344SubLastLogin.setTextSize(12);
            textView344SubLastLogin.setTextColor(Color.BLACK);
            textView344SubLastLogin.setGravity(Gravity.LEFT);
            textView344SubLastLogin.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView344SubLastLogin,UserInfo.this);
            tableRow10.addView(textView344SubLastLogin);
            tableLayout.addView(tableRow10);

            //To Show failure Login attempts before successful login

            final TableRow tableRow11 = new TableRow(this);

            tableRow11.setBackgroundResource(R.drawable.table_row_bg);


            TextView textView232Login = new TextView(this);
            // Embedded line breaks wrap the long label over three lines so the label column stays
            // narrow.
            textView232Login.setText(" No. of failure login \n attempts before successful \n login ");
            textView232Login.setTextSize(12);
            textView232Login.setTextColor(Color.BLACK);
            textView232Login.setGravity(Gravity.LEFT);
            textView232Login.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView232Login,UserInfo.this);
            tableRow11.addView(textView232Login);

            TextView textView344Login = new TextView(this);
            // Shows the stored attempt count exactly as received, or "-" when it was null or
            // empty.
            textView344Login.setText(failureLoginAttempts);
            textView344Login.setTextSize(12);
            textView344Login.setTextColor(Color.BLACK);
            textView344Login.setGravity(Gravity.LEFT);
            textView344Login.setPadding(5, 5, 5, 5);

            setBackGround(R.drawable.table_cell_bg,textView344Login,UserInfo.this);
            tableRow11.addView(textView344Login);
            tableLayout.addView(tableRow11);

        } catch (Exception e) {

        }
    }
}
