package com.obretor.stat.common;

import org.json.JSONObject;

/**
 * 统计日志打包时逐条保存
 */
public interface StatCallback {
    void save(JSONObject record, long index);
}
