/*
 * Groups file helpers. It writes Java-serialized objects and PNG bitmaps to the app's private
 * files, and caches downloaded XML as serialized strings. It also downloads and writes raw files
 * into an mx folder on external storage, launches viewer intents, stores SharedPreferences values
 * and converts files to and from Base64. The constructor publishes the object in a static field,
 * which the Base64 file converters read. Each object and bitmap method opens streams into shared
 * fields and ends with closeStreams. writeXMLToFileFromUrl fills the cache that readXMLFromFile
 * parses. writeFileFromStream, writeFileFromString and openFile(String) all encode names with
 * Uri.encode and resolve them under the same mx folder.
 */
package com.mx.zalrilix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.iharder.Base64;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class FileManager {
	public static FileManager instance;
	public Context context;
	/**
	 * Name of the folder under the external storage root used by createFile, getRootPath and
	 * openFile(String).
	 */
	public static String sdcardFolder="mx";
	public FileManager(Activity context) {
		instance = this;
		this.context = context;
	}
	/**
	 * Name of the SharedPreferences file behind every putSP and getSP method.
	 */
	private final String SPName = "SPIBBMobil";
	/**
	 * These streams are shared by writeObject, readObject, writeBitmap and readBitmap.
	 * closeStreams closes each non-null one but leaves the fields set.
	 */
	private FileOutputStream fos;
	private ObjectOutputStream oos;
	private FileInputStream fis;
	private ObjectInputStream ois;
	private BufferedInputStream bis;
	public void writeObject(String fileName,Object obj)
	{
		try
		{
			// MODE_PRIVATE replaces any existing file of that name in the app's files directory;
			// obj must be Serializable, and any failure is printed and swallowed.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			this.closeStreams();
		}
	}
	/**
	 * Returns null for a missing file, for unreadable data or for a class that no longer matches,
	 * and the caller cannot tell these cases from a stored null.
	 */
	public Object readObject(String fileName)
	{
		Object obj = null;
		try
		{
			fis = context.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			obj = ois.readObject();
		}
		catch(Exception ex)
		{
		}
		finally
		{
			this.closeStreams();
		}
		return obj;
	}
	public synchronized boolean writeBitmap(String fileName, Bitmap bitmap)
	{
		boolean status=true;
		try
		{
			// Only the last path segment names the private file, e.g. "img/users/42.png" is stored
			// as "42.png", so equal file names in different folders share one file.
			String[] arr = fileName.split("/");
			fos = context.openFileOutput(arr[arr.length-1], Context.MODE_PRIVATE);
			// PNG is lossless, so the quality value 90 has no effect; status is the result that
			// compress reports.
			status= bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			System.out.println(fileName+" : "+status);
		}
		catch(Exception ex)
		{
			status = false;
			System.out.println("file_default exception : "+fileName);
		}
		finally
		{
			this.closeStreams();
		}
		return status;
	}

	public Bitmap readBitmap(String fileName)
	{
		Bitmap bitmap = null;
		try
		{
			String[] arr = fileName.split("/");
			fis = context.openFileInput(arr[arr.length-1]);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Requests 2 bytes per pixel instead of 4 to halve memory; any failure or undecodable
			// data gives null.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(fis, null, options);
		}
		catch(Exception ex)
		{
		}
		finally
		{
			this.closeStreams();
		}
		return bitmap;
	}
	public void closeStreams()
	{
		try
		{
			if(fos!=null)
				fos.close();
			if(oos!=null)
				oos.close();
			if(fis!=null)
				fis.close();
			if(ois!=null)
				ois.close();
			if(bis!=null)
				bis.close();
		}
		catch(Exception ex)
		{

		}
	}
	public Document readXMLFromFile(String XMLFileName) {
		Document document = null;
		Document returnDocument = null;
		try {

			long start = System.currentTimeMillis();

			// The cache holds a String written by writeXMLToFileFromUrl. A missing file gives null
			// here, and a non-String object makes the cast throw, which also ends in null.
			String xml = (String)readObject(XMLFileName);

			if(xml==null)

				return null;

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			document = db.parse(is);
			returnDocument = document;

			Log.e("time",""+(System.currentTimeMillis()-start));

		} catch (Exception e) {
		e.printStackTrace();
	}
		return returnDocument;
	}

	 public Document writeXMLToFileFromUrl(String url, String XMLFileName) {
		Document returnDocument = null;
		Document document = null;
		try {
			URL u = new URL(url);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(UtilityManager.NO_EXTERNAL_ENTITIES);
			InputSource is = new InputSource(u.openStream());
			try {
				document = db.parse(is);
			} finally {
				// Closing in finally releases the network stream even when parsing fails.
				is.getByteStream().close();
			}
			// normalize merges adjacent text nodes and removes empty ones before the document is
			// serialized and returned.
			document.getDocumentElement().normalize();

			// The cache is written only after a successful parse, so a failed download keeps any
			// earlier cached copy.
			writeObject(XMLFileName, UtilityManager.getStringFromDocument(document));
			returnDocument = document;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnDocument;
	}
	public boolean DownloadFile(String url, File outputFile) {
		boolean status = false;
		HttpURLConnection c = null;
		FileOutputStream fos = null;
		try {
			final int buffSize = 4096;
			URL u = new URL(url);   
			c = (HttpURLConnection) u.openConnection();
			c.connect();

			

			// The response code is only logged. For error codes getInputStream throws, which lands
			// in the catch block and deletes outputFile.
			Log.e(""+c.getResponseCode(),"CODE - "+c.getURL().getHost()+c.getURL().getPath());
			
			
			fos = new FileOutputStream(outputFile);
			InputStream is = c.getInputStream();
			byte[] buffer = new byte[buffSize];
			int len1 = 0;
			while ((len1 = is.read(buffer, 0, buffer.length)) > 0) {
				fos.write(buffer, 0, len1);
			}
			fos.close();
			status=true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if(fos!=null)
					fos.close();
			} catch (Exception ex) {
			}
			// A failed download deletes the partial file, so a false result does not leave a
			// truncated file behind.
			outputFile.delete();
		} finally {
			if(c!=null)
				c.disconnect();
		}
		return status;
	}
	public boolean writeFileFromStream(InputStream is, String fileName) {
		boolean status = false;
		// Uri.encode also encodes slashes, so "docs/a b.pdf" becomes "docs%2Fa%20b.pdf", one flat
		// file in the mx folder; openFile(String) applies the same encoding to find it.
		fileName = Uri.encode(fileName);

		File outputFile = createFile(fileName);
		Log.e("filename", ""+fileName);
		try {
			final int buffSize = 4096;
			
			// The caller keeps ownership of is: it is read to the end but not closed here.
			FileOutputStream fos = new FileOutputStream(outputFile);  
			byte[] buffer = new byte[buffSize];
			int len1 = 0;
			while ((len1 = is.read(buffer,0,buffer.length)) > 0) {
				fos.write(buffer, 0, len1);
			}
			fos.close();
			status=true;
		}catch (Exception e) {
			e.printStackTrace();
			outputFile.delete();
		}
		return status;
	}
	public boolean writeFileFromString(String text, String fileName) {
		boolean status = false;
		fileName = Uri.encode(fileName);

		File outputFile = createFile(fileName);
		Log.e("filename", ""+fileName);
		try {
			FileOutputStream fos = new FileOutputStream(outputFile);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			fos.write(text.getBytes());
			fos.close();
			status =true;
		} catch (Exception e) {
			e.printStackTrace();
			outputFile.delete();
		}
		return status;
	}
	public static boolean openFile(Context context, String url) {
		// Pass the same unencoded name that was given to writeFileFromStream or
		// writeFileFromString.
		url = Uri.encode(url);
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+sdcardFolder+"/"+url);
			return openFile(context, file);
	}
	public static boolean openFile(Context context, File url) {
		boolean status = false;
		try {
			
			// A missing file returns false without starting anything; an exception from
			// startActivity, such as no matching viewer, is printed and also returns false.
			if (url.exists()) {
			    Uri path = Uri.fromFile(url);
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    // Types are matched case-sensitively by substring of the whole path in this order,
			    // not by suffix, so "/mx/notes.pdf.txt" opens as application/pdf because ".pdf" is
			    // tested before ".txt".
			    if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
			        intent.setDataAndType(path, "application/msword");
			    } else if (url.toString().contains(".pdf")) {
			        intent.setDataAndType(path, "application/pdf");
			    } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
			        intent.setDataAndType(path, "application/vnd.ms-powerpoint");
			    } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
			        intent.setDataAndType(path, "application/vnd.ms-excel");
			    } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
			        intent.setDataAndType(path, "application/zip");
			    } else if (url.toString().contains(".rtf")) {
			        intent.setDataAndType(path, "application/rtf");
			    } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
			        intent.setDataAndType(path, "audio/x-wav");
			    } else if (url.toString().contains(".gif")) {
			        intent.setDataAndType(path, "image/gif");
			    } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
			        intent.setDataAndType(path, "image/jpeg");
			    } else if (url.toString().contains(".txt")) {
			        intent.setDataAndType(path, "text/plain");
				} else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
				    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
					intent.setDataAndType(path, "video/*");
			    } else {
			    	intent.setDataAndType(path, "*/*");
			    }
				// NEW_TASK lets startActivity work when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    context.startActivity(intent);
			    status = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	  /**
	   * Only all-lowercase or all-uppercase extensions match, so ".Mp4" is rejected; isAudioFile
	   * and isPictureFile follow the same rule, and null gives false.
	   */
	  public static boolean isVideoFile(String fileName) {
		  if(fileName == null) return false;
		    return  (fileName.endsWith(".3gp") || fileName.endsWith(".mpg") ||
		    fileName.endsWith(".mpeg") || fileName.endsWith(".mpe") || fileName.endsWith(".mp4") || fileName.endsWith(".avi")
		    || fileName.endsWith(".m3u8")
					|| fileName.endsWith(".3GP") || fileName.endsWith(".MPG") ||
					fileName.endsWith(".MPEG") || fileName.endsWith(".MPE") || fileName.endsWith(".MP4") || fileName.endsWith(".AVI") || fileName.endsWith(".M3U8"));
	  }
	  public static boolean isAudioFile(String fileName) {
		  if(fileName == null) return false;
		    return  (fileName.endsWith(".mp3") || fileName.endsWith(".wav")
					|| fileName.endsWith(".MP3") || fileName.endsWith(".WAV"));
	  }
	  public static boolean isPictureFile(String fileName) {
		  if(fileName == null) return false;
		    return  (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")
		    || fileName.endsWith(".png") || fileName.endsWith(".gif")
					|| fileName.endsWith(".JPEG") || fileName.endsWith(".JPG")
					|| fileName.endsWith(".PNG") || fileName.endsWith(".GIF"));
	  }
	 public static File createFile(String url){
	        File SDCardRoot = Environment.getExternalStorageDirectory();
			try {
				File dir = new File(SDCardRoot.getAbsolutePath() + "/"+sdcardFolder+"/");
				// The result of mkdirs is ignored; the returned File is only a path, and no file
				// is created on disk.
				dir.mkdirs();
			} catch(Exception ex) {
				
			}
	        return new File(SDCardRoot,sdcardFolder+"/"+url);
	     }
	 public static String getRootPath() {
	        File SDCardRoot = Environment.getExternalStorageDirectory();
	        // The path ends with a slash so that callers can append a file name directly.
	        return SDCardRoot.getAbsolutePath() + "/"+sdcardFolder+"/";
	      
	     }
	 public void putSPString(Activity context, String key, String value) {
	    	// The context argument, not the stored field, supplies the preferences; commit writes
	    	// synchronously, and its success flag is discarded.
	    	SharedPreferences sp = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
	    }
	 public String getSPString(Activity context, String key) {
	    	SharedPreferences sp = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
			// A missing key gives an empty string here, and false in getSPBoolean.
			return sp.getString(key, "");
	    }
	 public void putSPBoolean(Activity context, String key, boolean value) {
	    	SharedPreferences sp = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
	    }
	 public boolean getSPBoolean(Activity context, String key) {
	    	SharedPreferences sp = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
			return sp.getBoolean(key, false);
	    }
	 public void convertBase64FileToFile(String fromFileName, String toFileName, boolean deleteBase64File) {
		 File fileTmp = null;
		 File file = null;
		 FileInputStream fileInputStream = null;
		 FileOutputStream fileOutputStream = null;
		 try {   
			 	// createFile is static, so this call does not depend on instance being set; both
			 	// names resolve under the mx folder.
			 	fileTmp = FileManager.instance.createFile(fromFileName);
				fileInputStream = new FileInputStream(fileTmp); 
				
			 	file = FileManager.instance.createFile(toFileName);
				fileOutputStream = new FileOutputStream(file);  
			 	// 3000 is a multiple of 4, so a full read holds whole Base64 groups and decodes on
			 	// its own, e.g. 3000 characters give 2250 bytes; decoding chunk by chunk holds
			 	// only while each read ends on a 4-character boundary.
			 	final int buffSize = 3000;//4-4 byte 
				byte[] buffer = new byte[buffSize];
				int length = 0;	
				while ((length = fileInputStream.read(buffer)) > 0) {
					if(length%4!=0){
						
					}
	           	 	byte[] dec = Base64.decode(buffer, 0, length, Base64.NO_OPTIONS);
	           	    fileOutputStream.write(dec, 0, dec.length);
				}
				fileInputStream.close();
				// The source is deleted only after the whole decode has succeeded.
				if(deleteBase64File) fileTmp.delete();
				fileOutputStream.flush();
				fileOutputStream.close();
				
		 }
		 catch (Exception e) {
				// On failure the partial output is deleted, and the source as well when
				// deleteBase64File is set.
				try {
					if(fileInputStream!=null) fileInputStream.close();
					if(fileOutputStream!=null) fileOutputStream.close();
					if(deleteBase64File) fileTmp.delete();
					file.delete();
				}
				catch (Exception ex) {
						
				}
				e.printStackTrace();
	     }
	}
	public File convertFileToBase64File(File fromFile, String toFileName) {
		File toFile = null;
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		 try {   
			 	
				fileInputStream = new FileInputStream(fromFile); 
				
			 	toFile = FileManager.instance.createFile(toFileName);
				fileOutputStream = new FileOutputStream(toFile);  
			 	// 3072 bytes encode to exactly 4096 characters, so the chunk outputs join into the
			 	// same text as encoding the whole file at once.
			 	final int buffSize = 3072;//3-3 byte, so that only the last chunk is padded
				byte[] buffer = new byte[buffSize];
				int length = 0;	
				while ((length = fileInputStream.read(buffer)) > 0) {
	           	 	 byte[] enc = Base64.encodeBytesToBytes(buffer, 0, length, Base64.NO_OPTIONS);
	           	    fileOutputStream.write(enc, 0, enc.length);
				}
				fileInputStream.close();
				fileOutputStream.flush();
				fileOutputStream.close();
				
		 }
		 catch (Exception e) {
				// Failure deletes the source file as well as the partial output, yet toFile is
				// still returned, naming a deleted file, or null if createFile threw.
				try {
					if(fileInputStream!=null) fileInputStream.close();
					if(fileOutputStream!=null) fileOutputStream.close();
					fromFile.delete();
					toFile.delete();
				}
				catch (Exception ex) {
						
				}
				e.printStackTrace();
	     }
		 return toFile;
	}
	public void convertFileToBase64File(String FileName, String toFileName) {
		// FileName is resolved under the mx folder rather than used as a full path, and the
		// returned File is dropped.
		File fileTmp = FileManager.instance.createFile(FileName);
		convertFileToBase64File(fileTmp, toFileName);
	}
	public static String fileToBase64String(File file) {
		String base64String = "";
		try {
			InputStream iStream = new FileInputStream(file);
			byte[] bytes;
			byte[] buffer = new byte[9000];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int bytesRead;
			// The whole file is buffered in memory before it is encoded.
			while ((bytesRead = iStream.read(buffer)) != -1) {
			    baos.write(buffer, 0, bytesRead);
			}
			iStream.close();
			bytes = baos.toByteArray();
			// DEFAULT wraps lines every 76 characters and ends with a newline; an IOException,
			// including a missing file, yields an empty string.
			base64String = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
			
		} catch (IOException e) {
			e.printStackTrace();
			base64String = "";
		}
		return base64String;
	}
	public static byte[] fileToBase64Bytes(File file) {
		byte[] base64bytes = null;
		try {
			InputStream iStream = new FileInputStream(file);
			byte[] bytes;
			byte[] buffer = new byte[8192];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int bytesRead;
			while ((bytesRead = iStream.read(buffer)) != -1) {
			    baos.write(buffer, 0, bytesRead);
			}
			iStream.close();
			bytes = baos.toByteArray();
			// NO_CLOSE only affects Base64OutputStream, so this output is wrapped like DEFAULT;
			// failure returns null rather than an empty array.
			base64bytes = android.util.Base64.encode(bytes, android.util.Base64.NO_CLOSE);
		} catch (IOException e) {
			e.printStackTrace();
			base64bytes = null;
		}
		return base64bytes;
	}
}
