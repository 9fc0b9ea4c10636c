/*
 * Holds process-wide state for an Android payments and wallet app as one Application object.
 * onCreate records the instance that getInstance returns, creates SessionPreferences, registers
 * for beacon region events, and picks the HTTP stack that the lazily built Volley queue will use.
 * Screens pass values to each other through the plain setters and getters on that shared instance,
 * and many getters are aliases that return another field or call another getter, so one stored
 * value can be read under several names. Some values, such as the wallet id, mobile number,
 * session token, balance, language and theme, are written to SessionPreferences by their setter
 * and reloaded from it by their getter while the in-memory copy still holds its unset marker.
 * Beacon callbacks start ranging, build an id for each beacon, and send a request only when that
 * id changes; showNotification chooses where a tap leads from the login state in preferences.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.Controller.auth.AuthSession;
import com.ta.wallet.tawallet.agent.Controller.network.TlsSocketFactory;
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.Model.availableFlights.TripDetailsModel;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Application class. To maintain global constants
 */
public class GlobalClass extends Application implements BootstrapNotifier {

    /**
     * Global instance of Application class
     */
    private static GlobalClass instance;
    /**
     * Used by addToRequestQueue as the Volley tag whenever the caller passes a null or empty tag,
     * so all such requests share the simple class name as their tag.
     */
    public static final String TAG = GlobalClass.class.getSimpleName();
    public static OutputStream certStream1;
    protected String stateCode;
    protected String pinStatus;
    protected String countryCode;
    protected String currencyCode;
    protected String timeZone;
    protected String osVersion;
    String operatorName;
    protected String circleName;
    String planType;
    String billerName;
    String billerId;
    protected String deviceModel;
    String consumerNumber;
    public String customerName;
    String customerMobile;
    public String customerEmail;
    public String customerAddress;
    public String customerPincode;
    /**
     * Holds the list reference given to setTripDetails as it is; getTrips and setTrips work on the
     * separate trips field, so a list stored here is not seen through those methods.
     */
    ArrayList<TripDetailsModel> tripDetails;
    public String customerCity;
    public String customerState;
    public String transactionId;
    public String transactionAmount;
    public String transactionDate;
    protected String imeiNumber;
    public String transactionStatus;
    public String transactionType;
    protected String simSerial;
    protected String referenceNumber;
    public String orderId;
    protected String networkType;
    /**
     * Obtained in onCreate before the RegionBootstrap is created, so it is already assigned when
     * the bootstrap calls didEnterRegion, which uses it to swap range notifiers and start ranging.
     */
    BeaconManager beaconManager;
    /**
     * The notifier most recently registered by didEnterRegion. It is kept so the next region entry
     * can remove it before adding a new one, which leaves at most one notifier from this class
     * attached to the manager.
     */
    private RangeNotifier rangeNotifier;
    public String paymentMode;
    protected String ipAddress;
    /**
     * Global instance of session preferences.
     */
    SessionPreferences prefs;
    public String paymentStatus;
    protected String macAddress;
    protected String appVersion;
    public String bankName;
    public String accountNumber;
    public String ifscCode;
    protected String buildNumber;
    public String beneficiaryName;
    public String beneficiaryId;
    protected String districtCode;
    public String beneficiaryMobile;
    public String beneficiaryAccount;
    public String remitterName;
    public String remitterMobile;
    /**
     * Global instance of EventHandler
     */
    private PayuConfig eventHandler;
    protected String releaseDate;
    public String remitterId;
    /**
     * Global instance of imageLoader
     */
    private PaymentParams imageLoader;
    public String remitterLimit;
    /**
     * Reassigned on every showNotification call; it only carries the chosen intent from the
     * login-state branch to the PendingIntent built from it.
     */
    Intent notificationIntent;
    String serviceName;
    protected JSONArray serviceList;
    /**
     * Built on first use by getRequestQueue and then reused for the life of the process; it is
     * never replaced afterwards.
     */
    private com.android.volley.RequestQueue requestQueue;
    protected JSONArray bankList;
    protected String supportNumber;
    private JSONArray stateList;
    protected String fromCity;
    protected int versionCode;
    protected String supportEmail;
    private boolean beaconEnabled = false;
    /**
     * Starts empty so the first beacon ranged in a process always differs from it and triggers a
     * request. Nothing in this class resets it, so it keeps the last reported id across region
     * exits and re-entries.
     */
    public String lastBeaconId = "";
    /**
     * Overwritten for every beacon in every ranging pass, including beacons that match
     * lastBeaconId and are therefore not reported again.
     */
    public String currentBeaconId = "";
    protected String userId = "";
    protected String mobileNumber = "";
    /**
     * Null means not yet loaded. getRegistered fills it from preferences on the first read, and
     * setRegistered stores both places, after which preferences are not read again while the field
     * stays non-null.
     */
    protected Boolean registered = null;
    /**
     * Uses the same null-as-unloaded rule as registered, applied by getLoginFlag and setLoginFlag.
     */
    protected Boolean loginFlag = null;
    /**
     * Chosen in onCreate according to the Android version. If anything in onCreate's try block
     * throws first, it keeps this null value. Only the value present at the first getRequestQueue
     * call matters, because the queue is built once.
     */
    com.android.volley.toolbox.BaseHttpStack httpStack = null;
    protected boolean roundTrip = false;
    protected String toCity = "";
    protected String journeyDate = "";
    protected String returnDate = "";
    private String adultCount = "";
    private String childCount = "";
    protected String infantCount = "";
    private String travelClass = "";
    private String airlineName = "";
    private String flightNumber = "";
    private String departureTime = "";
    String arrivalTime = "";
    String flightDuration = "";
    String flightFare = "";
    String baseFare = "";
    /**
     * Starts as "0" rather than empty, so a read before any fare is set returns a numeric-looking
     * string; seatCount below follows the same default.
     */
    protected String totalFare = "0";
    /**
     * An empty or null value makes getSessionToken reload from preferences; setSessionToken writes
     * preferences before updating this field.
     */
    protected String sessionToken = "";
    ArrayList<AirportsList> airports = new ArrayList<>();
    protected String deviceId = "";
    protected String sourceCode = "";
    protected String agentCode = "";
    protected String destinationCode = "";
    protected String sourceAirport = "";
    protected String destinationAirport = "";
    protected String busOperator = "";
    protected String busType = "";
    protected String seatNumbers = "";
    protected String boardingPoint = "";
    protected String seatCount = "0";
    protected String droppingPoint = "";
    /**
     * Null means the object has not been parsed yet; getStaticData then rebuilds it from the JSON
     * string in preferences.
     */
    protected StaticDataBase staticData = null;
    protected String currentDateTime = "";
    protected String passengerName = "";
    protected String passengerAge = "";
    protected String passengerGender = "";
    protected String passengerMobile = "";
    /**
     * An empty string is the reload marker used by getWalletId. setWalletId fills it and persists
     * the same value.
     */
    protected String walletId = "";
    protected String passengerEmail = "";
    protected String emailId = "";
    protected String ticketNumber = "";
    protected String pnrNumber = "";
    protected String bookingId = "";
    protected String bookingStatus = "";
    protected String bookingDate = "";
    protected String cancellationCharges = "";
    protected String refundAmount = "";
    protected String serviceTax = "";
    protected String convenienceFee = "";
    protected String discountAmount = "";
    /**
     * Zero is also the not-loaded marker for getWalletBalance, so a real balance of exactly 0
     * makes every call to that getter read preferences again.
     */
    protected Double walletBalance = 0.0;
    protected String couponCode = "";
    protected boolean couponApplied = false;
    protected String rechargeNumber = "";
    protected String rechargeAmount = "";
    /**
     * Zero means not yet loaded from preferences; getUserType keeps asking preferences for as long
     * as the value is 0.
     */
    protected int userType = 0;
    protected String rechargeType = "";
    protected String rechargeOperator = "";
    protected String rechargeCircle = "";
    protected String dthNumber = "";
    protected String dthOperator = "";
    protected String electricityBoard = "";
    protected String serviceNumber = "";
    protected String billAmount = "";
    protected String billDueDate = "";
    protected String billDate = "";
    protected String billNumber = "";
    protected String meterNumber = "";
    protected String landlineNumber = "";
    protected String displayName = "";
    protected String stdCode = "";
    protected String gasAgency = "";
    protected String lastLoginTime = "";
    protected String insuranceCompany = "";
    protected String policyNumber = "";
    protected String policyHolder = "";
    protected String premiumAmount = "";
    protected String dateOfBirth = "";
    protected String aadhaarNumber = "";
    protected String panNumber = "";
    protected String shopName = "";
    protected String shopAddress = "";
    protected String agentName = "";
    protected String agentMobile = "";
    protected String agentEmail = "";
    protected String agentAddress = "";
    protected String agentDistrict = "";
    protected String agentMandal = "";
    protected String agentVillage = "";
    protected String agentPincode = "";
    protected String agentStatus = "";
    protected String agentType = "";
    protected String distributorId = "";
    protected String distributorName = "";
    protected String distributorMobile = "";
    protected String versionName = "";
    protected String beaconId = "";
    protected String offerTitle = "";
    protected String offerDescription = "";
    protected String offerImage = "";
    protected String beaconMessage = "";
    protected String beaconDetails = "";
    protected String offerCode = "";
    protected String merchantId = "";
    protected String merchantName = "";
    protected String merchantMobile = "";
    protected String merchantCategory = "";
    protected String terminalId = "";
    protected String qrCode = "";
    protected ArrayList merchantList = new ArrayList<>();
    protected String paymentAmount = "";
    protected String paymentRemarks = "";
    protected String paymentReference = "";
    protected String paymentDate = "";
    protected String senderName = "";
    protected String senderMobile = "";
    protected String senderId = "";
    protected String receiverName = "";
    protected String receiverId = "";
    protected String receiverBank = "";
    protected String receiverMobile = "";
    protected String receiverAccount = "";
    protected String receiverIfsc = "";
    protected String transferAmount = "";
    protected String transferMode = "";
    protected String transferCharges = "";
    protected String transferRemarks = "";
    protected String transferStatus = "";
    protected String transferDate = "";
    protected String transferReference = "";
    protected String kycStatus = "";
    boolean kycVerified = false;
    protected String kycType = "";
    protected String documentType = "";
    protected String documentNumber = "";
    protected Bitmap documentImage;
    protected String photoImage = "";
    protected String signatureImage = "";
    protected String loanAmount = "";
    protected String loanTenure = "";
    protected String loanPurpose = "";
    protected String loanStatus = "";
    protected String emiAmount = "";
    protected String emiDate = "";
    protected String interestRate = "";
    /**
     * The map getters return these same map objects, so a caller that puts entries changes what
     * every other reader sees. The matching setters replace the object outright instead of copying
     * entries into it.
     */
    protected HashMap<String, String> requestParams = new HashMap<>();
    protected HashMap<String, String> headerParams = new HashMap<>();
    protected HashMap<String, String> queryParams = new HashMap<>();
    HashMap<String, String> bookingParams = new HashMap<>();
    HashMap<String, String> paymentParams = new HashMap<>();
    HashMap<String, String> responseParams = new HashMap<>();
    protected ArrayList<HashMap<String, String>> historyList = new ArrayList<>();
    protected String complaintId = "";
    protected String complaintType = "";
    protected String complaintStatus = "";
    protected String complaintRemarks = "";
    protected String feedback = "";
    protected Double availableLimit = 0.0;
    protected String vehicleNumber = "";
    protected String vehicleType = "";
    protected String challanNumber = "";
    protected String challanAmount = "";
    protected String challanDate = "";
    protected String challanStatus = "";
    protected ArrayList<HashMap<String, String>> challanList = new ArrayList<>();
    protected String studentName = "";
    protected String studentId = "";
    protected String collegeName = "";
    protected String courseName = "";
    protected String feeAmount = "";
    protected String feeType = "";
    protected String academicYear = "";
    protected String semester = "";
    protected ArrayList<HashMap<String, String>> feeList = new ArrayList<>();
    protected String propertyId = "";
    protected String propertyOwner = "";
    protected String propertyAddress = "";
    /**
     * Starts with the fixed string shown and keeps it until setPaymentGateway replaces it;
     * getPaymentGateway returns whatever is stored, unchanged.
     */
    protected String paymentGateway = "IPAY";
    protected String gatewayOrderId = "";
    protected String gatewayResponse = "";
    protected String gatewayStatus = "";
    protected String gatewayTransactionId = "";
    protected String cardNumber = "";
    protected String cardType = "";
    protected String cardHolder = "";
    protected String cardExpiry = "";
    protected String upiId = "";
    protected String vpaName = "";
    protected String fcmToken = "";
    protected String otp = "";
    protected String otpReference = "";
    protected String securityQuestion = "";
    protected String securityAnswer = "";
    /**
     * getCommissionBalance reloads from preferences only while this is null. Since it starts at
     * 0.0, that first happens after a null is stored here.
     */
    protected Double commissionBalance = 0.0;
    protected String latitude = "";
    protected String longitude = "";
    protected String location = "";
    protected String pincode = "";
    protected String district = "";
    protected String mandal = "";
    protected String village = "";
    protected String pendingBeaconTitle = "";
    /**
     * Set through setAppContext, which also records in preferences whether a context is present.
     * getAppContext returns it as stored, null included.
     */
    protected Context appContext = null;
    protected String notificationId = "";
    protected String notificationMessage = "";
    protected String notificationType = "";
    private String deepLink = "";
    protected String promoCode = "";
    /**
     * Kept in memory only and true at every process start; setFirstLaunch does not persist the
     * value.
     */
    protected boolean firstLaunch = true;
    protected String promoMessage = "";
    ArrayList<HashMap<String, String>> stateDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> districtDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> mandalDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> villageDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> operatorDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> circleDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> planDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> billerDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> bankDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> beneficiaryDetails = new ArrayList<>();
    ArrayList<HashMap<String, String>> transactionDetails = new ArrayList<>();
    /**
     * Managed by initAuthSession, which leaves it non-null only after a connect call on the new
     * session returns true.
     */
    public AuthSession authSession = null;
    private Double cashbackAmount = 0.0;
    private String insurancePlan = "";
    private String insuranceAmount = "";
    private String nomineeName = "";
    private String nomineeRelation = "";
    private String nomineeAge = "";
    private String nomineeMobile = "";
    private String hotelName = "";
    private String hotelCity = "";
    private String checkInDate = "";
    private String checkOutDate = "";
    private String roomCount = "";
    private String guestCount = "";
    private String hotelId = "";
    private String roomType = "";
    private String hotelAddress = "";
    private String hotelRating = "";
    private String hotelPrice = "";
    private Bitmap profileBitmap = null;
    private String hotelBookingId = "";
    protected String movieName = "";
    protected String theatreName = "";
    /**
     * -1 marks the language as not yet read. getLanguage then loads it from preferences, while
     * setLanguage, setLanguageCode and setLanguageId replace it directly.
     */
    private int languageId = -1;
    /**
     * -1 marks the theme as not yet read; getThemeId fills it from preferences and setThemeId
     * writes both places.
     */
    private int themeId = -1;

    static {
        InputStream certStream = AuthSession.inputStream;
        certStream1 = AuthSession.outputStream;
    }

