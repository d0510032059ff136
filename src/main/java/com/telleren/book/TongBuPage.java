/*
 * Records one entry's location as a name, an absolute offset and a byte length. Reading an entry
 * means seeking to offset and taking size bytes from there.
 */
package com.telleren.book;

import java.io.Serializable;

/**
 * Where one entry (a page picture, a sound, words.xml ...) sits inside a book file.
 * TongBuHeader keeps these in its pages map, keyed by the same name as {@link #getFileName()}.
 * The book packer serializes this very class, so keep the fields and serialVersionUID as they are.
 */
public class TongBuPage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Entry name, equal to its key in TongBuHeader.pages, e.g. "1.jpg" or "words.xml". */
	private String fileName;
	/** Absolute position of the entry's first byte, counted from the start of the file. */
	private long offset;
	/** Entry length in bytes. */
	private long size;

	public TongBuPage() {
	}

	/**
	 * The values are stored exactly as given, with no range checks, so a negative size or an
	 * offset past the end of the file is kept unchanged.
	 */
	public TongBuPage(String fileName, long offset, long size) {
		this.fileName = fileName;
		this.offset = offset;
		this.size = size;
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

	@Override
	public String toString() {
		// For example, an entry named 1.jpg starting at byte 1024 and 2048 bytes long prints as
		// 1.jpg@1024+2048.
		return fileName + "@" + offset + "+" + size;
	}
}
