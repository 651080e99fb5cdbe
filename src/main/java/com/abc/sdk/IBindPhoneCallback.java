package com.abc.sdk;

/**
 * Result of binding a phone number to the logged-in account.
 */
public interface IBindPhoneCallback {

    /**
     * Receives the bind result type together with the account's userId, userName and mobileId.
     */
    public void callback(int type, String userId, String userName, String mobileId);
}
