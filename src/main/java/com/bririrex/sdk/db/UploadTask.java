/*
 * A timer task that moves stored DcRecord rows to the log server. Each run reads up to
 * logger.batchSize rows and posts their info strings as a JSON array in a "data" form field. When
 * the server reply parses as OK, it deletes those rows by id inside one transaction. The logger's
 * uploading flag stops a run from fetching a new batch while a post is still in flight.
 */
package com.bririrex.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.bririrex.game.SGFrameDataJson;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.net.UrlConfig;
import com.bririrex.sdk.model.DcRecord;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;

import org.json.JSONArray;

import java.util.TimerTask;

/**
 * 读取缓存数据库上传到服务器
 *
 */
public final class UploadTask extends TimerTask {
    /**
     * The shared RoleLogger. Each run reads its context and batch size and writes its records and
     * uploading fields.
     */
    final RoleLogger logger;

    public UploadTask(RoleLogger logger) {
        this.logger = logger;
    }

    @Override
    final public void run() {
        Context ctx = logger.context;
        // An uncaught exception in a TimerTask ends the Timer's thread, so this throw also cancels
        // every later run.
        if (ctx == null) {
            throw new RuntimeException("MEDBDataCenter has not been inited,Context is null");
        }

        if (!logger.uploading) {
            // A null or empty result skips the upload and leaves uploading false, so the next tick
            // tries again.
            logger.records = DcRecordDao.queryRecords(new PlatformDbHelper(ctx), logger.batchSize);

            if (logger.records != null && logger.records.length != 0) {
                // The flag is set before the asynchronous post, so ticks that fire while it is in
                // flight do nothing.
                logger.uploading = true;
                JSONArray array = new JSONArray();
                for (DcRecord record : logger.records) {
                    array.put(record.info);
                }
                Bundle bundle = new Bundle();
                // Each record's info becomes one element of the array. For example, two rows give
                // a value like ["a","b"].
                bundle.putString("data", array.toString());
                // postAsync starts its own thread and returns at once, so this run ends before the
                // reply is handled.
                new SGHttpClient().postAsync(UrlConfig.getInstance().getLogUrl(), bundle, new SGHttpRequestDelegate() {
                    @Override
                    public void onComplete(SGResponseJson resp) {
                        SGFrameDataJson formated = new SGFrameDataJson().init(resp.bodyString(), false);
                        // A failed upload leaves its rows in the table to be sent again on a later
                        // tick.
                        if (!formated.isOK()) {
                            logger.uploading = false;
                            return;
                        }

                        PlatformDbHelper db = new PlatformDbHelper(logger.context);
                        // Takes the batch that was kept on the logger; the ids in this array
                        // choose the rows to delete.
                        DcRecord[] cacheRecords = logger.records;
                        // Any other code that locks on RoleLogger.class is kept out while these
                        // rows are deleted.
                        synchronized (RoleLogger.class) {
                            SQLiteDatabase sqLiteDatabase = null;
                            try {
                                sqLiteDatabase = db.getWritableDatabase();
                                if (sqLiteDatabase != null && cacheRecords != null) {
                                    // The transaction commits all the deletes together. If any
                                    // delete throws, setTransactionSuccessful is skipped and
                                    // endTransaction rolls them all back, so the whole batch stays
                                    // in the table to be sent again.
                                    sqLiteDatabase.beginTransaction();
                                    for (DcRecord record : cacheRecords) {
                                        long rows = sqLiteDatabase.delete("dcbean",
                                                "_id=?",
                                                new String[]{record.id + ""});
                                        // rows is the number of rows removed for this id.
                                        Log.e("delete", "delete row id = " + rows);
                                    }
                                    sqLiteDatabase.setTransactionSuccessful();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {

                                if (sqLiteDatabase != null) {
                                    // Commits only if the transaction was marked successful, then
                                    // closes the handle.
                                    sqLiteDatabase.endTransaction();
                                    if (sqLiteDatabase.isOpen()) {
                                        sqLiteDatabase.close();
                                    }
                                }
                            }
                        }
                        // Cleared only once the sent rows are deleted, so no tick sends them again
                        // or replaces the batch before then.
                        logger.uploading = false;
                    }
                });

            }
        }

    }
}
