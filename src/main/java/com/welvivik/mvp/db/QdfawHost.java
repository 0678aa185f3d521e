/*
 * Plain holder of three strings with getters and setters and no logic; each field is null until a
 * caller sets it.
 */
package com.welvivik.mvp.db;

public class QdfawHost {

	private String qdfawHost;
	private String review;
	private String inverseKey;


	public String getQdfawHost() {
		return qdfawHost;
	}

	public void setQdfawHost(String qdfawHost) {
		this.qdfawHost = qdfawHost;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getInverseKey() {
		return inverseKey;
	}

	public void setInverseKey(String inverseKey) {
		this.inverseKey = inverseKey;
	}
}
