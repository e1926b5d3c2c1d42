/*
 * Reads the CREATEROLE table through the reference-counted DatabaseManager: queryLatestRole
 * returns the row with the highest ID as a RoleRecord, and existsRole reports whether any row has
 * a given ROLEID. Each method opens the shared database and closes it in finally, so the open
 * count stays balanced even when the query throws. Exceptions are printed and become null or
 * false.
 */
package com.bririrex.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.model.RoleRecord;

public final class CreateRoleDao {
    public static RoleRecord queryLatestRole() {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        RoleRecord record = null;
        Cursor cursor = null;
        try {
            // 先写一个0,1来限制只查询一条记录
            try {
                cursor = database.query("CREATEROLE", null, null, null,
                        null, null, "ID DESC", "0,1");
                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        record = new RoleRecord();
                        record.id = cursor.getInt(cursor
                                .getColumnIndex("ID"));
                        record.roleId = cursor.getString(cursor
                                .getColumnIndex("ROLEID"));
                        record.data = cursor.getString(cursor
                                .getColumnIndex("DATA"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        return record;
    }

    public static boolean existsRole(String roleId) {
        SGLog.i("\u67e5\u8be2\u6570\u636e\u662f\u5426\u5b58\u5728");
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

            String sql = "SELECT * FROM CREATEROLE WHERE ROLEID=?";
            cursor = database.rawQuery(sql, new String[]{roleId});
            // moveToNext is true when at least one matching row exists, and several matching rows
            // still give true.
            result = cursor.moveToNext();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        return result;
    }
}
