/*
 * Parses a reply with real-name and play-limit data into public fields and copies each value into
 * one of two holders: identity fields go to realNameInfo and limit fields go to addictionConfig.
 * Each key from "a" through "q" maps to one field, and a missing key takes the fallback passed to
 * its opt call. buildJson returns null. parseJson does nothing when the input is null or
 * LoginState.instance is null, and callers then see the initial defaults.
 */
package com.abc.sdk.login.response;

import com.abc.plugin.addiction.entity.AddictionConfig;
import com.abc.sdk.RealNameInfo;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.login.core.LoginState;

import org.json.JSONObject;

public class UserRealNameQueryResp implements JsonEntity {
    /**
     * -1 stands for an age the server has not supplied; parseJson uses the same value as its
     * fallback for "a".
     */
    public int age = -1;
    public boolean overseaUser = false;
    public int cardType = 0;
    public String personId = null;
    public int verifyStatus = RealNameInfo.VERIFYRESULT_UNVERIFYED;
    /**
     * These "" initial values last only until parseJson runs; after that, a missing "f" or "g"
     * sets the field to null.
     */
    public String verifyTime = "";
    public String birthday = "";
    public int reservedInt = 0;
    public boolean reservedFlag = false;
    /**
     * Each instance creates its own two holder objects and parseJson fills them field by field, so
     * code that keeps a reference to a holder sees the parsed values.
     */
    public RealNameInfo realNameInfo = new RealNameInfo();
    public AddictionConfig addictionConfig = new AddictionConfig();

    public String reservedText = null;
    public long juvenileLimitDatetime = 0;//分时：时间段
    public String textWhenKickJuvenileForDateTime = null;
    public int juvenileLimitGameTime = 0;//分时：上线时长
    public String textWhenKickJuvenileForGameTime = null;
    public int touristAlertGameTime = 0;
    public String textBeforeKickTouristForGameTime = null;
    public int touristLimitGameTime = 0;//上线时长
    public String textWhenKickTouristForGameTime = null;
    public int gameTimeReportInterval = 0;
    public String textWhenTouristLogin = null;

    @Override
    public String getShortName() {
        return "UserRealNameQueryResp";
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json == null || LoginState.instance == null) {
            return;
        }

        try {
            // Each value is stored on this object first and then copied to its holder. For
            // example, {"a":17} gives age 17 and realNameInfo.age 17, while a reply without "a"
            // sets both to -1.
            age = json.optInt("a", -1);
            realNameInfo.age = age;
            overseaUser = json.optBoolean("b", false);
            realNameInfo.overseaUser = overseaUser;
            cardType = json.optInt("c", 0);
            realNameInfo.cardType = cardType;
            // optString with a null fallback leaves personId null when "d" is missing.
            personId = json.optString("d", null);
            realNameInfo.personId = personId;
            verifyStatus = json.optInt("e", RealNameInfo.VERIFYRESULT_UNVERIFYED);
            realNameInfo.verifyStatus = verifyStatus;
            verifyTime = json.optString("f", null);
            realNameInfo.verifyTime = verifyTime;
            birthday = json.optString("g", null);
            realNameInfo.birthday = birthday;

            // The time limits and kick texts follow the same pattern into addictionConfig. A
            // missing "h", "j", "l", "n" or "p" gives 0 for that limit, and a missing text key
            // gives null.
            juvenileLimitDatetime = json.optLong("h", 0);//分时：时间段
            addictionConfig.juvenileLimitDatetime = juvenileLimitDatetime;
            textWhenKickJuvenileForDateTime = json.optString("i", null);
            addictionConfig.textWhenKickJuvenileForDateTime = textWhenKickJuvenileForDateTime;
            juvenileLimitGameTime = json.optInt("j", 0);//分时：上线时长
            addictionConfig.juvenileLimitGameTime = juvenileLimitGameTime;
            textWhenKickJuvenileForGameTime = json.optString("k", null);
            addictionConfig.textWhenKickJuvenileForGameTime = textWhenKickJuvenileForGameTime;
            touristAlertGameTime = json.optInt("l", 0);
            addictionConfig.touristAlertGameTime = touristAlertGameTime;
            textBeforeKickTouristForGameTime = json.optString("m", null);
            addictionConfig.textBeforeKickTouristForGameTime = textBeforeKickTouristForGameTime;
            touristLimitGameTime = json.optInt("n", 0);//上线时长
            addictionConfig.touristLimitGameTime = touristLimitGameTime;
            textWhenKickTouristForGameTime = json.optString("o", null);
            addictionConfig.textWhenKickTouristForGameTime = textWhenKickTouristForGameTime;
            gameTimeReportInterval = json.optInt("p", 0);
            addictionConfig.gameTimeReportInterval = gameTimeReportInterval;
            textWhenTouristLogin = json.optString("q", null);
            addictionConfig.textWhenTouristLogin = textWhenTouristLogin;
        } catch (Exception e) {

        }
    }
}
