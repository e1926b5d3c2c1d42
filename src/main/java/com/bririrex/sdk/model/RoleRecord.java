/*
 * Holds one CREATEROLE row as filled by CreateRoleDao: ID, ROLEID and DATA.
 */
package com.bririrex.sdk.model;

/**
 * Description: 角色数据存储记录
 */
public final class RoleRecord {

    public int id;
    public String roleId;
    public String data;

}
