/*
 * Writes debug log lines to a text file in the app's external files or cache directory. A single
 * instance is created lazily from SGCore's context. log does nothing unless SGVar.enableDebug is
 * set; otherwise it starts one thread per line. appendLine is synchronized so lines do not
 * interleave, but their order follows thread scheduling rather than call order.
 */
package com.bririrex.game.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bririrex.game.SGCore;
import com.bririrex.game.model.SGVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFileWriter {
    private static LogFileWriter instance = null;
    private String logPath;
    
    private LogFileWriter(Context context) {
        // Uses the external files directory when storage is mounted or built in and the directory
        // is available, and the cache directory otherwise.
        File externalDir = context.getExternalFilesDir(null);
        logPath = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && externalDir != null ? externalDir.toString()
                : context.getCacheDir().toString();
        // Deleting before any write makes the file hold only lines from the current process.
        File logFile = new File(this.logPath + File.separator + "linyou_log.txt");
        if (logFile.exists()) {
            logFile.delete();
        }
    }
    
    /**
     * The first call needs SGCore to already hold a context. Later calls return the same object
     * and never look at the context again.
     */
    public static LogFileWriter getInstance() {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter(SGCore.instance().getmContext());
                }
            }
        }
        return instance;
    }
    
    /**
     * 在文件最后追加内容
     * 
     * @param content 内容
     */
    private synchronized void appendLine(final String content) {
        
        if (TextUtils.isEmpty(this.logPath)) {
            return;
        }
        
        FileOutputStream outputStream = null;
        File currentFile = new File(this.logPath + File.separator + "linyou_log.txt");
        // If createNewFile fails, the file still does not exist and the line is dropped.
        if (!currentFile.exists()) {
            try {
                currentFile.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        if (currentFile.exists()) {
            try {
                // Each call opens the file in append mode, writes the line and a newline as UTF-8,
                // and closes the file in finally, so no stream stays open between lines.
                outputStream = new FileOutputStream(currentFile, true);
                outputStream.write((content + "\n").getBytes("utf-8"));
                outputStream.flush();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    public final void log(final String content) {
        
        if (!SGVar.enableDebug) {
            return;
        }
        
        new Thread(new Runnable() {
            
            @Override
            public final void run() {
                appendLine(content);
                
            }
        }).start();
        
        
    }
}
