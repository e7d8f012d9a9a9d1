/*
 * Keeps the accounts that have logged in on this device as a JSON list in the "norlatro_accounts"
 * preferences. The list is read once when the store is constructed and changed only in memory. It
 * is written back only by close(). Each new AccountStore rereads the stored JSON, so changes held
 * by another instance that has not been closed are not visible.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;

import java.util.ArrayList;

/**
 * 本机登录过的账号, 最近登录的在前, 每个账号一条; close() 时写回.
 */
public class AccountStore {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;
    private final ArrayList<UserInfo> users;

    public AccountStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("norlatro_accounts", Context.MODE_PRIVATE);
        // The default "[]" gives an empty list when nothing is stored. Stored JSON of null makes
        // Gson return null, which the next line turns into an empty list.
        ArrayList<UserInfo> saved = GSON.fromJson(prefs.getString("accounts", "[]"), new TypeToken<ArrayList<UserInfo>>() {}.getType());
        users = saved != null ? saved : new ArrayList<UserInfo>();
    }

    public ArrayList<UserInfo> getUsers() {
        // Returns the live list, so changes made by the caller are saved on the next close().
        return users;
    }

    /** 最近登录的账号, 没有时为 null */
    public UserInfo getLastUser() {
        return users.isEmpty() ? null : users.get(0);
    }

    public void saveUser(UserInfo user) {
        // Removing any entry with the same account first keeps one entry per account, and the
        // newest login moves to index 0.
        remove(user.getAccount());
        users.add(0, user);
    }

    /** 令牌登录后保存新令牌, 保留该账号原来的密码 */
    public void saveTokenUser(UserInfo user) {
        UserInfo old = remove(user.getAccount());
        if (old != null) {
            user.setPassword(old.getPassword());
        }
        users.add(0, user);
    }

    /**
     * Stops at the first match. Entries with a null account are never matched, and a null argument
     * matches nothing.
     */
    private UserInfo remove(String account) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getAccount() != null && users.get(i).getAccount().equals(account)) {
                return users.remove(i);
            }
        }
        return null;
    }

    public void close() {
        // commit() writes synchronously, so the list is on disk when close() returns.
        prefs.edit().putString("accounts", GSON.toJson(users)).commit();
    }
}
