/*
 * Abstract base screen. On creation it sets Firebase Analytics user data, logs a user_activity
 * event and forces landscape. Then it either sends a user with no login data to the login screen,
 * or inflates the subclass layout, sets up the toolbar, and calls the subclass hooks findViews,
 * intializeEditableFields and activityLoaded in that order. Subclasses supply the layout, the
 * title and the back-button choice through abstract methods. It also offers helpers that restart
 * the task at the dashboard or login screen, and one tracked progress dialog. Its
 * getAppropriateLangText overloads read the application's language map, fall back to string
 * resources and fill $$n placeholders.
 */
package com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SessionPreferences;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.util.HashMap;

public abstract class NewBaseActivity extends AppCompatActivity{

	/**
	 * Application object cast from getApplicationContext in onCreate; the cast assumes GlobalClass
	 * is the app's Application class, otherwise onCreate throws ClassCastException.
	 */
	public GlobalClass gv;
	public AgentDialogHelper pop = new AgentDialogHelper();
	Toolbar toolbar;
	Intent intent;
	/**
	 * Reassigned from gv.getLanguageData() on every getAppropriateLangText call, and read only by
	 * those lookups in this class.
	 */
	HashMap<String, String> HashMapLanguageData = new HashMap<>();
	private int layout_name;
	/**
	 * Parameters for the user_activity event built in onCreate: activity_name is always set, and
	 * mobile_number only when a non-empty number is known.
	 */
	Bundle bundle=new Bundle();
	/**
	 * At most one progress dialog is tracked; showProgressDialog cancels the previous one before
	 * replacing it.
	 */
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private boolean backButton = false;
	FirebaseAnalytics mFirebaseAnalytics;


	// LIFECYCLE METHODS STARTS
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before anything else reads gv, because the analytics setup and the login check
		// below both depend on it.
		gv = ((GlobalClass) this.getApplicationContext());

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Each user property and the user ID are sent only when the matching value is non-null.
		if (gv.getEmail() !=null) {
			mFirebaseAnalytics.setUserProperty("Email", gv.getEmail());
		}
		if (gv.getUserName() !=null) {
			mFirebaseAnalytics.setUserProperty("UserName", gv.getUserName());
		}
		if (gv.getMobileNumber() !=null) {
			mFirebaseAnalytics.setUserId((gv.getMobileNumber()));
			//following log will be tracked on this mobile number.
		}

		bundle.putString("activity_name", this.getClass().getSimpleName());

		// Unlike the user ID check above, this also skips a zero-length number, so the event then
		// carries no mobile_number key.
		if (gv.getMobileNumber() != null  && gv.getMobileNumber().length() > 0){
			bundle.putString("mobile_number", gv.getMobileNumber());
		}

		mFirebaseAnalytics.logEvent("user_activity", bundle);


