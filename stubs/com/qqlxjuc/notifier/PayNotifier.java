package com.qqlxjuc.notifier;

/** Stand-in for the channel SDK's pay callback. */
public interface PayNotifier {
    void onSuccess(String cpOrderID, String msg, String extra);

    void onCancel(String msg);

    void onFailed(String cpOrderID, String msg, String extra);
}
