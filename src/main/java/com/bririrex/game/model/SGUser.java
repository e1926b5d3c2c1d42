/*
 * Keeps the current account's state in memory: identity, session token, trial flag, third-party
 * login name, stored password, selected game role and balance. update copies fields from a
 * successful ApiResponse and resets the third-party name and the role id and name. logout blanks
 * the identity fields. String fields start as empty strings rather than null, so the emptiness
 * checks behave the same before any update.
 */
package com.bririrex.game.model;

import com.bririrex.sdk.net.ApiResponse;
import com.bririrex.sdk.utils.SGUtils;

public class SGUser {
    
    private String    uid = "";
    private String    name = "";
    private String    mobile = "";
    private String    token = "";
    private int        isTrial = 0;
    private String    thirdPartyName = "";    //当前登录用户的第三方平台名字
    private String    openId = "";
    private String    thirdPartyUserName = "";
    
    private String    pass = "";
    /**
     * Set to the creation time and refreshed on each successful update.
     */
    private String    updateTime = SGUtils.timestamp();
    private String    roleGameUid = "";
    private String    roleGameName = "";
    private String    roleGameLevel = "";    //角色等级
    private float      balance = 0;
    
    /**
     * True only when both name and the stored password are non-empty. logout blanks name but keeps
     * pass, so setting a name again is enough to make this true.
     */
    public boolean couldLogin() {
        return !SGUtils.isNullOrEmpty(this.getName()) && !SGUtils.isNullOrEmpty(this.getPass());
    }
    
    public float getBlance() {
        return balance;
    }
    
    /**
     * Only an isTrial value of exactly 1 counts as trial.
     */
    public boolean getIsTrial() {
        return isTrial == 1;
    }
    
    public String getMobile() {
        return mobile;
    }
    
    public String getName() {
        return name;
    }
    
    public String getOpenId() {
        return openId;
    }
    
    public String getPass() {
        return pass;
    }

    public String getRoleGameLevel() {
        return roleGameLevel;
    }

    public String getRoleGameName() {
        return roleGameName;
    }
    
    public String getRoleGameUid() {
        return roleGameUid;
    }

    public String getThirdPartyUserName() {
        return thirdPartyUserName;
    }

    public String getThirdyPartyName() {
        return thirdPartyName;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }
    
    public boolean hasBindMobile() {
        return !SGUtils.isNullOrEmpty(mobile);
    }
    
    public boolean isThirdParty() {
        return !SGUtils.isNullOrEmpty(thirdPartyName);
    }
    
    /**
     * Requires a uid, and then either a name or no token. For example, uid "u1" with name "" and
     * token "abc" is invalid, while the same user with token "" is valid.
     */
    public boolean isValid() {
        return !SGUtils.isNullOrEmpty(uid) && 
            (!SGUtils.isNullOrEmpty(name) || SGUtils.isNullOrEmpty(token));
    }
    
    /**
     * Leaves pass, openId, thirdPartyUserName, roleGameLevel, balance and updateTime unchanged.
     */
    public void logout() {
        uid = "";
        name = "";
        mobile = "";
        token = "";
        isTrial = 0;
        thirdPartyName = "";
        this.setRoleGameUid("");
        this.setRoleGameName("");
    }
    
    public void setBlance(float balance) {
        this.balance = balance;
    }

    public void setIsTrial(int istrial) {
        isTrial = istrial;
    }
    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
    
    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setRoleGameLevel(String roleGameLevel) {
        this.roleGameLevel = roleGameLevel;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public void setRoleGameUid(String roleGameUid) {
        this.roleGameUid = roleGameUid;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public void setThirdPartyUserName(String thirdPartyUserName) {
        this.thirdPartyUserName = thirdPartyUserName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    
    public void update(ApiResponse res) {
        this.update(res, false);
    }
    
    public void update(ApiResponse res, boolean logoutIfFailed) {
        // On a failed response nothing changes unless logoutIfFailed is set.
        if (res.result.isOK()) {
            this.uid = res.getString("uid", "");
            this.name = res.getString("username", "");
            this.mobile = res.getString("mobile", "");
            this.token = res.getString("me_sso", "");
            try {
                // A missing or non-numeric amount, "" included, throws NumberFormatException here,
                // which resets balance to 0.
                this.balance = Float.parseFloat(res.getString("amount", ""));
            }
            catch (Exception ex) {
                this.balance = 0;
            }
            
            // Unlike amount, this parse is unguarded. A non-numeric is_trial throws out of update
            // after uid, name, mobile, token and balance have already been overwritten.
            this.isTrial = Integer.parseInt(res.getString("is_trial", "0"));
            this.updateTime = SGUtils.timestamp();
            // Clears the third-party name and the role id and name, but roleGameLevel keeps its
            // previous value.
            this.thirdPartyName = "";
            this.setRoleGameUid("");
            this.setRoleGameName("");
        }
        else {
            if (logoutIfFailed) {
                this.logout();
            }
        }
    }
    
    public void updateUserRoleInfo(String roleUid, String roleName, String roleLevel) {
        this.roleGameUid = roleUid;
        this.roleGameName = roleName;
        this.roleGameLevel = roleLevel;
    }
}