		// Set on every subclass before the login check, so screens that redirect to login are also
		// requested in landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// to check whether the user is logged or not
		if (gv.getLoginData() == null) {
			// With no login data, no content view is set and findViews, intializeEditableFields and
			// activityLoaded never run, so subclasses may assume a logged-in user inside them.
			gv.setLoginStatus("no");
			// gotoLoginPage clears the task, so this half-built screen is removed without an
			// explicit finish.
			gotoLoginPage();
		} else {
			// getView must name a layout holding a Toolbar with id toolbar, which becomes the
			// action bar used for the title and the up button.
			setContentView(getView());
			toolbar = (Toolbar) findViewById(R.id.toolbar);

			// Show toolbar
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(isToolBarBackButton());
			if (pageTitle() == null) {
				setTitle(getResources().getString(com.razorpay.R.string.app_name));
			} else {
				// pageTitle is called twice when non-null, so it should return the same value on
				// each call.
				setTitle(pageTitle());
			}
			findViews();
			intializeEditableFields();
			activityLoaded();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Runs whenever any subclass screen is destroyed, including by Back or finish. Every such
		// destruction clears the session preferences and resets the TPIN popup status.
		super.onDestroy();
		SessionPreferences session = new SessionPreferences(this);
		session.clearSession();
		session.setTpinPopupStatus("");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// LIFECYCLE METHODS END

	// CHECK MENU ITEM ON BACK BUTTON PRESSED
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
			// The toolbar up arrow runs normal back handling and then finish(). The method returns
			// true for every item id, so each item counts as handled.
			case android.R.id.home:
				onBackPressed();
				finish();
		}
		return true;
	}

	// LIFECYCLE METHODS
	public abstract void findViews();
	public abstract void intializeEditableFields();
	public abstract void activityLoaded();

	// TOOLBAR BACK BUTTON VISIBLE OR NOT
	public abstract boolean isToolBarBackButton();

	// R.layout ID FOR UI
	public abstract int getView();

	// PAGE TITLE, OR NULL FOR APP NAME
	public abstract String pageTitle();



	// HELPER CLASS METHODS
	protected void launchAsRootActivity(Class<?> classOfLaunchingActivity) {
		// NEW_TASK plus CLEAR_TASK empties the current task, so the launched screen becomes its
		// only entry. The destroyed screens then run onDestroy, which clears the session.
		Intent launchIntent = new Intent(NewBaseActivity.this, classOfLaunchingActivity);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(launchIntent);
	}

	/**
	 * Show progress Dialog.
	 *
	 * @param title
	 *            dialog title
	 * @param message
	 *            dialog message
	 */
	public void showProgressDialog(final String title, final String message) {
		// Cancelling the old dialog first keeps a single dialog on screen. setCancelable(false)
		// stops Back from closing the new one.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(NewBaseActivity.this, title, message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}



	public void startActivity(Context context, Class activity,
							  boolean isFinishStackActvities, boolean isClearActvities) {
		final Intent intent = new Intent(context, activity);
		// Finishing before starting removes this screen from the back stack, so Back from the new
		// screen skips it.
		if (isFinishStackActvities)
			finish();
		startActivity(intent);
	}
	public void startActivity(Context context, Class activity,
							  Bundle extras, boolean isFinishStackActvities, boolean isClearActvities,
							  boolean moveBackward) {
		final Intent intent = new Intent(context, activity);
		if (isFinishStackActvities)
			finish();
		// With moveBackward the new activity starts a fresh task, which clears every screen behind
		// it.
		if (moveBackward) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intent);
	}
	/**
	 * Behaves like the overload above that takes extras, with the same finish and moveBackward
	 * handling.
	 */
	@Deprecated
	public void startActivity(Context context, Class activity,
							  boolean isFinishStackActvities, boolean isClearActvities, boolean moveBackward) {
		final Intent intent = new Intent(context, activity);
		if (isFinishStackActvities)
			finish();
		if (moveBackward) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intent);

	}

	/**
	 * Looks the key up in the language map first. A null or empty entry, or any exception such as
	 * a null map, falls back to the string resource of the same name. If no resource has that
	 * name, getIdentifier returns 0 and getString throws Resources.NotFoundException; from the
	 * catch branch that exception reaches the caller.
	 */
	public String getAppropriateLangText(String key) {
		String s ;
		try {
			HashMapLanguageData = gv.getLanguageData();

			s =HashMapLanguageData.get(key);

			if (s == null || s.length()== 0){
				String packageName = getPackageName();
				s =getString(getResources().getIdentifier(key,
						"string",packageName));
			}
		} catch (Exception ex) {
			String packageName = getPackageName();
			s =getString(getResources().getIdentifier(key,
					"string",packageName));
		}
		return s;
	}


	/**
	 * Map text fills $$1 with vartext1. Resource text is first formatted with vartext1 as a
	 * getString format argument, and then any $$1 is replaced too. Example: map text "Paid $$1"
	 * with vartext1 "500" gives "Paid 500".
	 */
	public String getAppropriateLangText(String key, String vartext1) {
		String s = "";
		try {
			HashMapLanguageData = gv.getLanguageData();

			s = HashMapLanguageData.get(key);
			if (s == null || s.length()== 0) {
				String packageName = getPackageName();
				s =getString(getResources().getIdentifier(key,
						"string",packageName),vartext1);
			}
			if (s.contains("$$1")) {
				s = s.replace("$$1", vartext1);
			}
		} catch (Exception ex) {
			String packageName = getPackageName();
			s =getString(getResources().getIdentifier(key,
					"string",packageName),vartext1);
			if (s.contains("$$1")) {
				s = s.replace("$$1", vartext1);
			}
		}
		return s;
	}
	/**
	 * Placeholders are replaced in order, $$1 then $$2. If vartext1 itself contains $$2, that copy
	 * is also replaced by vartext2.
	 */
	public String getAppropriateLangText(String key, String vartext1, String vartext2) {
		String s = "";
		try {
			HashMapLanguageData = gv.getLanguageData();

			s = HashMapLanguageData.get(key);
			if (s == null || s.length()== 0){
				String packageName = getPackageName();
				s =getString(getResources().getIdentifier(key,
						"string",packageName),vartext1,vartext2);
			}
			if (s.contains("$$1")) {
				s = s.replace("$$1", vartext1);
			}
			if (s.contains("$$2")) {
				s = s.replace("$$2", vartext2);
			}

		} catch (Exception ex) {
			String packageName = getPackageName();
			s =getString(getResources().getIdentifier(key,
					"string",packageName),vartext1,vartext2);
			if (s.contains("$$1")) {
				s = s.replace("$$1", vartext1);
			}
			if (s.contains("$$2")) {
				s = s.replace("$$2", vartext2);
			}

		}
		return s;
	}
	/**
	 * Same lookup with three values. A null vartext whose placeholder appears makes String.replace
	 * throw NullPointerException.
	 */
	public String getAppropriateLangText(String key, String vartext1, String vartext2, String vartext3) {
		String s = "";
		try {
			HashMapLanguageData = gv.getLanguageData();

			s = HashMapLanguageData.get(key);
			if (s == null || s.length()== 0){
				String packageName = getPackageName();
				s =getString(getResources().getIdentifier(key,
						"string",packageName),vartext1,vartext2,vartext3);
			}
			if (s.contains("$$1")) {
				s = s.replace("$$1", vartext1);
			}
			if (s.contains("$$2")) {
				s = s.replace("$$2", vartext2);
			}
			if (s.contains("$$3")) {
				s = s.replace("$$3", vartext3);
			}
		} catch (Exception ex) {
			String packageName = getPackageName();
			s =getString(getResources().getIdentifier(key,
					"string",packageName),vartext1,vartext2,vartext3);

			if (s.contains("$$1")) {
				s = s.replace("$$1", vartext1);
			}
			if (s.contains("$$2")) {
				s = s.replace("$$2", vartext2);
			}
			if (s.contains("$$3")) {
				s = s.replace("$$3", vartext3);
			}
		}
		return s;
	}

	/**
	 * Same lookup with four values, replaced in order $$1 to $$4 after any resource formatting.
	 */
	public String getAppropriateLangText(String key, String vartext1, String vartext2, String vartext3, String vartext4) {
		String s = "";
		try {
			HashMapLanguageData = gv.getLanguageData();

			s = HashMapLanguageData.get(key);
			if (s == null || s.length()== 0){
				String packageName = getPackageName();
				s = getString(getResources().getIdentifier(key,
						"string",packageName),vartext1,vartext2,vartext3,vartext4);
			}
			if (s.contains("$$1")) {
				s = s.replace("$$1", vartext1);
			}
			if (s.contains("$$2")) {
				s = s.replace("$$2", vartext2);
			}
			if (s.contains("$$3")) {
				s = s.replace("$$3", vartext3);
			}
			if (s.contains("$$4")) {
				s = s.replace("$$4", vartext4);
			}
		} catch (Exception ex) {
			String packageName = getPackageName();
			s = getString(getResources().getIdentifier(key,
					"string",packageName),vartext1,vartext2,vartext3,vartext4);
			if (s.contains("$$1")) {
				s = s.replace("$$1", vartext1);
			}
			if (s.contains("$$2")) {
				s = s.replace("$$2", vartext2);
			}
			if (s.contains("$$3")) {
				s = s.replace("$$3", vartext3);
			}
			if (s.contains("$$4")) {
				s = s.replace("$$4", vartext4);
			}
		}
		return s;
	}
	public StaticDataBase getStaticDataBaseContent(){
		return gv.getStaticData();
	}
	/**
	 * Keeps the session and restarts the task at MainActiv.
	 */
	public void gotoDashBoard(){
		launchAsRootActivity(MainActiv.class);
	}
	public void gotoHomePage(){
		// Unlike gotoDashBoard, logs the session out and clears the TPIN popup status before
		// restarting at MainActiv.
		SessionPreferences session=new SessionPreferences(this);

		session.logout();
		session.setTpinPopupStatus("");


		launchAsRootActivity(MainActiv.class);
	}
	public void gotoLoginPage(){
		SessionPreferences session=new SessionPreferences(this);


		// Logs out before launch, so the Login screen starts with no session.
		session.logout();
		session.setTpinPopupStatus("");

		launchAsRootActivity(Login.class);
	}

}
