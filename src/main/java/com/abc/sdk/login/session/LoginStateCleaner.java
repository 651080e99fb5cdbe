package com.abc.sdk.login.session;

import com.abc.sdk.login.core.LoginState;

/**
 * Ends the session: the next request starts from a new LoginState with no user.
 */
public class LoginStateCleaner {

    public static void clear() {
        LoginState.instance = null;
    }
}
