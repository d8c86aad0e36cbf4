// Stand-in for the WOA sign-in service, which can't be reached here. A small HTTP server on
// 127.0.0.1 that keeps accounts, sessions and SMS captchas in memory and answers the requests of
// com.renvanex.woa (by their RequestCode) with {"resultCode":0|n,"resultMsg":"NAME=value^$^..."}.
// Credentials arrive AES-encrypted with a one-time key that comes sealed with this server's RSA
// key (made at start). An SMS is not sent: it is printed and kept, see lastSms.
// Run: java standin.SignInServer [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignInServer {
    static final int ERR_PARAMS = 1001, ERR_EXISTS = 1002, ERR_TOKEN = 1003, ERR_CAPTCHA = 1004,
            ERR_CRYPTO = 1005, ERR_NO_ACCOUNT = 1006, ERR_UNKNOWN = 1009;
    static final int RET_BAD_LOGIN = -10242500;

    static final class Account {
        String name, password, mobile, sndaId, realName, idCard;
    }

    private final KeyPair keys;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // session id -> account name
    private final Map<String, String> captchas = new HashMap<>(); // mobile -> code
    private final Map<String, String> sms = new HashMap<>();      // mobile -> last text
    private final Set<String> guids = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public SignInServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
    }

    public static void main(String[] args) throws Exception {
        SignInServer s = new SignInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("Sign-in stand-in on " + s.url());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The service address, for com.renvanex.woa.core.AppConfig.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/woa";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS "sent" to a mobile number, or null. */
    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        System.out.println("SignInServer: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        String answer;
        try {
            synchronized (this) {
                answer = answer(q);
            }
        } catch (Exception e) {
            answer = result(ERR_PARAMS, e.toString());
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> q) throws Exception {
        String code = String.valueOf(q.get("RequestCode"));
        switch (code) {
            case "100":
                return ok("PUBKEY=" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()) + "^$^PUBKEYVERSION=1");
            case "204": {
                String guid = UUID.randomUUID().toString().replace("-", "");
                guids.add(guid);
                return ok("GUID=" + guid);
            }
            case "201": {
                String sealed = unseal(q.get("signature"));
                if (sealed == null || sealed.length() < 8 || !guids.remove(sealed.substring(8)))
                    return result(ERR_CRYPTO, "bad signature");
                String key = sealed.substring(0, 8);
                Account a = find(decrypt(q.get("Account"), key));
                String pwd = decrypt(q.get("Pwd"), key);
                if (a == null || a.password == null || !a.password.equals(pwd))
                    return ok("RetValue=" + RET_BAD_LOGIN + "^$^DescMsg=wrong account or password");
                return ok(newSession(a) + "^$^AuthenState=1^$^IsNeedFullInfo=" + (a.realName == null ? 1 : 0) + "^$^RetValue=0");
            }
            case "301": {
                String mobile = q.get("Mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) return result(ERR_PARAMS, "bad mobile number");
                String captcha = String.format("%06d", random.nextInt(1000000));
                captchas.put(mobile, captcha);
                sendSms(mobile, "Your code is " + captcha);
                return ok("sent to " + mobile);
            }
            case "302": {
                String sealed = unseal(q.get("signature"));
                String name = q.get("Account");
                if (sealed == null || name == null || name.isEmpty()) return result(ERR_PARAMS, "bad request");
                if (find(name) != null) return result(ERR_EXISTS, "account exists");
                Account a = new Account();
                a.name = name;
                a.password = decrypt(q.get("Pwd"), sealed);
                a.sndaId = String.valueOf(100000 + accounts.size());
                accounts.put(name, a);
                return ok(newSession(a));
            }
            case "303": {
                String mobile = q.get("Mobile");
                if (!takeCaptcha(mobile, q.get("Captcha"))) return result(ERR_CAPTCHA, "wrong captcha");
                Account a = find(mobile);
                if (a == null) {
                    a = new Account();
                    a.name = mobile;
                    a.mobile = mobile;
                    a.sndaId = String.valueOf(100000 + accounts.size());
                    accounts.put(mobile, a);
                }
                return ok(newSession(a));
            }
            case "304": {
                Account a = accounts.get(sessions.get(q.get("Token")));
                if (a == null) return result(ERR_TOKEN, "not signed in");
                a.mobile = q.get("Mobile");
                return ok("MOBILE=" + a.mobile);
            }
            case "305":
                return ok("EXIST=" + (find(q.get("Account")) != null ? 1 : 0));
            case "306": {
                Account a = accounts.get(sessions.get(q.get("Token")));
                String sealed = unseal(q.get("signature"));
                if (a == null) return result(ERR_TOKEN, "not signed in");
                if (sealed == null) return result(ERR_CRYPTO, "bad signature");
                a.password = decrypt(q.get("Pwd"), sealed);
                return ok("");
            }
            case "307": {
                Account a = find(q.get("Account"));
                if (a == null || a.mobile == null || !a.mobile.equals(q.get("Mobile"))) return result(ERR_NO_ACCOUNT, "no such account");
                if (!takeCaptcha(a.mobile, q.get("Captcha"))) return result(ERR_CAPTCHA, "wrong captcha");
                a.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
                sendSms(a.mobile, "Your new password is " + a.password);
                return ok("");
            }
            case "308": {
                Account a = accounts.get(sessions.get(q.get("Token")));
                if (a == null) return result(ERR_TOKEN, "not signed in");
                a.realName = q.get("Name");
                a.idCard = q.get("IdCard");
                return ok("");
            }
            case "310": {
                Account a = find(q.get("Account"));
                String sealed = unseal(q.get("signature"));
                if (a == null || sealed == null || a.password == null || !a.password.equals(decrypt(q.get("Pwd"), sealed)))
                    return result(ERR_NO_ACCOUNT, "wrong account or password");
                if (!takeCaptcha(q.get("Mobile"), q.get("Captcha"))) return result(ERR_CAPTCHA, "wrong captcha");
                a.mobile = q.get("Mobile");
                return ok("MOBILE=" + a.mobile);
            }
            case "311":
                return captchas.containsKey(q.get("Mobile")) && captchas.get(q.get("Mobile")).equals(q.get("Captcha"))
                        ? ok("") : result(ERR_CAPTCHA, "wrong captcha");
            default:
                return result(ERR_UNKNOWN, "unknown request " + code);
        }
    }

    private Account find(String nameOrMobile) {
        if (nameOrMobile == null) return null;
        Account a = accounts.get(nameOrMobile);
        if (a != null) return a;
        for (Account each : accounts.values()) {
            if (nameOrMobile.equals(each.mobile)) return each;
        }
        return null;
    }

    private boolean takeCaptcha(String mobile, String captcha) {
        String expected = mobile == null ? null : captchas.get(mobile);
        if (expected == null || !expected.equals(captcha)) return false;
        captchas.remove(mobile);
        return true;
    }

    private void sendSms(String mobile, String text) {
        sms.put(mobile, text);
        System.out.println("SignInServer: SMS to " + mobile + ": " + text);
    }

    private String newSession(Account a) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, a.name);
        return "SessionID=" + id + "^$^SndaID=" + a.sndaId + "^$^SESSIONKEY=" + UUID.randomUUID().toString().replace("-", "");
    }

    private String unseal(String hex) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(fromHex(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decrypt(String hex, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return new String(c.doFinal(fromHex(hex)), StandardCharsets.UTF_8);
    }

    private static byte[] fromHex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String ok(String msg) throws Exception {
        return new JSONObject().put("resultCode", 0).put("resultMsg", msg).toString();
    }

    private static String result(int code, String msg) {
        try {
            return new JSONObject().put("resultCode", code).put("resultMsg", msg).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
