package com.welvivik.zh_map.map.bean;

import com.baidu.mapapi.map.WinRound;

/**
 * 地图在屏幕上的范围（像素）
 */
public class ZHWinRound {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public ZHWinRound(WinRound winRound) {
        if (winRound != null) {
            left = winRound.left;
            top = winRound.top;
            right = winRound.right;
            bottom = winRound.bottom;
        }
    }
}
