/*
 * Runs as a short-lived activity that asks for the runtime permissions passed in its intent and
 * reports back. Callers launch it through the static startActivityForResult methods. onCreate
 * either finishes at once when nothing is missing or issues the system request.
 * onRequestPermissionsResult finishes with PERMISSIONS_GRANTED, a PermissionEvent and the static
 * isCheckSuccess flag when every result is granted. Otherwise it shows a non-cancelable dialog
 * naming the denied permission groups, and onActivityResult for request code 1112 re-checks
 * afterwards.
 */
package com.welvivik.foundation.permissioncheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivik.foundation.R;
import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.widget.CustomDialog;

import java.util.LinkedList;

public class PermissionRequestUtils extends BaseActivity {


    private static final String EXTRA_PERMISSIONS =
            "extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 1114;
    private static final String TAG = PermissionRequestUtils.class.getName();
    /**
     * Only ever set to true here, and static, so it outlives this activity.
     */
    public static boolean isCheckSuccess = false;
    public static final int PERMISSIONS_GRANTED = 1113; // 权限授权
    /**
     * Static and overwritten on every launch and again in onCreate; it is passed as the package
     * whose settings screen is opened.
     */
    private static String mPackageName;
    /**
     * Set false whenever a denial dialog is shown, so a later onActivityResult succeeds only if
     * the live check passes.
     */
    private boolean isRequireCheck = true;
    private int[] resultPersmision = new int[0];
    /**
     * Taken from the "style" extra with default 0; 0 selects CustomDialog and 1 the inflated
     * layout_permission_dialog.
     */
    private int uiStyle = 0;
    private CustomDialog customDialog = null;
    private Dialog dialog = null;
    private LayoutInflater inflater;

