/*
 * Asks for a set of Android runtime permissions in a dedicated activity and reports a single
 * boolean to a callback from the caller. The static launcher keeps the callback and the caller's
 * package name in static fields and passes the permission names in the intent. onCreate then picks
 * a path by API level: below 23 it reports success, 23 to 28 classifies each permission, and 29
 * and up either requests them or shows the settings dialog. A preference flag per permission, set
 * in onRequestPermissionsResult, separates a first request from a later refusal. Every outcome
 * goes through allPermissionsGranted, which fires the callback at most once and finishes the
 * activity.
 */
package com.netease.nim.uikit.common.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.PermissionsRequester;
import com.welvivik.foundation.permissioncheck.BrandUtils;

import java.util.LinkedList;

public class PermissionActivity extends AppCompatActivity {

    private static final String TAG = PermissionActivity.class.getSimpleName()+"--------->";
    /**
     * Values returned by getPermissionStatus; checkoutPermission sorts them into permissions that
     * can still be requested and permissions sent to the settings dialog.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_REFUSE = 1;
    public static final int STATUS_REFUSE_PERMANENT = 2;
    public static final int STATUS_DEFAULT = 3;
    public static final int STATUS_REQUESTED = 4;


    /**
     * Static so the launcher can hand it to the new instance. Only one request can be pending,
     * because a second launch replaces the first callback.
     */
    private static IPermissionCallback mCallback;

    /**
     * A result with any other code is reported as not granted, whatever grantResults hold.
     */
    public static final int PERMISSION_REQUEST_CODE = 1114;

    private static final String EXTRA_PERMISSIONS = "extra_permission";

    /**
     * Taken from the launching activity and passed to BrandUtils when the dialog's confirm button
     * opens settings.
     */
    private static String mPackageName;

    /**
     * 申请权限
     */
    public static void startActivityForResult(Activity activity, IPermissionCallback callback, String... permissions) {
        mCallback = callback;
        mPackageName = activity.getPackageName();

        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);

