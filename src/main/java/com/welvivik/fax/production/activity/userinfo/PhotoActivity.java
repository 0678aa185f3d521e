/*
 * Lets the user take a new photo or pick an existing image from a three-column grid, asks the
 * system crop activity for a 1:1, 400 by 400 crop, and uploads the result. Grid position 0 starts
 * the camera once the camera permission is granted; any other position crops imageList[position -
 * 1]. onActivityResult chains the camera result into cropImage and the crop result into
 * uploadImage. uploadImage posts the file as multipart. A reply with status 200 hands its data
 * object to handler, which calls appAction.uploadPictures with fullPath; on success it stores that
 * path as the user's uuid and closes the screen. imagePath and cropImagePath carry file locations
 * from the launch of each activity to the handling of its result.
 */
package com.welvivik.fax.production.activity.userinfo;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.adapter.PhotoAdapter;
import com.welvivik.fax.production.utils.PermissionsRequester;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.netease.nim.uikit.common.permission.PermissionActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhotoActivity extends AppBaseActivity {
    private static final String TAG = "PhotoActivity";
    private AppAction appAction;

    private ProgressBar progressBar;
    private MyApplication myApplication;
    private UserInfo userInfo;

    /**
     * Request code of the crop activity, matched in onActivityResult.
     */
    private static final int PHOTO_CROP = 7; // 图片裁剪

    /**
     * Compared with resultCode, not requestCode: a result code of 5 stops onActivityResult for
     * every request.
     */
    private static final int NONE = 5;  // 取消整个拍照流程
    /**
     * Request code of the camera activity, matched in onActivityResult.
     */
    private static final int PHOTO_GRAPH = 6;  // 从相机 获取图片

    private static final String IMAGE_UNSPECIFIED = "image/*";
    private PermissionsRequester requester;
    /**
     * Set by cropImage and read when the crop result arrives. It names the file that is registered
     * and uploaded.
     */
    private File cropImagePath;
    /**
     * Set by startCamera and read when the camera result arrives. The camera writes the photo to
     * this file.
     */
    private File imagePath;
    /**
     * Same list object as myApplication.imageList, so the grid and the click handler read
     * identical entries.
     */
    ArrayList<String> imageList;

    /**
     * Runs on the thread that created the activity. msg.obj must be the upload reply's data
     * JSONObject holding a fullPath string. A missing key only prints the stack trace.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            try {
                final String fullPath = obj.getString("fullPath");
                appAction.uploadPictures(userInfo.getToken(), fullPath, new ActionCallbackListener() {
                    @Override
                    public void onSuccess(Object object) {

                        ToastUtils.getToast(getApplicationContext(), "图片上传成功");
                        progressBar.setVisibility(View.GONE);
                        // The uploaded path becomes the user's uuid. The updated userInfo is
                        // stored in the application under the user name before the screen closes.
                        userInfo.setUuid(fullPath);
                        myApplication.setUserInfo(userInfo.getUserName(), userInfo);
                        finish();
                    }

                    @Override
                    public void onFailure(int resultCode, String message) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.getToast(getApplicationContext(), message);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_photo);
        super.onCreate(savedInstanceState);

        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();

        // loadImageList fills myApplication.imageList before it is read and logged below.
        myApplication.loadImageList();
        imageList = myApplication.imageList;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------真实图片：-----" + imageList.size());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------userInfo：-----" + userInfo);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        PhotoAdapter adapter = new PhotoAdapter(this, imageList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new PhotoAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {

                //点到拍照按钮
                if (position == 0) {
                    // The camera starts only when the permission screen reports the permission
                    // granted; a denial does nothing.
                    PermissionActivity.startActivityForResult(PhotoActivity.this, isAuth -> {
                        if (isAuth) startCamera();
                    }, new String[]{Manifest.permission.CAMERA});
                } else {

                    // Position p maps to imageList[p - 1] because position 0 is the camera button.
                    // Example: position 1 crops the first path. Existing images go straight to
                    // cropping as a file Uri.
                    final String path = imageList.get(position - 1);
                    cropImage(Uri.fromFile(new File(path)));
                }
            }

        });
        initStateBar(R.color.index_status_bar_4171c3);


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to requester only when it is set, starting the camera once it reports all
        // permissions granted.
        if (requester != null) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults,
                    new PermissionsRequester.PermissionsListener() {
                        @Override
                        public void allPermissionIsOk() {
                            startCamera();
                        }
                    });
        }
    }

    /**
     * Names a new file `<millis>_picture.jpg` in myApplication.file for the camera to write to. On
     * API 24 and up the file is shared as a FileProvider content Uri with read and write grants,
     * because the platform rejects file Uris handed to other apps there. Older versions pass a
     * plain file Uri.
     */
    final void startCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imagePath = new File(myApplication.file, System.currentTimeMillis() + "_picture.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(getBaseContext(), "com.example.android.fileprovider", imagePath);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
        }
        startActivityForResult(openCameraIntent, PHOTO_GRAPH);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * 调用系统的裁剪功能
     *
     * @param uri
     */
    final void cropImage(Uri uri) {
        // 裁剪图片意图
        cropImagePath = new File(myApplication.file, System.currentTimeMillis() + "_crop.jpg");
        // cropImagePath is reassigned on each call, so only the latest crop's file is uploaded.
        // The crop output goes to a file Uri of that path rather than into the result Intent.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImagePath));
        cropIntent.putExtra("aspectY", 1); //裁剪框比例  
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("outputX", 400); //输出图片大小  
        cropIntent.putExtra("outputY", 400);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("return-data", false); //设置为不返回数据  
        startActivityForResult(cropIntent, PHOTO_CROP);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requester != null) {
            requester.onActivityResult(requestCode, resultCode, data,
                    new PermissionsRequester.PermissionsListener() {
                        @Override
                        public void allPermissionIsOk() {
                            startCamera();
                        }
                    });

        }

        // Request code 0 is not handled.
        if (requestCode == 0) {
            return;
        }

        if (resultCode == NONE)
            return;

        //拍照后返回
        if (requestCode == PHOTO_GRAPH) {
            // With EXTRA_OUTPUT set, the camera writes to imagePath and a null Intent with an
            // existing file is treated as a capture. Any other outcome closes the screen.
            LogUtils.logd(TAG, LogUtils.getThreadName() + "------data：-----" + data);
            //发送广播，通知图库更新
            if (data == null && imagePath.exists()) {
                // 接下来把图片添加进图库
                ContentValues values = new ContentValues(2);
                // The photo is inserted into MediaStore by path. The scanner broadcast and the
                // local ACTION_GET_IMAGE broadcast then announce it, and cropping starts only when
                // the insert returned a Uri.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, imagePath.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // A null Uri from the insert ends handling with the screen left open.
                if (uri != null) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imagePath)));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Intent.ACTION_GET_IMAGE"));
                    //传递照片路径
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The same FileProvider Uri scheme as startCamera is used for API 24 and
                        // up.
                        cropImage(FileProvider.getUriForFile(getBaseContext(), "com.example.android.fileprovider", imagePath));
                    } else {
                        cropImage(Uri.fromFile(imagePath));
                    }
                }
            } else {
                finish();
            }
        }

        if (requestCode == PHOTO_CROP) {
            // A null Intent from the crop activity closes the screen without uploading.
            if (data == null) {
                finish();
                return;
            }
            // The cropped file is registered like the photo. The upload runs whether or not the
            // insert returned a Uri.
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, cropImagePath.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cropImagePath.toString())));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Intent.ACTION_GET_IMAGE"));
            }
            uploadImage(cropImagePath.toString());
        }

    }


    /**
     * 把流转化为字节数组
     *
     * @param inputStream
     * @return
     */
    public byte[] readStream(InputStream inputStream) throws IOException {
        // Reads 1024-byte chunks until read returns -1, writing only the len bytes each read
        // filled. It then closes the output and the given input stream, so the caller must not
        // reuse that stream.
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        bos.close();
        inputStream.close();
        return data;
    }

    /**
     * 图片大小处理
     */
    private Bitmap PhotoScale(byte[] data) {
        //开始解析拍照得到的图片  
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //获取到这个图片的原始宽度和高度  
        int picHeight = options.outHeight;
        int picWidth = options.outWidth;
        //获取屏的宽度和高度  
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        //isSampleSize是表示对图片的缩放程度  
        int scale;
        //根据屏的大小和图片大小计算出缩放比例
        if (picHeight / windowHeight > picWidth / windowWidth)
            scale = picHeight / windowHeight;
        else scale = picWidth / windowWidth;
        System.out.println("===========" + scale);
        options.inSampleSize = scale;
        //设置好缩放比例后，加载图片进内容  
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap;
    }


    /**
     * Posts a multipart request to Configuration.uploadFile with the account id and the file typed
     * image/jpg. The progress bar stays visible until a callback below or the handler's upload
     * result hides it.
     */
    private void uploadImage(String fileUrl) {
        progressBar.setVisibility(View.VISIBLE);
        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");
        String uploadFile = Configuration.uploadFile;
        RequestParams params = new RequestParams(uploadFile);
        params.setMultipart(true);
        params.addBodyParameter("account", userInfo.getAccountId());
        params.addBodyParameter("file", new File(fileUrl), "image/jpg");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.logd(TAG, LogUtils.getThreadName() + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must carry status and message. A missing key, or a missing data
                    // object when the status is 200, throws into the catch and shows 图片上传失败.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (200 == status) {
                        // The data object travels to handler, which registers the uploaded path in
                        // a second step.
                        Message msg = handler.obtainMessage();
                        msg.obj = jsonObject.getJSONObject("data");
                        handler.sendMessage(msg);
                    } else {
                        // Any status other than 200 only shows the server's message; the screen
                        // stays open for another try.
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.getToast(getApplication(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.getToast(getApplicationContext(), "图片上传失败");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors and cancellation only hide the progress bar and log; no toast is shown.
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }

        });


    }
}
