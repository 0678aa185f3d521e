/*
 * Filters a list of Android runtime permissions down to those not yet granted, requests them from
 * an Activity or support Fragment, and interprets the results. A Builder collects permission
 * names, and build() creates the requester, whose constructor drops any name that is already
 * granted. requestPermissions sends the remaining names with REQUESTCODE. The host forwards its
 * onRequestPermissionsResult and onActivityResult calls here, and these either report success
 * through PermissionsListener or show dialogs. The dialogs can re-request, open the app settings
 * screen via AndPermission with REQ_CODE_OPEN_SETTING, or hand control to LeaveListener. Each
 * requester stores only one of mActivity or mFragment, and every method picks between them the
 * same way.
 */
package com.netease.nim.uikit.common.util;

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
 * Instances come only from Builder because both constructors are private. The same instance's
 * permissionsList is used when requesting and again when rechecking after the settings screen, so
 * the host keeps the one built instance across those calls.
 */
public class PermissionsRequester {
    /**
     * The host the requester works through. Each constructor sets only one of these two fields,
     * and every method tests mActivity != null first and falls back to mFragment.
     */
    private Fragment mFragment;
    private Activity mActivity;
    /**
     * Request code passed to the system permission request; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    public static final int REQUESTCODE = 111;
    /**
     * Request code for launching the app settings screen; onActivityResult only acts when a result
     * comes back with this code.
     */
    public static final int REQ_CODE_OPEN_SETTING = 102;
    /**
     * Permissions that were still not granted when the requester was built. requestPermissions
     * asks for exactly these, and onActivityResult rechecks them after the settings screen.
     */
    private ArrayList<String> permissionsList;

    /**
     * Stores the caller's list object itself, then removes entries already granted to the
     * Activity's base context. For example, [CAMERA, RECORD_AUDIO] with CAMERA granted leaves
     * [RECORD_AUDIO].
     */
    private PermissionsRequester(Activity activity, ArrayList<String> permissionsList) {
        this.mActivity = activity;
        this.permissionsList = permissionsList;
        //删除已授权的权限
        ArrayList<String> markedList = new ArrayList<>();
        for (String permission : this.permissionsList) {
            if (ContextCompat.checkSelfPermission(activity.getBaseContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                // Granted names are collected first and removed after the loop, because removing
                // from the list inside the for-each would throw ConcurrentModificationException.
                markedList.add(permission);
            }
        }
        this.permissionsList.removeAll(markedList);
    }

    /**
     * Same pruning as the Activity constructor, but the checks use mFragment.getContext(), so the
     * result depends on the Fragment having a context at build time.
     */
    private PermissionsRequester(Fragment fragment, ArrayList<String> permissionsList) {
        this.mFragment = fragment;
        this.permissionsList = permissionsList;
        //删除已授权的权限
        ArrayList<String> markedList = new ArrayList<>();
        for (String permission : this.permissionsList) {
            if (ContextCompat.checkSelfPermission(mFragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                markedList.add(permission);
            }
        }
        this.permissionsList.removeAll(markedList);
    }

    /**
     * Collects permission names in order, duplicates included, for one host. The list it builds is
     * handed to the requester, which prunes that same list in place.
     */
    public static class Builder {
        private final ArrayList<String> permissionsList;
        private Activity mActivity;
        private Fragment mFragment;

        public Builder(Activity activity) {
            this.mActivity = activity;
            permissionsList = new ArrayList<>();
        }

        public Builder(Fragment fragment) {
            this.mFragment = fragment;
            permissionsList = new ArrayList<>();
        }

        /**
         * Appends without de-duplication; a name added twice is requested twice unless it is
         * already granted.
         */
        public Builder add(String permission) {
            permissionsList.add(permission);
            return this;
        }

        /**
         * Appends every element of the given list in its order, with the same lack of
         * de-duplication as the single-name form.
         */
        public Builder add(List<String> permissions) {
            permissionsList.addAll(permissions);
            return this;
        }

        /**
         * Prefers the Activity. A Builder made from a Fragment has a null mActivity, so the
         * Fragment constructor is used.
         */
        public PermissionsRequester build() {
            if (mActivity != null) {
                return new PermissionsRequester(mActivity, permissionsList);
            } else {
                return new PermissionsRequester(mFragment, permissionsList);
            }
        }
    }

    /**
     * 判断指定权限列表是否已授权
     *
     * @param context     上下文
     * @param permissions 指定权限列表
     * @return 是否已授权
     */
    public static boolean isHasPermissions(@NonNull Context context, String... permissions) {
        // A null or empty permission set counts as not granted, so callers get false rather than a
        // vacuous true.
        if (permissions == null || permissions.length <= 0) {
            return false;
        }
        boolean isHas = true;
        // Stops at the first permission that is not granted. For example, [CAMERA granted,
        // RECORD_AUDIO denied] returns false after the second check.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                isHas = false;
                break;
            }
        }
        return isHas;
    }

