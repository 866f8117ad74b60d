/*
 * Entry points to the permission flow, plus shared constants. Both request methods wrap the
 * caller's must-flag map in a PermissionHash and launch PermissionActivity, from an activity or
 * from a fragment. The result then arrives in that caller's onActivityResult under
 * requestCodeResult. hasPermission checks a single permission directly, without the activity.
 * Below API 23 no request is started and hasPermission reports true, because those platform
 * versions grant permissions at install time. The class also holds the preference file name used
 * for first-request flags, a set of request codes and the permission name strings.
 */
package com.jaltanex.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

/** 
 * 类名: PermissionUtil 
 * 类描述: 权限封装类 
 */
public class PermissionUtil {

	/**
	 * Name of the CommonDataKeeper file where PermissionActivity keeps its per-permission
	 * first-request flags.
	 */
	public static final String DK_FILENAME = "PERMISSION";
	public static final String PERMISSION_TIP = "没有该权限，请到设置-应用-权限中开启权限";

	/**
	 * Returns false, with no result callback, when the map or array is null or the API level is
	 * below 23. It returns true as soon as the activity launch is attempted, even though
	 * PermissionActivity still starts nothing when the array or map is empty or when their sizes
	 * differ.
	 */
	public static boolean requestPermission(Activity activity,String[] permissions,HashMap<String,Object> map,int requestCodeResult) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		
		if (map == null || permissions == null) {
			return false;
		}
		
		PermissionHash hashmap = new PermissionHash();
		hashmap.setMap(map);
		PermissionActivity.startPermissionActivity(activity, permissions,hashmap, requestCodeResult);
		return true;
	}

	/**
	 * 碎片请求权限
	 * requestPermissionForFragment
	 * @param fragment
	 * @param permissions
	 * @param map
	 * @param requestCodeResult
	 * @return boolean true:已发起申请
	 */
	public static boolean requestPermissionForFragment(Fragment fragment,String[] permissions,HashMap<String,Object> map,int requestCodeResult) {
		// Same checks and return values as requestPermission, but the result is delivered to the
		// fragment's onActivityResult.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		
		if (map == null || permissions == null) {
			return false;
		}
		
		PermissionHash hashmap = new PermissionHash();
		hashmap.setMap(map);
		PermissionActivity.startPermissionActivityForFragment(fragment,permissions, hashmap, requestCodeResult);
		return true;
	}

	/**
	 * 检查单个权限
	 * hasPermission
	 * @param context
	 * @param permission
	 * @return boolean true:已授权 false:未授权
	 */
	public static boolean hasPermission(Context context, String permission) {
		// Below API 23 permissions granted in the manifest are held from install, so the answer is
		// always true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		if (ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	//默认code
	public static final int DEFAULT_INT = 10000;
	//权限
	public static final int READ_CALENDAR_INT = 10001;
	/**
	 * These codes count up one by one from 10001. The system request made by PermissionActivity
	 * always uses DEFAULT_INT, whichever of these codes a caller picks.
	 */
	public static final int WRITE_CALENDAR_INT = 10002;
	public static final int CAMERA_INT = 10003;
	public static final int READ_CONTACTS_INT = 10004;
	public static final int WRITE_CONTACTS_INT = 10005;
	public static final int GET_ACCOUNTS_INT = 10006;
	public static final int ACCESS_FINE_LOCATION_INT = 10007;
	public static final int ACCESS_COARSE_LOCATION_INT = 10008;
	public static final int RECORD_AUDIO_INT = 10009;
	public static final int READ_PHONE_STATE_INT = 10010;
	public static final int CALL_PHONE_INT = 10011;
	public static final int READ_CALL_LOG_INT = 10012;
	public static final int WRITE_CALL_LOG_INT = 10013;
	public static final int ADD_VOICEMAIL_INT = 10014;
	public static final int USE_SIP_INT = 10015;
	public static final int PROCESS_OUTGOING_CALLS_INT = 10016;
	public static final int BODY_SENSORS_INT = 10017;
	public static final int SEND_SMS_INT = 10018;
	public static final int RECEIVE_SMS_INT = 10019;
	public static final int READ_SMS_INT = 10020;
	public static final int RECEIVE_WAP_PUSH_INT = 10021;
	public static final int RECEIVE_MMS_INT = 10022;
	public static final int READ_CELL_BROADCASTS_INT = 10023;
	public static final int READ_EXTERNAL_STORAGE_INT = 10024;
	public static final int WRITE_EXTERNAL_STORAGE_INT = 10025;
	
	/**
	 * Sits outside the grouped blocks below and has no matching request code.
	 */
	public static final String REQUEST_INSTALL_PACKAGES = "android.permission.REQUEST_INSTALL_PACKAGES";

	/**
	 * android.permission-group.CONTACTS
	 * android.Manifest.permission.WRITE_CONTACTS
	 */
	public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
	public static final String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
	public static final String GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";


	/**
	 * android.permission-group.CALENDAR
	 * android.Manifest.permission.READ_CALENDAR
	 */
	public static final String READ_CALENDAR = "android.permission.READ_CALENDAR";
	public static final String WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";


	/**
	 * android.permission-group.LOCATION
	 * android.Manifest.permission.ACCESS_FINE_LOCATION
	 */
	public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
	public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";


	/**
	 * android.permission-group.CAMERA
	 * android.Manifest.permission.CAMERA
	 */
	public static final String CAMERA = "android.permission.CAMERA";


	/**
	 * android.permission-group.PHONE
	 * android.Manifest.permission.READ_PHONE_STATE
	 */
	public static final String USE_SIP = "android.permission.USE_SIP";
	public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	public static final String CALL_PHONE = "android.permission.CALL_PHONE";
	public static final String READ_CALL_LOG = "android.permission.READ_CALL_LOG";
	public static final String WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";
	/**
	 * Unlike the other names, this one uses the voicemail package prefix, matching the platform's
	 * own constant.
	 */
	public static final String ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL";
	public static final String PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";

	/**
	 * android.permission-group.SENSORS
	 * android.permission.BODY_SENSORS
	 */
	public static final String BODY_SENSORS = "android.permission.BODY_SENSORS";


	/**
	 * android.permission-group.SMS
	 * android.Manifest.permission.RECEIVE_SMS
	 */
	public static final String SEND_SMS = "android.permission.SEND_SMS";
	public static final String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
	public static final String READ_SMS = "android.permission.READ_SMS";
	public static final String RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
	public static final String RECEIVE_MMS = "android.permission.RECEIVE_MMS";
	public static final String READ_CELL_BROADCASTS = "android.permission.READ_CELL_BROADCASTS";


	/**
	 * android.permission-group.MICROPHONE
	 * android.Manifest.permission.RECORD_AUDIO
	 */
	public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";


	/**
	 * android.permission-group.STORAGE
	 * android.Manifest.permission.READ_EXTERNAL_STORAGE
	 */
	public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
	/**
	 * Together with READ_EXTERNAL_STORAGE, forms the storage group, and both have request codes
	 * 10024 and 10025.
	 */
	public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
}
