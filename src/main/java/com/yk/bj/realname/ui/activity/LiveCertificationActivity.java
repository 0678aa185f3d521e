/*
 * Drives a liveness-verification screen. On start it fetches an action sequence through
 * RealNameViewModel, and the certification button checks camera, storage and audio permissions
 * before it opens CameraActivity with that sequence's prompt. The returned video goes to
 * doBusiness, which starts videoZip on a new thread to compress the video, reads the result into
 * memory, Base64-encodes it and posts the personal or company commit to the UI thread, chosen by
 * people. The two commit observers lay out the result panel and set isSuccess. All back actions
 * read isSuccess to choose between retrying with a fresh sequence and closing the whole flow
 * through finishA.
 */
package com.yk.bj.realname.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vincent.videocompressor.VideoCompress;
import com.yk.bj.realname.R;
import com.yk.bj.realname.base.BaseActivity;
import com.yk.bj.realname.bean.LiveCertificationBean;
import com.yk.bj.realname.bean.VinBean;
import com.yk.bj.realname.event.YkEventBus;
import com.yk.bj.realname.netBean.Resource;
import com.yk.bj.realname.netBean.Status;
import com.yk.bj.realname.utils.ActivityUtils;
import com.yk.bj.realname.utils.PermissionUtils;
import com.yk.bj.realname.utils.YkToast;
import com.yk.bj.realname.vm.RealNameViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Screen that records a liveness video, compresses and Base64-encodes it, and submits it on the
 * personal path when people is 0 or on the company path otherwise.
 */
