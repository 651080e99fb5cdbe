package com.abc.sdk;

/**
 * Login result for the game: code 0 with the account, -2 when the user left the login screen,
 * any other code for a failure.
 */
public interface ILoginCallback {

    /**
     * Check code before using result. Only code 0 comes with an account.
     */
    public void callback(int code, String msg, LoginResult result);
}
