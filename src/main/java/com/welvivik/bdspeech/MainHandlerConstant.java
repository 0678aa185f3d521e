/*
 * Integer message and state codes, implicitly public static final; INIT_SUCCESS and
 * UI_CHANGE_SYNTHES_TEXT_SELECTION both hold the value 2.
 */
package com.welvivik.bdspeech;

public interface MainHandlerConstant {
    int INIT_SUCCESS = 0x2;             //初始化百度语音合成成功
    int UI_SPEAK_FINISH = 0x65;
    int PRINT = 0X0;
    int UI_CHANGE_INPUT_TEXT_SELECTION = 0X1;
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 0X2;
    int UI_INIT_SUCCESS = 0xC9;   //初始化百度TTS成功
    int UI_INIT_FAILDURE = 0xCA;
}
