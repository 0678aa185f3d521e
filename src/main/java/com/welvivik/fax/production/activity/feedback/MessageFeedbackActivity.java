/*
 * Runs a feedback form: the user picks a feedback type loaded from a server dictionary, enters a
 * topic and a description, and may attach up to five photos from the camera or gallery and up to
 * five voice recordings, each with its own play row. Submitting with no attachments calls submitFB
 * directly. With attachments, submitFiles starts a waiting submit thread and an upload thread. The
 * upload thread sends one file at a time, gated by a one-permit semaphore. Each success adds a
 * server path to picUrls or voiceUrls and counts down a latch, and when the latch reaches zero
 * BlurHandler calls submitFB on the main thread; any upload failure interrupts both threads, and
 * HIDE_PROGRESS restores the form so it can be resubmitted.
 */
package com.welvivik.fax.production.activity.feedback;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.feedback.adapter.FeedbackTypeAdapter;
import com.welvivik.fax.production.activity.feedback.bean.FeedbackTypeBean;
import com.welvivik.fax.production.activity.feedback.bean.PhotoBean;
import com.welvivik.fax.production.activity.feedback.bean.RecordBean;
import com.welvivik.fax.production.utils.CommonRationale;
import com.welvivik.fax.production.utils.PermissionsRequester;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.widget.CustomDialog;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ui.ProgressDialogIndicator;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.google.gson.reflect.TypeToken;
import com.ellaza.qingqi.photo.yk.PhotoViewManager;
import com.netease.nim.uikit.common.permission.PermissionActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 留言反馈页面（投诉建议页面）
 */

