package com.abc.sdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.abc.sdk.LoginResult;
import com.abc.sdk.RealNameInfo;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.request.UserRealNameDetailReq;
import com.abc.sdk.login.request.VerifyCodeReq;

import org.json.JSONObject;

/**
 * Runs the web page's real-name requests against the SDK server: the verification of a name
 * and ID number for the logged-in user, and the verification code for a phone. Callbacks come
 * on the main thread.
 */
public class RealNameVerifier {
    private static RealNameVerifier instance = null;

    public interface VerifyCallback {
        void onResult(boolean ok, RealNameInfo info);
    }

    public static synchronized RealNameVerifier getInstance() {
        if (instance == null) {
            instance = new RealNameVerifier();
        }
        return instance;
    }

    /**
     * provinceId and datetime have no place in the server's request and are not sent.
     */
    public void verify(final Context context, final String realName, final String cardId, String provinceId, String datetime, final VerifyCallback callback) {
        // The request runs on its own thread; the result is posted back to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginState state = LoginState.getInstance(context);
                // Without a login, the user id and phone go out as empty strings.
                LoginResult user = state.loginResult;
                JSONObject answer = state.request(new UserRealNameDetailReq(
                        user == null ? "" : user.userId, realName, cardId, user == null ? "" : user.phoneNumber));
                final RealNameInfo info = state.handleRealNameAnswer(answer);
                // ok only says the answer gave real-name info; a null info means failure.
                final boolean ok = info != null;
                // A null callback drops the result.
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(ok, info);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Asks the server to send a code to the phone number mobile; the server's message is
     * shown.
     */
    public void showVerificationCode(final Context context, final String mobile, final VerifyCallback callback, final int codeType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = LoginState.getInstance(context).request(new VerifyCodeReq(mobile, "", codeType));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs code 0; a null answer fails and shows no toast.
                        boolean ok = answer != null && answer.optInt("code", -1) == 0;
                        if (answer != null) {
                            // Any answer is toasted, success or not; a missing msg gives an empty
                            // toast.
                            Toast.makeText(context, answer.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        if (callback != null) {
                            callback.onResult(ok, null);
                        }
                    }
                });
            }
        }).start();
    }
}
