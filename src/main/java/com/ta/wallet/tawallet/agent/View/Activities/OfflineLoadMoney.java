/*
 * Collects an offline money-load request: sender and receiver account and bank details, amount,
 * reference or UTR number, remarks, payment mode and a document image. findViews binds the views
 * and fills the payment-mode spinner, activityLoaded attaches text watchers and click handlers,
 * and intializeEditableFields sets the localized hints and labels. The image comes from the camera
 * or the gallery through a chooser dialog, a runtime permission check on API 23 and later, and
 * onActivityResult. On submit the fields are validated, the image is encoded, every value is
 * passed to the matching gv setter, and ActivityLauncher is called with code 61.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;

public class OfflineLoadMoney extends BaseActivity {
    CoordinatorLayout coordinatorLayout;
    CustomTextInputLayout TIL_OLM_Receiver_Acc_No, TIL_OLM_Receiver_Bank_Addr, TIL_OLM_Amount, TIL_OLM_ReferenceOrUTR, TIL_OLM_Remarks;
    CustomEditText et_OLM_Sender_Acc_No, et_OLM_Sender_Bank_Addr, et_OLM_Receiver_Acc_No, et_OLM_Receiver_Bank_Addr, et_OLM_Amount, et_OLM_ReferenceOrUTR, et_OLM_Remarks;
    CustomTextInputLayout TIL_OLM_Sender_Acc_No, TIL_OLM_Sender_Bank_Addr;
    LinearLayout dopRegistrationEditTextLayout;
    Spinner spin_OLM_modeOfPayment;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera result
     * (0) from a gallery result (1).
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    CustomAppCompatButton btn_OLM_Submit;
    CustomTextView myImageViewText;
    ImageView imgDocument;

    private void findViewByIds() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        TIL_OLM_Sender_Acc_No = findViewById(R.id.TIL_OLM_Sender_Acc_No);
        TIL_OLM_Sender_Bank_Addr = findViewById(R.id.TIL_OLM_Sender_Bank_Addr);
        TIL_OLM_Receiver_Acc_No = findViewById(R.id.TIL_OLM_Receiver_Acc_No);
        TIL_OLM_Receiver_Bank_Addr = findViewById(R.id.TIL_OLM_Receiver_Bank_Addr);
        TIL_OLM_Amount = findViewById(R.id.TIL_OLM_Amount);
        TIL_OLM_ReferenceOrUTR = findViewById(R.id.TIL_OLM_ReferenceOrUTR);
        TIL_OLM_Remarks = findViewById(R.id.TIL_OLM_Remarks);



        et_OLM_Sender_Acc_No = findViewById(R.id.et_OLM_Sender_Acc_No);
        et_OLM_Sender_Bank_Addr = findViewById(R.id.et_OLM_Sender_Bank_Addr);
        et_OLM_Receiver_Acc_No = findViewById(R.id.et_OLM_Receiver_Acc_No);
        et_OLM_Receiver_Bank_Addr = findViewById(R.id.et_OLM_Receiver_Bank_Addr);
        et_OLM_Amount = findViewById(R.id.et_OLM_Amount);
        et_OLM_ReferenceOrUTR = findViewById(R.id.et_OLM_ReferenceOrUTR);
        et_OLM_Remarks = findViewById(R.id.et_OLM_Remarks);

        dopRegistrationEditTextLayout = findViewById(R.id.dopRegistrationEditTextLayout);

        spin_OLM_modeOfPayment = findViewById(R.id.spin_OLM_modeOfPayment);
        btn_OLM_Submit = findViewById(R.id.btn_OLM_Submit);
        myImageViewText = findViewById(R.id.myImageViewText);
        imgDocument = findViewById(R.id.imgDocument);
        // Entries come from the modeOfPayment array resource, and validateFields treats position 0
        // as no choice made.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.modeOfPayment, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_OLM_modeOfPayment.setAdapter(adapter);

        spin_OLM_modeOfPayment.setPrompt(getAppropriateLangText("choosePaymentMode"));

    }

    @Override
    public int getView() {
        return R.layout.offline_load_money;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void activityLoaded() {
        // Each watcher keeps its own edit text, so afterTextChanged can find the matching layout
        // and clear its error as soon as the user types.
        et_OLM_Sender_Acc_No.addTextChangedListener(new MyTextWatcher(et_OLM_Sender_Acc_No));
        et_OLM_Sender_Bank_Addr.addTextChangedListener(new MyTextWatcher(et_OLM_Sender_Bank_Addr));
        et_OLM_Receiver_Acc_No.addTextChangedListener(new MyTextWatcher(et_OLM_Receiver_Acc_No));
        et_OLM_Receiver_Bank_Addr.addTextChangedListener(new MyTextWatcher(et_OLM_Receiver_Bank_Addr));
        et_OLM_Amount.addTextChangedListener(new MyTextWatcher(et_OLM_Amount));
        et_OLM_ReferenceOrUTR.addTextChangedListener(new MyTextWatcher(et_OLM_ReferenceOrUTR));
        et_OLM_Remarks.addTextChangedListener(new MyTextWatcher(et_OLM_Remarks));

        imgDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage(v);
            }
        });
        btn_OLM_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOLMSubmit(v);
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        TIL_OLM_Sender_Acc_No.setHint(getAppropriateLangText("sender_account_number"));
        TIL_OLM_Sender_Bank_Addr.setHint(getAppropriateLangText("sender_bank_address_ifsc"));
        TIL_OLM_Receiver_Acc_No.setHint(getAppropriateLangText("receiver_account_number"));
        TIL_OLM_Receiver_Bank_Addr.setHint(getAppropriateLangText("receiver_bank_address_ifsc"));
        TIL_OLM_Amount.setHint(getAppropriateLangText("enterAmount"));
        TIL_OLM_ReferenceOrUTR.setHint(getAppropriateLangText("enter_reference_utr_number"));
        TIL_OLM_Remarks.setHint(getAppropriateLangText("enter_remarks"));
        myImageViewText.setText(getAppropriateLangText("tap_to_upload_document"));
        btn_OLM_Submit.setText(getAppropriateLangText("submit"));


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("offlineLoadMoney");
    }


    private void onCaptureImageResult(Intent data) {
        // The camera intent is started without an output location, so the result carries only a
        // small Bitmap under the "data" extra; it is passed to gv and shown in imgDocument.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        gv.setDocumentImage(thumbnail);

        imgDocument.setImageBitmap(thumbnail);

    }

    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm;
        String[] projection = { MediaStore.MediaColumns.DATA };
        // Turns the picked content URI into a file path by reading the DATA column from the first
        // cursor row.
        Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds, filling outWidth and outHeight without building
        // a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        final int REQUIRED_SIZE = 200;
        // Halve the sample size until the image is close to the required size
        int scale = 1;
        // Doubles scale while both halved sides stay at least 200. For a 1000x800 image: scale 1
        // gives 500 and 400, so scale becomes 2; scale 2 gives 250 and 200, so scale becomes 4;
        // scale 4 gives 125, so the loop stops and the image decodes at about 250x200.
        while (true) {
            if (options.outWidth / scale / 2 >= REQUIRED_SIZE
                    && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            } else {
                break;
            }
        }
        options.inSampleSize = scale;
        // The second decode builds the bitmap at the chosen sample size.
        options.inJustDecodeBounds = false;

        bm = BitmapFactory.decodeFile(selectedImagePath, options);
        gv.setDocumentImage(bm);

        imgDocument.setImageBitmap(bm);

    }
    public void readGallery() {
        // Opens a chooser over a pick of external images; the result comes back under SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"),
                SELECT_FILE);
    }

    public void requestCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    public void selectImage() {
        // The order of items matters: onClick maps index 0 to the camera, 1 to the gallery and 2
        // to cancel.
        final CharSequence[] items = { getAppropriateLangText("takePhoto"),
                getAppropriateLangText("chooseFromGallery"), getAppropriateLangText("dialog_cancel") };

        AlertDialog.Builder builder = new AlertDialog.Builder(
                OfflineLoadMoney.this);
        builder.setTitle(getAppropriateLangText("chooseMode"));
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                final int currentapiVersion = Build.VERSION.SDK_INT;
                if (item == 0) {
                    // Camera
                    if (currentapiVersion >= Build.VERSION_CODES.M) {
                        new PermissionHandler(OfflineLoadMoney.this)
                                .checkPermission(Manifest.permission.CAMERA,
                                        OfflineLoadMoney.this, coordinatorLayout, "CAMERA");

                    } else {
                        requestCamera();
                    }
                } else if (item == 1) {
                    // Gallery
                    if (currentapiVersion >= Build.VERSION_CODES.M) {
                        new PermissionHandler(OfflineLoadMoney.this)
                                .checkPermission(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        OfflineLoadMoney.this, coordinatorLayout, "STORAGE");
                    } else {
                        readGallery();
                    }

                } else if (item == 2) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void onClickImage(View view) {
        selectImage();
    }


        private boolean validateFields() {
        // The two arrays are parallel, pairing edit text i with layout i; remarks is left out of
        // both, so it may stay empty.
        CustomEditText editTextArray[] = new CustomEditText[]{et_OLM_Sender_Acc_No,et_OLM_Sender_Bank_Addr,et_OLM_Receiver_Acc_No,et_OLM_Receiver_Bank_Addr,
                et_OLM_Amount,et_OLM_ReferenceOrUTR};
        CustomTextInputLayout txtViewArray[] = new CustomTextInputLayout[]{TIL_OLM_Sender_Acc_No,TIL_OLM_Sender_Bank_Addr,TIL_OLM_Receiver_Acc_No,
                TIL_OLM_Receiver_Bank_Addr,TIL_OLM_Amount,TIL_OLM_ReferenceOrUTR};

        for (int i = 0; i < editTextArray.length; i++) {
            String edtTxtValue = pop.getTextValue(editTextArray[i]);
            // Stops at the first empty field: its layout shows the error, the field takes focus
            // and later fields are not checked.
            if (edtTxtValue.length() <= 0) {
                txtViewArray[i].setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                editTextArray[i].requestFocus();
                return false;
            }
        }

        // No layout wraps the spinner, so the prompt is written into the selected item's view in
        // red instead.
        if (spin_OLM_modeOfPayment.getSelectedItemPosition() == 0) {
            TextView selectedTextView = (TextView) spin_OLM_modeOfPayment.getSelectedView();
            selectedTextView.setTextColor(Color.RED);
            selectedTextView.setText(getAppropriateLangText("choosePaymentMode"));
            return false;
        }
        // A null drawable is taken to mean no image has been set yet.
        if (imgDocument.getDrawable() == null) {
                pop.showAlert(OfflineLoadMoney.this, getAppropriateLangText("uploadDocument"), getAppropriateLangText("plUploadDocument"));
                return false;
        }


            return true;
        }

    private class MyTextWatcher implements TextWatcher {
        View v;

        public MyTextWatcher(View view) {
            this.v = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            TextInputLayout textInputLayout;
            // Ids that match no field return early, so textInputLayout is always assigned before
            // it is used.
            switch (v.getId()) {

                case R.id.et_OLM_Amount:
                    textInputLayout = TIL_OLM_Amount;
                    break;
                case R.id.et_OLM_Receiver_Acc_No:
                    textInputLayout = TIL_OLM_Receiver_Acc_No;
                    break;
                case R.id.et_OLM_Receiver_Bank_Addr:
                    textInputLayout = TIL_OLM_Receiver_Bank_Addr;
                    break;
                case R.id.et_OLM_ReferenceOrUTR:
                    textInputLayout = TIL_OLM_ReferenceOrUTR;
                    break;
                case R.id.et_OLM_Remarks:
                    textInputLayout = TIL_OLM_Remarks;
                    break;
                case R.id.et_OLM_Sender_Acc_No:
                    textInputLayout = TIL_OLM_Sender_Acc_No;
                    break;
                case R.id.et_OLM_Sender_Bank_Addr:
                    textInputLayout = TIL_OLM_Sender_Bank_Addr;
                    break;


                default:
                    return;
            }
            // Turning error off also removes the message that validateFields set on this layout.
            textInputLayout.setErrorEnabled(false);
        }

    }

    public void btnOLMSubmit(View view) {
        if (!validateFields()) {
            return;
        }
        // The button stays disabled while the image is encoded and the values are copied; both the
        // empty-image return and the normal path enable it again.
        btn_OLM_Submit.setEnabled(false);
        String encodedImage = pop.encodeImage(gv.getDocumentImage());
        // An empty encoding is treated the same as a missing document.
        if (encodedImage.length() <= 0) {
            pop.showAlert(OfflineLoadMoney.this, getAppropriateLangText("uploadDocument"), getAppropriateLangText("plUploadDocument"));
            btn_OLM_Submit.setEnabled(true);
            return;
        }
        gv.setEncodedDocumentImage(encodedImage);
        // Once the encoded string is kept, the held bitmap is dropped and the image view goes back
        // to the bg_round placeholder.
        gv.setDocumentImage(null);
        imgDocument.setImageResource(R.drawable.bg_round);
        imgDocument.destroyDrawingCache();
        gv.setSenderAccountNumber(pop.getTextValue(et_OLM_Sender_Acc_No));
        gv.setSenderBankAddress(pop.getTextValue(et_OLM_Sender_Bank_Addr));
        gv.setReceiverAccountNumber(pop.getTextValue(et_OLM_Receiver_Acc_No));
        gv.setReceiverBankAddress(pop.getTextValue(et_OLM_Receiver_Bank_Addr));
        gv.setModeOfPayment(spin_OLM_modeOfPayment.getSelectedItem().toString());
        gv.setRemarks(pop.getTextValue(et_OLM_Remarks));
        gv.setAmount(pop.getTextValue(et_OLM_Amount));
        gv.setReferenceNumber(pop.getTextValue(et_OLM_ReferenceOrUTR));
        btn_OLM_Submit.setEnabled(true);
        // Every value is set before the launch, so the next screen can read it.
        new ActivityLauncher().launch(61, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled pick or capture, is ignored and leaves the
        // earlier image and prompt in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {


                onCaptureImageResult(data);

            } else {
                // Unknown request codes return before the prompt text is cleared.
                return;
            }
            // Hides the tap-to-upload prompt once an image is shown.
            myImageViewText.setText("");

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 3 and 6 go to PermissionHandler with the same labels used in selectImage; any
        // other code goes to the default handling.
        switch (requestCode) {
            case 3:
                new PermissionHandler(this).onRequestPermissionsResult(this,
                        permissions, grantResults, coordinatorLayout, "CAMERA");
                break;
            case 6:
                new PermissionHandler(this).onRequestPermissionsResult(this,
                        permissions, grantResults, coordinatorLayout,"STORAGE");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
