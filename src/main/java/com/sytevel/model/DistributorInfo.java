/*
 * Holds one distributor's contact person and phone, dealer codes, company name and address, team
 * coordinates, an audited copy of coordinates and address, audit status and reviewer, and range
 * and distance values. It also holds a list of nested distributors of the same type, so one object
 * can carry a tree. Every field has a plain getter and setter. toString prints the company,
 * location, audit and code fields plus the nested list, but leaves out the contact person, phone,
 * dealerCode and dealerCodeQk.
 */
package com.sytevel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 经销商信息
 */
public class DistributorInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting streams written before a
	 * class change, so any field changes must stay compatible with existing serialized data.
	 */
	private static final long serialVersionUID = -1L;
    //联系人
    private String contactUser;
    //联系方式
    private String contactTel;
    //dealerCode  经销商代码
    private String dealerCode;
    //dealerQk  钱坤编码
    private String dealerCodeQk;
	private String companyName;
	/**
	 * Latitude and longitude are held as long, so they carry no fractional part. Whatever scale
	 * they use is set by the code that fills them.
	 */
	private long teamLat;
	private long teamLon;
	/**
	 * The audit coordinates and address are stored apart from the team ones. Nothing in this class
	 * copies or compares one set against the other.
	 */
	private long auditTeamLat;
	private long auditTeamLon;
	/**
	 * The accessors for tId are named gettId and settId.
	 */
	private int tId;
	private String companyAddres;
	private String auditCompanyAddres;
	private String auditStatus;
	private String createTime;
	private String auditTime;
	private String opinion;
	private String auditAccountName;
	private String auditAccountNickname;
	private String  tcode ;
	/**
	 * radis and distance are strings, so any numeric comparison needs the caller to parse them
	 * first.
	 */
	private String radis;
	private String distance;
	private String workType;
	private String notF9Code;

	/**
	 * secondDis starts as an empty list, so getSecondDis returns non-null until setSecondDis
	 * replaces it, and that setter also accepts null.
	 */
	private List<DistributorInfo> secondDis= new ArrayList<>();

	public String getContactUser() {
		return contactUser;
	}

	public void setContactUser(String contactUser) {
		this.contactUser = contactUser;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getDealerCode() {
		return dealerCode;
	}

	public void setDealerCode(String dealerCode) {
		this.dealerCode = dealerCode;
	}

	public String getDealerCodeQk() {
		return dealerCodeQk;
	}

	public void setDealerCodeQk(String dealerCodeQk) {
		this.dealerCodeQk = dealerCodeQk;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * The list itself is returned, not a copy, so adding to it changes this distributor's
	 * children.
	 */
	public List<DistributorInfo> getSecondDis() {
		return secondDis;
	}

	public void setSecondDis(List<DistributorInfo> secondDis) {
		this.secondDis = secondDis;
	}

	public long getTeamLat() {
		return teamLat;
	}

	public void setTeamLat(long teamLat) {
		this.teamLat = teamLat;
	}

	public long getTeamLon() {
		return teamLon;
	}

	public void setTeamLon(long teamLon) {
		this.teamLon = teamLon;
	}

	public int gettId() {
		return tId;
	}

	public void settId(int tId) {
		this.tId = tId;
	}

	public String getCompanyAddres() {
		return companyAddres;
	}

	public void setCompanyAddres(String companyAddres) {
		this.companyAddres = companyAddres;
	}

	public String getTcode() {
		return tcode;
	}

	public void setTcode(String tcode) {
		this.tcode = tcode;
	}

	public String getRadis() {
		return radis;
	}

	public void setRadis(String radis) {
		this.radis = radis;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public long getAuditTeamLat() {
		return auditTeamLat;
	}

	public void setAuditTeamLat(long auditTeamLat) {
		this.auditTeamLat = auditTeamLat;
	}

	public long getAuditTeamLon() {
		return auditTeamLon;
	}

	public void setAuditTeamLon(long auditTeamLon) {
		this.auditTeamLon = auditTeamLon;
	}

	public String getAuditCompanyAddres() {
		return auditCompanyAddres;
	}

	public void setAuditCompanyAddres(String auditCompanyAddres) {
		this.auditCompanyAddres = auditCompanyAddres;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getAuditAccountName() {
		return auditAccountName;
	}

	public void setAuditAccountName(String auditAccountName) {
		this.auditAccountName = auditAccountName;
	}

	public String getAuditAccountNickname() {
		return auditAccountNickname;
	}

	public void setAuditAccountNickname(String auditAccountNickname) {
		this.auditAccountNickname = auditAccountNickname;
	}

	public String getNotF9Code() {
		return notF9Code;
	}

	public void setNotF9Code(String notF9Code) {
		this.notF9Code = notF9Code;
	}

	/**
	 * secondDis is printed through List.toString, which calls toString on each child and so
	 * descends the whole tree. For example, one child with no children prints as
	 * secondDis=[DistributorInfo{tId=..., ..., secondDis=[], ...}].
	 */
	@Override
	public String toString() {
		return "DistributorInfo{" +
				"tId=" + tId +
				", companyName='" + companyName + '\'' +
				", teamLat=" + teamLat +
				", teamLon=" + teamLon +
				", companyAddres='" + companyAddres + '\'' +
				", auditTeamLat=" + auditTeamLat +
				", auditTeamLon=" + auditTeamLon +
				", auditCompanyAddres='" + auditCompanyAddres + '\'' +
				", auditStatus='" + auditStatus + '\'' +
				", createTime='" + createTime + '\'' +
				", auditTime='" + auditTime + '\'' +
				", opinion='" + opinion + '\'' +
				", auditAccountName='" + auditAccountName + '\'' +
				", auditAccountNickname='" + auditAccountNickname + '\'' +
				", secondDis=" + secondDis +
				", tcode='" + tcode + '\'' +
				", radis='" + radis + '\'' +
				", distance='" + distance + '\'' +
				", workType='" + workType + '\'' +
				", notF9Code='" + notF9Code + '\'' +
				'}';
	}
}
