/*
 * Single entry point the game calls into the SDK: each public method hands its arguments to a
 * login, account-center, payment, QR-code, statistics or floating-controller component. One lazily
 * created instance from getInstance holds the only state here, the user callback set by
 * setUserListener, which openPrivacyDailog needs and without which it does nothing. The lifecycle
 * hooks pair up: onResume starts the addiction statistics task, onPause and onStop stop it and
 * hide the floating controller, and finish and onDestroy stop it and then run onGameQuit, which
 * resets session, config and analytics identity.
 */
package com.abc.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.abc.google.zxing.activity.CaptureActivity;
import com.abc.plugin.addiction.AddictionUtil;
import com.abc.sdk.base.privacy.PrivacyDialogManager;
import com.abc.sdk.base.privacy.PrivacyPrefs;
import com.abc.sdk.base.privacy.ProtocolDialogHelper;
import com.abc.sdk.common.global.SdkGlobals;
import com.abc.sdk.common.util.AgreementUtil;
import com.abc.sdk.common.util.AppUtil;
import com.abc.sdk.common.util.DeviceIdProvider;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.UserRecorder;
import com.abc.sdk.common.entity.CommonConfig;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.login.DragonControllerView;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.session.LoginStateCleaner;
import com.abc.sdk.login.ManagementCenterActivity;
import com.abc.sdk.login.ServerCenterActivity;
import com.abc.sdk.login.views.QrcodeLoginDialog;
import com.abc.sdk.login.views.ViewId;
import com.abc.sdk.pay.ABCPayListener;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.paycare.PayCareActivity;
import com.bytedance.applog.AppLog;

import java.util.HashMap;

public class ABCSdkManager {

    /**
     * Created on the first getInstance call and never reset, so the stored user callback outlives
     * any one Activity.
     */
    private static ABCSdkManager instance;
    /**
     * Public and mutable; openPrivacyDailog reads it at the start and again inside its dialog
     * callbacks, so it must be set before the privacy flow starts.
     */
    public IUserCallback userListener = null;

    public static final String ROLE_ENTER_GAME = "EV-RoleLogin";
    public static final String ROLE_EXIT_GAME = "EV-RoleLogout";
    public static final String ROLE_SELECT_SERVER = "EV-ClickGMSV01";


    private ABCSdkManager() {
    }

    /**
     * Synchronized so two threads making the first call at once cannot create two instances; every
     * later call takes the lock and returns the same object.
     */
    public synchronized static ABCSdkManager getInstance() {
        if (instance == null) {
            instance = new ABCSdkManager();
        }
        return instance;
    }

    public void doRealName(Activity activity) {
        LoginActivity.startRealName(activity);
    }

    /**
     * Stops the statistics task, then runs onGameQuit, which stops it again at its end; onDestroy
     * takes exactly the same steps.
     */
    public void finish(Activity activity) {
        AddictionUtil.getInstatnce().stopStaticscicsTask(activity);
        onGameQuit(activity);
    }

    /**
     * The context argument is unused; the map comes from the shared DeviceIdProvider.
     */
    public HashMap<String, String> getDivieceIds(Context context) {
        return DeviceIdProvider.getInstance().getDeviceIds();
    }

    /**
     * Trims the stored project ID and substitutes "1" when nothing is left, e.g. "  " becomes "1"
     * while " 42 " becomes "42".
     */
    public String getProjectId(Context context) {
        String projectid = AppUtil.getProjectId(context).trim();
        if (projectid != null && projectid.equals("")) {
            projectid = "1";
        }
        return projectid;
    }

    /**
     * For an Activity, the controller view is looked up with the Activity's base context rather
     * than the Activity itself; any other context is passed through unchanged.
     */
    public void hideDragonController(final Context context) {
        Logger.log("hideDragonController() called in thread [" + Thread.currentThread().getId() + "]");
        Context newContext;
        if (context instanceof Activity) {
            newContext = ((Activity) context).getBaseContext();
            Logger.log("hideDragonController() called by Activity");
        } else {
            newContext = context;
            Logger.log("hideDragonController() called by Context");
        }

        DragonControllerView.getInstance(newContext).hide();
    }

