// Stand-in for the sign-in (passport) SDK: what the SDK's captcha dialogs ask of the service.
package com.selrovel.passport;

public class PassportAccess {
    public static String issueMotionToken() {
        return PassportServer.issueMotionToken();
    }

    public static int newSlideTarget() {
        return PassportServer.newSlideTarget();
    }

    public static int slideTolerance() {
        return PassportServer.SLIDE_TOLERANCE;
    }
}
