/*
 * Hosts the signed-in home screen: a navigation drawer and toolbar menu that route to other
 * screens, one content frame that swaps fragments through the back stack, and an inactivity timer
 * that raises a session-expired dialog. onCreate reads the signed-in user from the shared
 * GlobalClass application object and fills the drawer header. It then shows the home fragment and
 * raises any dialogs asked for by intent extras or pending state. Opening the profile may first
 * demand a four-digit TPIN. That TPIN is sent as an XML request built by getFullyFormedDoc,
 * serialized by formNormalRequest, wrapped by formFinalRequest and handed to ApiRequest. Lifecycle
 * callbacks keep the timer, the drawer header and the session preferences in step, and onResume
 * restarts at Login when the stored login data is gone.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.EncryptedRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.SessionPreferences;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.NewUpgradeWalletActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import app.bus.seats.deck.MainPageFragment;
import app.bus.seats.deck.ProfileFragment;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MainActiv extends AppCompatActivity {

	private DrawerLayout mDrawer;
	private Toolbar toolbar;
	/**
	 * Static, so it is shared by every instance. It stays null until view_paused first runs, and
	 * view_stopped calls equals on it, so a pause must come before a stop; the activity lifecycle
	 * guarantees that order.
	 */
	private static String _view_lastState;
	private static final String _pause_string = "paused";
	private static final String _resume_string = "resumed";
	/**
	 * Starts true so the first view_resumed restarts the timer. view_stopped sets it back to true
	 * only when the last recorded state was the paused one.
	 */
	private static boolean _from_background = true;
	String HomeLoadedAlready = "";
	public Menu mOptionsMenu;
	boolean doubleBackToExitPressedOnce = false;
	Toast toast;
	ActionBarDrawerToggle drawerToggle;
	NavigationView nvDrawer;
	CustomTextView nav_header_email, nav_header_name, nav_header_mobile;
	SessionPreferences session;
	/**
	 * getFullyFormedDoc replaces doc and TA on every call. TA is the Request root element of the
	 * current doc, and Validate_TPIN appends its children to it.
	 */
	Document doc = null;
	public Element TA = null;
	AgentDialogHelper pop = new AgentDialogHelper();
	ActivityLauncher ta_xml = new ActivityLauncher();
	EncryptedRequestBuilder encryption;
	Context context;
	Bundle bundle = new Bundle();
	GlobalClass globals;
	ImageView banner;
	/**
	 * This value is 0, which is the case in onActivityResult that handles the device-credential
	 * result. Changing one means changing the other.
	 */
	int INTENT_AUTHENTICATE = 0;
	public FirebaseAnalytics mFirebaseAnalytics;
	DocumentBuilderFactory docFactory = null;
	DocumentBuilder docBuilder = null;
	Transformer transformer = null;
	StringWriter writer = null;
	SweetAlertDialog sweetAlert = null;
	/**
	 * Filled by getTPINFromUser each time it inflates the dialog. authenticateProfile and
	 * MyTextWatcher read these fields afterwards, so they always refer to the most recently built
	 * dialog.
	 */
	CustomAppCompatButton btn_tpin_utility_cancel_button, btn_tpin_utility_confirm_button;
	CustomEditText et_tpin_utility_confirmTpin;
	CustomTextInputLayout input_layout_tpin_utility_confirmTpin;
	CustomTextView forgotTpinText;


	private int badgeCount = 10;
	private int mNotificationsCount = 0;

	/**
	 * Used only as a timer queue: handleMessage is empty, and the work is done by
	 * disconnectCallback through postDelayed. A no-argument Handler binds to the looper of the
	 * thread that builds the activity, which is the main thread.
	 */
	private Handler disconnectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Runs once a full timeout passes without a reset. It is skipped while the activity is
	 * finishing, so no dialog is attached to a closing window. Any exception raised while building
	 * the dialog is printed and dropped.
	 */
	private Runnable disconnectCallback = new Runnable() {
		@Override
		public void run() {
			try {
				if (!isFinishing()) {
					pop.showSessionExpiredDialog(MainActiv.this,pop.getLocalizedString("sessionExpired",MainActiv.this),pop.getLocalizedString("reLoginToRenew",MainActiv.this),pop.getLocalizedString("clickAgainToLogin",MainActiv.this),95);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	Intent intent;

	/**
	 * Reads the count held in GlobalClass and passes it to updateNotificationsBadge, which stores
	 * it and invalidates the options menu.
	 */
	private void FetchNotificationCountAndUpdateValue() {
		int count = globals.getNotificationCount();
		updateNotificationsBadge(count);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activ);
		banner = (ImageView) findViewById(R.id.ivhomeimage);
		// The application context is cast to GlobalClass, so the manifest's application class must
		// be GlobalClass or this cast throws.
		globals = (GlobalClass) getApplicationContext();
		globals.setNoLabel(pop.getLocalizedString("no",this));
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActiv.this);
		// Each analytics property is set only when its value is non-null and non-empty. The mobile
		// number serves both as the analytics user id and as the mobile_number event parameter.
		if (globals.getEmail()!=null &&
				globals.getEmail().length()>0)
			mFirebaseAnalytics.setUserProperty("Email",globals.getEmail());
		if (globals.getUserName()!=null &&
				globals.getUserName().length()>0)
			mFirebaseAnalytics.setUserProperty("UserName",globals.getUserName());
		if (globals.getMobileNumber()!=null &&
				globals.getMobileNumber().length()>0)
			mFirebaseAnalytics.setUserId(globals.getMobileNumber());
		bundle.putString("activity_name",this.getClass().getSimpleName());

		if (globals.getMobileNumber()!=null &&
				globals.getMobileNumber().length()>0)
			bundle.putString("mobile_number",globals.getMobileNumber());

		mFirebaseAnalytics.logEvent("user_activity",bundle);
		session = new SessionPreferences(MainActiv.this);
		// Hands the current mobile number and session id to SessionPreferences. onDestroy later
		// clears that session again.
		session.saveLogin(globals.getMobileNumber(), globals.getSessionId());
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Must run after toolbar and mDrawer are assigned, because the toggle is built from both
		// of them.
		drawerToggle = setupDrawerToggle();

		mDrawer.setDrawerListener(drawerToggle);
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		nvDrawer = (NavigationView) findViewById(R.id.nvView);
		LayoutInflater inflater = LayoutInflater.from(MainActiv.this);
		// The header is inflated on its own and attached with addHeaderView. The nav_header_*
		// fields therefore point at the visible header, and onResume can refresh them later.
		View view = inflater.inflate(R.layout.nav_header, null);
		nav_header_email = (CustomTextView) view.findViewById(R.id.nav_header_email);
		nav_header_mobile = (CustomTextView) view.findViewById(R.id.nav_header_mobile);
		nav_header_name = (CustomTextView) view.findViewById(R.id.nav_header_name);
		nav_header_email.setText(globals.getEmail());
		nav_header_mobile.setText(globals.getMobileNumber());
		nav_header_name.setText(globals.getUserName());
		nvDrawer.addHeaderView(view);
		setupDrawerContent(nvDrawer);

		String deviceName = android.os.Build.MODEL;
		// On one specific device model four drawer entries are hidden. The same model check later
		// suppresses the donation dialog.
		if (deviceName.equalsIgnoreCase("TEG9300")) {
			nvDrawer.getMenu().findItem(R.id.inviteFriends).setVisible(false);
			nvDrawer.getMenu().findItem(R.id.ministmt).setVisible(false);
			nvDrawer.getMenu().findItem(R.id.upgradewallet).setVisible(false);
			nvDrawer.getMenu().findItem(R.id.offers).setVisible(false);
		}
		// Drawer titles are assigned only here, from getLocalizedString, and they override the
		// titles declared in the menu resource.
		nvDrawer.getMenu().findItem(R.id.homeofapp).setTitle(pop.getLocalizedString("home",this));
		nvDrawer.getMenu().findItem(R.id.languageSelect).setTitle(pop.getLocalizedString("newLanguage",this));
		nvDrawer.getMenu().findItem(R.id.profile).setTitle(pop.getLocalizedString("profile",this));
		nvDrawer.getMenu().findItem(R.id.inviteFriends).setTitle(pop.getLocalizedString("inviteFriends",this));
		nvDrawer.getMenu().findItem(R.id.get_notification).setTitle(pop.getLocalizedString("notification",this));
		nvDrawer.getMenu().findItem(R.id.loadMoney).setTitle(pop.getLocalizedString("dealerLoadMoney",this));
		nvDrawer.getMenu().findItem(R.id.ministmt).setTitle(pop.getLocalizedString("miniStmt",this));
		nvDrawer.getMenu().findItem(R.id.upgradewallet).setTitle(pop.getLocalizedString("upgradeWallet",this));
		nvDrawer.getMenu().findItem(R.id.offers).setTitle(pop.getLocalizedString("offers",this));
		nvDrawer.getMenu().findItem(R.id.Help).setTitle(pop.getLocalizedString("helpFAQ",this));
		nvDrawer.getMenu().findItem(R.id.About).setTitle(pop.getLocalizedString("aboutWallet",this));
		nvDrawer.getMenu().findItem(R.id.contact_us).setTitle(pop.getLocalizedString("title_activity_contact_us",this));
		nvDrawer.getMenu().findItem(R.id.logout).setTitle(pop.getLocalizedString("logOut",this));
		nvDrawer.getMenu().findItem(R.id.giftVouchers).setTitle(pop.getLocalizedString("activity_gift_vouchers",this));
		nvDrawer.getMenu().findItem(R.id.aadhaarUtility).setTitle(pop.getLocalizedString("aadhaarUtility",this));
		nvDrawer.getMenu().findItem(R.id.mobileUpdate).setTitle(pop.getLocalizedString("mobileupdate",this));


		// Runs only on a fresh start. After recreation the FragmentManager restores the fragments
		// itself, so adding home again would stack a duplicate. This first commit gets back-stack
		// id 0, which selectDrawerItem later pops back to.
		if (savedInstanceState == null) {
			selectItem(new MainPageFragment(MainActiv.this));
			nvDrawer.getMenu().getItem(0).setChecked(true);
			HomeLoadedAlready = "0";
		}

		String tempBeaconId = globals.getPendingBeaconTitle();
		// The offer tapped while logged out. It is consumed once and cleared so the dialog does
		// not reappear on the next onCreate.
		if (tempBeaconId.trim().length() > 0) {
			// Both texts are formatted with an argument: the trimmed offer title and the
			// application name resource.
			pop.showProgressDialog(MainActiv.this, pop.getLocalizedStringWithArg("beaconNearBy", MainActiv.this, tempBeaconId.trim()), pop.getLocalizedStringWithArg("shopAndPayText", MainActiv.this, MainActiv.this.getString(com.razorpay.R.string.app_name)), R.drawable.merchantpayicon72);
			globals.setPendingBeaconTitle("");
		}
		// Kept in a field because processIntent reads this intent directly instead of taking a
		// parameter.
		intent = getIntent();
		if (intent != null) {
			processIntent();
		}
		// The donation dialog appears only when the device is not the excluded model, GlobalClass
		// says the dialog was not shown yet, and the current time is not after the fixed cutoff.
		// If parsing fails, the error is printed and the dialog is skipped.
		try {
			Date c = Calendar.getInstance().getTime();
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			String formattedDate = df.format(c);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
			Date date = sdf.parse("22-Sep-2018");
			if (!deviceName.equalsIgnoreCase("TEG9300")) {
				if (!globals.isDonationDialogShown() && !c.after(date)) {
					createDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		globals.getLoginFlag().booleanValue();
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		mOptionsMenu = menu;
		Intent intent = getIntent();
		// An update extra equal to 1 swaps the Update item's icon. When the extra is absent, the
		// default of 0 keeps the resource icon.
		int update = intent.getIntExtra("update", 0);
		if (update == 1) {
			mOptionsMenu.findItem(R.id.Update).setIcon(R.drawable.new_updatee);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void removeRegisterUserItem() {
		nvDrawer.getMenu().removeItem(R.id.registerUserId);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		mDrawer.closeDrawers();
		// The drawer closes on every press. With more than one back-stack entry, the stack unwinds
		// to the home fragment. With one entry or none, the double-press exit rule applies
		// instead.
		if (fragmentManager.getBackStackEntryCount() > 1	) {
			fragmentManager.getBackStackEntryCount();
			nvDrawer.getMenu().getItem(0).setChecked(true);
			setTitle(pop.getLocalizedString("home",MainActiv.this));
			// This pops the entry with id 1
			// and everything above it, leaving the first entry, the home fragment added in
			// onCreate. That is why the first drawer item and the home title are restored above.
			fragmentManager.popBackStack(1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		else {
			// Worked case: a first press at time t sets the flag and shows the toast. A second
			// press before t plus 2000 ms finishes the activity. A press after that finds the flag
			// cleared and starts the cycle again.
			if (doubleBackToExitPressedOnce) {
				finish();
				return;
			}
			this.doubleBackToExitPressedOnce = true;
			toast = Toast.makeText(this, pop.getLocalizedString("clickAgainToExit",this), Toast.LENGTH_SHORT);
			toast.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
			return;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens the drawer directly. Unmatched ids go to the drawer toggle first
		// and then to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				mDrawer.openDrawer(Gravity.START);
				return true;
			case R.id.notification:
				ta_xml.launch(72, this);
				return true;
			case R.id.languageSelection:
				pop.showLanguageChooser(MainActiv.this);
				return true;
			case R.id.Update:
				ta_xml.launch(19, this);
				return true;
			default:
				if (drawerToggle.onOptionsItemSelected(item)) {
					return true;
				}
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Static, so it only records the paused state and never touches the timer.
	 */
	public static void view_paused(Activity _activity) {
		_view_lastState = _pause_string;
	}

	/**
	 * Restarts the inactivity timer only when the previous stop followed a pause, then records the
	 * resumed state.
	 */
	public void view_resumed(Activity _activity) {
		if (_from_background) {
			resetDisconnectTimer();
		}
		_from_background = false;
		_view_lastState = _resume_string;
	}

	/**
	 * Both paths start from true. On Lollipop and later, the result becomes false when this
	 * package appears in the package list of any foreground-importance process, so an empty list
	 * counts as background. On older releases it checks the top activity of the most recent task
	 * instead.
	 */
	private boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					String[] pkgList = processInfo.pkgList;
					int i = 0;
					while (i < pkgList.length) {
						if (pkgList[i].equals(context.getPackageName())) {
							isInBackground = false;
						}
						i++;
					}
				}
			}
		}
		else {
			if (am.getRunningTasks(1).get(0).topActivity.getPackageName().equals(context.getPackageName())) {
				isInBackground = false;
			}
		}
		return isInBackground;
	}

	/**
	 * When this app is still in the foreground, the pending expiry is removed. A stop that follows
	 * a pause marks the next view_resumed as coming from the background.
	 */
	public void view_stopped(Activity _activity) {
		if (!isAppIsInBackground(_activity)) {
			stopDisconnectTimer();
		}
		if (_view_lastState.equals(_pause_string)) {
			_from_background = true;
		}
	}

	@Override
	protected void onPause() {
		// Records the paused state. Any open sweetAlert is then dismissed so it is not left
		// showing while the activity is hidden.
		view_paused(MainActiv.this);
		super.onPause();
		if (sweetAlert != null)
			sweetAlert.dismiss();
	}

	public void processIntent() {
		// Each extra is checked on its own, so one intent can raise several dialogs in turn.
		// Integer statuses default to -1 when absent.
		int CCAvenueTransStatus = intent.getIntExtra("CCAvenueTransStatus", -1);
		String CCAvenueTransStatusText = intent.getStringExtra("CCAvenueTransStatusText");
		int PayUTransStatus = intent.getIntExtra("PayUTransStatus", -1);
		String PayUTransStatusText = intent.getStringExtra("PayUTransStatusText");
		String feedbackdata = intent.getStringExtra("feedbackmsg");
		String issuemsgdata = intent.getStringExtra("issuemsg");
		String beaconid = intent.getStringExtra("beaconIntent");
		if (feedbackdata != null) {


			pop.showErrorDialog(MainActiv.this, pop.getLocalizedString("feedbackSubmittedSuccess",MainActiv.this), "");
		}
		if (issuemsgdata != null) {

			pop.showErrorDialog(MainActiv.this, pop.getLocalizedString("issueSubmittedSuccess",MainActiv.this), "");
		}
		// A gateway result is handled only when its status text is present. launch(12, ...) runs
		// first; then status 0 shows the failure dialog and 1 the success dialog. Any other
		// status, including the -1 default, shows no dialog.
		if (CCAvenueTransStatusText != null) {


			new ActivityLauncher().launch(12, MainActiv.this);
			switch (CCAvenueTransStatus) {
				case 0:

					pop.showMessageDialog(MainActiv.this, pop.getLocalizedString("failure",MainActiv.this), CCAvenueTransStatusText);
					break;
				case 1:

					pop.showErrorDialog(MainActiv.this, pop.getLocalizedString("success",MainActiv.this), CCAvenueTransStatusText);
					break;
			}
		}
		// Same handling as the block above, applied to the second gateway's pair of status extras.
		if (PayUTransStatusText != null) {

			new ActivityLauncher().launch(12, MainActiv.this);
			switch (PayUTransStatus) {
				case 0:

					pop.showMessageDialog(MainActiv.this, pop.getLocalizedString("failure",MainActiv.this), PayUTransStatusText);
					break;
				case 1:
					pop.showErrorDialog(MainActiv.this, pop.getLocalizedString("success",MainActiv.this), PayUTransStatusText);
					break;
			}
		}
		// Unlike the pending title read in onCreate, this title comes from the intent, and this
		// method does not clear it.
		if (beaconid != null) {
			pop.showProgressDialog(MainActiv.this, pop.getLocalizedStringWithArg("beaconNearBy", MainActiv.this, beaconid.trim()), pop.getLocalizedStringWithArg("shopAndPayText", MainActiv.this, MainActiv.this.getString(com.razorpay.R.string.app_name)), R.drawable.merchantpayicon72);
		}
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after state restoration so the toggle's indicator matches whether the drawer was
		// left open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Clear-task together with new-task makes the target the only activity in a fresh task, so
	 * Back from it cannot return here.
	 */
	protected void launchAsRootActivity(Class<?> c) {
		Intent intent = new Intent(this, c);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Reacts only to the TPIN field. Each edit clears any error shown under the field, and the
	 * keyboard hides once four characters are present. It reads the field through the activity's
	 * field rather than through the Editable it receives.
	 */
	private class MyTextWatcher implements TextWatcher {
		private Context context;
		private View view;

		public MyTextWatcher(View view, Context context) {
			this.view = view;
			this.context = context;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			switch (view.getId()) {
				case R.id.et_tpin_utility_confirmTpin:
					input_layout_tpin_utility_confirmTpin.setErrorEnabled(false);
					if (et_tpin_utility_confirmTpin.getText().length() == 4) {
						pop.hideKeyboard(context, view);
					}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Every destroy clears the stored session and resets the TPIN popup status to an empty
		// string.
		super.onDestroy();
		SessionPreferences session = new SessionPreferences(MainActiv.this);
		session.clearSession();
		session.setTpinPopupStatus("");
	}

	/*

        ---------------------------NAVIGATION DRAWER METHODS START HERE --------------------------------

     */

	// `nvDrawer` is our own variable of `NavigationView` type
	public void selectDrawerItem(MenuItem menuItem) {
		// fragment is set only where a new home fragment is built. The other cases start
		// activities or show dialogs, then continue to the shared steps at the end.
		Fragment fragment = null;
		switch (menuItem.getItemId()) {
			case R.id.homeofapp:
				// When home is already visible, only the drawer closes. Otherwise, popping id 0
				// inclusive clears the whole stack begun in onCreate before a fresh home fragment
				// is added.
				FragmentManager fragmentManager = getSupportFragmentManager();
				if (getVisibleFragment() instanceof MainPageFragment) {
					mDrawer.closeDrawers();
					return;
				}
				else {
					fragmentManager.popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragment = new MainPageFragment(MainActiv.this);
					selectItem(fragment);
				}
				break;

			case R.id.ministmt:
				ta_xml.launch(11, this);

				break;
			case R.id.inviteFriends:
				Intent intent1 = new Intent(this, InviteFriends.class);
				startActivity(intent1);
				break;
			case R.id.languageSelect:
				Intent intent2 = new Intent(this, ChooseLanguageActivity.class);
				startActivity(intent2);
				break;
			case R.id.Help:
				Intent intent3 = new Intent(this, HelpFAQActivity.class);
				startActivity(intent3);
				break;
			case R.id.About:
				Intent intent4 = new Intent(this, AboutActivity.class);
				startActivity(intent4);
				break;
			case R.id.contact_us:
				Intent intent5 = new Intent(this, ContactUsActivity.class);
				startActivity(intent5);
				break;
			case R.id.loadMoney:
				Intent intent6 = new Intent(this, LoadMoney.class);
				startActivity(intent6);
				break;
			case R.id.upgradewallet:
				Intent intent7 = new Intent(this, NewUpgradeWalletActivity.class);
				startActivity(intent7);
				break;
			case R.id.get_notification:
				ta_xml.launch(72, this);
				break;
			case R.id.giftVouchers:
				Intent intent8 = new Intent(this, GiftVouchers.class);
				startActivity(intent8);
				break;
			case R.id.aadhaarUtility:
				Intent intent9 = new Intent(this, AadhaarUtility.class);
				startActivity(intent9);
				break;
			case R.id.mobileUpdate:
				pop.showMobileUpdateChooser(this);
				break;
			case R.id.profile:
				authenticateProfile();
				break;
			case R.id.offers:
				Intent toOfferActivity = new Intent(this, OffersActivity.class);
				startActivity(toOfferActivity);
				break;
			// Logout always asks for confirmation. If another fragment is showing, the stack is
			// cleared first and home is re-added.
			case R.id.logout:
				setTitle(pop.getLocalizedString("home",MainActiv.this));
				FragmentManager fManager = getSupportFragmentManager();
				if (getVisibleFragment() instanceof MainPageFragment) {
					mDrawer.closeDrawers();
					pop.showConfirmDialog(MainActiv.this,pop.getLocalizedString("wantToLogout",MainActiv.this),9);
					return;
				}
				else {
					fManager.popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragment = new MainPageFragment(MainActiv.this);
					pop.showConfirmDialog(MainActiv.this,pop.getLocalizedString("wantToLogout",MainActiv.this),9);
					selectItem(fragment);
				}
				break;
			default:
				// For unmatched ids, every toolbar item and the banner become visible. This needs
				// mOptionsMenu, which is set only once onCreateOptionsMenu has run.
				fragment = new MainPageFragment(MainActiv.this);
				hideAndSeekImageOfToolbar(mOptionsMenu, true, 1);
				break;
		}
		// Reached by every case except the two early returns. So even items that open another
		// activity become the checked item and supply the toolbar title.
		menuItem.setChecked(true);
		setTitle(menuItem.getTitle());
		mDrawer.closeDrawers();
	}

	@Override
	protected void onResume() {
		// Each resume calls callBalanceEnquiry and restarts the inactivity timer before the login
		// state is checked.
		super.onResume();
		callBalanceEnquiry(this);
		resetDisconnectTimer();
		try {
			// A null or empty user name or missing login data logs out and restarts at Login as a
			// new root task. The header refresh in finally still runs.
			if (globals.getUserName() != null && !globals.getUserName().equals("") && globals.getLoginData() != null) {
				// When the profile fragment is on screen, its name and email labels are refreshed
				// from GlobalClass. The fragment is found by the tag selectItem uses, and any
				// failure here is ignored.
				if (getVisibleFragment() instanceof ProfileFragment) {
					try {
						ProfileFragment profileFragment=(ProfileFragment)getSupportFragmentManager().findFragmentByTag("myFragment");
						profileFragment.profileNameText.setText(globals.getUserName());
						profileFragment.emailValueText.setText(globals.getEmail());
					} catch (Exception e) {
					}
				}
				nav_header_email.setText(globals.getEmail());
				nav_header_name.setText(globals.getUserName());
			}
			else {
				SessionPreferences session = new SessionPreferences(MainActiv.this);
				session.logout();
				session.setTpinPopupStatus("");
				launchAsRootActivity(Login.class);
			}
		} catch (Exception ex) {
		}
		finally {
			// Runs even on the path that redirects to Login, so the header always ends up holding
			// the current GlobalClass values.
			nav_header_email.setText(globals.getEmail());
			nav_header_name.setText(globals.getUserName());
		}
	}

	/**
	 * Swaps fragments in the main content view
	 */
	private void selectItem(Fragment fragment) {
		// Insert the fragment by replacing any existing fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Every swap uses the same tag and is added to the back stack. That is why onBackPressed
		// counts entries and onResume can find the current fragment by tag. commit runs the
		// transaction later on the main thread, not immediately.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.flContent, fragment, "myFragment");
		ft.addToBackStack(null);
		ft.commit();
	}

	private void setupDrawerContent(NavigationView navigationView) {
		// Returning true marks the tapped item as the selected one in the drawer.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				selectDrawerItem(item);
				return true;
			}
		});
	}

	private ActionBarDrawerToggle setupDrawerToggle() {
		return new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close) {


			// Hides the soft keyboard only when b is true and some view in the window has focus.
			public void hideKeyboard(boolean b, MainActiv context) {
				InputMethodManager imm;
				Activity activity = (Activity) context;
				View view = activity.getWindow().getCurrentFocus();
				if (b && view != null) {
					imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// hide virtual keyboard
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Called repeatedly while the drawer moves, so the keyboard closes as soon as a
				// drag begins.
				hideKeyboard(true,MainActiv.this);
			}
		};
	}

	/*
		------------------------------ NAVIGATION DRAWER METHODS END HERE -------------------------

	*/
	public void Validate_TPIN() {
		// getFullyFormedDoc must run first: it replaces doc and TA with a fresh Request root, so
		// children from an earlier call are not carried over. Children are appended in this order:
		// machine id, mobile number, session id, the TPIN just stored by authenticateProfile, then
		// the current date and time.
		Document doc = getFullyFormedDoc();
		TA.setAttribute("type", "Validate_TPIN");
		Element childTPIN;
		childTPIN = doc.createElement("Machine_Id");
		childTPIN.appendChild(doc.createTextNode(globals.getMachineId()));
		TA.appendChild(childTPIN);

		childTPIN = doc.createElement("Mobile_num");
		childTPIN.appendChild(doc.createTextNode(globals.getMobileNumber()));
		TA.appendChild(childTPIN);

		childTPIN = doc.createElement("Session_Id");
		childTPIN.appendChild(doc.createTextNode(globals.getSessionId()));
		TA.appendChild(childTPIN);

		childTPIN = doc.createElement("TPIN");
		childTPIN.appendChild(doc.createTextNode(globals.getTpin()));
		TA.appendChild(childTPIN);

		childTPIN = doc.createElement("Date");
		childTPIN.appendChild(doc.createTextNode(globals.getCurrentDateTime()));
		TA.appendChild(childTPIN);

		// The plain XML from formNormalRequest goes through formFinalRequest, and both forms are
		// handed to ApiRequest along with this activity.
		String normalRequest = formNormalRequest(doc);
		String finalRequest = formFinalRequest(normalRequest);
		ApiRequest r = new ApiRequest(finalRequest, normalRequest, MainActiv.this);
		r.setCallback(new ResponseCallback() {
			@Override
			public void processFinalResponse(String finalResponse, String status, int responseCode) {

				try {
					JSONObject obj = new JSONObject(finalResponse);
					// A status of exactly four characters opens the profile screen. Any other
					// length shows the Message field of the JSON response. A body that is not
					// valid JSON, or that lacks Message in the failure branch, is printed and
					// nothing is shown.
					if (status.length() == 4) {
						Intent intent = new Intent(MainActiv.this, NewProfileActivity.class);
						startActivity(intent);
					} else {
						pop.showMessageDialog(MainActiv.this,pop.getLocalizedString("oops",MainActiv.this), obj.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * The branches are checked in order. TPIN status 1 with profile TPIN required set to true asks
	 * for the TPIN. Status 0 offers to create one. Otherwise, required set to false opens the
	 * profile directly. Example: status 2 with required true matches none of them, and nothing
	 * happens. Null values throw inside the try and are only printed.
	 */
	public void authenticateProfile(){
		try {
			if (globals.getTpinStatus().equalsIgnoreCase("1") && globals.getProfileTpinRequired().equalsIgnoreCase("true")) {

				// getTPINFromUser shows the dialog and fills the widget fields. The listeners
				// below replace the ones it set, because a view holds a single click listener.
				final AlertDialog dialog = getTPINFromUser(MainActiv.this,"Enter your 4 digit TPIN to proceed");
				btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Anything other than four trimmed characters keeps the dialog open with
						// an error. Exactly four are stored in GlobalClass and then validated.
						if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
							input_layout_tpin_utility_confirmTpin.setError(pop.getLocalizedString("enterValidTPIN",MainActiv.this));
							et_tpin_utility_confirmTpin.requestFocus();
						}
						else {
							dialog.dismiss();
							String tpinString = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
							globals.setTpin(tpinString);
							Validate_TPIN();
						}
					}
				});
				forgotTpinText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent1 = new Intent(MainActiv.this, TPINForgot.class);
						startActivity(intent1);
					}
				});
				btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (globals.getTpinStatus().equalsIgnoreCase("0")) {
				createTPINDialog();
			} else if(globals.getProfileTpinRequired().equalsIgnoreCase("false")) {
				Intent i = new Intent(MainActiv.this, NewProfileActivity.class);
				startActivity(i);
			}
		}catch (Exception a){a.printStackTrace();}
	}
	/**
	 * The shown flag is set before the dialog appears. So it is not offered again while
	 * GlobalClass keeps that flag, even if the user dismisses it straight away.
	 */
	public void createDialog() {
		globals.setDonationDialogShown(true);
		SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
		pDialog.setTitleText("Donate for Kerala/Kodagu");
		pDialog.setContentText("Now you can donate to Kerala CM's Flood Relief Fund\n" + "Go to -> TA Connect -> Donations");
		pDialog.setCancelText("Later");
		pDialog.setConfirmText("Do it Now");

		pDialog.showCancelButton(true);
		pDialog.setCancelClickListener(null);
		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		});
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
				Intent in = new Intent(MainActiv.this, TAConnectActivity.class);
				startActivity(in);
			}
		});
		pDialog.show();
	}

	public void createFingerPrintFirstTime() {
		// The prompt flag is set before showing, as in createDialog. Confirming leads to
		// enablefingerprintlock.
		globals.setFingerprintPromptShown(true);
		SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
		pDialog.setTitleText(pop.getLocalizedString("fingerprintlogin",MainActiv.this));
		pDialog.setContentText(pop.getLocalizedString("fingerlocktext",MainActiv.this));
		pDialog.setCancelText("Later");
		pDialog.setConfirmText(pop.getLocalizedString("proceed",MainActiv.this));
		pDialog.showCancelButton(true);
		pDialog.setCancelClickListener(null);
		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		});
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
				enablefingerprintlock();
			}
		});
		pDialog.show();
	}

	public void createTPINDialog() {


		// Cancel only dismisses the dialog. Confirm dismisses it and opens the TPIN creation
		// screen.
		SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
		pDialog.setTitleText(pop.getLocalizedString("createTPIN",MainActiv.this));
		pDialog.setContentText(pop.getLocalizedString("tpincreatedialog",MainActiv.this));
		pDialog.setCancelText(pop.getLocalizedString("dialog_cancel",MainActiv.this));
		pDialog.setConfirmText(pop.getLocalizedString("createTPIN",MainActiv.this));

		pDialog.showCancelButton(true);
		pDialog.setCancelClickListener(null);
		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		});
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
				Intent in = new Intent(MainActiv.this, TPINCreate.class);
				startActivity(in);
			}
		});
		pDialog.show();
	}
	public void enablefingerprintlock(){
		// Does nothing before Lollipop or when the device has no secure lock screen. Otherwise the
		// system credential prompt starts with request code INTENT_AUTHENTICATE, and its answer
		// arrives in onActivityResult.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			if (keyguardManager.isKeyguardSecure()) {
				Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.biometrictitle),
						getString(R.string.biometrictitle));
				startActivityForResult(intent, INTENT_AUTHENTICATE);
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 0:
				// A confirmed device credential turns the screen lock on and records the mobile
				// number and email it belongs to.
				if (resultCode == RESULT_OK) {
					globals.setScreenLockEnabled(true);
					String mobileNumber = globals.getMobileNumber();
					String emailID = globals.getEmailId();
					globals.setScreenLockMobile(mobileNumber);
					globals.setScreenLockEmailId(emailID);

					pop.showErrorDialog(MainActiv.this,pop.getLocalizedString("screenlockenabled",MainActiv.this), "");
				}
				break;
			case 1:
				// Result of the contact picker started under case 2. The first row of the returned
				// contact gives its id and display name, which go to the helper. An empty cursor
				// changes nothing.
				if (resultCode == RESULT_OK) {
					Uri contactData = intent.getData();
					Cursor c = managedQuery(contactData, null, null, null, null);
					if (c.moveToFirst()) {
						String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
						String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						pop.getContactPhone(id,MainActiv.this);
						pop.getContactName(name,MainActiv.this);
					}
				}
				break;
			case 2:
				// Any result for request code 2 opens the contact picker, whatever its result
				// code, and the picker's answer returns here as request code 1.
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				startActivityForResult(contactPickerIntent, 1);
				break;
		}
	}

	/**
	 * Builds a non-cancelable dialog from the TPIN layout, stores its widgets in the activity's
	 * fields and shows it before returning. Its own listeners only dismiss or check the length, so
	 * callers attach the real work afterwards, as authenticateProfile does.
	 */
	public AlertDialog getTPINFromUser(Context context, String msg) {
		Activity activity = (Activity) context;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.tpin_utility_alert, null);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setView(dialogView);
		et_tpin_utility_confirmTpin = (CustomEditText) dialogView.findViewById(R.id.et_tpin_utility_confirmTpin);
		input_layout_tpin_utility_confirmTpin = (CustomTextInputLayout) dialogView.findViewById(R.id.input_layout_tpin_utility_confirmTpin);
		TextView title = (CustomTextView) dialogView.findViewById(R.id.title_text);
		TextView content_text = (CustomTextView) dialogView.findViewById(R.id.content_text);
		btn_tpin_utility_cancel_button = (CustomAppCompatButton) dialogView.findViewById(R.id.btn_tpin_utility_cancel_button);
		btn_tpin_utility_confirm_button = (CustomAppCompatButton) dialogView.findViewById(R.id.btn_tpin_utility_confirm_button);
		forgotTpinText = (CustomTextView) dialogView.findViewById(R.id.forgotTpinText);
		title.setText("Confirm your PIN");
		content_text.setText("Enter your 4 digit PIN for verification");
		// The msg argument overwrites the default text set on the line before.
		content_text.setText(msg);
		btn_tpin_utility_cancel_button.setText(pop.getLocalizedString("dialog_cancel",MainActiv.this));
		btn_tpin_utility_confirm_button.setText(pop.getLocalizedString("confirm",MainActiv.this));
		input_layout_tpin_utility_confirmTpin.setHint("Enter your PIN");
		// Masks the typed digits. MyTextWatcher then clears errors and hides the keyboard as the
		// user types.
		et_tpin_utility_confirmTpin.setTransformationMethod(new PasswordMaskTransformation());
		et_tpin_utility_confirmTpin.addTextChangedListener(new MyTextWatcher(et_tpin_utility_confirmTpin,context));
		final AlertDialog b = dialogBuilder.create();

		forgotTpinText.setText("Forgot PIN? Click here to Reset");
		forgotTpinText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				b.dismiss();
			}
		});
		btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
					input_layout_tpin_utility_confirmTpin.setError("PIN length should be 4 digits");
					et_tpin_utility_confirmTpin.requestFocus();
				}
				else {
					b.dismiss();
				}
			}
		});
		btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				b.dismiss();
			}
		});
		b.show();
		return b;
	}

	private void updateNotificationsBadge(int count) {
		this.mNotificationsCount = count;

		// force the ActionBar to relayout its MenuItems.
		// onCreateOptionsMenu(Menu) will be called again.
		invalidateOptionsMenu();
	}

	/**
	 * Removes any pending callback before posting, so at most one expiry is queued. The delay, in
	 * milliseconds, is parsed from the localized inactiviyTimeOut string, and a non-numeric value
	 * throws NumberFormatException.
	 */
	public void resetDisconnectTimer() {
		disconnectHandler.removeCallbacks(disconnectCallback);
		disconnectHandler.postDelayed(disconnectCallback, Long.parseLong(pop.getLocalizedString("inactiviyTimeOut",MainActiv.this)));
	}

	public void stopDisconnectTimer() {
		disconnectHandler.removeCallbacks(disconnectCallback);
	}

	@Override
	public void onUserInteraction() {
		resetDisconnectTimer();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// session is assigned in onCreate, which always runs before onStart, so it is non-null
		// here.
		session.setMainActivity(true);
	}

	/**
	 * An identity Transformer copies the DOM into a byte stream, and toString decodes it with the
	 * platform default charset. A configuration or transform failure returns an empty string
	 * instead.
	 */
	public String formNormalRequest(Document document) {
		try {
			transformer = TransformerFactory.newInstance().newTransformer();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			writer = new StringWriter();
			StreamResult result = new StreamResult(output);
			transformer.transform(new DOMSource(document), result);
			String xmlString = output.toString();
			return xmlString;
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String formFinalRequest(String normalRequest) {
		// A new EncryptedRequestBuilder is created on every call and kept in the encryption field.
		encryption = new EncryptedRequestBuilder(MainActiv.this);
		String request = encryption.buildXmlRequest(normalRequest);
		return request;
	}

	/**
	 * Each call builds a new empty document with a Request root carrying fixed terminal
	 * attributes, and stores the document and root in doc and TA. If creating the builder fails,
	 * the exception is printed and the previous doc, which may be null, is returned.
	 */
	public Document getFullyFormedDoc() {
		try {
			docFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docFactory.newDocumentBuilder();
			doc = docBuilder.newDocument();
			TA = doc.createElement("Request");
			doc.appendChild(TA);
			TA.setAttribute("Terminal_Number", "84");
			TA.setAttribute("Terminal_Name", "TW");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	public StaticDataBase getStaticDataBaseContent() {
		return globals.getStaticData();
	}

	public void gotoLoginPage() {
		// Follows the same logout path onResume takes when the login data is gone: log out of the
		// preferences, reset the TPIN popup status and restart Login as the root activity.
		SessionPreferences session = new SessionPreferences(MainActiv.this);
		session.logout();
		session.setTpinPopupStatus("");
		launchAsRootActivity(Login.class);
	}

	private void callBalanceEnquiry(Context context) {
		// A local ActivityLauncher is used here, separate from the ta_xml field of the same name.
		ActivityLauncher ta_xml = new ActivityLauncher();
		ta_xml.launch(12, context);
	}
	/**
	 * Sets every menu item's visibility to setVisiblity. showOrHide 0 hides the banner, 1 shows
	 * it, and any other value leaves it as it is. menu must be non-null.
	 */
	public void hideAndSeekImageOfToolbar(final Menu menu, final boolean setVisiblity, final int showOrHide) {
		for (int i = 0;
			 i < menu.size();
			 i++) {
			menu.getItem(i).setVisible(setVisiblity);
		}
		if (showOrHide == 0) {
			//hide
			banner.setVisibility(View.GONE);
		}
		else if (showOrHide == 1) {
			//show
			banner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the first fragment, in FragmentManager order, that is non-null and visible. Returns
	 * null when there is none, for example before the first commit has run.
	 */
	public Fragment getVisibleFragment() {
		FragmentManager fragmentManager = MainActiv.this.getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible())
				return fragment;
		}
		return null;
	}

	@Override
	protected void onStop() {
		// view_stopped runs before the superclass stop so the timer is settled first. Any open
		// sweetAlert is dismissed, as in onPause.
		view_stopped(MainActiv.this);
		super.onStop();
		if (sweetAlert != null)
			sweetAlert.dismiss();
	}
}
