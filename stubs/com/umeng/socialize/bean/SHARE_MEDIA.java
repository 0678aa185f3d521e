// Stand-in for the Umeng share SDK's SHARE_MEDIA (not served): the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), WEIXIN_FAVORITE("微信收藏"), SMS("短信"), EMAIL("邮件"),
    EVERNOTE("印象笔记"), YNOTE("有道云笔记"), POCKET("Pocket"), GOOGLEPLUS("Google+"), INSTAGRAM("Instagram"),
    PINTEREST("Pinterest"), TUMBLR("Tumblr"), FLICKR("Flickr"), FOURSQUARE("Foursquare"), MORE("更多");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
