package com.welvivik.fax.production.fragment.beans;

/**
 * 梦想合伙人红点数量（Configuration.DREAM_PARTNER_COUNT 返回的 data）：
 * 优质建议、暖心基金、邀约到店、推荐购车各自的待处理条数。
 */
public class DreamPartnerMessageBean {
    private int adviceCount;
    private int fundCount;
    private int inviteCount;
    private int recommendCount;

    public int getAdviceCount() {
        return adviceCount;
    }

    public void setAdviceCount(int adviceCount) {
        this.adviceCount = adviceCount;
    }

    public int getFundCount() {
        return fundCount;
    }

    public void setFundCount(int fundCount) {
        this.fundCount = fundCount;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }
}
