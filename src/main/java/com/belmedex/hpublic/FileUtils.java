/*
 * File and HTTP helpers rooted at external storage. The constructor records the storage root with
 * a trailing slash only when media is mounted, and every file method builds its path by prefixing
 * that root. If storage was not mounted, the prefix is the string null and paths become relative.
 * downFile fetches a URL through getInputStreamFromUrl and saves it either as raw bytes or, for
 * html, js and css, as UTF-8 text lines behind a byte order mark. getStringFromUrl reads a whole
 * response as UTF-8 text.
 */
package com.belmedex.hpublic;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class FileUtils {
	private String SDPATH;

	public String getSDPATH() {
		return SDPATH;
	}
	public FileUtils() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}
	}

	/**
	 * createNewFile returns false when the file already exists, and that result is ignored, so an
	 * existing file is returned as it is. It throws IOException when the parent directory is
	 * missing.
	 */
	public  File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		file.createNewFile();
		return file;
	}

	public  File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	public  void removeSDFile(String fileName) {
		try {
			File file = new File(SDPATH + fileName);
			if(file.exists())
				file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		};
	}

	public  boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * Returns null when the file is absent. Otherwise each byte becomes one char, so multi-byte
	 * UTF-8 text comes back as one char per byte. On a read error, the text read so far is
	 * returned.
	 */
	public String readSDFile(String fileName) {
		
		StringBuffer sb = new StringBuffer();
		
		File file = new File(SDPATH + fileName);
		if(!file.exists())
			return null;
			
		
		try {
			FileInputStream fis = new FileInputStream(file);
			
			int c;
			while ((c = fis.read()) != -1) {
				sb.append((char) c);
			}
			
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 0 for a missing file, otherwise the modification time in milliseconds since the epoch.
	 */
	public Long getLastTime(String fileName) {
		File file = new File(SDPATH + fileName);
		if(!file.exists())
			return 0L;
		else
			return file.lastModified();
		
	}

	/**
	 * Copies raw bytes in 4 KB chunks. A failure is printed and thrown on; if creating the file
	 * fails, output stays null and the close in finally throws, which is caught and printed.
	 */
	public  void write2SDFromInput(String path,String fileName,InputStream input){
		File file = null;
		FileOutputStream output = null;	
		try{
			creatSDDir(path);
			// path is created as a directory first so that path+fileName has a parent to be
			// created in.
			file = creatSDFile(path+fileName);
			Log.i("writeFile", file.getAbsolutePath());
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int len;
			while((len = input.read(buffer))!= -1){
				output.write(buffer, 0, len);
			}
			output.flush();
		}
		catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally{
			try{
				output.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rewrites a UTF-8 stream as lines ending in a newline character, so CRLF endings become LF
	 * and a missing final newline is added. FileWriter encodes with the platform default charset.
	 * Failures are printed and rethrown.
	 */
	public  void write2SDFromString(String path,String fileName,InputStream input){
		FileWriter fw = null;
		try{
			creatSDDir(path);
			fw = new FileWriter(SDPATH+path+fileName);
			BufferedReader in = new BufferedReader(new InputStreamReader( input ,"UTF-8") );
			String line;
			// byte order mark
			fw.write('\uFEFF');
			while( ( line = in.readLine()) != null) {
				fw.write(line+"\n");
			}
			fw.flush();
		}
		catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally{
			try{
				fw.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overwrites the file under the root with input. Failures are only printed, unlike the stream
	 * overloads, which rethrow them.
	 */
	public  void write2SDFromString(String fileName,String input){
		FileWriter fw = null;
		try{
			fw = new FileWriter(SDPATH+fileName);
			fw.write(input);
			fw.flush();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try{
				fw.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public  int downFile(final String urlStr) {
		return downFile(urlStr,"","");
	}

	public  int downFile(final String urlStr,String path,String fileName) {
		InputStream input = null;
		try {
				if(path==""|| fileName=="")
				{
					// derive the local path and file name from the url
					String tmpUrl = urlStr.split("\\u003F")[0].split("#")[0];
					String[] urlPart = tmpUrl.split("/");
					String tmpServerUrl = urlPart[2];
					fileName = urlPart[urlPart.length-1];
					path = "9133"+tmpUrl.replace("http://"+tmpServerUrl,"").replace(fileName, "");
					Log.i("downFile",path+"|"+ fileName);
				}
				input = getInputStreamFromUrl(urlStr);
				Log.i("downFile","finish download ,save file..."+path+"|"+fileName);
				// html, js and css are saved as text
				if(urlStr.indexOf(".html")==-1 && urlStr.indexOf(".js")==-1&& urlStr.indexOf(".css")==-1)
					write2SDFromInput(path,fileName,input);
				else
					write2SDFromString(path,fileName,input);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns -1 on any failure, a failed write included, and 0 otherwise.
			return -1;
		}finally{
			try {
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return 0;
	}

	/**
	 * Sends a GET with a Range header naming two byte ranges and closes the response stream
	 * without reading it; any error is only printed.
	 */
	public  void testDown(String urlStr){
		try{
			Map<String, String> header = new HashMap<String, String>();
			header.put("Range", "bytes=0-0,-1");
			getInputStreamFromUrl(urlStr, "", header).close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  InputStream getInputStreamFromUrl(String urlStr) throws Exception{
		return getInputStreamFromUrl(urlStr,"");
	}

	public  InputStream getInputStreamFromUrl(String urlStr,String postParams) throws Exception{
		return getInputStreamFromUrl(urlStr,postParams,null);
	}
	
	/**
	 * Drops any #fragment and sets a 5-second connect timeout. It uses GET when postParams is
	 * empty and otherwise POST with the params' default-charset bytes. The keep-alive System
	 * property applies to the whole process.
	 */
	public  InputStream getInputStreamFromUrl(String urlStr,String postParams, Map<String, String> header ) throws Exception{
		urlStr = urlStr.split("#")[0];
		URL downUrl = new URL(urlStr);
		HttpURLConnection http = (HttpURLConnection) downUrl.openConnection();
		http.setConnectTimeout(5 * 1000);
		http.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		http.setRequestProperty("Accept-Encoding", "gzip,deflate");
		http.setRequestProperty("Charset", "UTF-8");
		http.setRequestProperty("Connection", "Keep-Alive");
		System.setProperty("http.keepAlive", "true");
		if(header != null)
		{
			Iterator<String> iter = header.keySet().iterator();
			String key;
			while (iter.hasNext()) {
				key = iter.next();
				http.setRequestProperty(key, header.get(key));
			}
		}
	
		if(postParams.equals("")){
			http.setRequestMethod("GET");
		}
		else{
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.getOutputStream().write(postParams.getBytes());
			http.getOutputStream().flush();
			http.getOutputStream().close(); // flush and close
		}
		try{
			http.connect();
		}
		catch(SocketTimeoutException e){
			// A connect timeout is rethrown as a RuntimeException with no message or cause.
			throw new RuntimeException();
		}
		InputStream result = http.getInputStream();

		// The body is wrapped in a GZIPInputStream only when Content-Encoding contains gzip,
		// ignoring case.
		if (http.getHeaderField("Content-Encoding") != null && http.getHeaderField("Content-Encoding").toLowerCase().indexOf("gzip") > -1  ) {
			Log.d("getInputStreamFromUrl","got gzip stream");
            result = new GZIPInputStream(http.getInputStream());
        }
		
		return result;
	}

	public String getStringFromUrl(String urlStr) throws Exception {
		return getStringFromUrl(urlStr,"");
	}
	
	/**
	 * Reads every line as UTF-8 and appends a newline after each, so a non-empty body always ends
	 * with one.
	 */
	public String getStringFromUrl(String urlStr,String postParams) throws Exception {
		InputStream input = getInputStreamFromUrl(urlStr,postParams);
		BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = "";
		while ((line = in.readLine()) != null) {
			sb.append(line + "\n");
		}
		in.close();
		return sb.toString();
	}
	
}
