/*
 * Records one logged operation: result message, operation name, position, role, time, user, a
 * reject flag, time consumed and address. Every field is a string except rejectFlag, an int. Each
 * field has a plain getter and setter. toString prints every field except address.
 */
package com.sytevel.model;

import java.io.Serializable;

public class OperateLogInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances from before a compatible field change
	 * still be read back.
	 */
	private static final long serialVersionUID = -1L;
		//操作结果
	private String operateMsg;//operateMsg   N（200）  操作结果
    //操作名称
	private String operateName;//operateName   N（20） 操作名称
    // 操作岗位
	private String operatePos;//operatePos   N（20） 操作岗位
    //操作角色
	private String operateRole;//operateRole   N（20） 操作角色
    //操作时间
	private String operateTime;//operateTime   N（20） 操作时间
    // 操作账户
	private String operateUser;//operateUser   N（20） 操作用户
	/**
	 * rejectFlag is the only numeric field. Left unset it reads 0, and this class gives no meaning
	 * to its values.
	 */
	private int rejectFlag;
	// 操作耗时
	private String timeConsum;
	//地址信息
	private String address;

    /**
     * address is excluded from toString, so it does not appear in printed output.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public String getOperateMsg() {
		return operateMsg;
	}

	public void setOperateMsg(String operateMsg) {
		this.operateMsg = operateMsg;
	}

	public String getOperateName() {
		return operateName;
	}

	public void setOperateName(String operateName) {
		this.operateName = operateName;
	}

	public String getOperatePos() {
		return operatePos;
	}

	public void setOperatePos(String operatePos) {
		this.operatePos = operatePos;
	}

	public String getOperateRole() {
		return operateRole;
	}

	public void setOperateRole(String operateRole) {
		this.operateRole = operateRole;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateUser() {
		return operateUser;
	}

	public void setOperateUser(String operateUser) {
		this.operateUser = operateUser;
	}

	public int getRejectFlag() {
		return rejectFlag;
	}

	public void setRejectFlag(int rejectFlag) {
		this.rejectFlag = rejectFlag;
	}

	public String getTimeConsum() {
		return timeConsum;
	}

	public void setTimeConsum(String timeConsum) {
		this.timeConsum = timeConsum;
	}

	@Override
	public String toString() {
		// String fields print in quotes, with null printed as 'null', while rejectFlag prints
		// unquoted, for example rejectFlag=0.
		final StringBuffer sb = new StringBuffer("OperateLogInfo{");
		sb.append("operateMsg='").append(operateMsg).append('\'');
		sb.append(", operateName='").append(operateName).append('\'');
		sb.append(", operatePos='").append(operatePos).append('\'');
		sb.append(", operateRole='").append(operateRole).append('\'');
		sb.append(", operateTime='").append(operateTime).append('\'');
		sb.append(", operateUser='").append(operateUser).append('\'');
		sb.append(", rejectFlag=").append(rejectFlag);
		sb.append(", timeConsum='").append(timeConsum).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
