/*
 * Serializable container pairing a verno string with a list of StorageInfo records; toString
 * prints both, the list through each element's toString.
 */
package com.welvivik.mvp.db;

import java.io.Serializable;
import java.util.List;

public class StorageListData implements Serializable {

	/**
	 * Setting this explicitly stops Java serialization from computing an identifier from the class
	 * structure.
	 */
	private static final long serialVersionUID = -1L;
	private String verno;
	private List<StorageInfo> list;

	public List<StorageInfo> getList() {
		return list;
	}

	public void setList(List<StorageInfo> list) {
		this.list = list;
	}

	public String getVerno() {
		return verno;
	}

	public void setVerno(String verno) {
		this.verno = verno;
	}

	@Override
	public String toString() {
		return "StorageListData{" +
				"verno='" + verno + '\'' +
				", list=" + list +
				'}';
	}

}
