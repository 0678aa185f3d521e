/*
 * Wraps Android runtime permission requests for either an Activity or a support Fragment. A
 * Builder collects permission names, the constructor drops those already granted, and
 * requestPermissions asks for the rest under REQUESTCODE, or reports success at once when none
 * remain. The host must forward its onRequestPermissionsResult and onActivityResult callbacks to
 * the matching methods here. Denied results lead either to a retry dialog or to a dialog that
 * opens the system settings page with REQ_CODE_OPEN_SETTING, and on return from settings the
 * stored list is checked again. Only one of mActivity and mFragment is set, and each branch
 * prefers the Activity when it is non-null.
 */
package com.welvivik.fax.production.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限申请封装类
 *
 */
public class PermissionsRequester {
    //跳转系统设置授权页REQUSETCODE
    private static final int REQ_CODE_OPEN_SETTING = 2;
    /**
     * Request code passed to the system permission request; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    public static final int REQUESTCODE = 111;
    /**
     * Only one of these two is set, depending on which constructor ran, and every branch tests
     * mActivity first.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Permissions still ungranted at construction time. This is the Builder's own list object,
     * pruned in place, and it is never refreshed afterwards, so each later requestPermissions asks
     * again for the whole pruned set.
     */
    private ArrayList<String> permissionsList;

    /**
     * Collects the granted entries first and removes them afterwards, because removing from the
     * list while iterating it with for-each would throw ConcurrentModificationException. Example:
     * given CAMERA (granted) and RECORD_AUDIO (not granted), the list ends as [RECORD_AUDIO].
     */
    private PermissionsRequester(Activity activity, ArrayList<String> permissions) {
        mActivity = activity;
        permissionsList = permissions;
        ArrayList<String> getPermissionArr = new ArrayList<>();
        for (String permission : permissionsList) {
            //过滤掉已经同意的权限
            if (ContextCompat.checkSelfPermission(mActivity.getBaseContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                getPermissionArr.add(permission);
            }
        }
        permissionsList.removeAll(getPermissionArr);
    }

    /**
     * Fragment variant with the same pruning; it reads the fragment's context, so the fragment
     * must be attached when build() runs.
     */
    private PermissionsRequester(Fragment fragment, ArrayList<String> permissions) {
        mFragment = fragment;
        permissionsList = permissions;
        ArrayList<String> getPermissionArr = new ArrayList<>();
        for (String permission : permissionsList) {
            //过滤掉已经同意的权限
            if (ContextCompat.checkSelfPermission(mFragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                getPermissionArr.add(permission);
            }
        }
        permissionsList.removeAll(getPermissionArr);

    }

    /**
     * Single-permission check against the given context, independent of any instance state.
     */
    public static boolean isHasPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限结果返回
     *
     * @param requestCode  请求码
     * @param permissions  申请的权限数组
     * @param grantResults 授权结果数组
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionsListener permissionsListener) {
        // Results for other request codes pass through untouched, so the host can route every
        // permission result through this method.
        if (requestCode == REQUESTCODE) {
            //返回失败权限List
            List<String> deniedPer = new ArrayList<>();
            // Walks permissions and grantResults in parallel by index and keeps only the
            // PERMISSION_DENIED entries.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (grantResult == PackageManager.PERMISSION_DENIED) {//权限拒绝
                    deniedPer.add(permission);
                }
            }
            //授权成功，直接执行方法
            if (deniedPer.size() == 0) {
                // An empty results array also reaches this branch and counts as success.
                permissionsListener.allPermissionIsOk();
            } else {
                // A set, so permissions that map to the same label (coarse and fine location, or
                // read and write storage) appear once in the dialog; HashSet keeps no fixed order.
                Set<String> deniedList = new HashSet<>();
                // Reassigned in each recognized case, so after the loop it holds the rationale
                // answer of the last recognized denied permission only. Denied permissions outside
                // the switch neither add a label nor change it.
                boolean shouldShowRequBlean = false;
                //针对Activity和Fragment区分Context
                Activity context;
                if (mActivity != null) {
                    context = mActivity;
                } else {
                    // The Fragment path uses its host Activity, which both the rationale check and
                    // AlertDialog.Builder need.
                    context = mFragment.getActivity();
                }
                // Header of the settings-dialog message; labels and a closing line are appended to
                // it only in the else branch below.
                String str = "解放行为您提供更优质的服务，请开启以下权限？\n\n";
                for (String s : deniedPer) {
                    switch (s) {
                        case Manifest.permission.CAMERA:
                            shouldShowRequBlean = ActivityCompat.shouldShowRequestPermissionRationale(context, s);
                            deniedList.add("相机");
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            shouldShowRequBlean = ActivityCompat.shouldShowRequestPermissionRationale(context, s);
                            deniedList.add("位置信息");
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            shouldShowRequBlean = ActivityCompat.shouldShowRequestPermissionRationale(context, s);
                            deniedList.add("存储空间");
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            shouldShowRequBlean = ActivityCompat.shouldShowRequestPermissionRationale(context, s);
                            deniedList.add("位置信息");
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            shouldShowRequBlean = ActivityCompat.shouldShowRequestPermissionRationale(context, s);
                            deniedList.add("存储空间");
                            break;
                        case Manifest.permission.CALL_PHONE:
                            shouldShowRequBlean = ActivityCompat.shouldShowRequestPermissionRationale(context, s);
                            deniedList.add("电话");
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            shouldShowRequBlean = ActivityCompat.shouldShowRequestPermissionRationale(context, s);
                            deniedList.add("录音");
                            break;
                    }
                }

                // When true, the retry button calls requestPermissions again, which shows the
                // system prompt once more.
                if (shouldShowRequBlean) {//已经被拒绝了，可再次申请
                    new AlertDialog.Builder(context)
                            .setMessage("当前授权未完成，是否去授权？")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // With a null listener, success after a retry is reported only
                                    // through the next onRequestPermissionsResult call, which
                                    // receives its listener from the host.
                                    requestPermissions(null);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .show();
                } else {//选择了不再提醒，引导跳转系统设置权限页面
                    // Example: denied CAMERA and ACCESS_FINE_LOCATION append two label lines
                    // before the closing sentence.
                    for (String s : deniedList) {
                        str += s + "\n";
                    }
                    str += "\n\n以上权限仅用于报修、救援、及车队管理。";
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage(str)
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mActivity != null) {
                                        // Opens the app's system settings page. The result comes
                                        // back to the host's onActivityResult under
                                        // REQ_CODE_OPEN_SETTING, and the host must pass it on to
                                        // this class.
                                        AndPermission.with(mActivity).runtime().setting().start(REQ_CODE_OPEN_SETTING);
                                    } else {
                                        AndPermission.with(mFragment).runtime().setting().start(REQ_CODE_OPEN_SETTING);
                                    }
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("离开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).create();
                    // Together with setCancelable(false), this means the dialog closes only
                    // through one of its buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                }
            }
        }
    }

