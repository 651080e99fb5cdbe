package com.abc.sdk.login.views;

/**
 * The views the center screens show; the value travels in their "mc_view_id" extra.
 */
public enum ViewId {
    /**
     * These values travel in extras, so each constant's value must stay unique and unchanged.
     */
    BBS_VIEW_ID(0), WEIXIN_STORE_VIEW_ID(1), USER_CENTRY_VIEW_ID(2), REALNAME_VIEW_ID(3), CHARGE_REALNAME_VIEW_ID(4),
    NET_ACCOUNT_MANAGEMENT_VIEW_ID(5), GAME_ZONE_VIEW_ID(6), MESSAGE_VIEW_ID(7), SERVICE_VIEW_ID(8), NEW_VIEW_ID(9),
    WEIXIN_KEIFU_VIEW_ID(10), CUSTOMER_SERVICES_VIEW_ID(11), BIND_PHONE_VIEW_ID(12);

    private final int value;

    ViewId(int value) { this.value = value; }

    public int getValue() { return value; }
}
