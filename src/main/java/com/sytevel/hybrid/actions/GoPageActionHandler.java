/*
 * Handles the web page's "goPage" action by opening a screen chosen by pageName. That screen's
 * inputs come from an "arguments" value that is first converted into a string map. Most cases copy
 * the keys they need from that map into intent extras. The share-photo cases instead build a
 * PMDetail through setPmDetail, which writes into the pmDetail field, so that field must be newly
 * created before the loop that fills it. Two training cases open a WebViewActivity on a URL
 * carrying the signed-in user's token, rather than a native screen. The callback is never
 * answered.
 */
package com.sytevel.hybrid.actions;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.PdfActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.forwardinggraph.ForwardingGraphDetailActivity;
import com.welvivik.fax.production.activity.forwardinggraph.base.PMDetail;
import com.welvivik.fax.production.activity.materialforward.ForwardingMaterialDetailActivity;
import com.welvivik.fax.production.activity.monitoring.MonitorMapViewActivity;
import com.welvivik.fax.production.activity.training_xuan_guan.QKXGPdfActivity;
import com.welvivik.fax.production.activity.training_xuan_guan.XGPdfActivity;
import com.welvivik.fax.production.activity.trainingmaterial.TrainingMaterialDetailActivity;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.utils.JsonObjectUtil;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 原生页面跳转
 *
 */
public class GoPageActionHandler extends SimpleActionHandler {
    private static final String KEY_PAGENAME = "pageName";
    private static final String KEY_ARGUMENNTS = "arguments";

    /**
     * Each pageName value from here through the PDF group selects one switch case below.
     */
    private static final String TRAIN_MATERIAL_DETAIL = "TRAIN_MATERIAL_DETAIL";
    private static final String TRAIN_MATERIAL_DETAIL_AGENT = "TRAIN_MATERIAL_DETAIL_AGENT";
    private static final String TRAIN_MATERIAL_DETAIL_AGENT_QK = "TRAIN_MATERIAL_DETAIL_AGENT_QK";
    private static final String SHARE_PHOTO_DETAIL = "SHARE_PHOTO_DETAIL";
    private static final String SHARE_PHOTO_DETAIL_AGENT = "SHARE_PHOTO_DETAIL_AGENT";
    private static final String SHARE_PHOTO_DETAIL_AGENT_QK = "SHARE_PHOTO_DETAIL_AGENT_QK";
    private static final String INTELLIGENCE_REAL_TIME_MONITOR = "INTELLIGENCE_REAL_TIME_MONITOR";

    private static final String TRAIN_MATERIAL_DETAIL_PDF = "TRAIN_MATERIAL_DETAIL_PDF";
    private static final String TRAIN_MATERIAL_DETAIL_PDF_AGENT = "TRAIN_MATERIAL_DETAIL_PDF_AGENT";
    private static final String TRAIN_MATERIAL_DETAIL_PDF_AGENT_QK = "TRAIN_MATERIAL_DETAIL_PDF_AGENT_QK";
    public static final String OPEN_File = "OPEN_File";
    /**
     * Shared by handleAction and setPmDetail. handleAction replaces it with a new PMDetail before
     * each fill, so fields from an earlier call are not carried over.
     */
    private PMDetail pmDetail;


