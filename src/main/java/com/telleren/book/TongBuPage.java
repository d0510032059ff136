package com.telleren.book;

import java.io.Serializable;

/**
 * 资源包中一个文件的定位：文件名、在资源文件中的绝对偏移和字节数。
 * 随 TongBuHeader 一起序列化写进资源文件，打包工具和应用共用这一份定义。
 */
public class TongBuPage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private long offset;
	private long size;

	public TongBuPage() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
