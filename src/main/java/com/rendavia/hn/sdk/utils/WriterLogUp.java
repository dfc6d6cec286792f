/*
 * Builds a text trail of SDK events in one static buffer and uploads it. recordData appends a
 * label for a known event code, followed by the current time. restartSBuilder replaces the buffer
 * with a new one that starts with the device IMEI. uploadLog sends the buffer, plus a
 * caller-supplied string, through ReQueenApi.
 */
package com.rendavia.hn.sdk.utils;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.verify.ReQueenApi;

/**
 * 日志转化
 */
public class WriterLogUp {

    public static final int INIT = 0x0CCF;      //显示初始化界面
    public static final int RES = 0xCCF2;          //结果页
    public static final int ENTER = 0xCCF3;    //进入游戏
    public static final int EXIT = 0xCCF4;            //游戏退出
    public static final int EXIT_STOP = 0xCCF5;    //游戏退出失败
    public static final int PAY = 0xCCF6;            //充值界面
    public static final int OTHER = 0xCCF7;    //其他
    public static final int LOGIN = 0x0CC1;  //登录
    /**
     * Created on first use in getInstance, without locking.
     */
    private static WriterLogUp instance;
    /**
     * Shared by all callers; it starts empty, so the IMEI line is absent until restartSBuilder
     * runs.
     */
    private static StringBuilder _sBuilder = new StringBuilder();

    public static WriterLogUp getInstance() {
        if (instance == null) {
            instance = new WriterLogUp();
        }
        return instance;
    }

    /**
     * Passes an empty extra, so a PAY entry reads "PAY++" before its time.
     */
    public boolean recordData(int data) {
        return recordData(data, "");
    }

    /**
     * A code that matches no case appends no label, but the timestamp is still added. The method
     * returns false in every case. Example: recordData(PAY, "x") appends "PAY+x+", then the time
     * and "\n\t".
     */
    public boolean recordData(int data, String other) {
        switch (data) {
            case LOGIN:
                _sBuilder.append("LOGIN+");
                break;
            case INIT:
                _sBuilder.append("INIT+");
                break;
            case RES:
                _sBuilder.append("RES+");
                break;
            case ENTER:
                _sBuilder.append("ENTER+");
                break;
            case EXIT:
                _sBuilder.append("EXIT+");
                break;
            case EXIT_STOP:
                _sBuilder.append("EXIT STOP+");
                break;
            case PAY:
                _sBuilder.append("PAY+" + other + "+");
                break;
            case OTHER:
                _sBuilder.append("OTHER+");
                break;
        }
        _sBuilder.append(TimeCalcUtils.getInstance().getNowTime() + "\n\t");
        return false;
    }

    /**
     * Drops every earlier entry; the return value is always false.
     */
    public static boolean restartSBuilder() {
        _sBuilder = new StringBuilder();
        _sBuilder.append(PhoneInfoUtil.getIMEI(HNMGSDK.getInstance().getActivity()));
        _sBuilder.append("\n\t");
        return false;
    }

    /**
     * ex is appended right after the buffer contents, with no separator added.
     */
    public void uploadLog(String ex) {
        LogUtils.getInstance().d("is on:" + _sBuilder.toString());
        // The buffer is not cleared after upload, so a later upload resends earlier entries unless
        // restartSBuilder runs in between.
        ReQueenApi.writeLogRequest("Game transformation:\t\n" + _sBuilder.toString() + ex);
    }
}
