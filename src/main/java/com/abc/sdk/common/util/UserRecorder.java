/*
 * Builds role and valid-user events and hands them to ReportLauncher. Both read the user id from
 * the existing LoginState instance, if there is one, without creating it. When nobody is logged
 * in, the role event keeps its default user id and the valid-user event is built with the event
 * name alone.
 */
package com.abc.sdk.common.util;

import android.content.Context;

import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.report.ReportLauncher;
import com.abc.sdk.report.event.EventData;
import com.abc.sdk.report.event.RoleEvent;

/**
 * Role and valid-user reports for the logged-in user; without a login the events keep their
 * default user id.
 */
public class UserRecorder {

    public static final String VALID_USER = "EV-ValidUser";

    private static String loggedInUserId() {
        // Reads the static field instead of calling getInstance, so no login state is created just
        // to report. A null instance or a null loginResult both give null.
        LoginState state = LoginState.instance;
        return state == null || state.loginResult == null ? null : state.loginResult.userId;
    }

    public static void recordUserRole(Context context, String event, String serverId, String serverName,
                                      String roleId, String roleName, String roleLevel, String ext) {
        RoleEvent data = new RoleEvent();
        data.setAction(event);
        String userId = loggedInUserId();
        if (userId != null) {
            data.setUserId(userId);
        }
        data.setServerId(serverId);
        data.setServerName(serverName);
        data.setRoleId(roleId);
        data.setRoleName(roleName);
        data.setRoleLevel(roleLevel);
        data.setExt(ext);
        ReportLauncher.report(context, data);
    }

    public static void recordValidUser(Context context) {
        String userId = loggedInUserId();
        ReportLauncher.report(context, userId == null ? new EventData(VALID_USER) : new EventData(VALID_USER, userId));
    }
}
