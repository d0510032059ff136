/*
 * Replacement for the app's web service (not available): its JSON endpoints. Each one reads the
 * parameters the app sends, does the work on the in-memory Store and returns the "results" part
 * of the reply (the server wraps it in {codeType, errorMessage, results}).
 */
package com.telleren.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Endpoint paths and the parameters each one reads are those of ref/protocol.md section B; the
 * field names of every reply object are listed in the server's class comment.
 */
final class Api {

	/** An application error: the reply gets codeType 1 and this text as errorMessage. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String message) {
			super(message);
		}
	}

	/** One request's parameters (query, form or multipart text parts) and its uploaded file. */
	static final class Request {
		final Map<String, String> params = new HashMap<String, String>();
		byte[] file;

		/** The first present value among the given spellings (the app mixes userId/userid, bookId/bookid). */
		String get(String... names) {
			for (String n : names) {
				String v = params.get(n);
				if (v != null) return v;
			}
			return null;
		}
	}

	private static final List<Integer> GRADE_IDS = Arrays.asList(2, 7, 8, 9, 10, 11);
	/** Months → price in yuan, as PayHomeActivity offers them. */
	private static final Map<Integer, Double> PRICES = new HashMap<Integer, Double>();
	static {
		PRICES.put(1, 25.0);
		PRICES.put(3, 72.0);
		PRICES.put(6, 132.0);
		PRICES.put(12, 240.0);
	}
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	Store store;
	private final Content content;
	private final File staticDir;
	private final String wsUrl;

	Api(Store store, Content content, File staticDir, String wsUrl) {
		this.store = store;
		this.content = content;
		this.staticDir = staticDir;
		this.wsUrl = wsUrl;
	}

	/** The results of one endpoint, or null when the path names none. */
	JsonElement handle(String path, Request r) throws IOException {
		switch (path) {
		case "/sso/login": return login(r);
		case "/tongbu/register": return register(r);
		case "/sso/setPhoneActivateStatus": return setPhoneActivateStatus(r);
		case "/sso/checkMobile": return new JsonPrimitive(store.userByPhone(required(r, "请输入手机号", "mobile")) != null);
		case "/sso/sendMobileMsg": return sendMobileMsg(r);
		case "/sso/getUserByPhone": return getUserByPhone(r);
		case "/sso/updtInfo": return updtInfo(r);
		case "/sso/updatePwd": return updatePwd(r);
		case "/sso/getUserById": return userJson(user(r.get("userId", "userid")));
		case "/sso/checkUserName": return checkUserName(r);
		case "/sso/saveComment": return saveComment(r);
		case "/tongbu/loadAppUserInfo": return appUserJson(user(r.get("userid", "userId")));
		case "/tongbu/uploadHeadImage": return uploadHeadImage(r);
		case "/tongbu/loadAllBook": return loadAllBook();
		case "/tongbu/loadOneBook": return bookJson(book(r.get("bookid", "bookId")));
		case "/tongbu/loadOneBookBasedUser": return loadOneBookBasedUser(r);
		case "/tongbu/checkBookHasDown": return checkBookHasDown(r);
		case "/tongbu/saveAppUserRecord": return saveAppUserRecord(r);
		case "/tongbu/getHistoryAppUserRecord": return getHistoryAppUserRecord(r);
		case "/tongbu/removeAppUserRecord": return removeAppUserRecord(r);
		case "/tongbu/loadUnitExercise": return loadExercise(r, false);
		case "/tongbu/loadDailyExercise": return loadExercise(r, true);
		case "/tongbu/saveExerciseAnswer": return saveExerciseAnswer(r);
		case "/tongbu/getHistoryReport": return getHistoryReport(r);
		case "/tongbu/getOneReport": return getOneReport(r);
		case "/tongbu/getUserBookReportOne": return bookReportOne(r);
		case "/tongbu/getUserBookReportTwo": return bookReportTwo(r);
		case "/tongbu/loadAppUserRank": return loadAppUserRank(r);
		case "/pay/saveOrder": return saveOrder(r);
		case "/pay/payUrl": return payUrl(r);
		case "/pay/completeBuyOrder": return completeBuyOrder(r);
		case "/admin/queryActCode": return queryActCode(r);
		case "/common/getVersion": appId(r); return new JsonPrimitive(store.version);
		case "/common/patchUrl": appId(r); return new JsonPrimitive(patchFileName());
		default: return null;
		}
	}

