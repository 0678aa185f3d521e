/*
 * Holds a points account summary (accumulated, available, frozen and used points, a frozen flag
 * and an authentication state), all as strings, plus a list of point records. Each record has a
 * date, a task name and a score. The list has two accessor pairs that read and write the same
 * field.
 */
package com.sytevel.model;

import java.io.Serializable;
import java.util.List;

public class JiFenData implements Serializable {

    private String accumulative;//累计积分
    private String availableIntegral;//可用积分
    private String frozenIntegral;//冻结积分
    private String alreadyUsed;//积分已使用
    private String isFrozen;//积分是否冻结
    private String authenticatedState;//2：未认证
    /**
     * No default list is created, so getList and getJifenList return null until a list is set.
     */
    private List<JiFen> list;


    public String getAvailableIntegral() {
        return availableIntegral;
    }

    public void setAvailableIntegral(String availableIntegral) {
        this.availableIntegral = availableIntegral;
    }

    public String getAccumulative() {
        return accumulative;
    }

    public void setAccumulative(String accumulative) {
        this.accumulative = accumulative;
    }


    public String getFrozenIntegral() {
        return frozenIntegral;
    }

    public void setFrozenIntegral(String frozenIntegral) {
        this.frozenIntegral = frozenIntegral;
    }


    public String getAlreadyUsed() {
        return alreadyUsed;
    }

    public void setAlreadyUsed(String alreadyUsed) {
        this.alreadyUsed = alreadyUsed;
    }





    public String getAuthenticatedState() {
        return authenticatedState;
    }

    public void setAuthenticatedState(String authenticatedState) {
        this.authenticatedState = authenticatedState;
    }



    public List<JiFen> getList() {
        return list;
    }

    public void setList(List<JiFen> list) {
        this.list = list;
    }

    /**
     * This reads the same field as getList, so a list set through either setter is visible through
     * both getters.
     */
    public List<JiFen> getJifenList() {
        return list;
    }

    public void setJifenList(List<JiFen> jifenList) {
        this.list = jifenList;
    }

    /**
     * JiFen is not static, so creating one needs an enclosing JiFenData, for example data.new
     * JiFen(). Serializing a JiFen also writes that enclosing object.
     */
    public class JiFen implements Serializable {
        private String operateDate;
        private String taskName;
        private String score;


        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
        public String getOperateDate() {
            return operateDate;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
