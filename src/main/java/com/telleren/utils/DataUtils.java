/*
 * Shared static helpers for the app: HTTP calls to the book server, downloads of book icons,
 * covers, packages and question images into MyConstant.dir, pull-parsing of exercise, catalogue
 * and word-list XML into maps and beans, and user messages shown through one static Handler.
 * Network helpers get a fresh HttpClient from getClient on each call and block the calling thread,
 * so addBook runs them on its own worker thread and reports back by posting message codes through
 * showMsg. Each download checks its target file with isInBaseDir before writing. Parse results and
 * download state are also written into static fields of MyConstant, which other code reads.
 */
package com.telleren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.telleren.bean.APPBook;
import com.telleren.bean.AppUserRecord;
import com.telleren.bean.Words;
import com.telleren.bean.WordsDirectory;
import com.telleren.synlearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * @说明：工具类
 * @类名：DataUtils
 * 
 */
public class DataUtils {
    
    /**
     * Accepts only strings of exactly 11 digits whose first three are 13x, 15x with x not 4, 17x
     * or 18x; the class [^4,\\D] excludes the digit 4 as well as commas and non-digits. For
     * example 15912345678 matches, while 15412345678 and the 10-digit 1391234567 do not. The
     * pattern is compiled on every call, and a null argument throws from matcher.
     */
    public static boolean isMobileNum(String mobiles){  
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$"); 
        Matcher m = p.matcher(mobiles);  
       return m.matches(); 
    }
    
    /**
     * 
     * @方法说明：gson
     * @方法名称：getGson
     * @return
     */
    public static Gson getGson(){
        // Builds a new Gson on each call. Null fields are written out, Date values use the given
        // second-resolution pattern, and maps with non-string keys are written as arrays of
        // key/value pairs. Output is indented, so the JSON that saveRecord sends and addBook
        // stores spans several lines.
        Gson gson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setPrettyPrinting()
            .create();
        return gson;
    }
    /**
     * 
     * @方法说明：获取HttpClient对象
     * @方法名称：getClient
     * @return
     */
    public static HttpClient getClient(){
        // Each call returns a separate DefaultHttpClient whose connect and read timeouts are both
        // 30 000 ms. A stalled server therefore makes the calling thread wait up to 30 s per phase
        // before an exception is thrown, and no client or connection is shared between calls.
        HttpParams httpParams = new BasicHttpParams();
        //设置连接超时
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        //设置socket超时
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpClient client = new DefaultHttpClient(httpParams);
        return client;
    }
    
