/*
 * Helpers for page image lists and hashing. sortFileList sorts JPEG paths in place with isNumeric
 * deciding numeric or text order, moves cover, header and catalog pages to the front in that
 * order, and returns a new list; md5 hashes a string to hex.
 */
package com.telleren.book;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class FileTool {

	private static Pattern NUM_PATTERN = Pattern.compile("^\\d+$");
	
	/**
	 * False for null and for the empty string, since the pattern needs at least one digit.
	 */
	public static boolean isNumeric(String name) {
		return (name != null && NUM_PATTERN.matcher(name).matches()); 
	}

	
	/**
	 * The caller's list is both sorted and shrunk. For 10.jpg, 2.jpg, cover.jpg, a.jpg the result
	 * is cover.jpg, 2.jpg, 10.jpg, a.jpg.
	 */
	public static List<String> sortFileList(List<String> jpgs) {
		
		// All-digit names compare numerically (2 before 10) and come before non-digit names, which
		// compare as text. Digit names beyond int range throw NumberFormatException.
		Collections.sort(jpgs, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				int i = 0;
				String name1 = o1.substring(o1.lastIndexOf(File.separator)+1).replaceAll("\\.jpg$", "").trim();
				String name2 = o2.substring(o2.lastIndexOf(File.separator)+1).replaceAll("\\.jpg$", "").trim();
				if (isNumeric(name1) && isNumeric(name2)) {
					i = Integer.valueOf(name1).intValue() - Integer.valueOf(name2).intValue();
				} else if (!isNumeric(name1) && !isNumeric(name2)) {
					i = name1.compareTo(name2);
				} else {
					i = isNumeric(name1) ? -1 : 1;
				}
				return i;
			}
			
		});
		
		TreeMap<String, List<String>> map = new TreeMap<String, List<String>>();
		
		//注意顺序
		String [] prefixs = new String[]{"cover", "header", "catalog"};
		List<String> prefixed = new ArrayList<String>();
		for (String file : jpgs) {
			// Prefix matching uses the whole entry, not the base name, so an entry with a leading
			// directory matches only if that path starts with the prefix.
			String name1 = file.replaceAll("\\.jpg$", "").trim();
			
			for (String prefix : prefixs) {
				if (name1.startsWith(prefix)) {
					if (map.containsKey(prefix)) {
						map.get(prefix).add(file);
					} else {
						List<String> newList = new ArrayList<String>();
						newList.add(file);
						map.put(prefix, newList);
					}
					prefixed.add(file);
				}
			}
		}
		
		//clean
		for(String p : prefixed) {
			// Every matching copy was recorded, so duplicates are removed one occurrence per call
			// until none remain.
			jpgs.remove(p);
		}
		
		//re-order level1
		ArrayList<String> out = new ArrayList<String>();
		// The TreeMap keeps keys alphabetical, so output order comes from the prefixs array
		// instead.
		for (String prefix : prefixs) {
			if (map.containsKey(prefix)) {
				out.addAll(map.get(prefix));
			}
		}
		out.addAll(jpgs);
		
		return out;
	}
	
	public static String md5(String key) {
		try {
			java.security.MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(key.getBytes());
			byte[] bytes = md5.digest();
			StringBuffer buf = new StringBuffer("");
			int i;
			 // Each byte becomes two lowercase hex digits, 32 in all: -1 becomes 255, "ff", and 10
			 // becomes "0a".
			 for (int offset = 0; offset < bytes.length; offset++) {
				   i = bytes[offset];
				   if (i < 0)
				    i += 256;
				   if (i < 16)
				    buf.append("0");
				    buf.append(Integer.toHexString(i));
			 }
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
