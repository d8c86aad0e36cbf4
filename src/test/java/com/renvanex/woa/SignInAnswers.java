/*
 * Gathers the answers of every sign-in callback into one blocking queue, so a test can make an SDK
 * call and then read its result with next(), in the order the callbacks ran.
 */
package com.renvanex.woa;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Every sign-in listener in one: each answer is queued (a failure as "fail:code:message"). */
public class SignInAnswers implements OnLoginListener, OnRegisterListener, OnRegisterBySmsListener,
        OnGetSmsCaptchaListener, OnBindListener, OnCheckAccountExistListener,
        com.renvanex.passport.OnGetSmsCaptchaListener, com.renvanex.passport.OnBindListener,
        com.renvanex.passport.OnValidateSmsCaptchListener {
    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

    /**
     * Waits up to ten seconds for the oldest answer, then fails the test with "no answer" rather
     * than returning null.
     */
    public Object next() throws InterruptedException {
        Object answer = queue.poll(10, TimeUnit.SECONDS);
        if (answer == null) throw new AssertionError("no answer");
        return answer;
    }

    @Override public void onSuccess(TokenInfo tokenInfo) { queue.add(tokenInfo); }
    @Override public void onSuccess(String message) { queue.add(message); }
    @Override public void onSuccess(boolean exist) { queue.add(exist); }
    @Override public void onSuccess() { queue.add("ok"); }
    /**
     * A failure becomes one string, e.g. code 1003 and "not signed in" give "fail:1003:not signed
     * in".
     */
    @Override public void onFailure(int errorCode, String message) { queue.add("fail:" + errorCode + ":" + message); }
}
