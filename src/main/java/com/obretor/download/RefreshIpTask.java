package com.obretor.download;

import com.obretor.common.CommonUtils;
import com.obretor.push.AppContextHolder;
import com.obretor.push.model.LocationInfo;

/**
 * 后台查询 IP 归属地并保存
 */
final class RefreshIpTask implements Runnable {
    private final String ip;

    RefreshIpTask(String ip) {
        this.ip = ip;
    }

    @Override
    public void run() {
        LocationInfo info = IpLocator.lookupLocation(ip);
        CommonUtils.logDebug("IpLocator", "ip " + ip + " -> " + info);
        AppContextHolder.setLocation(info, System.currentTimeMillis());
    }
}
