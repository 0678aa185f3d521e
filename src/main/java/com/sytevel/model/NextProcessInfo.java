/*
 * Holds the next step of a process: a description of what to do, a process code and a display
 * value, all strings. It has plain accessors and a toString that prints all three.
 */
package com.sytevel.model;

import java.io.Serializable;

/**
 * 后续流程信息
 */
public class NextProcessInfo implements Serializable {

	private static final long serialVersionUID = -1L;
	//后续流程需要做什么内容
	private String nextAct;
	// 后续流程的标记
	private String nextProcessCode;/**流程代码  01邀约  02开业申报  03合约签订  11信息录入*/
	/**
	 * isDisplay is a string rather than a boolean, and no values are enforced here, so callers
	 * must compare its text.
	 */
	private String isDisplay;

	public String getNextAct() {
		return nextAct;
	}

	public void setNextAct(String nextAct) {
		this.nextAct = nextAct;
	}

	public String getNextProcessCode() {
		return nextProcessCode;
	}

	public void setNextProcessCode(String nextProcessCode) {
		this.nextProcessCode = nextProcessCode;
	}

	public String getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}

	@Override
	public String toString() {
		// Null fields print inside the quotes, for example nextAct='null'.
		final StringBuffer sb = new StringBuffer("NextProcessInfo{");
		sb.append("nextAct='").append(nextAct).append('\'');
		sb.append(", nextProcessCode='").append(nextProcessCode).append('\'');
		sb.append(", isDisplay='").append(isDisplay).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
