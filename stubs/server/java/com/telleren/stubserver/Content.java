/*
 * Replacement for the app's web service (not available): the sample content it serves. Books with
 * their catalogues, packed .bin files and covers, and the unit and daily exercises with their
 * media, all read from stubs/server/data and written out to a work directory at start.
 */
package com.telleren.stubserver;

import com.telleren.book.BookPacker;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Data layout: {@code books/<dir>/} holds book.properties (bookId, name, publisher, grade,
 * phase), catalog.xml and the book entries BookPacker packs into {@code <dir>/<dir>.bin};
 * {@code exercises/unit-<unitId>.xml} are unit practices and {@code exercises/daily.xml} the
 * daily practice served for every unit.
 */
final class Content {

	static final String PEP = "人民教育出版社";
	static final String FLTRP = "外语教学与研究出版社";

	static final class Book {
		long id;
		String dir, name, publisher, grade, phase, catalogXml;
		final List<Unit> units = new ArrayList<Unit>();
		File bin;

		/** The .bin path under the books URL; its first segment is also the cover's folder. */
		String path() {
			return dir + "/" + dir + ".bin";
		}

		String icon() {
			return dir + "/icon.jpg";
		}

		int fileSizeKb() {
			return (int) ((bin.length() + 1023) / 1024);
		}
	}

	static final class Unit {
		long id;
		String index, title, type;
		Book book;
	}

	/** One question of an exercise with what the grader needs. */
	static final class Item {
		int itemId;
		String kind, result, themeTypeNm;

		/** Grades one answerStr the app sent (formats in protocol C.6.3). */
		boolean accepts(String answer) {
			if (answer == null || answer.trim().isEmpty()) return false;
			for (String expected : result.split("\\|")) {
				if (!expected.trim().isEmpty() && normalize(expected).equals(normalize(answer))) return true;
			}
			return false;
		}

		/** Letter answers (choice, true/false, drag) compare letters only; typed and ordered words compare words. */
		private String normalize(String s) {
			if ("02".equals(kind) || "04".equals(kind)) {
				return s.toLowerCase(Locale.ROOT).replace('\u2019', '\'').replaceAll("[^a-z0-9']+", " ").trim();
			}
			return s.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
		}
	}

	static final class Exercise {
		String xml;
		int examId;
		final List<Item> items = new ArrayList<Item>();
		int wordCount;

		/** The XML as served: {@code <year>} holds the serving time, which the app sends back as startTime. */
		String xmlAt(Date time) {
			String year = new SimpleDateFormat("yyyyMMddHHmmss").format(time);
			return xml.replaceFirst("<year>[^<]*</year>", "<year>" + year + "</year>");
		}
	}

	final Map<Long, Book> books = new LinkedHashMap<Long, Book>();
	final Map<Long, Unit> units = new HashMap<Long, Unit>();
	final Map<Long, Exercise> unitExercises = new HashMap<Long, Exercise>();
	Exercise daily;
	/** Served under the books URL: {@code <dir>/<dir>.bin} and {@code <dir>/icon.jpg}. */
	final File booksDir;
	/** Served under the media URL: {@code <themeId>/<name>}. */
	final File mediaDir;

	private Content(File outDir) {
		booksDir = new File(outDir, "books");
		mediaDir = new File(outDir, "media");
	}

	static Content load(File dataDir, File outDir) throws IOException {
		Content c = new Content(outDir);
		File[] bookDirs = new File(dataDir, "books").listFiles(File::isDirectory);
		if (bookDirs == null || bookDirs.length == 0) throw new IOException("no sample books under " + dataDir);
		Arrays.sort(bookDirs);
		for (File dir : bookDirs) {
			c.loadBook(dir);
		}
		File exercises = new File(dataDir, "exercises");
		File[] files = exercises.listFiles((d, n) -> n.matches("unit-\\d+\\.xml"));
		if (files != null) {
			for (File f : files) {
				long unitId = Long.parseLong(f.getName().replaceAll("\\D", ""));
				if (!c.units.containsKey(unitId)) throw new IOException(f + " names a unit no catalogue has");
				c.unitExercises.put(unitId, c.loadExercise(f));
			}
		}
		File daily = new File(exercises, "daily.xml");
		if (daily.isFile()) c.daily = c.loadExercise(daily);
		return c;
	}

	List<Book> booksOf(String publisher) {
		List<Book> list = new ArrayList<Book>();
		for (Book b : books.values()) {
			if (publisher.equals(b.publisher)) list.add(b);
		}
		return list;
	}

