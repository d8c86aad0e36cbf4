/*
 * Drives the SDK's sign-in calls against a local SignInServer that is started fresh for each test,
 * and reads every callback through one shared SignInAnswers queue. Each WoaSdk call is followed by
 * answers.next(), so results are checked one at a time, in call order. The tests cover password
 * register and login, binding a mobile, SMS captcha registration, the account check, and the
 * failure reported when the server is down.
 */
package com.renvanex.woa;

import android.app.Application;

import com.renvanex.woa.core.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WoaSdkTest {
    private SignInServer server;
    private Application app;
    private final SignInAnswers answers = new SignInAnswers();

    @Before
    public void setUp() throws Exception {
        server = new SignInServer();
        // Port 0 lets the server pick a free port, and its url is placed in AppConfig before
        // WoaSdk.init so that the SDK talks to this server.
        server.start(0);
        AppConfig.serverUrl = server.url();
        app = RuntimeEnvironment.getApplication();
        WoaSdk.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerThenLoginThenBindMobile() throws Exception {
        WoaSdk.register(app, "reader", "pw123", answers);
        TokenInfo registered = (TokenInfo) answers.next();
        assertNotNull(registered.getSessionId());

        WoaSdk.login(app, "reader", "wrong", answers);
        assertEquals("fail:-10242500:wrong account or password", answers.next());

        WoaSdk.login(app, "reader", "pw123", answers);
        TokenInfo token = (TokenInfo) answers.next();
        assertEquals(registered.getSndaId(), token.getSndaId());
        // A successful login also stores the token in the SDK, so getTokenInfo returns the same
        // token the listener got.
        assertEquals(token, WoaSdk.getTokenInfo());

        WoaSdk.bindMobile(app, token.getSessionId(), "13800000000", answers);
        assertEquals("13800000000", answers.next());
        WoaSdk.bindMobile(app, "no-session", "13800000000", answers);
        assertEquals("fail:1003:not signed in", answers.next());

        // Once bound, the mobile number signs in to the same account as the name "reader".
        WoaSdk.login(app, "13800000000", "pw123", answers);
        assertEquals(token.getSndaId(), ((TokenInfo) answers.next()).getSndaId());
        WoaSdk.register(app, "reader", "other", answers);
        assertEquals("fail:1002:account exists", answers.next());
    }

    @Test
    public void smsCaptchaRegistersTheMobileOnlyWithTheRightCode() throws Exception {
        WoaSdk.getSmsCaptcha(app, "13900000001", answers);
        assertEquals("sent to 13900000001", answers.next());
        // The right captcha is taken as the digits of the last text the server sent to that
        // number.
        String code = server.lastSms("13900000001").replaceAll("\\D", "");

        // Picks whichever of 000000 and 111111 differs from the real code, so this call always
        // takes the wrong-captcha path.
        WoaSdk.registerBySmsCaptcha(app, "13900000001", code.equals("000000") ? "111111" : "000000", answers);
        assertEquals("fail:1004:wrong captcha", answers.next());
        WoaSdk.registerBySmsCaptcha(app, "13900000001", code, answers);
        assertNotNull(((TokenInfo) answers.next()).getSessionId());

        WoaSdk.checkAccountExist(app, "13900000001", answers);
        assertTrue((Boolean) answers.next());
        WoaSdk.getSmsCaptcha(app, "12345", answers);
        assertEquals("fail:1001:bad mobile number", answers.next());
    }

    @Test
    public void anUnreachableServiceIsReportedToTheListener() throws Exception {
        server.stop();
        WoaSdk.getSmsCaptcha(app, "13900000001", answers);
        assertTrue(((String) answers.next()).startsWith("fail:701:"));
        // tearDown stops the server again after this test, so it is started once more here.
        server.start(0);
    }
}
