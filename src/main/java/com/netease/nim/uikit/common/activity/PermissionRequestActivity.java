/*
 * Activity that takes either one permission string or a list of them from the launching intent
 * under the same extra key, builds a PermissionsRequester for them and starts the request. The
 * system permission result and any activity result are forwarded to that requester, and the
 * activity finishes when it reports every permission granted or the user chooses to leave. Without
 * a usable extra, no requester is built, so both forwarded callbacks do nothing.
 */
package com.netease.nim.uikit.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.PermissionsRequester;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.ArrayList;

public class PermissionRequestActivity extends AppCompatActivity {

    /**
     * The same key is read twice, as a single string and as a string list; a non-empty single
     * string wins.
     */
    public static String STR_PERMISSION = "str_permission";

    private PermissionsRequester requester;
    private String TAG = PermissionRequestActivity.class.getSimpleName();
    /**
     * Static, so the count is kept across instances for the life of the process; it only feeds the
     * log line in onNewIntent.
     */
    private static int count = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.w(TAG, "再一次打开我：" + ++count);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PermissionsRequester.Builder builder = new PermissionsRequester.Builder(this);

        Intent intent = getIntent();
        // Only the extra whose stored type matches yields a value; the other lookup comes back
        // null.
        String per = intent.getStringExtra(STR_PERMISSION);
        ArrayList<String> pers = intent.getStringArrayListExtra(STR_PERMISSION);
        if (!TextUtils.isEmpty(per)) {
            builder.add(per);
        } else if (pers != null && pers.size() > 0) {
            builder.add(pers);
        } else {
            // Returning here leaves requester null, which is why onActivityResult and
            // onRequestPermissionsResult check it before forwarding.
            return;
        }
        requester = builder.build();
        // This listener finishes when the permissions are already granted. Otherwise finishing
        // depends on the result callbacks below.
        requester.requestPermissions(new PermissionsRequester.PermissionsListener() {
            @Override
            public void allPermissionIsOk() {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requester != null) {
            // Both listeners end the activity, so it closes whether permissions end up granted or
            // the user leaves.
            requester.onActivityResult(requestCode, resultCode, data, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    finish();
                }
            }, new PermissionsRequester.LeaveListener() {

                @Override
                public void onLeaveClick() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requester != null) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    finish();
                }
            }, new PermissionsRequester.LeaveListener() {

                @Override
                public void onLeaveClick() {
                    finish();
                }
            });
        }
    }
}
