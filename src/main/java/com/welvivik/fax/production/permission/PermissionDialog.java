/*
 * DialogFragment that asks at runtime for the permissions passed to newInstance and reports full
 * success to the host activity with result code PERMISSIONS_GRANTED. onCreate requests only when
 * something is missing; onRequestPermissionsResult either completes or fills the dialog text with
 * readable names of the refused permissions. The button opens a settings screen for the package
 * name kept by newInstance, and onActivityResult rechecks on request code 1112. newInstance must
 * be used to create it, since it sets both the arguments and that static package name.
 */
package com.welvivik.fax.production.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvivik.fax.production.R;
import com.welvivik.foundation.permissioncheck.BrandUtils;
import com.welvivik.foundation.permissioncheck.PermissionCheckUtils;

import java.util.LinkedList;

/**
 * Function: dialog弹出层处理权限
 */

public class PermissionDialog extends DialogFragment {

    /**
     * Static and shared by every instance; set true on success and never reset in this class.
     */
    public static boolean isCheckSuccess = false;
    public static final int PERMISSIONS_GRANTED = 1113;
    private static final int PERMISSION_REQUEST_CODE = 1114;
    private static final String CANCELABLE = "cancelable";
    private final static String EXTRA_PERMISSIONS = "extra_permission";
    private Button buttonSure;
    private TextView text_content;

    private View rootView;

    /**
     * Static, so the most recent newInstance call decides which package the settings button opens.
     */
    private static String mPackageName;

    // 是否请求到权限
    private boolean isRequireCheck = true;

    /**
     * Last grant results, index-aligned with getPermissions(); onActivityResult reuses them to
     * rebuild the missing-permission text.
     */
    private int[] resultPersmision = new int[0];

    public static PermissionDialog newInstance(boolean cancelable, Activity activity, String... permissions) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(CANCELABLE, cancelable);
        arguments.putStringArray(EXTRA_PERMISSIONS, permissions);