	private void loadBook(File dir) throws IOException {
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "book.properties").toPath()),
				StandardCharsets.UTF_8)) {
			p.load(r);
		}
		Book book = new Book();
		book.id = Long.parseLong(p.getProperty("bookId").trim());
		book.dir = dir.getName();
		book.name = p.getProperty("name");
		book.publisher = p.getProperty("publisher");
		book.grade = p.getProperty("grade");
		book.phase = p.getProperty("phase");
		if (!PEP.equals(book.publisher) && !FLTRP.equals(book.publisher)) {
			throw new IOException(dir + ": publisher must be " + PEP + " or " + FLTRP);
		}
		book.catalogXml = stripComments(read(new File(dir, "catalog.xml")));
		NodeList contents = parse(book.catalogXml).getElementsByTagName("content");
		for (int i = 0; i < contents.getLength(); i++) {
			Element e = (Element) contents.item(i);
			Unit u = new Unit();
			u.id = Long.parseLong(e.getAttribute("unit-id"));
			u.index = e.getAttribute("index");
			u.title = e.getAttribute("title");
			u.type = e.getAttribute("type");
			u.book = book;
			book.units.add(u);
			if (units.put(u.id, u) != null) throw new IOException("unit-id " + u.id + " used twice");
		}
		book.bin = new File(booksDir, book.path());
		BookPacker.pack(dir, book.bin);
		writeFile(new File(booksDir, book.icon()),
				BookPacker.image(240, 320, BookPacker.colorFor(book.dir), Collections.<int[]>emptyList(), "jpg"));
		if (books.put(book.id, book) != null) throw new IOException("bookId " + book.id + " used twice");
	}

	private static final Pattern BRACKETED = Pattern.compile("\\[([^]]*)\\]");

	private Exercise loadExercise(File f) throws IOException {
		Exercise ex = new Exercise();
		ex.xml = stripComments(read(f));
		Document doc = parse(ex.xml);
		ex.examId = Integer.parseInt(text(doc.getDocumentElement(), "exam-id"));
		Set<String> words = new LinkedHashSet<String>();
		Set<Integer> ids = new LinkedHashSet<Integer>();
		NodeList themes = doc.getElementsByTagName("theme");
		for (int t = 0; t < themes.getLength(); t++) {
			Element theme = (Element) themes.item(t);
			String themeId = theme.getAttribute("theme-id");
			String kind = theme.getAttribute("theme-code").substring(2, 4);
			String typeName = ((Element) theme.getParentNode()).getAttribute("theme-type-nm");
			List<String> media = new ArrayList<String>();
			String themeMedia = text(theme, "media");
			if (themeMedia != null && !themeMedia.trim().isEmpty()) media.add(themeMedia.replaceAll("[\\[\\]]", "").trim());
			collect(text(theme, "content"), media, words);
			NodeList items = theme.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element el = (Element) items.item(i);
				Item item = new Item();
				item.itemId = Integer.parseInt(el.getAttribute("item-id"));
				item.kind = kind;
				item.result = text(el, "result");
				item.themeTypeNm = typeName;
				if (item.result == null) throw new IOException(f + ": item " + item.itemId + " has no result");
				if (!ids.add(item.itemId)) throw new IOException(f + ": item-id " + item.itemId + " used twice");
				ex.items.add(item);
				collect(text(el, "content"), media, words);
				collect(item.result, media, words);
				NodeList strs = el.getElementsByTagName("str");
				for (int s = 0; s < strs.getLength(); s++) {
					collect(strs.item(s).getTextContent(), media, words);
				}
			}
			for (String name : media) {
				makeMedia(themeId, name);
			}
		}
		ex.wordCount = words.size();
		return ex;
	}

	/** Gathers bracketed file names and the English words of a text. */
	private static void collect(String text, List<String> media, Set<String> words) {
		if (text == null) return;
		Matcher m = BRACKETED.matcher(text);
		while (m.find()) {
			media.add(m.group(1).trim());
		}
		Matcher w = Pattern.compile("[A-Za-z][A-Za-z']*").matcher(BRACKETED.matcher(text).replaceAll(" ").replace("$_", " "));
		while (w.find()) {
			String word = w.group().toLowerCase(Locale.ROOT);
			if (word.length() > 1 || word.equals("a") || word.equals("i")) words.add(word);
		}
	}

	private static final Map<String, Color> NAMED = new HashMap<String, Color>();
	static {
		NAMED.put("red", new Color(0xD32F2F));
		NAMED.put("green", new Color(0x388E3C));
		NAMED.put("blue", new Color(0x1976D2));
		NAMED.put("yellow", new Color(0xFBC02D));
		NAMED.put("black", new Color(0x212121));
		NAMED.put("white", new Color(0xFAFAFA));
	}

	/** Pictures in the colour their name says (red.png is red), otherwise a palette colour; anything else a tone. */
	private void makeMedia(String themeId, String name) throws IOException {
		File out = new File(new File(mediaDir, themeId), name);
		if (out.exists()) return;
		String lower = name.toLowerCase(Locale.ROOT);
		String base = lower.replaceAll("\\.[a-z0-9]+$", "");
		byte[] data;
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			Color color = NAMED.containsKey(base) ? NAMED.get(base) : BookPacker.colorFor(base);
			data = BookPacker.image(240, 180, color, Collections.<int[]>emptyList(), lower.endsWith(".png") ? "png" : "jpg");
		} else {
			data = BookPacker.wav(name, 1500);
		}
		writeFile(out, data);
	}

	static void writeFile(File f, byte[] data) throws IOException {
		Files.createDirectories(f.getAbsoluteFile().getParentFile().toPath());
		Files.write(f.toPath(), data);
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static String stripComments(String xml) {
		return xml.replaceAll("(?s)<!--.*?-->\\s*", "");
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	private static Document parse(String xml) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IOException("bad sample XML: " + e.getMessage(), e);
		}
	}
}
