/*
 * Holds one cluster: a centre fixed at the first position's coordinates, a radius in kilometres,
 * and the list of positions gathered into it. A caller tests a candidate with contains and then
 * adds it with addPositionInfo; contains never adds anything, and later additions never move the
 * centre.
 */
package com.common.map;

import android.content.Context;
import android.graphics.Point;

import com.aero.common.utils.LogUtils;
import com.sytevel.model.PositionInfo;
import com.ellaza.map.Annotation;
import com.ellaza.mapdal.PointD;

import java.util.ArrayList;

/**
 * PointCluster 用于存放一个聚合点的信息，及其包含的点
 */
public class PointCluster {
	private Context mContext;
	private PointD mPointD;
	private double mDistance;
	private ArrayList<PositionInfo> includePositionInfo;
	private int count = 1;
	private static final String TAG = "PointCluster";
	private Annotation annotation;
	private Point southwestPoint;
	private Point northeastPoint;


	public PointCluster(Context context, PositionInfo positionInfo, double distance) {
		this.mContext = context;
		mDistance = distance;
		// Longitude becomes x and latitude y; a non-numeric string makes parseDouble throw, so the
		// cluster is not built.
		mPointD = new PointD(Double.parseDouble(positionInfo.getLon()),Double.parseDouble(positionInfo.getLat()));
		includePositionInfo = new ArrayList<>();
		includePositionInfo.add(positionInfo);
	}

	public boolean contains(PointD pointDLoc) {//pointDLoc点与中心点的距离是否小于mDistance（公里）
			LogUtils.logd(TAG,LogUtils.getThreadName() + "距离:" + MapUtils.DistanceOfTwoPoints(mPointD, pointDLoc) + "公里");
			// The comparison is strict, so a point exactly mDistance kilometres away is outside
			// the cluster.
			return MapUtils.DistanceOfTwoPoints(mPointD, pointDLoc) < mDistance;
	}

	/**
	 * Adds without any distance check, so the caller must test with contains first.
	 */
	public void addPositionInfo(PositionInfo positionInfo) {
	    includePositionInfo.add(positionInfo);
	}

	public ArrayList<PositionInfo> getIncludePositionInfo() {
		// Returns the live list, so changes made through it change the cluster.
		return includePositionInfo;
	}

	public Annotation getAnnotation() {
		return annotation;
	}



}