        PermissionDialog status = new PermissionDialog();
        status.setArguments(arguments);
        mPackageName = activity.getPackageName();
        return status;
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host saved its state; any
     * IllegalStateException is only logged, so the dialog is then not shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 6.0手动请求添加的权限
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        String[] permissions = getPermissions();
        // This runs before onCreateView. With every permission already granted the dialog is
        // dismissed at once.
        if (PermissionCheckUtils.lacksPermissions(getActivity(), permissions)) {
            requestPermissions(permissions); // 请求权限
        } else {
            // 6.0不需要手动添加的权限，或者尚不需要显示的权限
            allPermissionsGranted();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so the click listener and cancelability are set
        // only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_permission_dialog, container);
            buttonSure = (Button) rootView.findViewById(R.id.button_sure);
            text_content = (TextView) rootView.findViewById(R.id.text_content);

            buttonSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    com.welvivik.foundation.permissioncheck.BrandUtils.settingPermissionActivity(getActivity(), mPackageName);

                    // 华为手机需要再次关闭弹窗
                    if (Build.MANUFACTURER.equals("HUAWEI")) {
                        dismiss();
                    }
                }
            });

            Bundle arguments = getArguments();
            if (arguments != null) {

                // A missing flag reads as false, making the dialog not cancelable.
                boolean cancelable = arguments.getBoolean(CANCELABLE);
                if (cancelable) {
                    setCancelable(true);
                } else {
                    setCancelable(false);
                }
            }
        }
        return rootView;
    }


    private String[] getPermissions() {
        return getArguments().getStringArray(EXTRA_PERMISSIONS);
    }


    /**
     * Indexes into the argument array, so grantResults must match it in order and length. Example:
     * permissions [CAMERA, ACCESS_FINE_LOCATION] with results [GRANTED, DENIED] collect
     * [ACCESS_FINE_LOCATION] and return 位置信息.
     */
    private String getFailPermission(int[] grantResults) {
        //被拒绝的权限
        LinkedList<String> failPermissionList = new LinkedList<String>();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                failPermissionList.add(getPermissions()[i]);
            }
        }

        return getPermissionsName(failPermissionList);
    }


    /*************************************************************
     * 功 能：
     * 当前页面权限缺少时候的提示语
     *
     * @param failPermission 当前缺少的权限名称
     *************************************************************/
    private String getPermissionsName(LinkedList<String> failPermission) {

        // One entry returns its name directly. For more, each pass appends a name and rebuilds the
        // text from the list's toString without brackets: [照相机, 位置信息] becomes 照相机、 位置信息, with the
        // space after each comma kept. An empty list returns an empty string.
        LinkedList<String> permissionNameList = new LinkedList<>();
        String extraPermission = "";
        for (int i = 0; i < failPermission.size(); i++) {
            if (failPermission.size() == 1) {
                extraPermission = getPremissionName(
                        failPermission, i);
                break;
            }
            extraPermission = getPremissionName(
                    failPermission, i);
            permissionNameList.add(extraPermission);
            extraPermission = (permissionNameList.toString()).substring(
                    1,
                    permissionNameList.toString().length() - 1).replace(
                    ",", "、");
        }
        return extraPermission;
    }



    /**
     * Substring checks run in order, so CALL_PHONE is tested before the broader PHONE, and EXTERNA
     * matches both external-storage permissions. A permission matching no check yields an empty
     * name.
     */
    private String getPremissionName(LinkedList<String> failPermission, int i) {
        String extraPermission = "";
        if (failPermission.get(i).contains("LOCATION")) {//定位
            extraPermission = "位置信息";
        } else if (failPermission.get(i).contains("EXTERNA")) {//存储
            extraPermission = "内存卡";
        } else if (failPermission.get(i).contains("CALL_PHONE")) {//打电话
            extraPermission = "拨打电话";
        } else if (failPermission.get(i).contains("PHONE")) {
            extraPermission = "手机信息";
        } else if (failPermission.get(i).contains("CAMERA")) {//相机
            extraPermission = "照相机";
        } else if (failPermission.get(i).contains("CONTACTS")) {//通讯录
            extraPermission = "手机联系人";
        } else if (failPermission.get(i).contains("MICROPHONE")) {//麦克风
            extraPermission = "音频";
        } else if (failPermission.get(i).contains("SMS")) {//短信
            extraPermission = "短信";
        } else if (failPermission.get(i).contains("SENSORS")) {//传感器
            extraPermission = "传感器";
        } else if (failPermission.get(i).contains("RECORD_AUDIO")) {//录音
            extraPermission = "录音";
        }
        return extraPermission;
    }



    /**
     * Any shown dialog is dismissed before the system prompt; request code 1114 is what
     * onRequestPermissionsResult tests to accept the answer.
     */
    private void requestPermissions(String... permissions) {
        if (rootView != null) {
            dismiss();
        }
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);

    }

    /**
     * The host activity receives result code 1113, and the dialog is dismissed.
     */
    private void allPermissionsGranted() {
        // Needs an attached activity, since getActivity() is dereferenced to set the result.
        isCheckSuccess = true;
        getActivity().setResult(PERMISSIONS_GRANTED);
        dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Kept even on failure so a later recheck can name the refused permissions.
        resultPersmision = grantResults;
        // Results under any other request code take the failure branch and update the text.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            // 提示当前缺少的权限
            isRequireCheck = false;
            // Relies on onCreateView having run, since text_content is only assigned there.
            text_content.setText("请允许我们访问您的" + getFailPermission(grantResults)
                    + "权限，否则程序将不能正常运行");
        }


    }

    /**
     * 查看授权指定权限
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The granted branch runs when the recheck passes or when the last system request had
            // already succeeded; only a still-failing check after a refused request shows the text
            // again.
            case 1112:
                /**
                 * 系统授权返回重新判断所有权限状态
                 */
                if (!PermissionCheckUtils.checkPerisson(getActivity(), getPermissions()) && !isRequireCheck) {
                    // The names come from the stored results of the last system request, not from
                    // this recheck.
                    isRequireCheck = false;
                    text_content.setText("请允许我们访问您的" + getFailPermission(resultPersmision)
                            + "权限，否则程序将不能正常运行");
                } else {
                    isRequireCheck = true;
                    allPermissionsGranted();
                }
                break;
        }
    }

    /**
     * PERMISSION_DENIED counts as failure. An empty array, which Android delivers when a
     * request is interrupted, counts as not granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
