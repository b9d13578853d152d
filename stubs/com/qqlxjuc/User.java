package com.qqlxjuc;

import android.app.Activity;
import android.util.Log;

import com.qqlxjuc.entity.GameRoleInfo;
import com.qqlxjuc.entity.UserInfo;

import java.util.UUID;

/** Stand-in for the channel SDK's accounts: every login and logout succeeds. */
public class User {
    private static final User instance = new User();
    private int signIns;

    public static User getInstance() {
        return instance;
    }

    /** Signs in a new user of the stand-in, with its own uid and token. */
    public void login(Activity activity) {
        signIns++;
        UserInfo userInfo = new UserInfo("1000" + signIns, "player" + signIns, UUID.randomUUID().toString());
        Platform.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Platform.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.d("qqlxjuc", "setGameRoleInfo " + isCreateRole + " role: " + roleInfo);
    }
}
