// Stand-in for the sign-in (passport) SDK: each call asks the in-memory PassportServer and answers
// its listener on the main thread, as the SDK answers after its network call.
package com.selrovel.passport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.selrovel.passport.Entity.AccountInfo;
import com.selrovel.passport.Entity.AuthInfo;
import com.selrovel.passport.Entity.CheckPhoneInfo;
import com.selrovel.passport.Entity.ClientInfo;
import com.selrovel.passport.Entity.UidInfo;
import com.selrovel.passport.captcha.BlockPuzzleDialog;
import com.selrovel.passport.captcha.WordCaptchaDialog;
import com.selrovel.passport.captcha.listener.OnMotionResultSuccessListener;
import com.selrovel.passport.listener.ZbAuthListener;
import com.selrovel.passport.listener.ZbCheckPhoneListener;
import com.selrovel.passport.listener.ZbCheckThirdListener;
import com.selrovel.passport.listener.ZbGetAccountInfoListener;
import com.selrovel.passport.listener.ZbGetUidListener;
import com.selrovel.passport.listener.ZbGraphicListener;
import com.selrovel.passport.listener.ZbInitListener;
import com.selrovel.passport.listener.ZbResultListener;

import java.io.ByteArrayOutputStream;

public class ZbPassport {
    private static ZbConfig config;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private interface Call<T> {
        T run() throws PassportServer.Failure;
    }

    private interface Answer<T> {
        void success(T result);

        void failure(int code, String message);
    }