    /**
     * Get    application    instance
     *
     * @return instance of Applications class.
     */
    public static synchronized GlobalClass getInstance() {
        // Returns the object stored by onCreate, so a caller that runs before Application.onCreate
        // gets null. The synchronized keyword covers only this read, not the fields reached
        // through the returned object.
        return instance;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public ArrayList<HashMap<String, String>> getVillageDetails() {
        return villageDetails;
    }

    public ArrayList<HashMap<String, String>> getChallanList() {
        return challanList;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public String getReceiverAccount() {
        return receiverAccount;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public void setOfferStatus(String s) {
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public void setEmiDate(String s) {
        emiDate = s;
    }

    public void setServiceList(JSONArray serviceList) {
        this.serviceList = serviceList;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public String getCustomerPincode() {
        return customerPincode;
    }

    public String getPromoMessage() {
        return promoMessage;
    }

    /**
     * Uses the in-memory id when it is non-empty. An empty string makes it call
     * prefs.getWalletId() and keep the result, so after setWalletId or one successful read,
     * preferences are not consulted again. Example: the field is "" at start and preferences hold
     * "W1", so the first call caches and returns "W1" and later calls answer from memory. Many
     * alias getters further down route through this method.
     */
    public String getWalletId() {
        if (walletId.length() <= 0) {
            walletId = prefs.getWalletId();
        }
        return walletId;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getHotelCity() {
        return hotelCity;
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    public void setCustomerMobile(String s) {
        customerMobile = s;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public void setFlightFare(String s) {
        flightFare = s;
    }

    public void setComplaintRemarks(String s) {
        complaintRemarks = s;
    }

    public void setPaymentStatus(String s) {
        paymentStatus = s;
    }

    public void setImageLoader(PaymentParams imageLoader) {
        this.imageLoader = imageLoader;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public HashMap<String, String> getResponseParams() {
        return responseParams;
    }

    public String getOtp() {
        return otp;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setCashbackAmount(Double cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * Writes preferences before the field, so getLoginFlag returns the same value in this process
     * and in a later one. Passing null clears the cache and makes the next getLoginFlag read
     * preferences again.
     */
    public void setLoginFlag(Boolean loginFlag) {
        prefs.setLoginFlag(loginFlag);
        this.loginFlag = loginFlag;
    }

    public void setArrivalTime(String s) {
        arrivalTime = s;
    }

    public void setComplaintStatus(String s) {
        complaintStatus = s;
    }

    public void setRemitterId(String remitterId) {
        this.remitterId = remitterId;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    /**
     * Loads from preferences only while the cached Boolean is null, then returns the cached object
     * on later calls. The result can still be null if preferences supply null.
     */
    public Boolean getRegistered() {
        if (registered == null) {
            registered = prefs.getRegistered();
        }
        return registered;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public String getRechargeCircle() {
        return rechargeCircle;
    }

    public String getSeatCount() {
        return seatCount;
    }

    public void setRemitterName(String remitterName) {
        this.remitterName = remitterName;
    }

    public void setReferenceNumber(String s) {
        referenceNumber = s;
    }

    public void setVehicleNumber(String s) {
        vehicleNumber = s;
    }

    public void setFlightDuration(String s) {
        flightDuration = s;
    }

    public void setRemitterLimit(String remitterLimit) {
        this.remitterLimit = remitterLimit;
    }

    public JSONArray getStateList() {
        return stateList;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public Double getAvailableLimit() {
        return availableLimit;
    }

    public String getPropertyAddress() {
        return propertyAddress;
    }

    public String getDroppingPoint() {
        return droppingPoint;
    }

    public void setChallanNumber(String s) {
        challanNumber = s;
    }

    public void setCircleName(String s) {
        circleName = s;
    }

    public void setVehicleType(String s) {
        vehicleType = s;
    }

    public void setBaseFare(String s) {
        baseFare = s;
    }

    public void setFeeList(ArrayList<HashMap<String, String>> feeList) {
        this.feeList = feeList;
    }

    public String getPendingBeaconTitle() {
        return pendingBeaconTitle;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public String getHotelPrice() {
        return hotelPrice;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setEmiAmount(String s) {
        emiAmount = s;
    }

    public void setTotalFare(String s) {
        totalFare = s;
    }

    public void setChallanAmount(String s) {
        challanAmount = s;
    }

    /**
     * Persists the balance through preferences and then caches it; getCommissionBalance returns
     * this cached value unless it is null.
     */
    public void setCommissionBalance(Double d) {
        prefs.setCommissionBalance(d);
        commissionBalance = d;
    }

    public void setGatewayTransactionId(String gatewayTransactionId) {
        this.gatewayTransactionId = gatewayTransactionId;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getGatewayResponse() {
        return gatewayResponse;
    }

    public String getToCity() {
        return toCity;
    }

    public String getBillDate() {
        return billDate;
    }

    /**
     * Returns the cached address when non-empty, otherwise reads prefs.getEmail() and caches it.
     * getEmail, getEmailAddress, getUserEmail and getEchallanEmail all end up here.
     */
    public String getEmailId() {
        if (emailId.length() <= 0) {
            emailId = prefs.getEmail();
        }
        return emailId;
    }

    public PaymentParams getImageLoader() {
        return imageLoader;
    }

    public void setHotelRating(String s) {
        hotelRating = s;
    }

    public void setNomineeMobile(String nomineeMobile) {
        this.nomineeMobile = nomineeMobile;
    }

    public void setImageName(String s) {
    }

    public void setSecurityAnswer(String s) {
        securityAnswer = s;
    }

    /**
     * Passes the object to preferences first and then caches it. getStaticData parses preferences
     * only while this field is null, so after this call readers get the object passed here, not a
     * reparsed copy.
     */
    public void setStaticData(StaticDataBase staticData) {
        prefs.setStaticData(staticData);
        this.staticData = staticData;
    }

    public ArrayList<HashMap<String, String>> getBankDetails() {
        return bankDetails;
    }

    public String getPassengerAge() {
        return passengerAge;
    }

    /**
     * Zero is both the initial value and the reload marker. While userType is 0, each call asks
     * preferences, so a stored type of 0 never stops the reads. A non-zero value from setUserType
     * or from preferences is served from memory afterwards.
     */
    public int getUserType() {
        if (userType == 0) {
            userType = prefs.getUserType();
        }
        return userType;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public ArrayList<HashMap<String, String>> getPlanDetails() {
        return planDetails;
    }

    public boolean isBeaconEnabled() {
        return beaconEnabled;
    }

    public void setFlightNumber(String s) {
        flightNumber = s;
    }

    public void setNomineeAge(String nomineeAge) {
        this.nomineeAge = nomineeAge;
    }

    public void setPackageNameForConfirmPage(String s) {
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public void setSharedText(String s) {
    }

    public ArrayList<HashMap<String, String>> getTransactionDetails() {
        return transactionDetails;
    }

    public HashMap<String, String> getQueryParams() {
        return queryParams;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getBillDueDate() {
        return billDueDate;
    }

    public String getDthOperator() {
        return dthOperator;
    }

    public boolean isKycVerified() {
        return kycVerified;
    }

    public void setHotelAddress(String s) {
        hotelAddress = s;
    }

    public void setLoanStatus(String s) {
        loanStatus = s;
    }

    public void setImageDescription(String s) {
    }

    public void setChallanDate(String s) {
        challanDate = s;
    }

    public void setRoomType(String s) {
        roomType = s;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getHotelId() {
        return hotelId;
    }

    public JSONArray getServiceList() {
        return serviceList;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setDepartureTime(String s) {
        departureTime = s;
    }

    public void setOperatorName(String s) {
        operatorName = s;
    }

    public void setProvideLinkTimer(String s) {
    }

    public void setChallanStatus(String s) {
        challanStatus = s;
    }

    public void setTransactionDate(String s) {
        transactionDate = s;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public ArrayList<HashMap<String, String>> getOperatorDetails() {
        return operatorDetails;
    }

    /**
     * Builds the queue on the first call with the application context and whatever httpStack holds
     * at that moment, then returns the same started queue every time. Changing httpStack
     * afterwards has no effect on it, so onCreate must choose the stack before any request is
     * queued.
     */
    public com.android.volley.RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext(), httpStack);
        }

        return requestQueue;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public boolean isCouponApplied() {
        return couponApplied;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public void setOtpReference(String otpReference) {
        this.otpReference = otpReference;
    }

    public void setStateDetails(ArrayList<HashMap<String, String>> list) {
        stateDetails = list;
    }

    /**
     * Used on Android N and later, where Configuration.setLocale replaces direct assignment to the
     * locale field.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public void updateConfigurationApi24(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public String getVpaName() {
        return vpaName;
    }

    public String getAgentVillage() {
        return agentVillage;
    }

    public String getLoanPurpose() {
        return loanPurpose;
    }

    public String getRemitterId() {
        return remitterId;
    }

    public void setRefundAmount(String t) {
        refundAmount = t;
    }

    public void setBusOperator(String s) {
        busOperator = s;
    }

    /**
     * Persists the code first and caches it in languageId, so getLanguage answers from memory
     * afterwards. Codes 1 to 5 map to US English, Hindi, Telugu, Urdu and Kannada. The chosen
     * locale becomes the JVM default and is applied to this application's resources. Activities
     * that already exist are not recreated here.
     */
    public void setLanguage(int languageCode) {

        prefs.setLanguage(languageCode);
        languageId = languageCode;
        Locale locale = null;
        switch (languageCode) {
            case 1:
                locale = new Locale("en", "US");
                break;
            case 2:
                locale = new Locale("hi");
                break;
            case 3:
                locale = new Locale("te");
                break;
            case 4:
                locale = new Locale("ur");
                break;
            case 5:
                locale = new Locale("kn");
                break;
            default:
                break;
        }

        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        // Picks the configuration setter by platform level: N and above use setLocale, older
        // releases assign the deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateConfigurationApi24(configuration, locale);
        } else {
            updateConfigurationLegacy(configuration, locale);
        }
        // Updates the resources of the application context in place. The new Configuration carries
        // only the locale set above, and no display metrics are passed.
        getResources().updateConfiguration(configuration, null);
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public void setDistrictDetails(ArrayList<HashMap<String, String>> list) {
        districtDetails = list;
    }

    /**
     * Used below Android N, where assigning Configuration.locale directly is the available way to
     * set the locale.
     */
    @SuppressWarnings("deprecation")
    public void updateConfigurationLegacy(Configuration configuration, Locale locale) {
        configuration.locale = locale;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getAgentPincode() {
        return agentPincode;
    }

    public String getEmiDate() {
        return emiDate;
    }

    public String getRemitterLimit() {
        return remitterLimit;
    }

    public void setMerchantCategory(String s) {
        merchantCategory = s;
    }

    public void setBeneficiaryDetails(ArrayList<HashMap<String, String>> beneficiaryDetails) {
        this.beneficiaryDetails = beneficiaryDetails;
    }

    public void setAdultCount(String adultCount) {
        this.adultCount = adultCount;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public void setMandalDetails(ArrayList<HashMap<String, String>> mandalDetails) {
        this.mandalDetails = mandalDetails;
    }

    public void setState(String s) {
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getUpiId() {
        return upiId;
    }

    public String getAgentStatus() {
        return agentStatus;
    }

    public String getComplaintRemarks() {
        return complaintRemarks;
    }

    public ArrayList<HashMap<String, String>> getFeeList() {
        return feeList;
    }

    public void setFeedback(String s) {
        feedback = s;
    }

    public void setPaymentMode(String s) {
        paymentMode = s;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setBeneficiaryAccount(String beneficiaryAccount) {
        this.beneficiaryAccount = beneficiaryAccount;
    }

    public void setNomineeRelation(String nomineeRelation) {
        this.nomineeRelation = nomineeRelation;
    }

    public void setInsurancePlan(String insurancePlan) {
        this.insurancePlan = insurancePlan;
    }

    public String getPaymentRemarks() {
        return paymentRemarks;
    }

    public String getDistrict() {
        return district;
    }

    public String getPincode() {
        return pincode;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getGatewayTransactionId() {
        return gatewayTransactionId;
    }

    public void setBankList(JSONArray bankList) {
        this.bankList = bankList;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setDestinationCode(String t) {
        destinationCode = t;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public void setHotelBookingId(String s) {
        this.hotelBookingId = s;
    }

    public String getDestinationAirport() {
        return destinationAirport;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public Bitmap getProfileBitmap() {
        return profileBitmap;
    }

    public String getFlightDuration() {
        return flightDuration;
    }

    /**
     * Get static data.
     *
     * @return StaticDataBase object.
     */
    public StaticDataBase getStaticData() {
        // Parses the JSON string from preferences into a StaticDataBase with Gson only while no
        // object is cached. If parsing yields null, the field stays null and the next call tries
        // again. setStaticData and setStaticDataBase fill the cache directly.
        if (staticData == null) {
            String gsonString1 = prefs.getStaticData();
            Gson gson = new Gson();
            staticData = gson.fromJson(gsonString1, StaticDataBase.class);
        }
        return staticData;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setPassengerGender(String passengerGender) {
        this.passengerGender = passengerGender;
    }

    public void setAccountNumber(String s) {
        accountNumber = s;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    /**
     * Stores the argument in preferences only when it equals "never", ignoring case, so "Never" is
     * saved as "Never". Any other value leaves the stored preference as it was. The argument must
     * be non-null, since equalsIgnoreCase is called on it.
     */
    public void setBeaconNever(String s) {
        if (s.equalsIgnoreCase("never")) {
            prefs.setBeaconPreference(s);
        }
    }

    public String getPanNumber() {
        return panNumber;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setTransactionType(String s) {
        transactionType = s;
    }

    public void setBeneficiaryMobile(String beneficiaryMobile) {
        this.beneficiaryMobile = beneficiaryMobile;
    }

    public void setDocumentImage(Bitmap documentImage) {
        this.documentImage = documentImage;
    }

    public void setCouponApplied(boolean couponApplied) {
        this.couponApplied = couponApplied;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public HashMap<String, String> getBookingParams() {
        return bookingParams;
    }

    public String getFlightFare() {
        return flightFare;
    }

    /**
     * Reads preferences only while the cached Double is null; the 0.0 start value or any stored
     * number is returned without touching preferences.
     */
    public Double getCommissionBalance() {
        if (commissionBalance == null) {
            commissionBalance = prefs.getCommissionBalance();
        }
        return commissionBalance;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setRemitterMobile(String remitterMobile) {
        this.remitterMobile = remitterMobile;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTheatreName(String s) {
        theatreName = s;
    }

    public void setCustomerState(String s) {
        customerState = s;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    /**
     * Persists the theme id before caching it, so getThemeId skips preferences while the cached
     * value is anything other than -1.
     */
    public void setThemeId(int themeId) {
        prefs.setThemeId(themeId);
        this.themeId = themeId;
    }

    public Double getCashbackAmount() {
        return cashbackAmount;
    }

    public HashMap<String, String> getPaymentParams() {
        return paymentParams;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public String getInsurancePlan() {
        return insurancePlan;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setSourceAirport(String s) {
        sourceAirport = s;
    }

    public void setSourceCode(String s) {
        sourceCode = s;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setGatewayStatus(String gatewayStatus) {
        this.gatewayStatus = gatewayStatus;
    }

    public String getRemitterName() {
        return remitterName;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getAgentMobile() {
        return agentMobile;
    }

    public String getHotelBookingId() {
        return hotelBookingId;
    }

    public void setDthNumber(String s) {
        dthNumber = s;
    }

    /**
     * Persists the count and keeps it in notificationCount. getNotificationCount returns only the
     * field, which is 0 at process start until this method or setNotification runs.
     */
    public void setNotificationCount(int count) {
        prefs.setNotificationCount(count);
        notificationCount = count;
    }

    /**
     * Writes the token to preferences and to memory. getSessionToken and getSessionId return this
     * value until it is set to null or an empty string, which makes them reload from preferences.
     */
    public void setSessionToken(String s) {
        prefs.setSession(s);
        sessionToken = s;
    }

    /**
     * Persists the name and caches it. getDisplayName reads preferences only while the cached
     * value is null, and the field starts as an empty string.
     */
    public void setDisplayName(String s) {
        prefs.setDisplayName(s);
        displayName = s;
    }

    public void setPhotoImage(String photoImage) {
        this.photoImage = photoImage;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getChallanNumber() {
        return challanNumber;
    }

    /**
     * Loads the flag from preferences while the cached Boolean is null, then serves the cached
     * value until setLoginFlag changes it.
     */
    public Boolean getLoginFlag() {
        if (loginFlag == null) {
            loginFlag = prefs.getLoginFlag();
        }
        return loginFlag;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getChallanDate() {
        return challanDate;
    }

    /**
     * Returns the cached theme unless it is still -1, in which case it reads and caches the
     * preference value.
     */
    public int getThemeId() {
        if (themeId == -1) {
            themeId = prefs.getThemeId();
        }
        return themeId;
    }

    public void setComplaintType(String s) {
        complaintType = s;
    }

    public void setTransactionAmount(String s) {
        transactionAmount = s;
    }

    public void setRechargeNumber(String s) {
        rechargeNumber = s;
    }

    /**
     * Persists the time and caches it; getLastLoginTime goes back to preferences only while the
     * cached value is null.
     */
    public void setLastLoginTime(String s) {
        prefs.setLastLoginTime(s);
        lastLoginTime = s;
    }

    public void setMerchantName(String s) {
        merchantName = s;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getEmiAmount() {
        return emiAmount;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getChallanAmount() {
        return challanAmount;
    }

    public String getChallanStatus() {
        return challanStatus;
    }

    public String getGatewayStatus() {
        return gatewayStatus;
    }

    public void setAirports(ArrayList<AirportsList> list) {
        airports = list;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSenderMobile(String s) {
        senderMobile = s;
    }

    public void setPropertyOwner(String propertyOwner) {
        this.propertyOwner = propertyOwner;
    }

    public void setExpiryYear(String s) {
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getHotelRating() {
        return hotelRating;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getOtpReference() {
        return otpReference;
    }

    public ArrayList<HashMap<String, String>> getStateDetails() {
        return stateDetails;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setBillerName(String s) {
        billerName = s;
    }

    public void setReceiverName(String s) {
        receiverName = s;
    }

    /**
     * Stores the context and records in preferences whether one is present: true for any non-null
     * context, false for null.
     */
    public void setAppContext(Context context) {
        appContext = context;
        if (context == null) {
            prefs.setAppContextAvailable(false);
        } else {
            prefs.setAppContextAvailable(true);
        }
    }

    public void setComplaintId(String s) {
        complaintId = s;
    }

    public void setMerchantMobile(String s) {
        merchantMobile = s;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public ArrayList<HashMap<String, String>> getDistrictDetails() {
        return districtDetails;
    }

    public String getCardType() {
        return cardType;
    }

    public void setBeaconEnabled(boolean beaconEnabled) {
        this.beaconEnabled = beaconEnabled;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setSenderName(String s) {
        senderName = s;
    }

    public void setEventHandler(PayuConfig eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setExtraValue(String s) {
    }

    public void setNotificationType(String s) {
        notificationType = s;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getNomineeMobile() {
        return nomineeMobile;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public ArrayList<HashMap<String, String>> getMandalDetails() {
        return mandalDetails;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setTransactionStatus(String s) {
        transactionStatus = s;
    }

    public void setRechargeAmount(String s) {
        rechargeAmount = s;
    }

    public void setPolicyNumber(String s) {
        policyNumber = s;
    }

    public void setImageNames(String s) {
    }

    public void setTransferCharges(String transferCharges) {
        this.transferCharges = transferCharges;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getNomineeAge() {
        return nomineeAge;
    }

    public String getBeneficiaryAccount() {
        return beneficiaryAccount;
    }

    public String getNomineeRelation() {
        return nomineeRelation;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public void setHistoryList(ArrayList<HashMap<String, String>> list) {
        historyList = list;
    }

    /**
     * Persists the agent code before caching it; getAgentCode reloads from preferences whenever
     * the cached string is empty.
     */
    public void setAgentCode(String s) {
        prefs.setAgentCode(s);
        agentCode = s;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public void setLoanTenure(String loanTenure) {
        this.loanTenure = loanTenure;
    }

    public void setNotificationId(String s) {
        notificationId = s;
    }

    /**
     * Posts one notification whose title is the app_name string, whose text is beaconAvail and
     * whose info text is beaconBody, with the default notification sound, and which is removed
     * when tapped. The tap target depends on whether preferences report a logged-in user at the
     * moment of the call.
     */
    public void showNotification(String beaconAvail, String beaconBody) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(com.razorpay.R.string.app_name));
        builder.setContentText(beaconAvail);
        builder.setContentInfo(beaconBody);
        builder.setSmallIcon(com.telangana.twallet.epos.prod.R.mipmap.ic_launcher1);
        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        // When no one is logged in, the title is also kept in pendingBeaconTitle and the tap opens
        // SplashScreen without extras. Otherwise it opens MainActiv and passes the title as the
        // "beaconIntent" extra.
        if (!prefs.isLoggedIn()) {
            setPendingBeaconTitle(beaconAvail);
            notificationIntent = new Intent(this, SplashScreen.class);
        } else {
            notificationIntent = new Intent(this, MainActiv.class);
            // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
            // and CLEAR_TOP remove any activities already in that task, so MainActiv becomes its
            // only activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("beaconIntent", beaconAvail);

        }
        // The request code is the millisecond clock truncated to an int, so consecutive calls
        // almost always get different codes and a fresh PendingIntent instead of one already
        // registered with the system.
        PendingIntent pendIntent = PendingIntent.getActivity(this,
                (int) System.currentTimeMillis(), notificationIntent, 0);
        builder.setContentIntent(pendIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every call uses notification id 1, so each new notification replaces the previous one
        // instead of stacking beside it.
        manager.notify(1, builder.build());
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public String getNotificationType() {
        return notificationType;
    }

    /**
     * Persists the number and caches it. getMobileNumber and its many aliases answer from this
     * cache while it is non-empty.
     */
    public void setMobileNumber(String mobile) {
        prefs.setMobile(mobile);
        mobileNumber = mobile;
    }

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public void setPremiumAmount(String s) {
        premiumAmount = s;
    }

    public void setBankName(String s) {
        bankName = s;
    }

    public void setMerchantId(String s) {
        merchantId = s;
    }

    public void setMovieName(String s) {
        movieName = s;
    }

    /**
     * Tags the request with the given tag, or with TAG when the tag is null or empty, then adds it
     * to the shared queue, creating the queue on first use. Example: tag "" becomes the class
     * simple name, while "login" stays "login". Requests tagged alike can be cancelled together
     * through the queue's cancelAll.
     */
    public <T> void addToRequestQueue(com.android.volley.Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    /**
     * Formats the current time with a new SimpleDateFormat on every call: four-digit year, month
     * and day joined by dashes, then 24-hour hours, minutes and seconds, using the default locale
     * and time zone. The field is overwritten each time and only mirrors the latest result.
     */
    public String getCurrentDateTime() {
        currentDateTime = "";
        currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return currentDateTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getSignatureImage() {
        return signatureImage;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    /**
     * Persists the user id before caching it; getAgentUserId reloads from preferences whenever the
     * cached id is empty.
     */
    public void setUserId(String userId) {
        prefs.setUserId(userId);
        this.userId = userId;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    public void setLandlineNumber(String s) {
        landlineNumber = s;
    }

    public void setRechargeType(String s) {
        rechargeType = s;
    }

    public void setTransferMode(String transferMode) {
        this.transferMode = transferMode;
    }

    public void setBillerDetails(ArrayList<HashMap<String, String>> billerDetails) {
        this.billerDetails = billerDetails;
    }

    // Keeps an existing session; otherwise opens a new one and drops it again if that fails.
    public boolean initAuthSession(String key) {
        // The key is used only when a new session has to be made; with an existing session the
        // method returns true without looking at the key or checking that session again.
        if (authSession == null) {
            authSession = new AuthSession(key);
            if (authSession.connect()) {
                return true;
            }
            // Clearing the field after a failed connect means the next call builds a fresh
            // AuthSession instead of returning true for a session that never connected.
            authSession = null;
            return false;
        }
        return true;
    }

    public String getBusOperator() {
        return busOperator;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getBeneficiaryMobile() {
        return beneficiaryMobile;
    }

    public Bitmap getDocumentImage() {
        return documentImage;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setTerminalId(String s) {
        terminalId = s;
    }

    public void setCancellationCharges(String cancellationCharges) {
        this.cancellationCharges = cancellationCharges;
    }

    public void setPolicyHolder(String s) {
        policyHolder = s;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setReceiverIfsc(String receiverIfsc) {
        this.receiverIfsc = receiverIfsc;
    }

    public void setTripDetails(ArrayList<TripDetailsModel> list) {
        tripDetails = list;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public ArrayList<HashMap<String, String>> getBeneficiaryDetails() {
        return beneficiaryDetails;
    }

    /**
     * Returns the cached code unless it is -1, in which case it reads the preference once and
     * caches it. getLanguageCode, getSelectedLanguage, getSelectedLanguageCode and getFontType all
     * return this value.
     */
    public int getLanguage() {
        if (languageId == -1) {
            languageId = prefs.getLanguage();
        }
        return languageId;
    }

    public String getCustomerState() {
        return customerState;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public String getMovieName() {
        return movieName;
    }

    /**
     * Persists the balance and caches it. Storing 0.0 makes getWalletBalance go back to
     * preferences on each read, because zero is its reload marker.
     */
    public void setWalletBalance(Double walletBalance) {
        prefs.setBalance(walletBalance);
        this.walletBalance = walletBalance;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setInsuranceCompany(String s) {
        insuranceCompany = s;
    }

    public void setGatewayOrderId(String gatewayOrderId) {
        this.gatewayOrderId = gatewayOrderId;
    }

    public void setInterestRate(String s) {
        interestRate = s;
    }

    public void setBillerId(String d) {
        billerId = d;
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
    }

    /**
     * Called by the RegionBootstrap each time the device enters the wildcard region set up in
     * onCreate. Each entry replaces the range notifier and calls startRangingBeaconsInRegion
     * again.
     */
    @Override
    public void didEnterRegion(Region enteredRegion) {

        // Removing the previous notifier first keeps one notifier from this class attached, so
        // each ranging pass is handled once, not once per earlier region entry.
        if (rangeNotifier != null) {
            beaconManager.removeRangeNotifier(rangeNotifier);
        }
        rangeNotifier = new RangeNotifier() {

            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {

                // The try wraps the whole loop, so an exception while handling one beacon ends
                // processing of the rest of that pass and is swallowed without logging.
                try {
                    for (Beacon singleBeacon : beacons) {
                        // The id joins the three beacon identifiers with slashes; for example,
                        // identifiers printing as U, 10 and 7 give "U/10/7".
                        currentBeaconId = singleBeacon.getId1().toString() + "/" + singleBeacon.getId2() + "/" + singleBeacon.getId3();
                        // Only a change from the last reported id sends a request. Passes
                        // reporting A, then A, then B, then A send requests for A, B and A. A
                        // single pass containing A and B sends both, and lastBeaconId ends on
                        // whichever came last in iteration order.
                        if (!lastBeaconId.equals(currentBeaconId)) {
                            lastBeaconId = currentBeaconId;
                            setBeaconId(currentBeaconId);
                            // getBeaconId now returns the id that triggered this send, which goes
                            // through a new RequestHandler with this object as its context.
                            new RequestHandler().send(20, GlobalClass.this);
                        }
                    }
                } catch (Exception e) {

                }
            }

        };
        // The new notifier must be attached before ranging starts so that the first ranging
        // results reach it.
        beaconManager.addRangeNotifier(rangeNotifier);
        try {
            // Ranges a region with all identifiers null, which matches any beacon the parser
            // accepts. A RemoteException is swallowed, in which case ranging simply does not start
            // on this entry.
            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {

        }

    }

    /**
     * Clears the beacon message and details only. Ranging started in didEnterRegion is not stopped
     * here, and lastBeaconId is kept, so the same beacon is not reported again after re-entry
     * until a different one has been seen.
     */
    @Override
    public void didExitRegion(Region region) {
        setBeaconMessage("");
        setBeaconDetails("");
    }

    public String getMerchantCategory() {
        return merchantCategory;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getAdultCount() {
        return adultCount;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public ArrayList<HashMap<String, String>> getBillerDetails() {
        return billerDetails;
    }

    public void setLocation(String s) {
        location = s;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setPassengerEmail(String passengerEmail) {
        this.passengerEmail = passengerEmail;
    }

    public void setPlanType(String s) {
        planType = s;
    }

    public void setMandal(String s) {
        mandal = s;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getReturnDate() {
        return returnDate;
    }

    /**
     * Reads preferences only while the cached name is null. It starts as an empty string, so until
     * a null is stored, it returns the cached value or "".
     */
    public String getDisplayName() {
        if (displayName == null) {
            displayName = prefs.getDisplayName();
        }
        return displayName;
    }

    public String getPhotoImage() {
        return photoImage;
    }

    public ArrayList<TripDetailsModel> getTripDetails() {
        return tripDetails;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public void setConvenienceFee(String convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    /**
     * Persists the device id and caches it; getAgentDeviceId reloads from preferences whenever the
     * cached id is empty.
     */
    public void setDeviceId(String s) {
        prefs.setDeviceId(s);
        deviceId = s;
    }

    public void setLongitude(String s) {
        longitude = s;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public void setAgentDistrict(String agentDistrict) {
        this.agentDistrict = agentDistrict;
    }

    public JSONArray getBankList() {
        return bankList;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    /**
     * Returns the cached time unless it is null, in which case it reads and caches the preference
     * value. The field starts as "", so preferences are read only after a null is stored.
     */
    public String getLastLoginTime() {

        if (lastLoginTime == null) {
            lastLoginTime = prefs.getLastLoginTime();
        }
        return lastLoginTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getReceiverBank() {
        return receiverBank;
    }

    public void setBeaconMessage(String beaconMessage) {
        this.beaconMessage = beaconMessage;
    }

    public void setElectricityBoard(String s) {
        electricityBoard = s;
    }

    public void setGuestCount(String guestCount) {
        this.guestCount = guestCount;
    }

    public void setLatitude(String s) {
        latitude = s;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public void setAgentAddress(String agentAddress) {
        this.agentAddress = agentAddress;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public String getPassengerGender() {
        return passengerGender;
    }

    public String getPropertyOwner() {
        return propertyOwner;
    }

    public String getMerchantMobile() {
        return merchantMobile;
    }

    public String getBillerId() {
        return billerId;
    }

    public void setBeaconDetails(String beaconDetails) {
        this.beaconDetails = beaconDetails;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setDistributorMobile(String distributorMobile) {
        this.distributorMobile = distributorMobile;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public void setAgentMandal(String agentMandal) {
        this.agentMandal = agentMandal;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getTransferCharges() {
        return transferCharges;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setCustomerName(String s) {
        customerName = s;
    }

    public void setBusType(String s) {
        busType = s;
    }

    public void setImageYearId(String s) {
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getRemitterMobile() {
        return remitterMobile;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getTheatreName() {
        return theatreName;
    }

    public PayuConfig getEventHandler() {
        return eventHandler;
    }

    public String getLoanTenure() {
        return loanTenure;
    }

    public String getAgentDistrict() {
        return agentDistrict;
    }

    public void setCustomerAddress(String s) {
        customerAddress = s;
    }

    public void setSeatNumbers(String s) {
        seatNumbers = s;
    }

    public void setChallanList(ArrayList<HashMap<String, String>> list) {
        challanList = list;
    }

    public void setInfantCount(String infantCount) {
        this.infantCount = infantCount;
    }

    public void setVillage(String s) {
        village = s;
    }

    public void setAgentEmail(String agentEmail) {
        this.agentEmail = agentEmail;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getSourceAirport() {
        return sourceAirport;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getAgentAddress() {
        return agentAddress;
    }

    public void setCustomerPincode(String s) {
        customerPincode = s;
    }

    public void setVillageDetails(ArrayList<HashMap<String, String>> villageDetails) {
        this.villageDetails = villageDetails;
    }

    /**
     * Persists the id and caches it; once non-empty, getWalletId and its aliases stop reading
     * preferences.
     */
    public void setWalletId(String id) {
        prefs.setWalletId(id);
        walletId = id;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public void setTransactionId(String s) {
        transactionId = s;
    }

    public String getDthNumber() {
        return dthNumber;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Treats both null and the empty string as unloaded and refills from preferences; any other
     * value, including one set by setSessionId, is returned from memory.
     */
    public String getSessionToken() {
        if (sessionToken == null || sessionToken.length() <= 0) {
            sessionToken = prefs.getSession();
        }
        return sessionToken;
    }

    public String getBankName() {
        return bankName;
    }

    public String getTransferMode() {
        return transferMode;
    }

    public String getAgentMandal() {
        return agentMandal;
    }

    public void setCustomerCity(String s) {
        customerCity = s;
    }

    public void setPromoMessage(String s) {
        promoMessage = s;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setExpiryMonth(String s) {
    }

    public void setTransferRemarks(String transferRemarks) {
        this.transferRemarks = transferRemarks;
    }

    public void setTravelClass(String travelClass) {
        this.travelClass = travelClass;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getRechargeNumber() {
        return rechargeNumber;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public String getReceiverIfsc() {
        return receiverIfsc;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setCustomerEmail(String s) {
        customerEmail = s;
    }

    public void setResponseParams(HashMap<String, String> map) {
        responseParams = map;
    }

    public void setMeterNumber(String s) {
        meterNumber = s;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setKycStatus(String kycStatus) {
        this.kycStatus = kycStatus;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public ArrayList<AirportsList> getAirports() {
        return airports;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getAgentEmail() {
        return agentEmail;
    }

    public void setStateList(JSONArray stateList) {
        this.stateList = stateList;
    }

    /**
     * Persists the flag and caches the Boolean; storing null makes the next getRegistered read
     * preferences again.
     */
    public void setRegistered(Boolean registered) {
        prefs.setRegistered(registered);
        this.registered = registered;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setExtraAccountNumber(String s) {
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getBillerName() {
        return billerName;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getGatewayOrderId() {
        return gatewayOrderId;
    }

    public String getMandal() {
        return mandal;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setPendingBeaconTitle(String s) {
        pendingBeaconTitle = s;
    }

    public void setConsumerNumber(String s) {
        consumerNumber = s;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public void setTransferReference(String transferReference) {
        this.transferReference = transferReference;
    }

    public void setApplicationOpen(boolean isApplicationOpen) {
    }

    /**
     * The order matters: instance and prefs are assigned before any beacon or network setup, so
     * getInstance and every preference-backed accessor work even if the later try block fails. The
     * block then configures beacon parsing, region monitoring and power saving, and finally picks
     * httpStack. Any exception inside it is swallowed, and whatever was not assigned by then stays
     * null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        androidx.multidex.MultiDex.install(this);
        // From here on, getInstance returns this object; before this line it returns null.
        instance = this;
        // Every preference-backed getter and setter dereferences prefs without a check, so none of
        // them may run before this assignment.
        prefs = new SessionPreferences(this);
        try {
            beaconManager = BeaconManager.getInstanceForApplication(this);
            // Clearing first removes whatever parsers the manager already holds, leaving the
            // single layout added next as the only one it parses.
            beaconManager.getBeaconParsers().clear();
            // Beacons whose advertisements do not match this layout string are not reported to the
            // range notifier.
            beaconManager.getBeaconParsers()
                    .add(new BeaconParser().
                            setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
            String regionTitle = "backgroundRegion";
            // With every identifier null, the region matches any beacon the parser accepts; the
            // title serves only as the region's unique id.
            Region region = new Region(regionTitle, null, null, null);
            // Registers this object as the BootstrapNotifier, so entering and leaving the region
            // call didEnterRegion and didExitRegion; the bootstrap object itself is not kept.
            new RegionBootstrap(this, region);
            // Makes the beacon manager switch to its background scan rate while no activity is
            // visible; the helper is not stored.
            new BackgroundPowerSaver(this);
            // Android 4.1 to 4.4 get an updated provider and a dedicated TLS socket factory
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)) {
                try {
                    // If installIfNeeded throws either Play services exception, the code never
                    // reaches the TlsSocketFactory block below, so httpStack keeps its null value.
                    com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
                } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                    com.google.android.gms.common.GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), this);
                    ((SyncResult) null).stats.numIoExceptions += 1L;
                    return;
                } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                    ((SyncResult) null).stats.numAuthExceptions += 1L;
                    return;
                }
                try {
                    // A HurlStack with no URL rewriter and the custom socket factory, so HTTPS
                    // connections made by the queue go through TlsSocketFactory.
                    httpStack = new com.android.volley.toolbox.HurlStack(null, new TlsSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    // If building the TLS factory fails, the plain HurlStack is used, so the queue
                    // can still be created; the same fallback applies to NoSuchAlgorithmException
                    // below.
                    httpStack = new com.android.volley.toolbox.HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    httpStack = new com.android.volley.toolbox.HurlStack();
                }
            } else {
                // Releases outside the 4.1 to 4.4 range get a plain HurlStack without the provider
                // install.
                httpStack = new com.android.volley.toolbox.HurlStack();
            }

        } catch (Exception e1) {

        }

    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Returns the cached code when non-empty, otherwise reads and caches prefs.getAgentCode().
     */
    public String getAgentCode() {
        if (agentCode.length() <= 0) {
            agentCode = prefs.getAgentCode();
        }
        return agentCode;
    }

    public String getSenderName() {
        return senderName;
    }

    public ArrayList<HashMap<String, String>> getCircleDetails() {
        return circleDetails;
    }

    public String getKycType() {
        return kycType;
    }

    public String getTravelClass() {
        return travelClass;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setGatewayResponse(String gatewayResponse) {
        this.gatewayResponse = gatewayResponse;
    }

    public void setToCity(String s) {
        this.toCity = s;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public void setRechargeOperator(String s) {
        rechargeOperator = s;
    }

    /**
     * Persists the PIN status and caches it; getPinStatus reloads only while the cached value is
     * null.
     */
    public void setPinStatus(String s) {
        prefs.setPinStatus(s);
        pinStatus = s;
    }

    public ArrayList<HashMap<String, String>> getHistoryList() {
        return historyList;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getPlanType() {
        return planType;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public String getSemester() {
        return semester;
    }

    public void setBankDetails(ArrayList<HashMap<String, String>> bankDetails) {
        this.bankDetails = bankDetails;
    }

    public void setPassengerAge(String passengerAge) {
        this.passengerAge = passengerAge;
    }

    public void setImagePath(String s) {
    }

    public void setBillAmount(String s) {
        billAmount = s;
    }

    public void setMerchantList(ArrayList list) {
        merchantList = list;
    }

    public void setGasAgency(String s) {
        gasAgency = s;
    }

    /**
     * Returns the cached number when non-empty, otherwise reads and caches prefs.getMobile(). Many
     * aliases, such as getCurrentUser, getLoggedInMobile, getAgentMobileNumber and
     * getUserMobileNumber, return this value.
     */
    public String getMobileNumber() {
        if (mobileNumber.length() <= 0) {
            mobileNumber = prefs.getMobile();
        }
        return mobileNumber;
    }

    public String getServiceTax() {
        return serviceTax;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setTransactionDetails(ArrayList<HashMap<String, String>> transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public void setQueryParams(HashMap<String, String> map) {
        queryParams = map;
    }

    /**
     * Persists the user type and caches it. Storing 0 makes getUserType read preferences on every
     * later call, because 0 is its reload marker.
     */
    public void setUserType(int type) {
        prefs.setUserType(type);
        userType = type;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setReceiverAccount(String receiverAccount) {
        this.receiverAccount = receiverAccount;
    }

    public void setStdCode(String s) {
        stdCode = s;
    }

    /**
     * Returns the cached user id when non-empty, otherwise reads and caches prefs.getUserId();
     * setUserId fills both.
     */
    public String getAgentUserId() {
        if (userId.length() <= 0) {
            userId = prefs.getUserId();
        }
        return userId;
    }

    public String getCancellationCharges() {
        return cancellationCharges;
    }

    public String getPremiumAmount() {
        return premiumAmount;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDocumentType() {
        return documentType;
    }

    /**
     * Null means unloaded; the field has no initializer, so the first call in a process reads
     * preferences unless setPinStatus ran earlier.
     */
    public String getPinStatus() {
        if (pinStatus == null) {
            pinStatus = prefs.getPinStatus();
        }
        return pinStatus;
    }

    /**
     * setRecMobileNum writes recMobileNum alone, so whichever of the two setters ran last decides
     * what getRecMobileNum returns.
     */
    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
        // the name the registration request (TA_xmlRegistration) reads
        recMobileNum = receiverMobile;
    }

    public void setHeaderParams(HashMap<String, String> map) {
        headerParams = map;
    }

    /**
     * getDob reads dob and getDateOfBirth reads dateOfBirth; this setter keeps the two equal,
     * which no other setter in this class does.
     */
    public void setDateOfBirth(String s) {
        dateOfBirth = s;
        // the name the registration request (TA_xmlRegistration) reads
        dob = s;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public void setHotelCity(String hotelCity) {
        this.hotelCity = hotelCity;
    }

    public void setOrderId(String s) {
        orderId = s;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getLandlineNumber() {
        return landlineNumber;
    }

    public String getDistributorMobile() {
        return distributorMobile;
    }

    public String getVillage() {
        return village;
    }

    /**
     * Asks PackageManager on every call and caches nothing beyond overwriting the field. If the
     * package name is not found, the result is -1.
     */
    public int getVersionCode() {
        String versionName = "";
        int versionCode = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        this.versionCode = versionCode;
        return this.versionCode;
    }

    public void setQrCode(String s) {
        qrCode = s;
    }

    public void setServiceNumber(String s) {
        serviceNumber = s;
    }

    public void setNotificationMessage(String s) {
        notificationMessage = s;
    }

    public void setAvailableLimit(Double d) {
        availableLimit = d;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    /**
     * Persists the district code and caches it; getDistrictCode reads preferences only while the
     * cached value is null.
     */
    public void setDistrictCode(String districtCode) {
        prefs.setDistrictCode(districtCode);
        this.districtCode = districtCode;
    }

    /**
     * Compares the cached Double with 0 after unboxing. Any non-zero balance is returned from
     * memory, while 0.0 triggers a preferences read on every call. Example: after
     * setWalletBalance(0.0), each call returns prefs.getBalance().
     */
    public Double getWalletBalance() {
        if (walletBalance == 0) {
            walletBalance = prefs.getBalance();
        }
        return walletBalance;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public String getTransferDate() {
        return transferDate;
    }

    /**
     * Reads versionName from PackageManager on every call. If the package is not found it returns
     * "", and the field just mirrors the last result.
     */
    public String getVersionName() {
        String versionName = "";
        int versionCode = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // handles failure to find package
        }
        this.versionName = versionName;
        return this.versionName;
    }

    public void setPaymentReference(String s) {
        paymentReference = s;
    }

    public void setVpaName(String vpaName) {
        this.vpaName = vpaName;
    }

    public void setOperatorDetails(ArrayList<HashMap<String, String>> operatorDetails) {
        this.operatorDetails = operatorDetails;
    }

    public void setHotelPrice(String s) {
        hotelPrice = s;
    }

    public void setRechargeCircle(String s) {
        rechargeCircle = s;
    }

    /**
     * Persists the token before caching it; getFcmToken reloads from preferences whenever the
     * cached token is empty.
     */
    public void setFcmToken(String fcmToken) {
        prefs.setFcmToken(fcmToken);
        this.fcmToken = fcmToken;
    }

    public String getLocation() {
        return location;
    }

    public String getConvenienceFee() {
        return convenienceFee;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public String getInfantCount() {
        return infantCount;
    }

    public String getTransferRemarks() {
        return transferRemarks;
    }

    public String getGasAgency() {
        return gasAgency;
    }

    public void setPaymentDate(String s) {
        paymentDate = s;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setAgentVillage(String agentVillage) {
        this.agentVillage = agentVillage;
    }

    public void setBillDate(String s) {
        billDate = s;
    }

    public void setPropertyAddress(String propertyAddress) {
        this.propertyAddress = propertyAddress;
    }

    public void setDeepLink(String s) {
        deepLink = s;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getElectricityBoard() {
        return electricityBoard;
    }

    public String getPassengerEmail() {
        return passengerEmail;
    }

    public String getChildCount() {
        return childCount;
    }

    public String getKycStatus() {
        return kycStatus;
    }

    public String getStdCode() {
        return stdCode;
    }

    public void setPaymentAmount(String s) {
        paymentAmount = s;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }

    public void setAgentPincode(String agentPincode) {
        this.agentPincode = agentPincode;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setSecurityQuestion(String s) {
        securityQuestion = s;
    }

    public void setBoardingPoint(String s) {
        boardingPoint = s;
    }

    public String getBeaconMessage() {
        return beaconMessage;
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * Returns the cached device id when non-empty, otherwise reads and caches prefs.getDeviceId().
     */
    public String getAgentDeviceId() {
        if (deviceId.length() <= 0) {
            deviceId = prefs.getDeviceId();
        }
        return deviceId;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getTransferReference() {
        return transferReference;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPaymentRemarks(String s) {
        paymentRemarks = s;
    }

    public void setDistrict(String s) {
        district = s;
    }

    public void setAgentStatus(String agentStatus) {
        this.agentStatus = agentStatus;
    }

    public void setBillDueDate(String s) {
        billDueDate = s;
    }

    /**
     * Persists the address and caches it. setEmail delegates here, so both names store to the same
     * place.
     */
    public void setEmailId(String emailId) {
        prefs.setEmail(emailId);
        this.emailId = emailId;
    }

    public void setPromoCode(String s) {
        promoCode = s;
    }

    public String getBeaconDetails() {
        return beaconDetails;
    }

    public String getBusType() {
        return busType;
    }

    public String getGuestCount() {
        return guestCount;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getRechargeOperator() {
        return rechargeOperator;
    }

    /**
     * Null means unloaded. The field has no initializer, so the first call reads preferences
     * unless setDistrictCode ran first.
     */
    public String getDistrictCode() {
        if (districtCode == null) {
            districtCode = prefs.getDistrictCode();
        }
        return districtCode;
    }

    public void setKycVerified(boolean kycVerified) {
        this.kycVerified = kycVerified;
    }

    public void setBookingParams(HashMap<String, String> map) {
        bookingParams = map;
    }

    public void setPincode(String s) {
        pincode = s;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setPlanDetails(ArrayList<HashMap<String, String>> planDetails) {
        this.planDetails = planDetails;
    }

    public void setSeatCount(String seatCount) {
        this.seatCount = seatCount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getSeatNumbers() {
        return seatNumbers;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public ArrayList getMerchantList() {
        return merchantList;
    }

    /**
     * Returns the cached token when non-empty, otherwise reads and caches prefs.getFcmToken().
     */
    public String getFcmToken() {
        if (fcmToken.length() <= 0) {
            fcmToken = prefs.getFcmToken();
        }
        return fcmToken;
    }

    public void setDestinationAirport(String s) {
        destinationAirport = s;
    }

    public void setPaymentParams(HashMap<String, String> map) {
        paymentParams = map;
    }

    public void setProfileBitmap(Bitmap bmp) {
        profileBitmap = bmp;
    }

    public void setLoanPurpose(String s) {
        loanPurpose = s;
    }

    public void setDthOperator(String s) {
        dthOperator = s;
    }

    public void setDroppingPoint(String droppingPoint) {
        this.droppingPoint = droppingPoint;
    }

    // State that the screens set and read through GlobalClass (one field per value; joined names share one).
    private String idProofRequired = "";
    /**
     * The seat list read by getSelectedSeatData and getSelectedSeats. The string setter
     * setSelectedSeats writes selectedSeatNumbers instead, which getSelectedSeatNumbers reads.
     */
    private ArrayList selectedSeatData = new ArrayList();
    private String selectedSeatNumbers = "";
    private HashMap<String, String> languageData = new HashMap<>();
    /**
     * Null until setLoginData stores a login reply; getLoginData and getLoginResponse return the
     * same object.
     */
    private JSONObject loginData = null;
    /**
     * One stored limit read under many names, among them getMaxAmountWithoutTpin,
     * getMinAmountForTpin, getSingleTransactionLimit, getTransactionLimit and the getTpin...Limit,
     * ...Threshold and ...Amount getters; setTpinTransactionLimit is the setter for all of them.
     */
    private String tpinTransactionLimit = "";
    /**
     * One stored flag read under many names, such as getTpinEnabled, getTpinRequired, getTpinFlag
     * and getProfileTpinRequired; isTpinEnabled interprets it as a boolean.
     */
    private String tpinEnabled = "";
    private String lastSuccessfulLogin = "";
    private String lastLoginFailureAttempts = "";
    private String virtualAccountNumber = "";
    private String vbIfscCode = "";
    private String walletTypeId = "";
    /**
     * A boxed Boolean starting at false; getIsScreenLockEnabled and isScreenLockEnabled return it
     * as stored, so a null set through either setter comes back as null.
     */
    private Boolean screenLockEnabled = false;
    private String pgCharges = "";
    private String emailStatus = "";
    private String aadhaar = "";
    private String aadhaarData = "";
    private String aadhaarRegistrationData = "";
    private String accountBalance = "";
    private String accountType = "";
    private String addMoneyInfo = "";
    private String address = "";
    private String addressLine = "";
    private String advancePayment = "";
    private String agentAadhaar = "";
    private String agentId = "";
    private String airlineId = "";
    private ArrayList<AirportsList> airportsList = new ArrayList<>();
    private String alternateMobile = "";
    private String amount = "";
    private String apepdclBillAmount = "";
    private String apepdclCircle = "";
    private String apepdclEro = "";
    private String apepdclName = "";
    private String apepdclSection = "";
    private String apepdclServiceNumber = "";
    private String apepdclTransactionNumber = "";
    private String area = "";
    private String availableBalanceText = "";
    private String availableTrips = "";
    private String balanceLabel = "";
    private String balanceTopUpDetails = "";
    private String bankAddress = "";
    private String bankCode = "";
    private String bankListType = "";
    private String barcode = "";
    private String beneficiaryIfsc = "";
    private String beneficiaryListType = "";
    private String beneficiaryMMID = "";
    private String beneficiaryMobileNumber = "";
    private String beneficiaryType = "";
    private JSONArray billAvenueCategoryList;
    private String billParams = "";
    private String billReference = "";
    private String billRemarks = "";
    private String billerCode = "";
    private String boardingAddress = "";
    private String boardingContactNumber = "";
    private String boardingLandmark = "";
    private String boardingLocation = "";
    private String boardingPointId = "";
    private String boardingPointName = "";
    private ArrayList<HashMap<String, String>> boardingPoints = new ArrayList<>();
    private String boardingPrime = "";
    private String boardingTime = "";
    ArrayList<HashMap<String, String>> bookedTicketList = new ArrayList<>();
    private boolean browsePlansAvailable;
    private boolean browsePlansLoaded;
    private String busFares = "";
    private String busId = "";
    private String busIdProofNumber = "";
    private String busIdProofType = "";
    ArrayList<HashMap<String, String>> busList = new ArrayList<>();
    private String busPassengerAges = "";
    private String busPassengerGenders = "";
    private String busPassengerLadies = "";
    private String busPassengerNames = "";
    private String busPassengerTitles = "";
    private String busPrimaryPassengers = "";
    private JSONArray busServices;
    private JSONArray busServicesJson;
    private String busTicketEmail = "";
    private boolean cacheEnabled;
    private String callingActivityName = "";
    private String callingContext = "";
    private String can = "";
    String cancelOrderId = "";
    String cancelSeats = "";
    private ArrayList<HashMap<String, String>> cancelTicketsList = new ArrayList<>();
    private String cancellationPolicy = "";
    private boolean categorizedPayers;
    private String centerId = "";
    private String circle = "";
    private String circleCode = "";
    private String classCode = "";
    private String complaintMessage = "";
    private String consentPurpose = "";
    private String consentText = "";
    private String consumerId = "";
    private String currencyLabel = "";
    private android.content.Context currentActivity;
    private Double currentBalance = 0.0;
    private String customerAccountFlag = "";
    private String customerAccountHiddenFlag = "";
    private String customerAccountPayType = "";
    private String customerMobileNumber = "";
    private String customerPaymentType = "";
    private String cycleNumber = "";
    private String cycleReference = "";
    private String dealerFlag = "";
    private String dealerUid = "";
    private String debitAmount = "";
    private String description = "";
    private ArrayList<HashMap<String, String>> destinationCitiesList = new ArrayList<>();
    private String destinationCityId = "";
    private String destinationCityName = "";
    private String deviceInfo = "";
    private String dob = "";
    private boolean donationDialogShown;
    private String doorNumber = "";
    private String dopAadhaar = "";
    private String dopAadhaarNumber = "";
    private String dopAddress = "";
    private String dopAge = "";
    private String dopAmount = "";
    private String dopEmail = "";
    private String dopGender = "";
    private String dopMobile = "";
    private String dopMobileNumber = "";
    private String dopName = "";
    private String dopNarration = "";
    private String dopOtp = "";
    private String encodedDocumentImage = "";
    private boolean encryptionEnabled;
    private String ero = "";
    private String existingCustomerFlag = "";
    private String familyMemberUid1 = "";
    private String familyMemberUid2 = "";
    private Double fareFactor = 0.0;
    private String fareRules = "";
    private String fareRulesHtml = "";
    private String favourite = "";
    private String favouriteExtra1 = "";
    private String favouriteExtra2 = "";
    private String favouriteExtra3 = "";
    private String favouriteExtra4 = "";
    private String favouriteExtra5 = "";
    private String favouriteLabel = "";
    private ArrayList<HashMap<String, String>> favourites = new ArrayList<>();
    private String feedbackMessage = "";
    private HashMap<String, String> feesServiceTypes = new HashMap<>();
    private String finalAmount = "";
    private boolean fingerprintPromptShown;
    private boolean flagEnabled;
    private String flightId = "";
    private String flightKey = "";
    private String fpShopNo = "";
    private JSONArray fraudTypes;
    private String fromDate = "";
    private String fundTransferType = "";
    private String gender = "";
    private String hideUserLimits = "";
    private String iFSCCode = "";
    private String idProofType = "";
    private String idType = "";
    private String integration = "";
    private String integrationType = "";
    private ArrayList<HashMap<String, String>> inventoryItems = new ArrayList<>();
    private String irisPreviewImage = "";
    private String journeyDateText = "";
    private String kycAddress = "";
    private String kycCustomerName = "";
    private String kycDistrict = "";
    private String kycEmail = "";
    private String kycGender = "";
    private String kycLandmark = "";
    private String kycLevel = "";
    private String kycLocality = "";
    private String kycMobileNumber = "";
    private String kycName = "";
    private String kycPincode = "";
    private String kycRemarks = "";
    private String kycRequestType = "";
    private String kycResponse = "";
    private String kycState = "";
    private String kycStreet = "";
    private String kycSubDistrict = "";
    private String kycUpdateFlag = "";
    private String kycUserId = "";
    private String kycUuid = "";
    private String kycVtc = "";
    private String landmark = "";
    private String lastRequest = "";
    private String listRequestType = "";
    private String listType = "";
    private String loadAmount = "";
    private String locality = "";
    private String loggedIn = "";
    private String loginId = "";
    private String loginState = "";
    private String loginStatus = "";
    private String loginToken = "";
    ArrayList<HashMap<String, String>> lowerDeckSeats = new ArrayList<>();
    private String masterDataStateId = "";
    private String masterDataType = "";
    private String maxAmount = "";
    private String merchantGroup = "";
    private String merchantOrderId = "";
    private android.content.Context merchantPayActivity;
    private String migrateToNewRbiGuidelines = "";
    private String mmid = "";
    private String modeOfPayment = "";
    private String myWalletBalance = "";
    private String name = "";
    private String nameToMatch = "";
    private String narration = "";
    private String netBankingBanks = "";
    private String newEmail = "";
    private String newName = "";
    private String newPassword = "";
    private String newTpin = "";
    private String noLabel = "";
    private String nomineeDetails = "";
    private String notificationAction = "";
    /**
     * Held in memory only for reads; setNotificationCount and setNotification also persist it, but
     * getNotificationCount never reads preferences.
     */
    private int notificationCount;
    private ArrayList<HashMap<String, String>> notificationsList = new ArrayList<>();
    private String npdclBillAmount = "";
    private String npdclCircleCode = "";
    private String npdclEroCode = "";
    private String npdclServiceNumber = "";
    private String numberPrefix = "";
    private String obsoleteFlag = "";
    private String oldPassword = "";
    private String optional1 = "";
    private String optional2 = "";
    private String orderTitle = "";
    private String otpMobileNumber = "";
    private String otpResendFlag = "";
    private String paidAmount = "";
    private String panCard = "";
    private String panCardNumber = "";
    private String panHolderName = "";
    private String partialCancellationAllowed = "";
    private String password = "";
    private String payAmount = "";
    private String payType = "";
    private String payableAmount = "";
    private String paymentCategory = "";
    private String paymentGatewayFlag = "";
    private String paymentSource = "";
    private String paymentType = "";
    private String payuTxnId = "";
    private String phoneNumber = "";
    private String phoneStatus = "";
    private String pidTimestamp = "";
    private String pinCode = "";
    private String planId = "";
    private String poa = "";
    private String poaDistrict = "";
    private String poaIdType = "";
    private String poaLandmark = "";
    private String poaLocality = "";
    private String poaPincode = "";
    private String poaState = "";
    private String poaStreet = "";
    private String poaSubDistrict = "";
    private String poaType = "";
    private String poaVerified = "";
    private String poaVtc = "";
    private String poi = "";
    private String poiIdType = "";
    private String poiType = "";
    private String poiVerified = "";
    private String postParams = "";
    private String prepaidOrPostpaid = "";
    private Double priceOfOneRewardPoint = 0.0;
    private String printData = "";
    private String printEnabled = "";
    private String printReceiptDisabled = "";
    private HashMap<String, String> printTicketData = new HashMap<>();
    private String profileDetails = "";
    private ArrayList<HashMap<String, String>> propertyTaxList = new ArrayList<>();
    private String provider = "";
    private String providerList = "";
    private String pullMoneyAmount = "";
    private String pullMoneyMobile = "";
    private String qRCode = "";
    private String qRCodeNumber = "";
    private String rbiStatus = "";
    private String recMMID = "";
    /**
     * Filled by setRecMobileNum and also by setReceiverMobile, so either setter changes what
     * getRecMobileNum returns.
     */
    private String recMobileNum = "";
    private String receiverAccountNumber = "";
    private String receiverBankAddress = "";
    private String receiverBankName = "";
    private String receiverMmid = "";
    private String receiverMobileNumber = "";
    private String recipient = "";
    private String recipientMmid = "";
    private String recipientMobile = "";
    private String redeemRewardPoints = "";
    private String reference = "";
    private String regName = "";
    private String registeredByName = "";
    private String registeredMobile = "";
    private String registrationDate = "";
    private String registrationFlag = "";
    private String registrationSummary = "";
    private String registrationType = "";
    private String remarks = "";
    private String reportFlag = "";
    private String reportType = "";
    private String requestAmount = "";
    private String requestFlag = "";
    private String requestId = "";
    private String requestMobile = "";
    private String requestName = "";
    private String requestTimestamp = "";
    private String requestType = "";
    private String resendOtpFlag = "";
    private String residentAadhaar = "";
    private String residentEmail = "";
    private String residentMobile = "";
    private String returnFareRules = "";
    private String returnFareRulesHtml = "";
    private String returnRule = "";
    private String rewardAmount = "";
    private String rewardConversionRate = "";
    private String rewardPointConversionRate = "";
    private String rewardPointRatio = "";
    private Double rewardPointValue = 0.0;
    private Double rewardPoints = 0.0;
    private String rewardPointsToRedeem = "";
    private String rewardPointsUsed = "";
    private String rewardValue = "";
    private String rule = "";
    private HashMap<String, String> schoolFeeTypes = new HashMap<>();
    private HashMap<String, String> schoolNames = new HashMap<>();
    private String scno = "";
    private String screen = "";
    private String screenLockAccountName = "";
    private String screenLockEmailId = "";
    private String screenLockMobile = "";
    private String screenLockMobileNumber = "";
    private String screenName = "";
    private ArrayList<HashMap<String, String>> seatsList = new ArrayList<>();
    private String secret = "";
    private String segmentCode = "";
    private String selectedBankCode = "";
    private String selectedBankName = "";
    private String selectedDate = "";
    private String selectedSeatsFare = "";
    private String selectedSpKey = "";
    private String senderAccountNumber = "";
    private String senderBankAddress = "";
    private String serviceCode = "";
    private String serviceListType = "";
    private String serviceProvider = "";
    private String serviceProviderCode = "";
    private String serviceProviderKey = "";
    private String serviceProviderName = "";
    private String serviceRequestType = "";
    private String serviceType = "";
    private String serviceTypeId = "";
    private String sessionKey = "";
    private ArrayList<HashMap<String, String>> sourceCitiesList = new ArrayList<>();
    private String sourceCityId = "";
    private String sourceCityName = "";
    private String spCode = "";
    private String spKey = "";
    private String spName = "";
    private String ssoMobileNumber = "";
    private String ssoRequestId = "";
    private String statementAmount = "";
    private String statementDateTime = "";
    private String statementDescription = "";
    private ArrayList<HashMap<String, String>> statementList = new ArrayList<>();
    private String statementStatus = "";
    private String statementTransactionId = "";
    private String statementType = "";
    private String statusFlag = "";
    private String street = "";
    private String subDistrict = "";
    private String subscriberNumber = "";
    private String subscriberPrefix = "";
    private boolean talkTimeEnabled;
    private String ticketMobileNumber = "";
    private String titlePrefix = "";
    private String toDate = "";
    private String token = "";
    private String totalAmount = "";
    private String totalPayableAmount = "";
    private String totalTransferAmount = "";
    private String tpin = "";
    private String tpinStatus = "";
    private String transNarration = "";
    private String transactionPin = "";
    private String transactionPurpose = "";
    private String transactionReference = "";
    private String transactionTitle = "";
    private boolean transferFlag;
    private String transferRecipient = "";
    private String transferTarget = "";
    private String transferType = "";
    private String travelsName = "";
    private String tripType = "";
    private ArrayList<TripDetailsModel> trips = new ArrayList<TripDetailsModel>();
    private String tsnpdclBillAmount = "";
    private String tsnpdclEro = "";
    private String tsnpdclPayableAmount = "";
    private String tsnpdclScno = "";
    private String tsspdclAcdAmount = "";
    private String tsspdclAmount = "";
    private String tsspdclBillAmount = "";
    private String tsspdclBillDetails = "";
    private String tsspdclBillTotalAmount = "";
    private String tsspdclCircleCode = "";
    private String tsspdclDemandAmount = "";
    private String tsspdclEroCode = "";
    private String tsspdclServiceNumber = "";
    private String tsspdclUniqueServiceNumber = "";
    private String txnRef = "";
    private String updateMobile = "";
    private String updatedBy = "";
    private String upgradeKycType = "";
    private String upgradeStatus = "";
    ArrayList<HashMap<String, String>> upperDeckSeats = new ArrayList<>();
    private String uscno = "";
    private String userDetails = "";
    private String uuid = "";
    private String vijayaDairyMerchantId = "";
    private String vijayaDairyVendor = "";
    private String villageTown = "";
    private String walletInfo = "";
    private String walletNumber = "";
    private String waterBillAmount = "";
    private String waterBillCanNumber = "";
    private String waterBillCustomerName = "";
    private String waterBillMobileNumber = "";
    private String waterCanNumber = "";
    private String waterConnectionAmount = "";
    private String waterConnectionFlag = "";
    private String waterFileNumber = "";

    public String getAadhaar() {
        return aadhaar;
    }

    public void setAadhaarData(String value) {
        aadhaarData = value;
    }

    /**
     * Writes nameToMatch, the same field that setFullName, setGivenName, setPoiName and
     * setNameToMatch write, so the last caller wins and getNameToMatch returns that value.
     */
    public void setAadhaarHolderName(String value) {
        nameToMatch = value;
    }

    public void setAadhaarRegistrationData(String value) {
        aadhaarRegistrationData = value;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    /**
     * Returns the customer name; getProfileName and getUserName return the same field.
     */
    public String getAccountName() {
        return getCustomerName();
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String value) {
        accountType = value;
    }

    public String getActivityName() {
        // the screen that started the payment, as AgentDialogHelper keeps it
        return callingContext;
    }

    public String getAddMoneyInfo() {
        return addMoneyInfo;
    }

    /**
     * Returns the wallet id through getWalletId, including its reload from preferences when the
     * cached id is empty.
     */
    public String getAddMoneyOption() {
        return getWalletId();
    }

    public String getAddMoneyReference() {
        return getWalletId();
    }

    public String getAddress() {
        return address;
    }

    public void setAddressLine(String value) {
        addressLine = value;
    }

    public void setAdvancePayment(String value) {
        advancePayment = value;
    }

    public String getAgentAadhaar() {
        return agentAadhaar;
    }

    public void setAgentAadhaar(String value) {
        agentAadhaar = value;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String value) {
        agentId = value;
    }

    /**
     * Returns the mobile number through getMobileNumber, so preferences are read when the cached
     * number is empty.
     */
    public String getAgentMobileNumber() {
        return getMobileNumber();
    }

    public String getAirlineId() {
        return airlineId;
    }

    public void setAirlineId(String value) {
        airlineId = value;
    }

    /**
     * Reads airportsList, which is a separate field from the airports list filled by setAirports
     * and read by getAirports.
     */
    public ArrayList<AirportsList> getAirportsList() {
        return airportsList;
    }

    public String getAlternateMobile() {
        return alternateMobile;
    }

    /**
     * Goes through getMobileNumber, so it returns the same stored mobile number as getCurrentUser
     * and the other mobile aliases.
     */
    public String getAlternateMobileNumber() {
        // the customer mobile the registration screens set before the OTP request
        return getMobileNumber();
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String value) {
        amount = value;
    }

    public String getApepdclBillAmount() {
        return apepdclBillAmount;
    }

    public void setApepdclBillAmount(String value) {
        apepdclBillAmount = value;
    }

    public void setApepdclCircle(String value) {
        apepdclCircle = value;
    }

    public void setApepdclEro(String value) {
        apepdclEro = value;
    }

    public void setApepdclName(String value) {
        apepdclName = value;
    }

    public void setApepdclSection(String value) {
        apepdclSection = value;
    }

    public void setApepdclServiceNumber(String value) {
        apepdclServiceNumber = value;
    }

    public void setApepdclTransactionNumber(String value) {
        apepdclTransactionNumber = value;
    }

    /**
     * Returns the wallet id through getWalletId.
     */
    public String getAppFlavor() {
        return getWalletId();
    }

    /**
     * Calls getVersionName, so every call asks PackageManager and returns "" if the package is not
     * found.
     */
    public String getAppVersion() {
        return getVersionName();
    }

    public String getArea() {
        return area;
    }

    // the wallet balance the app keeps (set by login and balance enquiries); nothing sets another
    public Double getAvailableBalance() {
        // The read goes through getWalletBalance, so a cached 0.0 makes it read preferences.
        return getWalletBalance();
    }

    public String getAvailableBalanceText() {
        return availableBalanceText;
    }

    public String getAvailableTrips() {
        return availableTrips;
    }

    public void setAvailableTrips(String value) {
        availableTrips = value;
    }

    /**
     * Same value as getAvailableBalance: the wallet balance with its reload-on-zero rule.
     */
    public Double getBalance() {
        return getWalletBalance();
    }

    /**
     * Delegates to setWalletBalance, so the value is also persisted to preferences.
     */
    public void setBalance(Double value) {
        setWalletBalance(value);
    }

    /**
     * Returns the wallet id through getWalletId, like getBalanceText below.
     */
    public String getBalanceInfo() {
        return getWalletId();
    }

    public String getBalanceLabel() {
        return balanceLabel;
    }

    public String getBalanceText() {
        return getWalletId();
    }

    public String getBalanceTopUpDetails() {
        return balanceTopUpDetails;
    }

    /**
     * setReceiverBankAddress writes receiverBankAddress alone, so whichever setter ran last
     * decides what getReceiverBankAddress returns.
     */
    public void setBankAddress(String value) {
        bankAddress = value;
        // the name the registration request (TA_xmlRegistration) reads
        receiverBankAddress = value;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankListType(String value) {
        bankListType = value;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String value) {
        barcode = value;
    }

    public void setBeneficiaryIfsc(String value) {
        beneficiaryIfsc = value;
    }

    public void setBeneficiaryListType(String value) {
        beneficiaryListType = value;
    }

    public String getBeneficiaryMMID() {
        return beneficiaryMMID;
    }

    public void setBeneficiaryMMID(String value) {
        beneficiaryMMID = value;
    }

    public String getBeneficiaryMobileNumber() {
        return beneficiaryMobileNumber;
    }

    public void setBeneficiaryMobileNumber(String value) {
        beneficiaryMobileNumber = value;
    }

    public void setBeneficiaryType(String value) {
        beneficiaryType = value;
    }

    public void setBillAvenueCategoryList(JSONArray value) {
        billAvenueCategoryList = value;
    }

    /**
     * Returns the array stored by setBillAvenueCategoryList; it is null until that setter runs,
     * since the field has no initializer.
     */
    public JSONArray getBillCategories() {
        return billAvenueCategoryList;
    }

    public void setBillParams(String value) {
        billParams = value;
    }

    public void setBillReference(String value) {
        billReference = value;
    }

    public void setBillRemarks(String value) {
        billRemarks = value;
    }

    /**
     * Returns serviceProvider, the value stored by setServiceProvider.
     */
    public String getBillerCategory() {
        return serviceProvider;
    }

    public String getBillerCode() {
        return billerCode;
    }

    public void setBillerCode(String value) {
        billerCode = value;
    }

    public void setBoardingAddress(String value) {
        boardingAddress = value;
    }

    public void setBoardingContactNumber(String value) {
        boardingContactNumber = value;
    }

    public void setBoardingLandmark(String value) {
        boardingLandmark = value;
    }

    public void setBoardingLocation(String value) {
        boardingLocation = value;
    }

    /**
     * The boarding-point getters below read the plain boarding fields: address, contact number,
     * landmark, location and time come from setBoardingAddress, setBoardingContactNumber,
     * setBoardingLandmark, setBoardingLocation and setBoardingTime.
     */
    public String getBoardingPointAddress() {
        return boardingAddress;
    }

    public String getBoardingPointContact() {
        return boardingContactNumber;
    }

    public void setBoardingPointId(String value) {
        boardingPointId = value;
    }

    public String getBoardingPointId() {
        return boardingPointId;
    }

    public String getBoardingPointLandmark() {
        return boardingLandmark;
    }

    public String getBoardingPointLocation() {
        return boardingLocation;
    }

    public String getBoardingPointName() {
        return boardingPointName;
    }

    public void setBoardingPointName(String value) {
        boardingPointName = value;
    }

    public String getBoardingPointTime() {
        return boardingTime;
    }

    public ArrayList<HashMap<String, String>> getBoardingPoints() {
        return boardingPoints;
    }

    public void setBoardingPoints(ArrayList<HashMap<String, String>> value) {
        boardingPoints = value;
    }

    public void setBoardingPrime(String value) {
        boardingPrime = value;
    }

    public void setBoardingTime(String value) {
        boardingTime = value;
    }

    public ArrayList<HashMap<String, String>> getBookedTicketList() {
        return bookedTicketList;
    }

    public void setBookedTicketList(ArrayList<HashMap<String, String>> value) {
        bookedTicketList = value;
    }

    public void setBrowsePlansAvailable(boolean value) {
        browsePlansAvailable = value;
    }

    /**
     * Reads browsePlansAvailable, the field setBrowsePlansAvailable writes; setBrowsePlansLoaded
     * writes a different field.
     */
    public boolean isBrowsePlansEnabled() {
        return browsePlansAvailable;
    }

    public void setBrowsePlansLoaded(boolean value) {
        browsePlansLoaded = value;
    }

    /**
     * Returns destinationCityName, the same field getDestinationCity reads and
     * setDestinationCityName writes.
     */
    public String getBusDestination() {
        return destinationCityName;
    }

    public void setBusFares(String value) {
        busFares = value;
    }

    public String getBusFares() {
        return busFares;
    }

    public void setBusId(String value) {
        busId = value;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusIdProofNumber(String value) {
        busIdProofNumber = value;
    }

    public String getBusIdProofNumber() {
        return busIdProofNumber;
    }

    /**
     * Returns the string stored by setIdProofRequired as it is, not a boolean.
     */
    public String isBusIdProofRequired() {
        return idProofRequired;
    }

    public void setBusIdProofType(String value) {
        busIdProofType = value;
    }

    public String getBusIdProofType() {
        return busIdProofType;
    }

    /**
     * Returns journeyDate, the same value as getJourneyDate and getTravelDate.
     */
    public String getBusJourneyDate() {
        return getJourneyDate();
    }

    public ArrayList<HashMap<String, String>> getBusList() {
        return busList;
    }

    public void setBusList(ArrayList<HashMap<String, String>> value) {
        busList = value;
    }

    /**
     * Returns travelsName, stored by setTravelsName.
     */
    public String getBusName() {
        return travelsName;
    }

    public void setBusPassengerAges(String value) {
        busPassengerAges = value;
    }

    public String getBusPassengerAges() {
        return busPassengerAges;
    }

    public void setBusPassengerGenders(String value) {
        busPassengerGenders = value;
    }

    public String getBusPassengerGenders() {
        return busPassengerGenders;
    }

    public void setBusPassengerLadies(String value) {
        busPassengerLadies = value;
    }

    public String getBusPassengerLadies() {
        return busPassengerLadies;
    }

    public void setBusPassengerNames(String value) {
        busPassengerNames = value;
    }

    public String getBusPassengerNames() {
        return busPassengerNames;
    }

    public void setBusPassengerTitles(String value) {
        busPassengerTitles = value;
    }

    public String getBusPassengerTitles() {
        return busPassengerTitles;
    }

    public void setBusPrimaryPassengers(String value) {
        busPrimaryPassengers = value;
    }

    public String getBusPrimaryPassengers() {
        return busPrimaryPassengers;
    }

    /**
     * Returns the inventoryItems list, the same object getInventoryItems returns.
     */
    public ArrayList<HashMap<String, String>> getBusSeatDataList() {
        return inventoryItems;
    }

    /**
     * Returns lowerDeckSeats, the list stored by setLowerDeckSeats; the upper deck has its own
     * field and getters.
     */
    public ArrayList<HashMap<String, String>> getBusSeatList() {
        return lowerDeckSeats;
    }

    public JSONArray getBusServices() {
        return busServices;
    }

    public void setBusServices(JSONArray value) {
        busServices = value;
    }

    public JSONArray getBusServicesJson() {
        return busServicesJson;
    }

    /**
     * Returns sourceCityName, the same field getSourceCity reads and setSourceCityName writes.
     */
    public String getBusSource() {
        return sourceCityName;
    }

    public void setBusTicketEmail(String value) {
        busTicketEmail = value;
    }

    public String getBusTicketEmail() {
        return busTicketEmail;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Reads callingActivityName, which is separate from callingContext, the field
     * setCallingContext writes and getActivityName reads.
     */
    public String getCallingActivityName() {
        return callingActivityName;
    }

    public String getCallingContext() {
        return callingContext;
    }

    public void setCallingContext(String value) {
        callingContext = value;
    }

    public void setCan(String value) {
        can = value;
    }

    public void setCancelOrderId(String value) {
        cancelOrderId = value;
    }

    public String getCancelOrderId() {
        return cancelOrderId;
    }

    public void setCancelSeats(String value) {
        cancelSeats = value;
    }

    public String getCancelSeats() {
        return cancelSeats;
    }

    public ArrayList<HashMap<String, String>> getCancelTicketsList() {
        return cancelTicketsList;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(String value) {
        cancellationPolicy = value;
    }

    public boolean isCategorizedPayers() {
        return categorizedPayers;
    }

    public void setCategorizedPayers(boolean value) {
        categorizedPayers = value;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String value) {
        centerId = value;
    }

    /**
     * Returns pgCharges, the text stored by setPgCharges.
     */
    public String getChargesText() {
        return pgCharges;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String value) {
        circle = value;
    }

    public void setCircleCode(String value) {
        circleCode = value;
    }

    /**
     * Returns circleDetails, the same list getCircleDetails returns.
     */
    public ArrayList<HashMap<String, String>> getCircleList() {
        return circleDetails;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String value) {
        classCode = value;
    }

    public void setComplaintMessage(String value) {
        complaintMessage = value;
    }

    public void setConsentPurpose(String value) {
        consentPurpose = value;
    }

    public void setConsentText(String value) {
        consentText = value;
    }

    public void setConsumerId(String value) {
        consumerId = value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public void setCurrentActivity(android.content.Context value) {
        currentActivity = value;
    }

    public Double getCurrentBalance() {
        return currentBalance;
    }

    /**
     * Builds a fresh timestamp through getCurrentDateTime, so it includes the time as well as the
     * date.
     */
    public String getCurrentDate() {
        return getCurrentDateTime();
    }

    /**
     * Returns the mobile number through getMobileNumber.
     */
    public String getCurrentUser() {
        return getMobileNumber();
    }

    /** Whether the login allows paying from the customer's account ("1"); the names below that say so read it too. */
    public String getCustomerAccountFlag() {
        return customerAccountFlag;
    }

    public void setCustomerAccountFlag(String value) {
        customerAccountFlag = value;
    }

    /** "1" when the login does not allow paying from the customer's account; the names below that hide the option read it too. */
    public String getCustomerAccountHiddenFlag() {
        return customerAccountHiddenFlag;
    }

    public void setCustomerAccountHiddenFlag(String value) {
        customerAccountHiddenFlag = value;
    }

    /**
     * Reads customerAccountHiddenFlag, so it follows setCustomerAccountHiddenFlag rather than
     * setCustomerAccountFlag.
     */
    public String getCustomerAccountPayFlag() {
        return customerAccountHiddenFlag;
    }

    public void setCustomerAccountPayType(String value) {
        customerAccountPayType = value;
    }

    /** The amount DoPPullMoneyForFinancialTrans pulls (getTransactionAmount). */
    public void setCustomerAccountPaymentAmount(String value) {
        transactionAmount = value;
    }

    public String getCustomerAccountPaymentDisabled() {
        return customerAccountHiddenFlag;
    }

    public String getCustomerAccountPaymentEnabled() {
        return customerAccountFlag;
    }

    public String getCustomerAccountPaymentFlag() {
        return customerAccountFlag;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public void setCustomerMobileNumber(String value) {
        customerMobileNumber = value;
    }

    public void setCustomerPaymentType(String value) {
        customerPaymentType = value;
    }

    public void setCycleNumber(String value) {
        cycleNumber = value;
    }

    public void setCycleReference(String value) {
        cycleReference = value;
    }

    /**
     * Returns a fresh date-and-time string from getCurrentDateTime, the same value getCurrentDate,
     * getRequestDate and getSystemDate give.
     */
    public String getDate() {
        return getCurrentDateTime();
    }

    public String getDealerFlag() {
        return dealerFlag;
    }

    public String getDealerUid() {
        return dealerUid;
    }

    public void setDealerUid(String value) {
        dealerUid = value;
    }

    public void setDebitAmount(String value) {
        debitAmount = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<HashMap<String, String>> getDestinationCitiesList() {
        return destinationCitiesList;
    }

    public void setDestinationCitiesList(ArrayList<HashMap<String, String>> value) {
        destinationCitiesList = value;
    }

    public String getDestinationCity() {
        return destinationCityName;
    }

    public void setDestinationCityId(String value) {
        destinationCityId = value;
    }

    public String getDestinationCityId() {
        return destinationCityId;
    }

    public void setDestinationCityName(String value) {
        destinationCityName = value;
    }

    public void setDeviceInfo(String value) {
        deviceInfo = value;
    }

    /**
     * Returns dealerFlag, the same field getDealerFlag and getPosFlag read.
     */
    public String getDeviceType() {
        return dealerFlag;
    }

    public String getDob() {
        return dob;
    }

    public boolean isDonationDialogShown() {
        return donationDialogShown;
    }

    public void setDonationDialogShown(boolean value) {
        donationDialogShown = value;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDopAadhaar(String value) {
        dopAadhaar = value;
    }

    public void setDopAadhaarNumber(String value) {
        dopAadhaarNumber = value;
    }

    public void setDopAddress(String value) {
        dopAddress = value;
    }

    public void setDopAge(String value) {
        dopAge = value;
    }

    public void setDopAmount(String value) {
        dopAmount = value;
    }

    public void setDopEmail(String value) {
        dopEmail = value;
    }

    public void setDopGender(String value) {
        dopGender = value;
    }

    public void setDopMobile(String value) {
        dopMobile = value;
    }

    public void setDopMobileNumber(String value) {
        dopMobileNumber = value;
    }

    public void setDopName(String value) {
        dopName = value;
    }

    public void setDopNarration(String value) {
        dopNarration = value;
    }

    public void setDopOtp(String value) {
        dopOtp = value;
    }

    // read by the postal requests (ActivityLauncher 45 to 50)
    public String getDopAadhaar() { return dopAadhaar; }
    public String getDopAadhaarNumber() { return dopAadhaarNumber; }
    public String getDopAddress() { return dopAddress; }
    public String getDopAge() { return dopAge; }
    public String getDopAmount() { return dopAmount; }
    public String getDopEmail() { return dopEmail; }
    public String getDopGender() { return dopGender; }
    public String getDopMobile() { return dopMobile; }
    public String getDopMobileNumber() { return dopMobileNumber; }
    public String getDopName() { return dopName; }
    public String getDopNarration() { return dopNarration; }
    public String getDopOtp() { return dopOtp; }
    /**
     * The pull-money getters return what setPullMoneyAmount and setPullMoneyMobile stored.
     */
    public String getPullMoneyAmount() { return pullMoneyAmount; }
    public String getPullMoneyMobile() { return pullMoneyMobile; }
    public String getRequestFlag() { return requestFlag; }
    public String getResendOtpFlag() { return resendOtpFlag; }

    /**
     * Chains through getEmail to getEmailId, so it returns the cached address or the one reloaded
     * from preferences.
     */
    public String getEchallanEmail() {
        return getEmail();
    }

    /**
     * Writes kycStatus, the same field setKycStatus writes; getKycStatus and getUserKycType read
     * it.
     */
    public void setEkycStatus(String value) {
        kycStatus = value;
    }

    public String getElectricityBillAmount() {
        return tsspdclBillAmount;
    }

    public String getElectricityServiceNumber() {
        return tsspdclUniqueServiceNumber;
    }

    /**
     * Returns the address through getEmailId, which reloads from preferences when the cached value
     * is empty.
     */
    public String getEmail() {
        return getEmailId();
    }

    /**
     * Delegates to setEmailId, so the address is persisted as well as cached.
     */
    public void setEmail(String value) {
        setEmailId(value);
    }

    public String getEmailAddress() {
        return getEmailId();
    }

    public void setEmailStatus(String value) {
        emailStatus = value;
    }

    /**
     * Returns emailStatus, the value stored by setEmailStatus; getEmailVerifiedStatus and
     * getIsEmailVerified return the same field.
     */
    public String getEmailVerified() {
        return emailStatus;
    }

    public String getEmailVerifiedStatus() {
        return emailStatus;
    }

    public void setEncodedDocumentImage(String value) {
        encodedDocumentImage = value;
    }

    public String getEncodedDocumentImage() {
        return encodedDocumentImage;
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    /**
     * Returns amount, the same field getAmount reads and setAmount writes.
     */
    public String getEnteredAmount() {
        return amount;
    }

    public void setEro(String value) {
        ero = value;
    }

    public String getExistingCustomerFlag() {
        return existingCustomerFlag;
    }

    /**
     * Returns lastLoginFailureAttempts, stored by setLastLoginFailureAttempts.
     */
    public String getFailureLoginAttempts() {
        return lastLoginFailureAttempts;
    }

    public void setFamilyMemberUid1(String value) {
        familyMemberUid1 = value;
    }

    public void setFamilyMemberUid2(String value) {
        familyMemberUid2 = value;
    }

    public Double getFareFactor() {
        return fareFactor;
    }

    public void setFareRules(String value) {
        fareRules = value;
    }

    public void setFareRulesHtml(String value) {
        fareRulesHtml = value;
    }

    public void setFavourite(String value) {
        favourite = value;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavouriteExtra1(String value) {
        favouriteExtra1 = value;
    }

    public void setFavouriteExtra2(String value) {
        favouriteExtra2 = value;
    }

    public void setFavouriteExtra3(String value) {
        favouriteExtra3 = value;
    }

    public void setFavouriteExtra4(String value) {
        favouriteExtra4 = value;
    }

    public void setFavouriteExtra5(String value) {
        favouriteExtra5 = value;
    }

    public void setFavouriteLabel(String value) {
        favouriteLabel = value;
    }

    public ArrayList<HashMap<String, String>> getFavourites() {
        return favourites;
    }

    public void setFavourites(ArrayList<HashMap<String, String>> value) {
        favourites = value;
    }

    public void setFeedbackMessage(String value) {
        feedbackMessage = value;
    }

    public HashMap<String, String> getFeesServiceTypes() {
        return feesServiceTypes;
    }

    public void setFinalAmount(String value) {
        finalAmount = value;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFingerprintPromptShown(boolean value) {
        fingerprintPromptShown = value;
    }

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String value) {
        flightId = value;
    }

    public String getFlightKey() {
        return flightKey;
    }

    public void setFlightKey(String value) {
        flightKey = value;
    }

    public int getFontType() {
        // the fonts follow the language: 3 Telugu, 4 Urdu
        return getLanguage();
    }

    public void setFpShopNo(String value) {
        fpShopNo = value;
    }

    public JSONArray getFraudTypes() {
        return fraudTypes;
    }

    public void setFraudTypes(JSONArray value) {
        fraudTypes = value;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String value) {
        fromDate = value;
    }

    /**
     * Returns sourceCitiesList, the same list getSourceCitiesList returns.
     */
    public ArrayList<HashMap<String, String>> getFromList() {
        return sourceCitiesList;
    }

    /**
     * Writes nameToMatch, shared with setGivenName, setPoiName, setAadhaarHolderName and
     * setNameToMatch.
     */
    public void setFullName(String value) {
        nameToMatch = value;
    }

    public void setFundTransferType(String value) {
        fundTransferType = value;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String value) {
        gender = value;
    }

    public void setGivenName(String value) {
        nameToMatch = value;
    }

    public String getHideUserLimits() {
        return hideUserLimits;
    }

    /**
     * Writes doorNumber, which setHouseName, setKycHouse and setPoaHouse also write; getDoorNumber
     * returns whichever was set last.
     */
    public void setHouse(String value) {
        doorNumber = value;
    }

    public void setHouseName(String value) {
        doorNumber = value;
    }

    public void setIFSCCode(String value) {
        iFSCCode = value;
    }

    /**
     * Writes poa, the field setPoaIdNumber and setPoaNumber also write and getPoa reads.
     */
    public void setIdNumber(String value) {
        poa = value;
    }

    public void setIdProofRequired(String value) {
        idProofRequired = value;
    }

    public void setIdProofType(String value) {
        idProofType = value;
    }

    public void setIdType(String value) {
        idType = value;
    }

    /**
     * Returns vbIfscCode, stored by setVbIfscCode; setIFSCCode writes a different field.
     */
    public String getIfsc() {
        return vbIfscCode;
    }

    /**
     * Returns the wallet id through getWalletId.
     */
    public String getInsufficientBalanceInfo() {
        return getWalletId();
    }

    public String getIntegration() {
        return integration;
    }

    public void setIntegration(String value) {
        integration = value;
    }

    /**
     * Returns the same object as getStaticData, parsing it from preferences when nothing is
     * cached.
     */
    public StaticDataBase getIntegrationConfig() {
        return getStaticData();
    }

    public String getIntegrationType() {
        return integrationType;
    }

    public void setIntegrationType(String value) {
        integrationType = value;
    }

    public ArrayList<HashMap<String, String>> getInventoryItems() {
        return inventoryItems;
    }

    public void setInventoryItems(ArrayList<HashMap<String, String>> value) {
        inventoryItems = value;
    }

    public void setIrisPreviewImage(String value) {
        irisPreviewImage = value;
    }

    public String getIsEmailVerified() {
        return emailStatus;
    }

    /**
     * Reads the same Boolean as isScreenLockEnabled; setIsScreenLockEnabled and
     * setScreenLockEnabled both write it.
     */
    public Boolean getIsScreenLockEnabled() {
        return screenLockEnabled;
    }

    public void setIsScreenLockEnabled(Boolean value) {
        screenLockEnabled = value;
    }

    /**
     * Returns tpinStatus, the field getTpinStatus, getTpinSet, getTPINStatus and getTpinMode also
     * read.
     */
    public String getIsTpinSet() {
        return tpinStatus;
    }

    public void setJourneyDateText(String value) {
        journeyDateText = value;
    }

    public void setKycAddress(String value) {
        kycAddress = value;
    }

    public void setKycCustomerName(String value) {
        kycCustomerName = value;
    }

    public void setKycDistrict(String value) {
        kycDistrict = value;
    }

    public void setKycEmail(String value) {
        kycEmail = value;
    }

    public void setKycGender(String value) {
        kycGender = value;
    }

    public void setKycHouse(String value) {
        doorNumber = value;
    }

    public void setKycLandmark(String value) {
        kycLandmark = value;
    }

    public String getKycLevel() {
        return kycLevel;
    }

    public void setKycLevel(String value) {
        kycLevel = value;
    }

    public void setKycLocality(String value) {
        kycLocality = value;
    }

    public void setKycMobileNumber(String value) {
        kycMobileNumber = value;
    }

    public String getKycName() {
        return kycName;
    }

    public void setKycName(String value) {
        kycName = value;
    }

    public void setKycPincode(String value) {
        kycPincode = value;
    }

    public void setKycRemarks(String value) {
        kycRemarks = value;
    }

    public void setKycRequestType(String value) {
        kycRequestType = value;
    }

    public void setKycResponse(String value) {
        kycResponse = value;
    }

    public void setKycState(String value) {
        kycState = value;
    }

    public void setKycStreet(String value) {
        kycStreet = value;
    }

    public void setKycSubDistrict(String value) {
        kycSubDistrict = value;
    }

    public String getKycTimestamp() {
        // the ts of the iris PID block (IrisAuthentication)
        return pidTimestamp;
    }

    /**
     * Returns kycRequestType, stored by setKycRequestType.
     */
    public String getKycTransactionType() {
        return kycRequestType;
    }

    public void setKycUpdateFlag(String value) {
        kycUpdateFlag = value;
    }

    public void setKycUserId(String value) {
        kycUserId = value;
    }

    public void setKycUuid(String value) {
        kycUuid = value;
    }

    public void setKycVtc(String value) {
        kycVtc = value;
    }

    public void setLandmark(String value) {
        landmark = value;
    }

    /**
     * Returns getLanguage, so an unset code is loaded from preferences.
     */
    public int getLanguageCode() {
        return getLanguage();
    }

    /**
     * Changes the in-memory code only; unlike setLanguage it neither persists the code nor changes
     * the locale, so a new process reads the previously persisted language again.
     */
    public void setLanguageCode(int value) {
        languageId = value;
    }

    public HashMap<String, String> getLanguageData() {
        return languageData;
    }

    /**
     * Same effect as setLanguageCode: only the in-memory languageId changes.
     */
    public void setLanguageId(int value) {
        languageId = value;
    }

    /**
     * Replaces the map shared by getLanguageData, getLanguageMap and getLocalizedStrings;
     * setLocalizedStrings writes the same field.
     */
    public void setLanguageKeywords(HashMap<String, String> value) {
        languageData = value;
    }

    public HashMap<String, String> getLanguageMap() {
        return languageData;
    }

    /**
     * Returns lastSuccessfulLogin, stored by setLastSuccessfulLogin.
     */
    public String getLastLoginDetails() {
        return lastSuccessfulLogin;
    }

    public void setLastLoginFailureAttempts(String value) {
        lastLoginFailureAttempts = value;
    }

    public void setLastRequest(String value) {
        lastRequest = value;
    }

    public void setLastSuccessfulLogin(String value) {
        lastSuccessfulLogin = value;
    }

    public void setListRequestType(String value) {
        listRequestType = value;
    }

    public void setListType(String value) {
        listType = value;
    }

    public void setLoadAmount(String value) {
        loadAmount = value;
    }

    /**
     * The load-money getters below all return the wallet id through getWalletId.
     */
    public String getLoadMoneyData() {
        return getWalletId();
    }

    public String getLoadMoneyDetails() {
        return getWalletId();
    }

    public String getLoadMoneyInfo() {
        return getWalletId();
    }

    public String getLoadMoneyMessage() {
        return getWalletId();
    }

    public String getLoadMoneyOption() {
        return getWalletId();
    }

    public String getLoadMoneyOptions() {
        return getWalletId();
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String value) {
        locality = value;
    }

    public HashMap<String, String> getLocalizedStrings() {
        return languageData;
    }

    public void setLocalizedStrings(HashMap<String, String> value) {
        languageData = value;
    }

    public void setLoggedIn(String value) {
        loggedIn = value;
    }

    /**
     * Returns the mobile number through getMobileNumber.
     */
    public String getLoggedInMobile() {
        return getMobileNumber();
    }

    public JSONObject getLoginData() {
        return loginData;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginMobileNumber() {
        return getMobileNumber();
    }

    /**
     * Returns the same object as getLoginData.
     */
    public JSONObject getLoginResponse() {
        return loginData;
    }

    public void setLoginState(String value) {
        loginState = value;
    }

    public void setLoginStatus(String value) {
        loginStatus = value;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLowerDeckSeats(ArrayList<HashMap<String, String>> value) {
        lowerDeckSeats = value;
    }

    /**
     * Reads preferences on every call; no machine id is cached in this object.
     */
    public String getMachineId() {
        return prefs.getMachineId();
    }

    /**
     * Also sets stateCode, so getStateCode returns this value until setStateCode is called again.
     */
    public void setMasterDataStateId(String value) {
        masterDataStateId = value;
        setStateCode(value);
    }

    /**
     * Also sets requestName, so getRequestName returns this value until setRequestName changes it.
     */
    public void setMasterDataType(String value) {
        masterDataType = value;
        setRequestName(value);
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    /**
     * Returns tpinTransactionLimit, the same stored value as getMinAmountForTpin and the other
     * limit getters.
     */
    public String getMaxAmountWithoutTpin() {
        return tpinTransactionLimit;
    }

    public void setMerchantGroup(String value) {
        merchantGroup = value;
    }

    public void setMerchantOrderId(String value) {
        merchantOrderId = value;
    }

    public void setMerchantPayActivity(android.content.Context value) {
        merchantPayActivity = value;
    }

    public void setMigrateToNewRbiGuidelines(String value) {
        migrateToNewRbiGuidelines = value;
    }

    /**
     * Same field as getMaxAmountWithoutTpin; both names return the value from
     * setTpinTransactionLimit.
     */
    public String getMinAmountForTpin() {
        return tpinTransactionLimit;
    }

    public String getMmid() {
        return mmid;
    }

    public void setMmid(String value) {
        mmid = value;
    }

    /**
     * Delegates to setMobileNumber, so the number is persisted as well as cached.
     */
    public void setMobile(String value) {
        setMobileNumber(value);
    }

    public String getMobileNum() {
        return getMobileNumber();
    }

    public void setModeOfPayment(String value) {
        modeOfPayment = value;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public String getModusOperandi() {
        // the description the fraud report screen keeps
        return complaintMessage;
    }

    public String getMyWalletBalance() {
        return myWalletBalance;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public void setNameToMatch(String value) {
        nameToMatch = value;
    }

    public String getNameToMatch() {
        return nameToMatch;
    }

    public void setNarration(String value) {
        narration = value;
    }

    public String getNetBankingBanks() {
        return netBankingBanks;
    }

    /** The net payable is the amount DoPPullMoneyForFinancialTrans pulls (getTransactionAmount). */
    public void setNetPayableAmount(String value) {
        transactionAmount = value;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String value) {
        newEmail = value;
    }

    public String getNewMobile() {
        // the new mobile the resident entered (AgentAadhaarUpdate)
        return residentMobile;
    }

    public void setNewName(String value) {
        newName = value;
    }

    public void setNewPassword(String value) {
        newPassword = value;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewTpin(String value) {
        newTpin = value;
    }

    public String getNewTpin() {
        return newTpin;
    }

    public void setNoLabel(String value) {
        noLabel = value;
    }

    public String getNomineeDetails() {
        return nomineeDetails;
    }

    public void setNomineeDetails(String value) {
        nomineeDetails = value;
    }

    /**
     * Delegates to setNotificationCount, which persists the count and caches it.
     */
    public void setNotification(int value) {
        setNotificationCount(value);
    }

    public void setNotificationAction(String value) {
        notificationAction = value;
    }

    /**
     * Returns the in-memory count without reading preferences, so it is 0 in a new process until
     * one of the setters runs.
     */
    public int getNotificationCount() {
        return notificationCount;
    }

    public ArrayList<HashMap<String, String>> getNotificationsList() {
        return notificationsList;
    }

    public void setNotificationsList(ArrayList<HashMap<String, String>> value) {
        notificationsList = value;
    }

    public String getNotificationAction() {
        return notificationAction;
    }

    public String getNewName() {
        return newName;
    }

    public String getFeedbackMessage() {
        return feedbackMessage;
    }

    public String getComplaintMessage() {
        return complaintMessage;
    }

    public String getNpdclBillAmount() {
        return npdclBillAmount;
    }

    public void setNpdclBillAmount(String value) {
        npdclBillAmount = value;
    }

    public void setNpdclCircleCode(String value) {
        npdclCircleCode = value;
    }

    public void setNpdclEroCode(String value) {
        npdclEroCode = value;
    }

    public void setNpdclServiceNumber(String value) {
        npdclServiceNumber = value;
    }

    public String getNumberPrefix() {
        return numberPrefix;
    }

    public String getObsoleteFlag() {
        return obsoleteFlag;
    }

    public void setOldPassword(String value) {
        oldPassword = value;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    /**
     * Returns fareRules, stored by setFareRules; return-leg rules live in returnFareRules.
     */
    public String getOnwardFareRules() {
        return fareRules;
    }

    public void setOptional1(String value) {
        optional1 = value;
    }

    public void setOptional2(String value) {
        optional2 = value;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    /**
     * Returns aadhaarNumber, the same field getUid, getOwnerUid and getAadhaarNumber read.
     */
    public String getOtpAadhaar() {
        return getAadhaarNumber();
    }

    public void setOtpMobileNumber(String value) {
        otpMobileNumber = value;
    }

    public void setOtpResendFlag(String value) {
        otpResendFlag = value;
    }

    public String getOwnMobileNumber() {
        return getMobileNumber();
    }

    /**
     * Returns aadhaarNumber through getAadhaarNumber.
     */
    public String getOwnerUid() {
        return getAadhaarNumber();
    }

    public void setPaidAmount(String value) {
        paidAmount = value;
    }

    public String getPanCard() {
        return panCard;
    }

    public void setPanCardNumber(String value) {
        panCardNumber = value;
    }

    public void setPanHolderName(String value) {
        panHolderName = value;
    }

    public String getPanHolderName() {
        return panHolderName;
    }

    /**
     * Writes panHolderName, the same field setPanHolderName writes and getPanHolderName reads.
     */
    public void setPanName(String value) {
        panHolderName = value;
    }

    public void setPartialCancellationAllowed(String value) {
        partialCancellationAllowed = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value;
    }

    public void setPayAmount(String value) {
        payAmount = value;
    }

    public void setPayType(String value) {
        payType = value;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String value) {
        payableAmount = value;
    }

    public void setPaymentCategory(String value) {
        paymentCategory = value;
    }

    public String getPaymentGatewayFlag() {
        return paymentGatewayFlag;
    }

    public void setPaymentSource(String value) {
        paymentSource = value;
    }

    public void setPaymentType(String value) {
        paymentType = value;
    }

    public void setPayuTxnId(String value) {
        payuTxnId = value;
    }

    public String getPayuTxnId() {
        return payuTxnId;
    }

    public void setPgCharges(String value) {
        pgCharges = value;
    }

    public void setPhoneNumber(String value) {
        phoneNumber = value;
    }

    public void setPhoneStatus(String value) {
        phoneStatus = value;
    }

    public void setPidTimestamp(String value) {
        pidTimestamp = value;
    }

    /**
     * Besides pinCode, this fills pincode, which getPincode returns; setPincode writes only
     * pincode.
     */
    public void setPinCode(String value) {
        pinCode = value;
        // the name the registration request (TA_xmlRegistration) reads
        pincode = value;
    }

    public void setPlanId(String value) {
        planId = value;
    }

    public String getPoa() {
        return poa;
    }

    public void setPoaDistrict(String value) {
        poaDistrict = value;
    }

    /**
     * Writes doorNumber, shared with setHouse, setHouseName and setKycHouse.
     */
    public void setPoaHouse(String value) {
        doorNumber = value;
    }

    /**
     * Writes poa, the field setIdNumber and setPoaNumber also write.
     */
    public void setPoaIdNumber(String value) {
        poa = value;
    }

    /**
     * Writes poaVerified, the same field setPoaStatus writes and getPoaVerified reads.
     */
    public void setPoaIdStatus(String value) {
        poaVerified = value;
    }

    public void setPoaIdType(String value) {
        poaIdType = value;
    }

    public void setPoaLandmark(String value) {
        poaLandmark = value;
    }

    public void setPoaLocality(String value) {
        poaLocality = value;
    }

    public void setPoaNumber(String value) {
        poa = value;
    }

    public void setPoaPincode(String value) {
        poaPincode = value;
    }

    public void setPoaState(String value) {
        poaState = value;
    }

    public void setPoaStatus(String value) {
        poaVerified = value;
    }

    public void setPoaStreet(String value) {
        poaStreet = value;
    }

    public void setPoaSubDistrict(String value) {
        poaSubDistrict = value;
    }

    public String getPoaType() {
        return poaType;
    }

    public void setPoaType(String value) {
        poaType = value;
    }

    public String getPoaVerified() {
        return poaVerified;
    }

    public void setPoaVtc(String value) {
        poaVtc = value;
    }

    public String getPoi() {
        return poi;
    }

    /**
     * Writes poi, the field setPoiNumber also writes and getPoi reads.
     */
    public void setPoiIdNumber(String value) {
        poi = value;
    }

    /**
     * Writes poiVerified, the same field setPoiStatus writes and getPoiVerified reads.
     */
    public void setPoiIdStatus(String value) {
        poiVerified = value;
    }

    public void setPoiIdType(String value) {
        poiIdType = value;
    }

    /**
     * Writes nameToMatch, shared with setFullName, setGivenName and setAadhaarHolderName.
     */
    public void setPoiName(String value) {
        nameToMatch = value;
    }

    public void setPoiNumber(String value) {
        poi = value;
    }

    public void setPoiStatus(String value) {
        poiVerified = value;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String value) {
        poiType = value;
    }

    public String getPoiVerified() {
        return poiVerified;
    }

    /**
     * Returns dealerFlag, the same field getDealerFlag and getDeviceType read.
     */
    public String getPosFlag() {
        return dealerFlag;
    }

    public void setPostParams(String value) {
        postParams = value;
    }

    public String getPostParams() {
        return postParams;
    }

    public void setPrepaidOrPostpaid(String value) {
        prepaidOrPostpaid = value;
    }

    public String getPrepaidOrPostpaid() {
        return prepaidOrPostpaid;
    }

    public Double getPriceOfOneRewardPoint() {
        return priceOfOneRewardPoint;
    }

    public String getPrintData() {
        return printData;
    }

    public String getPrintEnabled() {
        return printEnabled;
    }

    /**
     * Writes printData, the field getPrintData reads.
     */
    public void setPrintMessage(String value) {
        printData = value;
    }

    public String getPrintReceiptDisabled() {
        return printReceiptDisabled;
    }

    public HashMap<String, String> getPrintTicketData() {
        return printTicketData;
    }

    public void setPrintTicketData(HashMap<String, String> value) {
        printTicketData = value;
    }

    public String getProfileDetails() {
        return profileDetails;
    }

    /**
     * Returns customerName through getCustomerName.
     */
    public String getProfileName() {
        return getCustomerName();
    }

    /**
     * Returns tpinEnabled as a raw string; isTpinEnabled gives the boolean reading of the same
     * field.
     */
    public String getProfileTpinRequired() {
        return tpinEnabled;
    }

    public ArrayList<HashMap<String, String>> getPropertyTaxList() {
        return propertyTaxList;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String value) {
        provider = value;
    }

    public String getProviderList() {
        return providerList;
    }

    public void setPullMoneyAmount(String value) {
        pullMoneyAmount = value;
    }

    public void setPullMoneyMobile(String value) {
        pullMoneyMobile = value;
    }

    public String getQRCode() {
        return qRCode;
    }

    public void setQRCode(String value) {
        qRCode = value;
    }

    public void setQRCodeNumber(String value) {
        qRCodeNumber = value;
    }

    public String getQRCodeNumber() {
        return qRCodeNumber;
    }

    public void setRbiStatus(String value) {
        rbiStatus = value;
    }

    public void setRecMMID(String value) {
        recMMID = value;
    }

    public String getRecMobileNum() {
        return recMobileNum;
    }

    public void setRecMobileNum(String value) {
        recMobileNum = value;
    }

    public void setReceiverAccountNumber(String value) {
        receiverAccountNumber = value;
    }

    public String getReceiverAccountNumber() {
        return receiverAccountNumber;
    }

    public String getReceiverBankAddress() {
        return receiverBankAddress;
    }

    public void setReceiverBankAddress(String value) {
        receiverBankAddress = value;
    }

    public void setReceiverBankName(String value) {
        receiverBankName = value;
    }

    public void setReceiverId(String value) {
        receiverId = value;
    }

    public void setReceiverMmid(String value) {
        receiverMmid = value;
    }

    public void setReceiverMobileNumber(String value) {
        receiverMobileNumber = value;
    }

    public void setRecipient(String value) {
        recipient = value;
    }

    public void setRecipientMmid(String value) {
        recipientMmid = value;
    }

    public void setRecipientMobile(String value) {
        recipientMobile = value;
    }

    /**
     * Returns the wallet id through getWalletId.
     */
    public String getRecommendedActions() {
        return getWalletId();
    }

    public void setRedeemRewardPoints(String value) {
        redeemRewardPoints = value;
    }

    public String getRedeemRewardPoints() {
        return redeemRewardPoints;
    }

    public void setReference(String value) {
        reference = value;
    }

    /**
     * Returns registeredMobile, stored by setRegisteredMobile.
     */
    public String getRegKycMobile() {
        return registeredMobile;
    }

    public void setRegName(String value) {
        regName = value;
    }

    public String getRegisteredByName() {
        return registeredByName;
    }

    public void setRegisteredMobile(String value) {
        registeredMobile = value;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String value) {
        registrationDate = value;
    }

    public void setRegistrationFlag(String value) {
        registrationFlag = value;
    }

    public String getRegistrationSummary() {
        return registrationSummary;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String value) {
        registrationType = value;
    }

    public void setRemarks(String value) {
        remarks = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReportFlag() {
        return reportFlag;
    }

    public void setReportType(String value) {
        reportType = value;
    }

    public String getReportType() {
        return reportType;
    }

    public void setRequestAmount(String value) {
        requestAmount = value;
    }

    public String getRequestAmount() {
        return requestAmount;
    }

    /**
     * Returns a fresh timestamp from getCurrentDateTime on every call, so two calls a second apart
     * can differ.
     */
    public String getRequestDate() {
        return getCurrentDateTime();
    }

    public void setRequestFlag(String value) {
        requestFlag = value;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String value) {
        requestId = value;
    }

    public void setRequestMobile(String value) {
        requestMobile = value;
    }

    public String getRequestMobile() {
        return requestMobile;
    }

    public void setRequestName(String value) {
        requestName = value;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestTimestamp(String value) {
        requestTimestamp = value;
    }

    public void setRequestType(String value) {
        requestType = value;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setResendOtpFlag(String value) {
        resendOtpFlag = value;
    }

    public String getResidentAadhaar() {
        return residentAadhaar;
    }

    public void setResidentAadhaar(String value) {
        residentAadhaar = value;
    }

    public void setResidentEmail(String value) {
        residentEmail = value;
    }

    public String getResidentMobile() {
        return residentMobile;
    }

    public void setResidentMobile(String value) {
        residentMobile = value;
    }

    /**
     * Returns residentMobile, the same field getResidentMobile and getNewMobile read.
     */
    public String getResidentMobileNumber() {
        return residentMobile;
    }

    public String getReturnFareRules() {
        return returnFareRules;
    }

    public void setReturnFareRules(String value) {
        returnFareRules = value;
    }

    public void setReturnFareRulesHtml(String value) {
        returnFareRulesHtml = value;
    }

    public String getReturnRule() {
        return returnRule;
    }

    public void setRewardAmount(String value) {
        rewardAmount = value;
    }

    public String getRewardConversionRate() {
        return rewardConversionRate;
    }

    public String getRewardPointConversionRate() {
        return rewardPointConversionRate;
    }

    /**
     * Returns rewardPointValue, the same Double getRewardPointValue returns.
     */
    public Double getRewardPointPrice() {
        return rewardPointValue;
    }

    /**
     * Turns rewardPointValue into text by string concatenation: 2.5 gives "2.5", the 0.0 default
     * gives "0.0", and a stored null gives "null".
     */
    public String getRewardPointRate() {
        return "" + rewardPointValue;
    }

    public String getRewardPointRatio() {
        return rewardPointRatio;
    }

    public Double getRewardPointValue() {
        return rewardPointValue;
    }

    public void setRewardPointValue(Double value) {
        rewardPointValue = value;
    }

    public Double getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(Double value) {
        rewardPoints = value;
    }

    public void setRewardPointsToRedeem(String value) {
        rewardPointsToRedeem = value;
    }

    public void setRewardPointsUsed(String value) {
        rewardPointsUsed = value;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public String getRule() {
        return rule;
    }

    /**
     * Returns the mobile number through getMobileNumber.
     */
    public String getSavedMobileNumber() {
        return getMobileNumber();
    }

    /**
     * Returns password, the field setPassword writes; nothing here persists it.
     */
    public String getSavedPassword() {
        return getPassword();
    }

    public HashMap<String, String> getSchoolFeeTypes() {
        return schoolFeeTypes;
    }

    public HashMap<String, String> getSchoolNames() {
        return schoolNames;
    }

    public void setScno(String value) {
        scno = value;
    }

    public void setScreen(String value) {
        screen = value;
    }

    public void setScreenLockAccountName(String value) {
        screenLockAccountName = value;
    }

    public void setScreenLockEmailId(String value) {
        screenLockEmailId = value;
    }

    /**
     * Returns the boxed Boolean as stored; a null from either setter comes back as null, not
     * false.
     */
    public Boolean isScreenLockEnabled() {
        return screenLockEnabled;
    }

    public void setScreenLockEnabled(Boolean value) {
        screenLockEnabled = value;
    }

    public void setScreenLockMobile(String value) {
        screenLockMobile = value;
    }

    public String getScreenLockMobileNumber() {
        return screenLockMobileNumber;
    }

    public void setScreenLockMobileNumber(String value) {
        screenLockMobileNumber = value;
    }

    public void setScreenName(String value) {
        screenName = value;
    }

    public ArrayList<HashMap<String, String>> getSeatsList() {
        return seatsList;
    }

    public void setSeatsList(ArrayList<HashMap<String, String>> value) {
        seatsList = value;
    }

    public String getSecondAadhaarNumber() {
        // the family members FPUserRegistrationActivity keeps from its reply
        return familyMemberUid1;
    }

    public void setSecret(String value) {
        secret = value;
    }

    public void setSegmentCode(String value) {
        segmentCode = value;
    }

    public String getSegmentCode() {
        return segmentCode;
    }

    public String getSelectedBankCode() {
        return selectedBankCode;
    }

    public void setSelectedBankCode(String value) {
        selectedBankCode = value;
    }

    public void setSelectedBankName(String value) {
        selectedBankName = value;
    }

    public void setSelectedDate(String value) {
        selectedDate = value;
    }

    /**
     * Returns getLanguage, with its reload from preferences while the code is -1.
     */
    public int getSelectedLanguage() {
        return getLanguage();
    }

    public int getSelectedLanguageCode() {
        return getLanguage();
    }

    public ArrayList getSelectedSeatData() {
        return selectedSeatData;
    }

    public void setSelectedSeatData(ArrayList value) {
        selectedSeatData = value;
    }

    public String getSelectedSeatNumbers() {
        return selectedSeatNumbers;
    }

    /**
     * Returns the list selectedSeatData, the same object getSelectedSeatData returns.
     */
    public ArrayList getSelectedSeats() {
        return selectedSeatData;
    }

    /**
     * Takes a String and writes selectedSeatNumbers, which getSelectedSeatNumbers returns; it does
     * not change the list getSelectedSeats reads.
     */
    public void setSelectedSeats(String value) {
        selectedSeatNumbers = value;
    }

    public void setSelectedSeatsFare(String value) {
        selectedSeatsFare = value;
    }

    public String getSelectedSeatsFare() {
        return selectedSeatsFare;
    }

    public void setSelectedSpKey(String value) {
        selectedSpKey = value;
    }

    public void setSenderAccountNumber(String value) {
        senderAccountNumber = value;
    }

    public String getSenderAccountNumber() {
        return senderAccountNumber;
    }

    public void setSenderBankAddress(String value) {
        senderBankAddress = value;
    }

    public String getSenderBankAddress() {
        return senderBankAddress;
    }

    public void setServiceCode(String value) {
        serviceCode = value;
    }

    public void setServiceListType(String value) {
        serviceListType = value;
    }

    public String getServiceListType() {
        return serviceListType;
    }

    public void setServiceProvider(String value) {
        serviceProvider = value;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String value) {
        serviceProviderCode = value;
    }

    public void setServiceProviderKey(String value) {
        serviceProviderKey = value;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String value) {
        serviceProviderName = value;
    }

    public void setServiceRequestType(String value) {
        serviceRequestType = value;
    }

    public String getServiceRequestType() {
        return serviceRequestType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String value) {
        serviceType = value;
    }

    public void setServiceTypeId(String value) {
        serviceTypeId = value;
    }

    /**
     * Returns getSessionToken, so an empty token is reloaded from preferences.
     */
    public String getSessionId() {
        return getSessionToken();
    }

    /**
     * Delegates to setSessionToken, so the value is persisted as well as cached.
     */
    public void setSessionId(String value) {
        setSessionToken(value);
    }

    public void setSessionKey(String value) {
        sessionKey = value;
    }

    /**
     * Returns tpinTransactionLimit, shared with the other limit getters.
     */
    public String getSingleTransactionLimit() {
        return tpinTransactionLimit;
    }

    public ArrayList<HashMap<String, String>> getSourceCitiesList() {
        return sourceCitiesList;
    }

    public String getSourceCity() {
        return sourceCityName;
    }

    public void setSourceCityId(String value) {
        sourceCityId = value;
    }

    public String getSourceCityId() {
        return sourceCityId;
    }

    public void setSourceCityName(String value) {
        sourceCityName = value;
    }

    public void setSpCode(String value) {
        spCode = value;
    }

    public String getSpKey() {
        return spKey;
    }

    public void setSpKey(String value) {
        spKey = value;
    }

    public void setSpName(String value) {
        spName = value;
    }

    public String getSpName() {
        return spName;
    }

    public void setSsoMobileNumber(String value) {
        ssoMobileNumber = value;
    }

    public String getSsoMobileNumber() {
        return ssoMobileNumber;
    }

    public void setSsoRequestId(String value) {
        ssoRequestId = value;
    }

    public String getSsoRequestId() {
        return ssoRequestId;
    }

    /**
     * Returns customerState, the field setCustomerState writes.
     */
    public String getState() {
        return customerState;
    }

    public void setStateCode(String value) {
        stateCode = value;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStatementAmount(String value) {
        statementAmount = value;
    }

    public void setStatementDateTime(String value) {
        statementDateTime = value;
    }

    public void setStatementDescription(String value) {
        statementDescription = value;
    }

    public ArrayList<HashMap<String, String>> getStatementList() {
        return statementList;
    }

    public void setStatementList(ArrayList<HashMap<String, String>> value) {
        statementList = value;
    }

    public void setStatementStatus(String value) {
        statementStatus = value;
    }

    public void setStatementTransactionId(String value) {
        statementTransactionId = value;
    }

    public String getStatementType() {
        return statementType;
    }

    public void setStatementType(String value) {
        statementType = value;
    }

    /**
     * Delegates to setStaticData, which persists the object and caches it.
     */
    public void setStaticDataBase(StaticDataBase value) {
        setStaticData(value);
    }

    public void setStatusFlag(String value) {
        statusFlag = value;
    }

    public String getStreet() {
        return street;
    }

    public void setSubDistrict(String value) {
        subDistrict = value;
    }

    public String getSubscriberNumber() {
        return subscriberNumber;
    }

    public String getSubscriberPrefix() {
        return subscriberPrefix;
    }

    /**
     * Returns the wallet id through getWalletId; the supportNumber field is not read here.
     */
    public String getSupportNumber() {
        return getWalletId();
    }

    /**
     * Returns a fresh timestamp from getCurrentDateTime.
     */
    public String getSystemDate() {
        return getCurrentDateTime();
    }

    public String getTPINStatus() {
        return tpinStatus;
    }

    public boolean isTalkTimeEnabled() {
        return talkTimeEnabled;
    }

    /**
     * Reads talkTimeEnabled, the same field isTalkTimeEnabled returns.
     */
    public boolean isTalktimeShown() {
        return talkTimeEnabled;
    }

    /**
     * Returns familyMemberUid2, stored by setFamilyMemberUid2.
     */
    public String getThirdAadhaarNumber() {
        return familyMemberUid2;
    }

    public void setTicketMobileNumber(String value) {
        ticketMobileNumber = value;
    }

    public String getTicketMobileNumber() {
        return ticketMobileNumber;
    }

    public String getTitlePrefix() {
        return titlePrefix;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String value) {
        toDate = value;
    }

    /**
     * Returns destinationCitiesList, the same list getDestinationCitiesList returns.
     */
    public ArrayList<HashMap<String, String>> getToList() {
        return destinationCitiesList;
    }

    public void setToken(String value) {
        token = value;
    }

    /**
     * The top-up getters below all return the wallet id through getWalletId.
     */
    public String getTopUpDetails() {
        return getWalletId();
    }

    public String getTopUpInfo() {
        return getWalletId();
    }

    public String getTopUpOption() {
        return getWalletId();
    }

    public void setTotalAmount(String value) {
        totalAmount = value;
    }

    public void setTotalPayableAmount(String value) {
        totalPayableAmount = value;
    }

    public void setTotalTransferAmount(String value) {
        totalTransferAmount = value;
    }

    public String getTpin() {
        return tpin;
    }

    public void setTpin(String value) {
        tpin = value;
    }

    /**
     * Returns tpinTransactionLimit, the value set by setTpinTransactionLimit.
     */
    public String getTpinAmountLimit() {
        return tpinTransactionLimit;
    }

    public String getTpinAtTransactionTime() {
        return tpinEnabled;
    }

    public String getTpinConfirmationSetting() {
        return tpinEnabled;
    }

    public String getTpinEnabled() {
        return tpinEnabled;
    }

    /**
     * Treats "1", "true" in any case and "Y" in any case as enabled. For example "y" and "TRUE"
     * give true, while "0", "yes", " 1" and null give false. The string literals are the
     * receivers, so a null field is handled without an exception.
     */
    public boolean isTpinEnabled() {
        return "1".equals(tpinEnabled) || "true".equalsIgnoreCase(tpinEnabled) || "Y".equalsIgnoreCase(tpinEnabled);
    }

    public void setTpinEnabled(String value) {
        tpinEnabled = value;
    }

    public String getTpinEnabledFlag() {
        return tpinEnabled;
    }

    public String getTpinEnabledStatus() {
        return tpinEnabled;
    }

    public String getTpinFlag() {
        return tpinEnabled;
    }

    public String getTpinFreeLimit() {
        return tpinTransactionLimit;
    }

    public String getTpinLimit() {
        return tpinTransactionLimit;
    }

    public String getTpinLimitAmount() {
        return tpinTransactionLimit;
    }

    public String getTpinMinAmount() {
        return tpinTransactionLimit;
    }

    public String getTpinMinimumAmount() {
        return tpinTransactionLimit;
    }

    /**
     * Returns tpinStatus, not tpinEnabled, so it follows setTpinStatus.
     */
    public String getTpinMode() {
        return tpinStatus;
    }

    public String getTpinPayableMinimumLimit() {
        return tpinTransactionLimit;
    }

    public String getTpinPromptEnabled() {
        return tpinEnabled;
    }

    public String getTpinRequired() {
        return tpinEnabled;
    }

    public String getTpinRequiredFlag() {
        return tpinEnabled;
    }

    public String getTpinSet() {
        return tpinStatus;
    }

    public String getTpinStatus() {
        return tpinStatus;
    }

    public void setTpinStatus(String value) {
        tpinStatus = value;
    }

    public String getTpinThreshold() {
        return tpinTransactionLimit;
    }

    public String getTpinThresholdAmount() {
        return tpinTransactionLimit;
    }

    public void setTpinTransactionLimit(String value) {
        tpinTransactionLimit = value;
    }

    public String getTpinVariableOrRandomAmount() {
        return tpinTransactionLimit;
    }

    /**
     * The getTrans getters read the statement fields: amount, date-time, description, order id,
     * status and type come from setStatementAmount, setStatementDateTime, setStatementDescription,
     * setStatementTransactionId, setStatementStatus and setStatementType.
     */
    public String getTransAmount() {
        return statementAmount;
    }

    public String getTransDateTime() {
        return statementDateTime;
    }

    public String getTransDescription() {
        return statementDescription;
    }

    public String getTransNarration() {
        return transNarration;
    }

    public String getTransOrderId() {
        return statementTransactionId;
    }

    public String getTransStatus() {
        return statementStatus;
    }

    public String getTransType() {
        return statementType;
    }

    /**
     * Returns tpinTransactionLimit, shared with the TPIN limit getters.
     */
    public String getTransactionLimit() {
        return tpinTransactionLimit;
    }

    /**
     * Returns transactionId, the same field getTransactionId reads.
     */
    public String getTransactionOrderId() {
        return transactionId;
    }

    public void setTransactionPin(String value) {
        transactionPin = value;
    }

    public void setTransactionPurpose(String value) {
        transactionPurpose = value;
    }

    public void setTransactionReference(String value) {
        transactionReference = value;
    }

    public void setTransactionTitle(String value) {
        transactionTitle = value;
    }

    public void setTransferFlag(boolean value) {
        transferFlag = value;
    }

    public void setTransferRecipient(String value) {
        transferRecipient = value;
    }

    public String getTransferRecipient() {
        return transferRecipient;
    }

    public void setTransferTarget(String value) {
        transferTarget = value;
    }

    public void setTransferType(String value) {
        transferType = value;
    }

    /**
     * Returns journeyDate through getJourneyDate, like getBusJourneyDate.
     */
    public String getTravelDate() {
        return getJourneyDate();
    }

    public void setTravelsName(String value) {
        travelsName = value;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String value) {
        tripType = value;
    }

    public ArrayList<TripDetailsModel> getTrips() {
        return trips;
    }

    public void setTrips(ArrayList<TripDetailsModel> value) {
        trips = value;
    }

    public String getTsnpdclAmount() {
        return tsnpdclBillAmount;
    }

    public void setTsnpdclBillAmount(String value) {
        tsnpdclBillAmount = value;
    }

    public void setTsnpdclEro(String value) {
        tsnpdclEro = value;
    }

    public void setTsnpdclPayableAmount(String value) {
        tsnpdclPayableAmount = value;
    }

    public void setTsnpdclScno(String value) {
        tsnpdclScno = value;
    }

    public void setTsspdclAcdAmount(String value) {
        tsspdclAcdAmount = value;
    }

    public void setTsspdclAmount(String value) {
        tsspdclAmount = value;
    }

    public String getTsspdclBillAmount() {
        return tsspdclBillAmount;
    }

    public void setTsspdclBillAmount(String value) {
        tsspdclBillAmount = value;
    }

    public void setTsspdclBillDetails(String value) {
        tsspdclBillDetails = value;
    }

    public String getTsspdclBillTotalAmount() {
        return tsspdclBillTotalAmount;
    }

    public void setTsspdclBillTotalAmount(String value) {
        tsspdclBillTotalAmount = value;
    }

    public void setTsspdclCircleCode(String value) {
        tsspdclCircleCode = value;
    }

    public void setTsspdclDemandAmount(String value) {
        tsspdclDemandAmount = value;
    }

    public void setTsspdclEroCode(String value) {
        tsspdclEroCode = value;
    }

    public String getTsspdclServiceNumber() {
        return tsspdclServiceNumber;
    }

    public void setTsspdclServiceNumber(String value) {
        tsspdclServiceNumber = value;
    }

    public void setTsspdclUniqueServiceNumber(String value) {
        tsspdclUniqueServiceNumber = value;
    }

    public void setTxnRef(String value) {
        txnRef = value;
    }

    /**
     * Returns aadhaarNumber through getAadhaarNumber.
     */
    public String getUid() {
        return getAadhaarNumber();
    }

    /**
     * Returns kycMobileNumber, stored by setKycMobileNumber.
     */
    public String getUpdateKycMobile() {
        return kycMobileNumber;
    }

    public void setUpdateMobile(String value) {
        updateMobile = value;
    }

    public void setUpdatedBy(String value) {
        updatedBy = value;
    }

    public String getUpgradeKycType() {
        return upgradeKycType;
    }

    public void setUpgradeKycType(String value) {
        upgradeKycType = value;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    /**
     * Returns upperDeckSeats, the same list getUpperDeckSeats returns.
     */
    public ArrayList<HashMap<String, String>> getUpperDeckSeatList() {
        return upperDeckSeats;
    }

    public ArrayList<HashMap<String, String>> getUpperDeckSeats() {
        return upperDeckSeats;
    }

    public void setUpperDeckSeats(ArrayList<HashMap<String, String>> value) {
        upperDeckSeats = value;
    }

    public void setUscno(String value) {
        uscno = value;
    }

    public String getUserDetails() {
        return userDetails;
    }

    /**
     * Returns getEmailId, including its reload from preferences when the cached address is empty.
     */
    public String getUserEmail() {
        return getEmailId();
    }

    /**
     * Returns kycStatus, which both setKycStatus and setEkycStatus write.
     */
    public String getUserKycType() {
        return kycStatus;
    }

    /**
     * Returns the mobile number through getMobileNumber.
     */
    public String getUserMobileNumber() {
        return getMobileNumber();
    }

    /**
     * Returns customerName through getCustomerName.
     */
    public String getUserName() {
        return getCustomerName();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String value) {
        uuid = value;
    }

    public void setVbIfscCode(String value) {
        vbIfscCode = value;
    }

    public void setVijayaDairyMerchantId(String value) {
        vijayaDairyMerchantId = value;
    }

    public String getVijayaDairyMerchantId() {
        return vijayaDairyMerchantId;
    }

    public String getVijayaDairyVendor() {
        return vijayaDairyVendor;
    }

    public void setVijayaDairyVendor(String value) {
        vijayaDairyVendor = value;
    }

    public void setVillageTown(String value) {
        villageTown = value;
    }

    /**
     * Returns virtualAccountNumber, the same field getWalletAccountNumber reads.
     */
    public String getVirtualAccount() {
        return virtualAccountNumber;
    }

    public void setVirtualAccountNumber(String value) {
        virtualAccountNumber = value;
    }

    public String getWalletAccountNumber() {
        return virtualAccountNumber;
    }

    public String getWalletInfo() {
        return walletInfo;
    }

    public String getWalletNumber() {
        return walletNumber;
    }

    /**
     * Returns walletTypeId, stored by setWalletTypeId.
     */
    public String getWalletType() {
        return walletTypeId;
    }

    public void setWalletTypeId(String value) {
        walletTypeId = value;
    }

    public String getWaterBillAmount() {
        return waterBillAmount;
    }

    public void setWaterBillAmount(String value) {
        waterBillAmount = value;
    }

    public void setWaterBillCanNumber(String value) {
        waterBillCanNumber = value;
    }

    public void setWaterBillCustomerName(String value) {
        waterBillCustomerName = value;
    }

    public void setWaterBillMobileNumber(String value) {
        waterBillMobileNumber = value;
    }

    // WaterBillActivity stores the fetched bill amount with setWaterBillAmount and pays it from here.
    public String getWaterBillPayAmount() {
        return waterBillAmount;
    }

    public void setWaterCanNumber(String value) {
        waterCanNumber = value;
    }

    public String getWaterCanNumber() {
        return waterCanNumber;
    }

    public void setWaterConnectionAmount(String value) {
        waterConnectionAmount = value;
    }

    public String getWaterConnectionAmount() {
        return waterConnectionAmount;
    }

    public void setWaterConnectionFlag(String value) {
        waterConnectionFlag = value;
    }

    public void setWaterFileNumber(String value) {
        waterFileNumber = value;
    }

    public String getWaterFileNumber() {
        return waterFileNumber;
    }

    /**
     * Stores the object reference; getLoginData and getLoginResponse return this same object.
     */
    public void setLoginData(JSONObject value) {
        loginData = value;
    }

    /**
     * Writes to preferences only; getMachineId reads it back from there on each call.
     */
    public void setMachineId(String value) {
        prefs.setMachineId(value);
    }

    /**
     * Clears only the preferences. Values cached in this object, such as walletId, mobileNumber
     * and sessionToken, keep their contents until they are set again.
     */
    public void clearSession() {
        prefs.clearSession();
    }

    /**
     * Writes customerMobile in memory only; it does not touch mobileNumber or preferences, so
     * getMobileNumber is unchanged.
     */
    public void saveMobileNumber(String value) {
        setCustomerMobile(value);
    }

    /**
     * Writes aadhaarNumber in memory only; getUid, getOwnerUid and getOtpAadhaar then return the
     * new value.
     */
    public void saveAadhaarNumber(String value) {
        setAadhaarNumber(value);
    }
}
