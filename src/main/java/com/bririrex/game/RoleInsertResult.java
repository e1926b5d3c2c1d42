/*
 * Receives the outcome of a role-creation call. When that call did not succeed, it stores the role
 * id and its data as a row in the local CREATEROLE table, unless a row for that role id already
 * exists.
 */
package com.bririrex.game;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.db.CreateRoleDao;
import com.bririrex.sdk.db.DatabaseManager;
import com.bririrex.sdk.model.RoleRecord;

final class RoleInsertResult extends SGCommonResult {
    final SGOrderManager orderManager;

    final String roleId;

    final String data;

    RoleInsertResult(SGOrderManager orderManager, String roleId, String data) {
        this.orderManager = orderManager;
        this.roleId = roleId;
        this.data = data;
    }

    @Override
    public void onComplete(SGResult sgResult, Bundle bundle) {
        // A successful result skips storage entirely; existsRole keeps a second row for the same
        // roleId from being added.
        if (!sgResult.isOK() && !CreateRoleDao.existsRole(roleId)) {
            RoleRecord roleRecord = new RoleRecord();
            roleRecord.roleId = roleId;
            roleRecord.data = data;
            SGLog.i("插入数据");
            // openDatabase is paired with closeDatabase in the finally block, so the shared handle
            // is released even when the insert throws.
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("ROLEID", roleRecord.roleId);
                values.put("DATA", roleRecord.data);
                db.insert("CREATEROLE", null, values);
                // Reached only if insert did not throw; endTransaction then commits, otherwise the
                // transaction is rolled back.
                db.setTransactionSuccessful();
                SGLog.i("数据插入成功");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }
}
