/*
 * Parses a payment result string of key={value} parts. The constructor pulls resultStatus and memo
 * with getValue, then turns the code into a message from a fixed table. If the code is missing or
 * not in the table, the memo is used as the message. A null input leaves every field null.
 */
package com.telleren.synlearning.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析支付宝返回的结果串，如 resultStatus={9000};memo={...};result={...}
 */
public class Result {

	/**
	 * The table is built once per class load and only read afterwards.
	 */
	private static final Map<String, String> sResultStatus = new HashMap<String, String>();

	static {
		sResultStatus.put("9000", "操作成功");
		sResultStatus.put("4000", "系统异常");
		sResultStatus.put("4001", "数据格式不正确");
		sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		sResultStatus.put("4004", "该用户已解除绑定");
		sResultStatus.put("4005", "绑定失败或没有绑定");
		sResultStatus.put("4006", "订单支付失败");
		sResultStatus.put("4010", "重新绑定账户");
		sResultStatus.put("6000", "支付服务正在进行升级操作");
		sResultStatus.put("6001", "用户中途取消支付操作");
		sResultStatus.put("7001", "网页支付失败");
	}

	private String mRaw;
	private String mCode;    //resultStatus
	private String mMemo;
	private String mResult;  //结果说明

	public Result(String raw) {
		mRaw = raw;
		// With null input, mCode, mMemo and mResult all stay null, and toString prints "null" for
		// each.
		if (raw == null) {
			return;
		}
		mCode = getValue(raw, "resultStatus");
		mMemo = getValue(raw, "memo");
		// A code of null or one missing from the table falls back to the memo. With
		// "resultStatus={1234};memo={busy}", getResult gives "busy".
		mResult = sResultStatus.get(mCode);
		if (mResult == null) {
			mResult = mMemo;
		}
	}

	// 取出 key={value} 中的value
	private String getValue(String content, String key) {
		// The lookup finds the first "key={" anywhere in the string. For
		// "resultStatus={9000};memo={x}", start lands just after "resultStatus={" and the result
		// is "9000".
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start == -1) {
			return null;
		}
		start += prefix.length();
		// The value ends at the first "}" after it, so a value that itself contains "}" is cut
		// there.
		int end = content.indexOf("}", start);
		if (end == -1) {
			return null;
		}
		return content.substring(start, end);
	}

	public String getResult() {
		return mResult;
	}

	public String getCode() {
		return mCode;
	}

	@Override
	public String toString() {
		return "code=" + mCode + ";result=" + mResult + ";memo=" + mMemo + ";raw=" + mRaw;
	}

}
