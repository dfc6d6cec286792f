/*
 * Wires a game screen to the framework. onCreate registers a listener whose callbacks only print
 * what they receive, then calls init and onCreate on HNMGSDK's singleton, and every lifecycle
 * override forwards its event to that singleton. Login, role reports and exit delegate to
 * HNMGUser. pay builds one fixed order and runs PayOrderTask, whose IOnPay callback prints the
 * order id and hands the order to HNMGXWSDK. openAccountLogin starts the account library with the
 * framework's app id and channel, then shows its login dialog.
 */
package com.rendavia.hn.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.bean.UserBean;
import com.ch.sys.sdk.dialog.MainDialog;
import com.ch.sys.sdk.listener.LoginListener;
import com.cysalio.fuses.sdk.HNMGXWSDK;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.inter.IHNMGSDKListener;
import com.rendavia.hn.sdk.inter.IOnPay;
import com.rendavia.hn.sdk.plugin.HNMGUser;
import com.rendavia.hn.sdk.task.PayOrderTask;

/**
 * Example: the game's part, and no more. The game's Activity sets the framework's listener, calls
 * HNMGSDK's init and lifecycle, and uses HNMGUser, PayOrderTask (whose IOnPay hands the order to
 * the channel) and the account library.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before init and onCreate, so any result those calls or later ones
        // report already has a receiver.
        HNMGSDK.getInstance().setSDKListener(new IHNMGSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("game: onResult " + code + " " + msg);
            }

            @Override
            public void onLoginResult(String data) {
                System.out.println("game: onLoginResult " + data);
            }

            @Override
            public void onSwitchAccount() {
                System.out.println("game: onSwitchAccount");
            }

            @Override
            public void onAffirmQuit() {
                System.out.println("game: onAffirmQuit");
            }

            @Override
            public void onCancelQuit() {
                System.out.println("game: onCancelQuit");
            }
        });
        HNMGSDK.getInstance().init(this);
        HNMGSDK.getInstance().onCreate();
    }

    public void login() {
        HNMGUser.getInstance().login();
    }

    /** dataType 1–5 as HNMGUser reads it: 3 enters the game, 4 levels up, 5 leaves. */
    public void submitRole(int dataType) {
        // Every field except dataType is a fixed sample value. The role id, role name and server
        // match those pay sends, so both calls describe the same role.
        UserExtraBean data = new UserExtraBean();
        data.setDataType(dataType);
        data.setRoleID("10001");
        data.setRoleName("Hero");
        data.setRoleLevel("12");
        data.setServerID(1);
        data.setServerName("S1");
        data.setMoneyNum("100");
        data.setRoleVIP("1");
        data.setMroleCTime("1700000000");
        data.setGameName("Example");
        HNMGUser.getInstance().submitExtraData(data);
    }

    public void pay(int price) {
        // The price comes from the caller (GameStart passes 6); the product, server and role
        // fields are fixed.
        CHPayParamsBean params = new CHPayParamsBean();
        params.setPrice(price);
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setProductDesc("60 gems");
        params.setServerId("1");
        params.setServerName("S1");
        params.setRoleId("10001");
        params.setRoleName("Hero");
        params.setRoleLevel(12);
        params.setExtension("example-ext");
        // The task runs with these params and passes a CHPayParamsBean to onPay; the example
        // prints that bean's order id and gives the bean to HNMGXWSDK to pay.
        PayOrderTask task = new PayOrderTask();
        task.setOnPays(new IOnPay() {
            @Override
            public void onPay(CHPayParamsBean order) {
                System.out.println("game: order " + order.getOrderID());
                HNMGXWSDK.getInstance().pay(order);
            }
        });
        // execute only starts the task, so pay returns before onPay runs; a caller must let the
        // main looper run before the order reaches HNMGXWSDK.
        task.execute(params);
    }

    public void exit() {
        HNMGUser.getInstance().exit();
    }

    /** The account library's caller: its one start, then its login dialog. */
    public MainDialog openAccountLogin() {
        // ChSDK.init stores this Activity and the ids, then posts the configuration request
        // asynchronously. The dialog below is therefore shown before that answer may have been
        // cached.
        ChSDK.init(this, HNMGSDK.getInstance().getAppID(), HNMGSDK.getInstance().getCurrChannel());
        MainDialog dialog = new MainDialog(this, new LoginListener() {
            @Override
            public void onSuccess(UserBean bean) {
                System.out.println("game: account login " + bean.getUserName());
            }
        });
        // The dialog is returned so the caller can check or dismiss it.
        dialog.show(true);
        return dialog;
    }

    /**
     * Each lifecycle override below runs the Activity's own handling first, then forwards the same
     * event with the same arguments to HNMGSDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HNMGSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HNMGSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HNMGSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNMGSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNMGSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HNMGSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNMGSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNMGSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNMGSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HNMGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the Activity's default back handling, which finishes it, happens
        // before HNMGSDK hears of the press.
        super.onBackPressed();
        HNMGSDK.getInstance().onBackPressed();
    }
}
