/*
 * Builds the detail-page address for one training item. Manager values 6, 7 and 8 use a page
 * bundled in the app assets, and all other values use the remote page. The address is passed to
 * the base class through setUrl, and the base class's own onConfigURL result is returned.
 */
package com.welvivik.fax.production.activity.trainingmaterial;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.sytevel.hybrid.NewWebViewFragment;

public class TrainingMaterialDetailFragment extends NewWebViewFragment {
    /**
     * Starts as an empty string, so the query gets an empty trainingId when no bundle arrives.
     */
    private String trainingId = "";

    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        // The id is read from the bundle that the base class passes in. It is left unchanged when
        // that bundle is null.
        if (savedInstanceState != null) {
            trainingId = savedInstanceState.getString("trainingId");
        }
        MyApplication application = MyApplication.getApplication();
        String token = application.getUserInfo().getToken();
        String url = "";
        // For 6, 7 or 8 the page is loaded from android_asset inside the app. Every other value
        // loads the page from the remote host.
        if (MyApplication.generalManager == 6 || MyApplication.generalManager == 7 || MyApplication.generalManager == 8) {
            url = String.format("file:///android_asset/src/qk-producer-trainMaterial/trainMaterialDetail.html?token=%s&trainingId=%s", token, trainingId);
        }else{
            url = String.format("%s/producer-trainMaterial/trainMaterialDetail.html?token=%s&trainingId=%s", "http://app.example/driver4", token, trainingId);

        }


        setUrl(url); // the base loads it once; loadURL here loaded the page a second time

        // The base class decides the return value, so whatever it does with the address set above
        // applies here.
        return super.onConfigURL(savedInstanceState);
    }
}
