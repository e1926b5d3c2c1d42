/*
 * Gates app start on storage read and write permission. It checks which permissions are missing,
 * requests only those with request code 1, and starts MainActivity and finishes once all are
 * granted. On denial, a permission whose rationale flag is false leads to a dialog that opens the
 * app settings and sets isCheckPermissions. onResume then re-checks the full list when the user
 * returns. Otherwise a dialog offers to request the denied permissions again. Cancel in either
 * dialog ends the process with System.exit(0).
 */
package com.dorviza.linyouft;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsActivity extends Activity {

    /**
     * The full list that onCreate and onResume check. The parameter with the same name in
     * onRequestPermissionsResult hides this field.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Set only after the user is sent to the settings screen, so that onResume re-runs the check
     * once on return and then clears the flag.
     */
    private boolean isCheckPermissions = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one-argument overload below filters out granted permissions. It either starts
        // MainActivity at once or issues the platform request with code 1.
        requestPermissions(permissions);
    }

    /**
     * 申请尚未授予的权限，全部已授予时直接跳转到主页面
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions( @NonNull String[] permission) {
        //判断是否有权限
        List<String> permissionList = new ArrayList<>();
        // Keeps only the permissions not yet granted. With both granted the list stays empty and
        // no system prompt appears.
        for (String p:permission) {
            if (ContextCompat.checkSelfPermission(RequestPermissionsActivity.this, p)!= PackageManager.PERMISSION_GRANTED) {
                permissionList.add(p);
            }
        }
        if (permissionList.isEmpty()) {
            //说明权限都已经通过，直接跳转到主页面
            startActivity();
        } else {
            // Calls the platform's two-argument requestPermissions. The results arrive in
            // onRequestPermissionsResult under code 1.
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array skips every branch, so no dialog is shown and the
                // activity stays open.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // permissions here is the callback's array, whose indexes line up with
                            // grantResults, not the field.
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        startActivity();
                    } else {
                        // 勾选了不再提醒时引导用户去应用详情界面授权
                        for (String deniedPermission : deniedPermissions) {
                            // A false rationale flag after a denial is the platform's signal that
                            // the system will no longer prompt, so only the settings screen can
                            // grant the permission.
                            boolean showRationale = shouldShowRequestPermissionRationale(
                                    deniedPermission);
                            if (!showRationale) {
                                new AlertDialog.Builder(this)
                                        .setMessage("此应用允许您授权。如果不允许拒绝游戏。游戏将不能进行.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        toAppDetail();
                                                        isCheckPermissions = true;
                                                    }
                                                })
                                        .setNegativeButton("cancel",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();
                                                        System.exit(0);
                                                    }
                                                })
                                        .create().show();
                                // Returns after the first such permission, so at most one settings
                                // dialog appears even if several permissions qualify.
                                return;
                            }
                        }

                        // This is reached only when every denied permission can still be prompted.
                        // OK re-requests just those denied permissions through the filtering
                        // overload.
                        new AlertDialog.Builder(this)
                                .setMessage("此应用允许您授权。如果不允许拒绝游戏。游戏将不能进行.")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                requestPermissions(deniedPermissions
                                                        .toArray(new String[deniedPermissions
                                                                .size()]));
                                            }
                                        })
                                .setNegativeButton("cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                                System.exit(0);
                                            }
                                        })
                                .create().show();

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. The flag is false then, which prevents a
        // duplicate request.
        if (isCheckPermissions) {
            requestPermissions(permissions);
            isCheckPermissions = false;
        }
    }

    public void startActivity(){
        // Calling finish after starting MainActivity removes this screen, so Back does not return
        // to it.
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * 去应用的详情界面
     */
    public void toAppDetail() {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is added before launch. The data URI names this package so
            // that its app details page opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent
                    .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            // Any failure to open the app details page falls back to the general settings screen.
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
