/* Stand-in for the channel SDK's role data (com.elbeto.sdk.union.api): the setters the adapter calls. */
package com.elbeto.sdk.union.api;

public class RoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private int type;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
