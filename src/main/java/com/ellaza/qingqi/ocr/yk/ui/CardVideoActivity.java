/*
 * Camera screen that captures a document photo and hands its file path to OrcLoadingActivity. The
 * launching intent supplies the type, server type and line type; line type 1 or 2 shows a framing
 * overlay with a front or back card picture. The shutter disables itself and asks CameraPreview
 * for a picture. The callback decodes and scales the picture, crops it when a line type is set,
 * saves it to the album and starts the loading screen. An album pick resolves the URI to a path
 * and re-saves large files before taking the same route. A RESULT_OK from the loading screen is
 * passed back to this screen's caller.
 */
package com.ellaza.qingqi.ocr.yk.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.qingqi.ocr.yk.R;
import com.ellaza.qingqi.ocr.yk.common.ImageUtil;
import com.ellaza.qingqi.ocr.yk.common.ORCType;
import com.ellaza.qingqi.ocr.yk.logic.OrcManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * 相机界面，车证证件用
 */
public class CardVideoActivity extends Activity {


    private static final String TAG = "CardVideoActivity";
    /**
     * Intent extra keys. HelpActivity reads KEY_TYPE from its own intent under the same name.
     */
    public static final String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String SERVER_TYPE = "SERVER_TYPE";
    /**
     * Request code for OrcLoadingActivity. The camera and album paths both use it, so
     * onActivityResult forwards either result the same way.
     */
    private static final int REQUEST_CODE = 1001;
    public static final int REQUEST_CODE_ALBUM = 1002;
    /**
     * 819,200 bytes. Album images above this size are decoded at half size and saved again before
     * being passed on.
     */
    private static final int FILE_SIZE = 800 * 1024;//超过800k需要压缩
    private CameraPreview mCameraPreview;
    private Bitmap mFaceBitmap;
    private CameraButton mPicButton;
    private ImageView mHelpExplain;
    private ImageView mOpenPicture;
    private TextView mWarningText;
    private ImageView iv_close;
    private RelativeLayout rlXukuang;
    private ImageView ivCard;
    private ORCType type;
    private int serverType;
    /**
     * 0 leaves the overlay as laid out and skips cropping. 1 and 2 show the overlay with the front
     * or back card picture. Any non-zero value makes byteToBitmap crop to the overlay.
     */
    private int lineType;
    public static final String LINE_TYPE = "lineType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardvideo);
        mCameraPreview = (CameraPreview) findViewById(R.id.camPreview);
        mPicButton = (CameraButton) findViewById(R.id.startPic);
        mWarningText = (TextView) findViewById(R.id.warningText);
        mHelpExplain = (ImageView) findViewById(R.id.ic_helpexplain);
        mOpenPicture = (ImageView) findViewById(R.id.ic_open_picture);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        mCameraPreview.setCameraFrontBack(1);
        rlXukuang = (RelativeLayout)findViewById(R.id.rl_xukuang);
        ivCard = (ImageView)findViewById(R.id.iv_card);
        // initORC must run first, as initUI reads the type it sets.
        initORC();
        initUI();
        mCameraPreview.setOnTakePicCallBack(new CameraPreview.OnTakePicCallBack() {
            @Override
            public void onPictureTaken(byte[] data) {
                mFaceBitmap = byteToBitmap(data);
                // A null file means the save failed. The button, disabled in onClick, is
                // re-enabled so the user can retry.
                File imageFile = ImageUtil.save2Album(mFaceBitmap, Bitmap.CompressFormat.JPEG, CardVideoActivity.this);
                if (imageFile == null) {
                    Toast.makeText(CardVideoActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    mPicButton.setEnabled(true);
                    return;
                }
                    Intent intent = new Intent(CardVideoActivity.this, OrcLoadingActivity.class);
                    intent.putExtra(KEY_TYPE, type);
                    intent.putExtra(SERVER_TYPE, serverType);
                    intent.putExtra(KEY_IMAGE_PATH,imageFile.getAbsolutePath());
                    startActivityForResult(intent, REQUEST_CODE);
            }
        });
        mPicButton.setOnClickListener(new CameraButton.OnClickListener() {
            @Override
            public void onClick() {
                // Disabled before capture so a second tap cannot start another picture; onResume
                // or a failed save enables it again.
                mPicButton.setEnabled(false);
                mCameraPreview.takePicture();
            }
        });

        mOpenPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(CardVideoActivity.this, "打开手机相册", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        });

        mHelpExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开图文指导界面
                Intent intent = new Intent(CardVideoActivity.this, HelpActivity.class);
                intent.putExtra(KEY_TYPE, type);
                intent.putExtra(SERVER_TYPE, serverType);
                startActivity(intent);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initORC() {
        Intent intent = getIntent();
        // Without extras or KEY_TYPE, type stays null and serverType and lineType stay 0.
        if (null != intent && null != intent.getExtras()) {
            if (intent.hasExtra(KEY_TYPE)) {
                type = (ORCType) intent.getSerializableExtra(KEY_TYPE);
                serverType = intent.getIntExtra(SERVER_TYPE,0);
                lineType = intent.getIntExtra(LINE_TYPE,0);
                if (lineType == 1){
                    rlXukuang.setVisibility(View.VISIBLE);
                    ivCard.setVisibility(View.VISIBLE);
                    ivCard.setImageResource(R.drawable.icon_front);
                }else if (lineType == 2){
                    rlXukuang.setVisibility(View.VISIBLE);
                    ivCard.setVisibility(View.VISIBLE);
                    ivCard.setImageResource(R.drawable.icon_back);
                }
            }
        }
    }

