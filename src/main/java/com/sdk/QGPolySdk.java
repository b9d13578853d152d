/*
 * Connects the Cocos game's JavaScript layer to a platform SDK. JavaScript calls the static entry
 * points for login, logout, payment, role reporting and exit. Results go back through
 * callJsSdkScript, which evaluates window._jsNativeQGCallbackSdk on the game thread. Static state
 * holds the activity, the login flag and two init flags, and the singleton instance holds an init
 * counter. The onSdkInited callback reaches JavaScript only after two signals: the platform's init
 * success and an initSdk request that is tried once init(activity) has run.
 */
package com.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.qqlxjuc.Extend;
import com.qqlxjuc.Payment;
import com.qqlxjuc.Platform;
import com.qqlxjuc.Sdk;
import com.qqlxjuc.User;
import com.qqlxjuc.entity.GameRoleInfo;
import com.qqlxjuc.entity.OrderInfo;
import com.qqlxjuc.entity.UserInfo;
import com.qqlxjuc.notifier.ExitNotifier;
import com.qqlxjuc.notifier.InitNotifier;
import com.qqlxjuc.notifier.LoginNotifier;
import com.qqlxjuc.notifier.LogoutNotifier;
import com.qqlxjuc.notifier.PayNotifier;
import com.qqlxjuc.notifier.SwitchAccountNotifier;
import com.sdk.BuAdSdk.BuAdSdk;

/**
 * 调用Sdk举例
 */
public class QGPolySdk {

    /**
     * True until init(activity) runs. While true, initSdk only records its request in needTryInit,
     * and init makes the try later.
     */
    public static boolean needWaitInit = true;
    /**
     * Set by initSdk and cleared only after _tryInitSdk has counted its signal, so each request is
     * counted at most once.
     */
    public static boolean needTryInit = false;
    private static final String TAG = "QkGamePolySdkLog";
    /**
     * Activity captured by init. The static methods read it, so most of them need init to have run
     * first.
     */
    static AppActivity targetContext;
    private static QGPolySdk _instance;
    /**
     * Set true by onLoginSuccess and cleared nowhere in this class. It decides whether a logout
     * success logs in again or exits, and whether an account switch counts as a login or restarts
     * the game.
     */
    private static boolean isLogin;
    /**
     * Counts init signals since the last init call; onSdkInited reports to JavaScript only when
     * the count reaches 2.
     */
    private int sdkInitState = 0;

