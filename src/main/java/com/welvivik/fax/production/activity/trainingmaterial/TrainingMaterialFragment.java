/*
 * Builds the training-material list address from the user's account type, job type and token. The
 * two types map to a role type, and MyApplication.generalManager chooses between a bundled asset
 * page for 6, 7 or 8 and the remote page for other values. A missing user, or an empty account
 * type, shows a re-login toast and returns null.
 */
package com.welvivik.fax.production.activity.trainingmaterial;

import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.utils.ToastUtils;
import com.sytevel.hybrid.NewWebViewFragment;

public class TrainingMaterialFragment extends NewWebViewFragment {

    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        MyApplication application = MyApplication.getApplication();
        if (application.getUserInfo() == null || TextUtils.isEmpty(application.getUserInfo().getAccountType())) {
            ToastUtils.showShort("token失效，请重新登录！");
            return null;
        }
        String accountType = application.getUserInfo().getAccountType();
        String jobType = application.getUserInfo().getJobType();
        String token = application.getUserInfo().getToken();
        String url = "";

        // Map account type and job type to the role type expected by the page
        String roleType = "0";

        // Account type "5" is refined by job type. Job types 4, 10, 3 and 8 give "0", 6 gives "1",
        // and 5 and 9 give "2". Any other job type keeps the default "0". For example, account "5"
        // with job "9" yields roleType "2".
        if ("5".equals(accountType)) {

            if ("4".equals(jobType) || "10".equals(jobType)) {
                roleType = "0";
            } else if ("6".equals(jobType)) {
                roleType = "1";
            } else if ("5".equals(jobType) || "9".equals(jobType)) {
                roleType = "2";
            } else if ("3".equals(jobType) || "8".equals(jobType)) {
                roleType = "0";
            }
        } else if ("14".equals(accountType)) {
            roleType = "4";
        }

        // Only the page location depends on the manager value; the role type from above is used in
        // both branches.
        if (MyApplication.generalManager == 6 || MyApplication.generalManager == 7 || MyApplication.generalManager == 8) {
            url = String.format("file:///android_asset/src/qk-producer-trainMaterial/trainMaterialList.html?token=%s&roleType=%s", token, roleType);
        }else {
            url = String.format("%s/producer-trainMaterial/trainMaterialList.html?token=%s&roleType=%s", "http://app.example/driver4", token, roleType);
        }
        return url;
    }
}
