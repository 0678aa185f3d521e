/*
 * Carries two strings from a distance check, the state code and the exceeded distance, with plain
 * getters and setters. toString prints both quoted, and a null field appears as the text null.
 */
package com.sytevel.model;

public class CheckCarDistanceInfo {

	//判断状态 2超距离waring 3重复激活error
	private String state;
	//超出的距离
	private String dotDistanceOut;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDotDistanceOut() {
		return dotDistanceOut;
	}

	public void setDotDistanceOut(String dotDistanceOut) {
		this.dotDistanceOut = dotDistanceOut;
	}

	@Override
	public String toString() {
		return "CheckCarDistanceInfo{" +
				"state='" + state + '\'' +
				", dotDistanceOut='" + dotDistanceOut + '\'' +
				'}';
	}
}
