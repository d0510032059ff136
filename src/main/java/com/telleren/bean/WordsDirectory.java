/*
 * Serializable pairing of a title with its list of Words. LearnIndexAdapter shows the titles and
 * LearnSentenceAdapter shows the words.
 */
package com.telleren.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单词目录：一个单元（或词汇表的一组）的标题和其中的单词。
 */
public class WordsDirectory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private ArrayList<Words> word;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Returns the list itself, so changes made by callers show up in the directory.
	 */
	public ArrayList<Words> getWord() {
		return word;
	}
	public void setWord(ArrayList<Words> word) {
		this.word = word;
	}

}
