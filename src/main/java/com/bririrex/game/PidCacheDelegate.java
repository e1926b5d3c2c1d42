/*
 * On a successful response, the returned pid is hashed together with the normalized channel and
 * appended to the file. The whole file is first read into memory so the same hash is never written
 * twice. Nothing is returned to any caller, so the only effect is on the file.
 */
package com.bririrex.game;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Records each pid returned by the server as md5("<pid>_<channel>"), one hash per line, in a file
 * under a "bririrex" directory. Failures are never reported; non-OK or empty responses are
 * ignored.
 */
final class PidCacheDelegate extends SGHttpRequestDelegate {
    final SGOrderManager orderManager;

    PidCacheDelegate(SGOrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public void onComplete(SGResponseJson responseJson) {
        SGFrameDataJson frameDataJson = new SGFrameDataJson().init(responseJson.bodyString(), true);
        if (!frameDataJson.isOK()) {
            return;
        }
        String pid = frameDataJson.getString("pid");
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        try {
            // Shared external storage if permitted, app-specific external dir otherwise, cache dir when unmounted
            String path = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? ActivityCompat.checkSelfPermission(SGCore.instance().getmContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? Environment.getExternalStorageDirectory() : SGCore.instance().getmContext().getExternalFilesDir(null) : SGCore.instance().getmContext().getCacheDir()).toString();
            File dirFile = new File(path + "/bririrex");
            if (!dirFile.exists()) {
                // The result of mkdirs is not checked; if the directory cannot be created, the
                // file calls below throw and the catch at the end absorbs the exception.
                dirFile.mkdirs();
            }
            List<String> pidList = new ArrayList<>();
            // The file name is md5("cid") plus ".txt", which is the same on every call, so all
            // pids accumulate in one file.
            File cidFile = new File(dirFile, SGUtils.md5("cid") + ".txt");
            if (cidFile.exists()) {
                FileReader fileReader = new FileReader(cidFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                while (true) {
                    String strLine = bufferedReader.readLine();
                    // Reading stops at the first empty line as well as at end of file, so any
                    // lines after a blank one are never loaded into pidList.
                    if (TextUtils.isEmpty(strLine)) {
                        break;
                    }
                    pidList.add(strLine);
                }
                bufferedReader.close();
                fileReader.close();
            } else {
                cidFile.createNewFile();
            }
            // "mengbao" is replaced by SGVar.partner; any other channel is lower-cased with the
            // English locale, e.g. "Google" becomes "google". A null channel throws here and ends
            // in the catch.
            String channel = "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH);
            String md5Str = SGUtils.md5(pid + "_" + channel);
            // The duplicate check compares whole lines, e.g. pid "123" with channel "abc" writes
            // md5("123_abc") only if that exact line is not already present.
            if (!pidList.contains(md5Str)) {
                // Append mode keeps earlier hashes; each write adds exactly one line terminated by
                // newLine().
                FileWriter fileWriter = new FileWriter(cidFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(md5Str);
                bufferedWriter.newLine();
                bufferedWriter.close();
                fileWriter.close();
            }
        } catch (Exception e) {
            // Any I/O or storage exception ends the call after printing the stack trace, with no
            // retry.
            e.printStackTrace();
        }
    }
}
