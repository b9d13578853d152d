package com.qqlxjuc;

import android.app.Activity;
import android.util.Log;

import com.qqlxjuc.entity.GameRoleInfo;
import com.qqlxjuc.entity.OrderInfo;

/** Stand-in for the channel SDK's billing: an order stays unpaid unless a test has set it paid. */
public class Payment {
    private static final Payment instance = new Payment();
    private static boolean paid;

    public static Payment getInstance() {
        return instance;
    }

    /** For tests only: makes the following orders paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d("qqlxjuc", "pay order: " + orderInfo + " role: " + roleInfo);
        if (paid) {
            Platform.getInstance().getPayNotifier().onSuccess(orderInfo.getCpOrderID(), "paid", orderInfo.getExtrasParams());
        } else {
            Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", orderInfo.getExtrasParams());
        }
    }
}
