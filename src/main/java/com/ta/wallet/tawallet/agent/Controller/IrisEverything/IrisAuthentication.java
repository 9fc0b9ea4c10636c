/*
 * Runs a single iris capture through SecIrisManager and returns the encrypted result to the
 * activity that launched it. The activity registers itself as the SDK callback, and every callback
 * is posted to a main-thread Handler before it touches views or the manager. Preview frames are
 * drawn onto a SurfaceView and also stored in the GlobalClass application object as a Base64 JPEG.
 * Eye hints change the preview background colour. On success it builds a PID XML and has the
 * manager encrypt it against a certificate parsed from an embedded string. The encrypted PID, HMAC
 * and session key go back Base64-encoded as a RESULT_OK intent. Capture starts only while a
 * network is connected, and it stops on pause, back, timeout or failure.
 */
package com.ta.wallet.tawallet.agent.Controller.IrisEverything;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sec.biometric.iris.SecIrisCallback;
import com.sec.biometric.iris.SecIrisManager;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class IrisAuthentication extends AppCompatActivity implements
		SecIrisCallback {

	/**
	 * Set in onCreate, which finishes the activity if it is null, so the capture and encryption
	 * methods rely on it being non-null.
	 */
	private SecIrisManager irisManager;
	Intent launchIntent;
	/**
	 * Static, so it is shared by every instance of this activity; it stays null until startCapture
	 * or the first preview frame assigns it, which is why the back path checks it.
	 */
	static SurfaceView preview = null;
	/**
	 * Chooses the *_single background drawables and the mode argument passed to getEncryptedPid (3
	 * when true, 2 when false).
	 */
	boolean singleDisplay;
	/**
	 * Latest frame and rotation from the SDK; the posted drawing runnable reads these fields when
	 * it runs, so a newer frame that arrives first replaces the data it draws.
	 */
	private byte[] previewImage;
	private int previewRotation;

	private SensorManager sensorManager;
	private SensorEventListener sybrionEvent = null;
	/**
	 * Latest hint pair from onEyeInfoUiHints; updateEyeFeedback works from its own parameters, not
	 * from these fields.
	 */
	private String value;
	private String eyeHint;

	/**
	 * Reused for each frame; c is reset to null before locking so the finally block unlocks only a
	 * canvas that was actually locked.
	 */
	private  SurfaceHolder holder;
	 private  Canvas c = null;
	private  CustomTextView textView;
	Toolbar toolbar;

	/**
	 * Handles any request code, including the 999 Activation request; if the iris permission is
	 * still not granted on return, the activity closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(!isTablet_Pre_Loaded()){
			finish();
		}

	}

	/**
	 * Tears down the listener and SDK capture before the default back handling finishes the
	 * activity; stopCapture looks up textView again itself.
	 */
	@Override
	public void onBackPressed() {
		sensorManager.unregisterListener(sybrionEvent);
		textView = (CustomTextView) findViewById(R.id.eyeuiinfo);

		if (preview != null) {
			refreshPreview();
		}
		stopCapture();

		super.onBackPressed();

	}

	/**
	 * The toolbar Up button performs the same teardown as back, then finishes explicitly and
	 * consumes the event.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			sensorManager.unregisterListener(sybrionEvent);
			textView = (CustomTextView) findViewById(R.id.eyeuiinfo);

			if (preview != null) {
				refreshPreview();
			}
			stopCapture();
			finish();
			return true;
		}


		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the frame and PID code that store data on the
		// application object always find it set.
		app = (GlobalClass)getApplicationContext();
		super.onCreate(savedInstanceState);
		Integer.parseInt("1");
		// A RuntimeException from getInstance is only logged; the null check that follows handles
		// that case.
		try {
			irisManager = SecIrisManager.getInstance();
		}
		catch (RuntimeException e){e.printStackTrace();}
		// Returning right after finish skips setContentView and every later call that would use
		// the null manager.
		if (irisManager == null) {
			finish();
			return;
		}
		setContentView(R.layout.iris_capture);
		textView = (CustomTextView) findViewById(R.id.eyeuiinfo);
		statusText = (CustomTextView)findViewById(R.id.tv_UpgradeDOP_AuthStatus);

		CustomEditText et_mbno = (CustomEditText)findViewById(R.id.et_UpgradeDOP_CD_MobileNum);
		CustomEditText et_amount = (CustomEditText)findViewById(R.id.et_UpgradeDOP_CD_Amount);
		CustomEditText et_narration = (CustomEditText)findViewById(R.id.et_UpgradeDOP_CD_Narration);
		TIL_et_mbno = (CustomTextInputLayout)findViewById(R.id.TIL_UpgradeDOP_CD_MobileNum);
		TIL_et_amount = (CustomTextInputLayout)findViewById(R.id.TIL_UpgradeDOP_CD_Amount);
		TIL_et_narration = (CustomTextInputLayout)findViewById(R.id.TIL_UpgradeDOP_CD_Narration);

		// Status text and input hints come from AgentDialogHelper string lookups, keyed by name
		// and resolved against this activity.
		statusText.setText(stringResolver.getLocalizedString("authenticatedSuccessfully",IrisAuthentication.this));
		TIL_et_mbno.setHint(stringResolver.getLocalizedString("entermobileNumber",IrisAuthentication.this));
		TIL_et_amount.setHint(stringResolver.getLocalizedString("enterAmount",IrisAuthentication.this));
		TIL_et_narration.setHint(stringResolver.getLocalizedString("narration_optional",IrisAuthentication.this));


		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setupCapture();

		// Both sensor steps catch their own exceptions, so a missing service or proximity sensor
		// does not abort onCreate.
		try {
			sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		}
		catch (Exception e){e.printStackTrace();}
		try {
			sensorManager.registerListener(sybrionEvent,sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),SensorManager.SENSOR_DELAY_NORMAL);
		}
		catch (Exception e){e.printStackTrace();}

		// Without a network, capture is not started and a message is shown instead; onResume tries
		// again once connectivity returns.
		boolean isConnected = isNetworkConnected();
		if (isConnected) {
			startCapture();
		} else {
			textView.setText("device is not connected to any network");
		}

		refreshPreview();

		try {

			// Launches Activation with request code 999 when the iris permission is missing;
			// onActivityResult closes this screen unless the permission has been granted by then.
			if (!isTablet_Pre_Loaded()) {
				Intent intent = new Intent(IrisAuthentication.this, Activation.class);
				startActivityForResult(intent, 999);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		launchIntent = getIntent();
		if (launchIntent != null) {
			getIntent().getStringExtra("intent");
		}
	}

	/**
	 * onPause always stops capture, and onResume restarts it only when the capturing flag is clear
	 * and a network is connected, so the SDK is not started twice.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopCapture();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!capturing && isNetworkConnected()) {
			startCapture();
		}
	}

	/**
	 * Static, so its value is shared across instances; updateEyeFeedback sets it back to 0 only
	 * when it reaches the end without an early return.
	 */
	private static int eyeOpenStatus = 0;




	/**
	 * Counters build up across successive hint reports and are cleared together only in the band
	 * 16–24 branch whose hint is not "Open Eyes Wider".
	 */
	int closedCount = 0;
	int greenStreak = 0;
	int noDetectCount = 0;
	int redCount = 0;
	int eyesOpenCount = 0;


	CustomTextInputLayout TIL_et_mbno, TIL_et_amount, TIL_et_narration;
	private  CustomTextView statusText;

	// Tints the preview frame according to the hints reported by the iris SDK
	private void updateEyeFeedback(String value, String eyeHint) {
		int pupilDilation = Integer.valueOf(value).intValue();

		if(pupilDilation< 16 && pupilDilation> 0)
		{
			closedCount++;
			if(closedCount >=3)
			{
				if(singleDisplay)
					preview.setBackgroundResource(R.drawable.red_single);
				else
					preview.setBackgroundResource(R.drawable.red);
				return;
			}
			else if(("Open Eyes").equals(eyeHint))
			{
				if(eyeOpenStatus >=0)
				{
					eyesOpenCount++;
					if(eyesOpenCount >=0)
					{
						if(singleDisplay)
							preview.setBackgroundResource(R.drawable.red_single);
						else
							preview.setBackgroundResource(R.drawable.red);
						return;
					}
				}
			}
		}
		else if (pupilDilation < 25) {
			if ((pupilDilation <= 0 )) {

				noDetectCount++;
				if(noDetectCount >=10)
				{
					if(singleDisplay)
						preview.setBackgroundResource(R.drawable.red_single);
					else
						preview.setBackgroundResource(R.drawable.red);
				}
			} else if (pupilDilation >= 16 && pupilDilation < 25) {

				// The "Open Eyes Wider" hint still shows green but, unlike the else branch, leaves
				// the other counters untouched.
				if(("Open Eyes Wider").equals(eyeHint))
				{

					eyesOpenCount++;
					if(eyesOpenCount >=0)
					{
						if(singleDisplay)
							preview.setBackgroundResource(R.drawable.green_single);
					else
							preview.setBackgroundResource(R.drawable.green);
					}
				}
				else
				{
					// Any other hint in band 16–24 clears all five counters, so later reports in
					// the red bands start counting from zero again; for example, "20" with hint
					// "Look Here" resets everything and shows green.
					greenStreak++;
					if(greenStreak >=0)
					{
						greenStreak = 0;
						redCount = 0;
						eyesOpenCount = 0;
						closedCount = 0;
						noDetectCount = 0;
						if(singleDisplay)
							preview.setBackgroundResource(R.drawable.green_single);
						else
							preview.setBackgroundResource(R.drawable.green);
					}



				}

			} else {
				if(singleDisplay)
					preview.setBackgroundResource(R.drawable.grey_single);
				else
					preview.setBackgroundResource(R.drawable.grey);
			}

		} else {
			// Values of 25 or more: redCount reaching 3 shows red, otherwise an "Open Eyes" hint
			// shows red early, mirroring the 1–15 band.
			redCount++;
			if(redCount >=3)
			{
				if(singleDisplay)
					preview.setBackgroundResource(R.drawable.red_single);
				else
					preview.setBackgroundResource(R.drawable.red);
				return;
			}
			else if(("Open Eyes").equals(eyeHint))
			{
				if(eyeOpenStatus >=0)
				{
					eyesOpenCount++;
					if(eyesOpenCount >=0)
					{
						if(singleDisplay)
							preview.setBackgroundResource(R.drawable.red_single);
						else
							preview.setBackgroundResource(R.drawable.red);
						return;
					}
				}
			}
		}
		eyeOpenStatus = 0;
	}

	private void refreshPreview() {
	}

	/**
	 * Load the configuration.
	 */
	private Properties loadAssetProperties(String filename) {
		Properties properties = null;
		InputStream configInput = null;
		try {
			configInput = getApplicationContext().getAssets().open(filename);

			if (configInput != null) {
				properties = new Properties();
				properties.load(configInput);
			}
		} catch (IOException exception) {
			return null;
		} finally {
			if (configInput != null) {
				try {
					configInput.close();
				} catch (IOException exception) {

				}
			}
		}
		return properties;
	}

	GlobalClass app;
	AgentDialogHelper stringResolver =  new AgentDialogHelper();
	@SuppressLint("NewApi")
	public void onCaptureSuccess() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				sensorManager.unregisterListener(sybrionEvent);
				stopCapture();
				authenticateWithServer();
			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it binds to
	 * the main looper and every posted runnable runs on the UI thread.
	 */
	private Handler handler = new Handler();

	@SuppressLint("NewApi")
	public void onCaptureFailed(final int error) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				sensorManager.unregisterListener(sybrionEvent);
				showToast("onCaptureFailed");
				stopCapture();

			}
		});
	}

	@SuppressLint("NewApi")
	public void showPreviewFrame(byte[] preview_frame, final int width,
								 final int height, int rotation) {
		previewImage = preview_frame;
		previewRotation = rotation;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				textView.setText("");
				preview = (SurfaceView) findViewById(R.id.preview);
				preview.setVisibility(View.VISIBLE);
				int scale = 3;
				// Expand the 8-bit grey frame into opaque ARGB pixels
				int[] data = new int[width * height];
				for (int i = 0; i < data.length; i++) {
					int j = i;
					// Reversing the index rotates the image 180 degrees: with 6 pixels, i=0 reads
					// byte 5 and i=5 reads byte 0.
					if (previewRotation > 90) {
						j = data.length - i - 1;
					}
					// Masking with 0xff stops Java from sign-extending the byte; byte 0x80 gives
					// 128 and then the opaque grey pixel 0xff808080.
					int graybyte = previewImage[j] & 0xff;
					data[i] = 0xff000000 | graybyte << 16 | graybyte << 8
							| graybyte;

				}

				holder = preview.getHolder();

				c = null;
				try {
					c = holder.lockCanvas();
					if (c != null) {
						// The canvas width is scaled to the frame height and its height to the
						// frame width, with a negative y factor; for a 1080x1440 canvas and a
						// 640x480 frame, x scales by 2.25 and y by -2.25, and then rotate and
						// translate bring the image into view.
						if (previewRotation == 90) {
							c.scale(c.getWidth() * 1.0f / height, -c
									.getHeight() * 1.0f / width);
							c.rotate(90);
							c.translate(-width, -height);
						} else {
							c.scale(scale, scale);
						}

						Paint pt = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
						pt.setColor(0xff40d0ff);
						pt.setStyle(Paint.Style.STROKE);
						pt.setStrokeWidth(1.0f);

						Paint redpt = new Paint(pt);
						redpt.setColor(0x8040d0ff);

						Paint redpt1 = new Paint(pt);
						redpt1.setColor(0xffff0000);

						System.gc();

						// Clears the surface first so nothing from the previous frame shows
						// through the new one.
						c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

						c.drawBitmap(data, 0, width, 0, 0,
								width, height,
								true, pt);


						// A separate, unscaled RGB_565 copy is encoded to Base64 JPEG and stored
						// on the application object for every frame, so it always holds the latest
						// frame.
						Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(bitmap);
						canvas.drawBitmap(data, 0, width, 0, 0,
								width, height,
								true, pt);
						String imageString = encodeBitmapToBase64(bitmap);

						app.setIrisPreviewImage(imageString);



					}

				}
				finally {
					// Runs even if drawing or encoding throws, so a locked canvas is always posted
					// and released.
					if (c != null) {
						holder.unlockCanvasAndPost(c);
					}
				}
			}
		};

		handler.post(runnable);

	}

	/**
	 * Compresses at JPEG quality 100 and uses NO_WRAP, so the result is one Base64 string with no
	 * line breaks.
	 */
	public static String encodeBitmapToBase64(Bitmap image) {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG , 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();

		return Base64.encodeToString(byteArray, Base64.NO_WRAP);
	}

	@SuppressLint("NewApi")
	public void onTimeOut() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				showToast("onTimeOut");
				sensorManager.unregisterListener(sybrionEvent);
				stopCapture();
			}
		});
	}

	@SuppressLint("NewApi")
	public void onEyeInfoUiHints(final String value,
								 final String eyeHint) {

		// Fields are overwritten before posting. Each runnable handles the value and hint of its
		// own report.
		this.eyeHint = eyeHint;
		this.value = value;
		handler.post(new Runnable() {

			@Override
			public void run() {
				updateEyeFeedback(value, eyeHint);

			}
		});

	}

	private void showToast(final String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text,
				Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Hides the preview and shows a status message, then builds the encrypted result using the
	 * current time.
	 */
	public void authenticateWithServer()
	{
		textView.setText("Authenticating with the server");
		preview.setVisibility(View.GONE);
		buildAuthRequest(new Date());

	}

	/**
	 * Parses the certificate first, then encrypts the PID XML bytes with the manager, passing mode
	 * 3 or 2 depending on singleDisplay. It then fetches the HMAC and the session key and hands
	 * all three to returnAuthResult. Any exception along the way sets RESULT_CANCELED and finishes
	 * the activity instead.
	 */
	public String buildAuthRequest( Date curDate) {
		loadAssetProperties("staging.properties");
		String txnNumber = "UKC:NA:" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(curDate);

		demoName.isEmpty();

				try {

					// Called for its side effect of assigning the certificate field; it must run
					// before the array is built, or the array would hold null.
					getCertificateExpiry();
					X509Certificate[] certArray = new X509Certificate[] { certificate };

					String createP_Info = buildPidXml();


					byte[] encPid = null;
					if(singleDisplay){
						encPid = irisManager.getEncryptedPid(createP_Info.getBytes(), 0, 3, certArray);
					} else{

						encPid = irisManager.getEncryptedPid(createP_Info.getBytes(), 0, 2, certArray);
					}

					// The HMAC and the session key are requested only after getEncryptedPid has
					// run, in that order.
					byte[] encHmac = irisManager.getEncryptedHMAC();
					byte[] encSessionKey = irisManager.getEncryptedSessionKey();
					textView.setText("");
					returnAuthResult(encPid, encHmac, encSessionKey);
				} catch (Exception e) {
					e.printStackTrace();
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
		// Always null; the outcome reaches the caller only through setResult.
		return null;
	}
	/**
	 * Base64-decodes the embedded string into UTF-8 text and parses it with an X.509
	 * CertificateFactory. It stores the result in certificate and notAfterDate. It returns the
	 * expiry as yyyyMMdd in GMT. On any failure it logs the error and returns null, leaving both
	 * fields unchanged.
	 */
	private String getCertificateExpiry() {
		String dataPath1 = null;
		try {
			String encodedStr ="LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlGVkRDQ0JEeWdBd0lCQWdJRUFNd3ZsVEFOQmdrcWhraUc5dzBCQVFzRkFEQ0JrREVMTUFrR0ExVUVCaE1DDQpTVTR4S2pBb0JnTlZCQW9USVdWTmRXUm9jbUVnUTI5dWMzVnRaWElnVTJWeWRtbGpaWE1nVEdsdGFYUmxaREVkDQpNQnNHQTFVRUN4TVVRMlZ5ZEdsbWVXbHVaeUJCZFhSb2IzSnBkSGt4TmpBMEJnTlZCQU1UTFdVdFRYVmthSEpoDQpJRk4xWWlCRFFTQm1iM0lnUTJ4aGMzTWdNeUJQY21kaGJtbHpZWFJwYjI0Z01qQXhOREFlRncweE5qRXlNekF4DQpNVEEyTVRsYUZ3MHhPVEV5TXpBeE1UQTJNVGxhTUlHQ01Rc3dDUVlEVlFRR0V3SkpUakVPTUF3R0ExVUVDaE1GDQpWVWxFUVVreEdqQVlCZ05WQkFzVEVWUmxZMmh1YjJ4dloza2dRMlZ1ZEhKbE1ROHdEUVlEVlFRUkV3WTFOakF3DQpPVEl4RWpBUUJnTlZCQWdUQ1V0aGNtNWhkR0ZyWVRFaU1DQUdBMVVFQXhNWlUybHlhWE5vSUVOb2IzVmthR0Z5DQplU0JLWVhKMVluVnNZVENDQVNJd0RRWUpLb1pJaHZjTkFRRUJCUUFEZ2dFUEFEQ0NBUW9DZ2dFQkFOOUhoL2xJDQptL1Y3ZVA4VGs5cDI3QktoSHZJVHhzcjdsSlRPMFRGYWVEZ05qdWVjOFVQSHNhc0lrUEJwV1p3OW1PcXdiQzhBDQoxdXdRdml5QlRwQmFtazJISUt5RjZObEtNZzNJaGRvdDMrejNrM2lUOUU2UGJKR1RtelQxSnJFSzRlWjJVTG4yDQpUbVh6Um9ma1pDTVY3N0YvMjYzZTFBSnRWeUpMV0EzWnd0UGZZQnBCREFHVVlRU09kZFFLZHpjRWdNbEFObzdVDQpIYTJqenVNYzhkb1BEVjJFRi9ZdVFmZWRydTlneXZ0SFpNVkhOaXlGSUlvbkFCSTVBNkJaYnNwTlkvSkR2N2l3DQo2OHZmbXFZbExNSWJWM2M1Y2E2Y0ZPSDhnR3lBQUE2amVSRnU5MHJLV2l3S29hM3RrZ29RTS94NGxoR3U2ZEcrDQpmS1oxVkhDV1dXSFBqYnNDQXdFQUFhT0NBY0F3Z2dHOE1DRUdBMVVkRVFRYU1CaUJGbk5wY21semFDNXFjMEIxDQphV1JoYVM1dVpYUXVhVzR3RXdZRFZSMGpCQXd3Q29BSVRORzlLaEZJQk5Nd0hRWURWUjBPQkJZRUZJYTg0b1gxDQpLM2hvZjM3K29oM3NUSFhHVDQ3L01BNEdBMVVkRHdFQi93UUVBd0lGSURDQmpBWURWUjBnQklHRU1JR0JNQzBHDQpCbUNDWkdRQ0F6QWpNQ0VHQ0NzR0FRVUZCd0lDTUJVYUUwTnNZWE56SURNZ1EyVnlkR2xtYVdOaGRHVXdVQVlIDQpZSUprWkFFSUFqQkZNRU1HQ0NzR0FRVUZCd0lCRmpkb2RIUndPaTh2ZDNkM0xtVXRiWFZrYUhKaExtTnZiUzl5DQpaWEJ2YzJsMGIzSjVMMk53Y3k5bExVMTFaR2h5WVY5RFVGTXVjR1JtTUhzR0NDc0dBUVVGQndFQkJHOHdiVEFrDQpCZ2dyQmdFRkJRY3dBWVlZYUhSMGNEb3ZMMjlqYzNBdVpTMXRkV1JvY21FdVkyOXRNRVVHQ0NzR0FRVUZCekFDDQpoamxvZEhSd09pOHZkM2QzTG1VdGJYVmthSEpoTG1OdmJTOXlaWEJ2YzJsMGIzSjVMMk5oWTJWeWRITXZRek5QDQpVME5CTWpBeE5DNWpjblF3UndZRFZSMGZCRUF3UGpBOG9EcWdPSVkyYUhSMGNEb3ZMM2QzZHk1bExXMTFaR2h5DQpZUzVqYjIwdmNtVndiM05wZEc5eWVTOWpjbXh6TDBNelQxTkRRVEl3TVRRdVkzSnNNQTBHQ1NxR1NJYjNEUUVCDQpDd1VBQTRJQkFRQ3RJRUxvQzJkTEE5Y1A0RlNWNDI2UGRhMGhkaFdFbk9UQW5GOURBMFJVZnE0N3VqVUIvZWRxDQpnOEN2RWw1S3h5TWZ0c05hWElFVW9oNG15VG9VQVRSMXlieHBxNmhLS2hPTTNKWWRxM3UrNVM4RDR3WGQxSEluDQpyTmdCbmt0YTBhZjU3OHlJZlJqdDZLRHlIWlVWY0c1N3p4YktiUlF2V3FuUXkvMDBhYkx3cHdBZUV2am9EYzdmDQo1UmU5U296NlJzVVZja056dGRaRGFYZXRZUS9NdS9lNnFDVG9INUE0VmdidTBzc2VRc2ZCT0tadFZaQTVwNk9wDQpNdkliRHd3ZGVjOTdjVmVvRWQybEkrOGFHWTZ6bTl0dFh2VHhzRUp0eGlObVRKS2MwMDc3SWFMY3BxaER0ZTZWDQpUU0FLMHFPaWlPTWE0T2QyamhnNnN5R0VORmJNVGlYZw0KLS0tLS1FTkQgQ0VSVElGSUNBVEUtLS0tLQ==";
			byte[] encodedBytes = encodedStr.getBytes();
			byte[] derBytes = Base64.decode(encodedBytes,Base64.DEFAULT);
			encodedStr = new String(derBytes, "UTF-8");
			ByteArrayInputStream factIn = new ByteArrayInputStream(encodedStr.getBytes("UTF-8"));
			CertificateFactory factory = CertificateFactory.getInstance("X509");
			certificate = ((X509Certificate) factory.generateCertificate(factIn));
			notAfterDate = certificate.getNotAfter();
			SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
			formater.setTimeZone(TimeZone.getTimeZone("GMT"));
			String expiryDate = formater.format(notAfterDate);
			dataPath1=expiryDate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataPath1;
	}

	/**
	 * Encodes each byte array with Bouncy Castle Base64 under the pid_result, hmac_result and
	 * skey_result keys, then sets RESULT_OK and finishes, so the caller reads them in its
	 * onActivityResult.
	 */
	private void returnAuthResult(byte[] encPid, byte[] encHmac, byte[] encSessionKey) {

		Bundle bundle = new Bundle();
		bundle.putString("pid_result", org.bouncycastle.util.encoders.Base64.toBase64String(encPid));
		bundle.putString("hmac_result", org.bouncycastle.util.encoders.Base64.toBase64String(encHmac));
		bundle.putString("skey_result", org.bouncycastle.util.encoders.Base64.toBase64String(encSessionKey));

		Intent resultIntent = new Intent();
		resultIntent.putExtras(bundle);
		setResult(Activity.RESULT_OK, resultIntent);
		IrisAuthentication.this.finish();
	}

	/**
	 * Returns true only when this package holds the iris recognition permission; any exception
	 * during the check counts as not granted.
	 */
	private boolean isTablet_Pre_Loaded() {
		try {
			PackageManager pkgMgr = getApplicationContext().getPackageManager();
			int res = pkgMgr.checkPermission(
					"com.sec.enterprise.biometric.permission.IRIS_RECOGNITION", getApplicationContext().getPackageName());

			if (res == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	private void setupCapture() {
	}


	/**
	 * Registers this activity as the callback before starting capture, so no early callbacks are
	 * lost, and sets the capturing flag that onResume checks.
	 */
	private void startCapture() {
		setupCapture();
		irisManager.registerCallback(this);
		irisManager.startCapture(2);
		this.capturing = true;
		preview = (SurfaceView) findViewById(R.id.preview);
		refreshPreview();
	}

	/**
	 * Looks up the hint TextView again and makes it visible before stopping the SDK, so this works
	 * even when called from back or pause paths.
	 */
	private void stopCapture() {
		textView = (CustomTextView) findViewById(R.id.eyeuiinfo);
		textView.setVisibility(View.VISIBLE);
		irisManager.stopCapture();
		this.capturing = false;
		refreshPreview();
	}

	public boolean capturing = false;

	/**
	 * Inserted unchanged into the Pi name attribute of the PID XML.
	 */
	private  String demoName = "";

	/**
	 * Reports false when there is no active network and otherwise returns that network's connected
	 * state.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return ni.isConnected();
	}


	/**
	 * Formats the current time as yyyy-MM-dd'T'HH:mm:ss in GMT+05:30. It stores the value on the
	 * application object through setPidTimestamp, so the same timestamp is available outside this
	 * activity. It then embeds it in a PID document that has a demographic Pi element and an empty
	 * Bios element.
	 */
	private String buildPidXml() {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
				Locale.US);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
		String ts=formatter.format(new Date());

		app.setPidTimestamp(ts);
		String pid = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
				+ "<ns2:Pid xmlns:ns2=\"http://www.uidai.gov.in/authentication/uid-auth-request-data/1.0\" ts=\""+ts+"\" ><Demo><Pi name=\""+demoName+"\"/></Demo>" +
				"<Bios></Bios></ns2:Pid>";

		return pid;
	}


    /**
     * Assigned by getCertificateExpiry; stays null until that method parses the certificate
     * successfully.
     */
    private X509Certificate certificate;
    private Date notAfterDate;
}
