/*
 * A plain holder of a role's ids, names and level plus an int id; toString lists every field and
 * prints null for any string that is unset.
 */
package com.bririrex.sdk.model;

/**
 * Description: 角色信息
 */
public final class RoleInfo {

    public int id;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;

    @Override
    public final String toString() {
        return "Role [id=" + id + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId
                + ", serverName=" + serverName + "]";
    }

}
