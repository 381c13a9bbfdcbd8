/*
 * Keeps the accounts as one JSON list under the key "accounts" in private preferences also named
 * "accounts". Each addUser reads the whole list, edits it in memory and writes all of it back.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.service.user.model.eUserRole;

import java.util.List;

/**
 * Accounts that have logged in on this device, newest first, for a quick login later.
 */
public class AccountStore {

    public static class Account {
        public String username;
        public String password;
        public String thirdId;
        public String nickname;
        public eUserRole role;
        public int adminRole;
    }

    private final SharedPreferences prefs;

    AccountStore(Context context) {
        prefs = context.getSharedPreferences("accounts", Context.MODE_PRIVATE);
    }

    /**
     * Parses the stored text anew on each call, so each caller gets its own list. With nothing
     * stored, the default "[]" gives an empty list.
     */
    public List<Account> getUsers() {
        List<Account> users = new Gson().fromJson(prefs.getString("accounts", "[]"), new TypeToken<List<Account>>() {
        }.getType());
        return users;
    }

    public void addUser(String username, String password, String thirdId, String nickname, eUserRole role, int adminRole) {
        List<Account> users = getUsers();
        // Drops any earlier entry with the same username, so a name appears once, e.g. logging in
        // again as an existing user moves that user to the front.
        users.removeIf(account -> account.username.equals(username));
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.thirdId = thirdId;
        account.nickname = nickname;
        account.role = role;
        account.adminRole = adminRole;
        // Index 0 keeps the newest login first.
        users.add(0, account);
        // apply writes in the background; a getUsers call right after already sees the new text.
        prefs.edit().putString("accounts", new Gson().toJson(users)).apply();
    }
}
