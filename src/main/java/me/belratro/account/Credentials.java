package me.belratro.account;

/**
 * The user's own login and password, with no id. The empty form stands for a login through the
 * VK SDK, where only the token counts.
 */
public class Credentials extends Account {

    private static final long serialVersionUID = 1L;

    public Credentials() {
        this(null, null);
    }

    public Credentials(String login, String password) {
        super(null, login, password);
    }
}