	String patchFileName() {
		return "synlearning_" + store.version + ".apk";
	}

	// ---------------------------------------------------------------- users

	private JsonElement login(Request r) {
		JsonObject q = json(base64(required(r, "缺少登录信息", "q")));
		String name = str(q, "loginName");
		if (isEmpty(name)) name = str(q, "phone");
		if (isEmpty(name)) throw new Fail("请输入手机号");
		Store.User u = store.userByPhone(name.trim());
		if (u == null) throw new Fail("该手机号尚未注册");
		if (!u.checkPassword(str(q, "passwd"))) throw new Fail("密码错误");
		return userJson(u);
	}

	private JsonElement register(Request r) {
		JsonObject q = json(required(r, "缺少注册信息", "q"));
		String login = trimmed(str(q, "loginName"));
		if (login == null || !login.matches("\\d{11}")) throw new Fail("手机号格式不正确");
		if (store.userByPhone(login) != null) throw new Fail("该手机号已注册");
		String password = str(q, "passwd");
		checkPassword(password);
		Integer gradeId = intg(q, "gradeId");
		if (gradeId != null && !GRADE_IDS.contains(gradeId)) throw new Fail("年级不正确");
		Store.User u = new Store.User();
		u.id = store.nextUserId++;
		u.loginName = login;
		u.setPassword(password);
		u.gradeId = gradeId == null ? 2 : gradeId;
		u.currentDev = str(q, "currentDev");
		u.regHost = str(q, "regHost");
		u.idValidation = str(q, "idValidation");
		u.validDays = intg(q, "validDays");
		store.users.put(u.id, u);
		return userJson(u);
	}

	private JsonElement setPhoneActivateStatus(Request r) {
		Store.User u = user(r.get("userId", "userid"));
		String phone = trimmed(required(r, "请输入手机号", "phone"));
		Store.User other = store.userByPhone(phone);
		if (other != null && other != u) throw new Fail("该手机号已被其他用户使用");
		u.phone = phone;
		u.activated = "true".equalsIgnoreCase(r.get("isActivate"));
		return new JsonPrimitive(true);
	}

	/** Stands in for the SMS gateway: prints the text and keeps the last one per phone. */
	private JsonElement sendMobileMsg(Request r) {
		String mobiles = required(r, "请输入手机号", "mobiles");
		String msg = required(r, "短信内容为空", "msg");
		for (String phone : mobiles.split("[,;\\s]+")) {
			if (phone.isEmpty()) continue;
			store.lastSms.put(phone, msg);
			System.out.println("[SMS to " + phone + "] " + msg);
		}
		return new JsonPrimitive(true);
	}

	private JsonElement getUserByPhone(Request r) {
		Store.User u = store.userByPhone(trimmed(required(r, "请输入手机号", "phone")));
		if (u == null) throw new Fail("该手机号尚未注册");
		return userJson(u);
	}

	/** Partial update: fields that are absent or null stay as they are. */
	private JsonElement updtInfo(Request r) {
		JsonObject q = json(required(r, "缺少用户信息", "q"));
		Store.User u = user(str(q, "userId"));
		String password = str(q, "passwd");
		String userName = str(q, "userName");
		Integer gradeId = intg(q, "gradeId");
		if (password != null) checkPassword(password);
		if (userName != null) {
			userName = trimmed(userName);
			if (userName != null && nameTaken(userName, u.id)) throw new Fail("该昵称已被使用");
		}
		if (gradeId != null && !GRADE_IDS.contains(gradeId)) throw new Fail("年级不正确");
		if (password != null) u.setPassword(password);
		if (q.has("userName") && !q.get("userName").isJsonNull()) u.userName = userName;
		if (gradeId != null) u.gradeId = gradeId;
		if (str(q, "school") != null) u.school = trimmed(str(q, "school"));
		if (intg(q, "regionId") != null) u.regionId = intg(q, "regionId");
		if (str(q, "email") != null) u.email = trimmed(str(q, "email"));
		return new JsonPrimitive(true);
	}

	private JsonElement updatePwd(Request r) {
		Store.User u = user(r.get("userId", "userid"));
		if (!u.checkPassword(r.get("oldPwd"))) throw new Fail("原密码错误");
		String password = r.get("pwd");
		checkPassword(password);
		u.setPassword(password);
		return userJson(u);
	}

