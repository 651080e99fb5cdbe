/*
 * Holds the outcome of a login as public fields, all filled at once by the only constructor
 * through init. toString builds a debug line from most of them and appends the attached real-name
 * details.
 */
package com.abc.sdk;

public class LoginResult {

    public final static int ANTIADDICTION_STATUS_NO_NEED = 0;

    public final static int ANTIADDICTION_STATUS_MUST = 1;


    public final static String CLIENTOS_TYPE_ANDROID = "ANDROID";
    public final static String CLIENTOS_TYPE_IOS = "IOS";

    /**
     * Defaults such as Integer.MIN_VALUE for isVIP and Long.MIN_VALUE for timestamp never survive
     * construction, because init assigns every field from its arguments.
     */
    public String userId = null;
    public String userName = null;
    public int isVIP = Integer.MIN_VALUE;
    public String supportSmsPrices = null;
    public long timestamp = Long.MIN_VALUE;
    public String sign = null;
    public boolean antiAddiction = false;


    public String phoneNumber = null;

    /**
     * Overwritten by init even when null is passed, so ANDROID remains only if the caller passes
     * it.
     */
    public String clientOS = CLIENTOS_TYPE_ANDROID;

    public RealNameInfo realNameInfo = null;


    public LoginResult(String userId, String userName, int isVIP,
                       String supportSmsPrices, long timestamp, String sign,
                       String phoneNumber, String clientOS,
                       boolean antiAddiction, RealNameInfo data) {
        init(userId, userName, isVIP, supportSmsPrices, timestamp, sign,
                phoneNumber, clientOS, antiAddiction, data);
    }

    private void init(String userId, String userName, int isVIP,
                      String supportSmsPrices, long timestamp, String sign,
                      String phoneNumber, String clientOS,
                      boolean antiAddiction, RealNameInfo data) {
        this.userId = userId;
        this.userName = userName;
        this.isVIP = isVIP;
        this.supportSmsPrices = supportSmsPrices;
        this.timestamp = timestamp;
        this.sign = sign;
        this.antiAddiction = antiAddiction;
        this.phoneNumber = phoneNumber;
        this.clientOS = clientOS;
        this.realNameInfo = data;
    }

    @Override
    public String toString() {
        // Leaves out phoneNumber and clientOS, and appends realNameInfo after the closing
        // parenthesis; when none is attached, that part reads "null".
        return "LoginResult(userId=" + this.userId + ",userName="
                + this.userName + ",isVIP=" + this.isVIP
                + ",supportSmsPrices=" + this.supportSmsPrices + ",timestamp="
                + this.timestamp + ",sign=" + this.sign
                + ",antiAddiction=" + this.antiAddiction + ")"
                + this.realNameInfo;
    }
}
