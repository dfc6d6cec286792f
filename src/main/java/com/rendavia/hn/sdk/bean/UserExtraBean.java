/*
 * Plain mutable bean carrying one role report from the game; no setter validates its input.
 */
package com.rendavia.hn.sdk.bean;

/**
 * Role data the game reports. Data types: 1 select server, 2 create role, 3 enter game, 4 level
 * up, 5 exit game.
 */
public class UserExtraBean {
    /**
     * Any int is accepted, and an unset value reads as 0, outside the listed types.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * A String here, while CHPayParamsBean keeps roleLevel as an int.
     */
    private String roleLevel;
    /**
     * An int here, while CHPayParamsBean keeps serverId as a String, so moving values between them
     * needs converting.
     */
    private int serverID;
    private String serverName;
    /**
     * Kept as a String, so no numeric format is enforced.
     */
    private String moneyNum;
    private String roleVIP;
    private String mroleCTime;
    private String gameName;
    private String roleGameName;
    private String others;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    public String getMroleCTime() {
        return mroleCTime;
    }

    public void setMroleCTime(String mroleCTime) {
        this.mroleCTime = mroleCTime;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
