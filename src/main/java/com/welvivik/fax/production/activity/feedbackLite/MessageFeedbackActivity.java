/*
 * Runs a feedback form where the user picks a feedback type, types a topic and description, and
 * attaches photos from the camera or gallery and voice recordings from RecordActivity. The type
 * list comes from a dictionary request in onCreate, and one entry is preselected by name. On
 * submit with no attachments, submitFB sends the form at once. With attachments, submitFiles
 * uploads each file in turn on a worker thread; a one-permit semaphore keeps at most one upload in
 * flight, and a latch counts successful uploads. A second thread waits on the latch and posts to
 * BlurHandler, which calls submitFB with the collected comma-joined URLs; any upload failure
 * interrupts both threads and re-enables the form.
 */
package com.welvivik.fax.production.activity.feedbackLite;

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
import com.welvivik.fax.production.activity.feedback.MediaPlayerOperation;
import com.welvivik.fax.production.activity.feedback.bean.PhotoBean;
import com.welvivik.fax.production.activity.feedback.bean.RecordBean;
import com.welvivik.fax.production.activity.feedbackLite.adapter.FeedbackTypeAdapter;
import com.welvivik.fax.production.activity.feedback.bean.FeedbackTypeBean;
import com.welvivik.fax.production.utils.CommonRationale;
import com.welvivik.fax.production.utils.PermissionsRequester;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.widget.CustomDialog;
import com.welvivik.oknet2.CommonCallback;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements View.OnClickListener so the record button, submit button, type selector and the photo
 * popup's buttons all share one onClick dispatch by view id.
 */
