/*
 * Runtime-permission helper bound to one Activity through a WeakReference. In the usual flow,
 * checkGlobalDgPermission reads every permission the manifest requests and keeps those
 * obtainPermissionBean recognises, one per group below Android 8.0. It then drops the ones already
 * granted and asks for the rest under REQUEST_CODE_PERMISSION. The activity forwards its
 * onRequestPermissionsResult arguments to registerOnRequestPermissionsResult, which splits
 * refusals into ones that may be asked again and ones blocked for good and reports them through
 * IPermissionCallBack. Almost every method dereferences the referenced Activity, so calls must
 * happen while it is still alive.
 */
package cn.sytalor.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sytalor.core.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Android 动态权限管理工具类
 */
@Deprecated
public class CoreDgPermissionUtil {

    private static final String TAG = CoreDgPermissionUtil.class.getSimpleName();

    /**
     * Weak so this helper does not keep the Activity alive; get() returns null once it is
     * collected, and most methods use the result directly.
     */
    private WeakReference<Activity> mWeakReference;

    /**
     * Request code for the requests made by checkDgPermission; it comes back as requestCode in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x202;

    public CoreDgPermissionUtil(Activity activity) {
        if (mWeakReference == null) {
            mWeakReference = new WeakReference<>(activity);
        }
    }

    /**
     * 判断是否已经授权过
     *
     * @param checkSelfPermission 权限
     * @return true 已经授权过；false 其他
     */
    public boolean isHasPermission(@NonNull String... checkSelfPermission) {

        // Android 6.0 以下直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install time, so nothing needs checking.
            return true;
        }

        // 遍历列表
        for (String per : checkSelfPermission) {
            boolean flag = ContextCompat.checkSelfPermission(mWeakReference.get(), per) ==
                    PackageManager.PERMISSION_GRANTED;

            // Stops at the first permission not granted; an empty argument list falls through and
            // yields true.
            if (!flag) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查全局动态授权
     */
    public void checkGlobalDgPermission() {
        // When the manifest lookup yields nothing, an empty array reaches checkDgPermission and no
        // request is made.
        checkDgPermission(obtainAllDgPermissionArray());
    }

    /**
     * 获取全局权限列表
     *
     * @return list转String[]
     */
    private String[] obtainAllDgPermissionArray() {

        HashMap<String, String> tempList = obtainAllPermission();

        List<String> result = new ArrayList<>();

        if (tempList != null && tempList.size() > 0) {
            // HashMap values come out in no defined order, so the request order need not match the
            // manifest order.
            result.addAll(tempList.values());
        }

        return listToArray(result);
    }

    /**
     * 检查动态授权
     */
    public void checkDgPermission(String[] permissions) {

        // Android 6.0 以下直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Nothing is requested below API 23, so no result callback follows.
            return;
        }

        List<String> tempList = obtainDeniedPermissionList(permissions);

        // If everything is already granted no request is made, so no onRequestPermissionsResult
        // call follows.
        if (tempList.size() > 0) {
            // 获取剩下没有授权权限并授权
            ActivityCompat.requestPermissions(mWeakReference.get(), listToArray(tempList), REQUEST_CODE_PERMISSION);
        }

    }

    /**
     * 检查单个动态授权
     */
    public void checkDgPermission(String permission, ICheckDgPermissionCallback callback) {
        // The callback reports only the state at call time; on false it fires before the system
        // dialog appears, and the user's answer arrives later through onRequestPermissionsResult
        // with REQUEST_CODE_PERMISSION.
        if (isHasPermission(permission)) {
            if (callback != null) {
                callback.call(true);
            }
        } else {
            if (callback != null) {
                callback.call(false);
            }
            // Wraps the single permission in an array so the shared path filters and requests it.
            checkDgPermission(new String[]{permission});
        }
    }

    /**
     * 检查动态授权 自定义requestCode
     */
    public void checkDgPermissionWithRequestCode(String[] permissions, int requestCode) {

        // hashCode in the log identifies which helper instance made the request.
        CoreLogUtil.i(TAG, "checkDgPermissionWithRequestCode -> " + hashCode());
        // Android 6.0 以下直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        List<String> tempList = obtainDeniedPermissionList(permissions);

        if (tempList.size() > 0) {
            // 获取剩下没有授权权限并授权
            ActivityCompat.requestPermissions(mWeakReference.get(), listToArray(tempList), requestCode);
        }
    }

