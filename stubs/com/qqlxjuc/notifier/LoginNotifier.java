package com.qqlxjuc.notifier;

import com.qqlxjuc.entity.UserInfo;

/** Stand-in for the channel SDK's login callback. */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