    /**
     * 
     * @方法说明：http请求
     * @方法名称：Request
     * @param url
     * @param isget
     * @param list
     * @return
     */
    public static String Request(String url,boolean isget,List<NameValuePair> list){
        // Blocks the calling thread and returns the UTF-8 body only for status 200. Any other
        // status, and any exception while encoding, connecting or reading, yields null, which
        // saveRecord, getRecord and deleteRecord turn into message code 60.
        try {
            HttpClient httpClient = getClient();
            HttpResponse response;
            if(isget){//get请求
                HttpGet httpGet;
                // For GET the pairs are URL-encoded as UTF-8 and appended after a question mark,
                // so the single pair userId=42 turns url into url + "?userId=42". A null list
                // sends the URL unchanged.
                if(list!=null){
                    String httpQuery = URLEncodedUtils.format(list, HTTP.UTF_8);
                    String uri = url + "?" + httpQuery; 
                    httpGet = new HttpGet(uri);
                }else{
                    httpGet = new HttpGet(url);
                }
                response=httpClient.execute(httpGet);
            }else{
                HttpPost httpPost;
                // For POST the pairs travel as a form-encoded body instead of in the URL. Both
                // branches build the same HttpPost and differ only in whether an entity is
                // attached.
                if(list!=null){
                    httpPost = new HttpPost(url);
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,HTTP.UTF_8);
                    httpPost.setEntity(entity);
                }else{
                    httpPost = new HttpPost(url);
                }
                response = httpClient.execute(httpPost);
            }
            if(response!=null && response.getStatusLine().getStatusCode()==200){
                return EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 
     * @方法说明：创建handler
     * @方法名称：handler
     */
    private static Context context;
    /**
     * Holds the text for codes 200 and 250. This field and context are read when the handler runs,
     * not when showMsg posts. If a second showMsg arrives before the first message is handled,
     * both messages use the later context and text.
     */
    private static String message;
    /**
     * The Handler is created when DataUtils is first initialised, so it is bound to the looper of
     * that thread. Worker threads, such as the one in addBook, can then call showMsg, and the
     * toast or dialog runs on that looper's thread. Every case reads the shared context field,
     * which must be set before the message is handled.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Most codes show a fixed string resource as a short toast. Codes 120 and 130 open
                // MyDialog instead, 200 and 250 show the caller-supplied message field, and 300
                // notifies the refresh listener. Any code not listed is ignored.
                switch (msg.what) {
                case 10:
                    Toast.makeText(context,context.getResources().getString(R.string.msg1),Toast.LENGTH_SHORT).show();
                    break;
                case 20:
                    Toast.makeText(context,context.getResources().getString(R.string.msg2),Toast.LENGTH_SHORT).show();
                    break;
                case 30:
                    Toast.makeText(context,context.getResources().getString(R.string.msg3),Toast.LENGTH_SHORT).show();
                    break;
                case 40:
                    Toast.makeText(context,context.getResources().getString(R.string.msg4),Toast.LENGTH_SHORT).show();
                    break;
                case 50:
                    Toast.makeText(context,context.getResources().getString(R.string.msg5),Toast.LENGTH_SHORT).show();
                    break;
                case 60:
                    Toast.makeText(context,context.getResources().getString(R.string.msg6),Toast.LENGTH_SHORT).show();
                    break;
                case 70:
                    Toast.makeText(context,context.getResources().getString(R.string.msg7),Toast.LENGTH_SHORT).show();
                    break;
                case 80:
                    Toast.makeText(context,context.getResources().getString(R.string.msg8),Toast.LENGTH_SHORT).show();
                    break;
                case 90:
                    Toast.makeText(context,context.getResources().getString(R.string.msg9),Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    Toast.makeText(context,context.getResources().getString(R.string.msg10),Toast.LENGTH_SHORT).show();
                    break;
                case 110:
                    Toast.makeText(context,context.getResources().getString(R.string.msg11),Toast.LENGTH_SHORT).show();
                    break;
                case 111:
                    Toast.makeText(context,context.getResources().getString(R.string.msg111),Toast.LENGTH_SHORT).show();
                    break;
                case 120:// 注册成功
                    MyDialog.showDialog(context, R.string.register_success, true);
                    break;
                case 130:// 重置密码成功
                    MyDialog.showDialog(context, R.string.reset_success, false);
                    break;
                case 140:
                    Toast.makeText(context,context.getResources().getString(R.string.student_dialog_text9),Toast.LENGTH_SHORT).show();
                    break;
                case 150:
                    Toast.makeText(context,context.getResources().getString(R.string.student_dialog_text10),Toast.LENGTH_SHORT).show();
                    break;
                case 160:
                    Toast.makeText(context,context.getResources().getString(R.string.student_dialog_text11),Toast.LENGTH_SHORT).show();
                    break;
                case 170:
                    Toast.makeText(context,context.getResources().getString(R.string.student_dialog_text12),Toast.LENGTH_SHORT).show();
                    break;
                case 180:
                    Toast.makeText(context,context.getResources().getString(R.string.student_dialog_text13),Toast.LENGTH_SHORT).show();
                    break;
                case 200:// 显示传入的消息
                     Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;
                case 210:
                    Toast.makeText(context,context.getResources().getString(R.string.msg210),Toast.LENGTH_SHORT).show();
                    break;
                case 220:
                    Toast.makeText(context,context.getResources().getString(R.string.msg220),Toast.LENGTH_SHORT).show();
                    break;
                case 230:
                    Toast.makeText(context,context.getResources().getString(R.string.msg230),Toast.LENGTH_SHORT).show();
                    break;
                case 240:
                    Toast.makeText(context,context.getResources().getString(R.string.msg240),Toast.LENGTH_SHORT).show();
                    break;
                case 250:
                    MyToast.makeText(context, message, 500).show();
                    break;
                case 300:// 通知刷新数据
                    // Code 300 is posted by addBook after a record is saved. The null check lets
                    // it be sent even when MyConstant.notifyDataFresh2 has not been set.
                    if (MyConstant.notifyDataFresh2 != null)
                        MyConstant.notifyDataFresh2.setResult("REFRESH");
                    break;
                default:
                    break;
                }
            }
        };
    /**
     * Both overloads overwrite the shared context before posting, and the String overload also
     * overwrites the shared message. The Handler then does the UI work later, so these calls
     * return at once from any thread.
     */
    public static void showMsg(Context ctx,int what){
        context = ctx;
        handler.sendEmptyMessage(what);
    }
    public static void showMsg(Context ctx,String str,int what){
        context = ctx;
        message = str;
        handler.sendEmptyMessage(what);
    }
    
    /**
     * 
     * @方法说明：网络是否可用
     * @方法名称：isNetworkConnected
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
            // Returns false for a null context or when no network is active, and otherwise the
            // connected state of the active network. A network that exists but is still connecting
            // therefore counts as unavailable.
            if (context != null) {
                      ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                      NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                      if (mNetworkInfo != null) {
                          return mNetworkInfo.isConnected();
                      }
                  }
             return false;
            }
    /**
     * 
     * @方法说明：加载图片
     * @方法名称：getBitmap
     * @param filepath
     * @return
     */
    public static Bitmap getBitmap(String filepath){
        // Decodes the whole image at full size (inSampleSize 1) as RGB_565, two bytes per pixel,
        // so a 1000x800 picture takes about 1.6 MB. Returns null when the file is missing or
        // BitmapFactory cannot decode it. The stream is closed in finally either way.
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(filepath);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inDither = false;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(fis, null, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    
    /**
     * 
     * @方法说明：下载课本图标
     * @方法名称：downloadImage
     * @param list
     */
    public static void downloadImage(List<APPBook> list){
        // Processes the books in list order and returns nothing; a null or empty list does
        // nothing. A file counts as already downloaded when it exists with non-zero length, so a
        // book whose icon is present is skipped without a request.
        if(list!=null && list.size()>0){
            for(APPBook book:list){
                File f = new File(MyConstant.dir+book.getIcon());
                // A book whose icon path resolves outside MyConstant.dir is logged and skipped,
                // and the loop moves on to the next book.
                if(!isInBaseDir(f)){
                    Log.e("path", String.valueOf(book.getIcon()));
                    continue;
                }
                if(!f.getParentFile().exists()){
                    f.getParentFile().mkdirs();
                }
                try {
                    if(!f.exists() || f.length()==0 ){
                        // The empty file is created before the request. After a non-200 reply or
                        // an undecodable body it stays at length 0, so the next call tries again.
                        f.createNewFile();
                        String url = MyConstant.BookIcon+book.getIcon();
                        Log.e("url", url);
                        HttpGet httpGet = new HttpGet(url);
                        HttpResponse response = getClient().execute(httpGet);
                        if(response.getStatusLine().getStatusCode()==200){
                            InputStream in = response.getEntity().getContent();
                            System.out.println("in"+in);
                            FileOutputStream fio = new FileOutputStream(f);
                            // The body is decoded into a Bitmap and re-encoded as PNG rather than
                            // copied byte for byte. Any icon that decodes is therefore stored as
                            // PNG whatever format the server sent, and the quality value 100 has
                            // no effect on PNG.
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if(bitmap!=null){
                                if(bitmap.compress(CompressFormat.PNG, 100, fio)){
                                    fio.flush();
                                    fio.close();
                                }
                            }
                            fio.close();
                            in.close();
                        }else{
                            Log.e("code", response.getStatusLine().getStatusCode()+"");
                        }
                    }
                } catch (IOException e) {
                    // On an I/O failure the partly written file is removed so the zero-length
                    // check cannot mistake it for a finished icon. The break then stops the whole
                    // loop, leaving the remaining books for a later call.
                    e.printStackTrace();
                    Log.e("bitmapFile--","图片下载不全");
                    if(f!=null){
                        f.delete();
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * 
     * @方法说明：下载课本封面
     * @方法名称：downBookCover
     * @param path
     */
    public static void downBookCover(String path){
        // Follows the same check-then-fetch flow as downloadImage for a single path. The cover is
        // fetched from MyConstant.BookIcon plus path only when the local copy is missing or empty,
        // and it is stored as a PNG re-encoding of the decoded image.
        File f = new File(MyConstant.dir+path);
        if(!isInBaseDir(f)){
            Log.e("path", String.valueOf(path));
            return;
        }
        if(!f.getParentFile().exists()){
            f.getParentFile().mkdirs();
        }
        try {
            if(!f.exists() || f.length()==0 ){
                f.createNewFile();
                String url = MyConstant.BookIcon+path;
                Log.e("url", url);
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = getClient().execute(httpGet);
                if(response.getStatusLine().getStatusCode()==200){
                    InputStream in = response.getEntity().getContent();
                    System.out.println("in"+in);
                    FileOutputStream fio = new FileOutputStream(f);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if(bitmap!=null){
                        if(bitmap.compress(CompressFormat.PNG, 100, fio)){
                            fio.flush();
                            fio.close();
                        }
                    }
                    fio.close();
                    in.close();
                }else{
                    Log.e("code", response.getStatusLine().getStatusCode()+"");
                }
            }
        } catch (IOException e) {
            // With no loop to leave, the method simply returns after deleting the incomplete file
            // and reports no result to its caller.
            e.printStackTrace();
            Log.e("bitmapFile--","图片下载不全");
            if(f!=null){
                f.delete();
            }
        }
    }
    /**
     * 
     * @方法说明：下载课本压缩包
     * @方法名称：downloadBook
     * @param path
     */
    public static boolean downloadBook(String path){
        // Returns true only when a local copy whose length equals the server's Content-Length ends
        // up on disk, or when an existing copy is at least that long. Every failure path returns
        // false.
        boolean flag = false;
        // The REPLACESIZE placeholder becomes the screen width and every IOS becomes Android. With
        // MyConstant.width 720, book/REPLACESIZE/IOS/a.zip turns into book/720/Android/a.zip. The
        // rewritten path is used both for the local file and for the URL.
        path = path.replace("REPLACESIZE", String.valueOf(MyConstant.width)).replaceAll("IOS", "Android");
        File f = new File(MyConstant.dir+path);
        // A path outside MyConstant.dir returns false before MyConstant.downloading is touched.
        if(!isInBaseDir(f)){
            Log.e("path", path);
            return flag;
        }
        if(!f.getParentFile().exists()){
            f.getParentFile().mkdirs();
        }
        try {
                // MyConstant.downloading stays true for the whole request and is cleared after the
                // try, including after a caught IOException. Unlike the icon helpers, this method
                // always asks the server first so it can compare Content-Length with the local
                // size.
                MyConstant.downloading = true;
                String url = MyConstant.BookIcon+path;
                Log.e("url", url);
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = getClient().execute(httpGet);
                if(response.getStatusLine().getStatusCode()==200){
                    long filelen = response.getEntity().getContentLength();
                    // The package is fetched again whenever the local file is shorter than the
                    // advertised length. If the server sends no Content-Length, getContentLength
                    // returns -1. An existing file then counts as complete, while a fresh download
                    // ends with a length other than -1 and is deleted, so the method returns
                    // false.
                    if(!f.exists() || f.length()<filelen){
                        f.createNewFile();
                        InputStream in = response.getEntity().getContent();
                        FileOutputStream fos = new FileOutputStream(f);
                        byte [] b = new byte[4096];
                        int len = 0;
                        while((len=in.read(b))>0){
                            fos.write(b,0,len);
                            fos.flush();
                        }
                        fos.close();
                        in.close();
                        // The size comparison is what detects a truncated transfer. A mismatched
                        // file is deleted so a later call starts over instead of reusing partial
                        // data.
                        if(filelen!=f.length()){
                            f.delete();
                            Log.e("tag",filelen+"==="+f.length());
                        }else{
                            flag = true;
                        }
                    }else{
                        flag = true;
                    }
                    
                }else{
                    // A non-200 reply also discards any existing local copy of the package.
                    f.delete();
                    Log.e("code", response.getStatusLine().getStatusCode()+"");
                }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("book--","课本下载不全");
            if(f!=null){
                f.delete();
            }
        }
        MyConstant.downloading = false;
        return flag;
    }
    /**
     * 
     * @方法说明：下载题干图片
     * @方法名称：download
     * @param id
     * @param picName
     * @return
     */
    public static boolean download(String id,String picName){
        // Stores the picture as media/<id>_<picName> under MyConstant.dir but fetches it from
        // Media_URL + id + "/" + picName. For id 12 and picName a.png, it reads 12/a.png on the
        // server and writes media/12_a.png locally. Returns true when the file was already present
        // and non-empty or when a 200 body was copied, and false on any other outcome.
        boolean downloaded = true;
        File picFile = new File(MyConstant.dir+"/media/"+id+"_"+picName);
        if(!isInBaseDir(picFile)){
            Log.e("path", id+"_"+picName);
            return false;
        }
        if(!picFile.getParentFile().exists()){
            picFile.getParentFile().mkdirs();
        }
        try {
            // Only a missing or empty file triggers a request. Unlike downloadBook, the body is
            // copied raw in 4 KB chunks with no length check.
            if(!picFile.exists() || picFile.length()==0 ){
                picFile.createNewFile();
                String url = MyConstant.Media_URL+id+"/"+picName;
                Log.e("url", url);
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = getClient().execute(httpGet);
                if(response.getStatusLine().getStatusCode()==200){
                    InputStream in = response.getEntity().getContent();
                    FileOutputStream fio = new FileOutputStream(picFile);
                    byte [] b = new byte[4096];
                    int len =0;
                    while((len=in.read(b))>0){
                        fio.write(b,0,len);
                        fio.flush();
                    }
                    fio.close();
                    in.close();
                }else{
                    // On a non-200 reply the empty placeholder is deleted and the URL is appended
                    // in UTF-8 to path.txt at the root of external storage. Entries are written
                    // with nothing between them. Any failure while writing the log is swallowed,
                    // so the method still returns false.
                    downloaded = false;
                    picFile.delete();
                    Log.e("code", response.getStatusLine().getStatusCode()+"==picName:"+picName);
                    try {
                        //创建文件读取失败日志
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/path.txt";
                        File file = new File(path);
                        if(!file.exists()){
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file,true);
                        fos.write(url.getBytes("utf-8"));
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } 
                }
            }
        } catch (IOException e) {
            // An I/O failure anywhere in the request or copy deletes the file, so a partial
            // picture is not left behind to pass the non-empty check.
            downloaded = false;
            e.printStackTrace();
            picFile.delete();
        }
        return downloaded;
    }
    
    /**
     * 
     * @方法说明：将字符串写入tmp.xml并返回其输入流
     * @方法名称：getFileInputStream
     * @return
     */
    public static FileInputStream getFileInputStream(String str){
        // Creates or truncates tmp.xml under MyConstant.dir, writes str as UTF-8, and returns a
        // new stream positioned at its start. getExercises reads the same file when given null. A
        // null str or any write failure is caught and yields null.
        FileInputStream fis = null;
        try {
            File file = new File(MyConstant.dir+"/tmp.xml");
            if(file!=null){
                if(!file.exists()){
                    file.createNewFile();
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(str.getBytes("utf-8"));
            fos.flush();
            fis = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fis;
    }
    
    /**
     * 
     * @方法说明：XML封装对象
     * @方法名称：pullParseXML
     * @param str
     * @return
     */
    public static List<String> pullParseXML(String str){
        // Returns, in document order, the value of the second attribute (index 1) of every content
        // element. The attribute is chosen by position, not by name, so content a="x" b="y" yields
        // y. Any parse error ends parsing and returns the list collected so far, including a
        // content element with fewer than two attributes.
        XmlPullParser pullParser = Xml.newPullParser();
        List<String> list = null;
        try {
            InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));
              
            pullParser.setInput(is, "UTF-8");
            // The list is created on the first event, START_DOCUMENT, so the result stays null
            // only if an exception occurs before that event is handled.
            int event = pullParser.getEventType(); //获取事件类型  
            while(event!=XmlPullParser.END_DOCUMENT){
                switch (event) {  
                case XmlPullParser.START_DOCUMENT:  
                      list = new ArrayList<String>();  
                     break;  
                 case XmlPullParser.START_TAG:  
                     if("content".equals(pullParser.getName())){  
                         list.add(pullParser.getAttributeValue(1));
                        }  
                     break;  
                case XmlPullParser.END_TAG:  
                    break;  
                default:  
                    break;  
                }  
            event = pullParser.next();//进入下一个元素并触发相应事件  
            }  
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * 
     * @方法说明：XML封装对象
     * @方法名称：pullParseCtlgXml
     * @param str
     * @return
     */
    public static List<Map<String,Object>> pullParseCtlgXml(String str){
        // Builds one map per content element holding its index, title, page, type, unit-id and
        // word-unit attributes, looked up by name. An absent attribute is stored as a null value.
        // Any parse error returns the maps gathered before it.
        XmlPullParser pullParser = Xml.newPullParser();
        List<Map<String,Object>> list = null;
        try {
            InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));  
            pullParser.setInput(is, "UTF-8");
            int event = pullParser.getEventType(); //获取事件类型  
            while(event!=XmlPullParser.END_DOCUMENT){
                switch (event) {  
                case XmlPullParser.START_DOCUMENT:  
                      list = new ArrayList<Map<String,Object>>();  
                     break;  
                 case XmlPullParser.START_TAG:  
                     if("content".equals(pullParser.getName())){
                         Map<String,Object> map = new HashMap<String, Object>();  
                         map.put("index",pullParser.getAttributeValue(null, "index"));
                         map.put("title",pullParser.getAttributeValue(null, "title"));
                         map.put("page",pullParser.getAttributeValue(null, "page"));
                         map.put("type",pullParser.getAttributeValue(null, "type"));
                         map.put("unit-id",pullParser.getAttributeValue(null, "unit-id"));
                         map.put("word-unit",pullParser.getAttributeValue(null, "word-unit"));
                         list.add(map);
                        }  
                     break;  
                case XmlPullParser.END_TAG:  
                    break;  
                default:  
                    break;  
                }  
            event = pullParser.next();//进入下一个元素并触发相应事件  
            }  
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Turns an exercise XML document into one map per theme element, in document order. Elements
     * are handled by name as flat events, with the current theme, item, inputs and options held in
     * the locals above. Children need their parent to have been seen first (theme, then items,
     * then item, then inputs or options). Otherwise a null local throws, and the catch returns the
     * partial list built so far.
     */
    public static List<Map<String, Object>> getExercises(String str) {
        FileInputStream fis = null;
        List<Map<String, Object>> big_list = null;
        Map<String, Object> big_map = null;
        ArrayList<Map<String, Object>> item_list = null;
        Map<String, Object> item_map = null;
        Map<String, Object> option_map = null;
        Map<String, Object> input_map = null;
        String index = null;
        String theme_type_id = null;
        String theme_type_nm = null;
        int count = 0;
        try {
            // A null str re-reads the tmp.xml already under MyConstant.dir. A non-null str first
            // replaces that file through getFileInputStream.
            if (str == null) {
                fis = new FileInputStream(MyConstant.dir + "tmp.xml");
            } else {
                fis = getFileInputStream(str);
            }

            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(fis, "UTF-8");
            int event = pullParser.getEventType(); // 获取事件类型
            boolean flag = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    big_list = new ArrayList<Map<String, Object>>();
                    break;
                case XmlPullParser.START_TAG:
                    // year and exam-id are not stored in the result but written to MyConstant.date
                    // and MyConstant.exam_id, so they reflect the last exercise document parsed. A
                    // year not in the 14-digit yyyyMMddHHmmss form, or a non-numeric exam-id,
                    // throws and ends parsing.
                    if ("year".equals(pullParser.getName())) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                        MyConstant.date = format.parse(pullParser.nextText());
                    } else if ("exam-id".equals(pullParser.getName())) {
                        MyConstant.exam_id = Integer.valueOf(pullParser.nextText());
                    } else if ("theme-type".equals(pullParser.getName())) {
                        theme_type_id = pullParser.getAttributeValue(null, "theme-type-id");
                        theme_type_nm = pullParser.getAttributeValue(null, "theme-type-nm");
                    } else if ("theme".equals(pullParser.getName())) {
                        big_map = new HashMap<String, Object>();
                        big_map.put("theme-type-id", theme_type_id);
                        big_map.put("theme-type-nm", theme_type_nm);
                        big_map.put("theme-id", pullParser.getAttributeValue(null, "theme-id"));
                        big_map.put("theme-code", pullParser.getAttributeValue(null, "theme-code"));
                        big_map.put("input-type", pullParser.getAttributeValue(null, "input-type"));
                        big_map.put("pic-type", pullParser.getAttributeValue(null, "pic-type"));
                    } else if ("direction".equals(pullParser.getName())) {
                        big_map.put("direction", pullParser.nextText());
                    } else if (!flag && "content".equals(pullParser.getName())) {
                        flag = true;
                        big_map.put("content", pullParser.nextText());
                    } else if ("media".equals(pullParser.getName())) {
                        big_map.put("media", pullParser.nextText());
                    } else if ("items".equals(pullParser.getName())) {
                        item_list = new ArrayList<Map<String, Object>>();
                    } else if ("item".equals(pullParser.getName())) {
                        item_map = new HashMap<String, Object>();
                        item_map.put("item-id", pullParser.getAttributeValue(null, "item-id"));
                        item_map.put("index", pullParser.getAttributeValue(null, "index"));
                        item_map.put("point", pullParser.getAttributeValue(null, "point"));
                    } else if ("outline".equals(pullParser.getName())) {

                    } else if (flag && "content".equals(pullParser.getName())) {
                        // This branch is reached only after the theme's first content. It writes
                        // into the item most recently opened, so item content appearing before any
                        // item element throws.
                        item_map.put("content", pullParser.nextText());
                    } else if ("result".equals(pullParser.getName())) {
                        item_map.put("result", pullParser.nextText());
                    } else if ("inputs".equals(pullParser.getName())) {
                        // Each inputs element restarts the counter, and each input bumps it before
                        // its expect-str is read, so expect-str values are keyed "1", "2", ... in
                        // input order. For two inputs, the end tag stores inputStr {"1": first,
                        // "2": second} and inputs = 2.
                        count = 0;
                        input_map = new HashMap<String, Object>();
                    } else if ("input".equals(pullParser.getName())) {
                        count += 1;
                    } else if ("expect-str".equals(pullParser.getName())) {
                        input_map.put(String.valueOf(count), pullParser.nextText());
                    } else if ("options".equals(pullParser.getName())) {
                        option_map = new HashMap<String, Object>();
                    } else if ("option".equals(pullParser.getName())) {
                        // The option's index letter is kept until its str child arrives. Only the
                        // single capital letters A to Z are stored; a str under any other index is
                        // skipped without reading its text.
                        index = pullParser.getAttributeValue(null, "index");
                    } else if ("str".equals(pullParser.getName())) {
                        if ("A".equals(index)) {
                            option_map.put("A", pullParser.nextText());
                        } else if ("B".equals(index)) {
                            option_map.put("B", pullParser.nextText());
                        } else if ("C".equals(index)) {
                            option_map.put("C", pullParser.nextText());
                        } else if ("D".equals(index)) {
                            option_map.put("D", pullParser.nextText());
                        } else if ("E".equals(index)) {
                            option_map.put("E", pullParser.nextText());
                        } else if ("F".equals(index)) {
                            option_map.put("F", pullParser.nextText());
                        } else if ("G".equals(index)) {
                            option_map.put("G", pullParser.nextText());
                        } else if ("H".equals(index)) {
                            option_map.put("H", pullParser.nextText());
                        } else if ("I".equals(index)) {
                            option_map.put("I", pullParser.nextText());
                        } else if ("J".equals(index)) {
                            option_map.put("J", pullParser.nextText());
                        } else if ("K".equals(index)) {
                            option_map.put("K", pullParser.nextText());
                        } else if ("L".equals(index)) {
                            option_map.put("L", pullParser.nextText());
                        } else if ("M".equals(index)) {
                            option_map.put("M", pullParser.nextText());
                        } else if ("N".equals(index)) {
                            option_map.put("N", pullParser.nextText());
                        } else if ("O".equals(index)) {
                            option_map.put("O", pullParser.nextText());
                        } else if ("P".equals(index)) {
                            option_map.put("P", pullParser.nextText());
                        } else if ("Q".equals(index)) {
                            option_map.put("Q", pullParser.nextText());
                        } else if ("R".equals(index)) {
                            option_map.put("R", pullParser.nextText());
                        } else if ("S".equals(index)) {
                            option_map.put("S", pullParser.nextText());
                        } else if ("T".equals(index)) {
                            option_map.put("T", pullParser.nextText());
                        } else if ("U".equals(index)) {
                            option_map.put("U", pullParser.nextText());
                        } else if ("V".equals(index)) {
                            option_map.put("V", pullParser.nextText());
                        } else if ("W".equals(index)) {
                            option_map.put("W", pullParser.nextText());
                        } else if ("X".equals(index)) {
                            option_map.put("X", pullParser.nextText());
                        } else if ("Y".equals(index)) {
                            option_map.put("Y", pullParser.nextText());
                        } else if ("Z".equals(index)) {
                            option_map.put("Z", pullParser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // End tags attach the finished pieces upward: inputs and options into the
                    // current item, the item into the items list, the list into the theme, and the
                    // theme into the result. A theme with no items element has no items key.
                    if ("inputs".equals(pullParser.getName())) {
                        item_map.put("inputs", count);
                        item_map.put("inputStr", input_map);
                    } else if ("options".equals(pullParser.getName())) {
                        item_map.put("options", option_map);
                    } else if ("item".equals(pullParser.getName())) {
                        item_list.add(item_map);
                    } else if ("items".equals(pullParser.getName())) {
                        big_map.put("items", item_list);
                    } else if ("theme".equals(pullParser.getName())) {
                        big_list.add(big_map);
                        flag = false;
                    }
                    break;
                default:
                    break;
                }
                event = pullParser.next();// 进入下一个元素并触发相应事件

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return big_list;
    }
  /**
   * Parses words.xml, or the given stream, into two lists of units: type 0 units collect
   * vocabulary entries and type 1 units collect key sentences. Both lists are published to
   * MyConstant.mWordList and MyConstant.mSentenceList after the try. Even a failed parse therefore
   * overwrites them with whatever was built, possibly null. Only the word list is returned.
   */
  public static  ArrayList<WordsDirectory> getwordList(InputStream fis){
        Words words = null;
        Words example = null;
        ArrayList<WordsDirectory> dirList_Word = null;
        ArrayList<WordsDirectory> dirList_Sentence = null;
        ArrayList<Words> wordList = null;
        ArrayList<Words> sentenceList = null;
        WordsDirectory wordDir = null;
        WordsDirectory sentenceDir = null;
        try {
            if(fis==null){
                fis = new FileInputStream(MyConstant.dir+"words.xml");
            }
                XmlPullParser pullParser = Xml.newPullParser();
                pullParser.setInput(fis, "UTF-8");
                int event = pullParser.getEventType(); // 获取事件类型
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        
                        break;
                    case XmlPullParser.START_TAG:
                        if ("words".equals(pullParser.getName())) {
                            dirList_Word = new ArrayList<WordsDirectory>();
                            dirList_Sentence = new ArrayList<WordsDirectory>();
                        } else if ("unit".equals(pullParser.getName())) {
                            String title = pullParser.getAttributeValue(null, "title");
                            String type = pullParser.getAttributeValue(null, "type");
                            
                            // Starting one kind of unit clears the other kind's list and
                            // directory, so the non-null list tells the end-tag handler where the
                            // unit belongs. A unit without a type attribute throws at equals,
                            // ending the parse.
                            if(type.equals("0")){  //生词
                            wordList = new ArrayList<Words>();
                            wordDir =new WordsDirectory();
                            wordDir.setTitle(title);
                            sentenceList = null;
                            sentenceDir = null;
                                
                            }else if(type.equals("1")){ //重点句子
                                sentenceList = new ArrayList<Words>();
                                sentenceDir =new WordsDirectory();
                                sentenceDir.setTitle(title);
                                wordList = null;
                                wordDir = null;
                            }
                        } else if ("unit-word".equals(pullParser.getName())) {
                            String type = pullParser.getAttributeValue(null, "type");
                            // unit-word type 1 is a vocabulary entry whose spelling comes from
                            // spell-method. Type 2 is a sentence whose mp3 attribute is stored
                            // through setSpell. The other variable is cleared so that explain goes
                            // to the entry just created.
                            if(type.equals("1")){ //生词
                            words = new Words();
                            words.setWord(pullParser.getAttributeValue(null, "word"));
                            words.setSpell(pullParser.getAttributeValue(null, "spell-method"));
                            example = null;
                                
                            }else if(type.equals("2")){  //重点句子
                                example = new Words();
                                example.setWord(pullParser.getAttributeValue(null, "word"));
                                example.setSpell(pullParser.getAttributeValue(null, "mp3"));
                                words = null;
                            }
                        } else if ("explain".equals(pullParser.getName())) {
                            if(words!=null){
                                words.setExplain(pullParser.nextText());
                            }else if(example!=null){
                                example.setExplain(pullParser.nextText());
                            }
                        } else if("example".equals(pullParser.getName())){
                            // Example sentences and their translations are kept only for
                            // vocabulary entries. For a sentence entry these elements are not
                            // read, and their text events are ignored.
                            if(words!=null){
                                words.setEnglish(pullParser.nextText());
                            }
                        } else if("example-explain".equals(pullParser.getName())){
                            if(words!=null){
                                words.setChinese(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A finished entry goes to the word list when one is open, and otherwise
                        // to the sentence list. If neither kind of unit has been started, this
                        // throws and ends the parse.
                        if ("unit-word".equals(pullParser.getName())) {
                            if(wordList!=null){
                                wordList.add(words);
                            }else{
                                sentenceList.add(example);
                            }
                        } else if ("unit".equals(pullParser.getName())) {
                            if(wordList!=null){
                                wordDir.setWord(wordList);
                                dirList_Word.add(wordDir);
                            }else if(sentenceList!=null){
                                sentenceDir.setWord(sentenceList);
                                dirList_Sentence.add(sentenceDir);
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    event = pullParser.next();// 进入下一个元素并触发相应事件
                }
                
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyConstant.mSentenceList = dirList_Sentence;
        MyConstant.mWordList = dirList_Word;
        return dirList_Word;
    }
  
  /**
   * Parses vocabulary.xml, or the given stream, into one WordsDirectory per group, titled with the
   * group's index attribute, each holding its word elements in order. The result is also stored in
   * MyConstant.mVocabulary even when parsing fails part way. In that case it holds the groups
   * completed so far, or null.
   */
  public static  ArrayList<WordsDirectory> getvocabulary(InputStream fis){
      Words words = null;
      ArrayList<WordsDirectory> dirList = null;
      ArrayList<Words> wordList = null;
      WordsDirectory wordDir = null;
      try {
          if(fis==null){
              fis = new FileInputStream(MyConstant.dir+"vocabulary.xml");
          }
              XmlPullParser pullParser = Xml.newPullParser();
              pullParser.setInput(fis, "UTF-8");
              int event = pullParser.getEventType(); // 获取事件类型
              while (event != XmlPullParser.END_DOCUMENT) {
                  switch (event) {
                  case XmlPullParser.START_DOCUMENT:
                      break;
                  case XmlPullParser.START_TAG:
                      if ("words".equals(pullParser.getName())) {
                          dirList = new ArrayList<WordsDirectory>();
                      } else if ("group".equals(pullParser.getName())) {
                          wordList = new ArrayList<Words>();
                          wordDir =new WordsDirectory();
                          wordDir.setTitle(pullParser.getAttributeValue(null, "index"));
                      } else if ("word".equals(pullParser.getName())) {
                          words = new Words();
                          words.setWord(pullParser.getAttributeValue(null, "word"));
                          words.setSpell(pullParser.getAttributeValue(null, "spell-method"));
                      } else if ("explain".equals(pullParser.getName())) {
                          // These three branches assume a word element is open. Before the first
                          // word they throw on the null words; after it they update the most
                          // recent word.
                          words.setExplain(pullParser.nextText());
                      } else if("example".equals(pullParser.getName())){
                          words.setEnglish(pullParser.nextText());
                      } else if("example-explain".equals(pullParser.getName())){
                          words.setChinese(pullParser.nextText());
                      }
                      break;
                  case XmlPullParser.END_TAG:
                      if ("word".equals(pullParser.getName())) {
                          wordList.add(words);
                      } else if ("group".equals(pullParser.getName())) {
                          wordDir.setWord(wordList);
                          dirList.add(wordDir);
                      }
                      break;
                  default:
                      break;
                  }
                 event = pullParser.next();// 进入下一个元素并触发相应事件
              }
              
      } catch (Exception e) {
          e.printStackTrace();
      }
      MyConstant.mVocabulary = dirList;
      return dirList;
  }
 
    /**********************************************************我的书包*******************************************************/
    /**
     * 
     * @方法说明：下载课本并保存课本记录 
     * @方法名称：addBook
     * @param ctx
     * @param bundle
     */
    public static void addBook(final Context ctx,final Bundle bundle){
        // Sets the shared context used by the message handler and returns at once; the download
        // and the record keeping run on a new thread. Without a network only code 40 is shown and
        // nothing else happens.
        context=ctx;
        if(!isNetworkConnected(ctx)){
            showMsg(ctx,40);
        }else{
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    // bin_path is passed to downloadBook unchanged. This original path, not
                    // downloadBook's rewritten one, is saved in the record and used as the
                    // preferences flag key.
                    String path = bundle.getString("bin_path");
                    if(downloadBook(path)){
                        showMsg(ctx, 170);
                            SharedPreferences sp = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                            // Index 0 and 1 build the same record and differ only in note, "1" or
                            // "2". Any other index shows the success toast and saves nothing.
                            // bookId is saved as a string and must fit in an int, because
                            // saveRecord reads it back with Integer.valueOf.
                            switch (bundle.getInt("index")) {
                            case 0:
                                    HashMap<String,Object> map = new HashMap<String, Object>();
                                    map.put("path", path);
                                    map.put("unitSize",bundle.getInt("unitSize"));
                                    map.put("bookId", String.valueOf(bundle.getLong("bookId")));
                                    map.put("grade", bundle.getString("name"));
                                    map.put("userId", String.valueOf(sp.getLong("userId", MyConstant.defaultUserId)));
                                    map.put("note", "1");
                                    // For logged-in users the record is sent to the server right
                                    // away, and the steps after it run only when saveRecord
                                    // succeeds. Otherwise the record is kept as JSON under
                                    // "saved_book".
                                    if(sp.getBoolean("isLogin",false)){
                                        if(saveRecord(ctx, map)){
                                            // After the server accepts the record, code 300
                                            // triggers the refresh listener. The original bin_path
                                            // is flagged true in userInfo, and <userId>count is
                                            // set to 1, for example under the key 42count for user
                                            // 42.
                                            handler.sendEmptyMessage(300);
                                            sp.edit().putBoolean(path, true).commit();
                                            sp.edit().putInt(String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))+"count", 1).commit();
                                        }
                                    }else{
                                        // The offline copy is a single saved_book entry, so adding
                                        // another book while logged out replaces the earlier one.
                                        // The count key is set as in the online branch.
                                        sp.edit().putString("saved_book", getGson().toJson(map)).putInt(String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))+"count", 1).commit();
                                    }
                                break;
                            case 1:
                                    HashMap<String,Object> map2 = new HashMap<String, Object>();
                                    map2.put("path", path);
                                    map2.put("unitSize",bundle.getInt("unitSize"));
                                    map2.put("bookId", String.valueOf(bundle.getLong("bookId")));
                                    map2.put("grade", bundle.getString("name"));
                                    map2.put("userId", String.valueOf(sp.getLong("userId", MyConstant.defaultUserId)));
                                    map2.put("note", "2");
                                    if(sp.getBoolean("isLogin",false)){
                                        if(saveRecord(ctx, map2)){
                                            handler.sendEmptyMessage(300);
                                            sp.edit().putBoolean(path, true).commit();
                                            sp.edit().putInt(String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))+"count", 1).commit();
                                        }
                                    }else{
                                        sp.edit().putString("saved_book", getGson().toJson(map2)).putInt(String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))+"count", 1).commit();
                                    }
                                break;
                            }
                    }else{
                        // downloadBook returned false, so code 150 is shown and no record is saved
                        // or stored.
                        showMsg(ctx, 150);
                    }
                }
            }).start();
        }
    }
    /**
     * 
     * @方法说明：保存记录
     * @方法名称：saveRecord
     * @param context
     * @param m
     * @return
     */
    public static boolean saveRecord(Context context,Map<String,Object> m){
        // Returns true only when the server answers with codeType 0. No network shows code 40, no
        // response shows 60, and a non-zero codeType shows the server's errorMessage through code
        // 200. Malformed JSON is only logged. All of these return false, so flag's initial value
        // matters only on success. The request runs on the calling thread.
        boolean flag = true;
        String url = MyConstant.LANURL+"/tongbu/saveAppUserRecord";
        if(!isNetworkConnected(context)){
            showMsg(context,40);
        }else{
            AppUserRecord aur = new AppUserRecord();
            // All six keys userId, path, bookId, grade, unitSize and note must be present. A
            // missing key, or a non-numeric userId, bookId or unitSize, throws out of this method,
            // since only JSONException is caught.
            aur.setUserId(Long.valueOf(m.get("userId").toString()));
            aur.setDownPath(m.get("path").toString());
            aur.setUserRelId(Integer.valueOf(m.get("bookId").toString()));
            aur.setGrade(m.get("grade").toString());
            aur.setUnitSize(Integer.valueOf(m.get("unitSize").toString()));
            aur.setRecordType(1);
            aur.setNote(m.get("note").toString());
            String gson = getGson().toJson(aur);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // The record travels in a POST body as pretty-printed Gson JSON in one form field
            // named q.
            list.add(new BasicNameValuePair("q", gson));
            String json = Request(url,false,list);
            if(json==null){
                showMsg(context,60);
            }else{
                try {
                    JSONObject jobj = new JSONObject(json);
                    if(jobj.getInt("codeType")==0){
                        return flag;
                    }else{
                        showMsg(context,jobj.getString("errorMessage"), 200);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * 
     * @方法说明：获取服务器上同步的课本记录
     * @方法名称：getRecord
     * @param context
     * @param userId
     * @return
     */
    public static List<AppUserRecord> getRecord(Context context,Long userId){
        // Fetches the user's record history with a GET carrying userId. On codeType 0 the results
        // value is read as a string and parsed as a JSON list of AppUserRecord. Every failure path
        // returns null after the same message codes as saveRecord. Any exception, including a
        // malformed results value, is only logged.
        String url = MyConstant.LANURL+"/tongbu/getHistoryAppUserRecord";
        if(!isNetworkConnected(context)){
            showMsg(context,40);
        }else{
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("userId",String.valueOf(userId)));
            String json = Request(url,true,list);
            if(json==null){
                showMsg(context,60);
            }else{
                try {
                    JSONObject jobj = new JSONObject(json);
                    if(jobj.getInt("codeType")==0){
                        Type type = new TypeToken<List<AppUserRecord>>(){}.getType();
                        return getGson().fromJson(jobj.getString("results"), type);
                    }else{
                        showMsg(context,jobj.getString("errorMessage"), 200);
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * 
     * @方法说明：删除服务器上的同步课本记录
     * @方法名称：deleteRecord
     * @param context
     * @param bookid
     * @param userid
     */
    public static void deleteRecord(Context context,String bookid,String userid){
        // Sends bookid and userid as GET query parameters. Success is silent and nothing is
        // returned, so callers cannot tell whether the server removed the record. Failures show
        // the same codes as saveRecord, and any exception, including malformed JSON, is logged.
        try {
            String url = MyConstant.LANURL+"/tongbu/removeAppUserRecord";
            if(!isNetworkConnected(context)){
                showMsg(context,40);
            }else{
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("bookid",bookid));
                list.add(new BasicNameValuePair("userid",userid));
                String json = Request(url,true,list);
                if(json==null){
                    showMsg(context,60);
                }else{
                    JSONObject jobj = new JSONObject(json);
                    if(jobj.getInt("codeType")!=0){
                        String str = jobj.getString("errorMessage");
                        showMsg(context,str, 200);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * @方法说明：删除资源
     * @方法名称：deleteFile
     * @param dir
     */
    public static void deleteFile(final File dir){
        // Deletes the files under dir on a background thread and returns immediately. Each
        // subdirectory is handled by a recursive call that starts its own thread, so deletion runs
        // in parallel and finishes in no fixed order. Directories themselves, dir included, are
        // emptied but not removed. clearCache runs at the start of every one of these threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearCache();
                // listFiles returns null when dir is not a readable directory, and that thread
                // then ends without deleting anything.
                File[] filelist = dir.listFiles();
                if(filelist!=null && filelist.length>0){
                    for(File f:filelist){
                        if(f.isDirectory()){
                            deleteFile(f);
                        }else{
                            f.delete();
                        }
                    }
                }
            }
        }).start();
    }
    
    /**
     * 
     * @方法说明：清除缓存
     * @方法名称：clearCache
     */
    public static void clearCache(){
        // Every value in MyConstant.image_map must be a BitmapDrawable or null, since each is cast
        // before its bitmap is recycled. Afterwards the map is emptied and set to null. Code that
        // fills it later has to create a new one, and further calls do nothing until then.
        if(MyConstant.image_map!=null){
            for (Drawable drawable : MyConstant.image_map.values()) {
                    BitmapDrawable bd = (BitmapDrawable)drawable;
                    if(bd!=null){
                        if(bd.getBitmap()!=null){
                            // The isRecycled test means a bitmap shared by several drawables is
                            // recycled only once.
                            if(!bd.getBitmap().isRecycled()){
                                bd.getBitmap().recycle();
                            }
                        }
                    }
            }
            MyConstant.image_map.clear();
            MyConstant.image_map = null;
        }
    }
    
    /**
     * 
     * @方法说明：上传文件
     * @方法名称：uploadfile
     * @param actionUrl
     * @param file
     * @param userId
     * @return
     */
    public static String uploadfile(String actionUrl,File file,String userId) {
        // Sends a multipart POST with the file in a part named file and the user id in a part
        // named userid. Returns the UTF-8 body on status 200 with an entity. Otherwise, and on any
        // exception, it returns the literal string "false" rather than null, so callers must
        // compare against that text.
        try {
                HttpPost httpost = new HttpPost(actionUrl);
                MultipartEntity reqEntity = new MultipartEntity();
                FileBody uploadfile = new FileBody(file);
                reqEntity.addPart("file", uploadfile);
                StringBody userid = new StringBody(userId);
                reqEntity.addPart("userid", userid);
                httpost.setEntity(reqEntity);
                HttpResponse response = getClient().execute(httpost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null && response.getStatusLine().getStatusCode()==200) {
                    return EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "false";
    }
    /************************************************我的书包 店铺公用方法****************************************************/
    public static void setBookGradeImg(String BookGrade,ImageView grade_title){
        // The test is whether the fixed label contains BookGrade, not the reverse, so a shorter
        // value matches the first label that includes it; "四年级" matches the fourth-grade
        // first-term label. A null BookGrade throws. Any value that no label contains falls back
        // to the third-grade first-term image.
        if("三年级上学期".contains(BookGrade)){
            grade_title.setImageResource(R.drawable.grade3_up_normal); 
        }else if("三年级下学期".contains(BookGrade)){
            grade_title.setImageResource(R.drawable.grade3_down_normal);  
            }else if("四年级上学期".contains(BookGrade)){
                grade_title.setImageResource(R.drawable.grade4_up_normal);  
                }else if("四年级下学期".contains(BookGrade)){
                    grade_title.setImageResource(R.drawable.grade4_down_normal);  
                    }else if("五年级上学期".contains(BookGrade)){
                        grade_title.setImageResource(R.drawable.grade5_up_normal);  
                        }else if("五年级下学期".contains(BookGrade)){
                            grade_title.setImageResource(R.drawable.grade5_down_normal);  
                            }else if("六年级上学期".contains(BookGrade)){
                                grade_title.setImageResource(R.drawable.grade6_up_normal);  
                                }else if("六年级下学期".contains(BookGrade)){
                                    grade_title.setImageResource(R.drawable.grade6_down_normal);  
                                    }else if("六年级全册".contains(BookGrade)){
                                        grade_title.setImageResource(R.drawable.grade6_normal);  
                                     }else{
                                         grade_title.setImageResource(R.drawable.grade3_up_normal);  
                                     }
    }
    
    public static void setNavTitle(String BookGrade,ImageButton grade_title){
        // Uses the same label matching and third-grade first-term fallback as setBookGradeImg, but
        // picks the navigation-button drawables.
        if("三年级上学期".contains(BookGrade)){
            grade_title.setImageResource(R.drawable.mybag_grade3_up); 
        }else if("三年级下学期".contains(BookGrade)){
            grade_title.setImageResource(R.drawable.mybag_grade3_down);  
            }else if("四年级上学期".contains(BookGrade)){
                grade_title.setImageResource(R.drawable.mybag_grade4_up);  
                }else if("四年级下学期".contains(BookGrade)){
                    grade_title.setImageResource(R.drawable.mybag_grade4_dwon);  
                    }else if("五年级上学期".contains(BookGrade)){
                        grade_title.setImageResource(R.drawable.mybag_grade5_up);  
                        }else if("五年级下学期".contains(BookGrade)){
                            grade_title.setImageResource(R.drawable.mybag_grade5_down);  
                            }else if("六年级上学期".contains(BookGrade)){
                                grade_title.setImageResource(R.drawable.mybag_grade6_up);  
                                }else if("六年级下学期".contains(BookGrade)){
                                    grade_title.setImageResource(R.drawable.mybag_grade6_down);  
                                    }else if("六年级全册".contains(BookGrade)){
                                        grade_title.setImageResource(R.drawable.mybag_grade6_all);  
                                     }else{
                                         grade_title.setImageResource(R.drawable.mybag_grade3_up);  
                                     }
    }
    
    /**
     * Reports existence only, so an empty file left after a failed icon download also counts as
     * present.
     */
    public static boolean isFileExist(String filePath){
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * Canonicalises both paths, resolving .. segments and symbolic links, and requires the target
     * to begin with the base plus a separator. With base /sdcard/app, /sdcard/app/book/x.png
     * passes and /sdcard/app2/x.png fails. A path that resolves to the base itself also fails. An
     * IOException during canonicalisation counts as outside.
     */
    private static boolean isInBaseDir(File f){
        try {
            String base = new File(String.valueOf(MyConstant.dir)).getCanonicalPath();
            String target = f.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
