/*
 * Reads a packed resource file whose prefix holds a flag, a version string, the MD5 of an access
 * key and a serialized header that maps entry names to offset and size, then extracts single
 * entries by seeking straight to them. initBook must run first: it checks the prefix, deserializes
 * the header into the header field, and parses the "book.xml" entry into a Book plus an ordered
 * list of picture names. The query methods then look up a page's text rows in that Book, hit-test
 * touch points against their rectangles, and extract images, audio or XML entries into memory or
 * onto disk. Every extraction validates the prefix again, and mReadingFlag carries a one-shot
 * request from getMap3 to read_data(page, dir).
 */
package com.telleren.book;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telleren.utils.MyConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 资源文件结构：
 * 4 byte 标志(0xffffffff=-1) | UTF 文件版本号 | UTF 密钥MD5 | 4 byte Header数据大小 | Header数据 | Data数据
 *
 * HeaderBuff=序列化=TongBuHeader
 */
public class TongBuBook {
    /**
     * Only files whose version string equals this value get their header deserialized or entries
     * extracted; any other version gives null results rather than an exception.
     */
    private static final String VERSION = "v1.0";
    private byte[] head = null;
    /**
     * Chunk size for copying entries; an entry of 2500 bytes is read as 1024, 1024, then 452
     * bytes.
     */
    private final int BUFFER_SIZE = 1024;// 缓存大小

    /**
     * Set once in the constructor; every read opens this file again and closes it before
     * returning.
     */
    private File bookFile;// 资源文件

    private Book book;
    /**
     * Filled by loadXML with unique picture names, then reordered by FileTool.sortFileList; its
     * first element picks the Book's starting page.
     */
    private List<String> jpgList = null;

    /**
     * Loaded by initBook; every method that maps an entry name to a TongBuPage through
     * header.getPages() needs initBook to have run on this instance.
     */
    private TongBuHeader header;
    /**
     * Hashed with FileTool.md5 and compared with the MD5 string stored in the file; a mismatch
     * stops read_header.
     */
    private String tongBuKey;

    public TongBuBook(String sSource, String tongBuKey) {
        head = new byte[1 * 1024 * 1024];
        for (int i = 0; i < 1 * 1024 * 1024; i++) {
            head[i] = (byte) 0xff;
        }
        if (bookFile == null) bookFile = new File(sSource);
        this.tongBuKey=tongBuKey;
    }

    public List<String> getJpgList() {
        return jpgList;
    }

    public Book getBook() {
        return book;
    }

    /**
     * 读取资源文件的头信息
     */
    private Object read_header() throws Exception {
        if (!bookFile.exists()) {
            throw new Exception("资源文件不存在：" + bookFile.getPath());
        }
        Object obj = null;

        // Fields are read in the order they were written: int flag, UTF version, UTF MD5, int
        // header length; any other order would misalign every later field.
        DataInputStream dataIn = new DataInputStream(new FileInputStream(bookFile));
        // Read flag
        int flag = dataIn.readInt();

        // Read the version
        String version = dataIn.readUTF();

        //read  md5
        String md5Key = dataIn.readUTF();
        System.out.println("key  :" + md5Key);
        // The key is checked before the flag, so a wrong key reports the permission error even for
        // a file with a bad flag.
        if (!FileTool.md5(this.tongBuKey).equals(md5Key)) {
            dataIn.close();
            throw new Exception("验证失败，您不具有访问该文件的权限！");
        }

        // Then read the size of header
        int leng = dataIn.readInt();
        // The length is only printed; ObjectInputStream finds the end of the serialized header by
        // itself.
        System.out.println("Header size :" + leng);

        if (flag != -1) {
            dataIn.close();
            throw new Exception("文件格式错误！");
        }

        // An unmatched version returns null instead of throwing.
        if (VERSION.equals(version)) {
            // read header infomation and deserialize the header infomation.
            ObjectInputStream objIn = new ObjectInputStream(dataIn);
            // The stream sits right after the length field, so the serialized TongBuHeader is read
            // directly from there.
            obj = objIn.readObject();
        }
        dataIn.close();// 读出来后直接关闭。
        return obj;
    }