	private JsonElement checkUserName(Request r) {
		String name = trimmed(required(r, "请输入昵称", "userName"));
		long self = parseLong(r.get("userId", "userid"), -1L);
		return new JsonPrimitive(name != null && nameTaken(name, self));
	}

	private boolean nameTaken(String name, long exceptUserId) {
		for (Store.User u : store.users.values()) {
			if (u.id != exceptUserId && name.equals(u.userName)) return true;
		}
		return false;
	}

	private JsonElement saveComment(Request r) {
		JsonObject q = json(required(r, "缺少反馈内容", "q"));
		String text = trimmed(str(q, "content"));
		if (text == null) throw new Fail("请输入反馈内容");
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		comment.put("userId", lng(q, "userId"));
		comment.put("status", str(q, "status"));
		comment.put("category", intg(q, "category"));
		comment.put("userAddress", str(q, "userAddress"));
		comment.put("content", text);
		comment.put("time", new Date());
		store.comments.add(comment);
		return new JsonPrimitive(true);
	}

	/** Keeps the uploaded picture under a new name each time (the app caches avatars by user id). */
	private JsonElement uploadHeadImage(Request r) throws IOException {
		Store.User u = user(r.get("userid", "userId"));
		byte[] data = r.file;
		if (data == null || data.length == 0) throw new Fail("没有收到头像文件");
		boolean jpeg = data.length > 3 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8;
		boolean png = data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		if (!jpeg && !png) throw new Fail("头像必须是JPEG或PNG图片");
		String name = "head/" + u.id + "_" + (++u.uploads) + (png ? ".png" : ".jpg");
		Content.writeFile(new File(staticDir, name), data);
		if (u.image != null) new File(staticDir, u.image).delete();
		u.image = name;
		return userJson(u);
	}

	/** School grades by gradeId as the app numbers them (2, 7..11 = 一年级..六年级). */
	private static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

	/** UserBean as the app reads it; grade is the school grade's name. */
	private JsonObject userJson(Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("userId", u.id);
		o.addProperty("loginName", u.loginName);
		put(o, "phone", u.phone);
		put(o, "userName", u.userName);
		put(o, "email", u.email);
		put(o, "image", u.image);
		put(o, "gradeId", u.gradeId);
		if (u.gradeId != null) o.addProperty("grade", GRADES[u.gradeId == 2 ? 0 : u.gradeId - 6]);
		put(o, "school", u.school);
		put(o, "regionId", u.regionId);
		return o;
	}

	private JsonObject appUserJson(Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("exp", u.exp);
		o.addProperty("userType", u.userType);
		o.addProperty("coin", u.coin);
		o.addProperty("expLevel", u.expLevel());
		o.addProperty("levelRank", store.rankOf(u));
		o.addProperty("studyDays", u.studyDays(LocalDate.now()));
		o.addProperty("setRemanent", u.setRemanent);
		return o;
	}

	private Store.User user(String id) {
		Store.User u = store.users.get(parseLong(id, -1L));
		if (u == null) throw new Fail("用户不存在，请重新登录");
		return u;
	}

	private static void checkPassword(String password) {
		if (password == null || password.length() < 6 || password.length() > 16) throw new Fail("密码长度应为6-16位");
	}

	// ---------------------------------------------------------------- books and bag

	private JsonElement loadAllBook() {
		JsonObject o = new JsonObject();
		for (String publisher : new String[] { Content.PEP, Content.FLTRP }) {
			JsonArray list = new JsonArray();
			for (Content.Book b : content.booksOf(publisher)) list.add(bookJson(b));
			o.add(publisher, list);
		}
		return o;
	}

	/** APPBook; no REPLACESIZE/IOS tokens in path, so one file serves every screen. */
	private JsonObject bookJson(Content.Book b) {
		JsonObject o = new JsonObject();
		o.addProperty("bookId", b.id);
		o.addProperty("grade", b.grade);
		o.addProperty("phase", b.phase);
		o.addProperty("icon", b.icon());
		o.addProperty("path", b.path());
		o.addProperty("fileSize", b.fileSizeKb());
		o.addProperty("unitSize", b.units.size());
		o.addProperty("catalogs", b.catalogXml);
		return o;
	}

	private Content.Book book(String id) {
		Content.Book b = content.books.get(parseLong(id, -1L));
		if (b == null) throw new Fail("课本不存在");
		return b;
	}

