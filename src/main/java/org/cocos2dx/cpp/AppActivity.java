/*
 * Ties the activity lifecycle to PermissionRequest: onCreate hands the activity over, and the
 * system's answer to a permission request is forwarded to it, so the prompt and its outcome run
 * through that class while the game waits on SDKUtil.hasPermission.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionRequest.setAppActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Declared here so that PermissionRequest, in this package, may call it.
    @Override
    protected void onPause() {
        super.onPause();
    }
}
