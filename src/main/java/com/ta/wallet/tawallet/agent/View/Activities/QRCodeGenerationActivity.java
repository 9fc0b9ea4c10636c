/*
 * Builds the signed-in agent's payment QR code, shows it, and lets the user share it as an image.
 * On load, activityLoaded joins a fixed prefix with the agent id, mobile and name using "!!"
 * separators, Base64-encodes the UTF-8 bytes, and has QRCodeGenerator draw a square code three
 * quarters of the shorter screen side. For agent types "1" and "3", generateFinalBitmapImage also
 * lays the code out with header, badge and logo images plus name and mobile lines, using receipt
 * commands passed to pop.createReceiptBitmap. The share button writes either that composite or the
 * on-screen image to a PNG under the app's external pictures folder and offers its FileProvider
 * URI in a chooser.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.shared.ImageAlign;
import app.shared.TextAlign;
import app.printer.ReceiptRenderer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ta.wallet.tawallet.agent.Controller.QRCodeGenerator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class QRCodeGenerationActivity extends BaseActivity {

    CustomTextView qrtext;

    CustomTextView tvHaiUser;
    ImageView myImage;
    Bitmap bitmap;
    ImageButton sharebutton;

    /**
     * Prefix placed first in the QR payload; activityLoaded sets it before building the text.
     */
    String terminalName = "";
    @Override
    public int getView() {
        return R.layout.generate_qr_code_main;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("my_qr_code");
    }

    @Override
    public void findViews() {
        myImage = (ImageView) findViewById(R.id.imageView1);
        tvHaiUser = (CustomTextView) findViewById(R.id.tvHaiUser);
        qrtext = (CustomTextView) findViewById(R.id.qrtext);
        sharebutton = (ImageButton) findViewById(R.id.sharebutton);
    }

    @Override
    public void intializeEditableFields() {
        // Instruction text comes from the language lookup, so it follows the selected language.
        qrtext.setText(getAppropriateLangText("qrtext"));
    }

    @Override
    public void activityLoaded() {
        tvHaiUser.setText(getAppropriateLangText("hiUser",gv.getAgentName()));
        // These three drawables are only used when the agent type leads to the composite image.
        Bitmap qrImageHeader = BitmapFactory.decodeResource(getResources(), R.drawable.qrimageheader);
        Bitmap cobrandedImage = BitmapFactory.decodeResource(getResources(), R.drawable.cobranded);
        Bitmap acceptedAtImage = BitmapFactory.decodeResource(getResources(), R.drawable.acceptedhere);

        terminalName = "TW";
        // The payload has the form "TW!!<id>!!<mobile>!!<name>", with "!!" separating the four
        // fields.
        String qrText = terminalName
                + "!!" +
                gv.getAgentId() + "!!" + gv.getAgentMobile() + "!!" + gv.getAgentName();

        String base64encodedText = "";
        byte[] data = new byte[0];
        try {
            // If the charset lookup threw, data would keep its empty initial array and the encoded
            // text would be empty.
            data = qrText.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
        }
        // Base64.DEFAULT wraps output every 76 characters and ends with a newline, so those line
        // breaks become part of the QR content.
        base64encodedText = Base64.encodeToString(data, Base64.DEFAULT);

        // find screen size
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        // getSize reports the app's usable display area in pixels, which feeds both the QR side
        // and the composite size.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Generate QR code image with Base64 encoded text and
        // QR code img ratio will be 3/4 of screen size
        int smallerDimension = width < height ? width : height;
        // Multiplying before dividing keeps integer precision, e.g. a 1080x1920 screen gives min
        // 1080, then 1080*3/4 = 810 px.
        smallerDimension = smallerDimension * 3 / 4;
        Bitmap finalImage = null;
        QRCodeGenerator qrCodeEncoder;
        qrCodeEncoder = new QRCodeGenerator(base64encodedText, null, "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                smallerDimension);
        try {
            Bitmap qrBitmap = qrCodeEncoder.encodeAsBitmap();
            // Types "1" and "3" build the same composite; any other type leaves finalImage null
            // and only the plain code exists.
            if(gv.getAgentType().equalsIgnoreCase("1")){
                finalImage = generateFinalBitmapImage(qrImageHeader, qrBitmap, cobrandedImage, acceptedAtImage, gv.getAgentName(), gv.getAgentMobile(), width, height);
            }else if(gv.getAgentType().equalsIgnoreCase("3")){
                finalImage = generateFinalBitmapImage(qrImageHeader, qrBitmap, cobrandedImage, acceptedAtImage, gv.getAgentName(), gv.getAgentMobile(), width, height);
            }
            // The screen always shows the plain code, even when a composite was built for sharing.
            myImage.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
        }

        // The anonymous listener needs an effectively final copy of the composite.
        final Bitmap finalImage1 = finalImage;
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri bmpUri = null;
                // The same agent-type test as above decides whether to share the composite or the
                // bitmap read back from the ImageView.
                if(gv.getAgentType().equalsIgnoreCase("1") || gv.getAgentType().equalsIgnoreCase("3")){
                    bmpUri=getLocalBitmapUri(finalImage1);
                }else{
                    bmpUri = getLocalBitmapUri(myImage);
                }
                // A null URI, from a failed write or a non-bitmap drawable, means no share dialog
                // opens.
                if (bmpUri != null) {
                    // Construct a ShareIntent with link to image
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT,getAppropriateLangText("usersQRCode",gv.getAgentName(),getString(com.razorpay.R.string.app_name)));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    // The receiving app needs this grant to read the content URI served by
                    // FileProvider.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Launch sharing dialog for image
                    startActivity(Intent.createChooser(shareIntent, "Share QR Code via"));
                }
            }
        });
    }
    /**
     * Turns each image into a Base64 PNG string, scaling the header and badge to 70% and the logo
     * to 9%, then builds an ordered command list (header, padding, badge, code, padding, name,
     * mobile, logo) that is rendered at the given width and height. The list order is the layout
     * order.
     */
    public Bitmap generateFinalBitmapImage(Bitmap qrImageHeader, Bitmap qrBitmap, Bitmap cobrandedImage,Bitmap acceptedAtImage, String beneficiaryName, String agentMobile, int width, int height){
        String imageQrHeadeStr="", qrImageStr="", cobrandedImageStr="", acceptedAtImgStr="", agtnameStr="",agtMobStr="";
        ByteArrayOutputStream out = null;
        ByteArrayOutputStream out1 = null;
        ByteArrayOutputStream out2 = null;
        ByteArrayOutputStream out3 = null;
        try {
            out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            qrImageStr = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

            //custom QR imageheader
            qrImageHeader = Bitmap.createScaledBitmap(qrImageHeader, (int)(qrImageHeader.getWidth()*0.70), (int)(qrImageHeader.getHeight()*0.70), true);
            out1 = new ByteArrayOutputStream();
            qrImageHeader.compress(Bitmap.CompressFormat.PNG, 100, out1);
            imageQrHeadeStr = Base64.encodeToString(out1.toByteArray(), Base64.DEFAULT);

            //custom cobranded image
            cobrandedImage = Bitmap.createScaledBitmap(cobrandedImage, (int)(cobrandedImage.getWidth()*0.09), (int)(cobrandedImage.getHeight()*0.09), true);
            out2 = new ByteArrayOutputStream();
            cobrandedImage.compress(Bitmap.CompressFormat.PNG, 100, out2);
            cobrandedImageStr = Base64.encodeToString(out2.toByteArray(), Base64.DEFAULT);

            //custom qr acceptedAt image
            acceptedAtImage = Bitmap.createScaledBitmap(acceptedAtImage, (int)(acceptedAtImage.getWidth()*0.70), (int)(acceptedAtImage.getHeight()*0.70), true);
            out3 = new ByteArrayOutputStream();
            acceptedAtImage.compress(Bitmap.CompressFormat.PNG, 100, out3);
            acceptedAtImgStr = Base64.encodeToString(out3.toByteArray(), Base64.DEFAULT);

            // The label text is counted toward the 32-character limit applied next.
            String agentName = getAppropriateLangText("merchantName") + beneficiaryName;
            //cut names longer than 32 chars
            if(agentName.length() > 32){
                // Longer names are cut to their first 32 characters, label included.
                agentName = agentName.substring(0, 32);
            }
            agtnameStr = agentName;

            //prefix merchant mobile label
            String merchantMobile = getAppropriateLangText("merchantMobile") + agentMobile;

            agtMobStr = merchantMobile;


        }catch (Exception e){

        }finally {
            try {
                out.close();
                out1.close();
                out2.close();
                out3.close();
            }catch (Exception ex){

            }
        }
        // Commands are added in the order they appear from top to bottom in the rendered bitmap.
        List printerUtils = new ArrayList<>();

        printerUtils.add(ReceiptRenderer.imageCommand(imageQrHeadeStr, ImageAlign.CENTER));

        //add vertical padding
        printerUtils.add(ReceiptRenderer.blankLines(4));

        printerUtils.add(ReceiptRenderer.imageCommand(acceptedAtImgStr, ImageAlign.CENTER));

        //QR code
        printerUtils.add(ReceiptRenderer.imageCommand(qrImageStr, ImageAlign.CENTER));

        //add vertical padding
        printerUtils.add(ReceiptRenderer.blankLines(4));

        // Name and mobile share size 30, bold monospace, centered, with blank lines between and
        // after them.
        printerUtils.add(ReceiptRenderer.textCommand(30, "Bold", "Monospace", agtnameStr, TextAlign.CENTER, this));
        printerUtils.add(ReceiptRenderer.blankLines(3));
        printerUtils.add(ReceiptRenderer.textCommand(30, "Bold", "Monospace", agtMobStr, TextAlign.CENTER, this));
        printerUtils.add(ReceiptRenderer.blankLines(4));

        printerUtils.add(ReceiptRenderer.imageCommand(cobrandedImageStr, ImageAlign.CENTER));

        //add vertical padding
        printerUtils.add(ReceiptRenderer.blankLines(4));


        // The command list and the screen dimensions go to pop.createReceiptBitmap, whose bitmap
        // is returned as the composite.
        Bitmap paymentAcceptedReceiptTemplate = pop.createReceiptBitmap(printerUtils, width,height);
        return paymentAcceptedReceiptTemplate;
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable carries a bitmap to save; any other drawable, or none, returns
        // null.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            // The timestamp gives each share a new file name, so earlier files are not overwritten
            // and are not removed here.
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QR_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            bmpUri = FileProvider.getUriForFile(this, "com.telangana.twallet.epos.prod.fileprovider", file);
        } catch (IOException e) {
        }
        return bmpUri;
    }

    /**
     * Same as the ImageView overload but takes the bitmap directly, used for the composite image.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            // Files go to app-specific external storage, which needs no storage permission on
            // current Android versions.
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QR_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(this, "com.telangana.twallet.epos.prod.fileprovider", file);
        } catch (IOException e) {
        }
        return bmpUri;
    }
}