public class LiveCertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result panel whose visibility the title-bar back and onBackPressed test: visible means a
     * submit has finished and the result is shown, gone means the start state with tvCertification
     * shown.
     */
    LinearLayout llCommitFail;
    TextView tvCertification;
    TextView tvBack;
    private TextView mTvFail;
    private TextView mTvRealOk;
    private TextView mTvRealOkDetail;
    private LinearLayout mLlFailOrOk;
    private TextView mTvFailBack;
    private TextView mTvKnow;

    /**
     * Set to true by either commit observer's SUCCESS branch and to false by its ERROR branch; the
     * back handlers read it to pick between finishA and a retry.
     */
    boolean isSuccess = false;
    /**
     * Assigned in initVM; initData, the back handlers and the submit code all call it, so they
     * rely on it being assigned first.
     */
    private RealNameViewModel mLiveActionSequenceModel;
    /**
     * Latest action sequence taken from the sequence observer; it stays null until the first
     * SUCCESS, and each retry request replaces it when its result arrives.
     */
    private LiveCertificationBean mLiveCertificationBean;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 1001;
    /**
     * Request code 0x01, which is 1, is matched in onActivityResult; the permission callback uses
     * the separate value 1001, so the two results never mix.
     */
    public final int RQ_TAKE_VIDEO_FACE = 0x01;
    private ImageView mIvOkFail;
    /**
     * Passed unchanged as the first argument of both commit calls.
     */
    long mId;
    /**
     * 0 selects the personal commit and PersonalAuthActivity in finishA; any other value selects
     * the company commit and EnterpriseAuthActivity.
     */
    int people;
    private String mEnterId;
    /**
     * Sent to the server as a decimal string through mAuthStatus + "", so 2 becomes "2".
     */
    private int mAuthStatus;
    /**
     * Raw recording path from CameraActivity; videoZip never deletes this file, so tv_know can
     * compress and submit the same recording again.
     */
    private String mVideoPath;
    private String chassisNum = "";
    /**
     * Read only by the company commit; tv_know sets it to "1" and nothing in this class sets it
     * back afterwards.
     */
    private String isConfirm = "0";

    @Override
    protected int setRes() {
        return R.layout.activity_live_certification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llCommitFail = findViewById(R.id.ll_commit_fail);
        tvCertification = findViewById(R.id.tv_certification);
        tvBack = findViewById(R.id.tv_back);
        mTvFail = findViewById(R.id.tv_fail);
        mTvRealOk = findViewById(R.id.tv_real_ok);
        mTvRealOkDetail = findViewById(R.id.tv_real_ok_detail);
        mLlFailOrOk = findViewById(R.id.ll_fail_or_ok);
        mTvFailBack = findViewById(R.id.tv_fail_back);
        mTvKnow = findViewById(R.id.tv_know);
        mIvOkFail = findViewById(R.id.iv_ok_fail);
        Intent intent = getIntent();
        // Missing extras default to 0, which selects the personal submit path; missing string
        // extras become null and replace the "" and "0" field initializers.
        mId = intent.getLongExtra("id", 0);
        people = intent.getIntExtra("people", 0);
        mEnterId = intent.getStringExtra("enterId");
        mAuthStatus = intent.getIntExtra("authStatus", 0);
        chassisNum = intent.getStringExtra("chassisNum");
        isConfirm = intent.getStringExtra("isConfirm");
        initListener();
    }

    /**
     * One listener, this activity's onClick, serves all four buttons and branches on the view id.
     */
    private void initListener() {
        tvCertification.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        mTvFailBack.setOnClickListener(this);
        mTvKnow.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Fetches the sequence as soon as the screen starts, so it is usually ready before the
        // user taps certification; the result arrives through the observer registered in initVM.
        mLiveActionSequenceModel.requestLiveActionSequence();
    }

    /**
     * Context.getColor(int), used below for the title-bar background, needs API 23, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initTitle() {
        super.initTitle();
        // Title-bar back mirrors onBackPressed: after a success it closes the whole flow, after a
        // failure it returns to the start state and fetches a new action sequence.
        mTitleBar.setTitle(getResources().getString(R.string.real_name_authentication));
        mTitleBar.setTitleBold(true);
        mTitleBar.setLeftImageResource(R.drawable.icon_login_out);
        mTitleBar.setBackgroundColor(getColor(R.color.c_4171c3));
        mTitleBar.setTitleSize(16.f);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llCommitFail.getVisibility() == View.VISIBLE) {
                    if (isSuccess) {
                        finishA();
                    } else {
                        llCommitFail.setVisibility(View.GONE);
                        tvCertification.setVisibility(View.VISIBLE);
                        // A fresh action sequence is requested before the next recording so
                        // mLiveCertificationBean is replaced.
                        mLiveActionSequenceModel.requestLiveActionSequence();
                    }

                } else {
                    // With no result panel showing, the title-bar back closes only this screen and
                    // leaves the earlier screens of the flow open.
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Each branch matches one of the four ids registered in initListener; other ids fall
        // through with no effect.
        if (viewId == R.id.tv_certification) {
            //跳转到人脸识别界面
            onAceRecognitionPermissionsRequest();
        } else if (viewId == R.id.tv_back) {
            // Makes the same choice as the title-bar back and onBackPressed, but does not test
            // llCommitFail visibility first.
            if (isSuccess) {
                finishA();
            } else {
                llCommitFail.setVisibility(View.GONE);
                tvCertification.setVisibility(View.VISIBLE);
                mLiveActionSequenceModel.requestLiveActionSequence();
            }
        } else if (viewId == R.id.tv_fail_back) {
            // Always returns to the start state and asks for a fresh sequence, whatever isSuccess
            // holds.
            llCommitFail.setVisibility(View.GONE);
            tvCertification.setVisibility(View.VISIBLE);
            mLiveActionSequenceModel.requestLiveActionSequence();
        } else if (viewId == R.id.tv_know) {
            // Resubmits the last recorded video with isConfirm set to "1"; only the company submit
            // path sends isConfirm.
            showLoadingDialog();
            isConfirm = "1";
            // mVideoPath still points to the raw recording, because videoZip deletes only the
            // intermediate files it creates itself.
            doBusiness(mVideoPath);
        }
    }

    void onAceRecognitionPermissionsRequest() {
        // Returns true only when the permissions are already held; otherwise the camera is opened
        // later from onRequestPermissionsResult.
        boolean hasPerm = requestCameraPerm();
        if (hasPerm) {
            gotoCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_TAKE_VIDEO_FACE) {
            // A cancelled or empty camera result is ignored and leaves the screen unchanged.
            if (data == null) {
                return;
            }

            // An empty videoUrl is skipped so no loading dialog is left open.
            if (resultCode == RESULT_OK) {
                //视频录制完成回调，拿到视频时，上传服务器
                mVideoPath = data.getStringExtra("videoUrl");
                // The loading dialog opens before compression starts and stays open until a commit
                // observer or a failure branch dismisses it.
                if (!TextUtils.isEmpty(mVideoPath)) {
                    showLoadingDialog();
                    doBusiness(mVideoPath);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void doBusiness(String videoPath) {
        // Compression and file reading start on a new thread so the UI thread is not blocked;
        // dialog changes and the commit calls are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                videoZip(videoPath, new MyCompressListener() {
                    @Override
                    public void onSuccess(String videoPath) {
                        // Here videoPath is the final compressed file from videoZip and shadows
                        // the outer parameter, which is why the finally block may delete it.
                        FileInputStream fis = null;
                        ByteArrayOutputStream bos = null;
                        try {
                            File videoFile = new File(videoPath);
                            fis = new FileInputStream(videoFile);
                            bos = new ByteArrayOutputStream();
                            // Reads in 1 MiB (1,048,576-byte) chunks; the whole file still ends up
                            // in memory before encoding.
                            byte[] buffer = new byte[1024 * 1024];
                            int len;
                            while ((len = fis.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }

                            // Base64 grows the data by about 4/3, so a 1.5 MB video becomes
                            // roughly 2 MB of text; DEFAULT also inserts line breaks.
                            final String liveVedio = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                            // An empty file encodes to an empty string, which is rejected here
                            // instead of being submitted.
                            if (liveVedio.length() == 0) {
                                runOnUiThread(LiveCertificationActivity.this::dismissLoadingDialog);
                                YkToast.showCenterShort("视频录制出错，请重新录制");
                                return;
                            }
                            Log.e("videoPath2", "run: " + videoPath);
                            Log.e("videoPath2", "liveVedio: " + liveVedio.length() / 1024);
                            // The commit requests and the observers they trigger run on the UI
                            // thread, so the fields they read are read there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The branch follows the people extra read once in initView;
                                    // the two calls differ only in the trailing isConfirm
                                    // argument.
                                    if (people == 0) {
                                        // Needs mLiveCertificationBean to be set; gotoCamera only
                                        // starts recording when it is non-null.
                                        mLiveActionSequenceModel.requestCommitRealName(mId, mEnterId, liveVedio, mLiveCertificationBean.getLivenessType(),
                                                mLiveCertificationBean.getValidateData(), mLiveCertificationBean.getLivenessCodeId(), mAuthStatus + "", chassisNum);
                                    } else {
                                        mLiveActionSequenceModel.requestCommitCompanyRealName(mId, mEnterId, liveVedio, mLiveCertificationBean.getLivenessType(),
                                                mLiveCertificationBean.getValidateData(), mLiveCertificationBean.getLivenessCodeId(), mAuthStatus + "", chassisNum, isConfirm);
                                    }
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Removes the compressed copy whether reading succeeded or failed; the
                            // raw recording at mVideoPath is left in place.
                            new File(videoPath).delete();

                        }
                    }

                    @Override
                    public void onFail() {
                        // Compression failure leaves the result panel hidden, so the user can tap
                        // certification and record again.
                        runOnUiThread(LiveCertificationActivity.this::dismissLoadingDialog);
                        YkToast.showCenterShort("视频录制出错，请重新录制");
                    }
                });
            }
        }).start();

    }

    /**
     * Reports the final compressed file path, or failure, from videoZip to doBusiness.
     */
    private interface MyCompressListener {
        /**
         * Called once, with the path of the last compression pass, after its size is at most 1.5
         * MB.
         */
        void onSuccess(String videoPath);

        /**
         * Called once if any compression pass fails, after videoZip has removed that pass's files.
         */
        void onFail();
    }

    /**
     * Compresses into public DCIM under a file named by the current milliseconds, then compresses
     * that output again until it is at most 1.5 MB.
     */
    private void videoZip(String videoPath, MyCompressListener listener) {
        // The timestamp is read on every call, so each recursive pass writes to its own new file
        // name.
        long dataTake = System.currentTimeMillis();
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + dataTake + ".mp4";
        // Low-quality compression from videoPath into path; the callbacks below decide whether to
        // stop, go on or fail.
        VideoCompress.compressVideoLow(videoPath, path, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // The input of a later pass is an earlier pass's output and is deleted here; the
                // first pass's input is the raw recording, which is kept for a resubmit.
                if (!videoPath.equals(mVideoPath)) {
                    new File(videoPath).delete();
                }
                File videoFile = new File(path);
                Log.e("path---", "onSuccess: " + path);
                Log.e("videoFile.length()---", "onSuccess: " + videoFile.length());
                // 1.5 * 1024 * 1024 = 1,572,864 bytes; a 3 MB output goes through at least one
                // more pass, and every pass writes a new file.
                if (videoFile.length() > 1.5 * 1024 * 1024) {
                    //大于1.5M，再压缩
                    videoZip(path, listener);
                } else {
                    // The caller owns this file from here on; doBusiness deletes it after reading.
                    listener.onSuccess(path);
                }
            }

            @Override
            public void onFail() {
                // Removes this pass's partial output and any intermediate input, so after a
                // failure only the raw recording remains.
                new File(path).delete();
                if (!videoPath.equals(mVideoPath)) {
                    new File(videoPath).delete();
                }
                listener.onFail();
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    @Override
    protected void initVM() {
        super.initVM();
        // getVM comes from BaseActivity; this one model instance backs the sequence request and
        // both commit requests observed below.
        mLiveActionSequenceModel = getVM(RealNameViewModel.class);

        // Success stores the sequence that gotoCamera and the submit calls read; errors show the
        // message and close any open loading dialog.
        mLiveActionSequenceModel.getLiveActionSequenceResult().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                mLiveCertificationBean = resource.data;
            } else if (resource.status == Status.LOADING) {
            } else {
                YkToast.showCenterShort(resource.message);
                // Also closes a loading dialog left open when the sequence request fails after a
                // retry.
                dismissLoadingDialog();
            }
        });

        // Personal commit observer: it shows the success or failure panel and always offers tvBack
        // on failure.
        mLiveActionSequenceModel.getCommitRealNameResult().observe(this, new Observer<Resource<String>>() {

            // Context.getDrawable(int), used in both branches, needs API 21, hence the annotation.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onChanged(@Nullable Resource<String> stringResource) {
                // LOADING is ignored; the loading dialog was already shown before compression
                // began.
                if (stringResource.status == Status.LOADING) {

                } else {
                    if (stringResource.status == Status.SUCCESS) {
                        dismissLoadingDialog();
                        mTvRealOk.setText("上传成功");
                        mIvOkFail.setImageDrawable(getDrawable(R.drawable.mine_icon_svg_certified));
                        llCommitFail.setVisibility(View.VISIBLE);
                        tvCertification.setVisibility(View.GONE);
                        mTvFail.setVisibility(View.GONE);
                        mTvRealOkDetail.setText("请注意查看认证进度");
                        mLlFailOrOk.setVisibility(View.GONE);
                        // tvBack now closes the whole flow, because isSuccess is set just below.
                        tvBack.setVisibility(View.VISIBLE);
                        // isSuccess switches the back actions from "retry" to closing the whole
                        // authentication flow through finishA.
                        isSuccess = true;
                    } else if (stringResource.status == Status.ERROR) {
                        // The failure panel shows the server message in mTvFail; the personal path
                        // never shows mLlFailOrOk.
                        mIvOkFail.setImageDrawable(getDrawable(R.mipmap.icon_real_name_fail));
                        llCommitFail.setVisibility(View.VISIBLE);
                        tvCertification.setVisibility(View.GONE);
                        mTvFail.setVisibility(View.VISIBLE);
                        mTvRealOk.setText("提交失败");
                        mTvRealOkDetail.setText("请您再次尝试");
                        mLlFailOrOk.setVisibility(View.GONE);
                        tvBack.setVisibility(View.VISIBLE);
                        // The message comes straight from the Resource, so the failure text is
                        // whatever the request reported.
                        mTvFail.setText(stringResource.message);
                        isSuccess = false;
                        dismissLoadingDialog();
                    }
                }
            }
        });

        // Company commit observer: it lays out the same success panel as the personal observer,
        // and on failure chooses its buttons by error code.
        mLiveActionSequenceModel.getCommitCompanyRealName().observe(this, new Observer<Resource<VinBean>>() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onChanged(@Nullable Resource<VinBean> stringResource) {
                if (stringResource.status == Status.LOADING) {

                } else {
                    if (stringResource.status == Status.SUCCESS) {
                        dismissLoadingDialog();
                        mTvRealOk.setText("上传成功");
                        mIvOkFail.setImageDrawable(getDrawable(R.drawable.mine_icon_svg_certified));
                        llCommitFail.setVisibility(View.VISIBLE);
                        tvCertification.setVisibility(View.GONE);
                        mTvFail.setVisibility(View.GONE);
                        mTvRealOkDetail.setText("请注意查看认证进度");
                        mLlFailOrOk.setVisibility(View.GONE);
                        tvBack.setVisibility(View.VISIBLE);
                        isSuccess = true;
                        // Only the company path broadcasts "car_net_save" on success.
                        YkEventBus.getInstance().postEvent("car_net_save", true);
                    } else if (stringResource.status == Status.ERROR) {
                        mIvOkFail.setImageDrawable(getDrawable(R.mipmap.icon_real_name_fail));
                        llCommitFail.setVisibility(View.VISIBLE);
                        tvCertification.setVisibility(View.GONE);
                        mTvFail.setVisibility(View.VISIBLE);
                        mTvFail.setText(stringResource.message);
                        mTvRealOk.setText("提交失败");
                        mTvRealOkDetail.setText("请您再次尝试");
                        isSuccess = false;

                        // Code 507 swaps tvBack for mLlFailOrOk; any other error code, 601
                        // included, shows tvBack.
                        if (stringResource.code == 601) {
                            tvBack.setVisibility(View.VISIBLE);
                            mLlFailOrOk.setVisibility(View.GONE);
                        } else if (stringResource.code == 507) {
                            tvBack.setVisibility(View.GONE);
                            mLlFailOrOk.setVisibility(View.VISIBLE);

                        } else {
                            mLlFailOrOk.setVisibility(View.GONE);
                            tvBack.setVisibility(View.VISIBLE);

                        }
                        // The dialog is dismissed after the layout is set, on every error code.
                        dismissLoadingDialog();
                    }
                }
            }
        });

    }

    private boolean mGranted;

    private boolean requestCameraPerm() {

        // The permissions are requested only when the check fails; the camera then opens from
        // onRequestPermissionsResult.
        mGranted = PermissionUtils.isGranted("CAMERA", "STORAGE", "RECORD_AUDIO");
        if (!mGranted) {
            // Storage is requested as separate read and write entries, so the callback receives
            // four results, with CAMERA first.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            }, PERMISSION_CAMERA_REQUEST_CODE
            );
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled; any other code passes through with just the super
        // call.
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE:
                // Only the first result, CAMERA, is checked, so the camera opens even if storage
                // or audio was refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED //回调权限的时候判断有无权限，有的话就调用相机

                ) {
                    gotoCamera();
                    mGranted = true;
                } else {
                    // On refusal the camera is not opened, and the user must tap certification
                    // again to be asked again.
                    YkToast.showCenterShort("请务必开启相机、麦克风、存储权限，否则可能影响您的正常使用！");

                }
                break;
        }
    }

    /**
     * 去相机
     */
    private void gotoCamera() {
        // Does nothing until the action sequence has arrived, because the prompt text and the
        // later submit both depend on it.
        if (mLiveCertificationBean != null) {
            // The intent carries the sequence's prompt text as topTip; the result comes back to
            // onActivityResult under RQ_TAKE_VIDEO_FACE.
            Intent mFaceRecognitionIntent = new Intent(LiveCertificationActivity.this, CameraActivity.class);
            mFaceRecognitionIntent.putExtra("default_camera", 0);
            // Recording length in milliseconds: 10 * 1000 = 10,000, which is 10 seconds.
            mFaceRecognitionIntent.putExtra("record_duration", 10 * 1000);
            mFaceRecognitionIntent.putExtra("features", 258);
            mFaceRecognitionIntent.putExtra("topTip", mLiveCertificationBean.getValidateDataStr());
            // The recording runs in CameraActivity, and its videoUrl extra becomes mVideoPath when
            // the result returns.
            startActivityForResult(mFaceRecognitionIntent, RQ_TAKE_VIDEO_FACE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs only when no result panel is shown.
        if (llCommitFail.getVisibility() == View.VISIBLE) {
            // Follows the same rule as the title-bar back, so the system back and the title-bar
            // back behave the same.
            if (isSuccess) {
                finishA();
            } else {
                llCommitFail.setVisibility(View.GONE);
                tvCertification.setVisibility(View.VISIBLE);
                mLiveActionSequenceModel.requestLiveActionSequence();
            }

        } else {
            // With no result shown, the default back closes only this screen.
            super.onBackPressed();
        }
    }

    /**
     * Closes this screen, the auth screen that matches people, and AuthVinInActivity.
     */
    private void finishA() {
        // finish() only marks this activity to close and returns, so the two calls below still
        // run.
        finish();
        ActivityUtils.finishActivity(people == 0 ? PersonalAuthActivity.class : EnterpriseAuthActivity.class);
        ActivityUtils.finishActivity(AuthVinInActivity.class);
    }
}