    private static <T> void post(final Call<T> call, final Answer<T> answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = call.run();
                } catch (PassportServer.Failure failure) {
                    answer.failure(failure.code, failure.getMessage());
                    return;
                }
                answer.success(result);
            }
        });
    }

    private static Answer<Object> result(final ZbResultListener listener) {
        return new Answer<Object>() {
            public void success(Object result) {
                listener.onSuccess();
            }

            public void failure(int code, String message) {
                listener.onFailure(code, message);
            }
        };
    }

    private static Answer<String> auth(final ZbAuthListener listener) {
        return new Answer<String>() {
            public void success(String code) {
                listener.onSuccess(new AuthInfo(code));
            }

            public void failure(int code, String message) {
                listener.onFailure(code, message);
            }
        };
    }

    public static void init(Context context, ZbConfig.Builder builder) {
        config = new ZbConfig(builder);
    }

    public static ZbConfig getZbConfig() {
        if (config == null) {
            config = new ZbConfig(new ZbConfig.Builder());
        }
        return config;
    }

    /** Starts a client session: the cookie, the signature key and the captcha kind to use. */
    public static void initApp(final ZbInitListener listener) {
        post(new Call<ClientInfo>() {
            public ClientInfo run() {
                getZbConfig().setCookie("zb-cookie-" + System.currentTimeMillis());
                getZbConfig().setCaptchaType(PassportServer.captchaType());
                return new ClientInfo("zb-signature-key");
            }
        }, new Answer<ClientInfo>() {
            public void success(ClientInfo info) {
                listener.onSuccess(info);
            }

            public void failure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    public static void checkPhoneNumber(final String phone, final ZbCheckPhoneListener listener) {
        post(new Call<Boolean>() {
            public Boolean run() {
                return PassportServer.exists(phone);
            }
        }, new Answer<Boolean>() {
            public void success(Boolean exist) {
                listener.onSuccess(new CheckPhoneInfo(exist));
            }

            public void failure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    public static void sendCaptcha(final String phone, final String graphicCode, ZbResultListener listener) {
        post(new Call<Object>() {
            public Object run() throws PassportServer.Failure {
                PassportServer.sendSms(phone, graphicCode);
                return null;
            }
        }, result(listener));
    }

    public static void sendCaptchaByMotion(final String phone, final String token, ZbResultListener listener) {
        post(new Call<Object>() {
            public Object run() throws PassportServer.Failure {
                PassportServer.sendSmsByMotion(phone, token);
                return null;
            }
        }, result(listener));
    }

    /** A new graphic code drawn as a PNG. */
    public static void getGraphics(final ZbGraphicListener listener) {
        post(new Call<byte[]>() {
            public byte[] run() {
                String code = PassportServer.newGraphicCode();
                Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.parseColor("#E8EEF7"));
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor("#1F3A6B"));
                paint.setTextSize(40);
                canvas.drawText(code, 20, 45, paint);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return out.toByteArray();
            }
        }, new Answer<byte[]>() {
            public void success(byte[] data) {
                listener.onSuccess(data);
            }

            public void failure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    public static void showBlockCaptchaDialog(Activity activity, OnMotionResultSuccessListener listener) {
        new BlockPuzzleDialog(activity, listener).show();
    }

    public static void showWordCaptchaDialog(Activity activity, OnMotionResultSuccessListener listener) {
        new WordCaptchaDialog(activity, listener).show();
    }

    public static void loginCaptcha(final String phone, final String captcha, ZbAuthListener listener) {
        post(new Call<String>() {
            public String run() throws PassportServer.Failure {
                return PassportServer.loginBySms(phone, captcha);
            }
        }, auth(listener));
    }

    public static void loginCustom(final String phone, final String password, final String graphicCode, ZbAuthListener listener) {
        post(new Call<String>() {
            public String run() throws PassportServer.Failure {
                return PassportServer.loginByPassword(phone, password, graphicCode);
            }
        }, auth(listener));
    }

    public static void checkCaptcha(final String phone, final String captcha, ZbResultListener listener) {
        post(new Call<Object>() {
            public Object run() throws PassportServer.Failure {
                PassportServer.checkCaptcha(phone, captcha);
                return null;
            }
        }, result(listener));
    }

    public static void resetPassword(final String phone, final String captcha, final String password, ZbResultListener listener) {
        post(new Call<Object>() {
            public Object run() throws PassportServer.Failure {
                PassportServer.resetPassword(phone, captcha, password);
                return null;
            }
        }, result(listener));
    }

    public static void checkThird(final String type, final String uid, String accessToken, final ZbCheckThirdListener listener) {
        post(new Call<Boolean>() {
            public Boolean run() {
                return PassportServer.thirdExists(Integer.parseInt(type), uid);
            }
        }, new Answer<Boolean>() {
            public void success(Boolean exist) {
                listener.onSuccess(new CheckPhoneInfo(exist));
            }

            public void failure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    public static void loginThird(final String uid, final int type, String accessToken, ZbAuthListener listener) {
        post(new Call<String>() {
            public String run() throws PassportServer.Failure {
                return PassportServer.loginByThird(uid, type);
            }
        }, auth(listener));
    }

    /** DingTalk's user id for its access token. */
    public static void getDingdingUid(final String accessToken, final ZbGetUidListener listener) {
        post(new Call<String>() {
            public String run() throws PassportServer.Failure {
                if (accessToken == null || accessToken.isEmpty()) {
                    throw new PassportServer.Failure(100010, "授权已失效");
                }
                return "dingding-" + Integer.toHexString(accessToken.hashCode());
            }
        }, new Answer<String>() {
            public void success(String uid) {
                listener.onSuccess(new UidInfo(uid));
            }

            public void failure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    public static void registerThirdBindPhone(final String phone, final String captcha, final String uid, final int type, String accessToken, final ZbAuthListener listener) {
        post(new Call<String>() {
            public String run() throws PassportServer.Failure {
                PassportServer.registerThirdWithPhone(phone, captcha, uid, type);
                return PassportServer.loginByThird(uid, type);
            }
        }, auth(listener));
    }

    public static void changePhoneNum(final String phone, final String captcha, final String accessToken, ZbResultListener listener) {
        post(new Call<Object>() {
            public Object run() throws PassportServer.Failure {
                PassportServer.changePhone(phone, captcha, accessToken);
                return null;
            }
        }, result(listener));
    }

    public static void getAccountDetail(final String accessToken, final ZbGetAccountInfoListener listener) {
        post(new Call<AccountInfo>() {
            public AccountInfo run() throws PassportServer.Failure {
                return PassportServer.accountInfo(accessToken);
            }
        }, new Answer<AccountInfo>() {
            public void success(AccountInfo info) {
                listener.onSuccess(info);
            }

            public void failure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    public static void unBindThirdParty(final int type, final String accessToken, ZbResultListener listener) {
        post(new Call<Object>() {
            public Object run() throws PassportServer.Failure {
                PassportServer.unbindThird(type, accessToken);
                return null;
            }
        }, result(listener));
    }
}