public class MessageFeedbackActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * MIME filter for the ACTION_PICK gallery intent, so the picker offers images of any format.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for RecordActivity; its result carries the recorded File in the "file" extra.
     */
    private final int REQUESTCODE_GETRECORD = 203;
    /**
     * Request codes for the camera and gallery launches; both results are handled in
     * onActivityResult.
     */
    private static final int PHOTO_GRAPH = 6;// 拍照
    private static final int PHOTO_PICTURE = 7;
    private static final String TAG = MessageFeedbackActivity.class.getSimpleName();
    /**
     * Message codes the submit thread posts to BlurHandler: SUBMIT_SUCCESS once every upload has
     * counted down, HIDE_PROGRESS when its wait is interrupted by a failed upload.
     */
    private static final int SUBMIT_SUCCESS = 222;
    private static final int HIDE_PROGRESS = 111;

    private RecyclerView recyclerView;
    /**
     * Request code for the system settings screen opened from the "always denied" dialog; on
     * return, onActivityResult checks RECORD_AUDIO again.
     */
    private final int REQ_CODE_PERMISSION = 1;
    /**
     * Consulted in onRequestPermissionsResult and onActivityResult only when non-null; its success
     * callback opens the camera.
     */
    private PermissionsRequester requester;
    private LinearLayout ll_add_record, ll_record_descrbe;

    private EditText et_description, et_topic;
    /**
     * Collects each inflated recording row in the order the rows were created.
     */
    private List<View> recordItems;
    private LinearLayout progressBar;
    private LinearLayout ll_fb_type;
    private TextView tv_fb_type;
    /**
     * Span count of the photo grid, also used by the item decoration to find the last column of
     * each row.
     */
    private int column = 3;
    PopupWindow fbTypeWindow;


    /**
     * Recordings in the same order as the rows in ll_record_descrbe; both paths that add a
     * recording cap it at 5. A non-empty list counts as unsaved content in confirmBack and sends
     * submit through the upload path.
     */
    private List<RecordBean> reroadBeanList = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private TextView tv_percent_indicator;
    /**
     * Timer of the row that is playing now; each checkbox click cancels and replaces or clears it,
     * and ticks compare against it by identity to drop stale updates.
     */
    private Timer timer;
    /**
     * Child index in ll_record_descrbe of the row that is playing, or -1 when none is; it is
     * shifted when an earlier row is deleted.
     */
    private int lastPlayingPosition = -1;
    private TextView tv_submit;
    private ProgressDialogIndicator progressDialogIndicator;
    private PhotoAdapter adapter;
    /**
     * Set by createImageFile before the camera is launched and read back when the camera returns,
     * because that result carries no image URI.
     */
    String currentPhotoPath;

    /**
     * A BlurHandler created on the main thread in onCreate, so the background submit thread can
     * hand its outcome to the main thread.
     */
    private Handler handler;
    private String token;
    private AppAction appAction;

    /**
     * Sized to the number of distinct files for each submit attempt and counted down once per
     * successful upload.
     */
    private CountDownLatch countDownLatch;
    private ExecutorService executorService;
    /**
     * Thread that runs the uploads one after another; an interrupt stops it at its next semaphore
     * acquire.
     */
    private Thread uploadT;

    /**
     * One permit. It is acquired before each upload and released only on the success path, so at
     * most one upload runs at a time and a failed upload leaves the rest blocked.
     */
    private Semaphore semaphore;
    /**
     * Server paths of uploaded files, each followed by a comma; submitFB strips the trailing
     * comma.
     */
    private StringBuilder picUrls = new StringBuilder();
    private StringBuilder voiceUrls = new StringBuilder();
    /**
     * Stays null until getFeedbackType returns a non-empty list; until then, tapping the type row
     * does nothing.
     */
    private List<FeedbackTypeBean> feedbackTypeList;

    /**
     * 反馈类型
     */
    int fb_type = -1;
    /**
     * Thread that waits on countDownLatch; an upload failure interrupts it.
     */
    private Thread submitThread;

    @Override
    protected void initVariables() {

    }

    /**
     * Looks up the form views and routes clicks on the add-record row, the submit button and the
     * type row to onClick. initRV creates the photo adapter here, which confirmBack and submit
     * later read.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRV();

        ll_add_record = (LinearLayout) findViewById(R.id.ll_add_record);
        ll_add_record.setOnClickListener(this);

        ll_record_descrbe = (LinearLayout) findViewById(R.id.ll_record_descrbe);

        et_description = (EditText) findViewById(R.id.et_description);
        initET();
        tv_percent_indicator = (TextView) findViewById(R.id.tv_percent_indicator);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        ll_fb_type = (LinearLayout) findViewById(R.id.ll_fb_type);
        ll_fb_type.setOnClickListener(this);
        tv_fb_type = (TextView) findViewById(R.id.tv_fb_type);

        et_topic = (EditText) findViewById(R.id.et_topic);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so its views are already in
        // place while the base class sets itself up.
        setContentView(R.layout.activity_message_feedback);
        super.onCreate(savedInstanceState);


        MyApplication application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        // Session token taken from the base class's user info; it is sent with the final feedback
        // request.
        token = userInfo.getToken();

       initBack();

        handler = new BlurHandler(this);

        executorService = Executors.newSingleThreadExecutor();

        // Initial permit holder; submitFiles replaces it with a fresh semaphore on every attempt.
        semaphore = new Semaphore(1);

        progressDialogIndicator = new ProgressDialogIndicator(getBaseContext());

        // Loads the feedback types right away; on success, a default type is preselected.
        getFeedbackType("FI01", progressDialogIndicator);
    }

    @Override
    protected void onDestroy() {
        // Frees the progress indicator that was created in onCreate and passed to the
        // feedback-type request.
        super.onDestroy();
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
    }

    /**
     * Swaps in empty URL builders after a failed attempt. The next submit uploads every file
     * again, so paths left from the failed attempt would otherwise be sent twice.
     */
    private void reset() {
        picUrls = new StringBuilder();
        voiceUrls = new StringBuilder();
    }

    /**
     * Sends the form and the comma-joined attachment paths. It is called directly when there are
     * no attachments, and from BlurHandler after all uploads succeed. Success returns RESULT_OK
     * and closes the page; failure shows the server message, hides progress, re-enables submit and
     * clears the URL builders.
     */
    public void submitFB() {

        // fb_type is never -1 here, because onClick refuses to submit until a type is chosen.
        String type = String.valueOf(fb_type);
        String topic = et_topic.getText().toString().trim();
        String describe = et_description.getText().toString().trim();

        // deleteCharAt drops the trailing comma, for example "u1,u2," becomes "u1,u2". It changes
        // the builder itself, so it must run only once per attempt; reset replaces the builders
        // after a failure.
        String picUrls = this.picUrls.length() == 0 ? "" : this.picUrls.deleteCharAt(this.picUrls.length() - 1).toString();
        String voiceUrls = this.voiceUrls.length() == 0 ? "" : this.voiceUrls.deleteCharAt(this.voiceUrls.length() - 1).toString();

        appAction.addFeedBackInfo(token, type, topic, describe, picUrls, voiceUrls, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                hideProgress();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + errorEvent + ",message:" + message);
                ToastUtils.getToast(getApplicationContext(), message);
                hideProgress();
                enableSubmit();
                reset();
            }
        });
    }

    private void enableSubmit() {
        tv_submit.setClickable(true);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Keeps the character counter under the description box up to date.
     */
    private void initET() {
        et_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // For example, 37 characters show "37/100". This listener only shows the count and
                // does not cut the text.
                tv_percent_indicator.setText(String.format("%d/100", length));
            }
        });
    }

    /**
     * Sets up the photo grid with the shared adapter and a decoration that spaces the cells.
     */
    private void initRV() {
        adapter = new PhotoAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), column));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 7dp converted to pixels for the screen's density, used as both the right gap and
                // the bottom gap.
                int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, parent.getResources().getDisplayMetrics());
                int adapterPosition = parent.getChildAdapterPosition(view);
                // Turning the zero-based position into a one-based one makes the last cell of each
                // row a multiple of column. With 3 columns, positions 2 and 5 become 3 and 6 and
                // get only a bottom gap; all other cells also get a right gap.
                adapterPosition = adapterPosition + 1;
                if (adapterPosition % column == 0) {
                    outRect.set(0, 0, 0, value);
                } else {
                    outRect.set(0, 0, value, value);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hardware back goes through the same unsaved-content check as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        confirmBack();
    }

    protected void initBack() {
        //返回键
        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmBack();
            }
        });

    }


    /**
     * The page counts as empty when topic, description and recordings are all empty and the photo
     * list holds only the placeholder (size 1). Both exit paths stop and release the player before
     * finishing, so audio does not keep playing.
     */
    private void confirmBack() {
        List<PhotoBean> dataList = adapter.getDataList();
        if (TextUtils.isEmpty(et_topic.getText()) && TextUtils.isEmpty(et_description.getText()) && reroadBeanList.size() <= 0 && dataList.size() <= 1) {
            MediaPlayerOperation.pause();
            MediaPlayerOperation.release();
            finish();
        } else {
            // The warning dialog finishes the page only on confirm; cancel keeps the user on the
            // form.
            MyMessageDialog myMessageDialog = showDialog("确认要退出吗？", "有填写内容，返回将丢失，请确认", "退出", "取消", true);
            myMessageDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    MediaPlayerOperation.pause();
                    MediaPlayerOperation.release();
                    finish();
                }

                @Override
                public void cancelMethod() {

                }
            });
        }
    }

    /**
     * Builds the camera output file in the app's external pictures directory. The name comes from
     * a timestamp, and createTempFile adds random characters, so two shots in the same second
     * still get different files. Its path is stored in currentPhotoPath, and an IOException goes
     * back to startCamera.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Builds one playable row for a recording and adds it to ll_record_descrbe. The duration is
     * read once; both the seek bar's maximum and its progress are in player milliseconds.
     */
    private void setRecordList(RecordBean recordBean) {
        long duration = MediaPlayerOperation.getDuration(recordBean.getFilePath());
        recordBean.setDuration(duration);
        View item = LayoutInflater.from(getBaseContext()).inflate(R.layout.subscrbe_upload_record_item, null);
        final CheckBox cb_media = (CheckBox) item.findViewById(R.id.cb_media);
        ImageView img_delete = (ImageView) item.findViewById(R.id.img_delete);
        final SeekBar sb_play = (SeekBar) item.findViewById(R.id.sb_play);
        final TextView tv_playtime = (TextView) item.findViewById(R.id.tv_playtime);

        // Consuming every touch makes the seek bar display-only, so the user cannot drag the
        // playback position.
        sb_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        sb_play.setMax((int) recordBean.getDuration());

        TextView tv_time = (TextView) item.findViewById(R.id.tv_time);

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog(MessageFeedbackActivity.this, "确认删除该录音", "确认", "取消")
                        .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                            @Override
                            public void dialogPositiveListener() {
                                // The index is read before removeView so it can be compared with
                                // lastPlayingPosition. Deleting the playing row stops its timer
                                // and the player. Deleting an earlier row shifts the playing index
                                // down, for example from 3 to 2 when row 1 is removed.
                                int removedPosition = ll_record_descrbe.indexOfChild(item);
                                if (removedPosition == lastPlayingPosition) {
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    MediaPlayerOperation.pause();
                                    lastPlayingPosition = -1;
                                } else if (removedPosition < lastPlayingPosition) {
                                    lastPlayingPosition--;
                                }
                                ll_record_descrbe.removeView(item);
                                // Removing the bean keeps the row from being uploaded and frees a
                                // place under the 5-recording limit.
                                reroadBeanList.remove(recordBean);
                            }

                            @Override
                            public void dialogNegativeListener() {

                            }
                        })
                        .showDialog();
            }
        });

        tv_time.setText(formatLongTime(recordBean.getDuration()));
        // The checkbox flips its checked state before onClick runs, so unchecked means the user
        // stopped playback. Every click first cancels any running timer and resets this row's time
        // and progress.
        View.OnClickListener mediaClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                tv_playtime.setText("00:00");
                sb_play.setProgress(0);
                if (!cb_media.isChecked()) {
                    MediaPlayerOperation.pause();
                } else {
                    int currentItemPosition = ll_record_descrbe.indexOfChild(item);
                    // When a different row was playing, its checkbox, time and progress are reset.
                    // playSound then switches the audio to this row's file.
                    if (lastPlayingPosition != -1 && lastPlayingPosition != currentItemPosition) {
                        View childAt = ll_record_descrbe.getChildAt(lastPlayingPosition);
                        CheckBox lastItem_cb_media = (CheckBox) childAt.findViewById(R.id.cb_media);
                        TextView tv_playtime1 = (TextView) childAt.findViewById(R.id.tv_playtime);
                        SeekBar sb_play1 = (SeekBar) childAt.findViewById(R.id.sb_play);
                        sb_play1.setProgress(0);
                        lastItem_cb_media.setChecked(false);
                        tv_playtime1.setText("00:00");
                    }
                    lastPlayingPosition = ll_record_descrbe.indexOfChild(item);
                    MediaPlayerOperation.playSound(recordBean.getFilePath());
                    // rowTimer is kept apart from the field so each tick can tell whether it still
                    // belongs to the current playback.
                    final Timer rowTimer = new Timer();
                    timer = rowTimer;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer's thread, once right away and then every 1000 ms;
                            // the player position is in milliseconds.
                            long playerPosition = MediaPlayerOperation.getPlayerPosition();
                            LogUtil.d(TAG, "playerPosition::" + playerPosition);
                            sb_play.setProgress((int) playerPosition);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A later click or a delete may already have replaced or
                                    // cleared timer; ticks from an older timer then change
                                    // nothing.
                                    if (timer != rowTimer) {
                                        return;
                                    }
                                    LogUtil.d(TAG, "tv_playtime::" + formatLongTime(playerPosition));
                                    tv_playtime.setText(formatLongTime(playerPosition));
                                    // Playback counts as finished once the position is within one
                                    // second of the current duration, because ticks are a second
                                    // apart and may never land exactly on the end. For example,
                                    // with a duration of 5200 ms, the tick at 4300 ms passes 4200
                                    // and resets the row.
                                    if (playerPosition >= (MediaPlayerOperation.getDuration()-1000)){
                                        sb_play.setProgress(0);
                                        tv_playtime.setText("00:00");
                                        cb_media.setChecked(false);
                                        lastPlayingPosition = -1;
                                        rowTimer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                }
            }
        };
        cb_media.setOnClickListener(mediaClickListener);

        // Created on first use.
        if (recordItems == null) {
            recordItems = new ArrayList<>();
        }
        recordItems.add(item);

        ll_record_descrbe.addView(item);
    }

    public String formatLongTime(long time) {
        int minute = (int) ((time + 500) / 60000);
        // Adds 500 before dividing to round to the nearest second. E.g. 125400 ms gives minute 2
        // and second (125400+500)/1000 - 120 = 5, shown as "02:05".
        int second = (int) ((time + 500) / 1000 - minute * 60);
        // Each part below 10 gets a leading zero; minutes of 100 or more print all their digits.
        return String.format("%s:%s", (minute >= 10 ? "" : "0") + minute, (second >= 10 ? "" : "0") + second);
    }

    /**
     * Used only on API 23 and above. When RECORD_AUDIO is granted, the 5-recording limit is
     * checked before RecordActivity opens. When the permission is permanently denied, a dialog
     * offers the system settings screen; a plain denial shows nothing here beyond the rationale
     * step.
     */
    private void checkPermissions() {
        AndPermission.with(getApplicationContext()).runtime().permission(Manifest.permission.RECORD_AUDIO)
                .rationale(CommonRationale.getRationaleNoClose(this))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (reroadBeanList.size() < 5) {
                            startActivityForResult(new Intent(getBaseContext(), RecordActivity.class), REQUESTCODE_GETRECORD);
                        } else {
                            ToastUtils.showToast(getBaseContext(), "最多可添加5条录音");
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(MessageFeedbackActivity.this, permissions)) {
                            // The dialog is posted through handler, so this returns early when no
                            // handler exists.
                            if (handler == null){
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(MessageFeedbackActivity.this)
                                            .setMessage("为保证录音功能正常操作，请开启以下权限：\n\n录音")
                                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Opens the app's permission settings with
                                                    // REQ_CODE_PERMISSION, so the return trip is checked
                                                    // in onActivityResult.
                                                    AndPermission.with(MessageFeedbackActivity.this).runtime().setting().start(REQ_CODE_PERMISSION);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton("离开", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setCancelable(false)
                                            .create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            });
                        }
                    }
                })
                .start();
    }

    /**
     * Posts a dialog through handler saying the needed permission is still missing; it is called
     * after returning from settings without RECORD_AUDIO.
     */
    private void alertNoPermission() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(MessageFeedbackActivity.this)
                        .setMessage("获得应用所需的权限，请重新检查权限后继续")
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });

    }

    /**
     * Handles clicks from the page's own views and from the buttons in the photo popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The photo popup's cancel button. The type popup wires its own cancel listener,
                // so this case dismisses only mPopupWindow.
                mPopupWindow.dismiss();
                break;
            case R.id.ll_fb_type:
                showFeedbackTypeWindow(feedbackTypeList);
                break;
            case R.id.ll_add_record:
                // Below API 23, permissions are granted at install, so the recorder opens directly
                // under the same 5-recording limit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissions();
                } else {
                    if (reroadBeanList.size() < 5) {
                        startActivityForResult(new Intent(getBaseContext(), RecordActivity.class), REQUESTCODE_GETRECORD);
                    } else {
                        ToastUtils.showToast(getBaseContext(), "最多可添加5条录音");
                    }
                }
                break;

            case R.id.tv_submit:
                // Requires a chosen type and a non-empty topic and description; the check uses the
                // untrimmed text.
                if (fb_type == -1 || TextUtils.isEmpty(et_topic.getText().toString()) || TextUtils.isEmpty(et_description.getText().toString())) {
                    com.welvivik.fax.production.utils.ToastUtils.showLong("请填写主题和问题描述。");
                    return;
                }
                // Submit stays disabled while the request is running. Failure paths turn it back
                // on; success closes the page.
                tv_submit.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);

                List<PhotoBean> dataList = adapter.getDataList();
                // A size above 1 means at least one real photo, because the placeholder is always
                // in the list.
                if ((dataList != null && dataList.size() > 1) || (reroadBeanList != null && reroadBeanList.size() > 0)) {
                    submitFiles();
                } else {
                    submitFB();
                }
                break;

            case R.id.btn_capture:
                // The camera opens only if the CAMERA permission is granted; the popup closes
                // right away either way.
                PermissionActivity.startActivityForResult(this, isAuth -> {
                    if (isAuth) {
                        startCamera();
                    }
                }, new String[]{Manifest.permission.CAMERA});
                mPopupWindow.dismiss();
                break;
            case R.id.btn_picture:
                // Lets the user pick from the gallery; the result is turned into a file path under
                // PHOTO_PICTURE.
                Intent picture = new Intent(Intent.ACTION_PICK, null);
                picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(picture, PHOTO_PICTURE);
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards permission results to requester when one is set; its success callback opens the
     * camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requester != null) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    startCamera();
                }
            });
        }
    }

    /**
     * Starts the camera only when some app can handle the capture intent and the output file was
     * created. Otherwise nothing happens and the user sees no error.
     */
    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(this,
                            "com.example.android.fileprovider",
                            photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                // With EXTRA_OUTPUT set, the camera writes the full image into the file, and the
                // result usually has no data URI; PHOTO_GRAPH relies on that.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PHOTO_GRAPH);
            }
        }
    }

    /**
     * Collects every photo and recording path, then starts the submit thread and the upload
     * thread. The submit thread waits on a latch sized to the file count, and the upload thread
     * sends the files one at a time.
     */
    private void submitFiles() {
        final Map<String, String> files = new HashMap<>();
        List<PhotoBean> dataList = adapter.getDataList();
        if (dataList != null && dataList.size() > 0) {
            for (PhotoBean p : dataList) {
                if (p.getType() == 1) {
                    String photoPath = p.getPhotoPath();
                    if (!TextUtils.isEmpty(photoPath)) {
                        // The map is keyed by path, so a file selected twice is uploaded once. The
                        // content type later decides which URL list the result goes into.
                        files.put(photoPath, "image/jpg");
                    }
                }
            }
        }

        if (reroadBeanList != null && reroadBeanList.size() > 0) {
            for (RecordBean recordBean : reroadBeanList) {
                String filePath = recordBean.getFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    files.put(filePath, "audio/amr-wb");
                }
            }
        }
        // One count per distinct file. An empty map gives a zero latch, so the submit thread goes
        // straight on to submitFB with empty URL lists.
        countDownLatch = new CountDownLatch(files.size());
        // A fresh single permit for each attempt, so no permit state is carried over from an
        // earlier failed attempt.
        semaphore = new Semaphore(1);
        progressBar.setVisibility(View.VISIBLE);
        // The waiting thread starts first; it only blocks until every upload has counted down.
        submitMessageFeedback();
        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");
        uploadT = new Thread(new Runnable() {
            @Override
            public void run() {
                // HashMap iteration order is unspecified, so the upload order, and the order of
                // the joined URLs, may differ from the order in which items were chosen.
                Set<Map.Entry<String, String>> entries = files.entrySet();
                for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, String> next = iterator.next();
                    try {
                        // Waits until the previous upload releases the permit on success. An
                        // interrupt after a failure throws here and ends the loop.
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    uploadImage(next.getKey(), next.getValue());
                }
            }
        });
        uploadT.start();
    }

    /**
     * Waits for all uploads to finish and then reports the outcome to the main thread through
     * handler.
     */
    private void submitMessageFeedback() {
        submitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // await returns when every file has uploaded and leads to SUBMIT_SUCCESS; an
                    // interrupt from a failed upload leads to HIDE_PROGRESS instead.
                    countDownLatch.await();
                    handler.obtainMessage(SUBMIT_SUCCESS).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    handler.obtainMessage(HIDE_PROGRESS).sendToTarget();
                }
            }
        }, "Submit Thread.");
        submitThread.start();
    }

    /**
     * Sends one file as a multipart POST with a 30-second connect timeout. The reply is JSON with
     * status, message and data; a status of 200 gives the stored file's fullPath.
     */
    private void uploadImage(String localFileUrl, final String contentType) {
        String uploadFile = Configuration.uploadFile;
        RequestParams requestParams = new RequestParams(uploadFile);
        requestParams.setMultipart(true);
        requestParams.setConnectTimeout(30000);
        requestParams.addBodyParameter("file", new File(localFileUrl), contentType);
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // getJSONObject throws when data is missing or is not an object, so such a
                    // reply, even one with an error status, goes to the catch block with no toast.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (200 == status) {
                        String fullPath = data.optString("fullPath");
                        // Picks the builder by the content type given in submitFiles.
                        if (contentType.equals("image/jpg")) {
                            picUrls.append(fullPath).append(",");
                        } else if (contentType.equals("audio/amr-wb")) {
                            voiceUrls.append(fullPath).append(",");
                        }
                        // Releasing the permit starts the next upload; the countdown lets the
                        // submit thread go once it reaches zero.
                        semaphore.release();
                        countDownLatch.countDown();
                    } else {
                        // The server's message is shown unless it is empty or the status is 500;
                        // otherwise a generic upload-failed toast is shown.
                        if (!TextUtils.isEmpty(message) && status != 500) {
                            ToastUtils.getToast(getApplication(), message);
                        } else {
                            ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                        }
                        // Interrupting the submit thread posts HIDE_PROGRESS to restore the form;
                        // interrupting the upload thread ends it at its next acquire.
                        if (submitThread != null)
                            submitThread.interrupt();
                        uploadT.interrupt();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (submitThread != null)
                        submitThread.interrupt();
                    uploadT.interrupt();
                }

            }

            // Network or transport failures take the same stop path as a rejected upload.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                if (submitThread != null)
                    submitThread.interrupt();
                uploadT.interrupt();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });
    }

    /**
     * Any requester gets the result first. After that, only RESULT_OK results are handled, so a
     * cancelled camera, picker or recorder adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requester != null) {
            requester.onActivityResult(requestCode, resultCode, data, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    startCamera();
                }
            });
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_PERMISSION:
                    // Back from the settings screen: if recording is still not allowed, the user
                    // is told.
                    if (!AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                        // 失败
                        alertNoPermission();
                    }
                    break;
                case REQUESTCODE_GETRECORD:
                    // RecordActivity returns the recording as a File extra. A missing or deleted
                    // file shows a toast and adds no row.
                    File imageFile = (File) data.getSerializableExtra("file");
                    if (imageFile != null && imageFile.exists()) {
                        String absolutePath = imageFile.getAbsolutePath();
                        RecordBean recordBean = new RecordBean(absolutePath);
                        reroadBeanList.add(recordBean);
                        setRecordList(recordBean);
                    } else {
                        ToastUtils.showToast(getBaseContext(), "录音保存失败,请重试");
                    }
                    break;
                case PHOTO_GRAPH:
                    //启动相机程序
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                    // Because the camera wrote to EXTRA_OUTPUT, the photo is read from
                    // currentPhotoPath. A result that does carry a data URI adds nothing.
                    if (data == null || data.getData() == null) {
                        LogUtil.d(TAG, currentPhotoPath);
                        adapter.addPhoto(new PhotoBean(1, currentPhotoPath));
                    }
                    break;
                case PHOTO_PICTURE:
                    //为图片路径字符串
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String uriString = selectedImage.toString();
                        LogUtil.d(TAG, uriString);
                        // The MediaStore DATA column gives a file system path, which the upload
                        // and the Glide thumbnail both open as a File.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver()
                                .query(selectedImage,
                                        filePathColumn, null, null, null);
                        if (null == cursor) {
                            ToastUtils.showToast(getBaseContext(), "图片没找到");
                            return;
                        }
                        // A cursor with no rows means the chosen item could not be found; the
                        // cursor is closed before returning.
                        if (!cursor.moveToNext()) {
                            cursor.close();
                            ToastUtils.showToast(getBaseContext(), "图片没找到");
                            return;
                        }
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);    //获取照片路径
                        cursor.close();
                        adapter.addPhoto(new PhotoBean(1, picturePath));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Builds the photo-source popup on first use and reuses it afterwards. Its three buttons go to
     * the activity's onClick, and it is shown full width at the bottom.
     */
    private void showWindow() {

        if (mPopupWindow == null) {
            View contentView = View.inflate(this, R.layout.activity_popupwindow_photo, null);
            Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
            Button btn_capture = (Button) contentView.findViewById(R.id.btn_capture);
            Button btn_picture = (Button) contentView.findViewById(R.id.btn_picture);
            btn_cancel.setOnClickListener(this);
            btn_capture.setOnClickListener(this);
            btn_picture.setOnClickListener(this);
            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.animation);
        }

        View parent = View.inflate(this, R.layout.activity_main, null);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Holds the chosen photos followed by a single placeholder, which always stays at the end of
     * the list.
     */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<PhotoBean> list = new ArrayList<>();

        public PhotoAdapter() {
            // Type 2 marks the placeholder, which carries the add-photo icon resource instead of a
            // path.
            PhotoBean photoBean = new PhotoBean(2, R.mipmap.add_pic_icon);
            list.add(photoBean);
        }

        @Override
        public int getItemViewType(int position) {
            // PhotoBean types double as view types: 1 is a photo, 2 is the placeholder.
            return list.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 1) {
                View photoView = getLayoutInflater().inflate(R.layout.message_feedback_photo, parent, false);
                holder = new PhotoViewHolder(photoView);
            } else if (viewType == 2) {
                View holderView = getLayoutInflater().inflate(R.layout.message_feedback_placeholder, parent, false);
                holder = new PlaceholderViewHolder(holderView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder != null) {
                PhotoBean photoBean = list.get(position);
                if (holder instanceof PhotoViewHolder) {
                    PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                    photoViewHolder.init(photoBean, position);
                } else if (holder instanceof PlaceholderViewHolder) {
                    PlaceholderViewHolder placeholderViewHolder = (PlaceholderViewHolder) holder;
                    placeholderViewHolder.init(photoBean, position);
                }
            }
        }

        @Override
        public int getItemCount() {
            int size = list.size();
            // Shows at most 5 cells. With 4 photos and the placeholder, all 5 cells show. With 5
            // photos the list holds 6 items, so the placeholder is cut off and no more photos can
            // be added from the grid.
            return size <= 5 ? size : 5;
        }

        public void addPhoto(PhotoBean photo) {
            // Inserts just before the placeholder to keep it last; for example, [add] becomes [a,
            // add] and then [a, b, add].
            list.add(list.size() - 1, photo);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, placeholder included, so callers test size against 1 to find real
         * photos.
         */
        public List<PhotoBean> getDataList() {
            return list;
        }

        /**
         * A full refresh rebinds every cell, so positions captured in click listeners stay correct
         * after the removal.
         */
        public void deletePhoto(int position) {
            list.remove(position);
            notifyDataSetChanged();

        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_photo;
        private final ImageView iv_delete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        /**
         * Loads the thumbnail from the file path and wires delete and full-screen viewing to this
         * cell's bound position.
         */
        public void init(PhotoBean photoBean, final int position) {
            String photoPath = photoBean.getPhotoPath();
            File filePhoto = new File(photoPath);
            Glide.with(MessageFeedbackActivity.this)
                    .load(filePhoto)
                    .into(iv_photo);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured at bind time; it is still valid because every change
                    // to the list refreshes the whole grid.
                    adapter.deletePhoto(position);
                }
            });

            // Builds the viewer's path list from the photo entries only. Photos come before the
            // placeholder, so a cell's adapter position equals its index in this list.
            List<PhotoBean> dataList = adapter.getDataList();
            final List<String> picUrls = new ArrayList<>();
            for (PhotoBean p : dataList) {
                if (p.getType() == 1) {
                    String path = p.getPhotoPath();
                    picUrls.add(path);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewManager.getInstance().startPhotoView(MessageFeedbackActivity.this, picUrls.toArray(new String[]{}), position, false);
                }
            });
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_placeholder_pic;
        private final TextView tv_count;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            iv_placeholder_pic = (ImageView) itemView.findViewById(R.id.iv_placeholder_pic);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }

        /**
         * The placeholder's position equals the number of photos before it, so with 2 photos the
         * label reads "(2/5)". Tapping it opens the photo-source popup.
         */
        public void init(PhotoBean photoBean, final int position) {
            iv_placeholder_pic.setImageResource(photoBean.getAddPic());
            tv_count.setText("拍照上传（" + position + "/5）");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWindow();
                }
            });
        }
    }

    /**
     * Keeps only a weak reference to the activity, so queued messages do not hold on to it; a
     * message that arrives after the activity is collected is ignored.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<MessageFeedbackActivity> mTarget;

        public BlurHandler(MessageFeedbackActivity controller) {
            mTarget = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageFeedbackActivity controller = mTarget.get();
            if (controller != null) {
                switch (msg.what) {
                    case SUBMIT_SUCCESS:
                        com.welvivik.fax.production.utils.ToastUtils.showLong("提交所有文件成功了！");
                        LogUtil.i(TAG, "提交所有文件成功了！");
                        // Runs on the main thread, where submitFB's callbacks touch the UI and
                        // finish the page.
                        controller.submitFB();
                        break;
                    case HIDE_PROGRESS:
                        LogUtil.i(TAG, "等待被中断！");
                        // Together these let the user submit again; the URL builders are emptied
                        // because the next attempt re-uploads every file.
                        controller.hideProgress();
                        controller.enableSubmit();
                        controller.reset();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fetches the dictionary entries for the given code, with the indicator shown while the
     * request runs. On success it stores the list and preselects the entry named 质量问题, parsing its
     * value as the type id.
     */
    private void getFeedbackType(@NonNull String code, ProgressDialogIndicator dialogIndicator) {
        String url = "http://service.example:8081/api/qingqi/sellbusiness/queryDataDictList";
        TypeToken<List<FeedbackTypeBean>> type = new TypeToken<List<FeedbackTypeBean>>() {
        };
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("code", code)
                .progress(dialogIndicator)
                .onSuccess(new com.welvivik.oknet2.CommonCallback<List<FeedbackTypeBean>>(type) {
                    @Override
                    public void onSuccess(List<FeedbackTypeBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        if (messsageBodyObject != null && messsageBodyObject.size() > 0) {
                            feedbackTypeList = messsageBodyObject;
                            for (FeedbackTypeBean bean : feedbackTypeList) {
                                String name = bean.getName();
                                if ("质量问题".equals(name)) {
                                    // If no entry matches or the request fails, fb_type stays -1
                                    // and submit stays blocked until the user picks a type.
                                    fb_type = Integer.parseInt(bean.getValue());
                                    tv_fb_type.setText(name);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        LogUtil.e(TAG, allResponseString, exception);
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });

        builder.excute();
    }

    /**
     * Does nothing before the types have loaded. The popup is built on the first call with the
     * list given then and reused afterwards; picking an item updates the label and fb_type, then
     * closes the popup.
     */
    private void showFeedbackTypeWindow(List<FeedbackTypeBean> messsageBodyObject) {
        if (messsageBodyObject == null) {
            return;
        }
        if (fbTypeWindow == null) {
            View contentView = View.inflate(this, R.layout.activity_popupwindow_feedback_type, null);
            Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
            final RecyclerView mRv = (RecyclerView) contentView.findViewById(R.id.rv_recyclerView);
            mRv.setHasFixedSize(true);
            mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            FeedbackTypeAdapter adapter = new FeedbackTypeAdapter(messsageBodyObject);
            mRv.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FeedbackTypeBean item = (FeedbackTypeBean) adapter.getItem(position);
                    tv_fb_type.setText(item.getName());
                    // The value is parsed as an integer id; submitFB sends it back to the server
                    // as a string.
                    fb_type = Integer.parseInt(item.getValue());
                    fbTypeWindow.dismiss();
                }
            });

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_cancel:
                            fbTypeWindow.dismiss();
                            break;
                    }
                }
            };

            btn_cancel.setOnClickListener(onClickListener);
            fbTypeWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            fbTypeWindow.setBackgroundDrawable(new ColorDrawable());
            fbTypeWindow.setAnimationStyle(R.style.animation);
        }
        // Shown full width at the bottom, like the photo popup.
        View parent = View.inflate(this, R.layout.activity_main, null);
        fbTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        fbTypeWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
