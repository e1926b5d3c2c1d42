/*
 * Reads and writes the ROLELEVEL table, one row per stored role with its name, level and server,
 * through the reference-counted DatabaseManager. Every method takes one openDatabase and releases
 * it with closeDatabase in finally. Writes run inside a transaction that is committed only if the
 * statement finished without throwing. Failures are printed and swallowed, so callers get null,
 * false or no change. getCreateTableSql and getDropTableSql only return SQL text and touch no
 * database.
 */
package com.bririrex.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.model.RoleInfo;

/**
 * Description: 角色数据
 */
public class RoleLevelDao {

    public static RoleInfo queryRoleLevel(String roleId) {
        SGLog.i(RoleLevelDao.class.getName() + " select role data ");
        RoleInfo role = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        try {
            // An empty or null roleId selects the newest row by ID; otherwise the first row with
            // that ROLEID is used, in no set order if several match.
            if (TextUtils.isEmpty(roleId)) {
                cursor = db.query("ROLELEVEL", null, null, null, null, null, "ID DESC", "0,1");
            } else {
                cursor = db.query("ROLELEVEL", null, "ROLEID=?", new String[]{roleId}, null, null, null);
            }
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    role = new RoleInfo();
                    // Columns are looked up by name, so their order in the table does not matter.
                    role.id = cursor.getInt(cursor.getColumnIndex("ID"));
                    role.roleId = cursor.getString(cursor.getColumnIndex("ROLEID"));
                    role.roleName = cursor.getString(cursor.getColumnIndex("ROLENAME"));
                    role.roleLevel = cursor.getString(cursor.getColumnIndex("ROLELEVEL"));
                    role.serverId = cursor.getString(cursor.getColumnIndex("SERVERID"));
                    role.serverName = cursor.getString(cursor.getColumnIndex("SERVERNAME"));

                    SGLog.i(RoleLevelDao.class.getName() + " role data: " + role.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        return role;
    }

    public static String getCreateTableSql() {
        // EXT is part of the schema, but no method here writes or reads it.
        return "CREATE TABLE IF NOT EXISTS ROLELEVEL (ID INTEGER PRIMARY KEY AUTOINCREMENT, ROLEID VARCHAR(50),ROLENAME NVARCHAR(100),ROLELEVEL VARCHAR(50),SERVERID VARCHAR(50),SERVERNAME NVARCHAR(100),EXT TEXT);";
    }

    /**
     * Deletes by primary key; an id with no row deletes nothing and still commits.
     */
    public static void deleteRole(int id) {
        SQLiteDatabase mDb = DatabaseManager.getInstance().openDatabase();
        try {
            mDb.beginTransaction();
            mDb.delete("ROLELEVEL",
                    "ID=?",
                    new String[]{String.valueOf(id)});
            mDb.setTransactionSuccessful();
            SGLog.i(RoleLevelDao.class.getName() + " delete success " + id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached, then the
            // shared connection is released.
            mDb.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }


    /**
     * Appends a new row on every call without checking for an existing ROLEID, so the same role
     * can be stored twice.
     */
    public static void insertRole(RoleInfo role) {
        SGLog.i(RoleLevelDao.class.getName() + "插入数据");
        SQLiteDatabase mDb = DatabaseManager.getInstance().openDatabase();
        try {
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ROLEID", role.roleId);
            values.put("ROLENAME", role.roleName);
            values.put("ROLELEVEL", role.roleLevel);
            values.put("SERVERID", role.serverId);
            values.put("SERVERNAME", role.serverName);

            mDb.insert("ROLELEVEL", null, values);
            mDb.setTransactionSuccessful();
            SGLog.i(RoleLevelDao.class.getName() + "数据插入成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached, then the
            // shared connection is released.
            mDb.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static void updateRoleLevel(String roleId, String newLevel) {
        SGLog.i(RoleLevelDao.class.getName() + "update level");
        // An empty roleId or level returns before the database is opened, so no open count is
        // taken.
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(newLevel)) {
            return;
        }

        SQLiteDatabase mDb = DatabaseManager.getInstance().openDatabase();
        try {
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ROLELEVEL", newLevel);
            // Changes only the level, on every row with this ROLEID; zero matches commits without
            // effect.
            mDb.update("ROLELEVEL",
                    values, "ROLEID=?",
                    new String[]{roleId});
            mDb.setTransactionSuccessful();
            SGLog.i(RoleLevelDao.class.getName() + "update level success " + newLevel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static String getDropTableSql() {
        return "DROP TABLE IF EXISTS ROLELEVEL";
    }

    public static boolean hasRoleLevel(String roleId){
        SGLog.i(RoleLevelDao.class.getName() + "查询数据是否存在");
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

            String sql = "SELECT * FROM ROLELEVEL WHERE ROLEID=?";
            cursor = database.rawQuery(sql, new String[]{roleId});
            // True as soon as one row matches, whether or not there are duplicates.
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
