/*
 * Plain holder for one daily task; the coin and exp rewards are kept as strings.
 */
package com.telleren.bean;

/**
 * 今日任务：内容、奖励的金币和经验，以及是否已完成
 */
public class TodayTask {
	private String content;
	private String coin;
	private String exp;
	/**
	 * Boxed Boolean, so getFinish returns null until setFinish is called, and callers that unbox
	 * it must handle that case.
	 */
	private Boolean finish;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCoin() {
		return coin;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public Boolean getFinish() {
		return finish;
	}
	public void setFinish(boolean finish) {
		this.finish = finish;
	}
}
