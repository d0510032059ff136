/*
 * Holds the header that is serialized into the resource file and read back by
 * TongBuBook.read_header: creator information, a creation date, a stated file size and a
 * name-sorted map from entry names to TongBuPage locations.
 */
package com.telleren.book;

import java.io.Serializable;
import java.util.Date;
import java.util.TreeMap;

/**
 * 
 * 物理资源包的Header信息。具体是指资源的那些属性、目录等等
 */
class TongBuHeader implements Serializable {

	/**
	 * Must equal the value in the stored header, or readObject fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 6859931775480104720L;

	private String company;
	private Date crtDate;
	/**
	 * Starts empty, so getPages returns null only after setPages(null).
	 */
	private TreeMap<String, TongBuPage> pages = new TreeMap<String, TongBuPage>();
	private int fileSize;
	public TongBuHeader() {
	}

	/**
	 * 填写文件制作人员，公司等信息
	 */
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 *  创建时间
	 */
	public Date getCrtDate() {
		return crtDate;
	}

	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}

	/**
	 * 里面有哪些文件列表定位
	 */
	public TreeMap<String, TongBuPage> getPages() {
		return pages;
	}

	public void setPages(TreeMap<String, TongBuPage> pages) {
		this.pages = pages;
	}

	/**
	 * 文件大小
	 */
	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public String toString() {
		// Reports only the number of entries, not their names.
		StringBuffer sb = new StringBuffer();
		sb.append("Company: ")
				.append(getCompany()).append(", ")
				.append("CrtDate: ")
				.append(getCrtDate()).append(", ")
				.append("Page Size: ")
				.append(getPages().size());
		return sb.toString();
	}
}
