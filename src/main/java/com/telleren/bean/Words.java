/*
 * A Serializable value for one word or sentence. The fixed serialVersionUID keeps previously
 * serialized objects readable as long as the fields stay compatible.
 */
package com.telleren.bean;

import java.io.Serializable;

/**
 * 单词或句子。句子时 spell 存放的是 mp3 文件名。
 */
public class Words implements Serializable {

	private static final long serialVersionUID = 1L;

	private String word;
	/**
	 * For sentences, LearnSentenceAdapter passes this value to onPlay as the mp3 name, and a
	 * stored "null" string is treated there as no audio.
	 */
	private String spell;
	private String explain;
	private String english;
	private String chinese;

	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getSpell() {
		return spell;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getEnglish() {
		return english;
	}
	public void setEnglish(String english) {
		this.english = english;
	}
	public String getChinese() {
		return chinese;
	}
	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

}