    /**
     * 从资源包中读取指定的数据，不用整个文件都解压出来
     *
     * @param page 资源的定位
     * @return 读到的数据
     */
    public ByteArrayInputStream read_data(TongBuPage page) throws Exception {
        // Flag and version at the file start are read only to validate them; no key check happens
        // here.
        if (!bookFile.exists()) {
            throw new Exception("资源文件不存在：" + bookFile.getPath());
        }

        RandomAccessFile rfile = new RandomAccessFile(bookFile, "rw");
        ByteArrayInputStream byteArrayInputStream = null;

        // Read flag
        int flag = rfile.readInt();

        // Read the version
        String version = rfile.readUTF();

        if (flag != -1) {
            rfile.close();
            throw new Exception("文件格式错误！");
        }

        if (VERSION.equals(version)) {
            // The page offset is absolute from the start of the file, so no prefix or header
            // length is added to it.
            rfile.seek(page.getOffset());
            ByteArrayOutputStream imageStream = new ByteArrayOutputStream();

            long left_size = page.getSize();
            byte[] buf = new byte[BUFFER_SIZE];
            int rlen;

            while (left_size > 0) {
                if (left_size > BUFFER_SIZE) {
                    rlen = rfile.read(buf, 0, BUFFER_SIZE);
                    left_size -= rlen;
                } else {
                    rlen = rfile.read(buf, 0, (int) left_size);
                    left_size = 0;
                }
                imageStream.write(buf, 0, rlen);
            }
            imageStream.flush();
            imageStream.close();// 释放imageStream
            // Wraps an in-memory copy of the entry; the result stays null when the version does
            // not match.
            byteArrayInputStream = new ByteArrayInputStream(imageStream.toByteArray());
        }
        rfile.close();
        return byteArrayInputStream;
    }

    private Boolean mReadingFlag = false;

    /**
     * 从资源包中读取指定的数据，写到目录dir中。
     *
     * @param page 资源的定位
     * @return 写到文件中之后，返回的文件名，可能是临时文件名。
     */
    public String read_data(TongBuPage page, String dir) throws Exception {
        if (!bookFile.exists()) {
            throw new Exception("资源文件不存在：" + bookFile.getPath());
        }
        // A null page returns null only after the existence check, and in that case mReadingFlag
        // is left as it was.
        if (page == null) return null;
        String pathName = dir + File.separator + page.getFileName();
        // Consumes the flag set by getMap3: that one call writes to the fixed name tmpReading.mp3,
        // replacing the previous clip, and clears the flag so later calls use the entry's own file
        // name.
        if (mReadingFlag) {
            mReadingFlag = false;
            pathName = dir + File.separator + "tmpReading.mp3";
        }
        RandomAccessFile rfile = new RandomAccessFile(bookFile, "rw");
        // Read flag
        int flag = rfile.readInt();

        // Read the version
        String version = rfile.readUTF();

        if (flag != -1) {
            rfile.close();
            throw new Exception("文件格式错误！");
        }

        if (VERSION.equals(version)) {
            rfile.seek(page.getOffset());

            // FileOutputStream creates or truncates the target, so extracting the same entry again
            // replaces the file.
            FileOutputStream imageStream = new FileOutputStream(new File(pathName));

            long left_size = page.getSize();
            byte[] buf = new byte[BUFFER_SIZE];
            int rlen;

            while (left_size > 0) {
                if (left_size > BUFFER_SIZE) {
                    rlen = rfile.read(buf, 0, BUFFER_SIZE);
                    left_size -= rlen;
                } else {
                    rlen = rfile.read(buf, 0, (int) left_size);
                    left_size = 0;
                }
                imageStream.write(buf, 0, rlen);
            }
            imageStream.flush();
            imageStream.close();
        }
        rfile.close();
        // The path is returned even when the version did not match and nothing was written.
        return pathName;
    }

