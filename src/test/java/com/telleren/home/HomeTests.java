/*
 * Helpers for the home-area tests that prepare users and their activity on the stub web service
 * and drive the real login screen. freshServer empties the service first. newUser then builds an
 * active user through three API posts, practise records a daily practice for that user, and logIn
 * signs in through the login screen. Every service request goes through call, which posts a
 * URL-encoded form and fails the test unless the reply's codeType is 0, so a failing setup step
 * stops the test at that step.
 */
package com.telleren.home;

import static com.telleren.AppSteps.*;

import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.LoginActivity;
import com.telleren.synlearning.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;

/** Shared steps of the home-area tests. */
final class HomeTests {
	private HomeTests() {
	}

	/** The replacement web service, emptied of users. */
	static StubServer freshServer() {
		StubServer s = StubServer.start();
		s.reset();
		return s;
	}

	/** Logs in through the login screen; returns once the screen has closed with the user logged in. */
	static LoginActivity logIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, password);
		login.findViewById(R.id.login_button).performClick();
		// The screen finishing marks the end of the login attempt; the flag check then confirms
		// that a logged-in state was stored rather than an error shown.
		waitUntil(() -> login.isFinishing());
		assertTrue(sp().getBoolean("isLogin", false));
		return login;
	}

	/** A user made on the server through its own API (register, activate the phone, set the nickname). */
	static long newUser(String phone, String password, String nickname) throws Exception {
		JsonObject q = new JsonObject();
		q.addProperty("loginName", phone);
		q.addProperty("passwd", password);
		q.addProperty("gradeId", 8);
		// The id read from results.userId in the register reply feeds the next two calls, so
		// registration must come first.
		long id = call("/tongbu/register", "q", q.toString()).getAsJsonObject("results").get("userId").getAsLong();
		call("/sso/setPhoneActivateStatus", "userId", String.valueOf(id), "isActivate", "true", "phone", phone);
		JsonObject info = new JsonObject();
		info.addProperty("userId", id);
		info.addProperty("userName", nickname);
		call("/sso/updtInfo", "q", info.toString());
		return id;
	}

	/**
	 * Sends a daily practice for the user with the first {@code right} answers right (the sample
	 * daily practice, stubs/server/data/exercises/daily.xml: exam 9001, items 90101 "A", 90102 "B").
	 * The server gives 2 experience per practice, 5 experience and 1 coin per right answer.
	 */
	static void practise(long userId, int right) throws Exception {
		String[] items = { "{\"itemId\":90101,\"answerStr\":\"A\"}", "{\"itemId\":90102,\"answerStr\":\"B\"}" };
		StringBuilder answers = new StringBuilder();
		// Only the first right entries are sent, so right must lie between 0 and 2. For right = 2
		// the list holds both answers, worth 2 + 2 × 5 = 12 experience and 2 coins by the rates
		// above. For right = 0 the list is empty, and the practice earns 2 experience and no
		// coins.
		for (int i = 0; i < right; i++) {
			answers.append(i == 0 ? "" : ",").append(items[i]);
		}
		call("/tongbu/saveExerciseAnswer", "q", "{\"examId\":9001,\"unitId\":101,\"type\":6,\"userId\":" + userId
				+ ",\"answerList\":[" + answers + "]}");
	}

	private static JsonObject call(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		// form alternates name and value, so an odd count fails on the missing value. Only values
		// are URL-encoded, so names must be plain; ("q", "{...}") becomes q= followed by the
		// encoded JSON.
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=')
					.append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			// The message carries the path and the whole reply, so a refused setup call shows why
			// it was refused.
			assertTrue(path + ": " + reply, reply.get("codeType").getAsInt() == 0);
			return reply;
		}
	}
}
