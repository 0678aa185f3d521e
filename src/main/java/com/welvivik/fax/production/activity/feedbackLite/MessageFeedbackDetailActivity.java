/*
 * Shows one feedback message. On create it fetches the message's details by the id taken from the
 * launching intent and fills the type, status, topic, description and reply views. Comma-separated
 * picture URLs go into a three-column photo grid. Voice URLs go through a cache-or-download step
 * whose results become playable rows, and those rows share one Timer and one last-playing index so
 * that starting a row resets the one that was playing. The activity also holds an
 * attach-and-upload path: a bottom popup shoots or picks photos, a recorder activity returns audio
 * files, and submitFiles uploads them one at a time under a one-permit semaphore while a second
 * thread waits on a latch and reports through BlurHandler on the main thread.
 */
package com.welvivik.fax.production.activity.feedbackLite;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.feedback.bean.DownLoadOverEvent;
import com.welvivik.fax.production.activity.feedback.bean.FeedbackDetailsBean;
import com.welvivik.fax.production.activity.feedback.MediaPlayerOperation;
import com.welvivik.fax.production.activity.feedback.bean.PhotoBean;
import com.welvivik.fax.production.activity.feedback.bean.RecordBean;
import com.welvivik.fax.production.utils.SimpleSettings;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.widget.CustomDialog;
import com.welvivik.oknet2.FileDownloader;
import com.bumptech.glide.Glide;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.ellaza.qingqi.photo.yk.PhotoViewManager;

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

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageFeedbackDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = MessageFeedbackDetailActivity.class.getSimpleName();
    /**
     * Used only in the placeholder caption as the denominator of the photo count; the adapter
     * itself does not cap how many photos are added.
     */
    private static final int MAX_PHOTO = 5;
    /**
     * Message codes that the submit thread sends to BlurHandler: HIDE_PROGRESS after an
     * interrupted wait, SUBMIT_SUCCESS once every upload has counted down the latch.
     */
    private static final int HIDE_PROGRESS = 111;
    private static final int SUBMIT_SUCCESS = 222;
    private AppAction appAction;
    private String token;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Shared by the GridLayoutManager and the item decoration, so changing it keeps the span count
     * and the last-column spacing rule in step.
     */
    private int column = 3;
    private PhotoAdapter adapter;
    private PopupWindow mPopupWindow;
    private static final int PHOTO_GRAPH = 6;// 拍照
    private static final int PHOTO_PICTURE = 7;// 从图库选
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private Timer timer;
    /**
     * Holds only recordings returned by the recorder activity (see onActivityResult); downloaded
     * voice files get rows but are not added here, so submitFiles uploads only the new recordings.
     * Its size also enforces the six-recording limit.
     */
    private List<RecordBean> reroadBeanList = new ArrayList<>();
    private LinearLayout ll_record_descrbe;
    /**
     * Every row inflated by setRecordList is appended here; the shown code never removes rows from
     * it, not even when a row is deleted.
     */
    private List<View> recordItems;
    private final int REQUESTCODE_GETRECORD = 203;
    /**
     * Child index in ll_record_descrbe of the row that is playing, or -1 when none is; used to
     * reset that row when another row starts.
     */
    private int lastPlayingPosition = -1;
    private LinearLayout ll_reply_container;
    private LinearLayout ll_pic_container;
    private LinearLayout ll_voice_container;
    private TextView tv_description;
    private TextView tv_topic;
    private TextView tv_status;
    private Intent mIntent;
    private String message_id;
    private TextView tv_reply_content;
    /**
     * Filled by uploadImage with each uploaded file's returned path plus a trailing comma, one
     * builder per media kind.
     */
    private StringBuilder picUrls = new StringBuilder();
    private StringBuilder voiceUrls = new StringBuilder();
    private LinearLayout ll_fb_type;
    private TextView tv_fb_type;
    PopupWindow fbTypeWindow;
    int fb_type = -1;
    /**
     * The latch counts the files still to upload, the semaphore lets one upload run at a time, and
     * the two threads are kept so an upload failure can interrupt both.
     */
    private CountDownLatch countDownLatch;
    private Thread submitThread;
    private Semaphore semaphore;
    private ExecutorService executorService;
    private Handler handler;
    private Thread uploadT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_feedback_detail );
        super.onCreate(savedInstanceState);
        MyApplication application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        token = userInfo.getToken();
        initToolBar();
        // Built on the main thread, so messages sent from the submit thread are handled on the
        // main thread, where touching views is allowed.
        handler = new BlurHandler(this);
        executorService = Executors.newSingleThreadExecutor();
        // One permit: the upload thread must get it back from a successful upload before it starts
        // the next file, so uploads run strictly one after another.
        semaphore = new Semaphore(1);
        // message_id is read here, so it must already have been set by initVariables; a null id is
        // passed on to the request as is.
        requestMessageDetails(message_id);
    }

    @Override
    protected void onDestroy() {
        // Stops the playback polling timer so that no more ticks post view updates after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces both URL builders so that paths collected during a failed upload run do not carry
     * over into the next attempt.
     */
    private void reset() {
        picUrls = new StringBuilder();
        voiceUrls = new StringBuilder();
    }

    @Override
    protected void initVariables() {
        mIntent = getIntent();
        // Stays null if the launching intent carries no "message_id" extra.
        message_id = mIntent.getStringExtra("message_id");
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.progressBar );
        recyclerView =  findViewById( R.id.recyclerView );
        initRV();
        ll_record_descrbe =  findViewById( R.id.ll_record_descrbe );
        tv_description =  findViewById( R.id.tv_description );
        ll_fb_type =  findViewById( R.id.ll_fb_type );
        ll_fb_type.setOnClickListener(this);
        tv_fb_type =  findViewById( R.id.tv_fb_type );
        tv_topic =  findViewById( R.id.tv_topic );

        tv_status = findViewById( R.id.tv_status );
        tv_reply_content = findViewById( R.id.tv_reply_content );
        ll_reply_container = findViewById( R.id.ll_reply_container );
        ll_pic_container = findViewById( R.id.ll_pic_container );
        ll_voice_container = findViewById( R.id.ll_voice_container );
    }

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
                // 7dp converted to pixels for the current screen density. Position is made 1-based
                // so that the last cell of each row can be found by modulo.
                int dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, parent.getResources().getDisplayMetrics());
                int childAdapterPosition = parent.getChildAdapterPosition(view) + 1;
                // With column = 3, positions 0, 1 and 2 become 1, 2 and 3; only 3 % 3 == 0, so the
                // third cell gets bottom spacing only and the first two also get right spacing.
                if (childAdapterPosition % column == 0) {
                    outRect.set(0, 0, 0, dp8);
                } else {
                    outRect.set(0, 0, dp8, dp8);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
    }

    private void requestMessageDetails(String message_id) {
        // userInfo and token are read again here, so the request uses the values current at call
        // time, not the ones cached during onCreate.
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        token = userInfo.getToken();
        appAction.getAppFeedbackInfoDetailLite(token, message_id, new ActionCallbackListener< FeedbackDetailsBean>() {
            @Override
            public void onSuccess(FeedbackDetailsBean details) {
                tv_fb_type.setText(details.getTypeValue());
                Resources resources = getResources();
                String opStatusValue = details.getOpStatusValue();
                // Either of the two listed status values shows green text on a green outline; any
                // other value, including null, shows orange.
                if ("已受理".equals(opStatusValue) || "已答复".equals(opStatusValue)) {
                    tv_status.setTextColor(resources.getColor( R.color.color_03C718));
                    tv_status.setBackgroundResource(R.drawable.shape_green_rectangle);
                } else {
                    tv_status.setTextColor(resources.getColor( R.color.color_FF9143));
                    tv_status.setBackgroundResource(R.drawable.shape_orange_rectangle);
                }
                tv_status.setText(opStatusValue);
                tv_topic.setText(details.getName());
                tv_description.setText(details.getDescribe());
                String replyContent = details.getReplyContent();
                // An empty or null reply hides the whole reply section; otherwise the section
                // keeps its layout visibility and only the text is set.
                if (TextUtils.isEmpty(replyContent)) {
                    ll_reply_container.setVisibility(View.GONE);
                } else {
                    tv_reply_content.setText(replyContent);
                }

                // This local shadows the picUrls field, so loading the details never touches the
                // builder that uploads append to.
                String picUrls = details.getPicUrls();
                if (!TextUtils.isEmpty(picUrls)) {
                    inflatePic(picUrls);
                }

                String voiceUrls = details.getVoiceUrls();
                if (!TextUtils.isEmpty(voiceUrls)) {
                    inflateVoice(voiceUrls);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.loge(TAG, errorMessage);
            }
        });
    }

    /**
     * Splits the comma-separated list into an array and hands it to downLoadRecord. For example
     * "a/x.amr,a/y.amr" gives two entries, and a value with no comma becomes a one-element array.
     */
    private void inflateVoice(String voiceUrls) {
        if (!TextUtils.isEmpty(voiceUrls)) {
            String[] recordArray = new String[]{};
            if (voiceUrls.contains(",")) {
                // String.split drops trailing empty strings, so a list ending in a comma does not
                // give an extra empty entry.
                String[] voices = voiceUrls.split(",");
                int length = voices.length;
                if (length > 0) {
                    recordArray = new String[length];
                    for (int i = 0; i < length; i++) {
                        recordArray[i] = voices[i];
                    }
                }
            } else {
                recordArray = new String[]{voiceUrls};
            }
            downLoadRecord(recordArray);
        }
    }

    /**
     * For each ".amr" URL, reuses the file of the same name in the downFiles cache folder if one
     * exists and builds its row at once; otherwise downloads it there and builds the row when the
     * download-finished event arrives.
     */
    private void downLoadRecord(String[] recordArray) {
        for (int i = 0; i < recordArray.length; i++) {
            // Entries that are empty or do not end in ".amr" are skipped silently, so other audio
            // formats never get a row.
            if (!TextUtils.isEmpty(recordArray[i]) && recordArray[i].endsWith(".amr")) {
                File dir = new File(SimpleSettings.getCacheDir().getPath() + "/downFiles");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The cache name is the last path segment, for example "a/b/c.amr" gives "c.amr";
                // two URLs whose last segments match share one cached file.
                String[] strs = recordArray[i].split("/");
                final File file = new File(SimpleSettings.getCacheDir().getPath() + "/downFiles", strs[strs.length - 1]);
                if (file.exists()) {
                    setRecordList(new RecordBean(file.getAbsolutePath()));
                } else {
                    try {
                        // Creates the empty target file before the download starts; a failure to
                        // create it is ignored and the download is still attempted.
                        file.createNewFile();
                    } catch (IOException e) {
                    }
                    FileDownloader.downloadFile(recordArray[i], file, new FileDownloader.DownloadFileProgressListener2() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Deletes the partly written file on failure so that the exists check
                            // does not treat it as cached on the next load.
                            file.delete();
                        }

                        @Override
                        public void onProgress(long bytesRead, long contentLength, boolean done) {

                        }

                        @Override
                        protected void onSuccess(Call call, File file) {
                            // The result goes through the event bus, and onEvent builds the row on
                            // the main thread.
                            EventBusManager.post(new DownLoadOverEvent(file));
                        }
                    });
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownLoadOverEvent downLoadOverEvent) {
        setRecordList(new RecordBean(downLoadOverEvent.getFile().getAbsolutePath()));
    }

    /**
     * Every comma-separated entry becomes a type-1 (photo) bean, so the grid shows only photo
     * cells here and never a placeholder; each addPhoto call refreshes the whole adapter.
     */
    private void inflatePic(String picUrls) {
        if (!TextUtils.isEmpty(picUrls)) {
            if (picUrls.contains(",")) {
                String[] pics = picUrls.split(",");
                if (pics != null && pics.length > 0) {
                    for (String pic : pics) {
                        PhotoBean photoBean = new PhotoBean(1, pic);
                        adapter.addPhoto(photoBean);
                    }
                }
            } else {
                PhotoBean photoBean = new PhotoBean(1, picUrls);
                adapter.addPhoto(photoBean);
            }
        }

    }


    protected void initToolBar() {
        findViewById( R.id.btn_back ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        } );
    }


    String currentPhotoPath;

    /**
     * Builds a unique .jpg in the app's external Pictures folder and records its path in
     * currentPhotoPath, which the PHOTO_GRAPH result handler later adds to the grid.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a generated unique part between prefix and suffix, so two shots
        // taken in the same second still get different files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Builds one playable row for a recording, wires its play toggle to the shared
     * MediaPlayerOperation and timer, and appends it to ll_record_descrbe and recordItems.
     */
    private void setRecordList(final RecordBean recordBean) {
        // The duration is read from the file itself, in milliseconds, and also sets the seek bar's
        // range and the total-time label.
        long duration = MediaPlayerOperation.getDuration(recordBean.getFilePath());
        recordBean.setDuration(duration);
        final View item = LayoutInflater.from(getBaseContext()).inflate(R.layout.subscrbe_upload_record_item, null);
        final CheckBox cb_media = (CheckBox) item.findViewById(R.id.cb_media);
        final ImageView img_delete = (ImageView) item.findViewById(R.id.img_delete);
        final SeekBar sb_play = (SeekBar) item.findViewById(R.id.sb_play);
        final TextView tv_playtime = (TextView) item.findViewById(R.id.tv_playtime);
        // Returning true consumes every touch, so the seek bar only shows progress and cannot be
        // dragged to seek.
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
                new CustomDialog(MessageFeedbackDetailActivity.this, "确认删除该录音", "确认", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        ll_record_descrbe.removeView(item);
                        reroadBeanList.remove(recordBean);
                    }

                    @Override
                    public void dialogNegativeListener() {

                    }
                }).showDialog();

            }
        });
        // The delete icon is hidden but still takes up its space in the row layout.
        img_delete.setVisibility(View.INVISIBLE);
        tv_time.setText(formatLongTime(recordBean.getDuration()));
        cb_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click first stops the previous polling timer and resets this row's display,
                // whether it is starting or pausing.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                tv_playtime.setText("00:00");
                sb_play.setProgress(0);
                if (!cb_media.isChecked()) {
                    MediaPlayerOperation.pause();
                } else {
                    // Rows are found by child index, so lastPlayingPosition stays correct only
                    // while no row before it is removed during playback.
                    int currentItemPosition = ll_record_descrbe.indexOfChild(item);
                    // When a different row was playing, its check box, seek bar and time label are
                    // reset before this one starts; the player switches to the new file through
                    // playSound.
                    if (lastPlayingPosition != -1 && lastPlayingPosition != currentItemPosition) {
                        View lastItem = ll_record_descrbe.getChildAt(lastPlayingPosition);
                        CheckBox lastItem_cb_media = (CheckBox) lastItem.findViewById(R.id.cb_media);
                        TextView tv_playtime = (TextView) lastItem.findViewById(R.id.tv_playtime);
                        SeekBar sb_play = (SeekBar) lastItem.findViewById(R.id.sb_play);
                        sb_play.setProgress(0);
                        lastItem_cb_media.setChecked(false);
                        tv_playtime.setText("00:00");
                    }
                    lastPlayingPosition = ll_record_descrbe.indexOfChild(item);
                    MediaPlayerOperation.playSound(recordBean.getFilePath());
                    // The local rowTimer lets the posted UI updates check that they still belong
                    // to the current timer.
                    final Timer rowTimer = new Timer();
                    timer = rowTimer;
                    // Polls the player once per second, starting at once.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            final long playerPosition = MediaPlayerOperation.getPlayerPosition();
                            LogUtil.d(TAG, "playerPosition::" + playerPosition);
                            // The seek bar progress is set on the timer thread; only the label and
                            // end-of-playback handling are posted to the UI thread.
                            sb_play.setProgress((int) playerPosition);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A tick queued before the timer was replaced or cleared finds
                                    // timer changed and does nothing, so a stopped row is not
                                    // updated again.
                                    if (timer != rowTimer) {
                                        return;
                                    }

                                    LogUtil.d(TAG, "tv_playtime::" + formatLongTime(playerPosition));
                                    tv_playtime.setText(formatLongTime(playerPosition));
                                    // Playback is treated as finished within one second of the
                                    // end, since polling is only once per second; with an 8000 ms
                                    // file, the tick at 7000 ms or later resets the row and
                                    // cancels its timer.
                                    if (playerPosition >= MediaPlayerOperation.getDuration() - 1000) {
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
        // Created on first use.
        if (recordItems == null) {
            recordItems = new ArrayList<>();
        }
        recordItems.add(item);
        ll_record_descrbe.addView(item);
    }

    /**
     * Milliseconds to "mm:ss", with the time rounded to the nearest whole second. For example,
     * 125400 gives (125400 + 500) / 1000 = 125 seconds, shown as "02:05".
     */
    public String formatLongTime(long time) {
        long totalSeconds = (time + 500) / 1000;
        int minute = (int) (totalSeconds / 60);
        int second = (int) (totalSeconds % 60);
        // Each part is zero-padded to two digits but never cut, so 6,000,000 ms shows as "100:00".
        return String.format("%s:%s", minute >= 10 ? minute + "" : "0" + minute, second >= 10 ? second + "" : "0" + second);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case  R.id.btn_cancel:
                mPopupWindow.dismiss();
                break;
            case  R.id.ll_add_record:
                // Allows at most six recordings, counted from reroadBeanList, so downloaded voice
                // rows do not count toward the limit.
                if (reroadBeanList.size() < 6) {
                    startActivityForResult(new Intent(getBaseContext(), RecordActivity.class), REQUESTCODE_GETRECORD);
                } else {
                    ToastUtils.showToast(getBaseContext(), "最多可添加6条录音");
                }
                break;
            case  R.id.btn_capture:
                File photoFile = null;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The authority must match a FileProvider declared for this app, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(this,
                                "com.example.android.fileprovider",
                                photoFile);
                        // With EXTRA_OUTPUT the camera writes into the file, which is why the
                        // PHOTO_GRAPH result adds currentPhotoPath rather than reading the
                        // returned intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, PHOTO_GRAPH);
                    }
                }

                // The popup is dismissed even when no camera app exists or the file could not be
                // created.
                mPopupWindow.dismiss();
                break;
            case  R.id.btn_picture:
                // Intent.ACTION_PICK action activity that allows the user to pick a particular kind of data and return it.
                Intent picture = new Intent(Intent.ACTION_PICK, null);
                picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(picture, PHOTO_PICTURE);
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }

    }

    private void submitFiles() {
        // Collects local photo and recording paths, each mapped to its upload content type;
        // because the map is keyed by path, a file listed twice is uploaded once.
        final Map<String, String> files = new HashMap<>();
        List<PhotoBean> dataList = adapter.getDataList();
        if (dataList != null && dataList.size() > 0) {
            for (PhotoBean p : dataList) {
                // Only type-1 beans are real photos; placeholder beans are left out.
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
        // One count per distinct file; with no files the count is zero and the submit thread
        // reports success right away.
        countDownLatch = new CountDownLatch(files.size());
        progressBar.setVisibility(View.VISIBLE);
        // The waiting thread is started before the uploads so it is already blocked on the latch
        // when the first count-down comes.
        submitMessageFeedback();

        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");
        // HashMap order decides the upload order, so the order of URLs in picUrls and voiceUrls is
        // not the order of the grid or the list.
        uploadT = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<Map.Entry<String, String>> entries = files.entrySet();
                for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, String> next = iterator.next();
                    try {
                        // Blocks until the previous upload has released the permit; an interrupt
                        // from a failed upload ends this loop here.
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

    private void submitMessageFeedback() {
        // Waits until every upload has counted down, then posts SUBMIT_SUCCESS; an interrupt from
        // a failed upload posts HIDE_PROGRESS, which hides the progress bar and clears the
        // collected URLs.
        submitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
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
     * Sends one file as a multipart "file" field to Configuration.uploadFile. A success response
     * with status 200 stores the returned fullPath and lets the next file start; any other outcome
     * shows a toast and interrupts both threads.
     */
    private void uploadImage(final String localFileUrl, final String contentType) {
        String urlString = Configuration.uploadFile;
        RequestParams requestParams = new RequestParams(urlString);
        requestParams.setMultipart(true);
        // 30 seconds to connect; the read timeout is left at the library default.
        requestParams.setConnectTimeout(30000);
        requestParams.addBodyParameter("file", new File(localFileUrl), contentType);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // "status", "message" and "data" must all be present, since the getX calls
                    // throw; a missing "data" goes to the JSONException branch even when status is
                    // 200.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (200 == status) {
                        String fullPath = data.optString("fullPath");
                        // The content type from submitFiles decides which builder gets the path,
                        // for example "image/jpg" goes to picUrls with a trailing comma.
                        if (contentType.equals("image/jpg")) {
                            picUrls.append(fullPath).append(",");
                        } else if (contentType.equals("audio/amr-wb")) {
                            voiceUrls.append(fullPath).append(",");
                        }
                        // The permit is released so the upload thread can start the next file, and
                        // the latch drops by one toward the submit thread's wake-up.
                        semaphore.release();
                        countDownLatch.countDown();
                    } else {
                        // Status 500 or an empty message gives the generic failure toast; any
                        // other failure shows the server's message.
                        if (TextUtils.isEmpty(message) || status == 500) {
                            ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                        } else {
                            ToastUtils.getToast(getApplication(), message);
                        }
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

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_GRAPH:
                    // 拍照
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                    // A null intent is the normal case when the camera wrote to EXTRA_OUTPUT; a
                    // non-null intent adds nothing.
                    if (data == null) {
                        LogUtil.d(TAG, currentPhotoPath);
                        adapter.addPhoto(new PhotoBean(1, currentPhotoPath));
                    }
                    break;
                case PHOTO_PICTURE:
                    // 访问相册

                    if (data != null) {
                        Uri uri = data.getData();
                        String s = uri.toString();
                        LogUtil.d(TAG, s);
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Reads the file path from the DATA column of the first row the picked
                        // content URI returns.
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        cursor.moveToNext();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        adapter.addPhoto(new PhotoBean(1, picturePath));
                    }
                    break;
                case REQUESTCODE_GETRECORD:
                    // The recorder returns the saved File as a serializable extra; only a file
                    // that exists becomes a tracked recording and a row.
                    File file = (File) data.getSerializableExtra("file");
                    if (file != null && file.exists()) {
                        String filePath = file.getAbsolutePath();
                        RecordBean recordBean = new RecordBean(filePath);
                        reroadBeanList.add(recordBean);
                        setRecordList(recordBean);
                    } else {
                        ToastUtils.showToast(getBaseContext(), "录音保存失败,请重试");
                    }
                    break;

            }

        }
    }

    /**
     * Creates the photo-source popup once and reuses it after that; every call shows it at the
     * bottom centre of the screen.
     */
    private void showWindow() {
        if (mPopupWindow == null) {
            View contentView = View.inflate(this, R.layout.activity_popupwindow_photo, null);
            Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
            Button btnCapture = (Button) contentView.findViewById(R.id.btn_capture);
            Button btnPicture = (Button) contentView.findViewById(R.id.btn_picture);
            btnCancel.setOnClickListener(this);
            btnCapture.setOnClickListener(this);
            btnPicture.setOnClickListener(this);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
            // focusable.
            mPopupWindow = new PopupWindow(contentView, -1, -2, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.animation);
        }
        View parent = View.inflate(this, R.layout.activity_main, null);
        //如果有先弹输入法的话，需要设置
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Holds the photo beans in insertion order; the bean's type picks the cell layout, 1 for a
     * photo and 2 for the placeholder.
     */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<PhotoBean> list = new ArrayList<>();

        public PhotoAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            return list.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Any type other than 1 or 2 yields a null holder, which onBindViewHolder skips.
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
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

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
            return list.size();
        }


        public void addPhoto(PhotoBean photo) {
            list.add(photo);
            // Refreshes the whole grid for each added photo, not just the new cell.
            notifyDataSetChanged();
        }

        public List<PhotoBean> getDataList() {
            // Returns the live list, so callers that change it bypass the adapter's refresh.
            return list;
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
         * Loads the image with Glide, hides the delete icon, and on tap opens the viewer over
         * every photo path in the adapter, starting at this cell's adapter position.
         */
        public void init(final PhotoBean photoBean, final int position) {
            String photoPath = photoBean.getPhotoPath();
            Glide.with(MessageFeedbackDetailActivity.this).load(photoPath).into(iv_photo);
            iv_delete.setVisibility(View.GONE);
            List<PhotoBean> dataList = adapter.getDataList();
            // This snapshot is taken at bind time, so photos added later reach the viewer only
            // after this cell is bound again.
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
                    PhotoViewManager.getInstance().startPhotoView(MessageFeedbackDetailActivity.this, picUrls.toArray(new String[0]), position, false);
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

        public void init(PhotoBean photoBean, int position) {
            iv_placeholder_pic.setImageResource(photoBean.getAddPic());
            // The cell's own adapter position is shown as the photo count, for example position 2
            // gives "（2/5）" with MAX_PHOTO = 5.
            tv_count.setText("拍照上传" + "（" + position + "/" + MAX_PHOTO + "）");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the placeholder opens the camera-or-gallery popup.
                    showWindow();
                }
            });
        }
    }

    /**
     * Holds the activity through a WeakReference so that a pending message does not keep a
     * finished activity from being collected.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<MessageFeedbackDetailActivity> mTarget;

        public BlurHandler(MessageFeedbackDetailActivity controller) {
            mTarget = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            MessageFeedbackDetailActivity controller = mTarget.get();
            if (controller != null) {
                switch (msg.what) {
                    case HIDE_PROGRESS:

                        LogUtil.i(TAG, "等待被中断！");
                        // After an interrupted upload run the spinner is hidden and the collected
                        // URLs are cleared, ready for a new attempt.
                        controller.hideProgress();
                        controller.reset();
                        break;
                    case SUBMIT_SUCCESS:
                        // Only shows the success toast and logs; the progress bar is left as it
                        // is.
                        com.welvivik.fax.production.utils.ToastUtils.showLong("提交所有文件成功了！");
                        LogUtil.i(TAG, "提交所有文件成功了！");
                        break;


                }

            }
        }
    }

}