    public static void apkFinish() {
        // 应用退出方法
        final AppActivity context = targetContext;
        // When the platform shows its own exit dialog, exit is handed over at once; otherwise a
        // local dialog asks first, and cancel just dismisses it.
        if (Platform.getInstance().isShowExitDialog()) {// 判断渠道的退出方式
            Sdk.getInstance().exit(context);
        } else {
            new AlertDialog.Builder(context).setTitle("退出")
                    .setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Sdk.getInstance().exit(context);
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    public static void ShowAd() {
        BuAdSdk.getInstance();
        BuAdSdk.ShowAd();
    }

    private void _tryInitSdk() {
        // Does nothing unless initSdk has asked for an init; the flag is cleared only after the
        // signal has been counted.
        if (!needTryInit)
            return;

        onSdkInited();
        needTryInit = false;
    }

    /**
     * 调用登陆
     */
    public static void doLogin() {
        // Posted to the main looper, so this returns before login starts, and the lambda reads
        // targetContext only when the task runs.
        runInMainHandler(() -> User.getInstance().login(targetContext));
    }

    /**
     * 调用注销
     */
    public static void doLogout() {
        // Copied into a local, so the posted task uses the activity held at call time, unlike
        // doLogin, which reads the field when the task runs.
        final AppActivity targetContext = QGPolySdk.targetContext;
        runInMainHandler(() -> User.getInstance().logout(targetContext));
    }

    /**
     * 调用支付
     *
     * @param payInfoJson 调用支付
     */
    public static void doPay(String payInfoJson) {
        JSONObject payInfo = JSON.parseObject(payInfoJson);
        OrderInfo orderInfo = new OrderInfo();
        GameRoleInfo gameRoleInfo = getRoleInfoByJson(payInfo);
        // money arrives in hundredths and integer division drops the remainder: 650 becomes 6, and
        // any value below 100, or a missing key read as 0, gives 0.
        int amount = payInfo.getIntValue("money") / 100;

        orderInfo.setCount(1);
        orderInfo.setAmount(amount);
        orderInfo.setCpOrderID(payInfo.getString("cpOrderId"));
        orderInfo.setGoodsName(payInfo.getString("goodName"));
        orderInfo.setGoodsDesc(payInfo.getString("goodDesc"));
        orderInfo.setGoodsID(payInfo.getString("goodId"));
        // cpOrderId is sent twice, as the order ID and as the extras parameter.
        orderInfo.setExtrasParams(payInfo.getString("cpOrderId"));

        Log.d(TAG, "发起支付：" + payInfo.toJSONString());
        // Runs on the calling thread, unlike login and logout; the outcome arrives through the
        // PayNotifier set in initPaySys.
        Payment.getInstance().pay(targetContext, orderInfo, gameRoleInfo);
        Log.d(TAG, "发起支付：完成");
    }

    public static void forceUpdate() {
    }

    /**
     * Created on the first call and reused afterwards, so the init counter lives in this single
     * instance.
     */
    public static QGPolySdk getInstance() {
        if (_instance == null) {
            _instance = new QGPolySdk();
        }
        return _instance;
    }

    /**
     * 将一个Json信息转换为角色信息对象
     * @param gameData Json角色信息
     * @return 角色信息对象
     */
    private static GameRoleInfo getRoleInfoByJson(JSONObject gameData) {
        // serverId and serverName pass through unchecked, while the other required fields fall
        // back to placeholders.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(gameData.getString("serverId"));//必传数据
        gameRoleInfo.setServerName(gameData.getString("serverName"));

        String roleName = gameData.getString("roleName");
        // A missing or empty name becomes the placeholder name.
        if (roleName == null || roleName.isEmpty())
            roleName = "角色名";
        gameRoleInfo.setGameRoleName(roleName);//必传数据

        String roleId = gameData.getString("roleId");
        // roleId, roleLevel and vip must be all digits, so "12a", "-3" or "" become "0", "1" and
        // "0" respectively; power falls back only when it is absent.
        if (roleId == null || !roleId.matches("\\d+"))
            roleId = "0";
        gameRoleInfo.setGameRoleID(roleId); //必传数据

        String roleLevel = gameData.getString("roleLevel");
        if (roleLevel == null || !roleLevel.matches("\\d+"))
            roleLevel = "1";
        gameRoleInfo.setGameUserLevel(roleLevel);//必传数据

        String power = gameData.getString("power");
        if (power == null)
            power = "0";
        gameRoleInfo.setGameRolePower(power);//必传数据

        String vipLevel = gameData.getString("vip");
        if (vipLevel == null || !vipLevel.matches("\\d+"))
            vipLevel = "0";
        gameRoleInfo.setVipLevel(vipLevel);//必传数据

        // 以下是可选信息，未收集到真实数据时，也可自造适合的假数据上传
        gameRoleInfo.setGameBalance("");
        gameRoleInfo.setPartyName("");
        gameRoleInfo.setRoleCreateTime("1473141432");
        gameRoleInfo.setPartyId("1100");
        gameRoleInfo.setGameRoleGender("男");
        gameRoleInfo.setPartyRoleId("11");
        gameRoleInfo.setPartyRoleName("帮主");
        gameRoleInfo.setProfessionId("38");
        gameRoleInfo.setProfession("法师");
        gameRoleInfo.setFriendlist("无");

        return gameRoleInfo;
    }

    public static int getVersionCode() {
        // Needs init to have run, because a null targetContext throws here.
        Context ctx = targetContext.getApplicationContext();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // Stays 0 if the package manager cannot find this package.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static String getVersionName() {
        Context ctx = targetContext.getApplicationContext();
        // 获取packagemanager的实例
        String versionName = "";
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The concatenation always returns a String; a null versionName becomes the text "null".
        return "" + versionName;
    }

    /**
     * Called only from the init success notifier, so these handlers are registered once the
     * platform reports init success.
     */
    private static void initAccoutSys() {
        final AppActivity mActivity = targetContext;
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onCancel() {
                Log.d(TAG, "Login onCancel");
                // A login cancel and a login failure both tell JavaScript to reset its login
                // state, with an empty payload.
                resetLoginState();
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d(TAG, "Login onFailed" + code);
                resetLoginState();
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                QGPolySdk.onLoginSuccess(userInfo);
                Log.d(TAG, "Login onSuccess");
            }
        });

        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onFailed(String code, String msg) {
                Toast.makeText(mActivity, "注销失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(mActivity, "注销成功", Toast.LENGTH_SHORT).show();
                // Before any login, a logout success starts a new login; after a login, the
                // process exits.
                if (!isLogin) {
                    doLogin();
                } else {
                    System.exit(0);
                }
            }
        });

        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onCancel() {
                Log.d(TAG, "SwitchAccount onCancel");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d(TAG, "SwitchAccount onFailed" + code);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // 未登录时按登录处理，已登录则重启游戏
                if (!isLogin) {
                    onLoginSuccess(userInfo);
                } else {
                    // After a login, an account switch relaunches the app instead of reporting a
                    // second login.
                    restartGame();
                }

                Log.d(TAG, "SwitchAccount onSuccess");
            }
        });
    }

    private static void initPaySys() {
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onCancel(String msg) {
                // A cancel is only logged, so JavaScript gets no onPay call for it.
                Log.d(TAG, "QGManager.pay onCancel" + msg);
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String extra) {
                Log.d(TAG, "QGManager.pay onFailed,cpOrderID: " + cpOrderID + ",message:" + msg);

                JSONObject jsonObject = new JSONObject();
                // JavaScript tells the outcomes apart by code: -1 with the platform message on
                // failure, 0 on success.
                jsonObject.put("code", -1);
                jsonObject.put("msg", msg);
                getInstance().callJsSdkScript("onPay", jsonObject);
            }

            @Override
            public void onSuccess(String cpOrderID, String msg, String extra) {
                Log.d(TAG, "QGManager.pay onSuccess" + extra);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                getInstance().callJsSdkScript("onPay", jsonObject);
            }
        });
    }

    public static void initSdk() {
        // The request is always recorded. It is acted on now only if init has already run;
        // otherwise init makes the try.
        needTryInit = true;
        if (!needWaitInit)
            getInstance()._tryInitSdk();
    }

    public static boolean isApkInDebug() {
        try {
            // Any exception, such as a null activity before init, gives false.
            ApplicationInfo info = targetContext.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    private static void onLoginSuccess(UserInfo userInfo) {
        String uid = userInfo.getUID();
        String name = userInfo.getUserName();
        String token = userInfo.getToken();

        JSONObject objectContent = new JSONObject();
        objectContent.put("uid", uid);
        objectContent.put("userName", name);
        objectContent.put("token", token);
        // openId carries the parent channel type rather than a user ID, and channelLoginType
        // carries the channel type.
        objectContent.put("openId", Extend.getInstance().getParentChannelType());
        objectContent.put("channelLoginType", Extend.getInstance().getChannelType());


        Log.d(TAG, "onLoginSuccess login info uid=" + uid);
        // JavaScript receives the login result under the getOpenId callback name.
        QGPolySdk.getInstance().callJsSdkScript("getOpenId", objectContent);
        //修改登陆状态
        isLogin = true;
    }

    private void onSdkInited() {
        // Two signals are needed, the InitNotifier success and a _tryInitSdk run, in either order:
        // the first call leaves the count at 1 and returns, and the second reaches 2 and reports.
        sdkInitState++;

        if (sdkInitState < 2)
            return;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("versionName", getVersionName());
        jsonObject.put("versionCode", getVersionCode());
        QGPolySdk.getInstance().callJsSdkScript("onSdkInited", jsonObject);
    }

    private static void resetLoginState() {
        JSONObject jsonObject = new JSONObject();
        QGPolySdk.getInstance().callJsSdkScript("resetLoginState", jsonObject);
    }

    private static void restartGame() {
        Context context = QGPolySdk.targetContext;
        // With no activity or no launch intent, nothing happens and the process keeps running.
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QGPolySdk.targetContext.getPackageName());
        if (intent != null) {
            // The flags start the launch activity in a fresh task with the old task cleared, and
            // then the current process is killed, so the game starts over.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            QGPolySdk.targetContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private static void runInMainHandler(Runnable command) {
        // Each call makes a new Handler and posts to the main thread, so the command runs later
        // rather than inline.
        new Handler(Looper.getMainLooper()).post(command);
    }

    public static void submitExtraData(String gameInfoJson) {
        final AppActivity targetContext = QGPolySdk.targetContext;
        JSONObject gameInfo = JSON.parseObject(gameInfoJson);
        GameRoleInfo gameRoleInfo = getRoleInfoByJson(gameInfo);

        Log.d(TAG, "数据上报：：" + gameInfo.toJSONString());

        // type must be present: a null type throws on isEmpty, and non-numeric text throws in
        // parseInt. "1" passes true to setGameRoleInfo; any other number, or an empty string,
        // passes false.
        String type = gameInfo.getString("type");
        boolean condition = false;
        if (!type.isEmpty()) {
            switch (Integer.parseInt(type)) {
                case 1:
                    condition = true;
                    break;
                default:
                    condition = false;
            }
        }

        final boolean finalCondition = condition;
        // The role info and the flag are final copies, so the posted task sees the values computed
        // here.
        runInMainHandler(() -> User.getInstance().setGameRoleInfo(targetContext, gameRoleInfo, finalCondition));
    }

    public void callJsSdkScript(final String funcName, final JSONObject jsonObject) {
        // The formatting and the eval are handed together to the Cocos game thread.
        CocosHelper.runOnGameThread(() -> {
            // 转义后放入JS单引号字符串，避免数据被当作脚本执行
            String payload = String.valueOf(jsonObject).replace("\\", "\\\\").replace("'", "\\'");
            // The payload had its backslashes doubled before its quotes were escaped. Reversing
            // that order would double the backslash just added before each quote: a'b must become
            // a\'b, not a\\'b.
            String jsString = String.format("window._jsNativeQGCallbackSdk('%s','%s')", funcName, payload);
            Log.d("-----------------------", "Start Java2Js" + funcName);
            CocosJavascriptJavaBridge.evalString(jsString);
            Log.d("----------------------", "End Java2Js");
        });
    }

    public void init(final AppActivity ac) {
        // Resets the init count, so only signals after this call count toward the two needed; a
        // success counted before init is dropped.
        sdkInitState = 0;

        targetContext = ac;
        Log.d(TAG, "JavaInit");
        // Clearing needWaitInit lets later initSdk calls try at once, and _tryInitSdk then picks
        // up any request made before this call.
        needWaitInit = false;
        _tryInitSdk();
    }

    /**
     * Registers the init and exit notifiers. Init success then registers the account and pay
     * notifiers and counts as one of the two init signals.
     */
    public void initQkNotifiers() {
        // 初始化业务逻辑
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onFailed(String code, String msg) {
                Log.d(TAG, "init onFailed" + code);
            }

            @Override
            public void onSuccess() {
                QGPolySdk.initAccoutSys();
                QGPolySdk.initPaySys();
                onSdkInited();
            }
        });

        // 退出游戏逻辑
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onFailed(String code, String msg) {
                Log.d(TAG, "Exit onFailed" + code);
            }

            @Override
            public void onSuccess() {
                // An exit success ends the process directly.
                System.exit(0);
            }
        });
    }

    public void playAdFail() {
        // 广告播放失败
        JSONObject jsonObject = new JSONObject();

        // Ad results reach JavaScript as videoFailCb or videoFinishCb, each with an empty payload.
        QGPolySdk.getInstance().callJsSdkScript("videoFailCb", jsonObject);
    }

    public void playAdFinish() {
        // 广告播放成功
        JSONObject jsonObject = new JSONObject();

        QGPolySdk.getInstance().callJsSdkScript("videoFinishCb", jsonObject);
    }


}
