/*
 * Builds a video page. initView inflates the layout once, swaps the URL for its proxy address,
 * starts thumbnail extraction on a scheduled pool and wires the player and control listeners.
 * initData hands the URL to the VideoView, which prepares it. recycle cancels both tasks, shuts
 * the pool, stops playback and restores the initial controls. When rendering first starts, a
 * one-second ticker copies the playback position into the seek bar, the elapsed label and
 * currentPosition. onPrepared seeks to that position when it is not -1. initData, onStart and
 * recycle do nothing until initView has run.
 */
package com.ellaza.qingqi.photo.yk.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ellaza.qingqi.photo.yk.PhotoViewManager;
import com.ellaza.qingqi.photo.yk.R;
import com.ellaza.qingqi.photo.yk.common.BasePage;
import com.ellaza.qingqi.photo.yk.utils.VideoUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放页面
 *
 */

public class VideoPage extends BasePage {

    private RelativeLayout videoPlayPage;
    private ImageButton ibPlay;
    private ImageView imgFirst;
    private ProgressBar pbLoading;
    private VideoView videoView;
    private View llController;
    private CheckBox cbPlay;
    private TextView tvProcessing;
    private SeekBar sbPlay;
    private TextView tvTotal;
    private static final String TAG = "SSSS";
    /**
     * Last position in milliseconds seen by the ticker. -1 means there is no resume point.
     * Completion and recycle reset it, so a recycled page starts from the beginning.
     */
    private int currentPosition = -1;
    /**
     * Runs the thumbnail task and the progress ticker. recycle shuts it down and initData replaces
     * it.
     */
    private ScheduledExecutorService executorService;
    /**
     * Handle of the progress ticker. Null means no ticker is running, so onInfo starts at most one
     * until recycle clears it.
     */
    private ScheduledFuture<?> scheduledFuture;
    private ScheduledFuture<?> initFirstImgFuture;

    public VideoPage(String url, Activity context) {
        super(url, context, TYPE_VIDEO);
    }

    @Override
    public View initView() {
        // Returning the existing layout means the URL is converted and the listeners are attached
        // only once.
        if (videoPlayPage != null) {
            return videoPlayPage;
        }
        // Later setVideoPath, thumbnail extraction and the http check in the play button all use
        // this replaced value.
        url = PhotoViewManager.getInstance().getProxyUrl(url);
        executorService = Executors.newScheduledThreadPool(5);
        videoPlayPage = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.photoview_videoplay, null);
        ibPlay = (ImageButton) videoPlayPage.findViewById(R.id.ib_play);
        imgFirst = (ImageView) videoPlayPage.findViewById(R.id.img_first);
        pbLoading = (ProgressBar) videoPlayPage.findViewById(R.id.pb_loading);
        videoView = (VideoView) videoPlayPage.findViewById(R.id.videoview);
        llController = videoPlayPage.findViewById(R.id.ll_controller);
        cbPlay = (CheckBox) videoPlayPage.findViewById(R.id.cb_play);
        tvProcessing = (TextView) videoPlayPage.findViewById(R.id.tv_processing);
        sbPlay = (SeekBar) videoPlayPage.findViewById(R.id.sb_play);
        tvTotal = (TextView) videoPlayPage.findViewById(R.id.tv_total);

