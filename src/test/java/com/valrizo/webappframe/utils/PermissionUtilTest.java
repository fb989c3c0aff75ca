/*
 * Checks PermissionUtil's permission checks and result handling on a Robolectric activity.
 * hasPermission is expected to show a rationale dialog and then request only the permissions not
 * yet granted. handlePermissionResult shows a dialog only for a denial under the camera or storage
 * request codes. The camera dialog carries a brand-specific settings hint, and the storage dialog
 * cannot be cancelled and exits to Settings. Dialogs are read back through ShadowAlertDialog.
 */
package com.valrizo.webappframe.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;
import android.widget.TextView;

import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import static android.Manifest.permission.*;
import static com.valrizo.webappframe.frame.utils.PermissionUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PermissionUtilTest extends AppTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void checksRequestOnlyTheDeniedPermissionsWithTheirRationale() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(hasPermission(activity, new String[]{CAMERA}));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE, true);
        // CAMERA is already granted and CALL_PHONE is flagged for a rationale, so the check fails
        // and shows the call-phone rationale.
        assertFalse(hasPermission(activity, new String[]{CAMERA, CALL_PHONE}));
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.nopermission_callphone), shadowOf(rationale).getMessage());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the click run before the requested
        // permissions are read.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[]{CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedCameraShowsTheBrandsPathAndOtherAnswersShowNothing() {
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. Neither a grant nor a denial under
        // REQUEST_CODE_MAIN produces a dialog.
        handlePermissionResult(activity, REQUEST_CODE_CAMERA, new String[]{CAMERA}, new int[]{0});
        handlePermissionResult(activity, REQUEST_CODE_MAIN, new String[]{CAMERA}, new int[]{-1});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the brand set to HUAWEI, the camera dialog's message names that brand's settings
        // path.
        ShadowBuild.setBrand("HUAWEI");
        handlePermissionResult(activity, REQUEST_CODE_CAMERA, new String[]{CAMERA}, new int[]{-1});
        assertEquals("开启摄像头权限", text(R.id.tv_title));
        assertTrue(text(R.id.message).contains("手机管家→权限管理"));
    }

    @Test
    public void deniedStorageDialogCannotBeCancelledAndItsButtonLeavesForSettings() {
        handlePermissionResult(activity, REQUEST_CODE_STORAGE, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing back leaves the dialog open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sureBT).performClick();
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The button opens the application list in Settings and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private static String text(int id) {
        // Returns the text of the TextView with the given id in the most recently created dialog.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }
}
