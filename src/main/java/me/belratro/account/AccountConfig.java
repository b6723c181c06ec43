package me.belratro.account;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts and app ids loaded from the app server.
 */
public class AccountConfig {

    private List<Account> accounts;

    private ArrayList<Integer> appIds;

    public AccountConfig(List<Account> accounts, ArrayList<Integer> appIds) {
        this.accounts = accounts;
        this.appIds = appIds;
    }
}
