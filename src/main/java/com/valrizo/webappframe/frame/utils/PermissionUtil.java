/*
 * Checks and requests Android runtime permissions for an activity, mostly through EasyPermissions,
 * and shows an explanatory dialog when a request comes back denied. Each check or request method
 * works on a fixed or given permission set under its own request code. When a permission result is
 * passed to handlePermissionResult, that code selects what showPermissionDialog shows. The
 * dialog's button opens the system application settings, and for the storage code it also finishes
 * the activity. getDeniedPermissions is the shared filter used by the main and generic checks.
 */
package com.valrizo.webappframe.frame.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrizo.webappframe.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtil {

	/**
	 * Used by both requestMainPermission and hasPermission; handlePermissionResult has no case for
	 * it, so a denial under this code shows no dialog.
	 */
	public static final int REQUEST_CODE_MAIN = 201;

	/**
	 * Codes 211 to 218 each select a dialog in handlePermissionResult, while 219 falls to its
	 * default; showPermissionDialog writes text only for the camera, SMS, storage and phone-state
	 * codes.
	 */
	public static final int REQUEST_CODE_DIALOG_1 = 211;
	public static final int REQUEST_CODE_CAMERA = 212;
	public static final int REQUEST_CODE_DIALOG_3 = 213;
	public static final int REQUEST_CODE_DIALOG_4 = 214;
	public static final int REQUEST_CODE_SMS = 215;
	public static final int REQUEST_CODE_LOCATION = 216;
	public static final int REQUEST_CODE_STORAGE = 217;
	public static final int REQUEST_CODE_PHONE_STATE = 218;
	public static final int REQUEST_CODE_DIALOG_9 = 219;
	public static final int REQUEST_CODE_LEGACY = 127;
	public static String TAG = "PermissionUtil";


	@AfterPermissionGranted(REQUEST_CODE_MAIN)
	public static void requestMainPermission(Activity activity) {

		// Only the entries still denied are requested, so a later call after a partial grant asks
		// only for the rest.
		String[] mainPermissions = new String[]{
				Manifest.permission.CHANGE_WIFI_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.SYSTEM_ALERT_WINDOW
		};

		String[] deniedPermissions = getDeniedPermissions(activity, mainPermissions);

		// If nothing is denied no request is made, which includes every call below API 23, where
		// getDeniedPermissions returns an empty array.
		if (deniedPermissions.length > 0) {
			EasyPermissions.requestPermissions(activity, activity.getString(R.string.nopermission), REQUEST_CODE_MAIN, deniedPermissions);
		}
	}


	@AfterPermissionGranted(REQUEST_CODE_MAIN)
	public static boolean hasPermission(Activity activity, String[] permissions) {
		// Returns true only when none of the given permissions is denied; otherwise it starts a
		// request and returns false at once, before the user answers, so the grant arrives later
		// under REQUEST_CODE_MAIN.
		String[] deniedPermissions = getDeniedPermissions(activity, permissions);
		if (deniedPermissions.length > 0) {
			String result = "";
			// The rationale is the call-phone message only when the first denied entry is
			// CALL_PHONE; otherwise it stays empty. Example: denied [CAMERA, CALL_PHONE] gives an
			// empty rationale.
			if (deniedPermissions[0].equals(Manifest.permission.CALL_PHONE))
				result = activity.getString(R.string.nopermission_callphone);
			EasyPermissions.requestPermissions(activity, result, REQUEST_CODE_MAIN, deniedPermissions);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the entries of perms that are not granted, in input order; a permission listed twice
	 * and denied appears twice.
	 */
	public static String[] getDeniedPermissions(Context context, @NonNull String... perms) {

		List<String> denyPermissions = new ArrayList<>();

		// Below API 23 the loop is skipped, so the result is empty and nothing is reported as
		// denied.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Log.w("EasyPermissions", "hasPermissions: API version < M, returning true by default");
		} else {
			// This null check runs only from API 23 up; below that a null context passes without
			// error.
			if (context == null) {
				throw new IllegalArgumentException("Can't check permissions for null context");
			}

			for (String perm : perms) {
				if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
					denyPermissions.add(perm);
					Log.e("EasyPermissions", perm);
				}
			}
		}

		// Copies the list into an exactly sized array; an empty list yields a zero-length array
		// rather than null.
		String[] denyPermissionsString = new String[denyPermissions.size()];
		for (int i = 0; i < denyPermissions.size(); i++) {
			denyPermissionsString[i] = denyPermissions.get(i);
		}

		return denyPermissionsString;
	}

	@AfterPermissionGranted(REQUEST_CODE_CAMERA)
	public static void requestCameraPermission(Activity activity) {
		String[] perms = {Manifest.permission.CAMERA};
		if (EasyPermissions.hasPermissions(activity, perms)) {
			// Already have permission, do the thing
			Log.e(TAG,"TODO: Camera things");
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(activity, activity.getString(R.string.msg_camera_framework_bug),
					REQUEST_CODE_CAMERA, perms);
		}
	}

	/**
	 * Shares REQUEST_CODE_CAMERA with requestCameraPermission, so both annotated methods are bound to
	 * the same grant result.
	 */
	@AfterPermissionGranted(REQUEST_CODE_CAMERA)
	public static boolean hasCameraPermission(Activity activity) {
		String[] perms = {Manifest.permission.CAMERA};
		// Returns false right after starting the request, so the caller never sees the user's
		// answer here.
		if (EasyPermissions.hasPermissions(activity, perms)) {
			// Already have permission, do the thing
			Log.e(TAG,"TODO: Camera things");
			return true;
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(activity, activity.getString(R.string.msg_camera_framework_bug),
					REQUEST_CODE_CAMERA, perms);
			return false;
		}
	}

	@AfterPermissionGranted(REQUEST_CODE_LOCATION)
	public static void requestLocationPermission(Activity activity) {
		String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
		// hasPermissions is true only if all three are granted; otherwise all three are requested
		// again, including ones already granted.
		if (EasyPermissions.hasPermissions(activity, perms)) {
			// Already have permission, do the thing
			Log.e(TAG,"TODO: Location things");
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_location_tip),
					REQUEST_CODE_LOCATION, perms);
		}
	}

	/**
	 * Unlike the other camera and location methods this one carries no AfterPermissionGranted
	 * annotation; it returns true only if write storage is already granted.
	 */
	public static boolean hasStoragePermission(Activity activity) {
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(activity, perms)) {
			// Already have permission, do the thing
			Log.e(TAG,"TODO: external_storage");
			return true;
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(activity, "您没有授予存储权限，请到手机设置中授予权限",
					REQUEST_CODE_STORAGE, perms);
			return false;
		}
	}

	/**
	 * 权限请求结果的回调
	 */
	public static void handlePermissionResult(Activity activity, int requestCode, final String[] perms, int[] grantResults) {
		// 检测不通过的话弹框
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			// Only grantResults[0] is checked, so when several permissions were requested, a
			// denial of a later one alone shows nothing. An empty array, as after an interrupted
			// request, also skips the dialog. Codes with no case here, such as REQUEST_CODE_MAIN,
			// do nothing.
			switch (requestCode) {
			case REQUEST_CODE_DIALOG_1:
				showPermissionDialog(activity, REQUEST_CODE_DIALOG_1);
				break;
			case REQUEST_CODE_CAMERA: // 摄像头
				showPermissionDialog(activity, REQUEST_CODE_CAMERA);
				break;
			case REQUEST_CODE_DIALOG_3:
				showPermissionDialog(activity, REQUEST_CODE_DIALOG_3);
				break;
			case REQUEST_CODE_DIALOG_4:
				showPermissionDialog(activity, REQUEST_CODE_DIALOG_4);
				break;
			case REQUEST_CODE_SMS: // 短信
				showPermissionDialog(activity, REQUEST_CODE_SMS);
				break;
			case REQUEST_CODE_LOCATION: // 位置
				showPermissionDialog(activity, REQUEST_CODE_LOCATION);
				break;
			case REQUEST_CODE_STORAGE: // 存储
				showPermissionDialog(activity, REQUEST_CODE_STORAGE);
				break;
			case REQUEST_CODE_PHONE_STATE: // 手机信息
				showPermissionDialog(activity, REQUEST_CODE_PHONE_STATE);
				break;
			default:
				break;
			}
		}
	}

	public static void showPermissionDialog(final Activity activity, final int permissionCode) {
		final AlertDialog dialog = UiHelper.showLayoutDialog(activity, R.layout.dialog_alert, false);
		// Only the storage dialog is made non-cancelable, so the button is the only way out of it.
		if (permissionCode == REQUEST_CODE_STORAGE) dialog.setCancelable(false);
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		TextView tvMessage = dialog.findViewById(R.id.message);

		Button sureBT = dialog.findViewById(R.id.sureBT);

		sureBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Below API 23 the button only closes the dialog. For storage, the activity is
				// finished right after settings opens, so the user does not return to it.
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// This opens the list of all applications, not this app's own details page, so
					// the user still has to find the app there.
					Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
					activity.startActivity(intent);
					if (permissionCode == REQUEST_CODE_STORAGE)
						activity.finish();
				}
			}
		});
		// Lower-casing makes brand matching case-insensitive, e.g. "Huawei" becomes "huawei".
		// Branch order matters: the two-letter prefix is tested first, so any brand starting with
		// it takes that branch.
		String BRAND = Build.BRAND.toLowerCase();
		// Only four codes set text here; for any other code the title and message stay as the
		// layout provides them.
		switch (permissionCode) {
		case REQUEST_CODE_STORAGE:
			tvTitle.setText("提示");
			tvMessage.setText(R.string.nopermission_write_external_storage);

			break;
		case REQUEST_CODE_CAMERA:
			tvTitle.setText("开启摄像头权限");
			if (BRAND.startsWith("mi")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n安全中心→授权管理→应用权限管理→应用管理→App→拍照和录像→允许");
			} else if (BRAND.startsWith("meizu")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n安全中心→权限管理→隐私→拍照和录像→App→允许");
			} else if (BRAND.startsWith("oppo")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n个人信息安全→按应用程序管理→App→使用摄像头→允许使用");
			} else if (BRAND.startsWith("vivo")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\ni管家→软件管理→软件权限管理→拍照和录像→App→允许");
			} else if (BRAND.startsWith("huawei")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n手机管家→权限管理→应用程序→App→调用摄像头→允许");
			} else if (BRAND.startsWith("htc")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n设置→安全→权限管理器→App→相机→允许");
			} else if (BRAND.startsWith("zte")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n掌心管家→权限管理→软件监控→App→拍照和录像→允许");
			} else if (BRAND.startsWith("coolpad")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n酷管家→权限控制→所有应用→App→使用摄像头拍照和录像→允许");
			} else if (BRAND.startsWith("moto")) {
				tvMessage.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n安全中心→权限管理→按应用管理→App→使用摄像头→允许");
			} else {
				// Brands matching no prefix get the generic title and the same camera message used
				// as the request rationale.
				tvTitle.setText("提示");
				tvMessage.setText(R.string.msg_camera_framework_bug);
			}
			break;
		// 短信
		case REQUEST_CODE_SMS:
			tvTitle.setText("提示");
			tvMessage.setText(R.string.nopermission_readsms);
			break;
		case REQUEST_CODE_PHONE_STATE:
			tvTitle.setText("提示");
			tvMessage.setText(R.string.nopermission_readphonestate);
			break;
		}
	}

}
