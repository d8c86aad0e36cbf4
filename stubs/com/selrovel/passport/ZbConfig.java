// Stand-in for the sign-in (passport) SDK: the client settings, and what the service sends back on
// initApp (cookie, signature key, the kind of captcha to ask before an SMS).
package com.selrovel.passport;

public class ZbConfig {
    private int envType;
    private boolean debug;
    private String appVersion;
    private int clientId;
    private String cookie;
    private String signatureKey;
    private String captchaType;

    ZbConfig(Builder builder) {
        envType = builder.envType;
        debug = builder.debug;
        appVersion = builder.appVersion;
        clientId = builder.clientId;
    }

    public String getCookie() {
        return cookie;
    }

    void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setSignatureKey(String signatureKey) {
        this.signatureKey = signatureKey;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public static class Builder {
        private int envType = 1;
        private boolean debug;
        private String appVersion;
        private int clientId;

        public Builder setEnvType(int envType) {
            this.envType = envType;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setClientId(int clientId) {
            this.clientId = clientId;
            return this;
        }
    }
}