    /**
     * Returns silently, with no callback, when either argument is null. Unlike the other login
     * entry points it does not save the single-game flag first, and it passes false where
     * switchPhoneModelLogin passes true.
     */
    public void lauchPhoneModelLogin(final Activity activity, final ILoginCallback listener, boolean isCurrentPause) {
        if(null == activity || null == listener) {
            return;
        }

        LoginActivity.startPhoneLogin(activity, false ,listener, isCurrentPause);
    }

    public void launchBindPhoneView(final Context context, final IBindPhoneCallback listener) {
        Logger.log("lauchBindPhoneView() called in thread [" + Thread.currentThread().getId() + "]");
        ManagementCenterActivity.startBindPhone(context, listener);
    }

    /**
     * A null activity or listener ends the call with no callback. The single-game flag is saved as
     * false before LoginActivity starts; the third startLogin argument is false here and true in
     * switchLoginAccount.
     */
    public void launchLoginActivity(final Activity activity, ILoginCallback listener, boolean isCurrentPause) {
        if(null == activity || null == listener) {
            return;
        }
        RealNameSwitch.saveSingleGame(activity, false);
        LoginActivity.startLogin(activity, false, false, listener, isCurrentPause);
    }

    /**
     * Same steps as the overload above, but forwards readyGame instead of false.
     */
    public void launchLoginActivity(final Activity activity, boolean readyGame, ILoginCallback listener, boolean isCurrentPause) {
        if(null == activity || null == listener) {
            return;
        }
        RealNameSwitch.saveSingleGame(activity, false);
        LoginActivity.startLogin(activity, readyGame, false, listener, isCurrentPause);
    }

    /**
     * Identical to finish: stops the statistics task, then runs the full quit teardown.
     */
    public void onDestroy(Activity activity) {
        AddictionUtil.getInstatnce().stopStaticscicsTask(activity);
        onGameQuit(activity);
    }

    /**
     * Statistics stop first, then login state is cleared and the controller hidden. After that the
     * in-game flag, common config, device info and real-name switches return to their defaults,
     * and the AppLog user ID is set to the empty string. The addiction task is stopped last, so
     * callers that already stopped it stop it a second time.
     */
    public void onGameQuit(final Context context) {
        StatisticsManager.getInstance().stop();

        LoginStateCleaner.clear();
        hideDragonController(context);
        SdkGlobals.inGame = false;
        CommonConfig.reset(context);
        DeviceUtil.clear(context);
        RealNameSwitch.saveDefaults(context);
        AppLog.setUserUniqueID("");

        AddictionUtil.getInstatnce().stopStaticscicsTask(context);
    }

    /**
     * Hides the controller and stops the statistics task; onResume restarts the task but never
     * shows the controller again.
     */
    public void onPause(Activity activity) {
        hideDragonController(activity);
        AddictionUtil.getInstatnce().stopStaticscicsTask(activity);
    }

    public void onResume(Activity activity) {
        AddictionUtil.getInstatnce().startStaticscicsTask(activity);
    }

    public void onStop(Activity activity) {
        hideDragonController(activity);
        AddictionUtil.getInstatnce().stopStaticscicsTask(activity);
    }

