/*
 * Wraps one named preference store in typed getters and setters for the agent's login session,
 * profile, wallet figures and settings. Each setter writes one key and then calls apply. Each
 * getter returns a fixed default when its key is absent: "" for most strings, null for a few,
 * false for flags, 0 for most ints and 1 for both language values. Money amounts are stored as
 * text and parsed back to Double. saveLogin marks the session active; logout and clearSession
 * reset the same login and cached-data keys, and logout also opens the Login screen.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.Login;

import java.util.HashMap;

public class SessionPreferences{

    Context context;

    PreferenceHelper prefs ;

    public SessionPreferences(Context context) {
        this.context = context;
        // Every instance asks for the same store name, so values written through one
        // SessionPreferences are read by any other built with it.
        prefs = PreferenceHelper.getInstance(this.context, "TaWalletPreferences");
    }

    public void setAuthMobile(String AuthMobile) {
        prefs.putString("authmobile", AuthMobile);
        prefs.apply();
    }

    /**
     * Stores the given value under "authpass"; getAuthPass returns "" when it was never set.
     */
    public void setAuthPass(String AuthMobile) {
        prefs.putString("authpass", AuthMobile);
        prefs.apply();
    }

    public void setEmail(String Mail) {
        prefs.putString("email", Mail);
        prefs.apply();
    }

    /**
     * Read by getLanguage, which returns 1 when nothing was saved.
     */
    public void setLanguage(int language) {
        prefs.putInt("languageValue", language);
        prefs.apply();
    }

    public void setMachineId(String machineId) {
        prefs.putString("machine_id", machineId);
        prefs.apply();
    }

    /**
     * Writes the same "mobile" key that saveLogin writes and logout resets, so the latest of these
     * calls wins.
     */
    public void setMobile(String Mobile) {
        prefs.putString("mobile", Mobile);
        prefs.apply();
    }

    public void setCustomerName(String customerName) {
        prefs.putString("customer_name", customerName);
        prefs.apply();
    }

    public void setNotificationCount(int notificationcount) {
        prefs.putInt("Notificationcount", notificationcount);
        prefs.apply();
    }

    public void setPgCharges(String pb_Charge) {
        prefs.putString("PG_Charges", pb_Charge);
        prefs.apply();
    }

    public void setPgType(String pg_type) {
        prefs.putString("PG_Type", pg_type);
        prefs.apply();
    }

    /**
     * Stored as text by string concatenation, so 12.5 becomes "12.5". A null Double becomes
     * "null", which getRewardPoints cannot parse.
     */
    public void setRewardPoints(Double rewardPoints) {
        prefs.putString("reward_points", rewardPoints+ "");
        prefs.apply();
    }

    /**
     * Shares the "session" key with saveLogin, getSession and getLoginCredentials.
     */
    public void setSession(String session) {
        prefs.putString("session", session);
        prefs.apply();
    }

    /**
     * The whole StaticDataBase is serialized to JSON with Gson. getStaticData returns that raw
     * JSON string, so callers must parse it back themselves.
     */
    public void setStaticData(StaticDataBase staticDataBase) {
        Gson gson = new Gson();
        String language = gson.toJson(staticDataBase);
        prefs.putString("Static_Data", language);
        prefs.apply();
    }

    public void setTpinPopupStatus(String tpinPopupstatus) {
        prefs.putString("TPINpopupstatus", tpinPopupstatus);
        prefs.apply();
    }

    public void setTempLanguage(int language) {
        prefs.putInt("templanguageValue", language);
        prefs.apply();
    }

    public void setVbIfscNo(String VbIfsc) {
        prefs.putString("VBIFSCNo", VbIfsc);
        prefs.apply();
    }

    public void setVirtualAccNo(String VirtualAccount) {
        prefs.putString("VirtualAccNo", VirtualAccount);
        prefs.apply();
    }

    public void setWalletType(String walletType) {
        prefs.putString("wallet_type", walletType);
        prefs.apply();
    }

    /**
     * Kept as text like the reward points and parsed back by getBalance.
     */
    public void setBalance(Double Balance) {
        prefs.putString("balance", Balance + "");
        prefs.apply();
    }

    public void setFingerAuthenticated(boolean IsFingerAuthenticated) {
        prefs.putBoolean("IsFingerAuthenticated", IsFingerAuthenticated);
        prefs.apply();
    }

    public void setMainActivity(boolean mainactivity) {
        prefs.putBoolean("mainactiv", mainactivity);
        prefs.apply();
    }

    public void setMerchantPay(boolean merchantPay) {
        prefs.putBoolean("merchant_pay", merchantPay);
        prefs.apply();
    }

    public void setFirstTimeLogin(boolean FirstTimeLogin) {
        prefs.putBoolean("IsFirstTimeLogin", FirstTimeLogin);
        prefs.apply();
    }

    /**
     * Create login session
     */
    public void saveLogin(String mobile, String session) {
        // Storing login value as TRUE
        prefs.putBoolean("isLogedIn", true);
        // Storing mobile in pref
        prefs.putString("mobile", mobile);
        // Storing session in pref
        prefs.putString("session", session);
        // commit changes
        prefs.apply();
    }

    /**
     * Get stored session data
     */

    public HashMap<String, String> getLoginCredentials() {
        // Both entries default to null, so before any login the map holds two keys, each mapped to
        // null.
        HashMap<String, String> loginDetails = new HashMap<String, String>();
        loginDetails.put("mobile", prefs.getString("mobile", null));
        loginDetails.put("session", prefs.getString("session", null));
        return loginDetails;
    }


    public Double getBalance() {
        // "0.0D" is valid Java double text, so Double.parseDouble returns 0.0 when no balance was
        // saved.
        return Double.parseDouble(prefs.getString("balance", "0.0D"));
    }

    public String getCustomerName() {
        return prefs.getString("customer_name", "");
    }

    public String getVbIfscNo() {
        return prefs.getString("VBIFSCNo", null);
    }

    public String getVirtualAccNo() {
        return prefs.getString("VirtualAccNo", null);
    }

    public String getAuthMobile() {
        return prefs.getString("authmobile", "");
    }

    public String getAuthPass() {
        return prefs.getString("authpass", "");
    }

    public int getNotificationCount() {
        return prefs.getInt("Notificationcount", 0);
    }

    public String getPgType() {
        // Unlike most string getters, defaults to "1" rather than "".
        return prefs.getString("PG_Type", "1");
    }

    public Double getRewardPoints() {
        return Double.parseDouble(prefs.getString("reward_points", "0.0D"));
    }

    public String getSession() {
        return prefs.getString("session", "");
    }

    public String getStaticData() {
        return prefs.getString("Static_Data", "");
    }

    public String getWalletType() {
        return prefs.getString("wallet_type", "");
    }

    public String getMobile() {
        return prefs.getString("mobile", "");
    }

    public String getPgCharges() {
        return prefs.getString("PG_Charges", "");
    }

    public boolean isFingerAuthenticated() {
        return prefs.getBoolean("IsFingerAuthenticated", false);
    }

    public boolean isFirstTimeLogin() {
        return prefs.getBoolean("IsFirstTimeLogin", false);
    }

    public boolean isLoggedIn() {
        // The key is spelled "isLogedIn" here and in saveLogin, logout and clearSession; all four
        // must match.
        return prefs.getBoolean("isLogedIn", false);
    }

    public boolean isMainActivity() {
        return prefs.getBoolean("mainactiv", false);
    }

    public boolean isMerchantPay() {
        return prefs.getBoolean("merchant_pay", false);
    }

    public int getTempLanguage() {
        // Defaults to 1, as getLanguage does, so both read the same value when unset.
        return prefs.getInt("templanguageValue", 1);
    }


    public int getLanguage() {
        return prefs.getInt("languageValue", 1);
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    /**
     * Clear session details
     */
    public void logout() {
        // Resetting the login, session and static data entries
        prefs.putBoolean("isLogedIn", false);
        // Only these six keys are reset. Balance, agent code, language and the other saved values
        // remain after logout.
        prefs.putString("mobile", null);
        prefs.putString("session", null);
        prefs.putBoolean("mainactiv", false);
        prefs.putBoolean("merchant_pay", false);
        prefs.putString("Static_Data", null);
        prefs.apply();

        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity context, such as an
        // application context. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Login
        // instance in its task.
        Intent intent = new Intent(context, Login.class);
        // Closing all the Activities
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        context.startActivity(intent);
    }

    /**
     * Resets exactly the keys logout resets but opens no screen. The two key lists must be changed
     * together.
     */
    public void clearSession() {
        // Resetting the login, session and static data entries
        prefs.putBoolean("isLogedIn", false);
        prefs.putString("mobile", null);
        prefs.putString("session", null);
        prefs.putBoolean("mainactiv", false);
        prefs.putBoolean("merchant_pay", false);
        prefs.putString("Static_Data", null);
        prefs.apply();
    }

    public String getMachineId() {
        // Unlike most string getters, returns null when no machine id was saved.
        return prefs.getString("machine_id", null);
    }

    // Values GlobalClass keeps across restarts; each getter's default stands for "not saved".
    public void setAgentCode(String agentCode) {
        prefs.putString("agent_code", agentCode);
        prefs.apply();
    }

    public String getAgentCode() {
        return prefs.getString("agent_code", "");
    }

    public void setCommissionBalance(Double commissionBalance) {
        // Stored as text and parsed back by getCommissionBalance, which gives 0.0 when unset.
        prefs.putString("commission_balance", commissionBalance + "");
        prefs.apply();
    }

    public Double getCommissionBalance() {
        return Double.parseDouble(prefs.getString("commission_balance", "0.0D"));
    }

    public void setDeviceId(String deviceId) {
        prefs.putString("device_id", deviceId);
        prefs.apply();
    }

    public String getDeviceId() {
        return prefs.getString("device_id", "");
    }

    public void setDisplayName(String displayName) {
        prefs.putString("display_name", displayName);
        prefs.apply();
    }

    public String getDisplayName() {
        return prefs.getString("display_name", "");
    }

    public void setDistrictCode(String districtCode) {
        prefs.putString("district_code", districtCode);
        prefs.apply();
    }

    public String getDistrictCode() {
        return prefs.getString("district_code", "");
    }

    public void setFcmToken(String fcmToken) {
        prefs.putString("fcm_token", fcmToken);
        prefs.apply();
    }

    public String getFcmToken() {
        return prefs.getString("fcm_token", "");
    }

    public void setLastLoginTime(String lastLoginTime) {
        prefs.putString("last_login_time", lastLoginTime);
        prefs.apply();
    }

    public String getLastLoginTime() {
        return prefs.getString("last_login_time", "");
    }

    public void setLoginFlag(Boolean loginFlag) {
        prefs.putBoolean("login_flag", loginFlag);
        prefs.apply();
    }

    public Boolean getLoginFlag() {
        // Uses the separate "login_flag" key, which saveLogin, logout and clearSession never
        // touch, so it can differ from isLoggedIn.
        return prefs.getBoolean("login_flag", false);
    }

    public void setPinStatus(String pinStatus) {
        prefs.putString("pin_status", pinStatus);
        prefs.apply();
    }

    public String getPinStatus() {
        return prefs.getString("pin_status", "");
    }

    public void setRegistered(Boolean registered) {
        prefs.putBoolean("registered", registered);
        prefs.apply();
    }

    public Boolean getRegistered() {
        return prefs.getBoolean("registered", false);
    }

    public void setThemeId(int themeId) {
        prefs.putInt("theme_id", themeId);
        prefs.apply();
    }

    public int getThemeId() {
        // Returns 0 when no theme was saved.
        return prefs.getInt("theme_id", 0);
    }

    public void setUserId(String userId) {
        prefs.putString("user_id", userId);
        prefs.apply();
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public void setUserType(int userType) {
        prefs.putInt("user_type", userType);
        prefs.apply();
    }

    public int getUserType() {
        // Returns 0 when no user type was saved.
        return prefs.getInt("user_type", 0);
    }

    public void setWalletId(String walletId) {
        prefs.putString("wallet_id", walletId);
        prefs.apply();
    }

    public String getWalletId() {
        return prefs.getString("wallet_id", "");
    }

    public void setAppContextAvailable(boolean available) {
        prefs.putBoolean("app_context_available", available);
        prefs.apply();
    }

    public void setBeaconPreference(String beaconPreference) {
        prefs.putString("beacon_preference", beaconPreference);
        prefs.apply();
    }

}
