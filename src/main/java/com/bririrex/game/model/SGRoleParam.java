/*
 * Serializable holder of role fields (id, name, level, type, description and extra text) plus one
 * of two callback interfaces. It carries these into role operations and data reporting. Each
 * constructor fills its own subset and leaves the rest null, and every field can also be read or
 * set one at a time through accessors that do no checks.
 */
package com.bririrex.game.model;

import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;

import java.io.Serializable;

public class SGRoleParam implements Serializable {
    
    /** 角色ID */
    private String                    roleId;
    /** 角色名称 */
    private String                    roleName;
    /** 角色等级 */
    private String                    level;
    /** 角色种类 */
    private String                    type;
    /** 角色描述 */
    private String                    desc;
    /** 附加信息 */
    private String                    extendStr;
    /** 角色操作回调 */
    private SGRoleOptCallBackInf  callBack;
    /** 角色上传数据回调 */
        private SGReportDataBackInf reportDataBack;
    
        
    /**
     * Leaves every field null; callers fill it in through the setters.
     */
    public SGRoleParam() {
        super();
    }
    
    /**
     * @param roleName    角色名称
     * @param desc        角色描述
     * @param extendStr    附加信息
     * @param callBack    回调接口
     */
    public SGRoleParam(String roleName, String desc, String extendStr, SGRoleOptCallBackInf callBack) {
        // Only name, description, extra text and the operation callback are set; roleId, level,
        // type and reportDataBack stay null.
        this.roleName = roleName;
        this.desc = desc;
        this.extendStr = extendStr;
        this.callBack = callBack;
    }
    
    /**
     * Same as the four-argument form plus level; roleId, type and reportDataBack stay null.
     */
    public SGRoleParam(String roleName, String level, String desc, String extendStr, SGRoleOptCallBackInf callBack) {
        this.roleName = roleName;
        this.level = level;
        this.desc = desc;
        this.extendStr = extendStr;
        this.callBack = callBack;
    }
    
    /**
     * Reporting variant that sets id, type and reportDataBack but leaves callBack null, so
     * getCallBack returns null for objects built this way.
     */
    public SGRoleParam(String roleId, String roleName, String level, String type, String desc, String extendStr, SGReportDataBackInf reportDataBack) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
        this.type = type;
        this.desc = desc;
        this.extendStr = extendStr;
        this.reportDataBack = reportDataBack;
    }

    /**
     * Null unless set by one of the first two constructors or by setCallBack.
     */
    public SGRoleOptCallBackInf getCallBack() {
        return callBack;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtendStr() {
        return extendStr;
    }

    public String getLevel() {
        return level;
    }
    
    /**
     * 角色数据上传回调
     */
    public SGReportDataBackInf getReportDataBack() {
        // Null unless set by the seven-argument constructor or by setReportDataBack.
        return reportDataBack;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getType() {
        return type;
    }

    public void setCallBack(SGRoleOptCallBackInf callBack) {
        this.callBack = callBack;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtendStr(String extendStr) {
        this.extendStr = extendStr;
    }

    public void setLevel(String level) {
        this.level = level;
    }
    
    public void setReportDataBack(SGReportDataBackInf reportDataBack) {
        this.reportDataBack = reportDataBack;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