    /**
     * List form with the same rules. onActivityResult passes permissionsList here, so an empty
     * list makes that recheck report missing permissions.
     */
    public static boolean isHasPermissions(@NonNull Context context, List<String> permissions) {
        if (permissions == null || permissions.size() <= 0) {
            return false;
        }
        boolean isHas = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                isHas = false;
                break;
            }
        }
        return isHas;
    }

    /**
     * 判断指定权限是否已授权
     *
     * @param context
     * @param permission 指定权限
     * @return 是否已授权
     */
    public static boolean isHasPermission(@NonNull Context context, @NonNull String permission) {
        boolean isHas = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        return isHas;
    }


    /**
     * Handles the system result for REQUESTCODE when a LeaveListener is supplied. If everything
     * was granted it calls listener; otherwise it shows one of two dialogs, and both of their
     * cancel buttons notify leaveListener when it is not null.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults, @NonNull PermissionsListener listener, LeaveListener leaveListener) {
        if (requestCode == REQUESTCODE && grantResults.length > 0) {
            List<String> deniedPer = new ArrayList<>();
            // grantResults is read by the same index as permissions. Empty arrays mean the request
            // was interrupted and are ignored.
            for (int i = 0; i < permissions.length; i++) {
                // Each name in permissions is paired with the grantResults entry at the same
                // index.
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // Only PERMISSION_DENIED entries are collected; every granted entry is skipped.
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    deniedPer.add(permission);
                }
            }
            if (deniedPer.size() == 0) { //请求的所有权限全部授权成功
                listener.allPermissionIsOk();
            } else { //存在请求但未通过的权限
                // This is a set, so FINE and COARSE location add a single location line between
                // them, and READ and WRITE storage add a single storage line.
                Set<String> deniedList = new HashSet<>();
                // Each matched permission overwrites rationale, so it ends up holding the answer
                // for the last denied permission that has a case below. A permission with no case
                // adds no text and leaves rationale unchanged.
                boolean rationale = false;
                Activity activity;
                if (mActivity != null) {
                    activity = mActivity;
                } else {
                    // A Fragment host uses its Activity for the rationale checks and for the
                    // dialogs.
                    activity = mFragment.getActivity();
                }
                for (String p : deniedPer) {
                    switch (p) {
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            // shouldShowRequestPermissionRationale returns true after a plain
                            // denial and false once the user has chosen not to be asked again.
                            // This value decides which dialog follows.
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("位置信息");
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("位置信息");
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("麦克风");
                            break;
                        case Manifest.permission.CAMERA:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("相机");
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("存储空间");
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("存储空间");
                            break;
                    }
                }
                // When rationale is true, a short retry dialog appears. Its positive button calls
                // requestPermissions again with the same pruned list, passing a null listener, so
                // an empty list does nothing.
                if (rationale) {//部分用户授权未通过
                    new AlertDialog.Builder(activity)
                            .setMessage("当前授权未完成，是否去授权？")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    requestPermissions(null);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (leaveListener != null) {
                                        leaveListener.onLeaveClick();
                                    }
                                }
                            }).show();
                } else {// 用户手动禁止了权限，需要显示提示
                    // When rationale is false, each mapped permission group goes on its own line
                    // and the dialog offers the settings screen, because the system will no longer
                    // show its own prompt.
                    StringBuilder sb = new StringBuilder();
                    sb.append("示例应用为您提供更优质的服务，请开启以下权限？\n\n");
                    for (String com : deniedList) {
                        sb.append(com).append("\n");
                    }
                    sb.append("\n\n以上权限仅用于报修、救援、及车队管理。");
                    String message = sb.toString();
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setMessage(message).setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mActivity != null) {
                                        // Opens the app's system settings page through
                                        // AndPermission. The return arrives in the host's
                                        // onActivityResult with REQ_CODE_OPEN_SETTING, and the
                                        // host must forward it to onActivityResult here.
                                        AndPermission.with(mActivity).runtime().setting().start(REQ_CODE_OPEN_SETTING);
                                    } else {
                                        AndPermission.with(mFragment).runtime().setting().start(REQ_CODE_OPEN_SETTING);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("离开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (leaveListener != null) {
                                        leaveListener.onLeaveClick();
                                    }
                                }
                            }).setCancelable(false).create();
                    // Neither a back press nor an outside touch closes this dialog, so the user
                    // must pick one of its two buttons.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Same flow as the overload that takes a LeaveListener, except that the cancel buttons only
     * dismiss their dialogs.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults, @NonNull PermissionsListener listener) {
        if (requestCode == REQUESTCODE && grantResults.length > 0) {
            List<String> deniedPer = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    deniedPer.add(permission);
                }
            }
            if (deniedPer.size() == 0) { //请求的所有权限全部授权成功
                listener.allPermissionIsOk();
            } else { //存在请求但未通过的权限
                Set<String> deniedList = new HashSet<>();
                boolean rationale = false;
                Activity activity;
                if (mActivity != null) {
                    activity = mActivity;
                } else {
                    activity = mFragment.getActivity();
                }

                // Same mapping to group labels as above, with the same rule that the last matched
                // permission sets rationale.
                for (String p : deniedPer) {
                    switch (p) {
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("位置信息");
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("位置信息");
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("麦克风");
                            break;
                        case Manifest.permission.CAMERA:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("相机");
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("存储空间");
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                            deniedList.add("存储空间");
                            break;
                    }
                }
                // The retry dialog's positive button re-requests the same list. Its negative
                // button only dismisses, so the host learns nothing of that choice.
                if (rationale) {//部分用户授权未通过
                    new AlertDialog.Builder(activity)
                            .setMessage("当前授权未完成，是否去授权？")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    requestPermissions(null);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {// 用户手动禁止了权限，需要显示提示
                    StringBuilder sb = new StringBuilder();
                    sb.append("示例应用为您提供更优质的服务，请开启以下权限？\n\n");
                    for (String com : deniedList) {
                        sb.append(com).append("\n");
                    }
                    sb.append("\n\n以上权限仅用于报修、救援、及车队管理。");
                    String message = sb.toString();
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setMessage(message).setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mActivity != null) {
                                        AndPermission.with(mActivity).runtime().setting().start(REQ_CODE_OPEN_SETTING);
                                    } else {
                                        AndPermission.with(mFragment).runtime().setting().start(REQ_CODE_OPEN_SETTING);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("离开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Called from the host's onActivityResult after the settings page. It rechecks every name in
     * permissionsList, which still holds names granted on that page because the list is never
     * pruned again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PermissionsListener listener, LeaveListener leaveListener) {
        if (requestCode == REQ_CODE_OPEN_SETTING) {
            Context context;
            if (mActivity != null) {
                // The application context is enough for permission checks. A detached Fragment
                // returns a null context, and the method then does nothing.
                context = mActivity.getApplicationContext();
            } else {
                context = mFragment.getContext();
            }
            if (context == null) {
                return;
            }

            // If everything is granted, listener is called. If any permission is still missing,
            // the final notice is shown instead, and its button calls leaveListener.
            boolean hasPermissions = isHasPermissions(context, permissionsList);
            if (!hasPermissions) {//权限没有全部开启 提示退出页面
                alertNoPermission(leaveListener);
                return;
            }
            if (listener != null) {
                listener.allPermissionIsOk();
            }
        }
    }


    /**
     * Same recheck, but the final notice has no leave callback, and a missing permission never
     * reaches listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PermissionsListener listener) {
        if (requestCode == REQ_CODE_OPEN_SETTING) {
            Context context;
            if (mActivity != null) {
                context = mActivity.getApplicationContext();
            } else {
                context = mFragment.getContext();
            }
            if (context == null) {
                return;
            }

            boolean hasPermissions = isHasPermissions(context, permissionsList);
            if (!hasPermissions) {
                alertNoPermission();
                return;
            }
            if (listener != null) {
                listener.allPermissionIsOk();
            }
        }
    }

    /**
     * The final notice after returning from settings. Back and outside touches cannot dismiss it,
     * and its single button runs listener before dismissing.
     */
    private void alertNoPermission(LeaveListener listener) { //用户手动禁止了权限，需要显示提示
        Activity activity;
        if (mActivity != null) {
            activity = mActivity;
        } else {
            activity = mFragment.getActivity();
        }
        // Skipped entirely when a Fragment host has no Activity, so no notice appears and no
        // callback runs.
        if (activity == null) {
            return;
        }
        String message = "无法获得应用所需的权限，请重新检查权限后继续";
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onLeaveClick();
                        }
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Same notice, but its button only dismisses the dialog.
     */
    private void alertNoPermission() { //用户手动禁止了权限，需要显示提示
        Activity activity;
        if (mActivity != null) {
            activity = mActivity;
        } else {
            activity = mFragment.getActivity();
        }
        if (activity == null) {
            return;
        }
        String message = "无法获得应用所需的权限，请重新检查权限后继续";
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * 请求权限
     *
     * @param listener
     */
    public void requestPermissions(@Nullable PermissionsListener listener) {
        // For a non-empty list, the system is asked, and the answer comes back through the host's
        // onRequestPermissionsResult rather than through listener. listener is used only when
        // nothing remains to ask for.
        if (permissionsList.size() > 0) {
            String[] contents = new String[permissionsList.size()];
            permissionsList.toArray(contents);
            if (mActivity != null) {
                ActivityCompat.requestPermissions(mActivity, contents, REQUESTCODE);
            } else {
                // Fragment.requestPermissions delivers the result to the Fragment's own
                // onRequestPermissionsResult, which must forward it here.
                mFragment.requestPermissions(contents, REQUESTCODE);
            }
        } else {
            if (listener != null) {
                listener.allPermissionIsOk();
            }
        }
    }

    /**
     * Single callback for all requested permissions being granted, either at once or after a
     * return from settings.
     */
    public interface PermissionsListener {
        void allPermissionIsOk();
    }

    /**
     * Called when the user chooses to leave from a denial dialog or from the final notice.
     */
    public interface LeaveListener {
        void onLeaveClick();
    }
}
