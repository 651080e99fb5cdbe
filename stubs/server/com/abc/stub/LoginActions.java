package com.abc.stub;

import com.abc.stub.AbcServer.Account;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

/**
 * Stand-in for the ABC SDK server's sign-in and real-name parts.
 * "UserReg" logs in by account and password (an unknown account is registered on its first login,
 * a wrong password is refused) or by phone number and the code the "VerifyCode" action sent to it
 * (VerifyCodeReq sent along); the account that logs in is the one returned, with a user id,
 * timestamp and sign derived here; a new account must bring the activation code when a test sets one. "UserRealNameDetail" keeps the logged-in user's name and ID
 * number and derives the age from the birth date inside the ID number.
 */
public class LoginActions {

    /**
     * What a test sets for the server's real-name switch (RealNameSwitch keys) and anti-addiction
     * limits (UserRealNameQueryResp keys h..q); both are sent with every login answer.
     */
    public static final JSONObject realNameSwitch = new JSONObject();
    public static final JSONObject limits = new JSONObject();
    /**
     * The activation code a test makes the server ask of a new account (ActivateReq sent along);
     * null asks none.
     */
    public static String activationCode = null;

    static void register(HttpServer server) {
        AbcServer.actions.put("UserReg", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                String name = entity.optString("a");
                String phone = entity.optString("c");
                if (name.isEmpty() && !phone.isEmpty()) {
                    JSONObject verify = body.optJSONObject("VerifyCode");
                    if (verify == null || !AbcServer.useCode(phone, verify.optString("b"))) {
                        return AbcServer.result(1, "验证码错误");
                    }
                    for (Account account : AbcServer.accounts.values()) {
                        if (phone.equals(account.phone)) {
                            return loginAnswer(account);
                        }
                    }
                    return newAccount(phone, null, phone);
                }
                if (name.isEmpty() || entity.optString("b").isEmpty()) {
                    return AbcServer.result(1, "账号或密码为空");
                }
                Account account = AbcServer.accounts.get(name);
                if (account == null) {
                    JSONObject activate = body.optJSONObject("Activate");
                    if (activationCode != null && (activate == null || !activationCode.equals(activate.optString("a")))) {
                        return AbcServer.result(2, "请输入正确的激活码");
                    }
                    return newAccount(name, entity.optString("b"), null);
                }
                if (!entity.optString("b").equals(account.password)) {
                    return AbcServer.result(1, "密码错误");
                }
                return loginAnswer(account);
            }
        });
        AbcServer.actions.put("UserRealNameDetail", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                Account account = AbcServer.user(body);
                if (account == null) {
                    return AbcServer.result(1, "请先登录");
                }
                String id = entity.optString("c");
                if (entity.optString("b").isEmpty() || age(id) < 0) {
                    return AbcServer.result(1, "姓名或身份证号不正确");
                }
                account.realName = entity.optString("b");
                account.idNumber = id;
                JSONObject detail = new JSONObject().put("a", 0).put("b", true).put("c", realNamePart(account));
                return AbcServer.result(0, "实名认证成功").put("UserRealNameDetailResp", detail);
            }
        });
    }

    private static JSONObject newAccount(String name, String password, String phone) throws Exception {
        Account account = new Account();
        account.userId = String.valueOf(100001 + AbcServer.accounts.size());
        account.userName = name;
        account.password = password;
        account.phone = phone;
        AbcServer.accounts.put(name, account);
        return loginAnswer(account).put("msg", "注册成功").put("isNew", true);
    }

    /**
     * Age in whole years from the birth date (yyyyMMdd at 6..14) of an 18-character ID number;
     * -1 when there is none.
     */
    static int age(String id) {
        if (id == null || id.length() != 18) {
            return -1;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(format.parse(id.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return -1;
        }
    }

    private static JSONObject realNamePart(Account account) throws Exception {
        JSONObject part = new JSONObject();
        for (Iterator<String> keys = limits.keys(); keys.hasNext(); ) {
            String key = keys.next();
            part.put(key, limits.get(key));
        }
        int age = age(account.idNumber);
        part.put("a", age);
        if (age >= 0) {
            part.put("d", account.idNumber);
            part.put("e", 2);
            part.put("g", account.idNumber.substring(6, 14));
        }
        return part;
    }

    /**
     * The full successful login answer for that account, as the login action returns it: the user
     * under "User", the real-name switch under "RealNameSwitch" and the real-name state and limits
     * under "UserRealNameQueryResp".
     */
    public static JSONObject loginAnswer(Account account) {
        try {
            long timestamp = System.currentTimeMillis() / 1000;
            account.sign = Math.abs((account.userId + ":" + timestamp).hashCode());
            int age = age(account.idNumber);
            JSONObject user = new JSONObject()
                    .put("a", account.userId)
                    .put("b", account.userName)
                    .put("c", timestamp)
                    .put("d", String.valueOf(account.sign))
                    .put("e", age < 18)
                    .put("f", account.phone == null ? "" : account.phone);
            return AbcServer.result(0, "登录成功")
                    .put("User", user)
                    .put("RealNameSwitch", new JSONObject(realNameSwitch.toString()))
                    .put("UserRealNameQueryResp", realNamePart(account));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
