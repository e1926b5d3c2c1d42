package com.bririrex.game.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.collection.LongSparseArray;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private DownloadManager mDownloadManager;
    private LongSparseArray<String> mApkNames = new LongSparseArray<String>();

    private static DownloadCompleteReceiver instance;

    private DownloadCompleteReceiver() {

    }

    public static DownloadCompleteReceiver getInstance() {
        if (instance == null) {
            synchronized (DownloadCompleteReceiver.class) {
                if (instance == null) {
                    instance = new DownloadCompleteReceiver();
                }
            }
        }
        return instance;
    }

    public final synchronized void enqueueDownload(Context context, String url) {
        Uri uri = Uri.parse(url);
        int last = url.lastIndexOf("/");
        String apkName = url.substring(last + 1, url.length());
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(apkName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir("bririrex", apkName);
        long requestId = mDownloadManager.enqueue(request);
        mApkNames.put(requestId, apkName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long id = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String apkName = mApkNames.get(id);
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString()
                    + "/bririrex/" + apkName));
            Intent down = new Intent(Intent.ACTION_VIEW);
            down.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            context.startActivity(down);
        }
    }

}
