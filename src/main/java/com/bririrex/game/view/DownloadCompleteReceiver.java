/*
 * Downloads a file through the system DownloadManager and, when a completion broadcast arrives,
 * opens the downloaded file with the package installer. getInstance returns one shared object that
 * both enqueues downloads and, once registered with Android, handles the DownloadManager's
 * completion broadcast.
 */
package com.bririrex.game.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.collection.LongSparseArray;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private DownloadManager mDownloadManager;
    /**
     * Maps the request id returned by DownloadManager.enqueue to the file name taken from the URL.
     */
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
        // The file name is everything after the last slash: "a/b/game.apk" gives "game.apk", and a
        // URL ending in a slash gives an empty name.
        int last = url.lastIndexOf("/");
        String apkName = url.substring(last + 1, url.length());
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(apkName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        // The file is saved as bririrex/<name> under the shared external storage root.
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
            // The download manager's content uri, which the installer may read from Android 7 on,
            // where a file uri throws; a download that did not succeed has none.
            Uri uri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
            // A failed download, or an unknown id such as the -1 default, yields null, and nothing
            // is launched.
            if (uri == null) {
                return;
            }
            Intent down = new Intent(Intent.ACTION_VIEW);
            down.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            down.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(down);
        }
    }

}
