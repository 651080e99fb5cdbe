/*
 * Robolectric tests of what the SDK does when the app starts, of the demo screen's controls, and
 * of the device-id and project-id lookups. A static block starts StandInServer before any test in
 * the class runs. awaitReport polls AbcServer.reports, which another thread fills, for a report
 * whose first dataList entry carries the wanted action. The first test checks the activation
 * report and both trackers, then removes the manifest meta-data to show that trackers built
 * without it stay uninitialised. The last test edits the project-id meta-data itself and reads the
 * result back.
 */
package com.abc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.common.util.DeviceIdProvider;
import com.abc.stub.AbcServer;
import com.abc.stub.StandInServer;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static {
        try {
            // An exception here is rethrown unchecked, which fails class initialisation and with
            // it every test in the class.
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for a report whose event has the given action, as the report thread sends it. */
    public static JSONObject awaitReport(String action) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), because reports arrive from
        // another thread. Returns null when nothing matches, and callers assert on that or
        // dereference it.
        for (int i = 0; i < 100; i++) {
            // Iterates under the list's own monitor, the same lock that LifecycleTest.clearReports
            // takes before clearing the list.
            synchronized (AbcServer.reports) {
                for (JSONObject report : AbcServer.reports) {
                    // Only the first dataList entry is inspected. optJSONObject gives null when
                    // that entry has no data object, and such reports are skipped.
                    JSONObject data = report.getJSONArray("dataList").getJSONObject(0).optJSONObject("data");
                    if (data != null && action.equals(data.optString("action"))) {
                        return report;
                    }
                }
            }
            // Sleeps outside the synchronized block, so the lock is not held while waiting.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void appStartReportsActivationAndStartsTrackers() throws Exception {
        // Nothing in this test triggers the activation report; it comes from the application
        // starting.
        JSONObject report = awaitReport("EV-Activation");
        assertNotNull(report);
        JSONObject publicParam = report.getJSONArray("dataList").getJSONObject(0).getJSONObject("publicParam");
        assertEquals("com.abc.sdk", publicParam.getString("appId"));
        // A non-empty MSA_AAID entry shows that the device-id lookup produced a value.
        assertFalse(DeviceIdProvider.getInstance().getDeviceIds().get("MSA_AAID").isEmpty());
        // Static fields on GDTAction and TurboAgent hold the set id, app id and events the
        // trackers passed on, so the test reads them directly.
        assertEquals("1110", GDTAction.actionSetId);
        assertTrue(GDTAction.actions.contains("START_APP"));
        assertEquals("2220", TurboAgent.config.appId);
        assertTrue(TurboAgent.events.contains("onAppActive"));

        // a manifest without meta-data leaves the trackers uninitialised
        Application app = RuntimeEnvironment.getApplication();
        // Nulls the meta-data in the package info that the shadow package manager serves, so the
        // two trackers built next find no configuration.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        GdtTracker gdt = new GdtTracker();
        gdt.init(app);
        TurboTracker turbo = new TurboTracker();
        turbo.init(app);
        // Neither flag may be set.
        assertFalse(gdt.initialized || turbo.initialized);
    }

    @Test
    public void demoScreenHasEveryControlAndHidesThePayPanel() {
        // setup() drives the activity through create, start and resume.
        ABCSdkDemo demo = Robolectric.buildActivity(ABCSdkDemo.class).setup().get();
        String[] ids = {"textView1", "DemoMsg", "testLoginModuleBtn", "Button03", "dialogPhoneModelBtn",
                "Button01", "privacy", "abc_demo_money", "abc_demo_propsid", "paymentBtnOne", "paymentBtnOneF",
                "paymentBtnTwo", "openBPBtn", "openMBtn", "bindMBtn", "openfloat", "closefloat", "opensevercier",
                "netgameout", "singlegameout", "paycare", "dorealName", "role_login", "role_logout", "role_selectServer"};
        for (String id : ids) {
            // The id is the assertion message, so a failure names the missing control.
            assertNotNull(id, demo.findViewById(ResourceUtil.getViewId(demo, id)));
        }
        // Before any login the pay panel is hidden; LoginTest asserts it becomes visible after
        // one.
        assertEquals(View.GONE, demo.findViewById(ResourceUtil.getViewId(demo, "abc_demo_pay")).getVisibility());
        assertEquals(View.GONE, demo.findViewById(ResourceUtil.getViewId(demo, "singleLoginModuleBtn")).getVisibility());
    }

    @Test
    public void deviceIdsAndProjectId() {
        Application app = RuntimeEnvironment.getApplication();
        // getDivieceIds must return the same map that DeviceIdProvider holds.
        assertEquals(DeviceIdProvider.getInstance().getDeviceIds(), ABCSdkManager.getInstance().getDivieceIds(app));
        assertEquals("1001", ABCSdkManager.getInstance().getProjectId(app));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ABC_PROJECT_ID", " ");
        assertEquals("1", ABCSdkManager.getInstance().getProjectId(app));
    }
}
