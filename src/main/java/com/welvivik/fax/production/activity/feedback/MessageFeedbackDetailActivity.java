/*
 * Shows one feedback message, fetched by the id from the launching intent: type, status badge,
 * topic, description, any reply, a grid of pictures and a row per downloaded voice recording.
 * Voice URLs are cached under a downFiles folder and reach the layout through a DownLoadOverEvent,
 * while one shared Timer with lastPlayingPosition keeps a single row playing at a time. The same
 * class also holds a capture path (camera, gallery, RecordActivity) and submitFiles, in which an
 * upload thread sends files one by one behind a one-permit Semaphore. A submit thread waits on a
 * CountDownLatch and reports to the main thread through BlurHandler. Uploaded server paths build
 * up in picUrls and voiceUrls until reset clears them.
 */
package com.welvivik.fax.production.activity.feedback;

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

/**
 * 意见反馈详情页面
 */
public class MessageFeedbackDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = MessageFeedbackDetailActivity.class.getSimpleName();
    private AppAction appAction;
    private String token;
    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    private TextView tv_description;
    private LinearLayout ll_fb_type;
    private TextView tv_topic;
    private TextView tv_status;
    private TextView tv_fb_type;
    private PopupWindow mPopupWindow;
    PopupWindow fbTypeWindow;
    /**
     * Grid column count, used both by the GridLayoutManager and by the item decoration to find the
     * last cell of each row.
     */
    private int column = 3;
    /**
     * Only shown as the denominator of the placeholder's count text.
     */
    private static final int MAX_PHOTO = 5;
    /**
     * Request codes told apart in onActivityResult: PHOTO_GRAPH for the camera, PHOTO_PICTURE for
     * the gallery picker.
     */
    private static final int PHOTO_GRAPH = 6;
    private static final int PHOTO_PICTURE = 7;
    /**
     * Set by createImageFile just before the camera starts, and read back in onActivityResult
     * because the camera result carries no path.
     */
    String currentPhotoPath;

    private LinearLayout ll_reply_container;
    private TextView tv_reply_content;
    private String message_id;
    private Intent mIntent;
    private static final String IMAGE_UNSPECIFIED = "image/*";

    private LinearLayout ll_record_descrbe;
    /**
     * Holds only recordings returned by RecordActivity; rows for recordings downloaded from the
     * server are added to the layout but not to this list, so submitFiles never uploads them and
     * the six-recording cap counts only local ones.
     */
    private List<RecordBean> reroadBeanList = new ArrayList<>();
    private final int REQUESTCODE_GETRECORD = 203;
    private ProgressBar progressBar;
    /**
     * Message codes handled by BlurHandler: HIDE_PROGRESS after an interrupted wait,
     * SUBMIT_SUCCESS after every upload counted down.
     */
    private static final int HIDE_PROGRESS = 111;
    private static final int SUBMIT_SUCCESS = 222;

    /**
     * Every row built by setRecordList is appended here as well as to ll_record_descrbe.
     */
    private List<View> recordItems;
    /**
     * Progress timer of the row that is playing; each play or stop tap cancels it and onDestroy
     * cancels it too, so at most one row is ticking.
     */
    private Timer timer;
    /**
     * Child index in ll_record_descrbe of the playing row, or -1 when nothing plays; used to reset
     * the old row when another starts.
     */
    private int lastPlayingPosition = -1;
    private LinearLayout ll_pic_container;
    private LinearLayout ll_voice_container;
    /**
     * Server paths collected by uploadImage, each followed by a comma, e.g. "p/a.jpg,p/b.jpg,";
     * reset swaps in empty builders after a failed submit.
     */
    private StringBuilder picUrls = new StringBuilder();
    private StringBuilder voiceUrls = new StringBuilder();

    int fb_type = -1;     //反馈类型

    /**
     * One permit, so the upload thread starts the next file only after a successful upload
     * releases it.
     */
    private Semaphore semaphore;
    /**
     * Sized to the file count in submitFiles; each successful upload counts down once, and the
     * submit thread waits for zero.
     */
    private CountDownLatch countDownLatch;
    private Handler handler;
    private Thread submitThread;
    private Thread uploadT;
    private ExecutorService executorService;

    /**
     * Builds the main-thread handler and the one-permit semaphore, then requests the details for
     * message_id taken from the intent in initVariables.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_feedback_detail);
        super.onCreate(savedInstanceState);
        MyApplication application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        token = userInfo.getToken();
        initToolBar();
        handler = new BlurHandler(this);
        executorService = Executors.newSingleThreadExecutor();
        semaphore = new Semaphore(1);
        requestMessageDetails(message_id);
    }

    /**
     * Replaces both builders so a later submit does not inherit paths from an upload run that was
     * cut short.
     */
    private void reset() {
        picUrls = new StringBuilder();
        voiceUrls = new StringBuilder();
    }

    /**
     * message_id is null when the intent has no "message_id" extra, and it is passed on unchecked
     * to the detail request.
     */
    @Override
    protected void initVariables() {
        mIntent = getIntent();
        message_id = mIntent.getStringExtra("message_id");
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The timer is cancelled so no further ticks touch this screen's views, and playback is paused
     * only if a row is still marked as playing.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (lastPlayingPosition != -1) {
            MediaPlayerOperation.pause();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews(Bundle bundle) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRV();

        //录音描述的布局
        ll_record_descrbe = (LinearLayout) findViewById(R.id.ll_record_descrbe);

        tv_description = (TextView) findViewById(R.id.tv_description);
        ll_fb_type = (LinearLayout) findViewById(R.id.ll_fb_type);
        ll_fb_type.setOnClickListener(this);

        tv_fb_type = (TextView) findViewById(R.id.tv_fb_type);
        tv_topic = (TextView) findViewById(R.id.tv_topic);
        tv_status = (TextView) findViewById(R.id.tv_status);

        tv_reply_content = (TextView) findViewById(R.id.tv_reply_content);
        ll_reply_container = (LinearLayout) findViewById(R.id.ll_reply_container);
        ll_pic_container  = (LinearLayout) findViewById(R.id.ll_pic_container);
        ll_voice_container  = (LinearLayout) findViewById(R.id.ll_voice_container);

    }

    /**
     * Photos are laid out in a grid of column cells, and the decoration adds the gaps between
     * them.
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
                // Named dp8, but it converts 7 dp to pixels with the current display density.
                int dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, parent.getResources().getDisplayMetrics());
                // Made one-based so the last column gives a multiple of column: with 3 columns,
                // positions 2 and 5 become 3 and 6 and get only a bottom gap; every other cell
                // also gets a right gap.
                int childAdapterPosition = parent.getChildAdapterPosition(view) + 1;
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

    /**
     * Reloads userInfo and token from the application before the call, so the request uses the
     * current login. Views are filled only in the success callback.
     */
    private void requestMessageDetails(String message_id) {
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        token = userInfo.getToken();
        appAction.getAppFeedbackInfoDetail(token, message_id, new ActionCallbackListener<FeedbackDetailsBean>() {

            @Override
            public void onSuccess(FeedbackDetailsBean bean) {
                tv_fb_type.setText(bean.getTypeValue());
                Resources resources = MessageFeedbackDetailActivity.this.getResources();

                String opStatusValue = bean.getOpStatusValue();
                // Those two status values get the green text and shape; any other value, including
                // null, gets orange.
                if ("已受理".equals(opStatusValue) || "已答复".equals(opStatusValue)) {
                    tv_status.setTextColor(resources.getColor(R.color.color_03C718));
                    tv_status.setBackgroundResource(R.drawable.shape_green_rectangle);
                } else {
                    tv_status.setTextColor(resources.getColor(R.color.color_FF9143));
                    tv_status.setBackgroundResource(R.drawable.shape_orange_rectangle);
                }
                tv_status.setText(opStatusValue);
                tv_topic.setText(bean.getName());

                tv_description.setText(bean.getDescribe());

                String replyContent = bean.getReplyContent();
                // The reply block is hidden when there is no reply text; otherwise it keeps its
                // layout visibility and shows the text.
                if (TextUtils.isEmpty(replyContent)) {
                    ll_reply_container.setVisibility(View.GONE);
                } else {
                    tv_reply_content.setText(replyContent);
                }
                // This local shadows the picUrls field, so the server's picture list never enters
                // the upload builder.
                String picUrls = bean.getPicUrls();
                if (!TextUtils.isEmpty(picUrls)) {
                    inflatePic(picUrls);
                }
                String voiceUrls = bean.getVoiceUrls();
                if (!TextUtils.isEmpty(voiceUrls)) {
                    inflateVoice(voiceUrls);
                }

            }

            @Override
            public void onFailure(int resultCode, String message) {
                // On failure the error is only logged, and the views keep their layout defaults.
                LogUtils.loge(TAG, message);
            }
        });
    }

    /**
     * Splits a comma-separated URL list, e.g. "x/a.amr,x/b.amr" gives two entries and a single
     * "x/a.amr" gives one. String.split drops trailing empty pieces, so "x/a.amr," still gives
     * one; empty middle pieces are skipped in downLoadRecord.
     */
    private void inflateVoice(String voiceUrls) {
        if (!TextUtils.isEmpty(voiceUrls)) {
            String[] recordArray = new String[]{};
            if (voiceUrls.contains(",")) {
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
     * Only entries ending in ".amr" are handled. Each is stored in cacheDir/downFiles under the
     * last segment of its URL, so two URLs with the same file name share one cached file.
     */
    private void downLoadRecord(String[] recordArray) {
        for (int i = 0; i < recordArray.length; i++) {
            if (!TextUtils.isEmpty(recordArray[i]) && recordArray[i].endsWith(".amr")) {
                    File dir = new File(SimpleSettings.getCacheDir().getPath() + "/downFiles");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String[] strs = recordArray[i].split("/");
                    final File file = new File(SimpleSettings.getCacheDir().getPath() + "/downFiles", strs[strs.length - 1]);
                    // A file already present under that name counts as downloaded, and its row is
                    // added at once without a network call.
                    if (file.exists()) {
                        setRecordList(new RecordBean(file.getAbsolutePath()));
                    } else {
                        try {
                            // An IOException here is ignored; the downloader then writes to the
                            // same File.
                            file.createNewFile();
                        } catch (IOException e) {
                        }
                        FileDownloader.downloadFile(recordArray[i], file, new FileDownloader.DownloadFileProgressListener2() {
                            @Override
                            public void onProgress(long totalSize, long finishSize, boolean completed) {
                            }

                            @Override
                            protected void  onSuccess(Call call, File file) {
                                // The row is not built here but handed to onEvent, which EventBus
                                // runs on the main thread, so views are only touched on the UI
                                // thread.
                                EventBusManager.post(new DownLoadOverEvent(file));
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // The empty file made by createNewFile is removed, so a later
                                // visit does not take it for a cached recording.
                                file.delete();
                            }
                        });
                    }
            }
        }
    }
    /**
     * Adds the row for a finished download. Rows appear in download completion order, which can
     * differ from the order of the URLs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownLoadOverEvent downLoadOverEvent) {
        setRecordList(new RecordBean(downLoadOverEvent.getFile().getAbsolutePath()));

    }

    /**
     * Each URL becomes a type 1 PhotoBean, shown by PhotoViewHolder; addPhoto rebinds the whole
     * grid after every single add.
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
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageFeedbackDetailActivity.this.onBackPressed();
            }
        });
    }

    /**
     * File.createTempFile adds random characters between prefix and suffix, giving names like
     * JPEG_<timestamp>_<random>.jpg, so two shots in the same second still get distinct files in
     * the app's Pictures folder.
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
     * Builds one playback row: the duration read from the file sets both the seek bar maximum in
     * milliseconds and the length label; the play checkbox drives playback and the shared timer.
     */
    private void setRecordList(final RecordBean recordBean) {

        long duration = MediaPlayerOperation.getDuration(recordBean.getFilePath());
        recordBean.setDuration(duration);
        final View item = LayoutInflater.from(getBaseContext()).inflate(R.layout.subscrbe_upload_record_item, null);

        final CheckBox cb_media = ((CheckBox) item.findViewById(R.id.cb_media));
        final ImageView img_delete = ((ImageView) item.findViewById(R.id.img_delete));
        final SeekBar sb_play = ((SeekBar) item.findViewById(R.id.sb_play));
        final TextView tv_playtime = (TextView) item.findViewById(R.id.tv_playtime);
        //禁止拖动
        sb_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        sb_play.setMax((int) recordBean.getDuration());
        final TextView tv_time = (TextView) item.findViewById(R.id.tv_time);

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog(MessageFeedbackDetailActivity.this, "确认删除该录音", "确认", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        // Removing the list entry as well as the view keeps the removed recording
                        // out of submitFiles and out of the six-recording count.
                        ll_record_descrbe.removeView(item);
                        reroadBeanList.remove(recordBean);
                    }

                    @Override
                    public void dialogNegativeListener() {

                    }
                }).showDialog();

            }
        });
        // INVISIBLE keeps the icon's space in the row layout while hiding it.
        img_delete.setVisibility(View.INVISIBLE);

        tv_time.setText(formatLongTime(recordBean.getDuration()));
        cb_media.setOnClickListener(new View.OnClickListener() {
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

                    // lastPlayingPosition is a child index, so it points at the right row only
                    // while the rows before it have stayed in place since it was stored.
                    int currentItemPosition = ll_record_descrbe.indexOfChild(item);
                    if (lastPlayingPosition != -1 && lastPlayingPosition != currentItemPosition) {

                        View lastItem = ll_record_descrbe.getChildAt(lastPlayingPosition);
                        CheckBox lastItem_cb_media = ((CheckBox) lastItem.findViewById(R.id.cb_media));
                        TextView tv_playtime1 = (TextView) lastItem.findViewById(R.id.tv_playtime);
                        SeekBar sb_play1 = ((SeekBar) lastItem.findViewById(R.id.sb_play));
                        sb_play1.setProgress(0);

                        // setChecked does not fire the OnClickListener, so the old row issues no
                        // pause; playSound below takes over playback.
                        lastItem_cb_media.setChecked(false);
                        tv_playtime1.setText("00:00");
                    }
                    lastPlayingPosition = ll_record_descrbe.indexOfChild(item);
                    MediaPlayerOperation.playSound(recordBean.getFilePath());
                    // The local reference lets queued UI updates tell whether they still belong to
                    // the current timer.
                    final Timer rowTimer = new Timer();
                    timer = rowTimer;
                    // Runs on the Timer's own thread, once immediately and then every 1000 ms;
                    // only the label and the finish check are moved to the UI thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            final long playerPosition = MediaPlayerOperation.getPlayerPosition();
                            LogUtil.d(TAG, "playerPosition::" + playerPosition);
                            sb_play.setProgress((int) playerPosition);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A later tap has replaced or cleared timer, so this update
                                    // belongs to a stopped row and is dropped.
                                    if (timer != rowTimer) {
                                        return;
                                    }
                                    LogUtil.d(TAG, "tv_playtime::" + formatLongTime(playerPosition));
                                    tv_playtime.setText(formatLongTime(playerPosition));

                                    // Ticks are one second apart, so playback within 1000 ms of
                                    // the end counts as finished: with a 5,400 ms clip that is any
                                    // position of 4,400 ms or more. The row is reset,
                                    // lastPlayingPosition cleared and this timer cancelled.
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
        if (recordItems == null)
            recordItems = new ArrayList<>();
        recordItems.add(item);
        ll_record_descrbe.addView(item);
    }

    /**
     * Formats milliseconds as mm:ss, rounding seconds to the nearest whole. 65,700 ms gives minute
     * 1 and second (5,700 + 500) / 1000 = 6, so "01:06". Because of the rounding, 59,600 ms gives
     * "01:00". Minutes are not capped, so 3,600,000 ms gives "60:00".
     */
    public String formatLongTime(long time) {
        int minute = (int) ((time + 500l) / 1000 / 60);
        int second = (int) ((time + 500l) / 1000 % 60);
        // Values under 10 get a leading "0"; values of 10 or more are printed as they are.
        return String.format("%s:%s", minute >= 10 ? minute : "0" + minute, second >= 10 ? second : "0" + second);
    }

    /**
     * Handles the add-recording row and the three popup buttons. The popup is dismissed after a
     * camera or gallery tap and on cancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_add_record:
                // Allows opening RecordActivity while 0 to 5 recordings are held; at 6 only the
                // toast is shown.
                if (reroadBeanList.size()<6){
                    Intent intent = new Intent(getBaseContext(), RecordActivity.class);
                    startActivityForResult(intent, REQUESTCODE_GETRECORD);
                }else{
                    ToastUtils.showToast(getBaseContext(),"最多可添加6条录音");
                }
                break;
            case R.id.btn_capture:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The content URI from FileProvider lets the camera app write into this
                        // app's file; the authority string has to match a provider declared for
                        // the app.
                        Uri photoURI = FileProvider.getUriForFile(this,
                                "com.example.android.fileprovider",photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, PHOTO_GRAPH);

                    }
                }
                mPopupWindow.dismiss();
                break;
            case R.id.btn_cancel:
                mPopupWindow.dismiss();
                break;

            case R.id.btn_picture:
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
     * Collects local photo and recording paths with their content types, then starts the waiting
     * submit thread and the upload thread. Example: 2 photos and 1 recording give a latch of 3,
     * and SUBMIT_SUCCESS follows the third successful upload. With no files the latch starts at 0,
     * so the wait ends at once.
     */
    private void submitFiles() {
        final Map<String, String> files = new HashMap<>();
        List<PhotoBean> dataList = adapter.getDataList();
        if (dataList != null && dataList.size() > 0) {

            for (PhotoBean p : dataList) {

                // Type 1 entries are photos; the type 2 placeholder carries no file and is
                // skipped.
                if (p.getType() == 1) {
                    String photoPath = p.getPhotoPath();
                    if (!TextUtils.isEmpty(photoPath)) {
                        // Keyed by path, so the same file appears once; HashMap iteration order
                        // decides the upload order, not insertion order.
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


        // Must be created before submitMessageFeedback, because the submit thread awaits this
        // field as soon as it starts.
        countDownLatch = new CountDownLatch(files.size());
        progressBar.setVisibility(View.VISIBLE);

        submitMessageFeedback();

        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");

        uploadT = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<Map.Entry<String, String>> entries = files.entrySet();
                Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    try {
                        // The first acquire takes the only permit; each later one blocks until the
                        // previous upload succeeds. An interrupt from a failure callback ends the
                        // loop here, so remaining files are not sent.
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
     * Waits for every upload to count down, then posts SUBMIT_SUCCESS; an interrupt from a failed
     * upload posts HIDE_PROGRESS instead, which hides the bar and clears the collected paths.
     */
    private void submitMessageFeedback() {
        submitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownLatch.await();
                    handler.obtainMessage (SUBMIT_SUCCESS).sendToTarget ();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    handler.obtainMessage (HIDE_PROGRESS).sendToTarget ();
                }
            }
        }, "Submit Thread." );
        submitThread.start();
    }

    /**
     * Sends one file as multipart field "file" to Configuration.uploadFile with a 30 s connect
     * timeout. The JSON reply needs status, message and a data object; a missing field throws
     * JSONException and is handled like a failure.
     */
    private void uploadImage(final String localFileUrl, final String contentType) {
        final String urlString = Configuration.uploadFile;
        RequestParams requestParams = new RequestParams(urlString);
        requestParams.setMultipart(true);
        requestParams.setConnectTimeout(30000);
        requestParams.addBodyParameter("file", new File(localFileUrl), contentType);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {

                LogUtils.logd(TAG, LogUtils.getThreadName() + s);
                // 处理成功上传之后的业务逻辑

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    JSONObject data = jsonObject.getJSONObject("data");
                    // On success the path joins the builder that matches the content type, and the
                    // permit is released before the count-down, so the next upload can start while
                    // the submit thread checks the latch.
                    if (200 == status) {
                        String fullPath = data.optString("fullPath");
                        if (contentType.equals ("image/jpg")) {
                            picUrls.append (fullPath).append (",");
                        } else if (contentType.equals ("audio/amr-wb")) {
                            voiceUrls.append (fullPath).append (",");
                        }
                        semaphore.release ();
                        countDownLatch.countDown ();
                    } else {
                        // The server message is shown unless it is empty or the status is 500, in
                        // which case a generic failure toast appears.
                        if (!TextUtils.isEmpty(message) && status != 500) {
                            ToastUtils.getToast (getApplication (), message);
                        } else {
                            ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                        }
                        // Interrupting both threads stops further uploads and wakes the waiting
                        // submit thread, which then posts HIDE_PROGRESS.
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

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport error is handled like a rejected upload: toast, then both threads
                // interrupted.
                ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                if (submitThread != null)
                    submitThread.interrupt();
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


    /**
     * Results other than RESULT_OK are ignored for all three request codes.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_GRAPH:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                    // The photo is added only when the camera returns no data, and its path is the
                    // one saved by createImageFile.
                    if (data == null) {
                        LogUtil.d(TAG, currentPhotoPath);
                        adapter.addPhoto(new PhotoBean(1, currentPhotoPath));
                    }
                    break;
                case PHOTO_PICTURE:
                    if (data != null) {
                        Uri uri = data.getData();
                        String s = uri.toString();
                        LogUtil.d(TAG, s);
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Reads the DATA column of the picked content URI and takes the file path
                        // from the first row.
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        cursor.moveToNext();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String string = cursor.getString(columnIndex);
                        cursor.close();
                        adapter.addPhoto(new PhotoBean(1, string));
                    }
                    break;
                case REQUESTCODE_GETRECORD:
                    // RecordActivity returns the recording as a serializable "file" extra; a
                    // missing or nonexistent file only shows a toast.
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
                default:
                    break;
            }
        }
    }

    /**
     * The popup is built once and reused; its three buttons route to onClick. It opens at the
     * bottom centre, full width and focusable.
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

            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

            mPopupWindow.setAnimationStyle(R.style.animation);
        }
        View parent = View.inflate(this, R.layout.activity_main, null);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * View holder for type 2 items: shows the add image and a count text, and opens the photo
     * popup when tapped.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_placeholder_pic;
        private final TextView tv_count;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            iv_placeholder_pic = (ImageView) itemView.findViewById(R.id.iv_placeholder_pic);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }

        public void init(final PhotoBean photoBean, final int position) {
            iv_placeholder_pic.setImageResource(photoBean.getAddPic());
            // The count uses the adapter position, e.g. a placeholder at position 2 reads "2/5".
            tv_count.setText("拍照上传（" + position + "/" + MAX_PHOTO + "）");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWindow();
                }
            });
        }
    }

    /**
     * View holder for type 1 items: loads the path or URL with Glide, hides the delete icon, and
     * opens the full-screen viewer on tap.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;
        private final ImageView iv_delete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        public void init(final PhotoBean photoBean, final int position) {
            final String photoPath = photoBean.getPhotoPath();
            Glide.with(MessageFeedbackDetailActivity.this).load(photoPath).into(iv_photo);
            iv_delete.setVisibility(View.GONE);

            // The path list is captured at bind time. addPhoto rebinds every item, so all holders
            // see a newly added photo.
            final List<PhotoBean> dataList = adapter.getDataList();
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
                    // position is the adapter position and is used as the index into the array of
                    // type 1 paths.
                    PhotoViewManager.getInstance().startPhotoView(MessageFeedbackDetailActivity.this, picUrls.toArray(new String[]{}), position, false);
                }
            });
        }


    }


    /**
     * 拍照上传的图片展示
     */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Backing list in display order; every addPhoto appends to it.
         */
        private List<PhotoBean> list = new ArrayList<>();


        /**
         * The bean's type is the view type: 1 for a photo, 2 for a placeholder.
         */
        @Override
        public int getItemViewType(int position) {
            return list.get(position).getType();
        }

        /**
         * Only types 1 and 2 are mapped; any other type returns null.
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
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder != null) {
                final PhotoBean photoBean = list.get(position);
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

        /**
         * notifyDataSetChanged rebinds every item rather than inserting one, which also refreshes
         * each photo holder's path list.
         */
        public void addPhoto(PhotoBean photo) {
            list.add(photo);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, which submitFiles and PhotoViewHolder read directly.
         */
        public List<PhotoBean> getDataList() {
            return list;
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished screen alive. It is
     * created on the main thread in onCreate, so handleMessage runs there and may touch views.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<MessageFeedbackDetailActivity> mTarget;

        public BlurHandler(MessageFeedbackDetailActivity controller) {
            mTarget = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            final MessageFeedbackDetailActivity controller = mTarget.get();
            if (controller != null) {
                switch (msg.what) {
                    // The wait was interrupted by a failed upload: the progress bar is hidden and
                    // the collected server paths are dropped.
                    case HIDE_PROGRESS:
                        LogUtil.i (TAG, "等待被中断！");
                        controller.hideProgress ();
                        controller.reset ();
                        break;
                    // Every file was uploaded; only a long toast is shown and logged.
                    case SUBMIT_SUCCESS:
                        com.welvivik.fax.production.utils.ToastUtils.showLong("提交所有文件成功了！");
                        LogUtil.i(TAG, "提交所有文件成功了！");
                        break;

                    default:
                        break;
                }

            }
        }
    }
}
