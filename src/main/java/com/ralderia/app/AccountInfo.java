package com.ralderia.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralderia.app.settings.AppSettings;

/**
 * The signed-in account (kept in the settings, so it outlives the process) and the review
 * session of the open document (kept in memory).
 */
public class AccountInfo {
    private static final String SECTION = "Account";
    public static final String DEFAULT_SERVER_URL = "https://account.example.invalid";

    private final AppSettings mSettings;

    // review session of the current document
    private String mSessionId = "";
    private String mDocKey = "";
    private String mAuthor = "";

    public AccountInfo(AppSettings settings) {
        mSettings = settings;
    }

    private String get(String key) {
        return mSettings.getString(SECTION, key, "");
    }

    private void set(String key, String value) {
        mSettings.putString(SECTION, key, value == null ? "" : value);
    }

    public boolean isLoggedIn() {
        return get("token").length() > 0;
    }

    /** Signed in with an id the server has confirmed (a token and an account id). */
    public boolean isGuaranteeLogined() {
        return isLoggedIn() && get("id").length() > 0;
    }

    public boolean isOnline() {
        Context context = AppContext.getInstance().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setAccountId(String id) { set("id", id); }
    public String getAccountId() { return get("id"); }
    public void setAccountEmail(String email) { set("email", email); }
    public void setAccountToken(String token) { set("token", token); }
    public void setUserName(String name) { set("name", name); }
    public String getUserName() { return get("name"); }
    public String getEmail() { return get("email"); }

    /** How the user signed in (0 none, then the sign-in service's number). */
    public int getLoginType() { return mSettings.getInt(SECTION, "login_type", 0); }
    public void setLoginType(int type) { mSettings.putInt(SECTION, "login_type", type); }

    /** "Free", "VIP" or "SVIP". */
    public String getPlanName() {
        String plan = get("plan");
        return plan.length() == 0 ? "Free" : plan;
    }

    public void setPlanName(String plan) { set("plan", plan); }

    /** 1 yearly, 0 any other term. */
    public void setPlanType(int type) { mSettings.putInt(SECTION, "plan_type", type); }

    public String getServerUrl() {
        String url = get("server_url");
        return url.length() == 0 ? DEFAULT_SERVER_URL : url;
    }

    /** Drops the in-memory session state after the activity comes back, so it is read anew. */
    public void refresh() {
        if (!isLoggedIn()) {
            clearAll();
        }
    }

    // ---- review session ----

    public String getSessionId() { return mSessionId; }
    public void setSessionId(String id) { mSessionId = id == null ? "" : id; }
    public void setDocKey(String key) { mDocKey = key == null ? "" : key; }
    /** The connected-review key of the open document. */
    public String getCpdfReview() { return mDocKey; }
    public void setAuthor(String author) { mAuthor = author == null ? "" : author; }

    /** The reviewer name annotations are signed with: the review author, else the account name. */
    public String getReviewTitle() { return mAuthor.length() > 0 ? mAuthor : getUserName(); }
    public String getReviewEmail() { return getEmail(); }

    public void clearAll() {
        mSessionId = "";
        mDocKey = "";
        mAuthor = "";
    }
}
