/*
 * Wraps the app's file, network and preference I/O around one Context. Serialized objects and
 * bitmaps go to app-private storage, and writeObject/readObject also carry XML as a string for
 * writeXMLToFileFromUrl and readXMLFromFile. Downloads, streamed or string content and Base64
 * conversions go to a quaberix folder on external storage, built by createFile; the string and
 * stream writers and openFile(String) pass names through Uri.encode first. The object and bitmap
 * methods keep their open streams in shared fields, and closeStreams closes those fields after
 * each call. The constructor stores itself in the static instance field, so the last FileManager
 * built is the one reachable there.
 */
package com.quaberix.ibbmobil.managers;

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
import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class FileManager {

	public Context context;
	public static FileManager instance;
	private FileInputStream fis;
	private FileOutputStream fos;
	private ObjectInputStream ois;
	private ObjectOutputStream oos;
	private BufferedInputStream bis;
	/**
	 * Name of the single SharedPreferences file that every put/get helper below reads and writes.
	 */
	private final String SPName = "SPIBBMobil";

	public FileManager(Activity context) {
		super();
		instance = this;
		this.context = context;
	}


    /**
     * Java-serializes the object into an app-private file, replacing any earlier content. The
     * object graph must be Serializable, and any failure is only printed, so the caller gets no
     * result to check.
     */
    public void writeObject(String fileName, Object object) {
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            closeStreams();
        }
    }

    /**
     * Returns null both when the file is missing and when deserialization fails, because every
     * exception is dropped. readXMLFromFile treats that null as "nothing stored".
     */
    public Object readObject(String fileName) {
        Object object = null;
        try {
            fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch (final Exception e) {
        } finally {
            closeStreams();
        }
        return object;
    }

    /**
     * Only the last path segment names the file, so "img/icons/logo.png" is stored as "logo.png"
     * in app-private storage, and readBitmap finds it by the same rule. Two paths with the same
     * last segment therefore share one file.
     */
    public synchronized boolean writeBitmap(String fileName, Bitmap bitmap) {
        boolean ret = false;
        try {
            final String[] arr = fileName.split("/");
            fos = context.openFileOutput(arr[arr.length - 1],
                    Context.MODE_PRIVATE);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90 here. ret is false
            // when encoding fails.
            ret = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

            System.out.println(fileName + " : " + ret);
        } catch (final Exception e) {
            System.out.println("file exception : " + fileName);
        } finally {
            closeStreams();
        }
        return ret;
    }

    public Bitmap readBitmap(String fileName) {
        Bitmap bitmap = null;
        try {
            final String[] arr = fileName.split("/");
            fis = context.openFileInput(arr[arr.length - 1]);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 keeps two bytes per pixel instead of four and drops alpha, so a 1000x1000
            // image takes about 2 MB rather than 4 MB. A missing file or undecodable data leaves
            // the result null.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (final Exception e) {

        } finally {
            closeStreams();
        }
        return bitmap;
    }

    /**
     * Closes whatever streams the shared fields currently hold. The fields are not reset
     * afterwards, so a later call may close streams that are already closed, which file and object
     * streams accept.
     */
    public void closeStreams() {
        try {
            if (fos != null) {
                fos.close();
            }
            if (oos != null) {
                oos.close();
            }
            if (fis != null) {
                fis.close();
            }
            if (ois != null) {
                ois.close();
            }
            if (bis != null) {
                bis.close();
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Reads back the XML text that writeXMLToFileFromUrl stored through writeObject and parses it
     * into a DOM. Returns null if nothing is stored, if the stored object is not a String, or if
     * parsing fails.
     */
    public Document readXMLFromFile(String fileName) {
        Document doc = null;
        try {
            final long time = System.currentTimeMillis();
            final String xmlRecords = (String) readObject(fileName);
            if (xmlRecords == null) {
                return null;
            }
            final DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            final DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(new InputSource(new StringReader(xmlRecords)));
            // Logs the elapsed read-and-parse time in milliseconds.
            Log.e("time", "" + (System.currentTimeMillis() - time));

        } catch (final Exception e) {

            e.printStackTrace();
        }
        return doc;
    }

    /**
     * Parses the XML straight from the URL stream, normalizes its text nodes, then stores the
     * string form from UtilityManager.getStringFromDocument under XMLFileName. Because writeObject
     * swallows its own errors, the parsed document is returned even if saving failed; only fetch
     * or parse errors give null.
     */
    public Document writeXMLToFileFromUrl(String urlString, String XMLFileName) {
        Document document;
        try {
            final URL url = new URL(urlString);
            final DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            final DocumentBuilder db = dbf.newDocumentBuilder();
            final InputStream inputStream = url.openStream();
            try {
                document = db.parse(new InputSource(inputStream));
            } finally {
                // Closed in its own finally block so the network stream is released even when
                // parsing throws.
                inputStream.close();
            }
            document.getDocumentElement().normalize();
            writeObject(XMLFileName,
                    UtilityManager.getStringFromDocument(document));
        } catch (final Exception e) {
            document = null;
        }
        return document;
    }

    /**
     * Copies the HTTP response body to the file in 4 KB chunks. Returns true only after the whole
     * copy completes.
     */
    public boolean DownloadFile(String urlString, File file) {
        boolean result = false;
        HttpURLConnection urlConnection = null;
        FileOutputStream fileOutput = null;
        try {
            final int buffSize = 4096;
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url
                    .openConnection();

            urlConnection.connect();

            // The response code is only logged. HttpURLConnection.getInputStream throws for error
            // codes such as 404, which lands in the catch, deletes the file and returns false.
            Log.e(urlConnection.getResponseCode() + "", "CODE - "
                    + urlConnection.getURL().getHost()
                    + urlConnection.getURL().getPath());
            // Opening the output creates or truncates the file before any data arrives, which is
            // why the catch has to delete it.
            fileOutput = new FileOutputStream(file);

            final InputStream inputStream = urlConnection.getInputStream();

            final byte[] buff = new byte[buffSize];

            int count;

            while ((count = inputStream.read(buff, 0, buffSize)) > 0) {
                fileOutput.write(buff, 0, count);
            }

            // Closing here makes a close error count as a failure. The closeQuietly in finally
            // then matters only on paths that skipped this line.
            fileOutput.close();
            result = true;
        } catch (final Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            IOUtils.closeQuietly(fileOutput);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Stores the stream's bytes under the encoded name in the quaberix folder, and a failed copy
     * deletes the partial file. The caller keeps ownership of inputStream, which is not closed
     * here.
     */
    public boolean writeFileFromStream(InputStream inputStream, String fileName) {
        boolean result = false;
        // Uri.encode turns "docs/a b.pdf" into "docs%2Fa%20b.pdf". The name therefore stays one
        // flat file in the folder and matches what openFile(String) looks up.
        fileName = Uri.encode(fileName);
        final File file = createFile(fileName);

        Log.e("filename", "" + fileName);
        FileOutputStream fileOutput = null;
        try {
            final int buffSize = 4096;
            fileOutput = new FileOutputStream(file);

            final byte[] buff = new byte[buffSize];
            int count;
            while ((count = inputStream.read(buff, 0, buffSize)) > 0) {
                fileOutput.write(buff, 0, count);
            }
            fileOutput.close();
            result = true;
        } catch (final Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            IOUtils.closeQuietly(fileOutput);
        }
        return result;
    }


    /**
     * Follows the same encoded-name rule as writeFileFromStream and writes the string's bytes in
     * the platform default charset in one call.
     */
    public boolean writeFileFromString(String string, String fileName) {
        fileName = Uri.encode(fileName);
        final File file = createFile(fileName);

        Log.e("filename", "" + fileName);
        boolean result;
        try {

            final FileOutputStream fileOutput = new FileOutputStream(file);

            fileOutput.write(string.getBytes());

            fileOutput.close();
            result = true;
        } catch (final Exception e) {
            e.printStackTrace();
            file.delete();
            result = false;
        }
        return result;
    }


    public static boolean openFile(Context context, String url) {

        // This encoding mirrors the writers, so a plain name passed to writeFileFromString reaches
        // the same file here.
        url = Uri.encode(url);

        final File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/quaberix/" + url);

        return openFile(context,file);
    }
    /**
     * Launches a viewer for an existing file. Returns false if the file does not exist or if
     * starting the activity throws, for instance when no app handles the type.
     */
    public static boolean openFile(Context context, File file) {
        boolean result = false;
        try {
            if (file.exists()) {
                final Uri uri = Uri.fromFile(file);
                final Intent intent = new Intent(Intent.ACTION_VIEW);


                if (file.toString().contains(".doc")
                        || file.toString().contains(".docx")) {

                    intent.setDataAndType(uri, "application/msword");

                } else if (file.toString().contains(".pdf")) {

                    intent.setDataAndType(uri, "application/pdf");

                } else if (file.toString().contains(".ppt")
                        || file.toString().contains(".pptx")) {

                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");

                } else if (file.toString().contains(".xls")
                        || file.toString().contains(".xlsx")) {

                    intent.setDataAndType(uri, "application/vnd.ms-excel");

                } else if (file.toString().contains(".zip")
                        || file.toString().contains(".rar")) {

                    intent.setDataAndType(uri, "application/zip");

                } else if (file.toString().contains(".rtf")) {

                    intent.setDataAndType(uri, "application/rtf");

                } else if (file.toString().contains(".wav")
                        || file.toString().contains(".mp3")) {

                    intent.setDataAndType(uri, "audio/x-wav");

                } else if (file.toString().contains(".gif")) {

                    intent.setDataAndType(uri, "image/gif");

                } else if (file.toString().contains(".jpg")
                        || file.toString().contains(".jpeg")
                        || file.toString().contains(".png")) {

                    intent.setDataAndType(uri, "image/jpeg");

                } else if (file.toString().contains(".txt")) {

                    intent.setDataAndType(uri, "text/plain");

                } else if (file.toString().contains(".3gp")
                        || file.toString().contains(".mpg")
                        || file.toString().contains(".mpeg")
                        || file.toString().contains(".mpe")
                        || file.toString().contains(".mp4")
                        || file.toString().contains(".avi")) {

                    intent.setDataAndType(uri, "video/*");

                } else {

                    intent.setDataAndType(uri, "*/*");

                }

                // NEW_TASK lets the launch work from a non-Activity context, since this method
                // takes only a Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                result = true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The suffix tests accept only all-lowercase or all-uppercase extensions, so "clip.mp4" and
     * "clip.MP4" count as video but "clip.Mp4" does not; null gives false. isAudioFile and
     * isPictureFile follow the same rule.
     */
    public static boolean isVideoFile(String fileName) {
        return fileName != null
                && (fileName.endsWith(".3gp") || fileName.endsWith(".mpg")
                || fileName.endsWith(".mpeg") || fileName.endsWith(".mpe")
                || fileName.endsWith(".mp4") || fileName.endsWith(".avi")
                || fileName.endsWith(".m3u8")
                || fileName.endsWith(".3GP") || fileName.endsWith(".MPG")
                || fileName.endsWith(".MPEG") || fileName.endsWith(".MPE")
                || fileName.endsWith(".MP4") || fileName.endsWith(".AVI") || fileName.endsWith(".M3U8"));

    }

    public static boolean isAudioFile(String fileName) {
        return fileName != null
                && (fileName.endsWith(".mp3") || fileName.endsWith(".wav")
                || fileName.endsWith(".MP3") || fileName.endsWith(".WAV"));

    }

    public static boolean isPictureFile(String fileName) {
        return fileName != null
                && (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")
                || fileName.endsWith(".png") || fileName.endsWith(".gif")
                || fileName.endsWith(".JPEG") || fileName.endsWith(".JPG")
                || fileName.endsWith(".PNG") || fileName.endsWith(".GIF"));

    }

	/**
	 * Makes sure the quaberix folder exists on external storage and returns a File for the name
	 * inside it. The file itself is not created here.
	 */
	public static File createFile(String fileName) {
		final File SDCardRoot = Environment.getExternalStorageDirectory();

		try {
			File directory = new File(SDCardRoot.getAbsolutePath()
					+ "/quaberix/");
			directory.mkdirs();
		} catch (final Exception e) {
		}

		return new File(SDCardRoot, "quaberix/" + fileName);

	}

    /**
     * Same folder as createFile, returned with a trailing slash so a name can be appended
     * directly.
     */
    public static String getRootPath() {
        File SDCardRoot = Environment.getExternalStorageDirectory();
        return SDCardRoot.getAbsolutePath() + "/quaberix/";
    }

    /**
     * commit writes synchronously before returning; its success flag is not checked.
     */
    public void putSPString(Activity activity, String key, String value) {
        SharedPreferences sharedPref = activity.getSharedPreferences(SPName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getSPString(Activity activity, String key) {

        SharedPreferences sharedPref = activity.getSharedPreferences(SPName,
                Context.MODE_PRIVATE);
        // A missing key yields the empty string, so callers cannot tell an unset key from a stored
        // empty value.
        return sharedPref.getString(key, "");

    }

    public void putSPBoolean(Activity activity, String key, boolean value) {
        SharedPreferences sharedPref = activity.getSharedPreferences(SPName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Gives false for a missing key, and also when the lookup throws, for example when a value of
     * another type is stored under the key.
     */
    public boolean getSPBoolean(Activity activity, String key) {
        boolean b = false;
        try {
            SharedPreferences sharedPref = activity.getSharedPreferences(
                    SPName, Context.MODE_PRIVATE);
            b = sharedPref.getBoolean(key, false);

        } catch (final Exception e) {
        }
        return b;
    }

    /**
     * Decodes a Base64 text file from the quaberix folder into fileName in the same folder.
     * Optionally deletes the source once decoding has finished.
     */
    public void convertBase64FileToFile(String tmpFileName, String fileName,
                                        boolean eraseTmpFile) {

        File readFile = null;
        File writeFile = null;
        FileInputStream fileInput = null;
        FileOutputStream fileOutput = null;
        try {

            readFile = createFile(tmpFileName);
            fileInput = new FileInputStream(readFile);
            writeFile = createFile(fileName);
            fileOutput = new FileOutputStream(writeFile);

            // 3000 is a multiple of 4, so a full read ends on a whole group of four Base64
            // characters and can be decoded on its own. Each full chunk of 3000 characters decodes
            // to 2250 bytes.
            final int buffSize = 3000;
            final byte[] buffer = new byte[buffSize];
            int count = -1;

            while ((count = fileInput.read(buffer)) > 0) {
                if (count % 4 != 0) {

                }
                final byte[] data = Base64.decode(buffer, 0, count, Base64.NO_OPTIONS);
                fileOutput.write(data, 0, data.length);
            }

            fileInput.close();
            if (eraseTmpFile) {

                readFile.delete();
            }
            fileOutput.flush();
            fileOutput.close();
        } catch (final Exception e) {
            try {
                readFile.delete();
                writeFile.delete();
            } catch (final Exception e2) {
            }
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInput);
            IOUtils.closeQuietly(fileOutput);
        }

    }

    /**
     * Encodes the file chunk by chunk into base64fileName in the quaberix folder and returns that
     * File.
     */
    public File convertFileToBase64File(File file, String base64fileName) {

        File readFile = file;
        File writeFile = null;
        FileInputStream fileInput = null;
        FileOutputStream fileOutput = null;
        try {

            fileInput = new FileInputStream(readFile);
            writeFile = createFile(base64fileName);
            fileOutput = new FileOutputStream(writeFile);

            // a multiple of 3, so that no chunk but the last is padded
            final int buffSize = 4095;
            final byte[] buffer = new byte[buffSize];
            int count = -1;

            while ((count = fileInput.read(buffer)) > 0) {

                // Each full 4095-byte chunk becomes 5460 characters with no padding, so the
                // concatenated output equals one encoding of the whole file. Only the last,
                // shorter chunk may end in '='.
                final byte[] data = Base64.encodeBytesToBytes(buffer, 0, count, Base64.NO_OPTIONS);

                fileOutput.write(data, 0, data.length);
            }

            fileInput.close();

            fileOutput.flush();
            fileOutput.close();
        } catch (final Exception e) {
            try {
                readFile.delete();
                writeFile.delete();
            } catch (final Exception e2) {
            }
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInput);
            IOUtils.closeQuietly(fileOutput);
        }

        return writeFile;

    }

    /**
     * Takes the source by name from the quaberix folder. The resulting File is not returned.
     */
    public void convertFileToBase64File(String FileName, String base64fileName) {
        File readFile = null;

        readFile = createFile(FileName);

        convertFileToBase64File(readFile, base64fileName);

    }


    /**
     * Loads the whole file into memory and encodes it with Android's Base64.DEFAULT, which breaks
     * lines every 76 characters. An IOException yields the empty string.
     */
    public static String fileToBase64String(File originalFile) {
        String encodedBase64 = "";
        try {
            InputStream inputStream = new FileInputStream(originalFile);

            byte[] buffer = new byte[9000];
            byte[] binaryData;

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            for (int len; (len = inputStream.read(buffer)) != -1;)
                output.write(buffer, 0, len);
            binaryData = output.toByteArray();

            encodedBase64 = android.util.Base64.encodeToString(binaryData, android.util.Base64.DEFAULT);
            inputStream.close();
        }
        catch( IOException e) {
            e.printStackTrace();
        }
        return encodedBase64;
    }
    /**
     * Works like fileToBase64String but returns bytes, or null on an IOException. NO_CLOSE only
     * affects Base64OutputStream, so these bytes are laid out as with DEFAULT, line breaks
     * included.
     */
    public static byte[] fileToBase64Bytes(File originalFile) {
        byte[] base64 = null;
        try {
            InputStream inputStream = new FileInputStream(originalFile);

            byte[] buffer = new byte[8192];
            byte[] binaryData;

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            for (int len; (len = inputStream.read(buffer)) != -1;)
                output.write(buffer, 0, len);
            binaryData = output.toByteArray();

            base64 = android.util.Base64.encode(binaryData, android.util.Base64.NO_CLOSE);
            inputStream.close();
        }
        catch( IOException e) {
            e.printStackTrace();
        }
        return base64;
    }
}
