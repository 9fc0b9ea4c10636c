/*
 * Shows a transaction receipt that arrives as JSON in the "data" intent extra, and lets the user
 * save it as a PDF or report an issue. activityLoaded takes the GeneratedString of the first
 * object in the Data array and splits it into rows on the literal separator |$|. It renders each
 * row as a two-column HTML table in the web view and keeps the same rows, joined by newlines, in
 * splitdatastring. The download button makes sure storage write permission is held, shows a
 * spinner, and five seconds later writes the PDF to external storage and opens it in a viewer. The
 * PDF header uses walletholder and usermobile, which intializeEditableFields copies from gv.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionStatusNew extends BaseActivity {


    /**
     * The agent's name for the PDF header; it stays empty until intializeEditableFields runs.
     */
    String walletholder="";
    String usermobile="";
    String finalHtmlString="";
    String printdatastring="";
    /**
     * The newline-joined rows captured when the activity loads; the download button passes this
     * value on. It stays empty if the JSON could not be read, and the PDF body is then empty.
     */
    String splitdatastring="";
    private TouchyWebView transactionDetails;
    private CustomAppCompatButton acbBtnReportIssue,acbBtnPrintReceipt;
    private ProgressDialog pDialog;
    private CustomTextView titleText;
    /**
     * The request code that onRequestPermissionsResult matches to resume the download after the
     * permission prompt.
     */
    private static final int STORAGE_CODE = 1000;

    /**
     * Builds one HTML page with a table for each row and loads it into the web view. Loading
     * about:blank first clears whatever the view showed before. Example: rows "Amount:100" and
     * "Status:Success" give two tables inside a single div.
     */
    private void handleSplittedData(String[] samplebody) {

        finalHtmlString = "<!DOCTYPE html>\n<html>\n<body>\n<div>\n";

        for(int i=0;i<samplebody.length;i++){
            String splitrow = samplebody[i].toString();
            String htmlstring = updateEachRow(splitrow);
            finalHtmlString = finalHtmlString+""+htmlstring;

        }

        finalHtmlString=finalHtmlString+"</div>\n</body>\n</html>";

        transactionDetails.loadUrl("about:blank");
        transactionDetails.loadDataWithBaseURL(null, finalHtmlString, "text/html", "UTF-8", null);

    }

    private void handleSplittedDataforpdf(String[] samplebody) {

        // Reset so that a repeated call does not append to the old text. Each row is prefixed with
        // a newline, so ["A:1", "B:2"] becomes "\nA:1\nB:2", with a leading line break.
        printdatastring="";

        for(int i=0;i<samplebody.length;i++){
            String splitrow = samplebody[i].toString();
            printdatastring = printdatastring+"\n"+splitrow;

        }

        splitdatastring= printdatastring;

    }

    private void triggerProgressDialog(String printdata) {

        // A new dialog is created on each click and stored in pDialog. The delayed check below
        // reads that field, so it sees only the latest dialog.
        pDialog = new ProgressDialog(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            pDialog.setIndeterminateDrawable(this.getDrawable(R.drawable.progress_dialog_icon_drawable_t));
        }
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Downloading Statement...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The save runs 5000 ms later, and only if the dialog is still showing. The dialog is not
        // cancelable, and a newer dialog replaces the reference in the field.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (pDialog != null && pDialog.isShowing()) {
                            acbBtnPrintReceiptAction(printdata);
                            pDialog.dismiss();
                        }
                    }
                },
                5000);

    }

    private String updateEachRow(String splitrow) {

        // Every row needs a colon, or index 1 throws and activityLoaded's catch stops the
        // rendering. The right cell shows all the text after the first colon.
        String[] splitcolon = splitrow.split(":", 2);

        // Both cells pass through TextUtils.htmlEncode, so characters such as < and & in a row
        // show as text, not markup. The split limit of 2 keeps later colons: "Time:10:30" gives
        // "Time" and "10:30".
        String htmlstring = "<table width=\"100%\" style=\"font-size:15px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+TextUtils.htmlEncode(splitcolon[0])+" </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+TextUtils.htmlEncode(splitcolon[1])+"</td>\n" +
                "<tr>\n" +
                "</table>\n";

        return htmlstring;

    }

    @Override
    public void acbBtnPrintReceiptAction(String printdata) {

        // Writes the receipt PDF and then opens it. The file is named after the current time, to
        // the second, at the root of external storage. Two downloads in the same second write the
        // same path, and the later one overwrites the earlier.
        Document doc = new Document();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String mFileName = timeStamp;
        String mFilePath = Environment.getExternalStorageDirectory() + "/" + mFileName + ".pdf";

        try {
            PdfWriter.getInstance(doc, new FileOutputStream(mFilePath));
            doc.open();
            // The header starts with five blank lines because the logo is absolutely positioned
            // and takes no space in the text flow; the blank lines push the header text below it.
            // The footer's number, WhatsApp number and mail come from getAppropriateLangText keys.
            String finalData= "\n\n\n\n\nMini Statement Receipt\n"+walletholder+"\n"+usermobile+"\n\n";
            String mainData=printdata+"\n\n" ;
            String finalfooter="@Sample Wallet Services Pvt.Ltd.\nCustomer Care Number: "+getAppropriateLangText("twalletHelpNumber")+"\nCustomer Care Whatsapp: "+getAppropriateLangText("twalletWhatsAppNum")+"\nEmail: "+getAppropriateLangText("twalletHelpMail");


            // Each drawable is re-encoded as PNG bytes so iText can build an Image from them.
            // scaleToFit(850, 78) keeps the aspect ratio, so each logo is at most 78 points high.
            // Positions are measured from the bottom-left of iText's default A4 page, so y 750 is
            // near the top and y 100 near the bottom.
            Bitmap logo = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.scrolling2)).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            logo.compress(Bitmap.CompressFormat.PNG, 100 , stream);
            byte[] byteArray = stream.toByteArray();
            Image image2= Image.getInstance(byteArray);
            image2.setAbsolutePosition(200,750);
            image2.scaleToFit(850,(float)78);
            doc.add(image2);

            doc.add(new Paragraph(finalData));
            doc.add(new LineSeparator());

            Paragraph explanationParagraph2 = new Paragraph(mainData);
            doc.add(explanationParagraph2);
            doc.add(new LineSeparator());


            Paragraph explanationParagraph3 = new Paragraph(finalfooter);
            doc.add(explanationParagraph3);

            Bitmap logo2 = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.tapoweredby)).getBitmap();

            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            logo2.compress(Bitmap.CompressFormat.PNG, 100 , stream2);
            byte[] byteArray2 = stream2.toByteArray();
            Image image3= Image.getInstance(byteArray2);
            image3.setAbsolutePosition(200,100);
            image3.scaleToFit(850,(float)78);
            doc.add(image3);
            doc.close();
            Toast.makeText(this, mFileName + ".pdf\nis saved to\n" + mFilePath, Toast.LENGTH_LONG).show();
            viewPDF(mFilePath);

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void viewPDF(String mFilePath) {
        File mFile = new File(mFilePath);
        try {
            if (mFile.exists()) {
                Uri path2 = Uri.fromFile(mFile);
                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                objIntent.setDataAndType(path2, "application/pdf");
                objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(objIntent);
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void activityLoaded() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (getIntent() != null) {
            try {

                // Any problem here, such as a missing extra, JSON that cannot be parsed or an
                // empty Data array, lands in the empty catch: the web view stays blank and
                // splitdatastring stays empty. Data is read with getString and parsed again, which
                // works whether it holds a JSON array or a string that contains one.
                String tabledata = getIntent().getStringExtra("data");
                JSONObject jsonObject = new JSONObject(tabledata);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));



                jsonArray.length();

                JSONObject eachObj = (JSONObject) jsonArray.get(0);
                String samplebodymulti = eachObj.getString("GeneratedString");

                // The pattern is a regex for the literal separator |$|; for example, "A:1|$|B:2"
                // gives the two rows "A:1" and "B:2".
                String[] splitsamplebody = samplebodymulti.split("\\|\\$\\|");

                handleSplittedData(splitsamplebody);

                handleSplittedDataforpdf(splitsamplebody);

            } catch (Exception e) {

            }
        }

        // Download stays available even if the data could not be read; it then saves a PDF with
        // only the header and footer.
        acbBtnPrintReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 23 a denied permission is requested first; onRequestPermissionsResult
                // then starts the same download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permissions, STORAGE_CODE);
                    }else {

                        triggerProgressDialog(splitdatastring);
                    }
                }
                else {
                    //system OS is lower than Marshmallow

                    triggerProgressDialog(splitdatastring);

                }

            }
        });

        acbBtnReportIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIssueActivity = new Intent(TransactionStatusNew.this, ReportAnIssue.class);
                startActivity(reportIssueActivity);
            }
        });




    }

    /**
     * An empty grantResults, which is what an interrupted request returns, counts as a denial.
     * Request codes other than STORAGE_CODE are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //called when user presses ALLOW or DENY from Permission Request Popup
        switch (requestCode){
            case STORAGE_CODE:{
                //if permission was granted from popup, save receipt
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //permission from popup was granted
                    triggerProgressDialog(splitdatastring);

                }
                else {
                    //permission from popup was denied, show error
                    Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void findViews() {

        // Binds the widgets; activityLoaded sets listeners on the two buttons and loads the web
        // view, so they must be bound first.
        titleText = findViewById(R.id.title_text);
        transactionDetails = findViewById(R.id.transaction_details);
        acbBtnReportIssue = (CustomAppCompatButton) findViewById(R.id.acbBtnReportIssue);
        acbBtnPrintReceipt = (CustomAppCompatButton) findViewById(R.id.acbBtnPrintReceipt);

    }

    @Override
    public int getView() {
        return R.layout.trans_status_new;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("transactionStatus");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

        acbBtnReportIssue.setText(getAppropriateLangText("reportIssue"));
        acbBtnPrintReceipt.setText(getAppropriateLangText("download_receipt"));
        // Copied from gv once. The PDF header reads these fields when the file is written, five
        // seconds after the click.
        walletholder=gv.getAgentName();
        usermobile=gv.getAgentMobileNumber();


    }
}
