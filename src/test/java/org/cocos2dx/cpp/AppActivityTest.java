/*
 * Robolectric tests that start AppActivity with or without both storage permissions, feed it
 * permission answers, and check for one of three outcomes: a request for both permissions with
 * code 1, a denial dialog that cannot be cancelled, or SDKUtil.hasPermission set to true.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String[] BOTH = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * hasPermission is static and outlives each test, so it is set back to false here; otherwise a
     * grant in one test would leak into a later test.
     */
    @Before
    public void reset() {
        SDKUtil.hasPermission = false;
    }

    private static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Grants through the shadow application, so the activity's permission checks report both
     * permissions as held.
     */
    private static void grantBoth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
    }

    @Test
    public void startWithoutPermissionsAsksForBoth() {
        ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
        assertArrayEquals(BOTH, request.requestedPermissions);
        assertEquals(1, request.requestCode);
        assertFalse(SDKUtil.hasPermission);
    }

    @Test
    public void startWithPermissionsGoesOnWithoutAsking() {
        grantBoth();
        assertNull(shadowOf(start()).getLastRequestedPermission());
        assertTrue(SDKUtil.hasPermission);
    }

    @Test
    public void grantedAnswerGoesOn() {
        AppActivity activity = start();
        // Granting only after start keeps the start-up request in place, so the flag is set on the
        // answer path; 0 is PERMISSION_GRANTED for each of the two entries.
        grantBoth();
        activity.onRequestPermissionsResult(1, BOTH, new int[] {0, 0});
        assertTrue(SDKUtil.hasPermission);
    }

    @Test
    public void deniedAnswerShowsDialogThatCannotBeCancelled() {
        // -1 is PERMISSION_DENIED for both entries.
        start().onRequestPermissionsResult(1, BOTH, new int[] {-1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您未授予权限，无法进入游戏，点击确定退出游戏！", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertFalse(SDKUtil.hasPermission);
    }

    @Test
    public void belowApi23CheckGoesOnWithoutAsking() {
        ShadowActivity activity = shadowOf(start());
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        // The start-up request is captured before SDK_INT is forced to 22, so checkPermission
        // takes the path for versions without runtime permissions; assertSame then shows that no
        // new request was made.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        PermissionRequest.checkPermission();
        assertSame(asked, activity.getLastRequestedPermission());
        assertTrue(SDKUtil.hasPermission);
    }
}
