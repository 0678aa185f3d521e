/*
 * Shows one shipment task's detail page in a WebView, chosen by the recordId in the fragment
 * arguments, and overlays a button that saves the rendered page as a JPEG in the public
 * DCIM/Camera folder. onCreate turns on whole-document drawing. onInitData builds the URL from the
 * logged-in user's token, loads it and adds the button. A click picks a capture routine by API
 * level and passes any non-null bitmap to savePicture, which writes the file and asks the media
 * scanner to index it.
 */
package com.welvivik.fax.production.activity.fyred;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FyrwdDetailFragment extends WebViewFragment {

    /**
     * Prefix for the page path built in onInitData. FyrwdFragment holds the same value for the
     * list page.
     */
    private String baseUrl = "http://shipment.example/driver4";




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that WebView.draw() renders the whole page, not only the visible part
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            WebView.enableSlowWholeDocumentDraw();
        }
    }
    @Override
    protected void onInitData(Bundle bundle) {
        // With no logged-in user, a toast is shown and the method returns early, so no page loads
        // and no save button is added.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }

        String token = MyApplication.getApplication().getUserInfo().getToken();
        // Stays empty when there are no arguments. Bundle.getString returns null when the key is
        // absent.
        String recordId = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            recordId = arguments.getString("recordId");
        }
        // Only recordId is percent-encoded, so reserved characters in it survive in the query. The
        // token is inserted unencoded.
        String url = String.format("%s/producer-shipment-task/shipmentTaskDetail.html?token=%s&recordId=%s", baseUrl, token,Uri.encode(recordId));
        loadURL(url);

        // The save button is added only when the root view is a FrameLayout. Otherwise the page
        // loads without it.
        if (rootView instanceof FrameLayout) {
            FrameLayout frameLayoutRootView = (FrameLayout) rootView;
            TextView textView = new TextView(getContext());
            textView.setText("保持为图片");
            textView.setTextSize(16);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.mipmap.save_and_share);
            textView.setGravity(Gravity.CENTER);
            // -2 is WRAP_CONTENT, so the button sizes itself to its text and background.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            // Converts 5dp to pixels for the screen density. For example, at density 2.0 this
            // gives 10 px.
            lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, rootView.getResources().getDisplayMetrics());
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            frameLayoutRootView.addView(textView, lp);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below API 21 the page is captured through capturePicture. From 21 on, the
                    // view draws itself, which relies on the whole-document flag set in onCreate.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                        Bitmap bitmap = captureWebViewKitKat(getWebView());
                        if(bitmap!=null)
                            savePicture(bitmap);
                    }else{
                        Bitmap bitmap = captureWebViewLollipop(getWebView());
                        if(bitmap!=null){
                            savePicture(bitmap);
                        }
                    }

                }
            });
        }


    }

    private void savePicture(Bitmap bitmap){
        // Returns without any toast when the DCIM directory is missing.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if(file==null || !file.exists()){
            return;
        }
        FileOutputStream outputStream = null;
        try {
            File parent = new File(file, "Camera");
            // The result of mkdirs is ignored. If Camera cannot be created, opening the stream
            // fails and the catch below reports it.
            parent.mkdirs();
            // The millisecond timestamp in the name keeps repeated saves from overwriting one
            // another.
            File picFile = new File(parent,"screenshot_fyrwd_" + System.currentTimeMillis() + ".jpeg");
            outputStream = new FileOutputStream(picFile);
            // Compresses at JPEG quality 80. A false result skips the success toast and the media
            // scan, and shows no failure message.
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            if (isSuccess){
                ToastUtils.showLong("图片已成功保存到相册");
                Context context = getContext();
                if (context != null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(picFile));
                    // Let the system media scanner add the picture to the gallery
                    context.sendBroadcast(intent);
                }
            }

        } catch (FileNotFoundException e) {
            // Only a failure to open the file shows the failure toast. Other exceptions are not
            // caught here.
            e.printStackTrace();
            ToastUtils.showShort("图片保存失败");
        } finally {
            // Flush and close run whether or not compression succeeded. Errors at this stage are
            // only logged.
            if (outputStream != null){
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private Bitmap captureWebViewLollipop(WebView webView){
        // Content height is in CSS pixels, so it is scaled to screen pixels and rounded. For
        // example, 1000 at scale 2.0 gives a 2000 px tall bitmap. The width is the view's own
        // width.
        final float scale = webView.getScale();
        final int width = webView.getWidth();
        final int height = (int) (webView.getContentHeight() * scale + 0.5);
        // Returns null before layout or when the content is empty, and the click handler then
        // saves nothing.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 2000 capture needs about 8.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    @SuppressWarnings("deprecation")
    private static Bitmap captureWebViewKitKat(WebView webView) {
        // The bitmap is sized from the recorded picture rather than the view. RGB_565 uses 2 bytes
        // per pixel and drops alpha.
        Picture snapShot = webView.capturePicture();
        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            snapShot.draw(canvas);
            return bmp;
        }
        return null;
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent mobileAgent = new SimpleInjectJsMobileAgent();
        mobileAgent.setGoPageActionHandler(new GoPageActionHandler() {
            @Override
            public void onGoPage(String pagename, HashMap<String, String> argumengs) {
                // Requests from the detail page, this page name included, lead to no navigation
                // here.
                if(pagename.equals("GO_PAGE_SHIPMENT_TASK_DETAIL")){

                }
            }
        });
        return mobileAgent;
    }
}