    public void initBook() throws Exception {
        System.out.println("Init book file: " + this.bookFile.getPath());
        // The header is read only once per instance; later calls reuse it.
        if (header == null) header = (TongBuHeader) read_header();
        TongBuPage page = header.getPages().get("book.xml");
        // Without a book.xml entry, book stays null.
        if (page != null) book = loadXML(read_data(page));
    }

    @SuppressWarnings("unchecked")
    private Book loadXML(ByteArrayInputStream inputStream) {
        Book newBook = new Book();
        // An existing list is kept, so names from an earlier parse remain and new ones are
        // appended.
        if (this.jpgList == null) this.jpgList = new ArrayList();
        SAXReader reader = new SAXReader();
        // 不解析外部实体
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        try {
            Document document = reader.read(inputStream);
            // Uses the first meta-data element anywhere in the document; Integer.valueOf throws
            // NumberFormatException for a missing or non-numeric page-size, and that exception is
            // not caught here.
            Element el = (Element) document.selectSingleNode("//meta-data");
            newBook.setName(el.elementText("name"));
            newBook.setPublisher(el.elementText("publisher"));
            newBook.setVersion(el.elementText("version"));
            newBook.setGrade(el.elementText("grade"));
            newBook.setPhase(el.elementText("phase"));
            newBook.setPageSize(Integer.valueOf(el.elementText("page-size")));

            List<Element> elements = document.selectNodes("//catalog/content");
            for (Element element : elements) {
                BookPage bookPage = new BookPage();
                bookPage.setTitle(element.attributeValue("title"));
                bookPage.setPage(element.attributeValue("page"));
                bookPage.setType(element.attributeValue("type"));
                // Type "0" entries titled cover, header or catalog (any case) go to their own
                // lists; other type "0" titles join no list, and every non-zero type goes to
                // catalogContent.
                if ("cover".equalsIgnoreCase(bookPage.getTitle()) && "0".equals(bookPage.getType())) {
                    newBook.getCover().add(bookPage);
                } else if ("header".equalsIgnoreCase(bookPage.getTitle()) && "0".equals(bookPage.getType())) {
                    newBook.getHeader().add(bookPage);
                } else if ("catalog".equalsIgnoreCase(bookPage.getTitle()) && "0".equals(bookPage.getType())) {
                    newBook.getCatalog().add(bookPage);
                } else if (!"0".equals(bookPage.getType())) {
                    newBook.getCatalogContent().add(bookPage);
                }
                // Every type "0" entry's page counts as a picture, kept unique through contains.
                if (bookPage.getType().equals("0") && !this.jpgList.contains(bookPage.getPage())) {
                    this.jpgList.add(bookPage.getPage());
                }
            }
            List<Element> pageNodes = document.selectNodes("//page");
            for (Element element : pageNodes) {
                // The TreeMap keeps each page's rows ordered by TextRow id, the order in which the
                // getMap3 methods iterate and hit-test them.
                TreeMap<String, TextRow> map = new TreeMap<String, TextRow>();
                String picture = element.attributeValue("picture");
                if (!this.jpgList.contains(picture)) {
                    this.jpgList.add(picture);
                }
                for (Element elementMarker : (List<Element>) element.elements("marker")) {
                    TextRow textRow = new TextRow(elementMarker.attributeValue("page"), elementMarker.attributeValue("english"));
                    textRow.setMp3(elementMarker.attributeValue("mp3"));
                    textRow.setIndex(Integer.valueOf(elementMarker.attributeValue("index")));
                    textRow.setPicture(picture);
                    textRow.setPageNum(Integer.valueOf(elementMarker.attributeValue("page-num")));
                    textRow.setChinese(elementMarker.elementText("chinese"));
                    List<ImagePoint> points = new ArrayList<ImagePoint>();
                    for (Element elementPoint : (List<Element>) elementMarker.elements("point")) {
                        ImagePoint imagePoint = new ImagePoint();
                        imagePoint.setX1(Integer.valueOf(elementPoint.attributeValue("x1")));
                        imagePoint.setY1(Integer.valueOf(elementPoint.attributeValue("y1")));
                        imagePoint.setX2(Integer.valueOf(elementPoint.attributeValue("x2")));
                        imagePoint.setY2(Integer.valueOf(elementPoint.attributeValue("y2")));
                        imagePoint.setSeq(Integer.valueOf(elementPoint.attributeValue("seq")));
                        points.add(imagePoint);
                    }
                    textRow.setPoints(points);
                    // A row with an id already on this page replaces the earlier row.
                    map.put(textRow.getId(), textRow);
                }
                // Keyed by picture name, so a later page element with the same picture replaces
                // the earlier map.
                newBook.getAllPages().put(picture, map);
            }
            // The list is sorted only after all pictures are collected; the first sorted name
            // becomes the current page only if a page element exists for it.
            this.jpgList = FileTool.sortFileList(this.jpgList);
            if (newBook.getAllPages().containsKey(this.jpgList.get(0))) {
                newBook.setCurrentPage(newBook.getAllPages().get(this.jpgList.get(0)));
            }
            inputStream.close();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newBook;
    }

    /**
     * 不抛异常，如果新建成功，返回instance，否则返回NULL
     */
    public static TongBuBook getTongBuBook(String bookPath) {
        // Every failure in construction, the key check or parsing is printed and turned into a
        // null result.
        TongBuBook inst = null;
        try {
            String tongBuKey="YOUR_TONGBU_KEY";
            inst = new TongBuBook(bookPath, tongBuKey);
            inst.initBook();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return inst;
    }

    /**
     * 返回某页的图片
     */
    public Bitmap getBitmap(TongBuBook inst,String jpgfile){
        ByteArrayInputStream bais = null;
        try {
            // The entry is looked up in this instance's header but read through inst, so both must
            // point at the same resource file; an unknown jpgfile ends in a null result.
            bais = inst.read_data(header.getPages().get(jpgfile));
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = false;
            // RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // A sample size of 1 decodes at full resolution.
            opt.inSampleSize = 1;

            return BitmapFactory.decodeStream(bais, null, opt);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try{
                if (bais != null) bais.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 返回 mp3中的 某一段
     * @param jpgfile 第几页
     * @param inst book
     * @return Map<"name","xxx.mp3">
     */
    public Map<String,Object> getMap3(String jpgfile, TongBuBook inst,float x, float y,float scale){
        Book book = inst.getBook();
        Map<String, TextRow> maps = book.getAllPages().get(jpgfile);
        List<ImagePoint> points;
        Map<String,Object> m=null;
        if (maps!=null){
            // Rows are scanned in TreeMap key order and the first rectangle containing the touch
            // wins, so where rectangles overlap the row with the smaller id is chosen.
            for(String key:maps.keySet()){
                points = maps.get(key).getPoints();
                try{
                    for (ImagePoint p : points) {
                        // Each coordinate is divided by MyConstant.scaleX or scaleY, then
                        // multiplied by MyConstant.mscale and scale; with scaleX 2, mscale 1 and
                        // scale 2, an x1 of 100 becomes 100. The bounds test below is inclusive on
                        // all sides.
                        float p1_x1=MyConstant.mscale*scale*(p.getX1()/ MyConstant.scaleX);
                        float p1_x2=MyConstant.mscale*scale*(p.getX2()/ MyConstant.scaleX);
                        float p1_y1=MyConstant.mscale*scale*(p.getY1()/ MyConstant.scaleY);
                        float p1_y2=MyConstant.mscale*scale*(p.getY2()/ MyConstant.scaleY);
                        if(x>=p1_x1 && x<=p1_x2 && y>=p1_y1 && y<=p1_y2){
                            m=new HashMap<String, Object>();
                            m.put("english",maps.get(key).getEnglish());
                            m.put("chinese",maps.get(key).getChinese());
                            m.put("index",p.getSeq()); //准备路口扫描翻页
                            m.put("point",p); //背景高亮显示

                            // Set just before read_data so that call writes the clip as
                            // tmpReading.mp3 in MyConstant.dir.
                            mReadingFlag=true;//开始播放

                            String path= inst.read_data(header.getPages().get(maps.get(key).getMp3()), MyConstant.dir);
                            //也许放不出来
                            if(path==null){
                                m.put("name",null);
                            }else{
                                m.put("name","tmpReading.mp3");
                            }
                            return m;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Null when no rectangle was hit or the page has no rows.
        return null;
    }

    /**
     * 返回 mp3中的 某一段
     * @param jpgfile 第几页
     * @param inst book
     */
    public Map<String,Object> getMap3(String jpgfile, TongBuBook inst){
        Book book = inst.getBook();
        Map<String, TextRow> maps = book.getAllPages().get(jpgfile);
        List<ImagePoint> points = new ArrayList<ImagePoint>();
        Map<String,Object> m =new HashMap<String,Object>();
        if (maps!=null){
            // Maps each row id to its list of rectangles; the map is empty when the page has no
            // rows.
            for(String k:maps.keySet()){
                points = maps.get(k).getPoints();
                m.put(k,points);
            }
        }
        return m;
    }

    public List<Map<String,Object>> getMap3List(String jpgfile, TongBuBook inst){
        Book book = inst.getBook();
        Map<String, TextRow> maps = book.getAllPages().get(jpgfile);
        List<Map<String,Object>> mp3list=new ArrayList<Map<String, Object>>();
        if (maps!=null){
            for(String k:maps.keySet()){
                try{
                    // One map per rectangle, so a row with three points gives three entries that
                    // share its text and mp3 name.
                    for (ImagePoint p:maps.get(k).getPoints()){

                        Map<String, Object> mp3_map = new HashMap<String, Object>();
                        mp3_map.put("name",maps.get(k).getMp3());
                        mp3_map.put("english",maps.get(k).getEnglish());
                        mp3_map.put("chinese",maps.get(k).getChinese());
                        mp3_map.put("point",p);
                        mp3_map.put("index",p.getSeq());
                        mp3_map.put("pageNum",maps.get(k).getPageNum());
                        mp3list.add(mp3_map);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Sorting by the point's seq orders entries across all rows; rows are otherwise visited in
        // id order.
        Collections.sort(mp3list,new MyComparator2());

        return mp3list;
    }

    private class MyComparator2 implements Comparator<Map<String,Object>> {
        // 返回 1 要换
        // 返回-1 不要换
        @Override
        public int compare(Map<String,Object> map1,Map<String,Object> map2){
            // seq 3 against seq 5 gives -2, which puts 3 first; the subtraction assumes
            // differences that fit in an int.
            int seq1=((ImagePoint)map1.get("point")).getSeq();
            int seq2=((ImagePoint)map2.get("point")).getSeq();
            return seq1-seq2;
        }
    }

    public String getMp3File(TongBuBook inst,String filename){
        // Each call empties temp_mp3list first, so only the newly extracted file remains;
        // File.delete does not remove subdirectories that still hold files.
        File dir=new File(MyConstant.dir+"temp_mp3list/");
        if(!dir.exists()){
            dir.mkdirs();
        }else{
            // 清空目录中的旧文件
            File[] files=dir.listFiles();
            if(files!=null && files.length>0){
                for(File f:files){
                    f.delete();
                }
            }
        }
        String path=null;
        try{
            // Null on failure; if mReadingFlag is still set, the entry is written as
            // tmpReading.mp3 instead of under its own name.
            path=inst.read_data(header.getPages().get(filename),dir.getPath());
        }catch (Exception e){e.printStackTrace();}
        return path;

    }
    public void getWords(TongBuBook inst){
        try{
            // Writes words.xml into MyConstant.dir under its entry file name and discards the
            // returned path.
            inst.read_data(header.getPages().get("words.xml"),MyConstant.dir);

        }catch (Exception e){e.printStackTrace();}

    }

    public ByteArrayInputStream getWords2(TongBuBook inst,String xmlType){
        ByteArrayInputStream in=null;
        try{
            // Returns the entry named xmlType in memory, or null if reading fails.
            in=inst.read_data(header.getPages().get(xmlType));

        }catch (Exception e){e.printStackTrace();}
        return in;

    }
}