	/** The book plus starMap: unit-id → the user's best unit-practice correct rate (0..1). */
	private JsonElement loadOneBookBasedUser(Request r) {
		Content.Book b = book(r.get("bookid", "bookId"));
		long userId = parseLong(r.get("userid", "userId"), -1L);
		JsonObject o = bookJson(b);
		Map<Long, Float> best = new LinkedHashMap<Long, Float>();
		for (Store.ExamRecord e : store.exams) {
			if (e.userId == userId && e.bookId == b.id && e.type == 5) {
				Float old = best.get(e.unitId);
				if (old == null || e.correctRate() > old) best.put(e.unitId, e.correctRate());
			}
		}
		JsonObject stars = new JsonObject();
		for (Map.Entry<Long, Float> e : best.entrySet()) stars.addProperty(String.valueOf(e.getKey()), round(e.getValue()));
		o.add("starMap", stars);
		return o;
	}

	private JsonElement checkBookHasDown(Request r) {
		long userId = parseLong(r.get("userId", "userid"), -1L);
		int bookId = (int) parseLong(r.get("bookId", "bookid"), -1L);
		Map<Integer, Store.BagRecord> bag = store.bags.get(userId);
		return new JsonPrimitive(bag != null && bag.containsKey(bookId) ? 1 : 0);
	}

	private JsonElement saveAppUserRecord(Request r) {
		JsonObject q = json(required(r, "缺少书包记录", "q"));
		Store.User u = user(str(q, "userId"));
		Integer bookId = intg(q, "userRelId");
		Content.Book b = book(bookId == null ? null : String.valueOf(bookId));
		Map<Integer, Store.BagRecord> bag = store.bag(u.id);
		if (u.userType == 0 && !bag.isEmpty() && !bag.containsKey(bookId)) {
			throw new Fail("免费用户只能添加一本课本，请购买套餐");
		}
		Store.BagRecord rec = new Store.BagRecord();
		rec.userId = u.id;
		rec.bookId = bookId;
		rec.recordType = intg(q, "recordType") == null ? 1 : intg(q, "recordType");
		rec.grade = isEmpty(str(q, "grade")) ? b.grade + b.phase : str(q, "grade");
		String note = str(q, "note");
		rec.note = "1".equals(note) || "2".equals(note) ? note : (Content.PEP.equals(b.publisher) ? "1" : "2");
		rec.unitSize = intg(q, "unitSize") == null ? b.units.size() : intg(q, "unitSize");
		rec.downPath = isEmpty(str(q, "downPath")) ? b.path() : str(q, "downPath");
		bag.put(bookId, rec);
		return new JsonPrimitive(true);
	}

	/** Always an array, empty for unknown users (the app's callers count it without a null check). */
	private JsonElement getHistoryAppUserRecord(Request r) {
		JsonArray list = new JsonArray();
		Map<Integer, Store.BagRecord> bag = store.bags.get(parseLong(r.get("userId", "userid"), -1L));
		if (bag != null) {
			for (Store.BagRecord rec : bag.values()) {
				JsonObject o = new JsonObject();
				o.addProperty("userRelId", rec.bookId);
				o.addProperty("userId", rec.userId);
				o.addProperty("recordType", rec.recordType);
				o.addProperty("grade", rec.grade);
				o.addProperty("note", rec.note);
				o.addProperty("unitSize", rec.unitSize);
				o.addProperty("downPath", rec.downPath);
				list.add(o);
			}
		}
		return list;
	}

	private JsonElement removeAppUserRecord(Request r) {
		Store.User u = user(r.get("userid", "userId"));
		int bookId = (int) parseLong(r.get("bookid", "bookId"), -1L);
		Map<Integer, Store.BagRecord> bag = store.bags.get(u.id);
		if (bag == null || bag.remove(bookId) == null) throw new Fail("书包中没有这本课本");
		return new JsonPrimitive(true);
	}

	// ---------------------------------------------------------------- practice and reports

	private Content.Unit unit(String id) {
		Content.Unit u = content.units.get(parseLong(id, -1L));
		if (u == null) throw new Fail("此单元暂无习题");
		return u;
	}

	private Content.Exercise exercise(Content.Unit unit, boolean daily) {
		Content.Exercise ex = daily ? content.daily : content.unitExercises.get(unit.id);
		if (ex == null) throw new Fail("此单元暂无习题");
		return ex;
	}

	/** The exercise XML as a JSON string; its {@code <year>} is the serving time (the practice's start). */
	private JsonElement loadExercise(Request r, boolean daily) {
		return new JsonPrimitive(exercise(unit(r.get("unitId", "unitid")), daily).xmlAt(new Date()));
	}

