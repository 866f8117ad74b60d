/*
 * Runs a runtime permission request in its own activity and hands the outcome back to the caller
 * through onActivityResult. The caller passes a permission array and a PermissionHash that marks
 * each permission MUST or NO_MUST. checkPermission asks the system only for permissions that are
 * not granted and can still be asked. onRequestPermissionsResult records 0 for granted and -1 for
 * refused optional permissions, and asks again for refused mandatory ones after a tip dialog. A
 * per-permission first-request flag kept in CommonDataKeeper separates a first request from a
 * refusal with "don't ask again"; for a mandatory permission that refusal leads to app settings
 * and app exit.
 */
package com.jaltanex.common.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.jaltanex.common.util.AppActivityManager;
import com.jaltanex.common.util.CommonDataKeeper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionActivity extends Activity {

	private static final String TAG = "PermissionActivity";

	//key
	public static final String KEY_PERMISSION = "permission";
	private static final String KEY_ISMUST = "ismust";
	public static final String KEY_DATA = "data";
	public static final String KEY_RESULT = "result";
	private static final String Separators = ",";
	//是否必须要
	public static final int MUST = 1;
	public static final int NO_MUST = 0;
	
	private static final int TIP_DIALOG_TYPE = 1;
	private static final int SETTING_DIALOG_TYPE = 2;
	
	private String[] permission; //权限
	/**
	 * Maps each permission to MUST or NO_MUST; values are cast to int, so each requested
	 * permission needs an Integer entry here.
	 */
	private HashMap<String,Object> isMust = new HashMap<>(); //是否必须
	/**
	 * Maps each permission to -1 (not granted) or 0 (granted); it is sent back to the caller under
	 * KEY_RESULT.
	 */
	private HashMap<String,Object> permissionResult = new HashMap<>(); //结果
	private CommonDataKeeper dk_permission;
	
	public static void startPermissionActivity(Activity activity,String[] permission, PermissionHash map, int requstCodeResult) {
		if (permission == null || map == null ) {
			return;
		}
		// Needs exactly one must-flag per permission; for example, three permissions with a
		// two-entry map start nothing, and the caller then gets no result callback.
		if (permission.length == 0 || map.getMap().size() == 0 || (permission.length != map.getMap().size())) {
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(activity, PermissionActivity.class);
		Bundle data = new Bundle();
		data.putStringArray(KEY_PERMISSION, permission);
		data.putSerializable(KEY_ISMUST, map);
		intent.putExtra(KEY_DATA, data);
		activity.startActivityForResult(intent, requstCodeResult);
	}

	/**
	 * 碎片请求权限 
	 */
	public static void startPermissionActivityForFragment(Fragment fragment,String[] permission, PermissionHash map, int requstCodeResult) {
		if (permission == null || map == null ) {
			return;
		}
		if (permission.length == 0 || map.getMap().size() == 0 || (permission.length != map.getMap().size())) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), PermissionActivity.class);
		Bundle data = new Bundle();
		data.putStringArray(KEY_PERMISSION, permission);
		data.putSerializable(KEY_ISMUST, map);
		intent.putExtra(KEY_DATA, data);
		fragment.startActivityForResult(intent, requstCodeResult);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(KEY_DATA)) {
			Bundle data = intent.getBundleExtra(KEY_DATA);
			permission = data.getStringArray(KEY_PERMISSION);
			PermissionHash isMustHash = (PermissionHash)data.getSerializable(KEY_ISMUST);
			if (isMustHash != null) {
				isMust = isMustHash.getMap();
			}
			// Seeding every entry with -1 means any permission the flow never reaches still
			// reports not granted.
			for (String p : permission) {
				permissionResult.put(p, -1);
			}
		}

		// Holds the first-request flag for each permission in the preference file named by
		// PermissionUtil.DK_FILENAME.
		dk_permission = new CommonDataKeeper(this, PermissionUtil.DK_FILENAME);

		checkPermission(permission);
	}

	/**
	 * 权限请求runtime/Manifest
	 * api23以上
	 * 过滤出要请求的权限
	 */
	private void checkPermission(String[] perm) {
		List<String> permissionList = new ArrayList<>();
		if (perm != null && perm.length > 0) {
			for (String item : perm) {
				/**
				 * 未允许为-1，允许则为0
				 * permissionResult中：未允许权限返回-1
				 * 必须权限被拒绝且不再询问时，提示去App设置下允许权限
				 */
				if (ContextCompat.checkSelfPermission(this, item) != PermissionChecker.PERMISSION_GRANTED) {
					// True after an earlier refusal without "don't ask again", so the system
					// dialog can still be shown.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, item)) { //点了禁止后会返回true，下次请求
						permissionList.add(item);
					}else { //点了不再询问和第一次请求,都是返回false, 非必须返回，必须的话，提示去App设置下允许权限
						// A missing flag counts as a first request; it is stored as false before
						// asking, so a later false rationale means the user chose not to be asked
						// again.
						boolean isFirst = dk_permission.get(item, true);
						if (isFirst) { //第一次请求
							dk_permission.put(item, false);
							permissionList.add(item);
						}else { //非第一次
							// A mandatory permission that can no longer be asked stops the loop
							// here: later permissions are not checked and result() is not called.
							if ((int)isMust.get(item) == MUST) {
								dialog(SETTING_DIALOG_TYPE, "我们需要以上权限，否则会导致你无法正常使用应用\n设置路径:设置->应用->权限,是否去设置", null);
								return;
							}else {
								permissionResult.put(item, -1);
							}
						}
					}
				}else {
					permissionResult.put(item, 0);
				}
			}

			if (permissionList.size() > 0) {
				// All pending permissions go in one system request under DEFAULT_INT; the callback
				// does not check the request code.
				ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), PermissionUtil.DEFAULT_INT);
			}else {
				// Reached when nothing needs asking, for example when every permission is already
				// granted or is optional and permanently refused.
				result();
			}
		}
	}

	/**
	 * ActivityCompat.requestPermissions()回调
	 * 点了禁止后会返回值为-1，必须的话，提示后再次请求
	 * 点了确定后，返回值为0
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		int size = permissions.length;
		ArrayList<String> shoudRequestPermission = new ArrayList<>();
		boolean isResult = true;
		for (int i = 0; i < size; i++) {
			if (grantResults[i] == PermissionChecker.PERMISSION_DENIED) {
				if ((int)isMust.get(permissions[i]) == MUST) { //必须权限
					isResult = false;
					shoudRequestPermission.add(permissions[i]);
				}else {
					permissionResult.put(permissions[i], -1);
				}
			}else {
				permissionResult.put(permissions[i], 0);
			}
		}

		// Finishes only when no mandatory permission was refused; otherwise the tip dialog re-runs
		// checkPermission on the refused mandatory ones alone, and the optional results already
		// recorded stay in permissionResult.
		if (isResult) {
			result();
		}else {
			dialog(TIP_DIALOG_TYPE, "我们需要以上权限，否则会导致你无法正常使用应用", shoudRequestPermission.toArray(new String[shoudRequestPermission.size()]));
		}
	}
	
	/**
	 * Returns the original permission array and the result map in the KEY_DATA bundle with
	 * RESULT_OK, then closes this activity.
	 */
	private void result() {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putStringArray(KEY_PERMISSION, permission);
		PermissionHash result = new PermissionHash();
		result.setMap(permissionResult);
		data.putSerializable(KEY_RESULT, result);
		intent.putExtra(KEY_DATA, data);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Shows a dialog that cannot be cancelled. Confirm either re-checks per (tip type) or opens
	 * this app's system settings (settings type). Cancel, and confirm in the settings type, finish
	 * this activity and call AppExit.
	 */
	protected void dialog(final int type, String text, final String[] per) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(text);
		builder.setTitle("提示");
		builder.setCancelable(false);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() 
		{

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (type) {
				case TIP_DIALOG_TYPE:
					checkPermission(per);
					break;
				case SETTING_DIALOG_TYPE:
					Intent mIntent = new Intent();
					// The action opens the system app-details screen, and the package URI selects
					// this app.
					mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					Uri uri = Uri.fromParts("package", PermissionActivity.this.getPackageName(), null);
					mIntent.setData(uri);
					startActivity(mIntent);

					PermissionActivity.this.finish();
					AppActivityManager.getAppManager().AppExit(PermissionActivity.this);
					break;
				}
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				PermissionActivity.this.finish();
				AppActivityManager.getAppManager().AppExit(PermissionActivity.this);
			}
		});

		builder.create().show();
	}
}
