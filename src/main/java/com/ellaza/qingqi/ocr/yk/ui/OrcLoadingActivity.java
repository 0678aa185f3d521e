/*
 * Shows a captured photo turned upright with a spinning indicator, runs text recognition on it in
 * the background, and hands the parsed result back to the caller through setResult. onCreate calls
 * initORC, which reads the recognition type, server choice and image path from the intent and
 * builds an OrcManager wired to one of three listeners, and then uploadImage starts recognition on
 * a worker thread. Every listener callback posts to mHandler, so parsing and view updates run on
 * the main thread. A usable response ends in backSuccess or backSuccessSpecial, which return bean,
 * type and file path and finish; anything else ends in orcFail, which keeps the screen open with a
 * message.
 */
package com.ellaza.qingqi.ocr.yk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.google.gson.Gson;
import com.ellaza.qingqi.ocr.yk.R;
import com.ellaza.qingqi.ocr.yk.bean.OrcResultBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwMvsInvoiceBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwVehicleLicenseBean;
import com.ellaza.qingqi.ocr.yk.common.ImageUtil;
import com.ellaza.qingqi.ocr.yk.common.ORCType;
import com.ellaza.qingqi.ocr.yk.common.YTServerAPI;
import com.ellaza.qingqi.ocr.yk.common.hw.HwServerAPI;
import com.ellaza.qingqi.ocr.yk.logic.OrcManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrcLoadingActivity extends Activity {
    private static final String TAG = "OrcLoadingActivity";

    private ImageView imgPrcpic;
    private ImageView imgOrcLoading;
    private ImageView imgClose;
    /**
     * Bitmap as loaded from iamgePath, before any EXIF rotation; this is what uploadImage passes
     * to recognition, not the turned preview.
     */
    private Bitmap mFaceBitmap;

    private Gson gson = new Gson();

    private OrcManager orcManager;
    /**
     * Set from the intent in initORC, but onTsHwRequestListener may overwrite it with the type the
     * server reports, and the returned "type" extra carries whichever value is current.
     */
    private ORCType type;
    private TextView tvOrcing;
    private Handler mHandler;
    private String iamgePath;
    /**
     * Taken from the intent with a default of 0; 0 selects the onRequestListener and
     * analysisContent path, 1 selects the Hw listeners and analysisContentByHw.
     */
    private int serverType;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_orc_loading);
        imgPrcpic = findViewById(R.id.img_orcpic);
        imgPrcpic.setAdjustViewBounds(true);
        imgOrcLoading = findViewById(R.id.img_orc_loading);
        imgClose = findViewById(R.id.img_orc_close);
        tvOrcing = findViewById(R.id.tv_orcing);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning false leaves the event unconsumed, so the click listener above still receives
        // it and finish still runs. Press shrinks the icon to 85% and darkens it, and release
        // restores scale and clears the tint.
        imgClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgClose.setScaleX(0.85f);
                        imgClose.setScaleY(0.85f);
                        imgClose.setColorFilter(Color.parseColor("#60000000"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imgClose.setScaleX(1.0f);
                        imgClose.setScaleY(1.0f);
                        imgClose.setColorFilter(Color.parseColor("#00ffffff"));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Created on the main thread in onCreate, so Runnables posted from the worker thread or
        // network callbacks run where views may be touched.
        mHandler = new Handler();
        // initORC must come first, because uploadImage reads orcManager, mFaceBitmap and
        // iamgePath, which it sets.
        initORC();
        uploadImage();
    }

    private void initORC() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        if (intent.hasExtra("KEY_TYPE")) {
            type = (ORCType) intent.getSerializableExtra("KEY_TYPE");
            serverType = intent.getIntExtra("SERVER_TYPE", 0);
            LogUtil.d(TAG, "orcType:" + type.name());
            if (serverType == 0) {
                orcManager = new OrcManager(type, onRequestListener, getApplicationContext());
            } else if (serverType == 1) {
                // This type gets the special listener, whose callback supplies the type actually
                // recognised and routes parsing through backSuccessSpecial.
                if(type==ORCType.INVOICE_BUYCAR_BEFORE_VL){
                    //特殊拍照，单独处理接口
                    orcManager = new OrcManager(type, onTsHwRequestListener, getApplicationContext(),1);
                }else {
                    //普通拍照，公用接口
                    orcManager = new OrcManager(type, onHwRequestListener, getApplicationContext(),1);
                }
            }
            iamgePath = (String) intent.getSerializableExtra("KEY_IMAGE_PATH");
            File file = new File(iamgePath);//iamgePath要显示的图片的路径
            Uri uri = Uri.fromFile(file);
            // If loading throws IOException, mFaceBitmap stays null and the preview stays empty,
            // but uploadImage still runs afterwards.
            try {
                mFaceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);
                // The turned copy is only displayed; the angle comes from getBitmapDegree, for
                // example 90 when the EXIF tag says ROTATE_90.
                Bitmap topics = ImageUtil.rotateImageView(mFaceBitmap, getBitmapDegree(iamgePath));
                imgPrcpic.setImageBitmap(topics);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The spinner keeps running until backSuccess, backSuccessSpecial or orcFail clears
            // it.
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            if (rotate != null) {
                imgOrcLoading.startAnimation(rotate);
            }
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private int getBitmapDegree(String path) {
        // Maps the EXIF orientation tag to a clockwise angle in degrees; an unreadable file or a
        // missing tag yields 0. Mirrored or transposed orientations fall into the default branch
        // and are treated as a plain 90-degree turn, with no flip.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED: // no tag
                case ExifInterface.ORIENTATION_NORMAL: // upright: no turn
                    break;
                default:
                    // 其他方向信息按90度处理
                    degree = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm     需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Rotates through a matrix with filtering on. If allocation runs out of memory, returnBm
        // stays null and the input is returned unchanged.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // When a new bitmap was produced, the input is recycled, so callers must not use bm
        // afterwards; the identity check keeps bm alive when it is itself the result.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    private void uploadImage() {
        // Recognition runs off the main thread. An exception thrown here is reported through
        // mHandler, because orcFail changes views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    orcManager.startRecognition(mFaceBitmap,iamgePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            orcFail();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * serverType picks the parser; a null bean is treated as failure. The "serverType" extra is
     * added only for 1, while bean, type and filePath are always present.
     */
    private void backSuccess(String responseBody) {
        Serializable bean;
        if (serverType == 1) {
            bean = orcManager.analysisContentByHw(responseBody);
        } else {
            bean = orcManager.analysisContent(responseBody);
        }
        if (bean == null) {
            orcFail();
            return;
        }
        imgOrcLoading.clearAnimation();
        Intent data = new Intent();
        data.putExtra("bean", bean);
        data.putExtra("type", type);
        if (serverType == 1) {
            data.putExtra("serverType", serverType);
        }
        data.putExtra("filePath", iamgePath);
        setResult(RESULT_OK, data);
        finish();
    }

    private void orcFail() {
        orcFail("系统开小差了，请您稍后重试");
    }

    /**
     * Shows the message and hides the spinner but does not finish, so the user leaves through the
     * close icon.
     */
    private void orcFail(String s) {
        tvOrcing.setText(s);
        imgOrcLoading.clearAnimation();
        imgOrcLoading.setVisibility(View.GONE);
    }

    private YTServerAPI.OnRequestListener onRequestListener = new YTServerAPI.OnRequestListener() {
        @Override
        public void onSuccess(int statusCode, final String responseBody) {
            LogUtil.d(TAG, responseBody);
            // A response arriving after the user closed the screen is dropped before any parsing
            // or result is set.
            if (isFinishing()) {
                LogUtil.d(TAG, "isFinishing");
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Non-ID-card responses carry a top-level code, where 0 means success and
                        // the whole body is parsed.
                        if (type != ORCType.ID_CARD) {
                            OrcResultBean orcResultBean = gson.fromJson(responseBody, OrcResultBean.class);
                            if (orcResultBean.code == 0) {
                                backSuccess(responseBody);
                            } else {
                                orcFail("请您按照提示信息进行拍照哦");
                            }
                        } else {
                            // ID-card responses nest results in a result_list array. Only the
                            // first element is checked and then passed on as the body, and an
                            // empty or missing list falls to the photo-guidance message or the
                            // catch.
                            JSONArray result_list = new JSONObject(responseBody)
                                    .getJSONArray("result_list");
                            if (null != result_list && result_list.length() > 0) {
                                String jsonStr = result_list.get(0).toString();
                                OrcResultBean orcResultBean = gson.fromJson(result_list.get(0).toString(), OrcResultBean.class);
                                if (orcResultBean.code == 0) {
                                    backSuccess(jsonStr);
                                } else {
                                    orcFail("请您按照提示信息进行拍照哦");
                                }
                            } else {
                                orcFail("请您按照提示信息进行拍照哦");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        orcFail();
                    }
                }
            });
        }

        @Override
        public void onFailure(final int statusCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only an ID-card request rejected with status 400 gets the photo-guidance
                    // message; every other failure shows the generic one.
                    if ((type == ORCType.ID_CARD) && (statusCode == 400)) {
                        orcFail("请您按照提示信息进行拍照哦");
                    } else {
                        orcFail();
                    }
                }
            });
        }
    };

    private HwServerAPI.OnHwRequestListener onHwRequestListener = new HwServerAPI.OnHwRequestListener() {
        @Override
        public void onSuccess(final String responseBody) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // Success means the top-level object has a "result" object, and only that
                        // object's JSON text reaches analysisContentByHw.
                        if (jsonObject.has("result")) {
                            String content = jsonObject.getJSONObject("result").toString();
                            backSuccess(content);
                        } else {
                            orcFail("请您按照提示信息进行拍照哦");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        orcFail();
                    }
                }
            });
        }

        @Override
        public void onFailure(final String message) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    orcFail();
                }
            });
        }
    };
    private HwServerAPI.OnSpecialHwRequestListener onTsHwRequestListener = new HwServerAPI.OnSpecialHwRequestListener() {
        @Override
        public void onSuccess(String resultStr,ORCType orcType) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Type is replaced before parsing, so backSuccessSpecial chooses its bean
                        // class by the type the server reported.
                        type = orcType;
                        JSONObject jsonObject = new JSONObject(resultStr);
                        if (jsonObject.has("result")) {
                            String content = jsonObject.getJSONObject("result").toString();
                            backSuccessSpecial(content);
                        } else {
                            orcFail("请您按照提示信息进行拍照哦");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        orcFail();
                    }
                }
            });
        }

        @Override
        public void onFailure(final String message) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    orcFail();
                }
            });
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes Runnables still queued at destroy time, so a pending result or failure does not
        // touch views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only INVOICE_BUYCAR and VEHICLE_LICENSE are parsed, into HwMvsInvoiceBean and
     * HwVehicleLicenseBean; any other type leaves bean null and shows the generic failure.
     */
    private void backSuccessSpecial(String responseBody){
        Serializable bean = null;
        Gson gson = new Gson();
        if (type == ORCType.INVOICE_BUYCAR){
            HwMvsInvoiceBean hwMvsInvoiceBean = gson.fromJson(responseBody, HwMvsInvoiceBean.class);
            bean = hwMvsInvoiceBean;
        }else if (type == ORCType.VEHICLE_LICENSE){
            HwVehicleLicenseBean hwVehicleLicenseBean = gson.fromJson(responseBody, HwVehicleLicenseBean.class);
            bean = hwVehicleLicenseBean;
        }
        if (bean == null) {
            orcFail();
            return;
        }
        imgOrcLoading.clearAnimation();
        Intent data = new Intent();
        data.putExtra("bean", bean);
        data.putExtra("type", type);
        // This path is reached only through the listener installed when serverType is 1, so the
        // extra is always added here.
        if (serverType == 1) {
            data.putExtra("serverType", serverType);
        }
        data.putExtra("filePath", iamgePath);
        setResult(RESULT_OK, data);
        finish();
    }
}
