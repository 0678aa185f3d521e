package com.ellaza.offlinednload;

/**
 * 离线数据事件回调。event：0 清单更新完成，1 开始下载，2 下载中，3 下载完成，4 解压中，10 结束（err 0 成功，
 * 1 下载失败，3 解压失败，5 网络错误），-1 清单获取失败；info 为相关数据项的说明（可为 null）。
 */
public interface OfflineDataListener {
    void onOfflineDataEvent(int event, int err, Object info);
}
