package com.abc.sdk.login.response;

import com.abc.sdk.RealNameInfo;
import com.abc.sdk.common.entity.BaseResult;

/**
 * The web real-name result: code, and the verified person under data.user.realNameInfo.
 */
public class LoginResult2 extends BaseResult {
    /**
     * Any level may be null when the answer lacks it, so check each before reading realNameInfo.
     */
    public Data data = null;

    public static class Data {
        public User user = null;
    }

    public static class User {
        public RealNameInfo realNameInfo = null;
    }
}
