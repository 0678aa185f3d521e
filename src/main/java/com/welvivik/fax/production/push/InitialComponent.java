package com.welvivik.fax.production.push;

import android.app.Activity;

/**
 * 类描述：程序入口或退出组件声明
 */

public interface InitialComponent {

    /**
     * App启动时调用
     * 
     * @param context
     */
    public void onInit(Activity context);

    /**
     * App退出时调用
     * 
     * @param context
     */
    public void clearup(Activity context);

}
