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

import c.l.a.c.g_2;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.Controller.auth.AuthSession;
import com.ta.wallet.tawallet.agent.Controller.tls.TlsSocketFactory;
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

/**
 * Application class. To maintain global constants
 */
public class GlobalClass extends Application implements BootstrapNotifier {

    /**
     * Global instance of Application class
     */
    private static GlobalClass instance;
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
    BeaconManager beaconManager;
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
    private g_2 eventHandler;
    protected String releaseDate;
    public String remitterId;
    /**
     * Global instance of imageLoader
     */
    private c.l.a.c.f_2 imageLoader;
    public String remitterLimit;
    Intent notificationIntent;
    String serviceName;
    protected JSONArray serviceList;
    /**
     * Created on first use in getRequestQueue() and then reused for the life of the process.
     */
    private c.d.a.n requestQueue;
    protected JSONArray bankList;
    protected String supportNumber;
    private JSONArray stateList;
    protected String fromCity;
    protected int versionCode;
    protected String supportEmail;
    private boolean beaconEnabled = false;
    /**
     * Both beacon ids start empty, so the first beacon ranged always counts as a change and
     * triggers a send.
     */
    public String lastBeaconId = "";
    public String currentBeaconId = "";
    /**
     * An empty string here and in the other id fields below means the value has not been read from
     * prefs yet.
     */
    protected String userId = "";
    protected String mobileNumber = "";
    /**
     * null means the preference has not been read yet.
     */
    protected Boolean registered = null;
    protected Boolean loginFlag = null;
    /**
     * Chosen in onCreate by Android version. It stays null if onCreate fails before reaching that
     * point.
     */
    c.d.a.v.i httpStack = null;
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
     * Starts as "0" rather than empty, so readers that parse it as a number get zero before any
     * fare is set.
     */
    protected String totalFare = "0";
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
    /**
     * Like totalFare, this defaults to "0" so it can be parsed before any selection is made.
     */
    protected String seatCount = "0";
    protected String droppingPoint = "";
    protected StaticDataBase staticData = null;
    protected String currentDateTime = "";
    protected String passengerName = "";
    protected String passengerAge = "";
    protected String passengerGender = "";
    protected String passengerMobile = "";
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
     * 0.0 doubles as the not-yet-loaded marker for getWalletBalance().
     */
    protected Double walletBalance = 0.0;
    protected String couponCode = "";
    protected boolean couponApplied = false;
    protected String rechargeNumber = "";
    protected String rechargeAmount = "";
    /**
     * 0 means not yet loaded from prefs.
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
    protected String documentImage = "";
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
     * The request, header and query maps are shared through their getters. A caller that modifies
     * the returned map changes it for every other user.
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
     * The default gateway value holds until setPaymentGateway replaces it.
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
    protected Double commissionBalance = 0.0;
    protected String latitude = "";
    protected String longitude = "";
    protected String location = "";
    protected String pincode = "";
    protected String district = "";
    protected String mandal = "";
    protected String village = "";
    protected String pendingBeaconTitle = "";
    protected Context appContext = null;
    protected String notificationId = "";
    protected String notificationMessage = "";
    protected String notificationType = "";
    private String deepLink = "";
    protected String promoCode = "";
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
     * -1 for languageId and themeId means not yet loaded from prefs.
     */
    private int languageId = -1;
    private int themeId = -1;

    static {
        // This runs once when the class loads, before onCreate. certStream1 keeps the reference
        // AuthSession.outputStream held at that moment; later changes to that field are not seen
        // here.
        InputStream certStream = AuthSession.inputStream;
        certStream1 = AuthSession.outputStream;
    }

