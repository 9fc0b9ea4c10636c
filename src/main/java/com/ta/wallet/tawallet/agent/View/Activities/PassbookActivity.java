/*
 * Shows the wallet ledger statement fetched from the server as an on-screen table with credit and
 * debit totals, and exports the same data as a PDF (iText) or an XLS workbook (Apache POI) to
 * external storage, then opens the file in a viewer app. On load, a five-second spinner is shown
 * and GetAccount_Statement_Ledger is called with empty dates; the options menu opens
 * LedgerStatementFilter, and its result calls GetAccount_Statement_Ledger again with the chosen
 * dates. The response callback stores the raw JSON in finalResponse, resets the totals and lets
 * handleResponseJSONData rebuild the table and sum them. The export buttons check the storage
 * permission, show a spinner, and after five seconds parse finalResponse again to build the file,
 * so an export always reflects the last stored reply. The activity-wide state shared across these
 * paths is finalResponse, totalcredits, totaldebits and the single pDialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen for the ledger statement, built on BaseActivity; findViews, activityLoaded, getView,
 * intializeEditableFields, pageTitle, isToolBarBackButton and viewPDF are overrides of that base
 * class.
 */
public class PassbookActivity extends BaseActivity {
    TableLayout tableLayout;
    LinearLayout linearlayout7;
    /**
     * Raw JSON of the last successful ledger reply, or "" after a failed one. Both exports parse
     * this string again instead of reading the table, so with "" the parse throws, the "Some
     * entries could not be exported" toast appears, and a file with only the header row is still
     * written.
     */
    String finalResponse = "";
    CustomAppCompatButton exportpdf, exportexcel;
    CustomTextView totalcredit, totaldebit, ledgerNote;
    /**
     * Running sums filled by handleResponseJSONData. The response callback resets them to 0.0
     * first, because handleResponseJSONData only adds to them; the PDF export prints them as its
     * totals.
     */
    Double totalcredits = 0.0, totaldebits = 0.0;
    /**
     * One dialog shared by all three trigger methods; each call replaces the reference, and
     * onPause dismisses whichever one is current.
     */
    private ProgressDialog pDialog;
    RelativeLayout wholerelativelayout;
    String walletholder = "", usermobile = "";
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult uses them to decide
     * which export to start once the permission is granted.
     */
    private static final int STORAGE_CODE_PDF = 1001;
    private static final int STORAGE_CODE_EXCEL = 1002;

