/*
 * Serializable holder for an account's password, login and id, set once in the constructor and
 * only read afterwards.
 */
package me.belratro.account;

import java.io.Serializable;

/**
 * Login data of an account: password, login and id.
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String password;

    private String login;

    private String id;

    /**
     * Password comes first, then login and id; swapping the first two still compiles, since all
     * three are strings.
     */
    public AppInfo(String password, String login, String id) {
        this.password = password;
        this.login = login;
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public String getLogin() {
        return login;
    }

    public String getId() {
        return id;
    }
}
