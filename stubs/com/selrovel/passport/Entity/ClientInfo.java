// Stand-in for the sign-in (passport) SDK: what the service tells a client on start.
package com.selrovel.passport.Entity;

public class ClientInfo {
    private String signature_key;

    public ClientInfo(String signature_key) {
        this.signature_key = signature_key;
    }

    public String getSignature_key() {
        return signature_key;
    }
}