    /**
     * True only for the MEDIA_MOUNTED state, so storage mounted read-only makes this return false
     * as well.
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for MEDIA_MOUNTED_READ_ONLY; saveExcelFile uses it together with
     * isExternalStorageAvailable to refuse writing.
     */
    public static boolean isExternalStorageReadOnly() {
        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * Entry point for the Excel export, run from the delayed runnable in
     * triggerProgressDialogforexcel.
     */
    private void printledgerstatementinExcelFormat() {
        // The current time is converted from "yyyy-MM-dd HH:mm:ss" to "dd-MMM-yyyy HH_mm_ss", so
        // the time part of the name uses underscores instead of colons.
        String filename = "Ledger Statement " + pop.convertDateFormat(gv.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy HH_mm_ss") + ".xls";
        String filePath = Environment.getExternalStorageDirectory() + "/" + filename + ".xls";


        // Only the name is passed on; saveExcelFile decides the folder itself.
        this.saveExcelFile(filename);
    }

    /**
     * Builds an HSSF (.xls) workbook from finalResponse, writes it into the "Ledger Statement"
     * folder, and opens it with viewEXCEL. It returns true only when wb.write finished without an
     * exception; otherwise it shows a toast and returns false.
     */
    private boolean saveExcelFile(String fileName) {

        boolean retval;
        // check if available and not read only
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Toast.makeText(this, "Storage not available", Toast.LENGTH_LONG).show();
            return false;
        }

        retval = false;

        //New Workbook
        Workbook wb = new HSSFWorkbook();

        // cs is the header style (lime solid fill, centred) and cs2 the left-aligned data style;
        // both belong to this one workbook and are shared by all cells that use them.
        CellStyle cs = wb.createCellStyle();
        cs.setFillForegroundColor(HSSFColor.LIME.index);
        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs.setAlignment(CellStyle.ALIGN_CENTER);
        CellStyle cs2 = wb.createCellStyle();
        cs2.setAlignment(CellStyle.ALIGN_LEFT);

        //New Sheet
        org.apache.poi.ss.usermodel.Sheet sheet1 = null;
        sheet1 = wb.createSheet("Wallet Ledger Statement");


        Row row = null;
        org.apache.poi.ss.usermodel.Cell cell = null;


        // Row 0 holds the column titles, so data item j goes to row j + 1, which is also the
        // serial number shown in column 0.
        row = sheet1.createRow(0);

        cell = row.createCell(0);
        cell.setCellValue(" S.No ");
        cell.setCellStyle(cs);

        cell = row.createCell(1);
        cell.setCellValue(" Date ");
        cell.setCellStyle(cs);

        cell = row.createCell(2);
        cell.setCellValue(" Transaction ID ");
        cell.setCellStyle(cs);

        cell = row.createCell(3);
        cell.setCellValue(" Description ");
        cell.setCellStyle(cs);

        cell = row.createCell(4);
        cell.setCellValue(" Status ");
        cell.setCellStyle(cs);

        cell = row.createCell(5);
        cell.setCellValue(" Credits ");
        cell.setCellStyle(cs);

        cell = row.createCell(6);
        cell.setCellValue(" Debits ");
        cell.setCellStyle(cs);

        cell = row.createCell(7);
        cell.setCellValue(" Closing Balance ");
        cell.setCellStyle(cs);

        // Width units are 1/256 of a character, so 7500 gives each of the eight columns about 29
        // characters.
        sheet1.setColumnWidth(0, 7500); //Sets the width of the column in 1/256th of a character width
        sheet1.setColumnWidth(1, 7500);
        sheet1.setColumnWidth(2, 7500);
        sheet1.setColumnWidth(3, 7500);
        sheet1.setColumnWidth(4, 7500);
        sheet1.setColumnWidth(5, 7500);
        sheet1.setColumnWidth(6, 7500);
        sheet1.setColumnWidth(7, 7500);

        try {
            // Expects an object with a "Data" array whose items carry Date, TrxnID, Description,
            // Status, Credits, Debits and ClosingBalance. getString throws on a missing key, which
            // ends the loop at that item; rows already created stay in the sheet.
            JSONObject mainObject = new JSONObject(finalResponse);
            JSONArray resultsArray = mainObject.getJSONArray("Data");
            for (int j = 0; j < resultsArray.length(); j++) {
                JSONObject jObj = (JSONObject) resultsArray.get(j);

                row = sheet1.createRow(j + 1);


                String sno = "" + (j + 1);
                String date = jObj.getString("Date");
                String trxnID = jObj.getString("TrxnID");
                String description = jObj.getString("Description");
                String status = jObj.getString("Status");
                String credits = jObj.getString("Credits");
                String debits = jObj.getString("Debits");
                String closedobalance = jObj.getString("ClosingBalance");

                // The loop and switch create columns 0 to 7 in order, each with the data style
                // cs2.
                for (int l = 0; l < 8; l++) {

                    switch (l) {
                        case 0:
                            cell = row.createCell(0);
                            cell.setCellValue(sno);

                            cell.setCellStyle(cs2);
                            break;
                        case 1:
                            cell = row.createCell(1);
                            cell.setCellValue(date);

                            cell.setCellStyle(cs2);
                            break;
                        case 2:
                            cell = row.createCell(2);
                            cell.setCellValue(trxnID);
                            cell.setCellStyle(cs2);
                            break;
                        case 3:
                            cell = row.createCell(3);
                            cell.setCellValue(description);
                            cell.setCellStyle(cs2);
                            break;
                        case 4:
                            cell = row.createCell(4);
                            cell.setCellValue(status);
                            cell.setCellStyle(cs2);
                            break;
                        case 5:
                            cell = row.createCell(5);
                            // An empty Credits string is written as "0.00" so that no cell in the
                            // column is blank; Debits below follows the same rule.
                            if (credits != null && credits.length() > 0) {
                                cell.setCellValue(credits);
                            } else {
                                cell.setCellValue("0.00");
                            }
                            cell.setCellStyle(cs2);
                            break;
                        case 6:
                            cell = row.createCell(6);

                            if (debits != null && debits.length() > 0) {
                                cell.setCellValue(debits);
                            } else {
                                cell.setCellValue("0.00");
                            }
                            cell.setCellStyle(cs2);
                            break;
                        case 7:
                            cell = row.createCell(7);
                            // The closing balance is parsed as a double and then formatted through
                            // pop.formatAmount. A value that is not numeric throws
                            // NumberFormatException, which the outer catch handles, and the rows
                            // after it are skipped.
                            cell.setCellValue(String.valueOf(pop.formatAmount(Double.parseDouble(closedobalance))));
                            cell.setCellStyle(cs2);
                    }


                }
                // After the switch, cell refers to the column 7 cell, so this applies the same
                // 7500 width to that column once per data row.
                sheet1.setColumnWidth(cell.getColumnIndex(), 7500); //Sets the width of the column in 1/256th of a character width

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a toast is shown; execution goes on to save whatever rows were built before the
            // failure.
            Toast.makeText(this, "Some entries could not be exported", Toast.LENGTH_LONG).show();
        }


        //Now Save the Excel Sheet in the storage in the path Ledger Statement(folder) as a file .xls

        //save excel file

        // create a new file
        String fileLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ledger Statement/";
        // The folder "Ledger Statement" under the external storage root is created, with any
        // missing parents, if it does not exist yet.
        File file = new File(fileLocation);
        if (!file.exists()) {
            file.mkdirs();
        }
        File savedFile = new File(file, fileName);
        FileOutputStream os = null;
        try {
            // Any exception while opening or writing the stream leaves retval false; the finally
            // block closes the stream and ignores errors from close.
            os = new FileOutputStream(savedFile);
            wb.write(os);
            retval = true;
        } catch (IOException e) {
            // writing failed, retval stays false
        } catch (Exception e) {
            // saving failed, retval stays false
        } finally {
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
            }
        }

        // The viewer is opened only after a successful write, so viewEXCEL is never handed a file
        // that failed to save.
        if (retval) {
            viewEXCEL(savedFile);
        } else {
            Toast.makeText(this, "Unable to save Ledger Statement", Toast.LENGTH_LONG).show();
        }

        return retval;
    }

    /**
     * Spinner shown while the first ledger request runs. It dismisses itself after 5000 ms whether
     * or not the response has arrived, and triggers nothing else.
     */
    private void triggerProgressDialog() {

        pDialog = new ProgressDialog(PassbookActivity.this);
        // Context.getDrawable(int) exists only from API 21, so older devices keep the default
        // indeterminate drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = getDrawable(R.mipmap.ic_launcher1);
            pDialog.setIndeterminateDrawable(drawable);
        }
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Opening Ledger Statement...");
        pDialog.setCancelable(false);

        pDialog.show();

        // A Handler made with no Looper argument posts to the looper of the calling thread, so the
        // runnable runs on that thread after the delay.
        Handler handler = new Handler();
// Define the code block to be executed
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // Do something after 5s = 5000ms
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        };
// Run the above code block on the main thread after 5 seconds
        handler.postDelayed(runnableCode, 5000);
    }

    /**
     * Same spinner, but the Excel export itself runs inside the delayed runnable. It runs only if
     * the dialog is still showing after 5 s; because onPause dismisses the dialog, leaving the
     * screen during the wait cancels the export.
     */
    private void triggerProgressDialogforexcel() {

        pDialog = new ProgressDialog(PassbookActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = getDrawable(R.mipmap.ic_launcher1);
            pDialog.setIndeterminateDrawable(drawable);
        }
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Downloading Ledger Statement...");
        pDialog.setCancelable(false);

        pDialog.show();

        Handler handler = new Handler();
// Define the code block to be executed
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // Do something after 5s = 5000ms
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        // The export runs on the handler's thread while the dialog is still shown;
                        // the dialog is dismissed only after printledgerstatementinExcelFormat
                        // returns.
                        printledgerstatementinExcelFormat();
                        pDialog.dismiss();
                    }
                }
            }
        };
