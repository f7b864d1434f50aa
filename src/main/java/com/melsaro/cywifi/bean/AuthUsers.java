/*
 * Serializable record of an owner's uid and name, plus a list of users, each with a uid, a name
 * and grantAt and expireAt strings.
 */
package com.melsaro.cywifi.bean;

import java.io.Serializable;
import java.util.List;

public class AuthUsers implements Serializable {
    public AuthUsersOwner owner;
    public List<AuthUsersAuthUsers> authUsers;

    public static class AuthUsersOwner implements Serializable {
        public String uid;
        public String name;
    }

    public static class AuthUsersAuthUsers implements Serializable {
        public String uid;
        public String name;
        public String grantAt;
        public String expireAt;
    }
}