public class MessageFeedbackActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = MessageFeedbackActivity.class.getSimpleName();
    private PopupWindow mPopupWindow;
    /**
     * Request code for the system permission settings screen opened from the always-denied
     * recording dialog; onActivityResult checks the recording permission again when this code
     * returns.
     */
    private static final int REQ_CODE_PERMISSION = 1;
    /**
     * Caps the photo grid's item count and is shown as the denominator in the placeholder's count
     * label.
     */
    private static final int MAX_PHOTO = 5;
    private static final int PHOTO_GRAPH = 6;
    private static final int PHOTO_PICTURE = 7;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private EditText et_description;
    PopupWindow fbTypeWindow;
    private PhotoAdapter adapter;
    private List<FeedbackTypeBean> feedbackTypeList;
    /**
     * Recordings in the same order as the rows inside ll_record_descrbe, so a row's child index
     * also locates its bean; it is capped at five entries before RecordActivity is started.
     */
    private List<RecordBean> reroadBeanList = new ArrayList<>();
    private final int REQUESTCODE_GETRECORD = 203;
    private List<View> recordItems;
    /**
     * Child index in ll_record_descrbe of the row that is playing, or -1 when none is; the delete
     * handler shifts it when an earlier row is removed.
     */
    private int lastPlayingPosition = -1;
    private ProgressDialogIndicator progressDialogIndicator;
    private LinearLayout ll_record_descrbe;
    private TextView tv_percent_indicator;
    private LinearLayout ll_add_record;
    /**
     * The polling timer for the playing row; it is replaced each time play is pressed, and each
     * tick compares itself with this field to detect that it has been superseded.
     */
    private Timer timer;
    private LinearLayout progressBar;
    private EditText et_topic;
    private static final int HIDE_PROGRESS = 111;
    private static final int SUBMIT_SUCCESS = 222;
    /**
     * A BlurHandler created in onCreate on the main thread, so the worker threads use it to get
     * results and dialogs back onto the UI thread.
     */
    private Handler handler;
    private ExecutorService executorService;
    /**
     * Rebuilt for each submit with one count per distinct file; it reaches zero only after every
     * upload has succeeded.
     */
    private CountDownLatch countDownLatch;
    private Thread submitThread;
    /**
     * Holds one permit, so the upload thread blocks before each file until the previous upload's
     * success callback releases it.
     */
    private Semaphore semaphore;
    private Thread uploadT;
    /**
     * Uploaded image URLs, each followed by a comma; submitFB strips the last comma before
     * sending, and reset replaces the builder after a failure.
     */
    private StringBuilder picUrls = new StringBuilder();
    private StringBuilder voiceUrls = new StringBuilder();
    private AppAction appAction;
    private String token;
    private RecyclerView recyclerView;
    private PermissionsRequester requester;
    private TextView tv_submit;
    private LinearLayout ll_fb_type;
    private TextView tv_fb_type;
    /**
     * Number of grid columns; getItemOffsets uses the same value to find the last item in each
     * row.
     */
    private int column  = 3;
    /**
     * Stays -1 until a type is chosen or preselected; the submit button refuses to send while it
     * is -1.
     */
    int fb_type = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that its views already exist when the base
        // class's creation steps run.
        setContentView(R.layout.activity_message_feedback);
        super.onCreate(savedInstanceState);
        MyApplication application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        token = userInfo.getToken();
        initBack();
        handler = new BlurHandler(this);
        executorService = Executors.newSingleThreadExecutor();
        semaphore = new Semaphore(1);
        progressDialogIndicator = new ProgressDialogIndicator(getApplicationContext());
        // Loads the feedback types at start-up, showing the progress indicator while the request
        // runs.
        getFeedbackType("FI01", progressDialogIndicator);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The indicator is built with the application context in onCreate, so it is released here
        // when the screen goes away.
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
    }

    /**
     * Replaces both URL buffers so that a retry after a failure does not send URLs collected by
     * the earlier attempt.
     */
    private void reset() {
        picUrls = new StringBuilder();
        voiceUrls = new StringBuilder();

    }

    /**
     * Sends the final form. It is called directly when there are no attachments, or from
     * BlurHandler after every upload has succeeded. The progress bar stays visible until the
     * callback hides it.
     */
    public void submitFB() {
        String type = String.valueOf(fb_type);
        String topic = et_topic.getText().toString().trim();
        String describe = et_description.getText().toString().trim();
        // Strips the trailing comma left by uploadImage: for example "u1,u2," becomes "u1,u2".
        // deleteCharAt changes the builder itself, which is one reason reset replaces the builders
        // after a failure.
        String picUrls = this.picUrls.length() == 0 ? "" : this.picUrls.deleteCharAt(this.picUrls.length() - 1).toString();
        String voiceUrls = this.voiceUrls.length() == 0 ? "" : this.voiceUrls.deleteCharAt(this.voiceUrls.length() - 1).toString();

        appAction.addFeedBackInfoLite(token, type, topic, describe, picUrls, voiceUrls, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                hideProgress();
                // Returns RESULT_OK to the caller and closes the screen only after the server
                // accepts the feedback.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + errorEvent + ",message:" + message);
                ToastUtils.getToast(getApplicationContext(), message);
                hideProgress();
                // Submit was made unclickable when it was pressed; making it clickable again here
                // lets the user retry after the error toast.
                enableSubmit();
                reset();
            }
        });
    }

    /**
     * Undoes the setClickable(false) applied in onClick when submit is pressed.
     */
    private void enableSubmit() {
        tv_submit.setClickable(true);
    }

    @Override
    protected void initVariables() {

    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Wires every view this screen uses. Listeners route to this activity's onClick, so the ids
     * handled there must match these views.
     */
    @Override
    protected void initViews(Bundle bundle) {
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        initRV();
        ll_add_record = findViewById(R.id.ll_add_record);
        ll_add_record.setOnClickListener(this);
        ll_record_descrbe = findViewById(R.id.ll_record_descrbe);
        et_description = findViewById(R.id.et_description);
        initET();
        tv_percent_indicator = findViewById(R.id.tv_percent_indicator);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        ll_fb_type = findViewById(R.id.ll_fb_type);
        ll_fb_type.setOnClickListener(this);
        tv_fb_type = findViewById(R.id.tv_fb_type);
        et_topic = findViewById(R.id.et_topic);
    }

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
                // Shows the description's length out of 100, for example 42 characters shows
                // "42/100"; it updates after every edit.
                int length = s.length();
                tv_percent_indicator.setText(String.format("%d/100", length));
            }
        });
    }

    /**
     * Sets up the photo grid with the column count above and spacing between cells.
     */
    private void initRV() {
        adapter = new PhotoAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), column));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            //绘制Item的内容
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
                // A spacing of 7 dp is converted to pixels for the current screen density.
                int itemSize = 7;
                int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemSize, parent.getResources().getDisplayMetrics());
                // The adapter position is made one-based so that a multiple of column marks the
                // last cell in a row.
                int childAdapterPosition = parent.getChildAdapterPosition(view) + 1;
                // The last cell in each row gets no right gap: with 3 columns, positions 2 and 5
                // become 3 and 6, so they get only the bottom gap, while the other cells also get
                // a right gap.
                if (childAdapterPosition % column == 0) {
                    outRect.set(0, 0, 0, space);
                } else {
                    outRect.set(0, 0, space, space);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void loadData() {

    }

    /**
     * Back navigation goes through the same check as the on-screen back button, so unsaved input
     * is never dropped without a prompt.
     */
    @Override
    public void onBackPressed() {
        confirmBack();
    }

    protected void initBack() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBack();
            }
        });
    }

    /**
     * 背景后退功能：
     * 1. 当输入框内容/图片/语音均为空时，直接返回上一页
     * 2. 当输入框内容/图片/语音中有一项不为空时，按后退时，给出“返回确认”弹框。
     */
    private void confirmBack() {
        // The photo list always holds the placeholder tile, so a size of 1 means no photos.
        List<PhotoBean> dataList = adapter.getDataList();
        // The screen counts as empty only when topic, description, recordings and photos are all
        // empty; in that case playback is stopped and the screen closes without asking.
        if (TextUtils.isEmpty(et_topic.getText()) && TextUtils.isEmpty(et_description.getText()) && reroadBeanList.size() <= 0 && dataList.size() <= 1) {
            MediaPlayerOperation.pause();
            MediaPlayerOperation.release();
            finish();
        } else {
            // Something was entered, so the user must confirm before the input is lost; cancelling
            // leaves the screen as it is.
            final MyMessageDialog myMessageDialog = this.showDialog("确认要退出吗？", "有填写内容，返回将丢失，请确认", "退出", "取消", true);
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


    String currentPhotoPath;

    /**
     * Makes a uniquely named JPEG in the app's external pictures folder for the camera to write
     * into, and remembers its path for the PHOTO_GRAPH result.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds its own unique part between the prefix and suffix, so two shots in
        // the same second do not collide.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        // currentPhotoPath must hold this file's path before the camera returns, because the
        // PHOTO_GRAPH branch reads the photo from that path and not from the result intent.
        return image;
    }

    /**
     * Builds one playback row for a recording and appends it to ll_record_descrbe. Row index and
     * lastPlayingPosition keep play, stop and delete in step across rows.
     */
    private void setRecordList(final RecordBean recordBean) {
        // The duration read here sets the seek bar's maximum, so the bar uses the same units as
        // the player position read on each tick.
        long duration = MediaPlayerOperation.getDuration(recordBean.getFilePath());
        recordBean.setDuration(duration);
        final View item = LayoutInflater.from(getBaseContext()).inflate(R.layout.subscrbe_upload_record_item, null);
        final CheckBox cb_media = item.findViewById(R.id.cb_media);
        ImageView img_delete = item.findViewById(R.id.img_delete);
        final SeekBar sb_play = item.findViewById(R.id.sb_play);
        final TextView tv_playtime = item.findViewById(R.id.tv_playtime);
        // Returning true consumes every touch, so the seek bar only shows progress and the user
        // cannot drag it.
        sb_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        sb_play.setMax((int) recordBean.getDuration());
        final TextView tv_time = item.findViewById(R.id.tv_time);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog(MessageFeedbackActivity.this, "确认删除该录音", "确认", "取消")
                        .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                            @Override
                            public void dialogPositiveListener() {
                                // The index is taken at delete time because earlier deletions may
                                // have shifted this row.
                                int removedPosition = ll_record_descrbe.indexOfChild(item);
                                // Deleting the playing row stops its timer and the player and
                                // clears the playing index.
                                if (removedPosition == lastPlayingPosition) {
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    MediaPlayerOperation.pause();
                                    lastPlayingPosition = -1;
                                } else if (removedPosition != -1 && removedPosition < lastPlayingPosition) {
                                    // Rows after a removed one move up by one: if row 3 is playing
                                    // and row 1 is deleted, the playing row becomes index 2.
                                    lastPlayingPosition--;
                                }
                                // The view and the bean are removed together, which keeps
                                // reroadBeanList in the same order as the child views.
                                ll_record_descrbe.removeView(item);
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
        // Any running timer is cancelled first and this row's display is reset, so toggling always
        // starts from zero.
        cb_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                tv_playtime.setText("00:00");
                sb_play.setProgress(0);
                // Unchecking the box pauses playback; the timer was already cancelled above.
                if (cb_media.isChecked() == false) {
                    MediaPlayerOperation.pause();

                } else {
                    // When another row was playing, its checkbox, time label and seek bar are
                    // reset before this row takes over the player.
                    int currentItemPosition = ll_record_descrbe.indexOfChild(item);
                    if (lastPlayingPosition != -1 && lastPlayingPosition != currentItemPosition) {
                        View childAt = ll_record_descrbe.getChildAt(lastPlayingPosition);
                        CheckBox lastItem_cb_media = childAt.findViewById(R.id.cb_media);
                        TextView tv_playtime = childAt.findViewById(R.id.tv_playtime);
                        SeekBar sb_play = childAt.findViewById(R.id.sb_play);
                        sb_play.setProgress(0);
                        lastItem_cb_media.setChecked(false);
                        tv_playtime.setText("00:00");
                    }
                    // The index is stored so that later plays and deletions can find this row.
                    lastPlayingPosition = ll_record_descrbe.indexOfChild(item);
                    MediaPlayerOperation.playSound(recordBean.getFilePath());
                    // Each play gets its own timer, held as rowTimer, so its ticks can tell
                    // whether a newer play has replaced it.
                    final Timer rowTimer = new Timer();
                    timer = rowTimer;
                    // Ticks every 1000 ms starting at once, on the timer's own thread; the label
                    // changes are posted to the UI thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            final long playerPosition = MediaPlayerOperation.getPlayerPosition();
                            LogUtil.d(TAG, "playerPosition::" + playerPosition);
                            sb_play.setProgress((int) playerPosition);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A tick queued before its timer was replaced or cancelled is
                                    // ignored, so an older row's update cannot overwrite the
                                    // current one.
                                    if (timer != rowTimer) {
                                        return;
                                    }
                                    LogUtil.d(TAG, "tv_playtime::" + formatLongTime(playerPosition));
                                    tv_playtime.setText(formatLongTime(playerPosition));
                                    //有时播放完进度不满1000则停止播放，那么在播放器读不到数据时，取消播放器锁定
                                    if (playerPosition >= MediaPlayerOperation.getDuration() - 1000) {
                                        // The player counts as finished once the position is
                                        // within 1000 ms of the duration: with 10,400 ms, a tick
                                        // at 9,500 ms qualifies because 9,500 ≥ 9,400. The row is
                                        // then reset and its timer stops itself.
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
        });
        if (recordItems == null) {
            recordItems = new ArrayList<>();
        }
        recordItems.add(item);
        ll_record_descrbe.addView(item);
    }

    /**
     * Formats milliseconds as mm:ss for the duration and position labels.
     */
    public String formatLongTime(long time) {
        int minute = 0;
        int second = 0;
        minute = (int) ((time + 500) / (60 * 1000));
        // The time is rounded to the nearest second by adding 500 ms, then split into minutes and
        // seconds. For example, 125,700 ms gives (125,700 + 500) / 1000 = 126 seconds, shown as
        // "02:06".
        second = (int) ((time + 500) / 1000 % 60);
        // Each part under 10 gets a leading zero; minutes are not wrapped at 60, so 3,900,000 ms
        // shows "65:00".
        return String.format("%s:%s", minute >= 10 ? minute : "0" + minute, second >= 10 ? second : "0" + second);
    }

    /**
     * Asks for the recording permission at runtime and opens RecordActivity once it is granted.
     */
    private void checkPermissions() {
        AndPermission.with(getApplicationContext())
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .rationale(CommonRationale.getRationaleNoClose(this))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // At most five recordings: a sixth request shows a toast instead of
                        // opening the recorder.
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
                        // Only a permanently denied permission gets the settings dialog; a simple
                        // denial does nothing here.
                        if (AndPermission.hasAlwaysDeniedPermission(MessageFeedbackActivity.this, permissions)) {
                            if (handler == null) return;
                            // The dialog is posted through the main-thread handler so that it is
                            // built on the UI thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(MessageFeedbackActivity.this)
                                            .setMessage("为保证录音功能正常操作，请开启以下权限：\n\n录音")
                                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Opens the app's permission settings with
                                                    // REQ_CODE_PERMISSION so that onActivityResult can
                                                    // check again when the user comes back.
                                                    AndPermission.with(MessageFeedbackActivity.this)
                                                            .runtime()
                                                            .setting()
                                                            .start(REQ_CODE_PERMISSION);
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
     * Tells the user the permission is still missing after returning from settings; the dialog can
     * only be closed with its button.
     */
    private void alertNoPermission() {
        if (handler == null) return;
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


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only when a PermissionsRequester has been set; a full grant then
        // opens the camera.
        if (requester != null) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    startCamera();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the form and from the photo popup, whose buttons are given this
        // listener in showWindow.
        switch (v.getId()) {
            case R.id.btn_cancel:
                // btn_cancel reaches this method only from the photo popup; the type popup's
                // cancel button has its own listener.
                mPopupWindow.dismiss();
                break;
            case R.id.ll_fb_type:
                showFeedbackTypeWindow(feedbackTypeList);
                break;
            case R.id.ll_add_record:
                // From Android M the recording permission is requested at runtime; older versions
                // go straight to the same five-recording check.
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
                // A type, a topic and a description are all required before anything is sent.
                if (fb_type != -1 && !TextUtils.isEmpty(et_topic.getText().toString()) && !TextUtils.isEmpty(et_description.getText().toString())) {
                    // Submit is made unclickable so a second press cannot start another upload
                    // while this one is running.
                    tv_submit.setClickable(false);
                    progressBar.setVisibility(View.VISIBLE);
                    List<PhotoBean> dataList = adapter.getDataList();
                    // && binds tighter than ||, so files are uploaded when there is a photo beyond
                    // the placeholder or at least one recording.
                    if (dataList != null && dataList.size() > 1 || reroadBeanList != null && reroadBeanList.size() > 0) {
                        submitFiles();
                    } else {
                        submitFB();
                    }
                } else {
                    com.welvivik.fax.production.utils.ToastUtils.showLong("请填写主题和问题描述。");
                }
                break;
            case R.id.btn_capture:
                // 获取照相权限
                PermissionActivity.startActivityForResult(MessageFeedbackActivity.this, isAuth -> {
                    // The camera opens only when the permission activity reports a grant; the
                    // popup is dismissed right away in either case.
                    if (isAuth) {
                        startCamera();
                    }
                }, new String[]{Manifest.permission.CAMERA});
                mPopupWindow.dismiss();
                break;
            case R.id.btn_picture:
                // 打开手机中的相册
                Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                String IMAGE_TYPE = "image/*";
                // Asks a gallery app to pick one image from external media; the PHOTO_PICTURE
                // result turns its URI into a file path.
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
                startActivityForResult(innerIntent, PHOTO_PICTURE);
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Launches the camera app only when one can handle the capture intent and the target file
     * could be created; otherwise nothing happens.
     */
    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no camera app can handle the intent, and starting it
        // then would throw.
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
                    photoURI = FileProvider.getUriForFile(this, "com.example.android.fileprovider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PHOTO_GRAPH);
            }
        }
    }

    /**
     * Gathers every photo and recording path and starts two threads: one uploads the files one at
     * a time, and the other waits for all of them before posting the final submit.
     */
    private void submitFiles() {
        // Keyed by path, so a file added twice is uploaded once; the value is the MIME type, which
        // also tells uploadImage which URL buffer gets the result.
        final Map<String, String> files = new HashMap<>();
        List<PhotoBean> dataList = adapter.getDataList();
        if (dataList != null && dataList.size() > 0) {
            for (PhotoBean p : dataList) {
                // Type 1 marks real photos; the placeholder tile (type 2) is skipped.
                if (p.getType() == 1) {
                    String photoPath = p.getPhotoPath();
                    if (!TextUtils.isEmpty(photoPath)) {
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

        // One count per distinct file: two photos and one recording give a count of 3, and the
        // submit fires after the third success.
        countDownLatch = new CountDownLatch(files.size());
        // A fresh one-permit semaphore ensures that a permit left over from an earlier attempt
        // cannot allow two uploads at once.
        semaphore = new Semaphore(1);
        progressBar.setVisibility(View.VISIBLE);
        // The waiting thread starts before any upload, so a count-down cannot be missed.
        submitMessageFeedback();
        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");
        // Takes a permit before each upload; since only the upload success callback releases it,
        // uploads run strictly one after another.
        uploadT = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<Map.Entry<String, String>> entries = files.entrySet();
                Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    try {
                        // An interrupt from a failed upload wakes this wait and ends the loop, so
                        // no further files are sent.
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
     * Blocks on the latch off the UI thread and reports the outcome through the handler:
     * SUBMIT_SUCCESS once all uploads succeed, HIDE_PROGRESS if it is interrupted.
     */
    private void submitMessageFeedback() {
        submitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a count of zero, await returns at once and the submit goes ahead.
                    countDownLatch.await();
                    handler.obtainMessage(SUBMIT_SUCCESS).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Reached when a failed upload interrupts this thread; the handler then hides
                    // the progress bar, re-enables submit and clears the collected URLs.
                    handler.obtainMessage(HIDE_PROGRESS).sendToTarget();
                }
            }
        }, "Submit Thread.");
        submitThread.start();
    }

    /**
     * Posts one file as a multipart upload and files the returned URL under the image or voice
     * buffer according to contentType.
     */
    private void uploadImage(final String localFileUrl, final String contentType) {
        String urlString = Configuration.uploadFile;
        RequestParams requestParams = new RequestParams(urlString);
        requestParams.setMultipart(true);
        requestParams.setConnectTimeout(30000);
        // The file goes in the form field "file", tagged with the MIME type chosen in submitFiles.
        requestParams.addBodyParameter("file", new File(localFileUrl), contentType);
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + s);
                try {
                    // The response must carry status, message and a data object; a missing key
                    // throws JSONException and leads to the failure path below.
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Only status 200 counts as success; the URL is then read from data.fullPath.
                    if (200 == status) {
                        String fullPath = data.optString("fullPath");
                        // The exact MIME strings from submitFiles decide the buffer, and each URL
                        // is followed by a comma that submitFB strips.
                        if (contentType.equals("image/jpg")) {
                            picUrls.append(fullPath).append(",");
                        } else if (contentType.equals("audio/amr-wb")) {
                            voiceUrls.append(fullPath).append(",");
                        }
                        // The URL is appended before the count-down, so it is already in the
                        // buffer when the final count lets the submit thread go on.
                        semaphore.release();
                        countDownLatch.countDown();
                    } else {
                        // The server's message is shown unless it is empty or the status is 500,
                        // which get a generic upload failure text.
                        if (!TextUtils.isEmpty(message) && status != 500) {
                            ToastUtils.getToast(getApplication(), message);
                        } else {
                            ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                        }
                        // Interrupting both threads stops the upload loop and makes the waiting
                        // thread post HIDE_PROGRESS.
                        if (submitThread != null) {
                            submitThread.interrupt();
                        }
                        uploadT.interrupt();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (submitThread != null) {
                        submitThread.interrupt();
                    }
                    uploadT.interrupt();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network or request error stops the whole submission in the same way as a
                // rejected upload.
                ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                if (submitThread != null) {
                    submitThread.interrupt();
                }
                uploadT.interrupt();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        };
        // The request runs asynchronously, so the upload thread returns at once and next blocks on
        // the semaphore until this callback releases it.
        x.http().post(requestParams, callback);
    }

    /**
     * Handles results from the permission helper, the settings screen, the recorder, the camera
     * and the gallery; only RESULT_OK results are acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission results are forwarded first when a PermissionsRequester is set, whatever the
        // request code.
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
                    // Having the permission needs no action; otherwise the user is told it is
                    // still missing.
                    if (AndPermission.hasPermissions(MessageFeedbackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                        return;
                    }
                    alertNoPermission();
                    break;

                case REQUESTCODE_GETRECORD:
                    // RecordActivity returns the saved recording as a serializable File under the
                    // "file" extra.
                    File file = (File) data.getSerializableExtra("file");
                    if (file != null && file.exists()) {
                        String filePath = file.getAbsolutePath();
                        RecordBean recordBean = new RecordBean(filePath);
                        // The bean is added before the row is built, keeping list order and row
                        // order the same.
                        reroadBeanList.add(recordBean);
                        setRecordList(recordBean);
                    } else {
                        ToastUtils.showToast(getBaseContext(), "录音保存失败,请重试");
                    }
                    break;
                case PHOTO_GRAPH: // 拍照
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                    // With EXTRA_OUTPUT set, the camera result carries no data, and the photo is
                    // already at currentPhotoPath. A data intent with a URI adds nothing.
                    if (data == null || data.getData() == null) {
                        LogUtil.d(TAG, currentPhotoPath);
                        adapter.addPhoto(new PhotoBean(1, currentPhotoPath));
                    }
                    break;
                case PHOTO_PICTURE: // 图库
                    // A cancelled or empty pick returns no intent and leaves the grid unchanged.
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    String s = uri.toString();
                    LogUtil.d(TAG, s);

                    // Uploads and Glide both take a file path, so the picked content URI is
                    // resolved to a path through the MediaStore DATA column.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // A null cursor or an empty result shows a not-found toast and adds nothing.
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (null == cursor) {
                        ToastUtils.showToast(getBaseContext(), "图片没找到");
                        return;
                    }
                    if (!cursor.moveToNext()) {
                        cursor.close();
                        ToastUtils.showToast(getBaseContext(), "图片没找到");
                        return;
                    }

                    // The cursor is closed on every exit from this branch once it has been opened.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // The picked image is added as a photo (type 1) just before the placeholder.
                    adapter.addPhoto(new PhotoBean(1, picturePath));
                    break;
            }
        }
    }

    /**
     * 显示对话框，进行拍日或从图库选择图片
     */
    private void showWindow() {

        // The popup is built once and reused, and its three buttons are routed to this activity's
        // onClick.
        if (mPopupWindow == null) {
            View view = View.inflate(this, R.layout.activity_popupwindow_photo, null);

            Button btn_capture = view.findViewById(R.id.btn_capture);
            Button btn_picture = view.findViewById(R.id.btn_picture);
            Button btn_cancelled = view.findViewById(R.id.btn_cancel);
            btn_cancelled.setOnClickListener(this);
            btn_capture.setOnClickListener(this);
            btn_picture.setOnClickListener(this);
            mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.animation);
        }

        View parent = View.inflate(this, R.layout.activity_main, null);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown full width at the bottom centre, anchored on a freshly inflated layout.
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Requests the dictionary entries for the given code and stores them as the choices for the
     * type popup.
     */
    private void getFeedbackType(@NonNull String code, ProgressDialogIndicator dialogIndicator) {
        String url = "http://dict.example:8081/api/qingqi/sellbusiness-qk/queryDataDictList";
        TypeToken<List<FeedbackTypeBean>> type = new TypeToken<List<FeedbackTypeBean>>() {
        };
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("code", code)
                .progress(dialogIndicator)
                .onSuccess(new CommonCallback<List<FeedbackTypeBean>>(type) {
                    @Override
                    public void onSuccess(List<FeedbackTypeBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        // An empty or null list leaves feedbackTypeList unset, so the type popup
                        // will not open.
                        if (messsageBodyObject != null && messsageBodyObject.size() > 0) {
                            feedbackTypeList = messsageBodyObject;
                            for (FeedbackTypeBean b : feedbackTypeList) {
                                String name = b.getName();
                                // Preselects the first entry whose name matches this fixed label,
                                // setting both the label and fb_type.
                                if ("产品建议".equals(name)) {
                                    // Entry values must be integer strings, or parseInt throws.
                                    fb_type = Integer.parseInt(b.getValue());
                                    tv_fb_type.setText(name);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        LogUtil.e(TAG, allResponseString, exception);
                        // The failure is logged and then handled by the shared callback's default
                        // behaviour.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
        builder.excute();
    }

    /**
     * Shows the type list in a bottom popup; choosing an entry sets both the label and fb_type.
     */
    private void showFeedbackTypeWindow(final List<FeedbackTypeBean> messsageBodyObject) {
        // Does nothing until getFeedbackType has loaded a list.
        if (messsageBodyObject == null) return;
        // The popup and its adapter are built on the first call and kept, so later calls show the
        // list passed the first time.
        if (fbTypeWindow == null) {
            View view = View.inflate(this, R.layout.activity_popupwindow_feedback_type_lite, null);

            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            RecyclerView mRv = view.findViewById(R.id.rv_recyclerView);
            mRv.setHasFixedSize(true);
            mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            FeedbackTypeAdapter adapter = new FeedbackTypeAdapter(messsageBodyObject);
            mRv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FeedbackTypeBean item = (FeedbackTypeBean) adapter.getItem(position);
                    tv_fb_type.setText(item.getName());
                    // The value is parsed to an int here as well, so the submit check on fb_type
                    // passes once any entry is picked.
                    fb_type = Integer.parseInt(item.getValue());
                    fbTypeWindow.dismiss();
                }
            });
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_cancel) {
                        fbTypeWindow.dismiss();
                    }
                }
            };
            btn_cancel.setOnClickListener(listener);
            fbTypeWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            fbTypeWindow.setBackgroundDrawable(new ColorDrawable());
            fbTypeWindow.setAnimationStyle(R.style.animation);
        }

        // Shown the same way as the photo popup: full width at the bottom centre.
        View parent = View.inflate(this, R.layout.activity_main, null);
        fbTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        fbTypeWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * The add-photo tile, which stays after the last photo in the grid.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_placeholder_pic;
        private final TextView tv_count;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            iv_placeholder_pic = itemView.findViewById(R.id.iv_placeholder_pic);
            tv_count = itemView.findViewById(R.id.tv_count);
        }

        /**
         * The tile's position equals the number of photos before it.
         */
        public void init(PhotoBean photoBean, int position) {
            iv_placeholder_pic.setImageResource(photoBean.getAddPic());
            // For example, with two photos the tile sits at position 2 and reads 2 of 5.
            tv_count.setText("拍照上传（" + position + "/" + MAX_PHOTO + "）");
            // Tapping the tile opens the camera or gallery popup.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWindow();
                }
            });
        }
    }

    /**
     * A photo cell that loads the image from its local path and offers delete and full-screen
     * viewing.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_photo;
        private final ImageView iv_delete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        /**
         * Binds one photo cell; position is its index in the adapter list at bind time.
         */
        public void init(final PhotoBean photoBean, final int position) {
            String photoPath = photoBean.getPhotoPath();
            File filePhoto = new File(photoPath);
            // Glide loads the local file asynchronously into the cell.
            Glide.with(MessageFeedbackActivity.this).load(filePhoto).into(iv_photo);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position from bind time; deletePhoto calls notifyDataSetChanged, so
                    // every cell is rebound with its new index.
                    adapter.deletePhoto(position);
                }
            });
            // Collects all photo paths in list order; photos come before the placeholder, so
            // position is also this photo's index in the viewer's list.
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
                    // Opens the viewer on the whole set of photos, starting at this one.
                    PhotoViewManager.getInstance().startPhotoView(MessageFeedbackActivity.this, picUrls.toArray(new String[0]), position, false);
                }
            });
        }
    }

    /**
     * Holds photos (type 1) followed by one placeholder (type 2), and picks the cell layout from
     * each bean's type.
     */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // 列表相关数据
        private List<PhotoBean> list = new ArrayList<>();

        /**
         * The list starts with only the placeholder, so its size is one with no photos, which
         * confirmBack and onClick rely on.
         */
        public PhotoAdapter() {
            PhotoBean placeholder = new PhotoBean(2, R.mipmap.add_pic_icon);
            list.add(placeholder);
        }

        /**
         * The bean's type doubles as the view type that onCreateViewHolder switches on.
         */
        @Override
        public int getItemViewType(int position) {
            return list.get(position).getType();
        }

        /**
         * Type 1 gets a photo cell and type 2 the add tile; any other type returns null.
         */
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
            // onBindViewHolder checks for null, so a null holder is skipped there.
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's class decides which init runs, and each gets the bean at this position.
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

        /**
         * Shows at most MAX_PHOTO items although the list can hold more.
         */
        @Override
        public int getItemCount() {
            // With five photos the list holds six entries, so only the five photos are shown and
            // the add tile drops out, which stops further adds from the grid.
            int size = list.size();
            // 图片数量超过5，则只显示5张
            if (size <= MAX_PHOTO) {
                // Up to four photos plus the tile are all shown.
                return size;
            }
            return MAX_PHOTO;
        }

        // 增加照片
        public void addPhoto(PhotoBean photo) {
            // Placeholder 一直在列表尾部
            list.add(list.size() - 1, photo);
            // A full refresh rebinds every cell, so each cell's stored position and the tile's
            // count stay correct.
            notifyDataSetChanged();
        }

        /**
         * Returns the live list itself, placeholder included, so callers see later changes and
         * must skip type 2 entries.
         */
        public List<PhotoBean> getDataList() {
            return list;
        }

        // 删除照片
        public void deletePhoto(int position) {
            // Removes by index; the placeholder stays last because it has no delete button.
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Static with a weak reference so that a message still queued from a worker thread does not
     * keep a finished activity alive.
     */
    private static class BlurHandler extends Handler {
        /**
         * Messages arriving after the activity is gone are dropped.
         */
        private final WeakReference<MessageFeedbackActivity> mTarget;

        public BlurHandler(MessageFeedbackActivity controller) {
            mTarget = new WeakReference<MessageFeedbackActivity>(controller);
        }

        /**
         * Runs on the main looper, so calls into the activity's views here are on the UI thread.
         */
        @Override
        public void handleMessage(Message msg) {
            MessageFeedbackActivity controller = mTarget.get();
            if (controller != null) {
                switch (msg.what) {
                    // Every upload succeeded: a toast confirms it, and submitFB sends the form
                    // with the collected URLs while the progress bar stays visible.
                    case SUBMIT_SUCCESS:
                        com.welvivik.fax.production.utils.ToastUtils.showLong("提交所有文件成功了！");
                        LogUtil.i(TAG, "提交所有文件成功了！");
                        // submitFB hides the progress bar itself once the server answers.
                        controller.submitFB();
                        break;
                    // An upload failed or the wait was interrupted: the progress bar is hidden,
                    // submit becomes clickable again and the URL buffers are cleared for a retry.
                    case HIDE_PROGRESS:
                        LogUtil.i(TAG, "等待被中断！");
                        controller.hideProgress();
                        controller.enableSubmit();
                        controller.reset();
                        break;

                }
            }
        }
    }
}