	/**
	 * Grades every item of the exercise against the answers sent, replies isCorrect for each
	 * item-id, and for a known user stores the answers and adds experience (2 per practice plus 5
	 * per right answer), coins (1 per right answer) and the study day.
	 */
	private JsonElement saveExerciseAnswer(Request r) {
		JsonObject q = json(required(r, "缺少答案", "q"));
		Integer type = intg(q, "type");
		if (type == null || (type != 5 && type != 6)) throw new Fail("练习类型不正确");
		Content.Unit unit = unit(str(q, "unitId"));
		Content.Exercise ex = exercise(unit, type == 6);
		Integer examId = intg(q, "examId");
		if (examId == null || examId != ex.examId) throw new Fail("试卷已更新，请重新练习");

		Map<Integer, String> sent = new HashMap<Integer, String>();
		JsonElement list = q.get("answerList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				if (e == null || !e.isJsonObject()) continue;
				Integer itemId = intg(e.getAsJsonObject(), "itemId");
				if (itemId != null) sent.put(itemId, str(e.getAsJsonObject(), "answerStr"));
			}
		}
		Store.ExamRecord rec = new Store.ExamRecord();
		JsonArray results = new JsonArray();
		for (Content.Item item : ex.items) {
			Store.Answer a = new Store.Answer();
			a.itemId = item.itemId;
			a.answerStr = sent.get(item.itemId);
			a.themeTypeNm = item.themeTypeNm;
			a.answered = a.answerStr != null && !a.answerStr.trim().isEmpty();
			a.correct = item.accepts(a.answerStr);
			rec.answers.add(a);
			if (a.answered) rec.answered++;
			if (a.correct) rec.correct++;
			JsonObject o = new JsonObject();
			o.addProperty("itemId", item.itemId);
			o.addProperty("isCorrect", a.correct ? 1 : 0);
			results.add(o);
		}

