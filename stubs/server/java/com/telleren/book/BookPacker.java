/*
 * Replacement for the app's web service (not available): the tool that made the book files.
 * It packs one sample book directory into a .bin file laid out the way TongBuBook reads it, and
 * makes the placeholder pictures and sounds the sample data names but does not ship.
 */
package com.telleren.book;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes a book file: int flag -1, UTF "v1.0", UTF md5 of the book key, int header length,
 * the serialized {@link TongBuHeader} (entry name to {@link TongBuPage}), then every entry's
 * bytes. Offsets in the pages are absolute file positions.
 *
 * <p>A book directory holds book.xml, words.xml and vocabulary.xml. Every picture book.xml names
 * ({@code <page picture>}, cover pages) and every sound it, words.xml or vocabulary.xml names
 * (marker {@code mp3}, sentence {@code mp3}, {@code <word>.mp3}) is taken from the directory when
 * present there, otherwise made here: pictures as solid-colour JPEGs with the marker areas
 * lighter (the cover in {@link #colorFor} of the directory name), sounds as short WAV tones (the app plays them through MediaPlayer, which reads the
 * format from the content, so a WAV works under a fixed ".mp3" name too).
 */
public final class BookPacker {

	/** The key TongBuBook.getTongBuBook passes; the file carries FileTool.md5 of it. */
	public static final String TONGBU_KEY = "YOUR_TONGBU_KEY";
	/** The file version TongBuBook accepts. */
	public static final String VERSION = "v1.0";

	public static final int PAGE_WIDTH = 720;
	public static final int PAGE_HEIGHT = 1024;

	private static final Color[] PALETTE = {
			new Color(0x3F7FBF), new Color(0x4CAF50), new Color(0xE08A2E), new Color(0x8E5CB8),
			new Color(0xD24D57), new Color(0x2A9D8F), new Color(0xC9A227), new Color(0x5C6BC0) };

	private BookPacker() {
	}

	/** Packs {@code bookDir} into {@code outBin} and returns the file's length. */
	public static long pack(File bookDir, File outBin) throws IOException {
		Map<String, byte[]> entries = collectEntries(bookDir);

		TongBuHeader header = new TongBuHeader();
		header.setCompany("telleren sample data");
		header.setCrtDate(new Date());
		TreeMap<String, TongBuPage> pages = new TreeMap<String, TongBuPage>();
		for (Map.Entry<String, byte[]> e : entries.entrySet()) {
			pages.put(e.getKey(), new TongBuPage(e.getKey(), 0L, e.getValue().length));
		}
		header.setPages(pages);

		byte[] prefix = prefix(0);
		int headerLength = serialize(header).length;
		long position = prefix.length + headerLength;
		for (TongBuPage page : pages.values()) {
			page.setOffset(position);
			position += page.getSize();
		}
		header.setFileSize((int) position);
		byte[] headerBytes = serialize(header);
		if (headerBytes.length != headerLength) {
			throw new IOException("header length changed while packing " + bookDir);
		}

		File parent = outBin.getAbsoluteFile().getParentFile();
		if (parent != null) Files.createDirectories(parent.toPath());
		try (OutputStream out = Files.newOutputStream(outBin.toPath())) {
			out.write(prefix(headerLength));
			out.write(headerBytes);
			for (TongBuPage page : pages.values()) {
				out.write(entries.get(page.getFileName()));
			}
		}
		return outBin.length();
	}

	/** flag, version, key md5 and header length, as TongBuBook.read_header reads them. */
	private static byte[] prefix(int headerLength) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(-1);
		out.writeUTF(VERSION);
		out.writeUTF(FileTool.md5(TONGBU_KEY));
		out.writeInt(headerLength);
		out.flush();
		return bytes.toByteArray();
	}

	private static byte[] serialize(TongBuHeader header) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(header);
		}
		return bytes.toByteArray();
	}

	private static Map<String, byte[]> collectEntries(File dir) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		File bookXml = new File(dir, "book.xml");
		if (!bookXml.isFile()) throw new IOException("no book.xml in " + dir);
		entries.put("book.xml", Files.readAllBytes(bookXml.toPath()));
		for (String name : new String[] { "words.xml", "vocabulary.xml" }) {
			File f = new File(dir, name);
			if (f.isFile()) entries.put(name, Files.readAllBytes(f.toPath()));
		}

		Document book = parse(bookXml);
		List<String> sounds = new ArrayList<String>();
		// The first picture (the cover) gets colorFor(directory name), later ones the next colours.
		int pictureIndex = Math.floorMod(dir.getName().hashCode(), PALETTE.length);
		NodeList contents = book.getElementsByTagName("content");
		for (int i = 0; i < contents.getLength(); i++) {
			Element c = (Element) contents.item(i);
			if ("0".equals(c.getAttribute("type")) && !c.getAttribute("page").isEmpty()) {
				putPicture(entries, dir, c.getAttribute("page"), pictureIndex++, new ArrayList<int[]>());
			}
		}
		NodeList pageNodes = book.getElementsByTagName("page");
		for (int i = 0; i < pageNodes.getLength(); i++) {
			Element page = (Element) pageNodes.item(i);
			List<int[]> boxes = new ArrayList<int[]>();
			NodeList markers = page.getElementsByTagName("marker");
			for (int m = 0; m < markers.getLength(); m++) {
				Element marker = (Element) markers.item(m);
				sounds.add(marker.getAttribute("mp3"));
				NodeList points = marker.getElementsByTagName("point");
				for (int p = 0; p < points.getLength(); p++) {
					Element pt = (Element) points.item(p);
					boxes.add(new int[] { Integer.parseInt(pt.getAttribute("x1")), Integer.parseInt(pt.getAttribute("y1")),
							Integer.parseInt(pt.getAttribute("x2")), Integer.parseInt(pt.getAttribute("y2")) });
				}
			}
			putPicture(entries, dir, page.getAttribute("picture"), pictureIndex++, boxes);
		}

		if (entries.containsKey("words.xml")) {
			NodeList words = parse(new File(dir, "words.xml")).getElementsByTagName("unit-word");
			for (int i = 0; i < words.getLength(); i++) {
				Element w = (Element) words.item(i);
				sounds.add("1".equals(w.getAttribute("type")) ? w.getAttribute("word") + ".mp3" : w.getAttribute("mp3"));
			}
		}
		if (entries.containsKey("vocabulary.xml")) {
			NodeList words = parse(new File(dir, "vocabulary.xml")).getElementsByTagName("word");
			for (int i = 0; i < words.getLength(); i++) {
				sounds.add(((Element) words.item(i)).getAttribute("word") + ".mp3");
			}
		}
		for (String sound : sounds) {
			if (sound.isEmpty() || entries.containsKey(sound)) continue;
			File f = new File(dir, sound);
			entries.put(sound, f.isFile() ? Files.readAllBytes(f.toPath()) : wav(sound, 600));
		}
		return entries;
	}

	private static void putPicture(Map<String, byte[]> entries, File dir, String name, int index, List<int[]> boxes)
			throws IOException {
		if (name.isEmpty() || entries.containsKey(name)) return;
		File f = new File(dir, name);
		entries.put(name, f.isFile() ? Files.readAllBytes(f.toPath())
				: image(PAGE_WIDTH, PAGE_HEIGHT, PALETTE[index % PALETTE.length], boxes, "jpg"));
	}

	private static Document parse(File f) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(f);
		} catch (Exception e) {
			throw new IOException("cannot read " + f + ": " + e.getMessage(), e);
		}
	}

	/** A colour picked from a fixed palette by the text's hash, so one name always gets one colour. */
	public static Color colorFor(String seed) {
		return PALETTE[Math.floorMod(seed.hashCode(), PALETTE.length)];
	}

	/**
	 * A solid-colour picture with lighter boxes ({x1,y1,x2,y2}), encoded as "jpg" or "png".
	 */
	public static byte[] image(int width, int height, Color color, List<int[]> boxes, String format) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(color.brighter().brighter());
		for (int[] b : boxes) {
			g.fillRect(b[0], b[1], b[2] - b[0], b[3] - b[1]);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(img, format, out)) throw new IOException("no image writer for " + format);
		return out.toByteArray();
	}

	/**
	 * A short tone as a WAV file (8 kHz, 8-bit mono), its pitch taken from the name's hash so
	 * that different names sound different.
	 */
	public static byte[] wav(String seed, int millis) {
		int rate = 8000;
		int samples = rate * millis / 1000;
		double freq = 330 + Math.floorMod(seed.hashCode(), 12) * 40;
		int fade = rate / 50;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writeAscii(bytes, "RIFF");
		writeLE(bytes, 36 + samples, 4);
		writeAscii(bytes, "WAVEfmt ");
		writeLE(bytes, 16, 4);
		writeLE(bytes, 1, 2); // PCM
		writeLE(bytes, 1, 2); // mono
		writeLE(bytes, rate, 4);
		writeLE(bytes, rate, 4); // byte rate
		writeLE(bytes, 1, 2); // block align
		writeLE(bytes, 8, 2); // bits per sample
		writeAscii(bytes, "data");
		writeLE(bytes, samples, 4);
		for (int i = 0; i < samples; i++) {
			double envelope = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
			bytes.write(128 + (int) Math.round(90 * envelope * Math.sin(2 * Math.PI * freq * i / rate)));
		}
		return bytes.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String s) {
		for (int i = 0; i < s.length(); i++) out.write(s.charAt(i));
	}

	private static void writeLE(ByteArrayOutputStream out, int value, int size) {
		for (int i = 0; i < size; i++) out.write((value >>> (8 * i)) & 0xff);
	}
}