    /**
     * 启动当前权限页面的公开接口
     *
     * @param activity    当前activity
     * @param requestCode requestCode
     * @param permissions 请求动态授权的权限
     */
    public static void startActivityForResult(Activity activity,
                                              int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionRequestUtils.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        mPackageName = activity.getPackageName();
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    public static void startActivityForResult(int style, Activity activity,
                                              int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionRequestUtils.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra("style", style);
        mPackageName = activity.getPackageName();
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rejects launches that bypass the static starters, since both of them always put the
        // permission array.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult" +
                    "方法启动!");
        }
        uiStyle = getIntent().getIntExtra("style", 0);
        mPackageName = getPackageName();
        String[] permissions = getPermissions();
        // If the permissions were granted between the caller's check and this launch, the activity
        // finishes at once without prompting.
        if (PermissionCheckUtils.lacksPermissions(this, permissions)) {
            requestPermissions(permissions);
        } else {
            allPermissionsGranted();
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    /**
     * 获取失败的权限
     */
    private String getFailPermission(int[] grantResults) {
        LinkedList<String> failPermissionList = new LinkedList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Relies on grantResults matching the intent's permission array in order and
                // length, so entry i of one names entry i of the other.
                failPermissionList.add(getPermissions()[i]);
            }
        }
        return getPermissionsName(failPermissionList);
    }

    /**
     * 失败权限的名称去重后按行拼接
     */
    private String getPermissionsName(LinkedList<String> failPermission) {
        // Several denied permissions can share one group name, so names are collected without
        // duplicates and then joined. For example, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION
        // and CAMERA give the list [location, camera]. Its toString loses the brackets and the
        // comma becomes a newline, giving two lines, the second starting with the space that
        // followed the comma.
        LinkedList<String> permissionNameList = new LinkedList<>();
        String extraPermission = "";
        //取所有的失败权限list集合，如果有一个权限，单独返回
        for (int i = 0; i < failPermission.size(); i++) {
            //只有一个权限的情况
            if (failPermission.size() == 1) {
                // A single failure returns its name directly, skipping the list formatting.
                return getPremissionName(failPermission, 0);
            } else {//多权限
                String permissName = getPremissionName(failPermission, i);
                //判断容器中未包含该权限，添加权限
                if (!permissionNameList.contains(permissName)) {
                    permissionNameList.add(permissName);
                    //获取权限名称
                    extraPermission = (permissionNameList.toString()).substring(1,
                            permissionNameList.toString().length() - 1)
                            .replace(",", "\n").trim();
                }
            }
        }
        // Stays empty when no permission failed, because the loop never runs.
        return extraPermission;
    }

    /**
     * 获取某一个权限名称
     */
    private String getPremissionName(LinkedList<String> failPermission, int index) {
        String extraPermission = "";
        // Matches by substring in this order and the first hit wins. For example,
        // READ_EXTERNAL_STORAGE hits the EXTERNA check and READ_PHONE_STATE hits the PHONE check.
        // A permission matching none of them gets an empty name.
        if (failPermission.get(index).contains("LOCATION")) {
            extraPermission = "位置信息";
        } else if (failPermission.get(index).contains("EXTERNA")) {
            extraPermission = "内存卡";
        } else if (failPermission.get(index).contains("PHONE")) {
            extraPermission = "手机信息";
        } else if (failPermission.get(index).contains("CAMERA")) {
            extraPermission = "照相机";
        } else if (failPermission.get(index).contains("CONTACTS")) {
            extraPermission = "手机联系人";
        } else if (failPermission.get(index).contains("MICROPHONE")) {
            extraPermission = "音频";
        } else if (failPermission.get(index).contains("SMS")) {
            extraPermission = "短信";
        } else if (failPermission.get(index).contains("SENSORS")) {
            extraPermission = "传感器";
        }
        return extraPermission;
    }

    //请求权限
    private void requestPermissions(String... permissions) {
        if (customDialog != null) {
            customDialog.dismiss();
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    //返回权限申请成功
    private void allPermissionsGranted() {
        // The caller can learn of success two ways: through EventBus subscribers, or through
        // onActivityResult with code 1113.
        isCheckSuccess = true;
        EventBusManager.post(new PermissionEvent(isCheckSuccess));
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        //分清动态授权的权限收否成功.
        resultPersmision = grantResults;
        // A different request code also falls into the denial branch and shows the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted
                (grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog(" " + getFailPermission(grantResults));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1112 is handled; other results are ignored here.
        if (requestCode == 1112) {
            // isRequireCheck is false after any denial dialog, so success here then depends on the
            // live permission check.
            if (PermissionCheckUtils.checkPerisson(PermissionRequestUtils.this,
                    getPermissions()) || isRequireCheck) {
                isRequireCheck = true;
                allPermissionsGranted();
            } else {
                isRequireCheck = false;
                // With no fresh system callback, results are rebuilt from the current grant state,
                // so the dialog names what is still missing.
                resultPersmision = getCurrentResults();
                showMissingPermissionDialog(" " + getFailPermission(resultPersmision));
            }
        }
    }

    private int[] getCurrentResults() {
        String[] permissions = getPermissions();
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ActivityCompat.checkSelfPermission(this, permissions[i]);
        }
        return results;
    }


    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            // Only PERMISSION_DENIED fails; an empty results array counts as not granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    //显示提示窗口
    private void showMissingPermissionDialog(String message) {
        // A style other than 0 or 1 shows no dialog and leaves the activity open.
        if (uiStyle == 0) {
            // Created once per activity and reused on later denials.
            if (customDialog == null) {
                customDialog = new CustomDialog(this, "提示",
                        message, "设置", "");
            }
            customDialog.setCancelable(false);
            customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                @Override
                public void dialogPositiveListener() {
                    customDialog.dismiss();
                    BrandUtils.settingPermissionActivity(PermissionRequestUtils.this,
                            mPackageName);
                    // On devices whose manufacturer reports HUAWEI, this activity finishes right
                    // after opening settings; elsewhere it stays open underneath.
                    if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
                        finish();
                    }
                }

                @Override
                public void dialogNegativeListener() {
                }

            });
            customDialog.showDialog();
        } else if (uiStyle == 1) {
            if (dialog == null) {
                dialog = new Dialog(getActivity(), R.style.myDialog1);
                inflater = LayoutInflater.from(getActivity());
            }
            // Inflated anew on each call so the message reflects the latest denial, while the
            // Dialog and inflater are reused.
            View view = inflater.inflate(R.layout.layout_permission_dialog, null);
            Button buttonSure = (Button) view.findViewById(R.id.button_sure);
            TextView text_content = (TextView) view.findViewById(R.id.text_content);
            dialog.setContentView(view);
            text_content.setText(message);
            // A back press cannot dismiss it, so the button is its way out.
            dialog.setCancelable(false);
            buttonSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BrandUtils.settingPermissionActivity(PermissionRequestUtils.this,
                            mPackageName);
                    if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
                        finish();

                    }
                }
            });
            dialog.show();
        }
    }
}
