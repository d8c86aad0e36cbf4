package com.renvanex.passport;

import android.app.Application;

import com.renvanex.woa.SignInAnswers;
import com.renvanex.woa.WoaSdk;
import com.renvanex.woa.core.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SignInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PassportInstanceTest {
    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        server = new SignInServer();
        server.start(0);
        AppConfig.serverUrl = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsCaptchaThenBindMobileToAnAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInAnswers answers = new SignInAnswers();
        WoaSdk.init(app);
        WoaSdk.register(app, "writer", "secret", answers);
        answers.next();

        PassportInstance passport = new PassportInstance(PassportApi.class);
        passport.init(app);
        passport.getSmsCaptcha(app, answers, "13700000002", true);
        assertEquals("sent to 13700000002", answers.next());
        String code = server.lastSms("13700000002").replaceAll("\\D", "");
        passport.validateSmsCaptch(app, answers, "13700000002", code);
        assertEquals("ok", answers.next());

        passport.bindMobile(app, answers, "writer", "bad", "13700000002", code);
        assertEquals("fail:1006:wrong account or password", answers.next());
        passport.bindMobile(app, answers, "writer", "secret", "13700000002", code);
        assertEquals("writer", answers.next());
        passport.bindMobile(app, answers, "writer", "secret", "13700000002", code);
        assertEquals("fail:1004:wrong captcha", answers.next());
    }
}
