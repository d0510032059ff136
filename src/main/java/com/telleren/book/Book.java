/*
 * Holds a parsed book: metadata set through setters, four page lists, and allPages, which groups
 * sentences by picture name. The lists start empty, and callers fill them through the lists the
 * getters return. Each per-picture map is keyed by sentence id.
 */
package com.telleren.book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 由 book.xml 解析出的课本：基本信息、封面/前言/目录页、单元目录，以及每页图片上的句子。
 */
public class Book {

	private String name;
	private String publisher;
	private String version;
	private String grade;
	private String phase;
	private Integer pageSize;

	/**
	 * These lists are created here and never replaced, so the getters return the live lists and
	 * callers add to them in place.
	 */
	private List<BookPage> cover = new ArrayList<BookPage>();
	private List<BookPage> header = new ArrayList<BookPage>();
	private List<BookPage> catalog = new ArrayList<BookPage>();
	private List<BookPage> catalogContent = new ArrayList<BookPage>();

	// 图片名 -> (句子id -> 句子)
	private Map<String, TreeMap<String, TextRow>> allPages = new HashMap<String, TreeMap<String, TextRow>>();
	/**
	 * The per-page maps use String ids as TreeMap keys, so they order sentences as text: "10"
	 * sorts before "2".
	 */
	private TreeMap<String, TextRow> currentPage;

	public Book() {
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public List<BookPage> getCover() {
		return cover;
	}
	public List<BookPage> getHeader() {
		return header;
	}
	public List<BookPage> getCatalog() {
		return catalog;
	}
	public List<BookPage> getCatalogContent() {
		return catalogContent;
	}
	public Map<String, TreeMap<String, TextRow>> getAllPages() {
		return allPages;
	}
	public void setCurrentPage(TreeMap<String, TextRow> currentPage) {
		this.currentPage = currentPage;
	}

}
