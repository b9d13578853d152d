/*
 * Checks how orders and role reports from the game script reach the channel SDK. It reads back the
 * line that billing or accounts log under the tag qqlxjuc, and the answer sent to JavaScript.
 */
package com.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qqlxjuc.Payment;
import com.qqlxjuc.Platform;

import org.junit.Before;
import org.junit.Test;

public class PayAndRoleTest extends AppTestBase {

    @Before
    public void startApp() {
        start();
    }

    @Test
    public void unpaidOrderReportsFailureToJs() {
        // The test expects money 650 to become amount=6, so the half is not rounded up. It also
        // expects extrasParams to repeat cpOrderId.
        QGPolySdk.doPay("{\"money\":650,\"cpOrderId\":\"A1\",\"goodName\":\"gems\",\"goodDesc\":\"60 gems\",\"goodId\":\"g1\",\"serverId\":\"s1\",\"roleId\":\"12\"}");
        assertTrue(js().contains("window._jsNativeQGCallbackSdk('onPay','{\"msg\":\"unpaid\",\"code\":-1}')"));
        assertTrue(sdkLog(), sdkLog().startsWith("pay order: {count=1, amount=6, cpOrderID=A1, goodsName=gems, goodsDesc=60 gems, goodsID=g1, extrasParams=A1} role: {serverID=s1"));
    }

    @Test
    public void paidOrderReportsSuccessAndCancelOnlyLogs() {
        Payment.setPaid(true);
        QGPolySdk.doPay("{\"money\":100,\"cpOrderId\":\"A2\"}");
        // An order that carries only money and cpOrderId still reaches billing and succeeds.
        assertTrue(js().contains("'onPay','{\"code\":0}'"));
        Platform.getInstance().getPayNotifier().onCancel("closed");
        // A cancelled payment's message must not reach JavaScript.
        assertFalse(js().contains("closed"));
    }

    @Test
    public void roleFieldsFallBackWhenMissingOrNotNumeric() {
        QGPolySdk.submitExtraData("{\"type\":\"2\",\"roleName\":\"\",\"roleId\":\"12a\",\"roleLevel\":\"x\",\"vip\":\"v\"}");
        // The fallbacks are: an empty roleName becomes 角色名, and a non-numeric roleId becomes 0. A
        // non-numeric roleLevel becomes 1, a missing power becomes 0, and a non-numeric vip
        // becomes 0.
        assertTrue(sdkLog(), sdkLog().contains("gameRoleName=角色名, gameRoleID=0, gameUserLevel=1, gameRolePower=0, vipLevel=0,"));
        QGPolySdk.submitExtraData("{\"type\":\"2\",\"roleName\":\"Ann\",\"roleId\":\"42\",\"roleLevel\":\"7\",\"vip\":\"3\",\"power\":\"9k\"}");
        // Numeric fields pass through unchanged. Power passes through even when it is not numeric,
        // as 9k shows.
        assertTrue(sdkLog(), sdkLog().contains("gameRoleName=Ann, gameRoleID=42, gameUserLevel=7, gameRolePower=9k, vipLevel=3,"));
    }

    @Test
    public void onlyTypeOneFlagsTheRoleReport() {
        // Only type "1" sets isCreateRole. Both "2" and an empty type give false.
        QGPolySdk.submitExtraData("{\"type\":\"1\"}");
        assertTrue(sdkLog().startsWith("setGameRoleInfo true "));
        QGPolySdk.submitExtraData("{\"type\":\"2\"}");
        assertTrue(sdkLog().startsWith("setGameRoleInfo false "));
        QGPolySdk.submitExtraData("{\"type\":\"\"}");
        assertTrue(sdkLog().startsWith("setGameRoleInfo false "));
    }
}