    /**
     * 注册OnRequestPermissionsResult回调
     */
    public void registerOnRequestPermissionsResult(int requestCode,
                                                   @NonNull String[] permissions,
                                                   @NonNull int[] grantResults,
                                                   @NonNull IPermissionCallBack back) {

        // Expects the unchanged arguments of the Activity's onRequestPermissionsResult;
        // permissions and grantResults are read as parallel arrays by index.
        CoreLogUtil.i(TAG, "registerOnRequestPermissionsResult->" + hashCode());
        // 所有请求的结果都为授权状态
        if (isAllPermissionGranted(grantResults)) {
            // In this branch the third argument is the full requested array, and the other two
            // arrays are null rather than empty.
            back.onResult(true, requestCode, permissions, null, null); // 权限都已经申请同意
        } else {
            // 执行到这里，代表有权限申请失败。

            List<String> deniedPermissions = new ArrayList<>();

            List<String> rationalPermissions = new ArrayList<>();

            List<String> foreverDeniedPermissions = new ArrayList<>();

            // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] and no
            // rationale for RECORD_AUDIO give denied [RECORD_AUDIO], rational [] and forever
            // [RECORD_AUDIO]. An empty results array skips the loop and reports three empty
            // arrays.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    // 没有授权通过的权限
                    deniedPermissions.add(permissions[i]);

                    // 没有授权过，判断是否永久性禁止访问
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mWeakReference.get(), permissions[i])) {
                        // After a refusal, a false rationale answer means the system will no
                        // longer show the request dialog for this permission, so it counts as
                        // permanently denied.
                        foreverDeniedPermissions.add(permissions[i]);
                    } else {
                        rationalPermissions.add(permissions[i]);
                    }
                }
            }

            back.onResult(

                    false, // 权限是否都已经申请成功

                    requestCode, // 当前requestCode

                    listToArray(deniedPermissions), // 没有授权通过的权限

                    listToArray(rationalPermissions), // 没有授权过，但是还可以再次申请权限的列表

                    listToArray(foreverDeniedPermissions) // 不再提示授权的权限
            );
        }
    }

    // ------------------------------------------------ 私有方法 -----------------------------------------------------

    /**
     * 获取所有的权限列表
     *
     * @return value - 权限值
     */
    private HashMap<String, String> obtainAllPermission() {

        // Needs the Activity alive; its PackageManager supplies the manifest's requested
        // permissions.
        PackageManager pm = mWeakReference.get().getPackageManager();

        try {
            // 获取权限列表,GET_PERMISSIONS表示所有的
            String[] perms = pm.getPackageInfo(mWeakReference.get().getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;

            // Null rather than an empty map when nothing is requested or the package lookup fails;
            // obtainAllDgPermissionArray handles both.
            if (perms != null && perms.length > 0) {
                return obtainDgPermissionHashMap(perms);
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and treated like having no requested permissions.
            CoreLogUtil.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * 获取动态授权列表
     */
    private HashMap<String, String> obtainDgPermissionHashMap(String[] perms) {

        // 每个权限分组只保留一个权限（Android 8.0 以下）
        HashMap<String, String> hashMap = new HashMap<>();

        // Below Android 8.0 only the first permission of each group is kept, e.g. READ_CONTACTS
        // and GET_ACCOUNTS both map to "CONTACTS", so only the one listed first is requested. From
        // Android 8.0 on every known permission is kept. Permissions outside the switch get an
        // empty key and are dropped.
        for (String per : perms) {

            // Also resolves the group's display name from string resources, which needs the
            // Activity.
            PermissionBean bean = obtainPermissionBean(per);

            String key = bean.getKey();

            if (!TextUtils.isEmpty(key) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                key = per;
            }

            if (!TextUtils.isEmpty(key) && !hashMap.containsKey(key)) {
                // The stored value is always the permission string, so callers receive
                // permissions, never group keys.
                hashMap.put(key, per);
            }
        }

        return hashMap;
    }

    /**
     * 获取未授权的权限列表
     *
     * @param perms 所有的权限列表
     * @return 未授权的列表
     */
    private List<String> obtainDeniedPermissionList(String[] perms) {

        // 获取剩下没有授权的权限
        List<String> tempList = new ArrayList<>();

        // Keeps input order and duplicates; a null array throws here.
        for (String per : perms) {
            if (ContextCompat.checkSelfPermission(mWeakReference.get(), per) != PackageManager.PERMISSION_GRANTED) {
                tempList.add(per);
            }
        }

        return tempList;
    }

    /**
     * 是否“全部已通过”
     */
    private boolean isAllPermissionGranted(@NonNull int[] grantResults) {
        // An empty results array means the request was cancelled and counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int gr : grantResults) {
            if (gr != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取已经授权的权限
     *
     * @param permissions  所有的的权限集合
     * @param grantResults 授权结果集合
     */
    private String[] obtainGrantedPermissionArray(String[] permissions, @NonNull int[] grantResults) {

        List<String> permission = new ArrayList<>();

        // Walks grantResults by index, so permissions must be at least as long; the denied variant
        // below follows the same rule.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permission.add(permissions[i]);
            }
        }
        return listToArray(permission);
    }

    /**
     * 获取没有授权的权限
     *
     * @param permissions  所有的的权限集合
     * @param grantResults 授权结果集合
     */
    private String[] obtainDeniedPermissionArray(String[] permissions, @NonNull int[] grantResults) {

        List<String> permission = new ArrayList<>();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permission.add(permissions[i]);
            }
        }
        return listToArray(permission);
    }

    /**
     * 点击【不再提醒】
     */
    public void showDialogForNoRemind(String permission, DialogInterface.OnClickListener onClickListener) {

        // The message names the permission's group; an unrecognised permission yields an empty
        // name.
        AlertDialog dialog = new AlertDialog.Builder(mWeakReference.get())

                .setTitle("温馨提醒")

                .setMessage("当前应用缺少" + obtainPermissionBean(permission).getName()
                        + "，该功能暂时无法使用。如若需要，请单击【设置】按钮，前往设置中心进行权限授权。")

                .setNegativeButton("取消", onClickListener)

                .setPositiveButton("设置", (dialog1, which) -> {
                    // Calls CoreSystemUiUtil.jumpSystemSettingAty with the Activity and null, then
                    // finishes that Activity if the reference still holds it.
                    CoreSystemUiUtil.jumpSystemSettingAty(mWeakReference.get(), null);
                    if (mWeakReference.get() != null) {
                        mWeakReference.get().finish();
                    }
                })

                .create();

        // Not cancelable, so back or an outside tap cannot close it; the user must pick one of the
        // two buttons.
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * 显示一个简单的提示，当用户选择【不再提醒】后
     */
    public void showSimpleDialog(String permission) {

        AlertDialog dialog = new AlertDialog.Builder(mWeakReference.get())

                .setTitle("温馨提醒")

                .setMessage("当前应用缺少" + obtainPermissionBean(permission).getName() + "，该功能暂时无法使用。")

                .setPositiveButton("我知道了", (dialog1, which) -> dialog1.dismiss())
                .create();

        // Not cancelable; only the single button dismisses it.
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * 检测是否是读写权限
     * <p>
     * READ_EXTERNAL_STORAGE 和 WRITE_EXTERNAL_STORAGE
     */
    public boolean isWriteReadPermission(String permission) {
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }

    /**
     * 将所有可以申请的权限都分组一遍
     * 这个不是所有的分组，只是本项目添加了的权限
     */
    private PermissionBean obtainPermissionBean(String permission) {

        PermissionBean permissionBean = new PermissionBean();

        // A null permission makes this String switch throw. Keys only group related permissions
        // for the pre-8.0 filter; names come from string resources through the Activity.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                permissionBean.setKey("CALENDAR");
                permissionBean.setName(R.string.PermissionCALENDAR);
                break;
            case Manifest.permission.CAMERA:
                permissionBean.setKey("CAMERA");
                permissionBean.setName(R.string.PermissionCamera);
                break;

            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                permissionBean.setKey("CONTACTS");
                permissionBean.setName(R.string.PermissionCONTACTS);
                break;

            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissionBean.setKey("LOCATION");
                permissionBean.setName(R.string.PermissionLOCATION);
                break;

            case Manifest.permission.RECORD_AUDIO:
                permissionBean.setKey("RECORD");
                permissionBean.setName(R.string.PermissionAUDIO);
                break;

            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.ADD_VOICEMAIL:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                permissionBean.setKey("PHONEState");
                permissionBean.setName(R.string.PermissionPHONE);
                break;

            case Manifest.permission.BODY_SENSORS:
                permissionBean.setKey("SENSORS");
                permissionBean.setName(R.string.PermissionSENSORS);
                break;

            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                permissionBean.setKey("SMS");
                permissionBean.setName(R.string.PermissionSMS);
                break;

            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionBean.setKey("STORAGE");
                permissionBean.setName(R.string.PermissionSTORAGE);
                break;

            default:
                // Empty key and name mark a permission outside the known groups;
                // obtainDgPermissionHashMap drops it.
                permissionBean.setKey("");
                permissionBean.setName("");
                break;
        }

        return permissionBean;
    }

    /**
     * list转String[]
     */
    private String[] listToArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /**
     * 自定义权限时候，辅助调用的bean对象
     */
    class PermissionBean {
        /**
         * Group key such as CALENDAR or CONTACTS; empty for an unknown permission.
         */
        private String key;
        private String name;

        PermissionBean() {
        }

        String getKey() {
            return key;
        }

        void setKey(String key) {
            this.key = key;
        }

        String getName() {
            return name;
        }

        void setName(String name) {
            this.name = name;
        }

        /**
         * Looks the text up through the outer helper's Activity, which works because
         * PermissionBean is an inner, non-static class with access to mWeakReference.
         */
        void setName(@StringRes int stringRes) {
            this.name = mWeakReference.get().getResources().getString(stringRes);
        }
    }

    // -------------------------------------------- 自定义接口 ------------------------------------------------

    public interface IPermissionCallBack {

        /**
         * 回调接口
         *
         * @param isAllPermissionGranted    是否都已经申请成功
         * @param requestCode               当前的requestCode
         * @param permissions               没有授权通过的权限
         * @param rationalPermissions       没有授权过，但是还可以再次申请权限的列表
         * @param foreverDeniedPermissions  不再提示授权的权限
         */
        void onResult(boolean isAllPermissionGranted, int requestCode,
                      String[] permissions,
                      String[] rationalPermissions,
                      String[] foreverDeniedPermissions);
    }

    /**
     * Receives the grant state at the moment of the check, not the user's later answer.
     */
    public interface ICheckDgPermissionCallback {
        void call(boolean isHasPermission);
    }
}