// Run the above code block on the main thread after 5 seconds
        handler.postDelayed(runnableCode, 5000);


    }

    /**
     * PDF version of the delayed export. It runs acbBtnPrintReceiptAction after 5 s under the same
     * rule that the dialog must still be showing.
     */
    private void triggerProgressDialogforpdf() {

        pDialog = new ProgressDialog(PassbookActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = getDrawable(R.mipmap.ic_launcher1);
            pDialog.setIndeterminateDrawable(drawable);
        }
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Downloading Ledger Statement...");
        pDialog.setCancelable(false);

        pDialog.show();

        Handler handler = new Handler();
// Define the code block to be executed
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // Do something after 5s = 5000ms
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        acbBtnPrintReceiptAction();
                        pDialog.dismiss();
                    }
                }
            }
        };
// Run the above code block on the main thread after 5 seconds
        handler.postDelayed(runnableCode, 5000);
    }


    /**
     * Builds the ledger request as XML and sends it through ApiRequest; the reply arrives in
     * processFinalResponse. At first load both dates are "", and the filter screen supplies real
     * ones later.
     */
    public void GetAccount_Statement_Ledger(String fordate, String nextdate) {


        // ---xml doc---------
        Document doc = getFullyFormedDoc();

        // The operation name is set as the "type" attribute, and the child elements below are
        // appended in a fixed order: Machine_Id, Mobile_num, Session_Id, Statement, From_Date,
        // To_Date, Date.
        TA.setAttribute("type", "GetAccount_Statement_Ledger");

        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));

        TA.appendChild(machine_id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));

        TA.appendChild(mobile_num);

        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));

        TA.appendChild(session_id);

        Element Statement = doc.createElement("Statement");
        // Statement is always sent with empty text.
        Statement.appendChild(doc.createTextNode(""));

        TA.appendChild(Statement);

        Element From_Date = doc.createElement("From_Date");
        From_Date.appendChild(doc.createTextNode(fordate));

        TA.appendChild(From_Date);

        Element To_Date = doc.createElement("To_Date");
        To_Date.appendChild(doc.createTextNode(nextdate));

        TA.appendChild(To_Date);

        Element date = doc.createElement("Date");
        // The request is stamped with the current time from gv.getCurrentDateTime(), in the same
        // format that the export file names convert from.
        date.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(date);

        //----------------------------------------------
        final String OwnerSignatureXML = formNormalRequest(doc);
        // The document is turned into two strings, both of which are handed to ApiRequest.
        final String query = formFinalRequest(OwnerSignatureXML);

        new ApiRequest(query, OwnerSignatureXML, PassbookActivity.this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String clickedButton, int status) {

                        try {

                            // The reply is parsed before status is checked, so a body that is not
                            // JSON goes straight to the catch and shows the service-unavailable
                            // alert.
                            JSONObject jObj = new JSONObject(response);
                            // Totals and finalResponse are reset before the status is checked.
                            // After an error reply, the exports therefore see "" and zero totals.
                            totalcredits = 0.0;
                            totaldebits = 0.0;
                            finalResponse = "";
                            String error = "";
                            if (error.equalsIgnoreCase("")) {

                                // Status 0 is the only path that stores the response and rebuilds
                                // the table; any other status shows the server's Message.
                                if (status == 0) {
                                    linearlayout7.setVisibility(View.VISIBLE);
                                    String ReplyMessage = jObj.getString("Message");
                                    // Stored before the table is rebuilt, so the exports use this
                                    // reply even if rendering fails partway through.
                                    finalResponse = response;

                                    // The previous header and rows are removed so that the new
                                    // header row is not stacked under the old table.
                                    tableLayout.removeAllViewsInLayout();
                                    int count = tableLayout.getChildCount();

                                    for (int i = 0; i < count; i++) {
                                        View child = tableLayout.getChildAt(i);
                                        tableLayout.removeView(child);

                                    }

                                    // Adds the header row and one row per Data item, and adds each
                                    // amount to the totals reset above.
                                    handleResponseJSONData(response);


                                } else {
                                    // The table on screen is left as it was; only the alert with
                                    // the server message and a toast are shown.
                                    String errorMsg = jObj.getString("Message");
                                    Toast.makeText(PassbookActivity.this, "Data Not fetched from server..", Toast.LENGTH_LONG).show();
                                    pop.showAlertDialog(PassbookActivity.this, getAppropriateLangText("oops"), errorMsg);
                                }

                            }

                        } catch (Exception e) {


                            // Reached for unparsable JSON, a missing "Message" key, or any
                            // exception thrown inside this callback.
                            pop.showAlertDialog(PassbookActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                            Toast.makeText(PassbookActivity.this, "Data Not fetched from server catched..", Toast.LENGTH_LONG).show();
                        }


                    }


                });


    }

    ;

    /**
     * Writes the PDF export to the external storage root as "Ledger Statement <date>.pdf": a text
     * header, an eight-column table built from finalResponse, the totals and a footer image. It
     * then shows the path and opens the file with viewPDF.
     */
    public void acbBtnPrintReceiptAction() {

        com.itextpdf.text.Document document = new com.itextpdf.text.Document();

        // The same format conversion as the Excel name, so both exports from one moment share the
        // date part.
        String date = pop.convertDateFormat(gv.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy HH_mm_ss");
        String filename = "Ledger Statement " + date;
        String filePath = Environment.getExternalStorageDirectory() + "/" + filename + ".pdf";
        // The five leading newlines push the title down the first page. The name and number come
        // from walletholder and usermobile, which intializeEditableFields fills.
        String body = "\n\n\n\n\n" + "Ledger Statement Receipt" + "\n" + "Customer Name:" + walletholder + "\n" + "Customer No:" + usermobile + "\n" + "\n";

        PdfPTable table;

        try {
            // The relative widths add up to 24, so S.No gets 1/24 of the table width, Transaction
            // ID and Description get 4/24 each, and the other columns get 3/24 each.
            table = new PdfPTable(new float[]{1, 3, 4, 4, 3, 3, 3, 3});

            table.getDefaultCell().setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);

            table.addCell("S.No");
            table.addCell("Date");
            table.addCell("Transaction ID");
            table.addCell("Description");
            table.addCell("Status");
            table.addCell("Credits");
            table.addCell("Debits");
            table.addCell("Closing Balance");
            // The first row is marked as a header, so iText repeats it at the top of each page the
            // table spans.
            table.setHeaderRows(1);

            // This must run after the eight title cells are added, since getRow(0) only returns
            // the header row once it is complete.
            PdfPCell[] header2 = table.getRow(0).getCells(); // colour the header row cells
            for (int k = 0; k < header2.length; k++) {
                header2[k].setBackgroundColor(BaseColor.GRAY);
            }

            try {
                JSONObject mainObject = new JSONObject(finalResponse);
                JSONArray resultsArray = mainObject.getJSONArray("Data");
                for (int j = 0; j < resultsArray.length(); j++) {
                    JSONObject jObj = (JSONObject) resultsArray.get(j);

                    String sno = "" + (j + 1);
                    String gDate = jObj.getString("Date");
                    String trxnID = jObj.getString("TrxnID");
                    String description = jObj.getString("Description");
                    String status = jObj.getString("Status");
                    String credits = jObj.getString("Credits");
                    String debits = jObj.getString("Debits");
                    String closedobalance = jObj.getString("ClosingBalance");

                    // Cells are added in column order; the table wraps to a new row after every
                    // eight cells, so each item must add exactly eight.
                    table.addCell(sno);
                    table.addCell(gDate);
                    table.addCell(trxnID);
                    table.addCell(description);
                    table.addCell(status);
                    // Empty credit and debit strings print as "0.00", matching the Excel export
                    // and the on-screen table.
                    if (credits != null && credits.length() > 0) {
                        table.addCell(credits);
                    } else {
                        table.addCell("0.00");
                    }
                    if (debits != null && debits.length() > 0) {
                        table.addCell(debits);
                    } else {
                        table.addCell("0.00");
                    }

                    // A closing balance that is not numeric throws here, and the inner catch then
                    // keeps only the rows added so far.
                    table.addCell(String.valueOf(pop.formatAmount(Double.parseDouble(closedobalance))));

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Some entries could not be exported", Toast.LENGTH_LONG).show();
            }

            // PdfWriter must be attached before document.open(), and content can be added only
            // between open() and close().
            FileOutputStream pdfOut = null;
            try {
                //Root element
                pdfOut = new FileOutputStream(filePath);
                PdfWriter.getInstance(document, pdfOut);
                document.open();


                // The totals come from the fields last filled by handleResponseJSONData, not from
                // the rows in this table.
                String Tcredits = "Total Credits:" + pop.formatAmount(totalcredits);
                String Tdebits = "Total Debits:" + pop.formatAmount(totaldebits);


                document.add(new Paragraph(body));
                document.add(table);
                document.add(new Paragraph("\n"));
                document.add(new Paragraph(Tcredits));
                document.add(new Paragraph(Tdebits));


                document.add(new Paragraph("\n" + "\n" + "\n"));
                document.add(new Paragraph(""));


                // The drawable is assumed to be a BitmapDrawable. It is compressed to PNG bytes
                // (the quality value has no effect for PNG) and loaded as an iText Image.
                Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.tapoweredby)).getBitmap();
                ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream2);
                Image image2 = Image.getInstance(stream2.toByteArray());

                // The logo is scaled to 300 x 30 points and placed with its right edge on the
                // right margin, 78 points above the bottom edge of the page.
                image2.scaleAbsolute(300, 30);
                image2.setAbsolutePosition(document.right() - image2.getScaledWidth(), 78);

                document.add(image2);

                // Closing the document completes the PDF; any failure above returns before the
                // success toast and the viewer.
                document.close();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PassbookActivity.this, "Unable to save Ledger Statement", Toast.LENGTH_LONG).show();
                return;
            } finally {
                // The output stream is closed on both the success and the failure path, and errors
                // from close are ignored.
                try {
                    if (pdfOut != null)
                        pdfOut.close();
                } catch (IOException ex) {
                }
            }
            // The toast shows the date part with ".pdf" and the full path where the file was
            // written.
            Toast.makeText(PassbookActivity.this, date + ".pdf" + "\n" + "is saved to" + "\n" + filePath, Toast.LENGTH_LONG).show();
            viewPDF(filePath);

        } catch (Exception e) {

            // Catches failures from building the table itself, for example from iText, and shows
            // the exception message.
            Toast.makeText(PassbookActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }


    @Override
    public void activityLoaded() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The spinner is shown first, then the request with empty dates loads the statement.
        triggerProgressDialog();

        GetAccount_Statement_Ledger("", "");


    }

    /**
     * Binds the layout's views, fixes the orientation, and wires the help link and the two export
     * buttons.
     */
    @Override
    public void findViews() {

        tableLayout = findViewById(R.id.tableLayout);
        totalcredit = findViewById(R.id.totalcredit);
        totaldebit = findViewById(R.id.totaldebit);
        ledgerNote = findViewById(R.id.ledgerNote);
        exportpdf = findViewById(R.id.exportpdf);
        exportexcel = findViewById(R.id.exportexcel);
        linearlayout7 = findViewById(R.id.linearlayout7);
        wholerelativelayout = findViewById(R.id.wholerelativelayout);


        // Locks the screen to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ledgerNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds an ACTION_SEND email asking support for a statement over a date range.
                // The subject and body are prefilled with the app name, device model, OS level,
                // app version, user name and mobile number.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"helpdesk@company.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " | Mobile No. " + gv.getMobileNumber());
                String str = "Dear Support Team, " + "\n\n" + "Please send me the ledger statement for the period (From Date-dd/MM/yyyy) to (To Date-dd/MM/yyyy) to my email address." + "\n\n" +
                        "Device Model: " + Build.MANUFACTURER + Build.MODEL + "\n" +
                        "OS Version: " + Build.VERSION.SDK_INT + "\n" +
                        "App Version: " + gv.getAppVersion() + "\n" +
                        "Name: " + gv.getUserName() + "\n" +
                        "Mobile No. " + gv.getMobileNumber() + "\n" +
                        "Issue: ";
                emailIntent.putExtra(Intent.EXTRA_TEXT, str);
                // The message/rfc822 type limits the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                // With no matching app, startActivity throws ActivityNotFoundException; it is
                // caught here and a localised toast is shown.
                try {
                    startActivity(emailIntent);
                } catch (Exception SendFailed) {
                    Toast.makeText(PassbookActivity.this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
                }

            }

        });

        exportpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runtime permission checks exist only from API 23; on older versions the
                // permission is granted at install, so the export starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //system os is >= marshmallow, request permission
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_DENIED) {

                        //permission was not enabled
                        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        //show popup to request permission
                        requestPermissions(permission, STORAGE_CODE_PDF);
                    } else {
                        //permission already granted
                        triggerProgressDialogforpdf();

                    }
                } else {
                    //system os < marshmallow
                    triggerProgressDialogforpdf();
                }
            }

        });

        exportexcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same permission flow as the PDF button, using STORAGE_CODE_EXCEL so the result
                // starts the Excel export.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //system os is >= marshmallow, request permission
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_DENIED) {

                        //permission was not enabled
                        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        //show popup to request permission
                        requestPermissions(permission, STORAGE_CODE_EXCEL);
                    } else {
                        //permission already granted
                        triggerProgressDialogforexcel();

                    }
                } else {
                    //system os < marshmallow
                    triggerProgressDialogforexcel();
                }
            }
        });


    }

    /**
     * Layout that findViews reads its views from.
     */
    @Override
    public int getView() {
        return R.layout.activity_m_passbook;
    }

    /**
     * Adds one header row and then one TableRow per "Data" item to tableLayout, adds each item's
     * amounts to totalcredits and totaldebits, and writes both totals into their labels. The
     * caller must clear the table and reset the totals first. Any exception shows an alert, leaves
     * the rows added so far, and skips updating the total labels.
     */
    public void handleResponseJSONData(String response) {


        try {

            // Header cells share size 10, bold text and the table_cell_bg background; only the
            // Credits and Debits titles use their own colours.
            TableRow header = new TableRow(PassbookActivity.this);

            TextView snoHeader = new TextView(PassbookActivity.this);
            snoHeader.setText(" S.No ");
            snoHeader.setGravity(Gravity.CENTER);
            snoHeader.setTextColor(getResources().getColor(R.color.primary_text));
            snoHeader.setTypeface(null, Typeface.BOLD);
            snoHeader.setTextSize(10);
            setBackGround(R.drawable.table_cell_bg, snoHeader, PassbookActivity.this);
            header.addView(snoHeader);

            TextView date = new TextView(PassbookActivity.this);
            date.setText(" Date ");
            date.setGravity(Gravity.CENTER);
            date.setTextColor(getResources().getColor(R.color.primary_text));
            date.setTypeface(null, Typeface.BOLD);
            date.setTextSize(10);
            setBackGround(R.drawable.table_cell_bg, date, PassbookActivity.this);
            header.addView(date);

            TextView txnIdHeader = new TextView(PassbookActivity.this);
            txnIdHeader.setText(" Transaction ID ");
            txnIdHeader.setGravity(Gravity.CENTER);
            txnIdHeader.setTextColor(getResources().getColor(R.color.primary_text));
            txnIdHeader.setTypeface(null, Typeface.BOLD);
            txnIdHeader.setTextSize(10);
            setBackGround(R.drawable.table_cell_bg, txnIdHeader, PassbookActivity.this);
            header.addView(txnIdHeader);

            TextView description = new TextView(PassbookActivity.this);
            description.setText(" Description ");
            description.setGravity(Gravity.CENTER);
            description.setTextColor(getResources().getColor(R.color.primary_text));
            description.setTypeface(null, Typeface.BOLD);
            description.setTextSize(10);
            setBackGround(R.drawable.table_cell_bg, description, PassbookActivity.this);
            header.addView(description);

            TextView statusHeader = new TextView(PassbookActivity.this);
            statusHeader.setText(" Status ");
            statusHeader.setGravity(Gravity.CENTER);
            statusHeader.setTextColor(getResources().getColor(R.color.primary_text));
            statusHeader.setTypeface(null, Typeface.BOLD);
            statusHeader.setTextSize(10);
            setBackGround(R.drawable.table_cell_bg, statusHeader, PassbookActivity.this);
            header.addView(statusHeader);

            TextView creditsHeader = new TextView(PassbookActivity.this);
            creditsHeader.setText(" Credits (\u20B9) ");
            creditsHeader.setGravity(Gravity.CENTER);
            creditsHeader.setTextColor(getResources().getColor(R.color.green_light));
            creditsHeader.setTypeface(null, Typeface.BOLD);
            creditsHeader.setTextSize(10);
            setBackGround(R.drawable.table_cell_bg, creditsHeader, PassbookActivity.this);
            header.addView(creditsHeader);

            TextView debitsHeader = new TextView(PassbookActivity.this);
            debitsHeader.setText(" Debits (\u20B9)  ");
            debitsHeader.setGravity(Gravity.CENTER);
            debitsHeader.setTextColor(getResources().getColor(R.color.cb_errorRed));
            debitsHeader.setTypeface(null, Typeface.BOLD);
            debitsHeader.setTextSize(10);
            setBackGround(R.drawable.table_cell_bg, debitsHeader, PassbookActivity.this);
            header.addView(debitsHeader);

            TextView closingbalance = new TextView(PassbookActivity.this);
            closingbalance.setText(" Closing Balance (\u20B9) ");
            closingbalance.setGravity(Gravity.CENTER);
            closingbalance.setTextColor(getResources().getColor(R.color.primary_text));
            closingbalance.setTypeface(null, Typeface.BOLD);
            closingbalance.setTextSize(10);
            setBackGround(R.drawable.table_cell_bg, closingbalance, PassbookActivity.this);
            header.addView(closingbalance);


            // The header row gets bg_rectangle behind its cell backgrounds before it is added as
            // the first child.
            setBackGround(R.drawable.bg_rectangle, header, PassbookActivity.this);
            tableLayout.addView(header);

            // The same response that the caller stored in finalResponse, so the screen and the
            // exports read identical data.
            JSONObject mainObject = new JSONObject(response);
            JSONArray resultsArray = mainObject.getJSONArray("Data");
            for (int j = 0; j < resultsArray.length(); j++) {
                JSONObject jObj = (JSONObject) resultsArray.get(j);

                TableRow detailinfo = new TableRow(PassbookActivity.this);
                detailinfo.setBackgroundResource(R.drawable.table_row_bg);

                String sno = "" + (j + 1);
                String gTime = jObj.getString("Date");
                String gTxnID = jObj.getString("TrxnID");
                String desc = jObj.getString("Description");
                String status = jObj.getString("Status");
                String credits = jObj.getString("Credits");
                String debits = jObj.getString("Debits");
                String closingbalances = jObj.getString("ClosingBalance");

                // An empty amount adds 0.0; a value that is not numeric throws and ends rendering.
                // For example, credits of "150.50" and "" in two rows give totalcredits 150.5.
                if (credits != null && credits.length() > 0) {
                    totalcredits = (totalcredits + Double.parseDouble(credits));
                } else {
                    totalcredits = (totalcredits + Double.parseDouble("0.0"));
                }
                if (debits != null && debits.length() > 0) {
                    totaldebits = (totaldebits + Double.parseDouble(debits));
                } else {
                    totaldebits = (totaldebits + Double.parseDouble("0.0"));
                }

                TextView lsno = new TextView(PassbookActivity.this);
                lsno.setText(sno);
                lsno.setTextSize(10);
                lsno.setTextColor(Color.BLACK);
                lsno.setGravity(Gravity.CENTER);
                lsno.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg, lsno, PassbookActivity.this);
                detailinfo.addView(lsno);

                TextView lTime = new TextView(PassbookActivity.this);
                lTime.setText(gTime);
                lTime.setTextSize(10);
                lTime.setTextColor(Color.BLACK);
                lTime.setGravity(Gravity.CENTER);
                lTime.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg, lTime, PassbookActivity.this);
                detailinfo.addView(lTime);


                // Transaction ID and Description are left-aligned; the other columns are centred.
                TextView lgTxnID = new TextView(PassbookActivity.this);
                lgTxnID.setText(gTxnID);
                lgTxnID.setTextSize(10);
                lgTxnID.setTextColor(Color.BLACK);
                lgTxnID.setGravity(Gravity.LEFT);
                lgTxnID.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg, lgTxnID, PassbookActivity.this);
                detailinfo.addView(lgTxnID);


                TextView ldesc = new TextView(PassbookActivity.this);
                ldesc.setText(desc);
                ldesc.setTextSize(10);
                ldesc.setTextColor(Color.BLACK);
                ldesc.setGravity(Gravity.LEFT);
                ldesc.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg, ldesc, PassbookActivity.this);
                detailinfo.addView(ldesc);

                TextView lstatus = new TextView(PassbookActivity.this);
                lstatus.setText(status);
                lstatus.setTextSize(10);
                lstatus.setTextColor(Color.BLACK);
                lstatus.setGravity(Gravity.CENTER);
                lstatus.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg, lstatus, PassbookActivity.this);
                detailinfo.addView(lstatus);

                TextView lcredits = new TextView(PassbookActivity.this);
                // Blank amounts show as "0.00", while the totals above add 0.0 for them.
                if (credits != null && credits.length() > 0) {
                    lcredits.setText(credits);
                } else {
                    lcredits.setText("0.00");
                }
                lcredits.setTextSize(10);
                lcredits.setTextColor(getResources().getColor(R.color.green_light));
                lcredits.setGravity(Gravity.CENTER);
                lcredits.setTypeface(null, Typeface.BOLD);
                lcredits.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg, lcredits, PassbookActivity.this);
                detailinfo.addView(lcredits);

                TextView ldebits = new TextView(PassbookActivity.this);
                if (debits != null && debits.length() > 0) {
                    ldebits.setText(debits);
                } else {
                    ldebits.setText("0.00");
                }
                ldebits.setTextSize(10);
                ldebits.setTextColor(getResources().getColor(R.color.cb_errorRed));
                ldebits.setGravity(Gravity.CENTER);
                ldebits.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg, ldebits, PassbookActivity.this);
                detailinfo.addView(ldebits);

                TextView lclosebal = new TextView(PassbookActivity.this);
                // The closing balance is shown through pop.formatAmount after parsing it as a
                // double, as in both exports.
                lclosebal.setText(String.valueOf(pop.formatAmount(Double.parseDouble(closingbalances))));
                lclosebal.setTextSize(10);
                lclosebal.setTextColor(Color.BLACK);
                lclosebal.setGravity(Gravity.CENTER);
                lclosebal.setPadding(5, 5, 5, 5);
                setBackGround(R.drawable.table_cell_bg, lclosebal, PassbookActivity.this);
                detailinfo.addView(lclosebal);


                // Rows follow the order of the "Data" array, and the serial number is the array
                // index plus one.
                tableLayout.addView(detailinfo);
            }


            // The label text comes from getAppropriateLangText, given a key and the formatted
            // total.
            totalcredit.setText(getAppropriateLangText("totalcredits", String.valueOf(pop.formatAmount(totalcredits))));
            totaldebit.setText(getAppropriateLangText("totaldebits", String.valueOf(pop.formatAmount(totaldebits))));

        } catch (Exception e) {
            pop.showAlertDialog(PassbookActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }

    }

    /**
     * Sets the localised texts, underlines the help link, colours the totals green and red, and
     * caches the user name and mobile number for the PDF header.
     */
    @Override
    public void intializeEditableFields() {

        this.ledgerNote.setText(getAppropriateLangText("ledgernote"));
        exportpdf.setText(getAppropriateLangText("exportpdf"));
        exportexcel.setText(getAppropriateLangText("exportexcel"));
        // Adds the underline flag to the existing paint flags instead of replacing them.
        this.ledgerNote.setPaintFlags(this.ledgerNote.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.totalcredit.setTextColor(getResources().getColor(R.color.green_light));
        this.totaldebit.setTextColor(getResources().getColor(R.color.cb_errorRed));
        walletholder = this.gv.getUserName();
        usermobile = this.gv.getMobileNumber();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent responseIntent) {
        super.onActivityResult(requestCode, resultCode, responseIntent);

        // Code 150 is the one used by onOptionsItemSelected. The filter screen returns "Fromdate"
        // and "Todate" extras, and the ledger is fetched again for that range.
        if (requestCode == 150 && resultCode == RESULT_OK) {

            String fromdate = responseIntent.getExtras().getString("Fromdate");
            String todate = responseIntent.getExtras().getString("Todate");

            GetAccount_Statement_Ledger(fromdate, todate);

        }
    }

    /**
     * Adds the ledger filter item to the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ledgerstatement_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.ledgerstatement) {


            // Started for a result so that the chosen range comes back to onActivityResult under
            // code 150.
            Intent tWalletintent = new Intent(PassbookActivity.this, LedgerStatementFilter.class);
            startActivityForResult(tWalletintent, 150);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismissing here also cancels a pending export: the delayed runnables check isShowing before
     * exporting.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Applies a drawable as a view background; setBackground was added in API 16, so older devices
     * use setBackgroundDrawable.
     */
    public void setBackGround(int drawable, View view, Context context) {
        int version = Build.VERSION.SDK_INT;
        Drawable drawablebg = ContextCompat.getDrawable(context, drawable);
        if (version < 16) {
            view.setBackgroundDrawable(drawablebg);
        } else {
            view.setBackground(drawablebg);
        }
    }

    @Override
    public void viewPDF(String filePath) {

        File file = new File(filePath);

        try {
            if (file.exists()) {
                Uri path = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Toast.makeText(PassbookActivity.this, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(PassbookActivity.this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Same as viewPDF but for the .xls file with the application/vnd.ms-excel type; it takes the
     * File that saveExcelFile has just written.
     */
    public void viewEXCEL(File file) {

        try {
            if (file.exists()) {
                Uri path = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/vnd.ms-excel");

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {


                Toast.makeText(PassbookActivity.this, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(PassbookActivity.this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Toolbar title, looked up by key through getAppropriateLangText.
     */
    @Override
    public String pageTitle() {

        return getAppropriateLangText("activity_m_passbook");
    }

    /**
     * Starts the export that matches the request code once the permission is granted. An empty
     * grantResults array, which Android returns when the request is interrupted, is treated as a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {

        switch (requestCode) {
            case STORAGE_CODE_PDF:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission from popup granted
                    triggerProgressDialogforpdf();

                } else {
                    //permission from popup was denied
                    Toast.makeText(PassbookActivity.this, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
                break;
            case STORAGE_CODE_EXCEL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission from popup granted
                    triggerProgressDialogforexcel();
                } else {
                    //permission from popup was denied
                    Toast.makeText(PassbookActivity.this, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }

                break;
        }


    }
}
