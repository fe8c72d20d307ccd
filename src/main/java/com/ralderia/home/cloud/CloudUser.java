package com.ralderia.home.cloud;

/**
 * A signed-in account of a cloud drive, with the tokens its provider needs.
 */
public class CloudUser {

    public CloudProvider provider;
    /** Id the app keeps the account under; the drive's user id where the drive has no other. */
    public String uniqueId;
    public String userId;
    public String userName;
    public String accountName;
    public String accessToken;
    public String accessSecret;
    public String refreshToken;
    /** When the account was last used, as stored. */
    public String lastLog;
}
