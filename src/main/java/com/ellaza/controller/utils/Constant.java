package com.ellaza.controller.utils;

import android.os.Environment;

import com.ellaza.controller.task.Async;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 离线数据的存放目录与正在进行的下载任务（按 dataid）。
 */
public class Constant {
    /** 离线数据根目录（以 / 结尾） */
    public static String APPPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "mapbar" + File.separator + "app" + File.separator;

    /** dataid -> 下载任务 */
    public static Map<String, Async> mapTask = new ConcurrentHashMap<>();
}
