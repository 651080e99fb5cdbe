package com.abc.sdk.login.session;

import com.abc.plugin.addiction.AddictionUtil;
import com.abc.sdk.login.core.LoginState;

/**
 * Ends the session: the next request starts from a new LoginState with no user, and no online
 * time is reported for the user who left.
 */
public class LoginStateCleaner {

    public static void clear() {
        // Code that kept the old LoginState still sees its user; only later getInstance callers
        // get the new one.
        LoginState.instance = null;
        AddictionUtil.uid = "";
    }
}
