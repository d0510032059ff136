/*
 * Converts Date values to and from JSON strings for Gson. Reading picks a pattern from the trimmed
 * string's length and falls back to epoch milliseconds; writing uses the pattern chosen by
 * dateStyle. Both directions share two static SimpleDateFormat instances and lock on formatMap
 * around them.
 */
package com.telleren.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateTypeAdapter implements JsonDeserializer<Date>, JsonSerializer<Date>{
	 private static Map<Integer, DateFormat> formatMap=new HashMap<Integer, DateFormat>();
	    public static int DATE=1;
	    public static int DATE_TIME=2;
	    
	    static{
	        formatMap.put(DATE_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	        formatMap.put(DATE, new SimpleDateFormat("yyyy-MM-dd"));
	    }   

	    
	    /**
	     * Chooses the output pattern in serialize; it must be DATE or DATE_TIME, the only keys in
	     * formatMap, and the date-only default drops the time of day.
	     */
	    public int dateStyle = DATE;
	    
	    /**
	     * A 10-character value gets yyyy-MM-dd, a 19-character one gets yyyy-MM-dd HH:mm:ss, and
	     * any other length returns null.
	     */
	    private DateFormat getDateFormat(String value) {
	    	return (value.length()==10)?formatMap.get(DATE):
	    		((value.length()==19)?formatMap.get(DATE_TIME):null);
		}
	    
		@Override
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)throws JsonParseException {
	        if (!(json instanceof JsonPrimitive)) {
				throw new JsonParseException("The date should be a string value");
			}
	        String value=json.getAsString().trim();
			try {
				DateFormat df = getDateFormat(value);
				// With no pattern, the value is read as epoch milliseconds. A non-numeric string
				// of another length raises NumberFormatException, not JsonParseException.
				// The shared formatters are not thread-safe, so one thread at a time uses them.
				synchronized (formatMap) {
					// BigDecimal accepts a fraction and longValue truncates it, so "1500.9"
					// becomes 1500 ms.
					return (df==null)?new Date(new BigDecimal(value).longValue()):df.parse(value);
				}
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
		}
    
		
		@Override
		public JsonElement serialize(Date src, Type typeOfSrc,
				JsonSerializationContext context) {
			 String dfString;
			 synchronized (formatMap) {
				 dfString= formatMap.get(dateStyle).format(src);
			 }
			 return new JsonPrimitive(dfString);
		}

}