        // Must come after the pool is created and imgFirst is found, because the task uses both.
        initFirstImg();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "视频播放错误");
                pbLoading.setVisibility(View.GONE);
                Toast.makeText(context, "视频播放错误,请重试", Toast.LENGTH_SHORT).show();
                ibPlay.setVisibility(View.VISIBLE);
                // Returning true tells the player the error is handled, so the completion listener
                // is not called for it.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d(TAG, "视频预加载完成");

                // With no remembered position, preparation alone does not start playback. With
                // one, it seeks there and starts only if the play box is checked.
                if (currentPosition != -1) {
                    videoView.seekTo(currentPosition);
                    if (cbPlay.isChecked()) {
                        videoView.start();
                    }
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d(TAG, "videoinfo::what::" + what);
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // The duration becomes the seek bar maximum, so progress values are plain
                    // milliseconds. A duration of 125,700 is shown as "02:06".
                    int total = videoView.getDuration();
                    tvTotal.setText(formatLongTime(total));
                    sbPlay.setMax(total);
                    imgFirst.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgFirst.setVisibility(View.GONE);
                        }
                    }, 100);

                    llController.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.GONE);
                    // Repeated rendering-start events do not add more tickers.
                    if (scheduledFuture == null) {
                        scheduledFuture = executorService.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                // Skips paused ticks. The view updates are posted to the UI thread
                                // because this runs on a pool thread.
                                if (!videoView.isPlaying()) {
                                    return;
                                }
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int msec = videoView.getCurrentPosition();
                                        currentPosition = msec;
                                        sbPlay.setProgress(msec);
                                        tvProcessing.setText(formatLongTime(msec));
                                    }
                                });

                            }
                        }, 0, 1000, TimeUnit.MILLISECONDS);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // 缓冲数据
                    pbLoading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    pbLoading.setVisibility(View.GONE);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "视频播放完成");
                // Unchecking triggers cbPlay's listener, which pauses only while playing.
                // Resetting currentPosition stops the next preparation from seeking.
                cbPlay.setChecked(false);
                sbPlay.setProgress(0);
                tvProcessing.setText("00:00");
                imgFirst.setVisibility(View.VISIBLE);
                currentPosition = -1;
            }
        });

        ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Made visible first, because cbPlay's listener starts playback only for a visible
                // VideoView.
                videoView.setVisibility(View.VISIBLE);
                try {
                    videoView.start();
                    ibPlay.setVisibility(View.GONE);
                    // The loading spinner is shown only for URLs starting with "http".
                    if(url.startsWith("http")){
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The visibility check keeps a checked box from starting a video that is still
                    // hidden behind the play button.
                    if (!videoView.isPlaying() && videoView.getVisibility() == View.VISIBLE) {
                        videoView.start();
                    }
                } else {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }

            }
        });

        sbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dragged millisecond position. If the video is paused, checking the
                // box resumes it through cbPlay's listener. setChecked fires the listener only
                // when the state changes.
                videoView.seekTo(sbPlay.getProgress());
                if (!videoView.isPlaying()) {
                    cbPlay.setChecked(true);
                }
            }
        });
        return videoPlayPage;
    }

    private void initFirstImg() {
        // Zero delay, so extraction starts at once but off the UI thread. Only the resulting
        // bitmap is posted back to the view.
        initFirstImgFuture = executorService.schedule(new Runnable() {
            @Override
            public void run() {
                final Bitmap ThumbBitMap = VideoUtil.getVideoFirstBitmap(url);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgFirst.setImageBitmap(ThumbBitMap);
                    }
                });

            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public void initData() {
        if (videoView == null) {
            return;
        }
        Log.d(TAG, "加载video数据:::" + url);
        // recycle shut the pool down; a page shown again gets a new one for its ticker.
        if (executorService.isShutdown()) {
            executorService = Executors.newScheduledThreadPool(5);
        }
        try {
            // Starts preparation. onPrepared and onInfo react once the player is ready and
            // rendering.
            videoView.setVideoPath(url);
            videoView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Shows the spinner only while a video is already playing.
        if (videoView != null && videoView.isPlaying()) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    //清空数据
    @Override
    public void recycle() {
        Log.d(TAG, "回收video数据:::" + url);
        if (videoView == null) {
            return;
        }
        // A later preparation will not seek, so the page replays from the start.
        currentPosition = -1;
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            // Cancelling with true interrupts the task if it is running. Clearing the handle lets
            // onInfo start a fresh ticker next time.
            scheduledFuture.cancel(true);
        }
        scheduledFuture = null;
        if (initFirstImgFuture != null && !initFirstImgFuture.isCancelled()) {
            initFirstImgFuture.cancel(true);
        }
        initFirstImgFuture = null;
        // Ends the pool's threads, so a page that is discarded after this holds none.
        executorService.shutdownNow();
        videoView.stopPlayback();
        imgFirst.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
        // Hidden before cbPlay is re-checked below, so that check fails the visibility test in its
        // listener and does not start playback.
        videoView.setVisibility(View.GONE);
        ibPlay.setVisibility(View.VISIBLE);

        llController.setVisibility(View.GONE);
        // Restores the default checked state, so the next rendering start plays without a tap on
        // the box.
        cbPlay.setChecked(true);
        sbPlay.setProgress(0);
        tvProcessing.setText("00:00");
        tvTotal.setText("00:00");
    }

    /**
     * 格式化long time
     */
    public String formatLongTime(long time) {
        // Whole minutes, then the remainder plus 500 to round seconds to the nearest. For example,
        // 125,700 gives min 2 and secTime 6,200, so second is 6 and the result is "02:06".
        int min = (int) (time / (1000 * 60));
        int secTime = (int) (time - 60000 * min + 500);
        int second = secTime / 1000;
        // Rounding can reach 60. For example, 59,600 gives secTime 60,100, so second is 60 and
        // becomes "01:00".
        if (second == 60) {
            second = 00;
            min += 1;
        }
        return String.format("%s:%s", min < 10 ? "0" + min : min, second < 10 ? "0" + second : second);
    }
}
