// Stand-in for AndPermission (not served: the served 2.0.2 needs androidx). Runtime requests check the real grants
// with checkSelfPermission: all granted -> onGranted; else the rationale (if any) may retry the check, then onDenied.
// setting() opens the app's system settings page.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Options with(Context context) {
        return new Options(context, null, null);
    }

    public static Options with(Activity activity) {
        return new Options(activity, activity, null);
    }

    public static Options with(Fragment fragment) {
        return new Options(fragment.getContext(), null, fragment);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /** True when one of the permissions is denied and the system would no longer ask for it. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        for (String p : denied(context, permissions)) {
            if (!activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    public static class Options {
        final Context context;
        final Activity activity;
        final Fragment fragment;

        Options(Context context, Activity activity, Fragment fragment) {
            this.context = context;
            this.activity = activity;
            this.fragment = fragment;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(this);
        }
    }

    public static class RuntimeOption {
        private final Options options;

        RuntimeOption(Options options) {
            this.options = options;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(options.context, permissions);
        }

        public SettingRequest setting() {
            return new SettingRequest(options);
        }
    }

    public static class PermissionRequest implements RequestExecutor {
        private final Context context;
        private final List<String> permissions;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, String... permissions) {
            this.context = context;
            this.permissions = Arrays.asList(permissions);
        }

        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            handler.post(() -> {
                List<String> missing = denied(context, permissions);
                if (missing.isEmpty()) {
                    deliverGranted();
                } else if (rationale != null) {
                    rationale.showRationale(context, missing, this);
                } else {
                    deliverDenied(missing);
                }
            });
        }

        /** The rationale asked to go on: the grants are checked again. */
        @Override
        public void execute() {
            handler.post(() -> {
                List<String> missing = denied(context, permissions);
                if (missing.isEmpty()) {
                    deliverGranted();
                } else {
                    deliverDenied(missing);
                }
            });
        }

        @Override
        public void cancel() {
            handler.post(() -> deliverDenied(denied(context, permissions)));
        }

        private void deliverGranted() {
            if (granted != null) {
                granted.onAction(permissions);
            }
        }

        private void deliverDenied(List<String> missing) {
            if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    public static class SettingRequest {
        private final Options options;

        SettingRequest(Options options) {
            this.options = options;
        }

        /** Opens the app's details page in system settings; the result comes back under requestCode. */
        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", options.context.getPackageName(), null));
            if (options.fragment != null) {
                options.fragment.startActivityForResult(intent, requestCode);
            } else if (options.activity != null) {
                options.activity.startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                options.context.startActivity(intent);
            }
        }
    }
}
