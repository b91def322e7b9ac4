/*
 * Gates game start on external storage permissions. setAppActivity stores the activity and checks
 * at once: if both permissions are granted, or the device is below Android M,
 * SDKUtil.onHasPermission runs; otherwise a runtime request with code 1 is made.
 * onRequestPermissionsResult, called with the permission result, rechecks the grant state and
 * either proceeds or shows a dialog that exits the process.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionRequest {
    private static String[] PermissionString = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static void setAppActivity(AppActivity app) {
        // Must be set before checking, because every permission call and the dialog use this
        // activity as context.
        appActivity = app;
        checkPermission();
    }

    private static AppActivity appActivity;

    public  static void checkPermission() {

        // Below API 23 permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!checkPermissionAllGranted(PermissionString)) {
                    Log.d("ContentValues", "ActivityCompat.requestPermissions");
                    ActivityCompat.requestPermissions(appActivity, PermissionString, 1);
                } else {
                    Log.d("ContentValues", "checkPermission: succeed");
                    permissionSucceed();
                }
            } catch (Exception e) {
                // If the grant check throws, the request is still made, so the user is prompted
                // anyway.
                ActivityCompat.requestPermissions(appActivity, PermissionString, 1);
                Log.d("ContentValues", "checkPermission: catch");
            }
        } else {
            permissionSucceed();
            Log.d("ContentValues", "checkPermission: has");
        }
    }

    /**
     * 判断权限集合
     * permissions ： 权限数组 例如：abc[]={"Manifest.permission.RECORD_AUDIO","Manifest.permission.READ_EXTERNAL_STORAGE"}
     * return true-表示该权限数组已经全部允许了 ， false-表示有权限没有允许
     */

    private static boolean checkPermissionAllGranted(String[] permissions) {
        // 只要有一个权限没有被授予, 则直接返回 false
        Log.d("ContentValues", "checkPermissionAllGranted: length = " + permissions.length);
        for (String permission : permissions) {
            // Returns false on the first missing permission; an empty array skips the loop and
            // yields true.
            if (ContextCompat.checkSelfPermission(appActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.d("ContentValues", "checkPermissionAllGranted: permission = " + permission);
                return false;
            }
        }
        Log.d("ContentValues", "checkPermissionAllGranted: true");
        return true;

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and result arrays are ignored; the current grant state decides, so a
        // partial grant counts as failure.
        if (checkPermissionAllGranted(PermissionString)) {
//          如果多个权限都被允许
            permissionSucceed();
        } else {
//          如果有权限未被允许，关闭游戏
            permissionFail();
        }
    }

    public static void permissionSucceed() {
        SDKUtil.onHasPermission();
    }

    private static void permissionFail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appActivity);
        builder.setTitle("您未授予权限，无法进入游戏，点击确定退出游戏！");

        // The dialog cannot be dismissed, so its button, which exits, is the only way out.
        builder.setCancelable(false);
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 系统退出
                appActivity.finish();
                System.exit(0);
            }
        });
        builder.show();
        appActivity.onPause();
    }

}
