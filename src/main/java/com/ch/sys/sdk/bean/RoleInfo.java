/*
 * Holds one role's name, level, server and money. All four values are fixed by the constructor and
 * only read afterwards.
 */
package com.ch.sys.sdk.bean;

/**
 * The player's role that UploadPlayInfoTask reports.
 */
public class RoleInfo {
    private String roleName;
    private int roleLevel;
    private String roleServer;
    private int roleMoney;

    public RoleInfo(String roleName, int roleLevel, String roleServer, int roleMoney) {
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleServer = roleServer;
        this.roleMoney = roleMoney;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleServer() {
        return roleServer;
    }

    public int getRoleMoney() {
        return roleMoney;
    }
}
