/*
 * Builds a Gson that sends both Date classes through DateTypeAdapter and leaves HTML characters
 * unescaped; each helper builds a fresh instance.
 */
package com.telleren.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 自定义Gson
 */
public class GsonUtils {

	public static Gson getGson() {
		GsonBuilder builder = new GsonBuilder()
				.registerTypeAdapter(java.util.Date.class, new DateTypeAdapter())
				.registerTypeAdapter(java.sql.Date.class, new DateTypeAdapter())
				.disableHtmlEscaping();
		return builder.create();
	}
	
	public static <T> T fromJson(String json, Class<T> clazz) {
		// An empty string gives null rather than a parse error; json must be non-null.
		if (json.isEmpty()) {
			return null;
		}
		return getGson().fromJson(json, clazz);
	}
	
	public static String toJson(Object obj) {
		return getGson().toJson(obj);
	}

}
