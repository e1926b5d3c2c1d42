/*
 * Stores and reads rows of the dcbean table through a PlatformDbHelper supplied by the caller.
 * Both methods hold the PlatformDbLock class lock for their whole body, so a read from this class
 * never overlaps a write from it. Each call opens and closes its own connection.
 */
package com.bririrex.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.model.DcRecord;

/**
 * dc记录操作类
 */
public final class DcRecordDao {

	/**
	 * 查询dc存储记录
	 * 
	 * @param count
	 *            要查询记录的条数
	 * @return DcRecord[]
	 */
	public static DcRecord[] queryRecords(PlatformDbHelper mHelper, int count) {
		synchronized (PlatformDbLock.class) {
	        SQLiteDatabase db = null;
			Cursor cursor = null;
			DcRecord[] records = null;
			try {
	            db = mHelper.getReadableDatabase();
				if (db == null)
					return null;

				// 用 0,count 限制查询的记录条数
				cursor = db.query("dcbean", null, null, null, null, null, "_id"
						+ " asc", "0," + count);

				if (null != cursor) {
					records = new DcRecord[cursor.getCount()];
					if (cursor.getCount() >= 0) {
						while (cursor.moveToNext()) {
							DcRecord rec = new DcRecord();

							rec.id = cursor.getInt(cursor.getColumnIndex("_id"));
							// The column is read as a long and turned back into its decimal
							// string.
							rec.timestamp = "" + cursor.getLong(cursor.getColumnIndex("timestamp"));
							rec.info = cursor.getString(cursor.getColumnIndex("info"));
							// The array was sized from getCount, so the cursor position gives each
							// row its own slot.
							records[cursor.getPosition()] = rec;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
				if (null != db && db.isOpen()) {
					db.close();
				}
			}

			return records;
		}
	}

	/**
	 * 向数据库中写入dc记录
	 * 
	 * @param info
	 *            要写入的记录
	 */
	public static void insertRecord(PlatformDbHelper mHelper, DcRecord info) {
		synchronized (PlatformDbLock.class) {
			SQLiteDatabase db = null;
			try {
	            db = mHelper.getWritableDatabase();
				if (db == null)
					return;
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("timestamp", info.timestamp);
				values.put("info", info.info);
				db.insert("dcbean", null, values);
				db.setTransactionSuccessful();
				SGLog.i("database", "write database succss:" + info.info);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != db) {
					// Commits only if setTransactionSuccessful ran; an exception from insert rolls
					// the row back.
					db.endTransaction();
				}
				if (null != db && db.isOpen()) {
					db.close();
				}
			}
		}
	}



}
