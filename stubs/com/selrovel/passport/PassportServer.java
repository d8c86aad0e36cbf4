// Stand-in for the sign-in (passport) service that the passport SDK talks to: accounts, SMS codes,
// graphic and motion captchas and access tokens, kept in memory on this machine. SMS and graphic
// codes are printed instead of sent. ZbPassport calls it; whoever runs the app may seed it.
package com.selrovel.passport;

import com.selrovel.passport.Entity.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class PassportServer {
    /** A failed call: the error code and message the service answers with. */
    public static class Failure extends Exception {
        public final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Account {
        final String id;
        String phone;
        String password;
        /** auth type (1 WeChat, 2 QQ, 3 Weibo, 5 DingTalk) to third-party uid */
        final Map<Integer, String> thirdParties = new LinkedHashMap<>();

        Account(String id) {
            this.id = id;
        }
    }

    /** How many code sends a number gets before a graphic code is asked for. */
    static final int FREE_SENDS = 2;
    /** How close (in percent of the track) the slide must end to the gap. */
    static final int SLIDE_TOLERANCE = 5;

    private static final Random random = new Random();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, Integer> sends = new HashMap<>();
    private static final Map<String, Integer> passwordFailures = new HashMap<>();
    private static final List<String> motionTokens = new ArrayList<>();
    private static String graphicCode;
    private static String captchaType = "";
    private static int nextId = 1;

    /** Forgets every account, code and token. */
    public static synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        sends.clear();
        passwordFailures.clear();
        motionTokens.clear();
        graphicCode = null;
        captchaType = "";
        nextId = 1;
    }

    /** The captcha asked before an SMS: "blockPuzzle", "clickWord", or "" for a graphic code when needed. */
    public static synchronized void setCaptchaType(String type) {
        captchaType = type == null ? "" : type;
    }

    static synchronized String captchaType() {
        return captchaType;
    }

    /** Adds an account with a phone number and, if not null, a password. */
    public static synchronized void addAccount(String phone, String password) {
        Account account = newAccount();
        account.phone = phone;
        account.password = password;
    }

    /** Binds a third-party account (auth type and uid) to the account of a phone number. */
    public static synchronized void bindThird(String phone, int type, String uid) {
        accountByPhone(phone).thirdParties.put(type, uid);
    }

    /** The last SMS code printed for a number. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The graphic code last drawn. */
    public static synchronized String graphicCode() {
        return graphicCode;
    }

    /** The access token of the account of a phone number, as the app's backend gets it. */
    public static synchronized String accessToken(String phone) {
        Account account = accountByPhone(phone);
        return account == null ? null : tokenOf(account);
    }

    public static synchronized boolean exists(String phone) {
        return accountByPhone(phone) != null;
    }

    public static synchronized boolean checkPassword(String phone, String password) {
        Account account = accountByPhone(phone);
        return account != null && password.equals(account.password);
    }

    // ---- calls of the SDK ----

    static synchronized void sendSms(String phone, String graphic) throws Failure {
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            throw new Failure(200001, "验证码发送失败");
        }
        int count = sends.containsKey(phone) ? sends.get(phone) : 0;
        if (count >= FREE_SENDS) {
            if (graphic == null || graphic.isEmpty()) {
                throw new Failure(200004, "请输入图形验证码");
            }
            checkGraphic(graphic);
        }
        sends.put(phone, count + 1);
        issueSms(phone);
    }

    static synchronized void sendSmsByMotion(String phone, String token) throws Failure {
        if (token == null || !motionTokens.remove(token)) {
            throw new Failure(200005, "行为验证未通过");
        }
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            throw new Failure(200001, "验证码发送失败");
        }
        issueSms(phone);
    }

    private static void issueSms(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[passport stand-in] SMS code for " + phone + ": " + code);
    }

    static synchronized String newGraphicCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        graphicCode = code.toString();
        System.out.println("[passport stand-in] graphic code: " + graphicCode);
        return graphicCode;
    }

    private static void checkGraphic(String graphic) throws Failure {
        boolean right = graphicCode != null && graphicCode.equalsIgnoreCase(graphic);
        graphicCode = null;
        if (!right) {
            throw new Failure(200003, "图形验证码错误");
        }
    }

    /** The token a passed slide or word captcha gives, good for one SMS send. */
    static synchronized String issueMotionToken() {
        String token = "motion-" + Long.toHexString(random.nextLong());
        motionTokens.add(token);
        return token;
    }

    /** Where the gap of a new slide puzzle is, in percent of the track. */
    static int newSlideTarget() {
        return 30 + random.nextInt(61);
    }

    private static void checkSms(String phone, String code) throws Failure {
        String expected = smsCodes.get(phone);
        if (code == null || code.isEmpty() || !code.equals(expected)) {
            throw new Failure(200002, "验证码错误");
        }
    }

    static synchronized void checkCaptcha(String phone, String code) throws Failure {
        checkSms(phone, code);
    }

    /** Logs in by SMS code; a number with no account gets one (registration). */
    static synchronized String loginBySms(String phone, String code) throws Failure {
        checkSms(phone, code);
        smsCodes.remove(phone);
        Account account = accountByPhone(phone);
        if (account == null) {
            account = newAccount();
            account.phone = phone;
            System.out.println("[passport stand-in] registered " + phone);
        }
        return authCode(account);
    }

    static synchronized String loginByPassword(String phone, String password, String graphic) throws Failure {
        Account account = accountByPhone(phone);
        if (account == null) {
            throw new Failure(100005, "账号不存在");
        }
        int failures = passwordFailures.containsKey(phone) ? passwordFailures.get(phone) : 0;
        if (failures > 0) {
            if (graphic == null || graphic.isEmpty()) {
                throw new Failure(200004, "请输入图形验证码");
            }
            checkGraphic(graphic);
        }
        if (account.password == null || !account.password.equals(password)) {
            passwordFailures.put(phone, failures + 1);
            throw new Failure(100004, "账号或密码错误");
        }
        passwordFailures.remove(phone);
        return authCode(account);
    }

    static synchronized void resetPassword(String phone, String code, String password) throws Failure {
        checkSms(phone, code);
        Account account = accountByPhone(phone);
        if (account == null) {
            throw new Failure(100005, "账号不存在");
        }
        smsCodes.remove(phone);
        account.password = password;
        passwordFailures.remove(phone);
    }

    static synchronized boolean thirdExists(int type, String uid) {
        return accountByThird(type, uid) != null;
    }

    static synchronized String loginByThird(String uid, int type) throws Failure {
        Account account = accountByThird(type, uid);
        if (account == null) {
            throw new Failure(100005, "账号不存在");
        }
        return authCode(account);
    }

    /**
     * Binds a new third-party account to a phone that has no account yet. A number with an account
     * is refused: 100006 if that account has a third party of this type already, else 100012 (the
     * accounts may be merged).
     */
    static synchronized void registerThirdWithPhone(String phone, String code, String uid, int type) throws Failure {
        checkSms(phone, code);
        Account account = accountByPhone(phone);
        if (account != null) {
            if (account.thirdParties.containsKey(type)) {
                throw new Failure(100006, "该手机号已绑定其他账号");
            }
            throw new Failure(100012, "该手机号已注册其他账号");
        }
        smsCodes.remove(phone);
        account = newAccount();
        account.phone = phone;
        account.thirdParties.put(type, uid);
    }

    /**
     * Changes (or first binds) the phone of the account of an access token. A number that has an
     * account already is refused: 100006 if that account has a third party of a type this one has
     * too, else 100012 (the two accounts may be merged).
     */
    static synchronized void changePhone(String phone, String code, String token) throws Failure {
        Account account = accountByToken(token);
        checkSms(phone, code);
        Account other = accountByPhone(phone);
        if (other != null && other != account) {
            for (Integer type : account.thirdParties.keySet()) {
                if (other.thirdParties.containsKey(type)) {
                    throw new Failure(100006, "该手机号已绑定其他账号");
                }
            }
            throw new Failure(100012, "该手机号已注册其他账号");
        }
        smsCodes.remove(phone);
        account.phone = phone;
    }

    static synchronized AccountInfo accountInfo(String token) throws Failure {
        Account account = accountByToken(token);
        AccountInfo info = new AccountInfo();
        info.setPhone_number(account.phone);
        List<AccountInfo.ThirdPartiesBean> list = new ArrayList<>();
        for (Integer type : account.thirdParties.keySet()) {
            AccountInfo.ThirdPartiesBean bean = new AccountInfo.ThirdPartiesBean();
            bean.setAuth_type(type);
            bean.setName(thirdName(type));
            list.add(bean);
        }
        info.setThird_parties(list);
        return info;
    }

    static synchronized void unbindThird(int type, String token) throws Failure {
        Account account = accountByToken(token);
        if (account.thirdParties.remove(type) == null) {
            throw new Failure(100007, "未绑定该第三方账号");
        }
    }

    static String thirdName(int type) {
        switch (type) {
            case 1:
                return "微信";
            case 2:
                return "QQ";
            case 3:
                return "微博";
            case 5:
                return "钉钉";
            default:
                return "第三方";
        }
    }

    private static Account newAccount() {
        Account account = new Account(String.valueOf(nextId++));
        accounts.put(account.id, account);
        return account;
    }

    private static Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private static Account accountByThird(int type, String uid) {
        for (Account account : accounts.values()) {
            if (uid != null && uid.equals(account.thirdParties.get(type))) {
                return account;
            }
        }
        return null;
    }

    private static Account accountByToken(String token) throws Failure {
        for (Account account : accounts.values()) {
            if (tokenOf(account).equals(token)) {
                return account;
            }
        }
        throw new Failure(100010, "登录已失效，请重新登录");
    }

    private static String tokenOf(Account account) {
        return "zb-token-" + account.id;
    }

    private static String authCode(Account account) {
        return "zb-auth-" + account.id + "-" + Integer.toHexString(random.nextInt());
    }
}