        // Request code 0 with no options bundle. No setResult is made here, so the outcome reaches
        // the caller only through mCallback.
        ActivityCompat.startActivityForResult(activity, intent, 0, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launching the activity directly, without the permission extra, fails at once rather than
        // running with a null array.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        String[] permissions = getPermissions();

        // 10.0 及以上做处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            //编辑权限管理中若关闭所需权限 则 校验权限后finish掉
            if (PermissionsRequester.isHasPermissions(PermissionActivity.this, permissions)) {
                //已有全部权限
                allPermissionsGranted(true);
            } else {
                // True when some permission was requested before (preference flag set) and is
                // still not held. The user is then shown the dialog listing every missing
                // permission instead of a new system request.
                if (hasRequested(permissions)) {
                    //在引导权限中 若是不同意 则需要再处理一次
                    LinkedList<String> permission = getRequested(permissions);
                    String allPermissions = getPermissionsName(permission);
                    showMissingPermissionDialog(allPermissions);
                } else {
                    //允许 则申请权限
                    ActivityCompat.requestPermissions(PermissionActivity.this, permissions, PERMISSION_REQUEST_CODE);
                }
            }
        } else {
            // Runtime checks run here from API 23; below API 23 the else branch reports success
            // without checking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Classifies each permission, then either requests them or shows the settings
                // dialog.
                checkoutPermission(permissions);
            } else {
                //6.0以下
                allPermissionsGranted(true);
            }
        }


    }

    /**
     * Reads the flag keyed by the permission string. The flag is written only in
     * onRequestPermissionsResult, so a permission that was never requested yields false.
     */
    private boolean hasRequested(String... permissions) {
        for (String perm : permissions) {
            if (PreferenceUtils.getPrefBoolean(PermissionActivity.this, perm, false) &&
                    !PermissionsRequester.isHasPermission(PermissionActivity.this, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps every permission not currently held, in input order, as the dialog text source.
     */
    private LinkedList<String> getRequested(String... permissions) {
        LinkedList<String> failPermissionNames = new LinkedList<>();
        for (String perm : permissions) {
            if (!PermissionsRequester.isHasPermission(PermissionActivity.this, perm)) {
                failPermissionNames.add(perm);
            }
        }
        return failPermissionNames;
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }


    /**
     * Checks run in order: granted, rationale, then the preference flag. A permission never
     * requested has no rationale and no flag, giving STATUS_DEFAULT. One denied once gives
     * rationale true, giving STATUS_REFUSE. One denied with no rationale but the flag set gives
     * STATUS_REFUSE_PERMANENT.
     */
    private int getPermissionStatus(Activity activity, String permission) {
        int flag = ActivityCompat.checkSelfPermission(activity, permission);
        boolean isShould = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (flag == PackageManager.PERMISSION_GRANTED) {
            //通过
            return STATUS_SUCCESS;
        } else if (isShould) {
            //拒绝
            return STATUS_REFUSE;
        } else if (!PreferenceUtils.getPrefBoolean(activity, permission, false)) {
            //默认
            return STATUS_DEFAULT;
        } else {
            //禁止
            return STATUS_REFUSE_PERMANENT;
        }
    }


    /**
     * 检查权限
     */
    private void checkoutPermission(String... permissions) {
        // 验证是否许可权限
        if (PermissionsRequester.isHasPermissions(PermissionActivity.this, permissions)) {
            allPermissionsGranted(true);
        } else {
            // failPermissionNames collects permissions needing manual settings changes; temp
            // collects ones that can still be requested.
            LinkedList<String> failPermissionNames = new LinkedList<>();
            LinkedList<String> temp = new LinkedList<>();
            boolean isRequest = false;
            for (String perm : permissions) {
                int type = getPermissionStatus(PermissionActivity.this, perm);
                switch (type) {
                    case STATUS_SUCCESS:
                        break;
                    case STATUS_REFUSE_PERMANENT:
                    case STATUS_REQUESTED:
                        //已经被禁止，可以弹窗提示用户开启，点击确定直接进入app配置，需要用户手动配置
                        failPermissionNames.add(perm);
                        break;
                    case STATUS_REFUSE:
                    case STATUS_DEFAULT:
                        temp.add(perm);
                        isRequest = true;
                        break;
                }
            }
            // One permanently refused permission is enough to skip the system request. The dialog
            // then lists everything missing. Example: CAMERA permanently refused plus RECORD_AUDIO
            // never requested gives a dialog naming both.
            if (failPermissionNames.size() > 0) {
                if (isRequest) {
                    failPermissionNames.addAll(temp);
                }
                String allPermissions = getPermissionsName(failPermissionNames);
                showMissingPermissionDialog(allPermissions);
            } else {
                if (isRequest) {
                    // Requests the full original array, not only temp.
                    ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every returned permission is marked as requested whatever its result. Later launches use
        // this flag to tell STATUS_DEFAULT from STATUS_REFUSE_PERMANENT, and hasRequested depends
        // on it on API 29+.
        for (String perm : permissions) {
            PreferenceUtils.setPrefBoolean(PermissionActivity.this, perm, true);
        }
        boolean result = (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults));
        allPermissionsGranted(result);
    }

    /**
     * Single exit path. Nulling the callback after use stops a second report when several
     * listeners or results reach here.
     */
    private void allPermissionsGranted(boolean result) {
        if (mCallback != null) {
            mCallback.onPermission(result);
            mCallback = null;
        }

        finish();
    }

    public interface IPermissionCallback {
        void onPermission(boolean isAllGranted);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 1112 returns, the permissions in the intent are checked again and
        // their current state is reported.
        if (requestCode == 1112) {
            allPermissionsGranted(PermissionsRequester.isHasPermissions(PermissionActivity.this, getPermissions()));
        }
    }

    //检查是否需要申请的权限都申请了
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array fails, as do any PERMISSION_DENIED entries.
        if (grantResults.length == 0) {
            // An empty result array counts as not granted rather than passing by default.
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                //没有权限
                return false;
            }
        }
        return true;
    }

    /**
     * 弹窗提示缺少的权限，确定后跳转 App 权限设置界面
     */
    private void showMissingPermissionDialog(String message) {
        // The dialog and inflater are created once per instance. The view is inflated again on
        // each call and replaces the content, so a repeat call reuses the same dialog with new
        // text.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.myDialog1);
            inflater = LayoutInflater.from(this);
        }

        View view = inflater.inflate(R.layout.layout_permission_dialog, null);

        final TextView btnSure = view.findViewById(R.id.button_sure);
        final TextView btnCancel = view.findViewById(R.id.button_cancel);
        final TextView text_content = view.findViewById(R.id.text_content);
        final TextView text_title = view.findViewById(R.id.text_title);

        text_title.setText("解放行为您提供更优质的服务，请开启以下权限");

        dialog.setContentView(view);
        text_content.setText(message);
        dialog.setCanceledOnTouchOutside(false);

        final PermissionActivity activity = this;

        btnSure.setOnClickListener(view1 -> {
            activity.dialog.dismiss();
            // Dismisses first, then opens the settings screen for the stored package name.
            BrandUtils.settingPermissionActivity(PermissionActivity.this, mPackageName);
            // On devices reporting "HUAWEI" the activity reports the current state and finishes
            // right after opening settings; elsewhere it stays open.
            if (Build.MANUFACTURER.equals("HUAWEI")) {
                allPermissionsGranted(PermissionsRequester.isHasPermissions(PermissionActivity.this, getPermissions()));
            }
        });
        btnCancel.setOnClickListener(v -> {
            // allPermissionsGranted already calls finish; the dismiss and finish that follow still
            // run on the same instance.
            activity.allPermissionsGranted(false);
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            activity.finish();
        });

        // The Back key is consumed and its release is treated as a refusal; other keys pass on.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.allPermissionsGranted(false);
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.finish();
            }
            // Returning true for both press and release keeps the dialog's default Back handling
            // from running.
            return true;
        });
        // Avoids calling show again when a repeat call updates a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    private LayoutInflater inflater;
    private Dialog dialog = null;
    /**
     * Returns the name directly for a single permission. For more, it drops duplicate display
     * names and turns the list's toString into text. Example: fine location, coarse location and
     * CAMERA give [位置信息, 照相机]; stripping the brackets and replacing the comma gives "位置信息\n 照相机",
     * with the space after the newline kept because trim only cuts the ends. An empty list returns
     * "".
     */
    private String getPermissionsName(LinkedList<String> failPermission) {
        LinkedList<String> permissionNameList = new LinkedList<>();
        String extraPermission = "";
        for (int i = 0; i < failPermission.size(); i++) {
            //如果仅有一个，则不需要对权限进行拼接
            if (failPermission.size() == 1) {
                // This check sits inside the loop, so it returns on the first pass whenever the
                // list has one element.
                return getPermissionName(failPermission, 0);
            }
            String permissName = getPermissionName(failPermission, i);
            if (!permissionNameList.contains(permissName)) {
                permissionNameList.add(permissName);
                extraPermission = permissionNameList.toString()
                        .substring(1, permissionNameList.toString().length() - 1)
                        .replace(",", "\n").trim();
            }
        }
        return extraPermission;
    }

    /**
     * Matches by substring in branch order, and the first match wins. Example:
     * android.permission.READ_CONTACTS contains CONTACTS and maps to 手机联系人. A permission matching
     * no branch yields "", which getPermissionsName adds once as an empty entry.
     */
    private String getPermissionName(LinkedList<String> failPermission, int i) {
        String extraPermission = "";
        if (failPermission.get(i).contains("ACCESS_FINE_LOCATION")) {
            extraPermission = "位置信息";
        } else if (failPermission.get(i).contains("ACCESS_COARSE_LOCATION")) {
            extraPermission = "位置信息";
        } else if (failPermission.get(i).contains("READ_EXTERNAL_STORAGE")) {
            extraPermission = "内存卡";
        } else if (failPermission.get(i).contains("WRITE_EXTERNAL_STORAGE")) {
            extraPermission = "内存卡";
        } else if (failPermission.get(i).contains("READ_PHONE_STATE")) {
            extraPermission = "手机信息";
        } else if (failPermission.get(i).contains("CAMERA")) {
            extraPermission = "照相机";
        } else if (failPermission.get(i).contains("CONTACTS")) {
            extraPermission = "手机联系人";
        } else if (failPermission.get(i).contains("MICROPHONE")) {
            extraPermission = "音频";
        } else if (failPermission.get(i).contains("SMS")) {
            extraPermission = "短信";
        } else if (failPermission.get(i).contains("SENSORS")) {
            extraPermission = "传感器";
        } else if (failPermission.get(i).contains("RECORD_AUDIO")) {
            extraPermission = "录音";
        }
        return extraPermission;
    }

}
