/*
 * Replacement for the app's web service (not available): the state it keeps, in memory only.
 * Users with their stats, SMS texts, bag records, stored practice answers, orders, coupons,
 * feedback and the reported app version.
 */
package com.telleren.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plain records; every access goes through the server's single lock. */
final class Store {

	static final String DEFAULT_VERSION = "1.0";

	static final class User {
		long id;
		String loginName, phone, userName, email, image, school;
		String salt, passHash;
		Integer gradeId, regionId;
		boolean activated;
		String currentDev, regHost, idValidation;
		Integer validDays;
		int exp, coin;
		/** 0 = free; nothing here ever makes it 1, because no payment completes. */
		int userType;
		int setRemanent;
		int streak;
		LocalDate lastStudy;
		int uploads;

		void setPassword(String password) {
			byte[] b = new byte[8];
			RANDOM.nextBytes(b);
			salt = hex(b);
			passHash = hash(salt, password);
		}

		boolean checkPassword(String password) {
			return password != null && passHash.equals(hash(salt, password));
		}

		/** 1..14: the first level whose ExpStep threshold the experience does not pass. */
		int expLevel() {
			for (int i = 0; i < EXP_STEP.length; i++) {
				if (exp <= EXP_STEP[i]) return i + 1;
			}
			return EXP_STEP.length;
		}

		/** Consecutive study days, 0 once a day has been missed. */
		int studyDays(LocalDate today) {
			return lastStudy != null && !lastStudy.isBefore(today.minusDays(1)) ? streak : 0;
		}
	}

	/** Same thresholds as the app's MyConstant.ExpStep. */
	static final int[] EXP_STEP = { 199, 499, 999, 1499, 1999, 2499, 2999, 3999, 4999, 5999, 6999, 7999, 8999, 9999 };

	static final class BagRecord {
		long userId;
		int bookId, recordType, unitSize;
		String grade, note, downPath;
	}

	static final class Answer {
		int itemId;
		String answerStr, themeTypeNm;
		boolean answered, correct;
	}

	static final class ExamRecord {
		int id;
		long userId, unitId, bookId;
		int type, examId;
		String examName;
		Date startTime, finishTime;
		long usedMinutes;
		int itemCount, answered, correct, wordCounts;
		final List<Answer> answers = new ArrayList<Answer>();

		float finishRate() {
			return itemCount == 0 ? 0f : answered / (float) itemCount;
		}

		float correctRate() {
			return itemCount == 0 ? 0f : correct / (float) itemCount;
		}
	}

	static final class Order {
		String orderId;
		long userId;
		int goodsCnt;
		Long cardId;
		double totalAmt, tokenAmt, cashAmt;
		String payType;
		/** Order stage as the app's Order class numbers it: "1" created, "2" paying. Never "3" (paid) here. */
		String stage = "1";
		Date created = new Date();
	}

	static final class Coupon {
		long cardId;
		String cardNo, cardType, status;
		double token;
	}

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<String, String> lastSms = new HashMap<String, String>();
	final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	/** userId → bookId → record. */
	final Map<Long, Map<Integer, BagRecord>> bags = new HashMap<Long, Map<Integer, BagRecord>>();
	final List<ExamRecord> exams = new ArrayList<ExamRecord>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<String, Coupon> coupons = new LinkedHashMap<String, Coupon>();
	String version = DEFAULT_VERSION;

	/** Ids never issued as 100000, the app's stand-in id for a guest. */
	long nextUserId = 200001;
	int nextExamId = 1;
	long nextOrderId = 1000001;
	long nextCardId = 5001;

	User userByPhone(String phone) {
		if (phone == null || phone.trim().isEmpty()) return null;
		for (User u : users.values()) {
			if (phone.equals(u.phone) || phone.equals(u.loginName)) return u;
		}
		return null;
	}

	Map<Integer, BagRecord> bag(long userId) {
		Map<Integer, BagRecord> bag = bags.get(userId);
		if (bag == null) {
			bag = new LinkedHashMap<Integer, BagRecord>();
			bags.put(userId, bag);
		}
		return bag;
	}

	/** Rank by experience, 1 = most; equal experience keeps registration order. */
	List<User> ranking() {
		List<User> list = new ArrayList<User>(users.values());
		list.sort((a, b) -> b.exp != a.exp ? Integer.compare(b.exp, a.exp) : Long.compare(a.id, b.id));
		return list;
	}

	int rankOf(User u) {
		return ranking().indexOf(u) + 1;
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	private static String hash(String salt, String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return hex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
