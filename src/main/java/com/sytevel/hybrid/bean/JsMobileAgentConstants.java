package com.sytevel.hybrid.bean;

/**
 * JS与Native通信标志
 * **/
public class JsMobileAgentConstants {
    //设置右侧导航
    public static final String FLAG_RELOADNAVBAR_RIGHTBUTTONS = "reloadNavBarRightButtons";
    //隐藏导航
    public static final String FLAG_HIDE_NAVBAR = "hideNavigationBar";
    //导航显示
    public static final String FLAG_SHOW_NAVBAR = "showNavigationBar";
    //隐藏进度条
    public static final String FLAG_HIDEPROGRESS = "hideProgress";
    //传递事件（页面升级等）到Native
    public static final String FLAG_EVENTNOTIFICATION = "eventNotification";
    //显示进度条
    public static final String FLAG_SHOWPROGRESS = "showProgress";
    //关闭页面，Native关闭WebView回到上一界面
    public static final String FLAG_CLOSEWINDOW = "close";
    //页之间的跳转
    public static final String FLAG_JUMPTOHISTORY = "jumpToHistory";
    //打开新的页面
    public static final String FLAG_OPENNEWWINDOW = "openNewWindow";
    //退出当前账号
    public static final String FLAG_LOGOUT = "logout";
    //获取用户信息
    public static final String FLAG_GETUSERINFO = "getUserInfo";
    //上传图片
    public static final String FLAG_IMAGE = "image";
    //获取已经选定的日期
    public static final String FLAG_SHOWTIMEPICKER = "showTimePicker";
    //获取定位
    public static final String FLAG_LOCATION = "location";
    //放大放下的图片
    public static final String FLAG_IMGSWIPER = "imgSwiper";
    //通过URL跳转到私有标签对应的页面，进入新的H5
    public static final String FLAG_GOPAGE = "goPage";
    //获取Host
    public static final String FLAG_GETHOST = "getHost";
    //截屏
    public static final String FLAG_SCREENSHOT = "screenshot2PhotoAlbum";
    //友盟事件
    public static final String FLAG_UMENGEVENT = "umengEvent";
    //统计事件
    public static final String FLAG_ZHONGHUANEVENT = "onStatisticsEvent";
    //微信分享
    public static final String FLAG_WECHATSHARE = "share";
}
