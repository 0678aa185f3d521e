package com.welvivik.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 
 * 类名 : WXEntryActivity  
 * @Description ：微信分享回调  
 */
public class WXEntryActivity extends WXCallbackActivity
{
    
}
