/*
 * Checks RoleReporter's two duties. RoleSaveThread stores one level row per role, and the timer
 * started by startTimer sends a pending created role through encryptedData and a saved level
 * through roleLevel. Each row is deleted after its report. stopTimer ends the cycle and drops the
 * singleton, so the next getInstance builds a new reporter.
 */
package com.bririrex.sdk.net;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.db.CreateRoleDao;
import com.bririrex.sdk.db.DatabaseManager;
import com.bririrex.sdk.db.RoleLevelDao;

import org.junit.Test;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * RoleReporter keeps each role's level and reports it, and uploads a pending created role.
 */
public class RoleReporterTest extends HostTest {

    @Test
    public void savedLevelsAndPendingRolesAreReportedAndDeleted() {
        initSdk();
        SGVar.meUser.setUid("u1");
        RoleReporter reporter = RoleReporter.getInstance();
        // run is called directly, so the save happens on this thread; the second save for the same
        // role replaces its level.
        reporter.new RoleSaveThread("1", "S1", "r1", "Hero", "5").run();
        reporter.new RoleSaveThread("1", "S1", "r1", "Hero", "6").run();
        assertEquals("6", RoleLevelDao.queryRoleLevel("r1").roleLevel);
        // A null role id returns the row that is stored.
        assertEquals("r1", RoleLevelDao.queryRoleLevel(null).roleId);

        // Inserts a pending created role straight into the table; closeDatabase pairs with
        // openDatabase.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues row = new ContentValues();
        row.put("ROLEID", "r1");
        row.put("DATA", "{\"roleId\":\"r1\"}");
        db.insert("CREATEROLE", null, row);
        DatabaseManager.getInstance().closeDatabase();

        reporter.startTimer();
        // The pending role is sent first and its row deleted; the level report may come later,
        // hence the 20-second wait.
        await(() -> server.last("encryptedData") != null && CreateRoleDao.queryLatestRole() == null);
        await(() -> server.last("roleLevel") != null, 20_000);
        assertTrue(server.last("roleLevel").path.startsWith("twg1.api.sdk.ops.platform.example/sdkapi/"));
        assertNotNull(server.last("roleLevel").fields.get("t"));
        // The level row is deleted only after its report.
        await(() -> RoleLevelDao.queryRoleLevel("r1") == null);

        reporter.stopTimer();
        // stopTimer drops the singleton, so getInstance builds a fresh reporter.
        assertNotSame(reporter, RoleReporter.getInstance());
        assertNull(CreateRoleDao.queryLatestRole());
    }
}
