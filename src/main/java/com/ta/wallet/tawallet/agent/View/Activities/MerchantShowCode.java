/*
 * Shows the signed-in user a one-time code, a CODE_128 barcode and a QR code, all read from gv
 * when the screen loads. updateIDs draws the three and starts a 60-second countdown whose finish
 * launches action 66 through ActivityLauncher. The QR image encodes the Base64 of the code's UTF-8
 * bytes through QRCodeGenerator, while the barcode encodes the raw text through the local
 * encodeAsBitmap. onDestroy cancels the running timer.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.QRCodeGenerator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.UnsupportedEncodingException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MerchantShowCode extends BaseActivity {
    private ImageView qrimageView,barcodeimageView;
    private CustomTextView barqrtext, otptext, barcodetext, qrcodetext, merchantetotp , countDownTimer, tvMerchantHaiUser;
    /**
     * Opaque ARGB colours; encodeAsBitmap declares local copies with the same values.
     */
    private final static int WHITE = 0xFFFFFFFF;
    private final static int BLACK = 0xFF000000;
    /**
     * The latest timer from countDownTimer(), kept so onDestroy can cancel it.
     */
    CountDownTimer countTimer;
    @Override
    public int getView() {
        return R.layout.show_code;
    }

    @Override
    public void activityLoaded() {
        tvMerchantHaiUser.setText(getAppropriateLangText("hiUser",gv.getUserName()));
        // The three values come from gv, and the views must already be bound by findViews.
        updateIDs(gv.getOtp(), gv.getBarcode() , gv.getQRCode());
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }


    private void generateBarCodeData(String value) {
        try {

            // Requests a fixed 600x200 image. If encodeAsBitmap returns null (null text or
            // unsupported format), the image is cleared; encoding errors are only logged.
            Bitmap bitmap = encodeAsBitmap(value, BarcodeFormat.CODE_128, 600, 200);
            barcodeimageView.setImageBitmap(bitmap);

        } catch (WriterException nullPointerException) {
            nullPointerException.printStackTrace();
        }

    }

    private void generateQRCodeData(String value) {
        byte[] b = new byte[0];
        try {
            b = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Base64.DEFAULT wraps long lines and appends a newline, and those characters become part
        // of the QR payload.
        String decoded = Base64.encodeToString(b, Base64.DEFAULT);

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // Example: a 1080x1920 display gives a minimum of 1080, then 1080*3/4 = 810 pixels for the
        // QR side.
        smallerDimension = smallerDimension * 3 / 4;

        QRCodeGenerator qrCodeGenerator = new QRCodeGenerator(
                decoded,
                null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                smallerDimension);
        Bitmap bitmap = null;
        try {
            // A WriterException leaves the previous QR image in place.
            bitmap = qrCodeGenerator.encodeAsBitmap();
            qrimageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
        }

    }

    public void updateIDs(String otp, String barcode, String qrcode) {
        setOTPData(otp);
        generateBarCodeData(barcode);
        generateQRCodeData(qrcode);
        countDownTimer();
    }

    public void countDownTimer() {
         // Ticks every second for 60 seconds and shows the remaining time as mm:ss after the
         // localized prefix, e.g. 45000 ms shows 00:45.
         countTimer = new CountDownTimer(60000, 1000) {
            /**
             * Callback fired on regular interval.
             *
             * @param millisUntilFinished The amount of time until finished.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTimer.setText(getAppropriateLangText("autorefreshin") + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            /**
             * Callback fired when the time is up.
             */
            @Override
            public void onFinish() {
                // On expiry the label is cleared and action 66 is launched.
                countDownTimer.setText("");
                new ActivityLauncher().launch(66,MerchantShowCode.this);
            }
        }.start();
    }

    @Override
    public void intializeEditableFields() {
        barqrtext.setText(getAppropriateLangText("barqrtext"));
        otptext.setText(getAppropriateLangText("otp"));
        barcodetext.setText(getAppropriateLangText("barcode"));
        qrcodetext.setText(getAppropriateLangText("qr_code"));
    }

    private void setOTPData(String otp) {
        merchantetotp.setText(otp);
    }

    public String pageTitle() {
        return getAppropriateLangText("showCode");
    }

    private void findViewByIds() {
        tvMerchantHaiUser = (CustomTextView) findViewById(R.id.tvMerchantHaiUser);
        countDownTimer = (CustomTextView) findViewById(R.id.countDownTimer);
        merchantetotp = (CustomTextView) findViewById(R.id.merchantetotp);
        barqrtext = (CustomTextView) findViewById(R.id.barqrtext);
        otptext = (CustomTextView) findViewById(R.id.otptext);
        barcodetext = (CustomTextView) findViewById(R.id.barcodetext);
        qrcodetext = (CustomTextView) findViewById(R.id.qrcodetext);
        barcodeimageView = (ImageView) findViewById(R.id.barcodeimageView);
        qrimageView = (ImageView) findViewById(R.id.qrimageView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so a destroyed screen does not update its views or
        // relaunch action 66.
        if(null != countTimer){
            countTimer.cancel();
            countTimer = null;
        }
    }

    Bitmap encodeAsBitmap(String contents,
                          BarcodeFormat format,
                          int desiredWidth, int desiredHeight) throws WriterException {

        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;

        // A null text yields a null bitmap rather than an exception.
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // A character-set hint is added only when the text needs it; otherwise the writer's
        // default is used.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // Sizes are read back from the resulting matrix, not taken from desiredWidth and
        // desiredHeight.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Fills the pixels row by row: pixel (x, y) sits at y*width + x, set bits become black and
        // clear bits white. For example, width 600 puts (5, 2) at index 1205.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {

        // Returns UTF-8 as soon as one char is above 0xFF, outside ISO-8859-1; text such as "AB12"
        // returns null.
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

}
