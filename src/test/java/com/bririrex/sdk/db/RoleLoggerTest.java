/*
 * Checks the record queue behind RoleLogger. initSdk stores an activation record,
 * reportRoleUpgrade and reportRoleCreate add role records, and UploadTask posts every stored
 * record as one JSON array in the data field of the log request. A record is deleted only once
 * that post succeeds, so a failed upload keeps it for the next try.
 */
package com.bririrex.sdk.db;

import com.bririrex.sdk.model.DcRecord;

import org.json.JSONArray;
import org.junit.Test;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The activation and role records that SGCore and RoleLogger keep, uploaded by UploadTask.
 */
public class RoleLoggerTest extends HostTest {
    private final RoleLogger logger = RoleLogger.getInstance();

    private DcRecord[] records() {
        // Reads up to 50 stored records, in the order they were added.
        return DcRecordDao.queryRecords(new PlatformDbHelper(app), 50);
    }

    private void upload() {
        // Runs the upload on this thread, then waits for the logger's uploading flag to clear
        // before the database is read.
        new UploadTask(logger).run();
        await(() -> !logger.uploading);
    }

    @Test
    public void theActivationRecordStaysUntilTheServerTakesIt() throws Exception {
        String proxyPort = System.getProperty("http.proxyPort");
        // With the HTTP proxy port aimed at a dead port, the upload fails and the activation
        // record must stay; the old value is saved so it can be restored.
        System.setProperty("http.proxyPort", String.valueOf(deadPort()));
        initSdk();
        // initSdk may start an upload of its own; waiting keeps it from overlapping the one below.
        await(() -> !logger.uploading);
        upload();
        assertEquals(1, records().length);
        assertTrue(records()[0].info.startsWith("func=logActive&"));

        System.setProperty("http.proxyPort", proxyPort);
        // With the proxy restored, the same record is sent and then deleted.
        upload();
        assertEquals(0, records().length);
        JSONArray sent = new JSONArray(server.last("log").fields.get("data"));
        assertTrue(sent.getString(0).startsWith("func=logActive&"));
    }

    @Test
    public void roleCreateAndUpgradeRecordsAreUploaded() throws Exception {
        initSdk();
        await(() -> !logger.uploading);
        // Clears the activation record first, so only the two role records are counted.
        upload();
        logger.reportRoleUpgrade("Hero", "5");
        logger.reportRoleCreate();
        DcRecord[] kept = records();
        assertEquals(2, kept.length);
        // Records keep insertion order, so the upgrade reported first comes back first.
        assertTrue(kept[0].info, kept[0].info.startsWith("func=logRoleUpgrade&roleName=Hero&level=5&adChannelChildId="));
        assertTrue(kept[1].info.startsWith("func=logRoleCreate&adChannelChildId="));
        assertTrue(kept[1].info.contains("&platform=xinma1&"));

        upload();
        assertEquals(0, records().length);
        assertEquals(2, new JSONArray(server.last("log").fields.get("data")).length());
    }
}
