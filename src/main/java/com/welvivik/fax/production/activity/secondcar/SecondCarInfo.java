package com.welvivik.fax.production.activity.secondcar;

/**
 * H5 页面通过 onReceiveTitleInfo 传来的标题栏配置，例如
 * {"navigationBar":{"titleText":"首页","rightButton":{"titleText":"我的","iconURL":"...","actionName":"personal()"}}}
 */
public class SecondCarInfo {

    private NavigationBar navigationBar;

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    @Override
    public String toString() {
        return "SecondCarInfo{navigationBar=" + navigationBar + '}';
    }

    public static class NavigationBar {
        private String titleText;
        private RightButton rightButton;

        public String getTitleText() {
            return titleText;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        public RightButton getRightButton() {
            return rightButton;
        }

        public void setRightButton(RightButton rightButton) {
            this.rightButton = rightButton;
        }

        @Override
        public String toString() {
            return "NavigationBar{titleText='" + titleText + "', rightButton=" + rightButton + '}';
        }
    }

    public static class RightButton {
        private String titleText;
        private String iconURL;
        private String actionName;

        public String getTitleText() {
            return titleText;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        public String getIconURL() {
            return iconURL;
        }

        public void setIconURL(String iconURL) {
            this.iconURL = iconURL;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        @Override
        public String toString() {
            return "RightButton{titleText='" + titleText + "', iconURL='" + iconURL + "', actionName='" + actionName + "'}";
        }
    }
}