    /**
     * Returns false for a null or empty list. Otherwise it returns true only if every entry is
     * granted, stopping at the first one that is not.
     */
    public static boolean isHasPermissions(@NonNull Context context, List<String> mPermissions) {
        if (mPermissions != null && mPermissions.size() > 0) {
            for (String s : mPermissions) {
                if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, PermissionsListener permissionsListener) {
        if (requestCode == REQ_CODE_OPEN_SETTING) {
            Context context;
            if (mActivity != null) {
                // The Activity path uses the application context. The Fragment path can yield null
                // when the fragment is detached, which ends the method silently.
                context = mActivity.getApplicationContext();
            } else {
                context = mFragment.getContext();
            }
            if (context == null) {
                return;
            }
            // Rechecks the list pruned at construction. If that list was already empty,
            // isHasPermissions returns false and the no-permission dialog appears.
            boolean hasPermissions = isHasPermissions(context, permissionsList);
            if (!hasPermissions) {
                alertNoPermission();
                return;
            }
            if (permissionsListener != null) {
                permissionsListener.allPermissionIsOk();
            }
        }

    }

    /**
     * Shown after returning from settings without every permission; it only informs the user and
     * does not request again.
     */
    private void alertNoPermission() {
        //针对Activity和Fragment区分Context
        Activity context;
        if (mActivity != null) {
            context = mActivity;
        } else {
            context = mFragment.getActivity();
        }
        if (context == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("获得应用所需的权限，请重新检查权限后继续")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Asks only for the permissions pruned at construction. When none remain, it skips the system
     * prompt and calls the listener directly, which may be null. The outcome of an actual request
     * arrives later through onRequestPermissionsResult, not through this listener.
     */
    public void requestPermissions(@Nullable PermissionsListener permissionsListener) {
        if (permissionsList.size() > 0) {
            String[] permissions = new String[permissionsList.size()];
            permissionsList.toArray(permissions);
            if (mActivity != null) ActivityCompat.requestPermissions(mActivity, permissions, REQUESTCODE);
            else mFragment.requestPermissions(permissions, REQUESTCODE);
        } else {
            if (permissionsListener != null) {
                permissionsListener.allPermissionIsOk();
            }
        }
    }

    /**
     * Callback for the all-granted case only; denials are handled by dialogs and are never
     * reported to it.
     */
    public interface PermissionsListener {

        // 所需权限全部已授予
        void allPermissionIsOk();
    }

    /**
     * Collects permission names for one Activity or Fragment. add does not remove duplicates, and
     * build() hands over this same list, which the requester prunes in place.
     */
    public static class Builder {
        private final ArrayList<String> permissionsList;
        private Activity mActivity;
        private Fragment mFragment;

        public Builder(Activity activity) {
            mActivity = activity;
            permissionsList = new ArrayList<>();
        }

        public Builder(Fragment fragment) {
            mFragment = fragment;
            permissionsList = new ArrayList<>();
        }

        public Builder add(String permission) {
            permissionsList.add(permission);
            return this;
        }

        /**
         * Chooses the Activity constructor whenever an Activity was given; a Builder made from a
         * Fragment leaves mActivity null.
         */
        public PermissionsRequester build() {
            if (mActivity != null) {
                return new PermissionsRequester(mActivity, permissionsList);
            } else {
                return new PermissionsRequester(mFragment, permissionsList);
            }
        }
    }
}
