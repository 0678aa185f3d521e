package com.welvivik.bdspeech;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech）。初始化结果和每次播报结束都以消息发给 initialTts 传入的 Handler：
 * {@link MainHandlerConstant#UI_INIT_SUCCESS}、{@link MainHandlerConstant#UI_INIT_FAILDURE}、
 * {@link MainHandlerConstant#UI_SPEAK_FINISH}；其他状态以 {@link MainHandlerConstant#PRINT} 发出，obj 为说明文字。
 */
public class BdSpeech {
    private static final String TAG = "BdSpeech";
    private static BdSpeech instance;

    private TextToSpeech tts;
    private Handler mainHandler;
    private boolean ready;
    private int utteranceSeq;

    private BdSpeech() {
    }

    public static synchronized BdSpeech getInstance() {
        if (instance == null) {
            instance = new BdSpeech();
        }
        return instance;
    }

    /**
     * 初始化语音合成；同一时间只保留一个引擎，重复初始化会先释放上一个
     */
    public void initialTts(Context context, Handler handler) {
        release();
        mainHandler = handler;
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && tts != null) {
                    int result = tts.setLanguage(Locale.CHINA);
                    ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
                } else {
                    ready = false;
                }
                sendMessage(ready ? MainHandlerConstant.UI_INIT_SUCCESS : MainHandlerConstant.UI_INIT_FAILDURE,
                        ready ? "语音合成初始化成功" : "语音合成初始化失败 status=" + status);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                sendMessage(MainHandlerConstant.PRINT, "开始播放 " + utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                sendMessage(MainHandlerConstant.UI_SPEAK_FINISH, "播放结束 " + utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                // 出错也算本次播报结束，调用方才能继续播放队列中的下一句
                sendMessage(MainHandlerConstant.UI_SPEAK_FINISH, "播放出错 " + utteranceId);
            }
        });
    }

    /**
     * 播报一段文字，打断正在播报的内容
     */
    public void speak(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (tts == null || !ready) {
            Log.w(TAG, "tts not ready, drop: " + text);
            return;
        }
        utteranceSeq++;
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak-" + utteranceSeq);
    }

    /**
     * 处理本类发出的状态消息：记录说明文字
     */
    public void handle(Message msg) {
        if (msg != null && msg.obj != null) {
            Log.d(TAG, "what=" + msg.what + " " + msg.obj);
        }
    }

    /**
     * 停止播报并释放引擎
     */
    public void release() {
        ready = false;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    private void sendMessage(int what, String text) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, text));
        }
    }
}
