package com.welvivik.fax.production.message;

/**
 * 一条消息（getMessageList 的列表项）。readFlag "0" 未读、"1" 已读；messageExtra 是 JSON 字符串，
 * 解析为 {@link MessageExtra} 后按 pageType 决定点击打开的页面。
 */
public class MyMessageInfo {

    private String msgId;
    private String title;
    private String content;
    private String sendTime;
    private String readFlag;
    private String messageCode;
    private String messageExtra;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessageExtra() {
        return messageExtra;
    }

    public void setMessageExtra(String messageExtra) {
        this.messageExtra = messageExtra;
    }

    @Override
    public String toString() {
        return "MyMessageInfo{" +
            "msgId='" + msgId + '\'' +
            ", title='" + title + '\'' +
            ", content='" + content + '\'' +
            ", sendTime='" + sendTime + '\'' +
            ", readFlag='" + readFlag + '\'' +
            ", messageCode='" + messageCode + '\'' +
            ", messageExtra='" + messageExtra + '\'' +
            '}';
    }

    /**
     * messageExtra 中的跳转参数：pageType 决定目标页面，其余为目标页面需要的参数
     * （7006 案例详情用到车型配置等字段）。
     */
    public static class MessageExtra {

        private String pageType;
        private String userType;
        private String accountId;
        private String PMDetaiId;
        private String sellActivityId;
        private String accId;
        private String bsx;
        private String carSeriesVal;
        private String carType;
        private String caseId;
        private String dealerId;
        private String dealerName;
        private String driveFrom;
        private String emission;
        private String engineModel;
        private String engineProvider;
        private String enginePs;
        private String rearAxle;

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getPMDetaiId() {
            return PMDetaiId;
        }

        public void setPMDetaiId(String PMDetaiId) {
            this.PMDetaiId = PMDetaiId;
        }

        public String getSellActivityId() {
            return sellActivityId;
        }

        public void setSellActivityId(String sellActivityId) {
            this.sellActivityId = sellActivityId;
        }

        public String getAccId() {
            return accId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public String getBsx() {
            return bsx;
        }

        public void setBsx(String bsx) {
            this.bsx = bsx;
        }

        public String getCarSeriesVal() {
            return carSeriesVal;
        }

        public void setCarSeriesVal(String carSeriesVal) {
            this.carSeriesVal = carSeriesVal;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCaseId() {
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        public void setDealerName(String dealerName) {
            this.dealerName = dealerName;
        }

        public String getDriveFrom() {
            return driveFrom;
        }

        public void setDriveFrom(String driveFrom) {
            this.driveFrom = driveFrom;
        }

        public String getEmission() {
            return emission;
        }

        public void setEmission(String emission) {
            this.emission = emission;
        }

        public String getEngineModel() {
            return engineModel;
        }

        public void setEngineModel(String engineModel) {
            this.engineModel = engineModel;
        }

        public String getEngineProvider() {
            return engineProvider;
        }

        public void setEngineProvider(String engineProvider) {
            this.engineProvider = engineProvider;
        }

        public String getEnginePs() {
            return enginePs;
        }

        public void setEnginePs(String enginePs) {
            this.enginePs = enginePs;
        }

        public String getRearAxle() {
            return rearAxle;
        }

        public void setRearAxle(String rearAxle) {
            this.rearAxle = rearAxle;
        }

        @Override
        public String toString() {
            return "MessageExtra{" +
                "pageType='" + pageType + '\'' +
                ", userType='" + userType + '\'' +
                ", accountId='" + accountId + '\'' +
                ", PMDetaiId='" + PMDetaiId + '\'' +
                ", sellActivityId='" + sellActivityId + '\'' +
                ", accId='" + accId + '\'' +
                ", bsx='" + bsx + '\'' +
                ", carSeriesVal='" + carSeriesVal + '\'' +
                ", carType='" + carType + '\'' +
                ", caseId='" + caseId + '\'' +
                ", dealerId='" + dealerId + '\'' +
                ", dealerName='" + dealerName + '\'' +
                ", driveFrom='" + driveFrom + '\'' +
                ", emission='" + emission + '\'' +
                ", engineModel='" + engineModel + '\'' +
                ", engineProvider='" + engineProvider + '\'' +
                ", enginePs='" + enginePs + '\'' +
                ", rearAxle='" + rearAxle + '\'' +
                '}';
        }
    }
}