    public GoPageActionHandler(NewWebViewFragment fragment) {
        super("goPage", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        if (params == null) return;
        String pageName = params.optString(KEY_PAGENAME);
        // optString returns the arguments value as text whether the page sent a string or a nested
        // object, because org.json turns non-string values into their JSON text.
        String arguments = params.optString(KEY_ARGUMENNTS);
        HashMap<String, String> pageParams = JsonObjectUtil.jsonObjectStringToHasMap(arguments);
        // pageName is never null here because optString gives "" when it is absent, so the switch
        // cannot throw. An unknown or empty name matches no case and nothing opens.
        switch (pageName) {
            case INTELLIGENCE_REAL_TIME_MONITOR:  //跳转实时监控
                Intent tuBamapIntent = new Intent(getActivity(), MonitorMapViewActivity.class);
                // A missing key yields null from the map, and that null is stored as the extra.
                tuBamapIntent.putExtra("vin", pageParams.get("vin"));
                getActivity().startActivity(tuBamapIntent);
                break;
            case TRAIN_MATERIAL_DETAIL://跳转培训资料详情
                getActivity().startActivity(new Intent(getActivity(), TrainingMaterialDetailActivity.class)
                        .putExtra("trainingId", pageParams.get("trainingId")));
                break;
            case TRAIN_MATERIAL_DETAIL_AGENT://经销商端跳转培训资料详情
                Intent itt1 = new Intent(getActivity(), WebViewActivity.class);
                String trainingId = pageParams.get("trainingId");
                // Without user info the case exits before launching, so the intent built above is
                // dropped and the page is not told.
                if (MyApplication.getApplication().getUserInfo() == null) break;
                String token = MyApplication.getApplication().getUserInfo().getToken();
                // Uri.encode percent-escapes the token and id so each stays a single query value.
                // For example, token "a b&c" and id 42 end the URL with
                // ?token=a%20b%26c&trainingId=42.
                String url = String.format("%s/producer-trainMaterial-agent/trainMaterialDetail.html?token=%s&trainingId=%s", "http://app-host.example/driver4", Uri.encode(token), Uri.encode(trainingId));
                itt1.putExtra("url", url);
                getActivity().startActivity(itt1);
                break;
            case TRAIN_MATERIAL_DETAIL_AGENT_QK://经销商端跳转培训资料详情（千里马）
                Intent itt2 = new Intent(getActivity(), WebViewActivity.class);
                String trainingId1 = pageParams.get("trainingId");
                if (MyApplication.getApplication().getUserInfo() == null) break;
                String token1 = MyApplication.getApplication().getUserInfo().getToken();
                // This matches the agent case above except for the path segment.
                String url1 = String.format("%s/qk-producer-trainMaterial-agent/trainMaterialDetail.html?token=%s&trainingId=%s", "http://app-host.example/driver4", Uri.encode(token1), Uri.encode(trainingId1));
                itt2.putExtra("url", url1);
                getActivity().startActivity(itt2);
                break;
            case SHARE_PHOTO_DETAIL://跳转到微视频合荣光详情
                pmDetail = new PMDetail();
                // Each map entry is routed by its key. Keys that setPmDetail does not match are
                // skipped, and absent keys leave that PMDetail field unset.
                for (Map.Entry<String, String> entry : pageParams.entrySet()) {
                    setPmDetail(entry);
                }
                // Passing the object as an extra requires PMDetail to be Serializable or
                // Parcelable.
                getActivity().startActivity(new Intent(getActivity(), ForwardingGraphDetailActivity.class)
                        .putExtra("PMDETAIL", pmDetail));
                break;
            case SHARE_PHOTO_DETAIL_AGENT://经销商端跳转分享界面
                pmDetail = new PMDetail();
                for (Map.Entry<String, String> entry : pageParams.entrySet()) {
                    setPmDetail(entry);
                }
                Intent intent = new Intent(getActivity(), ForwardingMaterialDetailActivity.class);
                intent.putExtra("PMDETAIL", pmDetail);
                getActivity().startActivity(intent);
                break;
            case SHARE_PHOTO_DETAIL_AGENT_QK://经销商千里马分享到素材传播

                // This fills and opens the same screen as SHARE_PHOTO_DETAIL_AGENT; only the
                // pageName differs.
                pmDetail = new PMDetail();
                for (Map.Entry<String, String> entry : pageParams.entrySet()) {
                    setPmDetail(entry);
                }
                Intent intent1 = new Intent(getActivity(), ForwardingMaterialDetailActivity.class);
                intent1.putExtra("PMDETAIL", pmDetail);
                getActivity().startActivity(intent1);
                break;
            case TRAIN_MATERIAL_DETAIL_PDF://跳转到培训资料预览界面（原生）,h5跳转原生培训资料详情
                // Values are passed through unchecked, and any absent key becomes a null extra.
                String fileName = pageParams.get("fileName");
                String filePath = pageParams.get("filePath");
                String email = pageParams.get("email");
                String trainingId2 = pageParams.get("trainingId");
                getActivity().startActivity(new Intent(getActivity(), PdfActivity.class)
                        .putExtra("fileName", fileName)
                        .putExtra("filePath", filePath)
                        .putExtra("email", email)
                        .putExtra("trainingId", trainingId2));
                break;
            case TRAIN_MATERIAL_DETAIL_PDF_AGENT://原生跳转到培训资料预览界面（原生）,h5跳转原生培训资料详情(一汽)
                String fileName1 = pageParams.get("fileName");
                String filePath1 = pageParams.get("filePath");
                String email1 = pageParams.get("email");
                String trainingId3 = pageParams.get("trainingId");
                // These reading-time fields are added on top of the base PDF case. They stay
                // strings because the map holds only strings.
                String readType = pageParams.get("readType");
                String readDuration = pageParams.get("readDuration");
                getActivity().startActivity(new Intent(getActivity(), XGPdfActivity.class)
                        .putExtra("fileName", fileName1)
                        .putExtra("filePath", filePath1)
                        .putExtra("email", email1)
                        .putExtra("trainingId", trainingId3)
                        .putExtra("readType", readType)
                        .putExtra("readDuration", readDuration));
                break;
            case TRAIN_MATERIAL_DETAIL_PDF_AGENT_QK://原生跳转到培训资料预览界面（原生）,h5跳转原生培训资料详情（千里马）
                String fileName2 = pageParams.get("fileName");
                String filePath2 = pageParams.get("filePath");
                String email2 = pageParams.get("email");
                String trainingId4 = pageParams.get("trainingId");
                String readType1 = pageParams.get("readType");
                String readDuration1 = pageParams.get("readDuration");
                // downloadFlag is added on top of the previous case's extras, again as a raw
                // string.
                String downloadFlag = pageParams.get("downloadFlag");
                getActivity().startActivity(new Intent(getActivity(), QKXGPdfActivity.class)
                        .putExtra("fileName", fileName2)
                        .putExtra("filePath", filePath2)
                        .putExtra("email", email2)
                        .putExtra("trainingId", trainingId4)
                        .putExtra("readType", readType1)
                        .putExtra("readDuration", readDuration1)
                        .putExtra("downloadFlag", downloadFlag));
                break;
        }
    }

    /**
     * Copies one entry onto pmDetail by key name. It relies on handleAction having assigned
     * pmDetail first; otherwise the setter call throws NullPointerException. Matching is
     * case-sensitive, so "PMID" would be ignored.
     */
    private void setPmDetail(Map.Entry<String, String> entry) {
        switch (entry.getKey()) {
            case "pmId":
                pmDetail.setPmId(entry.getValue());
                break;
            case "pmUrl":
                pmDetail.setPmUrl(entry.getValue());
                break;
            case "pmForm":
                pmDetail.setPmForm(entry.getValue());
                break;
            case "pmCoverPic":
                pmDetail.setPmCoverPic(entry.getValue());
                break;
            case "pmCoverText":
                pmDetail.setPmCoverText(entry.getValue());
                break;
            case "pmSharePic":
                pmDetail.setPmSharePic(entry.getValue());
                break;
            case "pmShareTitle":
                pmDetail.setPmShareTitle(entry.getValue());
                break;
            case "pmShareDesc":
                pmDetail.setPmShareDesc(entry.getValue());
                break;
        }
    }
}
