/*
 * Application entry point. When the process starts, it initializes YkAppUtils with the application
 * context, loads error codes through ErrorCode.init, and then sets up FLog logging.
 */
package com.yk.bj.realname.base;

import android.app.Application;

import com.yk.bj.realname.netBean.ErrorCode;
import com.yk.bj.realname.utils.YkAppUtils;
import com.yk.bj.realname.utils.logger.FLog;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        YkAppUtils.init((Application) getApplicationContext());
        //初始化错误码
        ErrorCode.init(this);

        initLog();
    }

    /**
     * 初始化日志框架
     */
    private void initLog() {
        FLog.init();
    }

}
