package com.qqlxjuc.notifier;

/** Stand-in for the channel SDK's exit callback. */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