    /**
     * Does nothing when userListener is null. If both agreements are already stored, it calls
     * agreeProtocol at once. Otherwise it either shows the privacy dialog and then the protocol
     * dialog, or, when AgreementUtil says no dialog is needed, stores both agreements and calls
     * agreeProtocol without showing anything.
     */
    public void openPrivacyDailog(final Activity activity) {
        if (this.userListener != null) {
            boolean readyPrivacy = PrivacyPrefs.isPrivacyAgreed(activity);
            boolean readyProtocol = PrivacyPrefs.isProtocolAgreed(activity);
            if (!readyPrivacy || !readyProtocol) {

                if (AgreementUtil.shouldShowPrivacyDialog(activity)) {
                    PrivacyDialogManager.getInstance().show(activity, new PrivacyDialogManager.PrivacyDialogCallback() {
                        @Override
                        public void onResult(boolean isAgree) {
                            if (isAgree) {
                                // The protocol dialog opens only after the privacy dialog is
                                // accepted; the 0 is handed to ProtocolDialogHelper as is.
                                ProtocolDialogHelper.show(activity, 0, new ProtocolDialogHelper.ProtocolCallback() {
                                    @Override
                                    public void onResult(boolean isAgree) {
                                        if (isAgree) {
                                            // Both flags are stored only once both dialogs are
                                            // accepted, so a later call skips the dialogs and goes
                                            // straight to agreeProtocol.
                                            PrivacyPrefs.setPrivacyAgreed(activity, true);
                                            PrivacyPrefs.setProtocolAgreed(activity, true);
                                            SdkGlobals.protocolAgreed = true;
                                            // userListener is read again at tap time rather than
                                            // captured, so the callback that runs is whichever one
                                            // is set when the user answers.
                                            ABCSdkManager.this.userListener.agreeProtocol();
                                        } else {
                                            // Any exception thrown by killApp is swallowed.
                                            try {
                                                if (ABCSdkManager.this.userListener != null) {
                                                    ABCSdkManager.this.userListener.killApp();
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            } else if (ABCSdkManager.this.userListener != null) {
                                // Declining the privacy dialog stores nothing and leads to killApp,
                                // as declining the protocol does.
                                ABCSdkManager.this.userListener.killApp();
                            }
                        }
                    });
                } else {
                    PrivacyPrefs.setPrivacyAgreed(activity, true);
                    PrivacyPrefs.setProtocolAgreed(activity, true);
                    this.userListener.agreeProtocol();
                }
            } else {
                this.userListener.agreeProtocol();
            }

        }
    }

    /**
     * Opens nothing when the configured service URL is empty after trimming. A value starting with
     * "http" selects the service view in ServerCenterActivity; any other non-empty value selects
     * the customer-services view.
     */
    public void openServicer(Activity activity) {
        String serviceUrl = CommonConfig.getServiceUrl(activity).trim();
        if (serviceUrl == null || serviceUrl.equals("")) {
            return;
        }
        Intent intent = new Intent(activity, ServerCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (serviceUrl != null && !serviceUrl.equals("") && serviceUrl.startsWith("http")) {
            intent.putExtra("mc_view_id", ViewId.SERVICE_VIEW_ID.getValue());
        } else {
            intent.putExtra("mc_view_id", ViewId.CUSTOMER_SERVICES_VIEW_ID.getValue());
        }
        activity.startActivity(intent);

    }

    public void openUserManagementCenter(Context context) {
        Logger.log("openUserManagementCenter() called in thread [" + Thread.currentThread().getId() + "]");
        ManagementCenterActivity.start(context);
    }

    /**
     * Passes an empty currency and appKey 0 to PayActivity; the other overload lets the caller
     * supply both.
     */
    public void pay(Context context, String payId, String defaultProductName, String description,
                    String amount, int count, String extraInfo1, String extraInfo2,
                    int type, ABCPayListener listener) {
        PayActivity.start(context, payId, defaultProductName, description, amount, "", count, extraInfo1, extraInfo2, type, 0, listener);
    }


    public void pay(Context context, String payId, String defaultProductName, String description,
                    String amount, String currency, int count, String extraInfo1,
                    String extraInfo2, int type, int appKey, ABCPayListener listener) {
        PayActivity.start(context, payId, defaultProductName, description, amount, currency, count, extraInfo1, extraInfo2, type, appKey, listener);
    }

    public void qrcodeLogin(Activity activity, ILoginCallback listener) {
        QrcodeLoginDialog qrcodeLoginDialog = new QrcodeLoginDialog(activity, listener);
        qrcodeLoginDialog.show();
    }

    /**
     * On API 23 and later without camera permission, it only requests the permission with request
     * code 100 and returns. The scanner does not open in that call, and nothing here reacts when
     * the grant arrives.
     */
    public void qrcodeScanLogin(final Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtil.hasPermission(context, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 100);
                return;
            }
        }

        // Even with permission granted, a failed camera check shows a short toast instead of
        // opening CaptureActivity.
        boolean cameraAvailable = com.abc.google.zxing.camera.CameraCheck.isCameraAvailable();
        if (cameraAvailable) {
            Intent intent = new Intent(context, CaptureActivity.class);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
        }
    }

    public void recordUserRole(Context context, String event, String userId, String userName,
                               String level, String serverId, String serverName, String vipLevel) {
        UserRecorder.recordUserRole(context, event, userId, userName, level, serverId, serverName, vipLevel);
    }

    public void recordValidUser(Context context) {
        UserRecorder.recordValidUser(context);
    }

    /**
     * Replaces any earlier callback; passing null makes openPrivacyDailog do nothing.
     */
    public void setUserListener(IUserCallback listener) {
        this.userListener = listener;

    }

    public void showDragonController(final Context context, int x, int y) {
        Logger.log("showDragonController() called in thread [" + Thread.currentThread().getId() + "]");

        Context newContext;
        if (context instanceof Activity) {
            newContext = ((Activity) context).getBaseContext();
            Logger.log("showDragonController() called by Activity");
        } else {
            newContext = context;
            Logger.log("showDragonController() called by Context");
        }

        DragonControllerView.getInstance(newContext).show(x, y);
    }

    /**
     * Resolves the context the same way as the overload above, and sets DragonControllerView's
     * shake flag before show so this show call uses it.
     */
    public void showDragonController(final Context context, int x, int y, boolean drageble) {
        Logger.log("showDragonController() called in thread [" + Thread.currentThread().getId() + "]");

        Context newContext;
        if (context instanceof Activity) {
            newContext = ((Activity) context).getBaseContext();
            Logger.log("showDragonController() called by Activity");
        } else {
            newContext = context;
            Logger.log("showDragonController() called by Context");
        }

        DragonControllerView.setIsshake(drageble);
        DragonControllerView.getInstance(newContext).show(x, y);
    }

    public void showPayCare(Activity activity, String moneyAmount, String productName,
                            String currencyName, String userId, int isTestEnv, String orderId) {
        PayCareActivity.start(activity, moneyAmount, productName, currencyName,
                userId, isTestEnv, orderId);
    }

    /**
     * Same as launchLoginActivity, except that startLogin's third argument is true.
     */
    public void switchLoginAccount(final Activity activity, ILoginCallback listener, boolean isCurrentPause) {
        if(null == activity || null == listener) {
            return;
        }
        RealNameSwitch.saveSingleGame(activity, false);
        LoginActivity.startLogin(activity, false, true, listener, isCurrentPause);
    }

    public void switchLoginAccount(final Activity activity, boolean readyGame, ILoginCallback listener, boolean isCurrentPause) {
        if(null == activity || null == listener) {
            return;
        }
        RealNameSwitch.saveSingleGame(activity, false);
        LoginActivity.startLogin(activity, readyGame, true, listener, isCurrentPause);
    }

    /**
     * Phone-login counterpart of lauchPhoneModelLogin: it first saves the single-game flag as
     * false and passes true instead of false.
     */
    public void switchPhoneModelLogin(final Activity activity, final ILoginCallback loginListener, boolean isCurrentPause) {
        if(null == activity || null == loginListener) {
            return;
        }
        RealNameSwitch.saveSingleGame(activity, false);
        LoginActivity.startPhoneLogin(activity, true, loginListener, isCurrentPause);
    }
}