		Store.User u = store.users.get(lng(q, "userId"));
		if (u != null) {
			rec.id = store.nextExamId++;
			rec.userId = u.id;
			rec.unitId = unit.id;
			rec.bookId = unit.book.id;
			rec.type = type;
			rec.examId = ex.examId;
			rec.examName = examName(unit, type);
			rec.finishTime = new Date();
			rec.startTime = date(str(q, "startTime"), rec.finishTime);
			long millis = rec.finishTime.getTime() - rec.startTime.getTime();
			rec.usedMinutes = millis <= 0 ? 0 : Math.round(millis / 60000.0);
			rec.itemCount = ex.items.size();
			rec.wordCounts = ex.wordCount;
			store.exams.add(rec);

			LocalDate today = LocalDate.now();
			if (u.lastStudy == null || u.lastStudy.isBefore(today.minusDays(1))) u.streak = 1;
			else if (u.lastStudy.isEqual(today.minusDays(1))) u.streak++;
			u.lastStudy = today;
			if (rec.answered > 0) {
				u.exp += 2 + 5 * rec.correct;
				u.coin += rec.correct;
			}
		}
		JsonObject o = new JsonObject();
		o.add("studentAnswer", results);
		return o;
	}

	/** E.g. "3年级上册人教版Unit1 Hello": the layout the report list cuts apart (grade digit, 上/下/全, 人教版 or 外研版, two words). */
	private static String examName(Content.Unit unit, int type) {
		Content.Book b = unit.book;
		int grade = "一二三四五六".indexOf(b.grade.charAt(0)) + 1;
		String phase = b.phase.startsWith("上") ? "上" : b.phase.startsWith("下") ? "下" : "全";
		String[] words = unit.title.trim().split("\\s+", 3);
		String label = words.length >= 2 ? words[0] + words[1] : words[0];
		String rest = type == 6 ? "每日一练" : words.length == 3 ? words[2] : "练习";
		return grade + "年级" + phase + "册" + (Content.PEP.equals(b.publisher) ? "人教版" : "外研版") + label + " " + rest;
	}

	private static int stars(float rate) {
		return rate < 0.6f ? 0 : rate < 0.8f ? 1 : rate < 1f ? 2 : 3;
	}

	private JsonObject reportJson(Store.ExamRecord e) {
		JsonObject o = new JsonObject();
		o.addProperty("examRecId", e.id);
		o.addProperty("examName", e.examName);
		o.addProperty("answerStar", stars(e.correctRate()));
		o.addProperty("finishTime", new SimpleDateFormat(TIME).format(e.finishTime));
		o.addProperty("usedTime", e.usedMinutes);
		o.addProperty("itemCount", e.itemCount);
		o.addProperty("errItemCount", e.answered - e.correct);
		o.addProperty("finishRate", round(e.finishRate()));
		o.addProperty("correctRate", round(e.correctRate()));
		o.addProperty("wordCounts", e.wordCounts);
		return o;
	}

	private int reportType(Request r) {
		long type = parseLong(r.get("type"), -1L);
		if (type != 5 && type != 6) throw new Fail("报告类型不正确");
		return (int) type;
	}

	/** The user's reports of one type, newest first. */
	private JsonElement getHistoryReport(Request r) {
		Store.User u = user(r.get("userId", "userid"));
		int type = reportType(r);
		JsonArray list = new JsonArray();
		for (int i = store.exams.size() - 1; i >= 0; i--) {
			Store.ExamRecord e = store.exams.get(i);
			if (e.userId == u.id && e.type == type) list.add(reportJson(e));
		}
		return list;
	}

	private JsonElement getOneReport(Request r) {
		long id = parseLong(r.get("exeRecId", "examRecId"), -1L);
		for (Store.ExamRecord e : store.exams) {
			if (e.id == id) return reportJson(e);
		}
		throw new Fail("报告不存在");
	}

	private List<Store.ExamRecord> records(long userId, long bookId, int type) {
		List<Store.ExamRecord> list = new ArrayList<Store.ExamRecord>();
		for (Store.ExamRecord e : store.exams) {
			if (e.userId == userId && e.bookId == bookId && e.type == type) list.add(e);
		}
		return list;
	}

	/** Totals over the user's practices of one type in one book. */
	private JsonElement bookReportOne(Request r) {
		Store.User u = user(r.get("userId", "userid"));
		Content.Book b = book(r.get("bookId", "bookid"));
		List<Store.ExamRecord> recs = records(u.id, b.id, reportType(r));
		int items = 0, answered = 0, correct = 0, words = 0;
		long minutes = 0;
		for (Store.ExamRecord e : recs) {
			items += e.itemCount;
			answered += e.answered;
			correct += e.correct;
			words += e.wordCounts;
			minutes += e.usedMinutes;
		}
		float correctRate = items == 0 ? 0f : correct / (float) items;
		JsonObject o = new JsonObject();
		o.addProperty("examName", b.name);
		o.addProperty("execriseCount", recs.size());
		o.addProperty("itemCount", items);
		o.addProperty("errItemCount", answered - correct);
		o.addProperty("finishRate", round(items == 0 ? 0f : answered / (float) items));
		o.addProperty("correctRate", round(correctRate));
		o.addProperty("answerStar", stars(correctRate));
		o.addProperty("usedTime", minutes);
		o.addProperty("wordCounts", words);
		if (!recs.isEmpty()) {
			o.addProperty("finishTime", new SimpleDateFormat(TIME).format(recs.get(recs.size() - 1).finishTime));
		}
		return o;
	}

	/**
	 * Ranks among users of the same grade (gradeId) and the same city (regionId) who practised
	 * this book: by mean correct rate and by mean minutes used (0 while the user has no practice);
	 * items per question type; the correct rate of each practice in time order.
	 */
	private JsonElement bookReportTwo(Request r) {
		Store.User u = user(r.get("userId", "userid"));
		Content.Book b = book(r.get("bookId", "bookid"));
		int type = reportType(r);
		List<Store.ExamRecord> mine = records(u.id, b.id, type);
		int gradeRank = 0, timeRank = 0, cityRank = 0;
		if (!mine.isEmpty()) {
			double myRate = meanRate(mine), myTime = meanMinutes(mine);
			gradeRank = timeRank = cityRank = 1;
			for (Store.User p : store.users.values()) {
				List<Store.ExamRecord> theirs = records(p.id, b.id, type);
				if (p == u || theirs.isEmpty()) continue;
				if (Objects.equals(p.gradeId, u.gradeId)) {
					if (meanRate(theirs) > myRate) gradeRank++;
					if (meanMinutes(theirs) < myTime) timeRank++;
				}
				if (Objects.equals(p.regionId, u.regionId) && meanRate(theirs) > myRate) cityRank++;
			}
		}
		JsonObject types = new JsonObject();
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		JsonArray rates = new JsonArray();
		for (Store.ExamRecord e : mine) {
			for (Store.Answer a : e.answers) {
				String name = a.themeTypeNm == null ? "其他" : a.themeTypeNm;
				counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
			}
			rates.add(round(e.correctRate()));
		}
		for (Map.Entry<String, Integer> c : counts.entrySet()) types.addProperty(c.getKey(), c.getValue());
		JsonObject o = new JsonObject();
		o.addProperty("gradeCorrectRank", gradeRank);
		o.addProperty("aveFinishTimeRank", timeRank);
		o.addProperty("cityCorrectRank", cityRank);
		o.add("execriseTypeMap", types);
		o.add("correctRateLis", rates);
		return o;
	}

	private static double meanRate(List<Store.ExamRecord> recs) {
		double sum = 0;
		for (Store.ExamRecord e : recs) sum += e.correctRate();
		return sum / recs.size();
	}

	private static double meanMinutes(List<Store.ExamRecord> recs) {
		double sum = 0;
		for (Store.ExamRecord e : recs) sum += e.usedMinutes;
		return sum / recs.size();
	}

	/** Element 0 is the asking user's own row, then the 50 users with the most experience. */
	private JsonElement loadAppUserRank(Request r) {
		Store.User self = user(r.get("userid", "userId"));
		List<Store.User> ranking = store.ranking();
		JsonArray list = new JsonArray();
		list.add(rankRow(self, ranking.indexOf(self) + 1));
		for (int i = 0; i < ranking.size() && i < 50; i++) list.add(rankRow(ranking.get(i), i + 1));
		return list;
	}

	/** Every key present (the app reads each with getString): no nulls, "" for no name or picture. */
	private static JsonObject rankRow(Store.User u, int rank) {
		JsonObject o = new JsonObject();
		o.addProperty("userName", u.userName == null ? "" : u.userName);
		o.addProperty("loginName", u.loginName);
		o.addProperty("exp", u.exp);
		o.addProperty("expLevel", u.expLevel());
		o.addProperty("levelRank", rank);
		o.addProperty("image", u.image == null ? "" : u.image);
		o.addProperty("userId", u.id);
		return o;
	}

	// ---------------------------------------------------------------- orders and coupons

	/** Checks the plan's price and the coupon against the server's own table, then keeps the order unpaid. */
	private JsonElement saveOrder(Request r) {
		JsonObject q = json(required(r, "缺少订单信息", "q"));
		Store.User u = user(str(q, "userId"));
		Integer months = intg(q, "goodsCnt");
		Double price = months == null ? null : PRICES.get(months);
		if (price == null) throw new Fail("套餐不存在");
		String payType = str(q, "payType");
		if (!"4".equals(payType) && !"5".equals(payType)) throw new Fail("不支持的支付方式");
		if (!near(dbl(q, "totalAmt"), price)) throw new Fail("订单金额不符");
		Long cardId = lng(q, "cardId");
		double token = 0;
		if (cardId != null) {
			Store.Coupon c = null;
			for (Store.Coupon k : store.coupons.values()) if (k.cardId == cardId) c = k;
			if (c == null || !"1".equals(c.status)) throw new Fail("现金券不可用");
			token = c.token;
			// The app sends the coupon value in fen (yuan × 100).
			if (!near(dbl(q, "tokenAmt"), Math.round(token * 100))) throw new Fail("现金券金额不符");
		}
		double cash = Math.max(0, price - token);
		if (!near(dbl(q, "cashAmt"), cash)) throw new Fail("订单金额不符");
		Store.Order o = new Store.Order();
		o.orderId = String.valueOf(store.nextOrderId++);
		o.userId = u.id;
		o.goodsCnt = months;
		o.cardId = cardId;
		o.totalAmt = price;
		o.tokenAmt = token;
		o.cashAmt = cash;
		o.payType = payType;
		store.orders.put(o.orderId, o);
		return new JsonPrimitive(o.orderId);
	}

	/**
	 * The payment request for the order: payType 5 gets an Alipay-style order string for the
	 * Alipay SDK, payType 4 the address of this server's payment page. Neither can complete.
	 */
	private JsonElement payUrl(Request r) {
		JsonObject q = json(base64(required(r, "缺少订单信息", "q")));
		Store.Order o = store.orders.get(str(q, "orderId"));
		if (o == null) throw new Fail("订单不存在");
		if (!near(dbl(q, "cashAmt"), o.cashAmt)) throw new Fail("订单金额不符");
		String payType = str(q, "payType");
		o.stage = "2";
		if ("5".equals(payType)) {
			return new JsonPrimitive("partner=\"telleren-stub\"&seller_id=\"telleren-stub\"&out_trade_no=\"" + o.orderId
					+ "\"&subject=\"" + (isEmpty(str(q, "screendisplayName")) ? "会员服务" : str(q, "screendisplayName"))
					+ "\"&body=\"" + o.goodsCnt + "个月\"&total_fee=\"" + String.format("%.2f", o.cashAmt)
					+ "\"&notify_url=\"" + (str(q, "notifyUrl") == null ? "" : str(q, "notifyUrl"))
					+ "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"");
		}
		if ("4".equals(payType)) return new JsonPrimitive(wsUrl + "/pay/page?orderId=" + o.orderId);
		throw new Fail("不支持的支付方式");
	}

	/** No payment gateway stands behind this server, so no order is ever paid and no plan granted. */
	private JsonElement completeBuyOrder(Request r) {
		JsonObject q = json(required(r, "缺少订单号", "q"));
		Store.Order o = store.orders.get(str(q, "out_trade_no"));
		if (o == null) throw new Fail("订单不存在");
		throw new Fail("订单尚未支付成功");
	}

	private JsonElement queryActCode(Request r) {
		user(r.get("userId", "userid"));
		String cardNo = trimmed(required(r, "请输入现金券号", "cardNo"));
		Store.Coupon c = cardNo == null ? null : store.coupons.get(cardNo);
		String cardType = r.get("cardType");
		if (c == null || (cardType != null && !cardType.equals(c.cardType))) throw new Fail("现金券不存在");
		JsonObject o = new JsonObject();
		o.addProperty("cardId", c.cardId);
		o.addProperty("token", c.token);
		o.addProperty("status", c.status);
		return o;
	}

	private static void appId(Request r) {
		if (!"2".equals(r.get("appId"))) throw new Fail("应用不存在");
	}

	// ---------------------------------------------------------------- parsing helpers

	private static String required(Request r, String message, String... names) {
		String v = r.get(names);
		if (v == null || v.trim().isEmpty()) throw new Fail(message);
		return v;
	}

	/** The app sends some JSON as Base64.DEFAULT (line-wrapped); plain JSON is accepted too. */
	private static String base64(String q) {
		String s = q.trim();
		if (s.startsWith("{")) return s;
		try {
			return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new Fail("参数格式错误");
		}
	}

	private static JsonObject json(String q) {
		try {
			JsonElement e = JsonParser.parseString(q);
			if (e.isJsonObject()) return e.getAsJsonObject();
		} catch (RuntimeException e) {
			// reported below
		}
		throw new Fail("参数格式错误");
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	private static Long lng(JsonObject o, String key) {
		String s = str(o, key);
		if (s == null || s.trim().isEmpty()) return null;
		try {
			return new java.math.BigDecimal(s.trim()).longValueExact();
		} catch (RuntimeException e) {
			throw new Fail("参数格式错误: " + key);
		}
	}

	private static Integer intg(JsonObject o, String key) {
		Long v = lng(o, key);
		if (v != null && (v > Integer.MAX_VALUE || v < Integer.MIN_VALUE)) throw new Fail("参数格式错误: " + key);
		return v == null ? null : v.intValue();
	}

	private static double dbl(JsonObject o, String key) {
		String s = str(o, key);
		try {
			return s == null ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			throw new Fail("参数格式错误: " + key);
		}
	}

	private static long parseLong(String s, long fallback) {
		try {
			return s == null ? fallback : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static Date date(String s, Date fallback) {
		if (s == null) return fallback;
		try {
			return new SimpleDateFormat(TIME).parse(s.trim());
		} catch (ParseException e) {
			return fallback;
		}
	}

	private static boolean near(double a, double b) {
		return Math.abs(a - b) < 0.005;
	}

	private static double round(float v) {
		return Math.round(v * 10000) / 10000.0;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String trimmed(String s) {
		return isEmpty(s) ? null : s.trim();
	}

	private static void put(JsonObject o, String key, String value) {
		if (value != null) o.addProperty(key, value);
	}

	private static void put(JsonObject o, String key, Number value) {
		if (value != null) o.addProperty(key, value);
	}
}
