package com.abc.plugin.addiction;

import android.app.Activity;
import android.content.Context;

import com.abc.plugin.addiction.entity.AddictionConfig;
import com.abc.plugin.addiction.entity.AddictionRealNameInfo;
import com.abc.plugin.addiction.util.HttpUtil;
import com.abc.sdk.common.util.AppUtil;
import com.abc.sdk.report.transport.ReportManager;

/**
 * Shared state of the anti-addiction plug-in, and the address of the SDK server.
 */
public class AddictionUtil {

    /**
     * Manifest meta-data that points the SDK at another server; without it the named host is used.
     */
    public static final String META_REQUEST_URL = "ABC_REQUEST_URL";

    /**
     * Cached after the first lookup that has a context.
     */
    private static String requestUrl = null;

    public static String uid = "";
    public static AddictionConfig addictionConfig = null;
    public static AddictionRealNameInfo addictionRealNameInfo = null;
    public static CallBack addictionCallBackInterface = null;
    public static int sdkVersion = 1;
    private static AddictionUtil instance = null;
    private Activity activity = null;

    public interface CallBack {
        void exit(int reason);

        void toreal();
    }

    /**
     * Created lazily under the class lock.
     */
    public static synchronized AddictionUtil getInstatnce() {
        if (instance == null) {
            instance = new AddictionUtil();
        }
        return instance;
    }

    public void startStaticscicsTask(Activity activity) {
        this.activity = activity;
        // Without a config, the report interval passed on is 0.
        AddictionController.getInstance().startCountdown(activity,
                addictionConfig == null ? 0 : addictionConfig.gameTimeReportInterval);
    }

    public void stopStaticscicsTask(Context context) {
        AddictionController.getInstance().stop(context);
    }

    /**
     * The game screen the task was last started for (where the real-name screen opens from).
     */
    public Activity getActivity() {
        return activity;
    }

    public static String getRequestUrl() {
        // Before ReportManager.appContext is set, PRIMARY_HOST is returned without being cached,
        // so a later call can still read the meta-data.
        if (requestUrl == null && ReportManager.appContext != null) {
            String url = AppUtil.getMetaData(ReportManager.appContext, META_REQUEST_URL);
            // An empty meta-data value falls back to the named host.
            requestUrl = "".equals(url) ? HttpUtil.PRIMARY_HOST : url;
        }
        return requestUrl != null ? requestUrl : HttpUtil.PRIMARY_HOST;
    }
}