    private void initUI() {
        mWarningText.setText(OrcManager.getWarningText(type));
    }

    /**
     * 将摄像头数据转成bitmap并根据框进行裁剪
     *
     * @param imgByte
     * @return
     */
    public Bitmap byteToBitmap(byte[] imgByte) {
        Log.d("devTag：", "byteToBitmap(CardVideoActivity.java:142)-->>图片大小::" + imgByte.length / 1024);
        //需要避免OOM
        //inSampleSize 为缩放比例
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and height, a quarter of the pixels: 4000×3000 data gives a
        // 2000×1500 bitmap.
        options.inSampleSize = 2;
        InputStream input = new ByteArrayInputStream(imgByte);
        SoftReference softRef = new SoftReference(BitmapFactory.decodeStream(input, null, options));
        Bitmap bitmap = (Bitmap) softRef.get();
        // 调整分辨率
        bitmap = ImageUtil.ratio(bitmap, 720f, 1080f,0);
        // Only with a line type is the picture cut down to the overlay region.
        if (lineType != 0){
            bitmap = cropImage(bitmap);
        }
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将相册图片路径转成bitmap
     *
     * @param filePath
     * @return
     */
    public static Bitmap pathToBitmap(String filePath) {
        //需要避免OOM
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        SoftReference softRef = new SoftReference(BitmapFactory.decodeFile(filePath, options));
        Bitmap bitmap = (Bitmap) softRef.get();
        // 调整分辨率
        bitmap = ImageUtil.ratio(bitmap, 720f, 1080f, 0);
        return bitmap;
    }

    public Bitmap getBitmapFromByte(byte[] data) {
        // Decodes at full size and crops regardless of lineType.
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        return cropImage(bmp);
    }

    /**
     * 根据取景框位置跟图片比例对bitmap进行裁剪
     * xukuang的上下距离跟左右距离，等比例裁剪bitmap
     *
     * @param bitmap
     * @return
     */
    private Bitmap cropImage(Bitmap bitmap) {
        // Maps the overlay's edges to fractions of the preview with x and y swapped, the top
        // offset also serving as the right margin, then cuts the same fractions from the bitmap.
        // Example: a preview 1080 wide and 1920 high, an overlay with top 300 and bottom 1500, and
        // a 720×1080 bitmap give l 0.156, t 0.278, r 0.781 and b 0.722. That is a 450×480 crop
        // starting at (112, 300). Bitmap.createBitmap throws if the region goes past the bitmap.
        float dis_t = rlXukuang.getTop();
        float dis_b = rlXukuang.getBottom();
        float dis_r = mCameraPreview.getWidth() - dis_t;
        //assume x and y is flip
        float l = dis_t / mCameraPreview.getHeight();
        float t = dis_t / mCameraPreview.getWidth();
        float r = dis_b / mCameraPreview.getHeight();
        float b = dis_r / mCameraPreview.getWidth();

        Bitmap mCropBitmap = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * l),
                (int) (bitmap.getHeight() * t),
                (int) ((r - l) * bitmap.getWidth()),
                (int) ((b - t) * bitmap.getHeight()));
        return mCropBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading screen succeeded: its data goes back to this screen's caller and the camera
        // closes.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }else if (requestCode == REQUEST_CODE_ALBUM) {
            if (resultCode == RESULT_OK) {
                if(data == null){
                    Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                    return;
                }
                String path = "";
                Uri uri = data.getData();
                // A URI with an authority is resolved through the content resolver's DATA column;
                // one without is read as a plain file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                } else {
                    path = uri.getPath();
                }
                Log.d("devTag：", "onActivityResult(CardVideoActivity.java:206)-->>"+path);
                File file = new File(path);
                // Only an existing file over 800 KB is shrunk and saved again. If that save
                // returns null, the original path is kept, as it is for small or missing files.
                if (file.exists() && file.length() > FILE_SIZE) {
                    mFaceBitmap = pathToBitmap(path);
                    File filePath = ImageUtil.save2Album(mFaceBitmap, Bitmap.CompressFormat.JPEG, this);
                    if (filePath != null) {
                        path = filePath.getAbsolutePath();
                    }
                }
                Intent intent = new Intent(this, OrcLoadingActivity.class);
                intent.putExtra(KEY_TYPE, type);
                intent.putExtra(SERVER_TYPE, serverType);
                intent.putExtra(KEY_IMAGE_PATH, path);
                startActivityForResult(intent, REQUEST_CODE);
			}
		} 
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraPreview.onResume();
        // Re-enables the shutter each time the screen returns, for example after the loading
        // screen comes back without success.
        mPicButton.setEnabled(true);
    }


    @Override
    public void onPause() {
        mCameraPreview.onPause();
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mCameraPreview.releaseRes();
        // Only the bitmap currently held in mFaceBitmap is recycled here.
        if (mFaceBitmap != null && !mFaceBitmap.isRecycled()) {
            mFaceBitmap.recycle();
        }
        super.onDestroy();
    }

}
