// Stand-in for the sign-in (passport) SDK: the account detail (phone and bound third parties).
package com.selrovel.passport.Entity;

import java.util.List;

public class AccountInfo {
    private String phone_number;
    private boolean password_reset_required;
    private List<ThirdPartiesBean> third_parties;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPassword_reset_required(boolean password_reset_required) {
        this.password_reset_required = password_reset_required;
    }

    public List<ThirdPartiesBean> getThird_parties() {
        return third_parties;
    }

    public void setThird_parties(List<ThirdPartiesBean> third_parties) {
        this.third_parties = third_parties;
    }

    public static class ThirdPartiesBean {
        private String name;
        private int auth_type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAuth_type() {
            return auth_type;
        }

        public void setAuth_type(int auth_type) {
            this.auth_type = auth_type;
        }
    }
}
