/*
 * Holds a page title, a hidden value for the right-hand buttons and a list of right-side
 * navigation buttons, each with a title, icon and action string.
 */
package com.sytevel.hybrid.bean;

import java.io.Serializable;
import java.util.List;

public class NavBarRightButtonBean implements Serializable {

    public final static int TYPE_SHOW = 0;
    public final static int TYPE_HIDDEN = 1;


    public String title;
    //右上角按钮隐藏状态值
    public int hidden;
    public List<ButtonItem> rightButtons;

    public class ButtonItem {
        public String title;
        public String icon;
        public String action;
    }
}
