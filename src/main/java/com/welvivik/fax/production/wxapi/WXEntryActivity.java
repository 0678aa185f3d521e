/*
 * Adds nothing to WXCallbackActivity, through which the Umeng social SDK handles WeChat callbacks.
 */
package com.welvivik.fax.production.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