    /**
     * Get    application    instance
     *
     * @return instance of Applications class.
     */
    public static synchronized GlobalClass getInstance() {
        // Returns null until onCreate has run. synchronized guards only this read; the assignment
        // in onCreate is not synchronized.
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

    public String getWalletId() {
        // An empty string triggers the reload, so walletId must stay non-null. setWalletId(null)
        // would make this length check throw.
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

    public void setImageLoader(c.l.a.c.f_2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    /**
     * Returns the live map, not a copy. Changes made by the caller are visible to every later
     * reader.
     */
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

    public void setLoginFlag(Boolean loginFlag) {
        // The preference is written before the field. If the preference write throws, the
        // in-memory flag keeps its old value. The other prefs-backed setters follow the same
        // order.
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

    public Boolean getRegistered() {
        // null means not read yet. Once loaded, the value stays cached until setRegistered
        // replaces it.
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

    public void setCommissionBalance(Double d) {
        // Persisted first, then cached. A null here is what lets getCommissionBalance() go back to
        // prefs.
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

    public String getEmailId() {
        // The empty string is the reload trigger; emailId must not be set to null.
        if (emailId.length() <= 0) {
            emailId = prefs.getEmailId();
        }
        return emailId;
    }

    public c.l.a.c.f_2 getImageLoader() {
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

    public void setStaticData(StaticDataBase staticData) {
        // The object goes to prefs and to the cache. getStaticData() returns this instance
        // directly until the process restarts.
        prefs.setStaticData(staticData);
        this.staticData = staticData;
    }

    public ArrayList<HashMap<String, String>> getBankDetails() {
        return bankDetails;
    }

    public String getPassengerAge() {
        return passengerAge;
    }

    public int getUserType() {
        // A userType of 0 counts as unloaded. If the stored value is also 0, the preference is
        // read again on every call.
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

    /**
     * Shared map; callers that fill it before a request should clear or replace it, or old entries
     * carry over.
     */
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

    /**
     * The same live map every time until setHeaderParams swaps in another one.
     */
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

    public c.d.a.n getRequestQueue() {
        // The queue is built on first use and reused afterwards. It captures httpStack as it is at
        // that moment; a later change to httpStack does not reach an existing queue. Calling this
        // before onCreate has chosen a stack builds the queue with null.
        if (requestQueue == null) {
            requestQueue = c.d.a.v.m.c(getApplicationContext(), httpStack);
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
     * Only reached on API 24 and later, as chosen by setLanguage.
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

    public void setLanguage(int languageCode) {

        prefs.setLanguage(languageCode);
        // The preference and languageId are written before the code is checked. They hold the new
        // code even if applying the locale below fails.
        languageId = languageCode;
        Locale locale = null;
        // Only codes 1 to 5 map to a locale. Any other code leaves locale null, and
        // Locale.setDefault rejects null with a NullPointerException, so callers must stay within
        // that range.
        switch (languageCode) {
            case 1:
                locale = new Locale("en_US");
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

        // This changes the JVM default locale for the whole process, which affects date and number
        // formatting that uses the default, such as getCurrentDateTime().
        Locale.setDefault(locale);
        // The fresh Configuration carries only the locale set below; no other fields are copied
        // from the current configuration.
        Configuration configuration = new Configuration();
        // API 24 and later go through setLocale. Older versions assign the deprecated locale
        // field, because setLocale does not exist there.
        if (Build.VERSION.SDK_INT >= 24) {
            updateConfigurationApi24(configuration, locale);
        } else {
            updateConfigurationLegacy(configuration, locale);
        }
        // A null DisplayMetrics argument leaves the current display metrics unchanged while the
        // locale is applied.
        getResources().updateConfiguration(configuration, null);
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public void setDistrictDetails(ArrayList<HashMap<String, String>> list) {
        districtDetails = list;
    }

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
        // Static data is parsed from the stored JSON once and then kept in memory. If the stored
        // JSON is null, Gson returns null, and every later call tries again.
        if (staticData == null) {
            String gsonString1 = prefs.getStaticDataJson();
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

    public void setBeaconNever(String s) {
        // Only the value "never", in any letter case, is persisted; any other value is ignored. s
        // must be non-null.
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

    public void setDocumentImage(String documentImage) {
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

    public Double getCommissionBalance() {
        // The field starts at 0.0, not null, so the preference is read only after
        // setCommissionBalance(null).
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

    public void setNotificationCount(int count) {

    }

    public void setSessionToken(String s) {
        // The token is stored in prefs first, so a new process can recover it through
        // getSessionToken().
        prefs.setSessionToken(s);
        sessionToken = s;
    }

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

    public Boolean getLoginFlag() {
        // As with registered, null triggers a single read from prefs. After that the cached
        // Boolean is returned even if the preference changes elsewhere.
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

    public int getThemeId() {
        // -1 marks an unloaded theme id. A stored value of -1 leads to a reread on each call.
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

    public void setAppContext(Context context) {
        appContext = context;
        // The preference records only whether a context is present. The context itself is not
        // persisted.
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

    public void setEventHandler(g_2 eventHandler) {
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

    public void showNotification(String beaconAvail, String beaconBody) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        androidx.core.app.h_2.d_2 builder = new androidx.core.app.h_2.d_2(this);
        builder.j(getResources().getString(com.razorpay.R.string.app_name));
        builder.i(beaconAvail);
        builder.g(beaconBody);
        builder.o(com.telangana.twallet.epos.prod.R.mipmap.ic_launcher1);
        builder.e(true);
        builder.p(soundUri);
        // When logged out, the tap opens SplashScreen and the title is kept in pendingBeaconTitle
        // for later reading. When logged in, it opens MainActiv in a cleared task and passes the
        // title as the "beaconIntent" extra.
        if (!prefs.isLoggedIn()) {
            setPendingBeaconTitle(beaconAvail);
            notificationIntent = new Intent(this, SplashScreen.class);
        } else {
            notificationIntent = new Intent(this, MainActiv.class);
            // NEW_TASK is required because the intent starts from the application context.
            // CLEAR_TASK drops whatever activities were open, so MainActiv becomes the only one in
            // the task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("beaconIntent", beaconAvail);

        }
        // The request code comes from the current time cast to int. Each call therefore gets its
        // own PendingIntent rather than reusing an earlier one with the same code; the truncated
        // value only needs to differ between calls.
        PendingIntent pendIntent = PendingIntent.getActivity(this,
                (int) System.currentTimeMillis(), notificationIntent, 0);
        builder.h(pendIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is always 1, so a new beacon notification replaces the one already
        // shown instead of stacking.
        manager.notify(1, builder.b());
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

    public void setMobileNumber(String mobile) {
        prefs.setMobileNumber(mobile);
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

    public <T> void addToRequestQueue(c.d.a.m<T> request, String tag) {
        // TextUtils.isEmpty covers both null and "", so either falls back to TAG. Requests added
        // without a tag therefore all share the class name.
        request.Z(TextUtils.isEmpty(tag) ? TAG : tag);
        // Requests always go through getRequestQueue(), so the lazy creation there also happens on
        // the first add.
        getRequestQueue().a(request);
    }

    public String getCurrentDateTime() {
        currentDateTime = "";
        // The pattern gives 19 characters on a 24-hour clock, using the device time zone and the
        // default locale. A new formatter is made on each call, so no SimpleDateFormat instance is
        // shared between threads.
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
        // The key is used only when no session exists; an existing session is kept whatever key is
        // passed. After a failed connect the field goes back to null, so the next call tries again
        // with a fresh AuthSession.
        if (authSession == null) {
            authSession = new AuthSession(key);
            if (authSession.connect()) {
                return true;
            }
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

    public String getDocumentImage() {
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

    public int getLanguage() {
        // -1 marks an unloaded language. getLanguage() can return a code that setLanguage would
        // not accept, if that is what the preference holds.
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

    public void setWalletBalance(Double walletBalance) {
        prefs.setWalletBalance(walletBalance);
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

    @Override
    public void didEnterRegion(Region enteredRegion) {

        // The notifier is called on every ranging cycle, whether or not the beacon set changed.
        // The lastBeaconId comparison is what filters repeats.
        beaconManager.addRangeNotifier(new RangeNotifier() {

            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {

                // Any exception stops the loop for this callback without logging. Beacons later in
                // the collection are skipped until the next ranging cycle.
                try {
                    for (Beacon singleBeacon : beacons) {
                        // The id takes the form "<id1>/<id2>/<id3>". It is rebuilt for each beacon
                        // in the collection, so after the loop currentBeaconId holds the last
                        // beacon iterated, even when nothing was sent.
                        currentBeaconId = singleBeacon.getId1().toString() + "/" + singleBeacon.getId2() + "/" + singleBeacon.getId3();
                        // A send happens only when the id differs from the previous one. A beacon
                        // that keeps ranging on every cycle triggers one request. lastBeaconId is
                        // not cleared in didExitRegion, so returning to the same beacon sends
                        // nothing new. Two beacons ranged in the same callback alternate and cause
                        // a send on each switch.
                        if (!lastBeaconId.equals(currentBeaconId)) {
                            lastBeaconId = currentBeaconId;
                            // beaconId is updated before the send, so anything that reads
                            // getBeaconId() during the request sees the new value.
                            setBeaconId(currentBeaconId);
                            new RequestHandler().send(20, GlobalClass.this);
                        }
                    }
                } catch (Exception e) {

                }
            }

        });
        try {
            // The ranging region also has null ids and matches any beacon. A RemoteException is
            // ignored, so ranging simply does not start and no notifier calls follow.
            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {

        }

    }

    @Override
    public void didExitRegion(Region region) {
        // Exit clears only the message and details. beaconId, lastBeaconId and currentBeaconId
        // keep their values.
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

    public String getDisplayName() {
        // displayName starts as "", so the preference is read only after it has been set to null.
        // An empty name is returned as it is.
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

    public String getLastLoginTime() {

        // lastLoginTime starts as "", so prefs are consulted only after a null has been set.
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

    public g_2 getEventHandler() {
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

    public String getSessionToken() {
        // Both null and empty trigger the reload here. Unlike the other string getters, this one
        // tolerates a null token.
        if (sessionToken == null || sessionToken.length() <= 0) {
            sessionToken = prefs.getSessionToken();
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

    @Override
    public void onCreate() {
        super.onCreate();
        b.o.a_2.l(this);
        // instance and prefs are set before the try block. getInstance() and every prefs-backed
        // getter keep working even when beacon or network setup fails part way.
        instance = this;
        prefs = new SessionPreferences(this);
        // One catch covers beacon setup and the stack choice together. An exception from the
        // beacon library therefore skips the httpStack assignment as well and leaves it null, with
        // nothing logged.
        try {
            beaconManager = BeaconManager.getInstanceForApplication(this);
            // Clearing the parser list makes the layout added below the only one in use. Its three
            // i: fields become id1, id2 and id3, which didRangeBeaconsInRegion joins into
            // currentBeaconId.
            beaconManager.getBeaconParsers().clear();
            beaconManager.getBeaconParsers()
                    .add(new BeaconParser().
                            setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
            String regionTitle = "backgroundRegion";
            // With null identifiers the region matches every beacon the parser accepts.
            // RegionBootstrap reports entry, exit and state changes for it to this class through
            // the BootstrapNotifier methods.
            Region region = new Region(regionTitle, null, null, null);
            // The bootstrap is not stored; constructing it with this application is what starts
            // region monitoring.
            new RegionBootstrap(this, region);
            // Like the bootstrap, the power saver is not stored; creating it with the application
            // is its only use here.
            new BackgroundPowerSaver(this);
            // Android 4.1 to 4.4 get an updated provider and a dedicated TLS socket factory
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)) {
                try {
                    c.h.a.b.f.a_2.a(this);
                } catch (c.h.a.b.c.h_2 e) {
                    c.h.a.b.c.i.p(e.a(), this);
                    ((SyncResult) null).stats.numIoExceptions += 1L;
                    return;
                } catch (c.h.a.b.c.g_2 e) {
                    ((SyncResult) null).stats.numAuthExceptions += 1L;
                    return;
                }
                try {
                    // A KeyManagementException or NoSuchAlgorithmException from TlsSocketFactory
                    // falls back to the default stack. The app still gets a working stack, just
                    // without the dedicated socket factory.
                    httpStack = new c.d.a.v.j(null, new TlsSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    httpStack = new c.d.a.v.j();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    httpStack = new c.d.a.v.j();
                }
            } else {
                httpStack = new c.d.a.v.j();
            }

        } catch (Exception e1) {

        }

    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getAgentCode() {
        // Empty means not loaded. agentCode must stay non-null for the length check.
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

    public String getMobileNumber() {
        // Reloads from prefs while empty. A null mobile number passed to setMobileNumber would
        // break the length check.
        if (mobileNumber.length() <= 0) {
            mobileNumber = prefs.getMobileNumber();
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

    public String getUserId() {
        // Same rule as the other id getters: an empty string reloads from prefs, and null is not
        // allowed.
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

    public String getPinStatus() {
        // pinStatus has no initial value, so the first call always reads prefs. An empty string
        // stays cached.
        if (pinStatus == null) {
            pinStatus = prefs.getPinStatus();
        }
        return pinStatus;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setHeaderParams(HashMap<String, String> map) {
        headerParams = map;
    }

    public void setDateOfBirth(String s) {
        dateOfBirth = s;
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

    public int getVersionCode() {
        String versionName = "";
        // -1 is returned when the package cannot be found. The value is read from PackageManager
        // on every call and overwrites the field each time.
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

    public void setDistrictCode(String districtCode) {
        prefs.setDistrictCode(districtCode);
        this.districtCode = districtCode;
    }

    public Double getWalletBalance() {
        // Zero means not loaded yet. A real balance of exactly 0.0 therefore rereads the
        // preference on every call. The comparison unboxes the Double, so walletBalance must never
        // be set to null.
        if (walletBalance == 0) {
            walletBalance = prefs.getWalletBalance();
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

    public String getVersionName() {
        // An empty string is returned when the package lookup fails. Each call reads the installed
        // package again instead of using the cached field.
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

    public String getDeviceId() {
        // An empty deviceId reloads from prefs; the field must never be null.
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

    public void setEmailId(String emailId) {
        prefs.setEmailId(emailId);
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

    public String getDistrictCode() {
        // districtCode starts null, so the first call loads it from prefs.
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

    public String getFcmToken() {
        // An empty token reloads from prefs; fcmToken must stay non-null.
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

}
