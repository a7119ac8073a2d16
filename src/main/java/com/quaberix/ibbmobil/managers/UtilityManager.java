/*
 * Static helpers shared across the app: device and screen queries, a scaling scheme that turns
 * design-pixel sizes into device pixels, parsing of strings to numbers and booleans with fixed
 * fallbacks, date arithmetic, DOM attribute reading, and Android actions such as dialogs,
 * keyboard, calls, SMS and navigation. Scaling runs from makeFlex or getFlexValue through
 * calculateDimen into specialStringToInteger, which dispatches to getFlexWith, getFlexHeight or
 * their device variants; each divides device pixels by reference sizes chosen by
 * currentDeviceIsTablet. Most parsers swallow exceptions and return a fixed default such as 0, -1,
 * null, true or false. checkEmail, callPhone, sendSMS and goStore are instance methods; every
 * other member is static.
 */
package com.quaberix.ibbmobil.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.Settings.Secure;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.iharder.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import tr.gov.dorvonia.beyazmasa.R;

public class UtilityManager {

	/**
	 * Public, static and non-final, so one value is shared process-wide;
	 * setRemoteNotificationDeviceToken overwrites it.
	 */
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Integer codes for file categories. They are non-final statics, so any code can reassign them
	 * and change what comparisons against them mean.
	 */
	public static int kFileTypeUnknownKey = 0;
	public static int kFileTypeIconKey = 1;
	public static int kFileTypeImageKey = 2;
	public static int kFileTypePDFKey = 3;
	public static int kFileTypeWordKey = 4;
	public static int kFileTypeExcelKey = 5;
	public static int kFileTypeJPGPNGKey = 6;
	public static int kFileTypeTxtKey = 7;

	public static int kFileTypeVideoKey = 8;
	public static int kFileTypeAudioKey = 9;
	public static int kFileTypeDocumentKey = 10;
	public static int kFileTypePresentationKey = 11;
	public static int kFileTypeWebKey = 12;
	
	/**
	 * device version
	 * @return string value
	 */
	public static String currentOSVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
    /**
     * Reads the Secure.ANDROID_ID setting through the activity's content resolver; a null activity
     * gives null instead of throwing.
     */
    public static String getDeviceID(Activity activity) {
    	if (activity == null) {return null;}
    	
        String android_id = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID); 
        return android_id;
    }

	/**
	 * device is tablet
	 * @return bool value
	 */
	public static boolean currentDeviceIsTablet(Context activity)
	{
		// Stays false for a null context and for any projectDeviceType other than "Universal" or
		// "Tablet"; "Tablet" forces true without checking the screen.
		boolean result = false;
		if (activity != null)
		{
			// Masks screenLayout down to its size bits; LARGE and XLARGE both count, because the
			// size constants rise in order from small to xlarge.
			boolean xlarge = ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
			if (CommonUtilities.projectDeviceType.compareTo("Universal") == 0)
			{
				result = xlarge;
			} else if (CommonUtilities.projectDeviceType.compareTo("Tablet") == 0)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * device is landScape
	 * @return bool value
	 */
	public static boolean isCurrentDeviceOrientationLandscape(Activity activity)
	{
		// A null activity reads as portrait.
		if (activity == null) {return false;}
		
        int orientation = activity.getResources().getConfiguration().orientation;
		return (orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * current device height
	 * @return int value
	 */
    public static int getDeviceHeight(Context activity) {
    	// -1 for a null context; the flex methods then divide a negative number, so their results
    	// come out negative or zero instead of throwing.
    	if (activity == null) {return -1;}
    	
        // heightPixels follows the current orientation, so height and width swap when the device
        // rotates.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

	/**
	 * current device width
	 * @return int value
	 */
    public static int getDeviceWidth(Context activity) {
    	if (activity == null) {return -1;}
    	
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    //Flex metodları 
    
	public static int specialStringToInteger(String val, Context activity) {

		// Stays 0 when the value is neither a plain integer nor a number with a known suffix, for
		// example "abc" or "12%x".
		int result = 0;
		
		try {
			// A plain integer such as "24" is returned unscaled; only strings that fail this parse
			// reach the suffix forms.
			result = Integer.parseInt(val);
		} catch (Exception e) {
			try {

				// "%w" and "%h" scale against the reference canvas width or height; "%dw" and
				// "%dh" scale against the device's shorter or longer side. The suffixes do not
				// overlap ("%dw" ends in "dw", not "%w"), so the order of checks does not matter.
				// Example on a 720x1280 phone: "100%w" gives 720*100/640 = 112.
				if (val.endsWith("%w") == true) {
					String veri = val.substring(0, val.length()-2);
					// A null val makes endsWith throw; the inner catch turns that, and a bad
					// numeric prefix, into the 0 default.
					result = getFlexWith(Integer.parseInt(veri), activity);
				} else if (val.endsWith("%h") == true) {
					String veri = val.substring(0, val.length()-2);				
					result = getFlexHeight(Integer.parseInt(veri), activity);
				} else if (val.endsWith("%dw") == true) {

					String veri = val.substring(0, val.length()-3);
					result = getFlexDeviceWith(Integer.parseInt(veri), activity);
				} else if (val.endsWith("%dh") == true) {
					String veri = val.substring(0, val.length()-3);
					result = getFlexDeviceHeight(Integer.parseInt(veri), activity);
				}				
				
			} catch (Exception ex) {
			}
		}
		
		return result;
	}

	

	public static int getFlexWith(int w, Context activity) {
		// Multiplies before dividing to keep integer precision: 720*50/640 = 56, whereas
		// 720/640*50 would give 50.
		return (getDeviceWidth(activity)*w)/getFlexOrginalWidth(activity);
	}

	public static int getFlexHeight(int h, Context activity) {
		// Same scaling on the vertical axis: on a 720x1280 phone, 96 becomes 1280*96/960 = 128.
		return (getDeviceHeight(activity)*h)/getFlexOrginalHeight(activity);
	}

	
	// Portrait de deviceWidth * w / flexDeviceWidth
	// Landscape de deviceHeight * w / flexDeviceWidth
	public static int getFlexDeviceWith(int w, Context activity) {
		// Always scales by the shorter screen side, so the result does not change on rotation.
		// Example: 1280x720 landscape, w = 64 gives 64*720/640 = 72, the same as in portrait.
		int result;
		// landScape
		int canvasWidth = getDeviceWidth(activity);
		int canvasHeight = getDeviceHeight(activity);
		if (canvasWidth > canvasHeight) {
			
			result = (w*canvasHeight)/getFlexDeviceWidth(activity);
			
		} else {
			
			result = (w*canvasWidth)/getFlexDeviceWidth(activity);
		}
		
		return result;
	}
	
	// Portrait de yüksekliği deviceHeight*h / flexDeviceHeight
	// landScape de genişliği deviceWidth*h / flexDeviceHeight
	public static int getFlexDeviceHeight(int h, Context activity) {
		// Scales by the longer screen side. Example on a 720x1280 phone: h = 96 gives 96*1280/960
		// = 128 in either orientation.
		int result;
		int canvasWidth = getDeviceWidth(activity);
		int canvasHeight = getDeviceHeight(activity);
		if (canvasWidth < canvasHeight) {
			
			// This call resolves to the one-argument getFlexDeviceHeight(Context), the reference
			// height, not to this method again.
			result = (h*canvasHeight)/getFlexDeviceHeight(activity);
			
		} else {
			
			result = (h*canvasWidth)/getFlexDeviceHeight(activity);
		}
		
		return result;		
	}



	/**
	 * Reference canvas widths: 2048 on tablets, 640 otherwise. With getFlexOrginalHeight the
	 * tablet canvas is 2048x1536 (landscape) and the phone canvas 640x960 (portrait).
	 */
	public static int getFlexOrginalWidth(Context activity) {
		if (UtilityManager.currentDeviceIsTablet(activity) == true) {
			return 2048;
		}
		
		return 640;
	}

	public static int getFlexOrginalHeight(Context activity) {
		if (UtilityManager.currentDeviceIsTablet(activity) == true) {
			return 1536;
		}
		
		return 960;
	}
	
	/**
	 * Reference sides for the device-relative methods: on tablets the shorter side is 1536 and the
	 * longer 2048; on phones they are 640 and 960.
	 */
	public static int getFlexDeviceWidth(Context activity) {
		if (UtilityManager.currentDeviceIsTablet(activity) == true) {
			return 1536;
		}
		
		return 640;
	}
	
	public static int getFlexDeviceHeight(Context activity) {
		if (UtilityManager.currentDeviceIsTablet(activity) == true) {
			return 2048;
		}
		
		return 960;
	}
	
	
	public static String machineName()
	{
		// Example: manufacturer "maker" with model "maker M1" gives "Maker M1"; with model "M1" it
		// gives "Maker M1" by joining the two.
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		// startsWith is case-sensitive, so a model that repeats the maker's name in different case
		// gets the maker prepended again.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}		
	}
	
	public static String capitalize(String s)
	{
		// Null or empty input gives "", not null.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		// Only the first character changes; the rest is left as given, unlike
		// toUpperFirstCharAllWords, which lowercases the rest.
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		} 
	}
	
	public static String toUpperFirstCharAllWords(String source, Locale locale) {
		// Splits on single spaces; empty pieces from repeated spaces are skipped, so "hELLO
		// wORLD" becomes "Hello World " with one space between words and one trailing space.
		StringBuffer res = new StringBuffer();
		String[] strArr = source.split(" ");
		for (String str : strArr) {
			char[] stringArray = str.trim().toCharArray();
			if (stringArray.length > 0)
			{
				// The first character is uppercased with the default locale but the rest with the
				// given locale, so with a Turkish locale an "I" later in a word becomes a dotless
				// ı.
				str = Character.toUpperCase(stringArray[0]) + str.substring(1).toLowerCase(locale);
				res.append(str).append(" ");
			}
		}

		return res.toString();
	}
	
	public static void setRemoteNotificationDeviceToken(String deviceToken) 
	{
		SENDER_ID = deviceToken;
	}

	public static String getDeviceModelString(){
		return "Android";
	}
    
    // XML RELATED
    
    public static int integerValueNamed(String name, Node xmlElement) {

    	String value = null;
    	
    	try {
    		// A missing attribute makes getNamedItem return null and the chained call throw; the
    		// catch leaves value null, which parses to the 0 default.
    		value = xmlElement.getAttributes().getNamedItem(name).getNodeValue();
    	} catch (Exception e) {    		
    	}
    	
    	return stringValueToInteger(value);
    }

    
    public static double doubleValueNamed(String name, Node xmlElement) {

    	String value = null;

    	try {
			// A missing or non-numeric attribute ends at stringValueToDouble's default of -1, not
			// 0.
			value = xmlElement.getAttributes().getNamedItem(name).getNodeValue();
    	} catch (Exception e) {
    	}

    	return stringValueToDouble(value);
    }
    
    public static boolean boolValueNamed(String name, Node xmlElement) {

    	String value = null;

    	try {
    		// A missing attribute gives null, which stringValueToBool reads as true; use
    		// boolValueDefaultNoNamed when absence should mean false.
    		value = xmlElement.getAttributes().getNamedItem(name).getNodeValue();
    	} catch (Exception e) {
    	}

    	return stringValueToBool(value);
    }
    
    public static boolean boolValueDefaultNoNamed(String name, Node xmlElement) {

    	String value = null;

    	try {
    		value = xmlElement.getAttributes().getNamedItem(name).getNodeValue();
    	} catch (Exception e) {
    	}

    	return stringValueToBoolDefaultNo(value);
    }

    public static String stringTextFromTBXML(Node xmlElement) {

    	String text = null;
    	
    	try {
    		// For an Element node the DOM returns null here; the text lives in its child text
    		// node, so pass that node instead.
    		text = xmlElement.getNodeValue();
    	} catch (Exception e) {    		
    	}
    	
    	return text;
    }
    
    public static String getCDataSectionStringFor(String base64String) {
    	
    	// The input is not checked; a "]]>" inside it would end the section early.
    	return "<![CDATA[" + base64String + "]]>";
    }
    
    public static String replaceCDataSectionTag(String xmlString) {
	
    	if (xmlString != null) 
    	{
    		// Restores CDATA markers that were escaped when the string was written out as text;
    		// all other escaped characters are left as they are.
    		String org1 = "&lt;![CDATA[";
    		String org2 = "]]&gt;";
    		xmlString = xmlString.replace(org1, "<![CDATA[");
    		xmlString = xmlString.replace(org2, "]]>");
    	}
    	
    	return xmlString;

    }

    public static void addNodeToXMLElement(Node element, String att, String val) {
    	// Sets an attribute on the node; a node that is not an Element throws ClassCastException,
    	// which is swallowed, so nothing happens.
    	try {
    		((Element)element).setAttribute(att, val);
    	} catch(Exception e) {
    		
    	}
    	
    }
    
    public static int ColorWithHexString(String HexString) {

    	String hString = HexString;
		// Empty or null input throws here, before the try block, so it is not turned into the
		// white default.
		if (HexString.charAt(0) != '#') {
			hString = "#" + HexString;
		}

		int result = Color.WHITE;
		try {
			// parseColor takes "#RRGGBB" or "#AARRGGBB"; "ff0000" becomes "#ff0000", while a
			// colour name like "red" becomes "#red", fails, and falls back to white.
			result = Color.parseColor(hString);
		} catch (Exception e) {
			
		}
		
		return result;
    }
    
    public static int unsignedHexaDecimalFrom(String signedHexaDecimal) {
    	
    	return ColorWithHexString(signedHexaDecimal);
    }
    
    public static String encodedURLWithString(String urlString) {

    	if (urlString != null)
    	{
    		// Trimming first means leading and trailing spaces are dropped rather than turned into
    		// %20.
    		urlString = urlString.trim();
    		// Each listed character becomes the percent sequence given beside it. Any other
    		// character, including other non-ASCII letters and reserved ones such as '&' or '?',
    		// passes through unchanged, so this is not a general URL encoder.
    		urlString = urlString.replace("ý", "%C4%B1");
        	urlString = urlString.replace("Ý", "%C4%B0");
        	urlString = urlString.replace("þ", "%C5%9F");
        	urlString = urlString.replace("Þ", "%C5%9E");
        	urlString = urlString.replace("ç", "%C3%A7");
        	urlString = urlString.replace("Ç", "%C3%87");
        	urlString = urlString.replace("ü", "%C3%BC");
        	urlString = urlString.replace("Ü", "%C3%9C");
        	urlString = urlString.replace("ö", "%C3%B6");
        	urlString = urlString.replace("Ö", "%C3%96");
        	urlString = urlString.replace("ð", "%C4%9F");
        	urlString = urlString.replace("Ð", "%C4%9E");
        	// "\n" is written as %0A and "\r" as %0D.
        	urlString = urlString.replace("\n", "%0A");
        	urlString = urlString.replace("\r", "%0D");
        	urlString = urlString.replace(" ", "%20");
    	}
    	
    	return urlString;

    }
    
    public static String integerValueToString(int val) {
    	
    	return "" + val;
    }
    
    public static int stringValueToInteger(String val) {
    	
    	// Null, empty, non-numeric or out-of-range input gives 0, the same as a real "0".
    	int result = 0;
    	try {
    		result = Integer.parseInt(val);
    	} catch (Exception e) {
    		
    	}
    	
    	return result;
    }
    
    public static boolean stringValueToBool(String val) {
    	
    	// Null counts as true; otherwise only "true" or "1", in any case, is true, so "yes" or
    	// "on" is false.
    	boolean result = true;
    	if (val == null) {
    		result = true;
    	} else if (val.equalsIgnoreCase("true") != true && val.equalsIgnoreCase("1") != true) {
    		result = false;
    	}
    	
    	return result;
    }
    
    public static boolean stringValueToBoolDefaultNo(String val) {
    	
    	// Same accepted words as stringValueToBool, but null gives false.
    	boolean result = false;
    	if (val != null) {
    		if (val.equalsIgnoreCase("true") == true || val.equalsIgnoreCase("1") == true) {
    			
    			result = true;
    		}
    	} 
    	
    	return result;
    }
    
    public static String boolValueToString(boolean val) {
    	
		// Produces "True" or "False" with capitals; stringValueToBool reads both back correctly
		// because it ignores case.
		String result = "True";
		if (val == false) {
			result = "False";
		}
		
		return result;
    }
    
    public static long stringValueToLongLong(String val) {
    	
    	long result = 0;
    	try {
    		result = Long.parseLong(val);
    	} catch (Exception e) {
    		
    	}
    	
    	return result;
    }
    
    public static String doubleValueToString(double val) {
    	
    	return "" + val;
    }
    
    public static double stringValueToDouble(String val) {
    	
    	// Parse failure gives -1, unlike the integer, long and float parsers, which give 0.
    	double result = -1;
    	try {
    		result = Double.parseDouble(val);
    	} catch (Exception e) {
    		
    	}
    	
    	return result;
    }
    
    public static String floatValueToString(float val) {
    	
    	return "" + val;
    }
    
    public static float stringValueToFloat(String val) {
    	
    	float result = 0;
    	try {
    		result = Float.parseFloat(val);
    	} catch (Exception e) {
    		
    	}
    	
    	return result;
    }

    public static String base64StringWith(byte[] data) {
    	
    	String s = null;
    	try {
    		// Decodes Base64 input bytes and builds the string with the platform default charset;
    		// bad Base64 gives null.
    		s = new String(Base64.decode(data));
    	} catch(Exception e) {
    		
    	}
    	
    	return s;
    }

    public static byte[] base64DataWith(String data) {
    	
    	byte[] bytes = null;
    	try {
    		// Base64-encodes the string's default-charset bytes; a null string throws inside the
    		// try and gives null.
    		bytes = Base64.encodeBytesToBytes(data.getBytes());
    	} catch (Exception e) {
    		
    	}
    	
    	return bytes;
    }
    
	public static String lowerCaseStringWithTurkishForText(String text) {
		if (text == null) 
		{
			return null;
		}
		
		// The Turkish locale maps "I" to dotless "ı" and "İ" to "i", which other locales do not.
		return text.toLowerCase(new Locale("TR"));
	}

	public static String upperCaseStringWithTurkishForText(String text) {
		if (text == null) 
		{
			return null;
		}
				
		return text.toUpperCase(new Locale("TR"));
	}
	
	public static String lowerCaseStringWithEnglishForTurkishComparison(String text) {
		if (text == null) 
		{
			return null;
		}
		
		// Turkish letters are folded to ASCII before lowercasing, so "İSTANBUL" and "istanbul"
		// both end up as "istanbul" and compare equal.
		text = convertTurkishCharactersToEnglishCharacters(text);
		return text.toLowerCase(new Locale("ENG"));
	}
	
	public static String upperCaseStringWithEnglishForTurkishComparison(String text) {
		if (text == null) 
		{
			return null;
		}
		
		text = convertTurkishCharactersToEnglishCharacters(text);
		return text.toUpperCase(new Locale("ENG"));
	}
	
	// Personal Methods
	public static boolean isTransparentPixel(Bitmap bitmap, int x, int y) {
		
		boolean result = false;
		// Only a pixel exactly equal to Color.TRANSPARENT (all zero) counts; a pixel with alpha 0
		// but non-zero colour bits does not. Coordinates outside the bitmap throw.
		if (bitmap.getPixel(x, y) == Color.TRANSPARENT) {
			
			result = true;
		}
		
		return result;
	}
	
	public static Bitmap imageWithColor(int color, int width, int height) {
	    // ARGB_8888 keeps alpha, so a translucent colour stays translucent; memory is four bytes
	    // per pixel.
	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    bitmap.eraseColor(color);
	    return bitmap;
	}
	
	public static String convertDateToString(Date date, String stringFormat) {
		String result = null;
		try {
			// Uses android.text.format.DateFormat, which returns a CharSequence, hence the cast; a
			// null date or bad pattern gives null.
			result = (String)DateFormat.format(stringFormat, date);
		} catch (Exception e) {
			
		}
		
		return result;
	}

	public static Date convertStringToDate(String dateStr, String format) {
		
		Date date = null;
		try {
			// Parses with the device's default locale and time zone; a null or unparsable string
			// gives null.
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			date = dateFormat.parse(dateStr);
		} catch (Exception e) {
			
		}
		
		return date;
	}
	
	/**
	 * Compares the days only, so two Dates on the same day with different times are equal.
	 */
	public static boolean isDatePartsEqual(Date formatliDate, Date duzDate) {
		
		boolean result = false;
		if (formatliDate != null && duzDate != null) {
			// Both dates are cut to 00:00:00.000 in the default time zone, so 09:00 and 23:59 on
			// the same day compare equal.
			int temp = getTodayStart(formatliDate).compareTo(getTodayStart(duzDate));
			if (temp == 0) {
			
				result = true;
			}
		} 
		
		return result;
	}
	
	public static int hourOfDate(Date date) {
		
		int result = 0;
		// A null date gives 0, which cannot be told apart from a real midnight hour; the other
		// part getters have the same behaviour.
		if (date == null) {
			return result;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		result = cal.get(Calendar.HOUR_OF_DAY);
		
		return result;
	}
	
	public static int minuteOfDate(Date date) {
		
		int result = 0;
		if (date == null) {
			return result;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		result = cal.get(Calendar.MINUTE);
		
		return result;
	}
	
	public static int secondOfDate(Date date) {
		
		int result = 0;
		if (date == null) {
			return result;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		result = cal.get(Calendar.SECOND);
		
		return result;
	}
	
	public static int dayOfDate(Date date) {
		
		int result = 0;
		if (date == null) {
			return result;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		result = cal.get(Calendar.DAY_OF_MONTH);
		
		return result;
	}
	
	public static int monthOfDate(Date date) {
		
		int result = 0;
		if (date == null) {
			return result;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH is zero-based, so January returns 0, which also matches the null default.
		result = cal.get(Calendar.MONTH);
		
		return result;
	}
	
	public static int yearOfDate(Date date) {
		
		int result = 0;
		if (date == null) {
			return result;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		result = cal.get(Calendar.YEAR);
		
		return result;
	}
	
	public static String getTodayName() {
		
		return getDayNameFromDate(new Date());
	}
	
	public static String getMonthNameForMonth(int month) {
		
		String monthStr = null;
		DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // getMonths returns an array with an extra empty entry after December, so only 0 to 11 is
        // accepted; other values give null.
        if (month >= 0 && month <= 11 ) {
          monthStr = months[month];
        }
        
        return monthStr;
	}
	
	public static String getDayNameForWeekday(int weekday)
	{
		String dayStr = null;
		DateFormatSymbols dfs = new DateFormatSymbols();
        String[] weekdays = dfs.getWeekdays();
        // Index 1 is Sunday and 7 is Saturday, matching Calendar.DAY_OF_WEEK; index 0 of the array
        // is empty, so 0 gives null.
        if (weekday > 0 && weekday <= 7 ) {
          dayStr = weekdays[weekday];
        }
        
        return dayStr;
	}
	
	public static String getDayNameShortForWeekday(int weekday)
	{
		String dayStr = null;
		DateFormatSymbols dfs = new DateFormatSymbols();
        String[] weekdays = dfs.getShortWeekdays();
        if (weekday > 0 && weekday <= 7 ) {
          dayStr = weekdays[weekday];
        }
        
        return dayStr;
	}
	
	public static String getTimeWithFormat(int time) {
		// Pads to at least two digits: 7 gives "07"; 123 stays "123".
		return String.format("%02d", time);
	}
	
	public static String getNowToStringForUniqueID() {
		
		StringBuffer id = new StringBuffer();
		
		// The generator is seeded with the current millisecond, so two calls in the same
		// millisecond return the same string.
		long now = new Date().getTime();
		Random r = new Random(now);
		
		for (int x=0;x<48;x++)
		{
			// Picks one of 62 symbols: 0 to 9 map to digits, 10 to 35 to 'A' to 'Z', and 36 to 61
			// to 'a' to 'z'. Example: 40 becomes 40-36 = 4, then 4+97 gives 'e'.
			int i = r.nextInt(62);
			
			if (i < 10)
			{
				id.append((char)(i + 48)); //0-9
			}
			else if (10 <= i && i < 36)
			{
				i -= 10;
				id.append((char)(i + 65)); //A-Z
			}
			else
			{
				i -= 36;
				id.append((char)(i + 97)); //a-z
			}
		}
		
		return id.toString();
	}
	
	public static String getDayNameFromDate(Date date) {
		if (date == null) {
			return null;
		}
		
		// "EEEE" gives the full weekday name in the device locale.
		return (String)DateFormat.format("EEEE", date);
	}
	
	public static TimeZone timeZoneForLocale() {
		
		// Calendar.getInstance(Locale) still uses the device's default time zone; the locale
		// affects only week rules, so this returns the default zone.
		return Calendar.getInstance(new Locale("Tr")).getTimeZone();
	}
	
	public static Date dateForLocaleTimeZone() {
		// A Date holds an instant with no zone, so this is the current moment, the same as new
		// Date().
		return Calendar.getInstance(timeZoneForLocale()).getTime();
	}
	
	/**
	 * Returns the same moment read in the locale time zone; the passed Date is left as it is.
	 */
	public static Date convertDateToLocaleTimeZone(Date date) {
		
		Calendar cal = Calendar.getInstance(timeZoneForLocale());
		cal.setTime(date);
		return cal.getTime();
	}
	
	public static boolean isDateBetweenDates(Date startDate, Date endDate, Date now) {
		
		if (startDate == null || endDate == null || now == null) {return false;}
		// Both ends are excluded: a now equal to startDate or endDate gives false.
		if (now.compareTo(startDate) > 0 && now.compareTo(endDate) < 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static int daysBetweenDate(Date startDate, Date endDate) {
		
		int result = 0;
		if (startDate == null || endDate == null) {return result;}
		
		// Counts from the start of the first day to the end of the last day, then truncates. Same
		// day: 86,399,999 ms gives 0; consecutive days: 172,799,999 ms gives 1.
		Date today = getTodayStart(startDate);
		Date lastDate = getTodayEnd(endDate);
		
		long timeOne = today.getTime();
	    long timeTwo = lastDate.getTime();
	    // Fits in int (86,400,000) and is then widened to long for the division.
	    long oneDay = 1000 * 60 * 60 * 24;
	    long delta = (timeTwo - timeOne) / oneDay;
	    result = (int) delta;
			
	    return result;
	}

	public static Date getTodayStart(Date date) {
		
		Date date1 = null;
		if (date == null) {return date1;}
		
		Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		// Sets each time field to its minimum, giving 00:00:00.000 of the same day in the default
		// time zone; a null date gives null.
		calendar.set(Calendar.HOUR_OF_DAY,
				calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE,
				calendar.getActualMinimum(Calendar.MINUTE));
		calendar.set(Calendar.SECOND,
				calendar.getActualMinimum(Calendar.SECOND));
		calendar.set(Calendar.MILLISECOND,
				calendar.getActualMinimum(Calendar.MILLISECOND));

		date1 = calendar.getTime();
		return date1;
	}
	
	public static Date getTodayEnd(Date date) {
		
		Date date1 = null;
		if (date == null) {return date1;}
		
		Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		// Sets each time field to its maximum, giving 23:59:59.999 of the same day.
		calendar.set(Calendar.HOUR_OF_DAY,
				calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE,
				calendar.getActualMaximum(Calendar.MINUTE));
		calendar.set(Calendar.SECOND,
				calendar.getActualMaximum(Calendar.SECOND));
		calendar.set(Calendar.MILLISECOND,
				calendar.getActualMaximum(Calendar.MILLISECOND));

		date1 = calendar.getTime();
		return date1;
	}

	public static Date getFirstDayOfMonth(int month, int year) {
		
		Date date = null;
		try {
			Calendar calendar = Calendar.getInstance();
			// clear() zeroes every field, so the result is midnight; month is zero-based, and
			// because Calendar is lenient by default, 12 rolls into January of the next year.
			calendar.clear();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);

			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
			date = calendar.getTime();
		}catch (Exception e) {
		}
		
		return date;
	}
	
	public static Date getLastDayOfMonth(int month, int year) {
		
		Date date = null;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);

			// getActualMaximum uses the month set above, so February gives 28 or 29 and April
			// gives 30.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			date = calendar.getTime();
		}catch (Exception e) {
		}
		
		return date;
	}
	
    public static String getHtml(String text, 
    		String fontName, 
    		String fontSize,
    		String bgColorCode,
    		String width) {

		// fontSize is read as a percentage, bgColorCode must not include '#', and width is in
		// pixels; text is inserted without escaping, so any markup in it is rendered.
		return "<html>" + 
				"<style>" + 
				"body {" +
				"font-size:" + fontSize + "%;" + 
				"font-family:\"" + 
				fontName + "\";" + 
				"background-color:#" + bgColorCode + ";" +
				"max-width:" + width + "px;" +
				"}" + 
				"</style>" + 
				"<meta http-equiv=\"Content-Type\" content=\"text/html;charset=ISO-8859-1\">" +
		        "<body>" + 
				text + 
		        "</body>" + 
				"</html>";
	}
    
    public static String getHTMLForTransparent(String text, 
    		String fontName, 
    		String fontSize) {
    	
		// Same page as getHtml without a background colour or width rule, so the page background
		// is left to the hosting view.
		return "<html>" + 
				"<style>" + 
				"body {" +
				"font-size:" + fontSize + "%;" + 
				"font-family:\"" + fontName + "\";" +
				"}" + 
				"</style>" + 
				"<meta http-equiv=\"Content-Type\" content=\"text/html;charset=ISO-8859-1\">" +
		        "<body>" + 
				text + 
		        "</body>" + 
				"</html>";
	}
    
    public static String changeNToBR(String text) {
    	
    	if (text == null) {return null;}
    	
    	return text.replace("\n", "<br>");
    }
	
    public static boolean checkView(View view, ViewGroup superView) {

    	// A null superView gives false; a null view throws on getParent.
    	if (superView != null && superView.equals(view.getParent()) == true) {
    		return true;
    	} 
    	
    	return false;
    }
    
    public static boolean conditionResultWithFirst(String firstParam, String secondParam, String operator) {
    
    	boolean result = false;
    	// Numeric comparison is used only when both params parse as ints; if either fails, the
    	// params are compared as strings. Example: ("10","9","<") compares numbers and gives
    	// false, but ("10","9a","<") compares strings, where '1' sorts before '9', and gives true.
    	boolean isIntCondition = true;
    	int param1 = 0;
    	int param2 = 0;
    	try
    	{
    		param1 = Integer.parseInt(firstParam);
    		param2 = Integer.parseInt(secondParam);
    	} catch (Exception e1)
    	{
    		isIntCondition = false;
    		
	    	if (operator != null) 
	    	{ 
	    		try
	    		{
	    			// sorgu var.
		    		int temp;
		    		if (operator.compareTo("==") == 0) {
		    		
		    			// String comparison is lexicographic by character code; a null param
		    			// throws here, and the catch leaves result false.
		    			temp = firstParam.compareTo(secondParam);
		    			if (temp == 0)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo("!=") == 0) {
		    			
		    			temp = firstParam.compareTo(secondParam);
		    			if (temp != 0)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo("<") == 0) {
		    		
		    			temp = firstParam.compareTo(secondParam);
		    			if (temp < 0)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo("<=") == 0) {
		    		
		    			temp = firstParam.compareTo(secondParam);
		    			if (temp <= 0)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo(">") == 0) {
		    		
		    			temp = firstParam.compareTo(secondParam);
		    			if (temp > 0)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo(">=") == 0) {
		    		
		    			temp = firstParam.compareTo(secondParam);
		    			if (temp >= 0)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		}

	    		} catch (Exception e2)
	    		{
	    			
	    		}
	    	}

    	}

    	try
    	{

	    	// An unknown operator or a null operator matches no branch and leaves the result
	    	// false; when the string branch already ran, isIntCondition is false and this block
	    	// changes nothing.
	    	if (operator != null) 
	    	{ 
	    		// sorgu var.
	    		if (isIntCondition == true)
	    		{
	    			// sayı kontrolü yapılacak
		    		if (operator.compareTo("==") == 0) {
		    		
		    			if (param1 == param2)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo("!=") == 0) {
		    			
		    			if (param1 != param2)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo("<") == 0) {
		    		
		    			if (param1 < param2)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo("<=") == 0) {
		    		
		    			if (param1 <= param2)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo(">") == 0) {
		    		
		    			if (param1 > param2)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		} else if (operator.compareTo(">=") == 0) {
		    		
		    			if (param1 >= param2)
		    			{
		    				result = true;
		    			} else {
		    				result = false;
		    			}
		    		}
	    		} 

	    	}
    	} 
    	catch (Exception e2)
    	{

    	}
    	
    	return result;
    }
    
    public static boolean checkTCtcNo(String tcNo) { 

    	boolean isValid = false;
    	if (tcNo != null) {
	    		
			try {
		    	       
		    	// Reads the first 11 characters as digits; a shorter string throws
		    	// StringIndexOutOfBounds and a non-digit throws NumberFormatException, both ending
		    	// as false. Characters after the eleventh are ignored.
		    	int pr1 = Integer.parseInt( tcNo.substring(0,1) ); 
		        int pr2 = Integer.parseInt( tcNo.substring(1,2) ); 
		        int pr3 = Integer.parseInt( tcNo.substring(2,3) ); 
		        int pr4 = Integer.parseInt( tcNo.substring(3,4) ); 
		        int pr5 = Integer.parseInt( tcNo.substring(4,5) ); 
		        int pr6 = Integer.parseInt( tcNo.substring(5,6) ); 
		        int pr7 = Integer.parseInt( tcNo.substring(6,7) ); 
		        int pr8 = Integer.parseInt( tcNo.substring(7,8) ); 
		        int pr9 = Integer.parseInt( tcNo.substring(8,9) ); 
		        int pr10 = Integer.parseInt( tcNo.substring(9,10) ); 
		        int pr11 = Integer.parseInt( tcNo.substring(10,11) ); 
		         
		        // Three checks: the first ten digits sum to the last digit mod 10; (odd-position
		        // sum*7 + even-position sum*9) mod 10 equals the tenth digit; odd-position sum*8
		        // mod 10 equals the last digit. Example: digits 1 to 9 give odd sum 25 and even
		        // sum 20, so the tenth must be 5 and the eleventh 0, and 25*8 = 200 also gives 0.
		        if (( (pr1+pr3+pr5+pr7+pr9+pr2+pr4+pr6+pr8+pr10)%10 == pr11 ) &&  
		            (( ((pr1+pr3+pr5+pr7+pr9)*7)+((pr2+pr4+pr6+pr8)*9) ) %10 == pr10) && 
		            (((pr1+pr3+pr5+pr7+pr9)*8)%10 == pr11) 
		            ) { 
		           	isValid = true;
		        } 
			} catch(Exception ex) {
				
			}
    	} 
    		

    	return isValid;
	}
    
    public static String getFileTypeForPath(String path) {

    	String fileType = null;
    	if (path == null) {
    		return fileType;
    	}

    	// dosya yolu apple_music.png
    	int nameIndex = path.lastIndexOf(".");
    	if (nameIndex < 1) {
    		return fileType;
    	}

    	// uzantı png
    	return path.substring(nameIndex+1).toLowerCase();

    }

    public static int getFileTypeForPathInCustom(String path) {

    	int result = kFileTypeUnknownKey;

    	// dosya yolu apple_music.png
    	if (path == null) {
    		return kFileTypeUnknownKey;
    	}
    	int nameIndex = path.lastIndexOf(".");
    	if (nameIndex < 1) {
    		return kFileTypeUnknownKey;
    	}

    	// uzantı png
    	String fileExtension = path.substring(nameIndex+1).toLowerCase();

    	if (fileExtension.equals("pdf")) {
    		result = kFileTypeUnknownKey;
    	} else if (fileExtension.equals("xls") || fileExtension.equals("xlsx")) {
    		result = kFileTypeUnknownKey;
    	} else if (fileExtension.equals("doc") || fileExtension.equals("docx")) {
    		// word
    		result = kFileTypeUnknownKey;
    	} else if (fileExtension.equals("ppt") || fileExtension.equals("pptx")) {
    		// sunum
    		result = kFileTypeUnknownKey;
    	} else if (fileExtension.equals("jpg") || fileExtension.equals("png") || fileExtension.equals("jpeg")) {
    		// resim
    		result = kFileTypeUnknownKey;
    	} else if (fileExtension.equals("mov") 
    			|| fileExtension.equals("mp4")
    			|| fileExtension.equals("mpg")
    			|| fileExtension.equals("mpeg")
    			|| fileExtension.equals("m3u8")) {
    		// video
    		result = kFileTypeUnknownKey;
    	} else if (fileExtension.equals("mp3")) {
    		// audio
    		result = kFileTypeUnknownKey;
    	} else if (fileExtension.equals("txt")) {
    		// text
    		result = kFileTypeUnknownKey;
    	} else if (fileExtension.equals("http") || fileExtension.equals("/")) {
    		// web içeriği olabilir veya html
    		result = kFileTypeUnknownKey;
    	} else {
    		result = kFileTypeUnknownKey;
    	}

    	return result;
    }
    
    public static String getMimeTypeStringForPath(String path) {

    	String mimeType = null;
    	if (path == null) {
    		return mimeType;
    	}

    	MimeTypeMap mime = MimeTypeMap.getSingleton();
    	// The extension is lowercased by getFileTypeForPath before lookup, so "IMG.JPG" is looked
    	// up as "jpg".
    	String ext = getFileTypeForPath(path);
    	mimeType = mime.getMimeTypeFromExtension(ext);
    	
    	return mimeType;
    }
 
	public static long getFileSizeWithPath(String path) {
		
		File file = new File(path);
		// File.length() gives 0 for a path that does not exist, the same as for an empty file; a
		// null path throws.
		return file.length();
	}
	
	public static String fileNameFromURLString(String urlString) {

		if (urlString == null) {
			return null;
		}

		// Returns the whole URL string with the replacements of encodedURLWithString applied; no
		// path segment is extracted.
		return encodedURLWithString(urlString);
	}
    
    public static String getHashStringFor(String orgString) {
    	
    	if (orgString == null) {
    		return null;
    	}
    	
    	// String.hashCode as decimal text; it can be negative and different strings can collide.
    	// Example: "a" gives "97".
    	return "" + orgString.hashCode();
    }

    /**
     * The two strings are joined and the result is hashed.
     */
    public static String getHashStringAfterConcatenate(String orgString, String secondString) {
    	
    	if (orgString == null || secondString == null) {
    		return null;
    	}
    	
    	// Joined before hashing, so ("a","bc") and ("ab","c") give the same result; ("a","b")
    	// hashes "ab" to 97*31+98 = 3105.
    	return "" + (orgString + secondString).hashCode();
    }

    public static int calculateDistanceOfCoordinatesWithStart(String pointStart, String pointStop) {
    	
    	int result = -1;
    	try {
	    	// Each point is "lat;lon", and a comma is accepted as the decimal mark, as in
	    	// "41,0;29,0". A missing part, null or a bad number gives -1.
	    	String[] parts = pointStart.split(";");
	    	double latStart = Double.parseDouble(parts[0].replace(',', '.'));
	    	double lonStart = Double.parseDouble(parts[1].replace(',', '.'));
	    	
	    	parts = pointStop.split(";");
	    	double latStop = Double.parseDouble(parts[0].replace(',', '.'));
	    	double lonStop = Double.parseDouble(parts[1].replace(',', '.'));
	    	
	    	result = calculateDistanceOfCoordinatesWithLatStart(latStart, lonStart, latStop, lonStop);
    	} catch(Exception e) {}
    	
    	return result;
    }
    
    public static int calculateDistanceOfCoordinatesWithLatStart(double latStart, double lonStart, double latStop, double lonStop) {
    	
    	//koordinatlarla metre uzaklıklarını bulan fonksiyon
        int Radius = 6371; // radius of earth in Km
        double lat1 = latStart;
        double lat2 = latStop; 
        double lon1 = lonStart;
        double lon2 = lonStop;
        
        // Haversine formula: a is the squared half-chord, c the central angle in radians, and the
        // result is in metres. Example: one degree of latitude gives c of about 0.0174533 and
        // 6371*0.0174533*1000, about 111,194 m, truncated to int.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * (asin(Math.sqrt(a)));
        
        return (int)(Radius * c * 1000);
    }
    
	private static double asin(double a) {
	    // Newton's method on sin(x) = a, starting at x = a; each step subtracts (sin x - a)/cos x
	    // until sin x is within 1e-7 of a. Here a comes from a square root, so it is non-negative.
	    double x = a;
	    do {
	        x -= (Math.sin(x) - a) / Math.cos(x);
	    } while (Math.abs(Math.sin(x) - a) > 1E-7);
	    return x;
	}
	
	public static String convertTurkishCharactersToEnglishCharacters(String text) {
		
		if (text == null) {
			return null;
		}
		
		// Only these six letter pairs are mapped; other non-ASCII characters pass through.
		// Uppercase "İ" becomes "I", and dotless "ı" becomes "i".
		text = text.replace("Ç", "C");
		text = text.replace("Ğ", "G");
		text = text.replace("İ", "I");
		text = text.replace("Ö", "O");
		text = text.replace("Ş", "S");
		text = text.replace("Ü", "U");
		
		text = text.replace("ç", "c");
		text = text.replace("ğ", "g");
		text = text.replace("ı", "i");
		text = text.replace("ö", "o");
		text = text.replace("ş", "s");
		text = text.replace("ü", "u");
		
		return text;
	}
	
	public boolean checkEmail(String inputMail)
	{
	    Pattern pattern = Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
	    Matcher matcher = pattern.matcher(inputMail);
	    return matcher.matches();
	    
	}
	
	public void callPhone(Activity activity, String phoneNumber) {
		
		try
		{
			// ACTION_CALL dials directly and needs the CALL_PHONE permission; only
			// ActivityNotFoundException is caught here.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
		    callIntent.setData(Uri.parse("tel:"+phoneNumber));
		    activity.startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) 
		{

		}
		
	}
	
	/**
	 * Two receivers are registered on each call; each unregisters itself once it has answered.
	 * Both PendingIntents use request code 0 with the same action, so later calls reuse the same
	 * PendingIntent.
	 */
	public void sendSMS(final Activity activity, 
			String phoneNumber,
			String message) {

		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(SENT), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, 0, new Intent(DELIVERED), 0);

		// ---when the SMS has been sent---
		activity.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// Result codes not listed show no toast, but the receiver still unregisters itself
				// below.
				switch (getResultCode())
				{
					case Activity.RESULT_OK:
					Toast.makeText(activity.getBaseContext(), "SMS sent", 
							Toast.LENGTH_SHORT).show();
					break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(activity.getBaseContext(), "Generic failure", 
							Toast.LENGTH_SHORT).show();
					break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(activity.getBaseContext(), "No service", 
							Toast.LENGTH_SHORT).show();
					break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(activity.getBaseContext(), "Null PDU", 
							Toast.LENGTH_SHORT).show();
					break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(activity.getBaseContext(), "Radio off", 
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Unregistering from inside onReceive keeps each receiver to a single answer; the
				// delivery receiver stays registered until a delivery report arrives.
				activity.unregisterReceiver(this);
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		activity.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode())
				{
					case Activity.RESULT_OK:
					Toast.makeText(activity.getBaseContext(), "SMS delivered", 
							Toast.LENGTH_SHORT).show();
					break;
					case Activity.RESULT_CANCELED:
					Toast.makeText(activity.getBaseContext(), "SMS not delivered", 
							Toast.LENGTH_SHORT).show();
					break;                        
				}
				activity.unregisterReceiver(this);
			}
		}, new IntentFilter(DELIVERED));        

		SmsManager sms = SmsManager.getDefault();
		// The receivers are registered before sending, so a fast sent or delivered broadcast is
		// not missed.
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);        
	}

	public void goStore(Activity activity) {
		
	    String appPackageName = activity.getApplicationContext().getPackageName(); 
	    // FLAG_ACTIVITY_NO_HISTORY drops the store page from the back stack once the user leaves
	    // it; unlike callPhone, nothing catches ActivityNotFoundException here.
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName));
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
			    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    
	    activity.startActivity(intent);
	}
	
	public static int getFlexFontSize(Context activity, int pixel, Typeface tf) {
		
		Typeface typeface = tf;
		if (typeface == null)
		{
			typeface = Typeface.defaultFromStyle (Typeface.NORMAL) ;
		}
		
		TextView textView = new TextView(activity);
		textView.setTypeface(typeface);
		int destinationPixelHeight = -1;
		// Tablets size fonts by the longer screen side and phones by the shorter side, through the
		// device-relative flex methods.
		if (currentDeviceIsTablet(activity) == true)
		{
			destinationPixelHeight = getFlexDeviceHeight(pixel, activity);
		} else {
			destinationPixelHeight = getFlexDeviceWith(pixel, activity);
		}
		
		int start = 5;
		int stop = 500;
		int fontPixelHeight;
		// Tries text sizes 5 to 499 (sp, the default unit of setTextSize) and returns the last
		// size whose ascent-to-descent height is below the target. Example: a 720x1280 phone with
		// pixel 40 targets 40*720/640 = 45 px. If no size reaches the target, 20 is returned.
		for (int x=start;x<stop; x++)
		{
			textView.setTextSize(x);
			 fontPixelHeight = (int) (textView.getPaint().getFontMetrics().descent - textView.getPaint().getFontMetrics().ascent);  
			 if (fontPixelHeight >= destinationPixelHeight)
			 {
				 return x-1;
			 }			
		}
		return 20;
	}

	public static void clipBoardText(Activity activity, String text) {
	
		ClipboardManager clipboard = (ClipboardManager) 
		         activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		// Uses the older android.text.ClipboardManager, which handles plain text only.
		clipboard.setText(text);
	}
	
	public static String getClipBoardText(Activity activity) {
		ClipboardManager clipboard = (ClipboardManager) 
		         activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		
		String text = null;
		try{
			// An empty clipboard gives a null getText, whose toString throws; the catch returns
			// null.
			text = clipboard.getText().toString();
		} catch (Exception e) {
			
		}
		return text;
	}
	
	public static int getDayCountInMonth(int month, int year) {
		
		// Months here are 1 to 12, unlike monthOfDate and getFirstDayOfMonth, which are
		// zero-based; any other value gives -1.
		if (month == 1 || 
		    month == 3 || 
		    month == 5 || 
		    month == 7 ||
		    month == 8 || 
		    month == 10 || 
		    month == 12) {
			return 31;
		} else if (month == 4 || 
				   month == 6 || 
				   month == 9 || 
				   month == 11) {
			return 30;
		} else if (month == 2) {
			// Leap years are taken as those divisible by 4: 2024 gives 29 and 2023 gives 28.
			if (year % 4 == 0)
			{
				return 29;
			}			
			return 28;
		} else {
			return -1;
		}
	}
	
	//fullScreen
	public static void makeFullScreen(Activity activity)
	{
		 // requestWindowFeature must be called before the activity's setContentView, or Android
		 // throws; call this early in onCreate.
		 activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
    	int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Stays 1 when the image already fits inside the requested size in both dimensions.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            int shorterSide = width;
            int reqShorterSide = reqWidth;
        	// Uses the shorter side and its matching requested side. Example: 4000x3000 with
        	// 800x600 requested gives round(3000/600) = 5; 12,000,000/25 = 480,000 is within the
        	// cap of 960,000, so 5 is returned.
        	if (width > height) {
        		
        		shorterSide  = height;
        		reqShorterSide = reqHeight;
        	} 
            
        	inSampleSize = Math.round((float) shorterSide / reqShorterSide);

            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Raises the factor until the decoded pixel count is at most twice the requested area.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static int getFlexValue(int value, Context  context) {
    	
		String hesap = "%w";
		// The float cast on the height makes this a float division. Example: a 720x1280 portrait
		// phone has ratio 1.78, which is not below 960/640 = 1.5, so width scaling ("%w") is kept;
		// in landscape, 0.56 switches to height scaling ("%h").
		float ekranOrani = (float)UtilityManager.getDeviceHeight(context) / UtilityManager.getDeviceWidth(context);
		float flexEkranOrani = (float)UtilityManager.getFlexOrginalHeight(context) / UtilityManager.getFlexOrginalWidth(context);
		
		if(ekranOrani < flexEkranOrani) {
			hesap = "%h";
		} 
		

		return calculateDimen(value, hesap, context);
    }
    
    @SuppressWarnings("deprecation")
	public static void makeFlex(final View view, Context  context){
		
		String hesap = "%w";
		float ekranOrani = (float)UtilityManager.getDeviceHeight(context) / UtilityManager.getDeviceWidth(context);
		float flexEkranOrani = (float)UtilityManager.getFlexOrginalHeight(context) / UtilityManager.getFlexOrginalWidth(context);
		
		if(ekranOrani < flexEkranOrani){
			hesap = "%h";
		}
		
		// Each supported LayoutParams type has its size and margins scaled in place; any other
		// type keeps its layout params and only padding is scaled. AbsListView params have no
		// margins, so only width and height change.
		if(view.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams){
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			
			// Scaling is applied to the current values, so calling makeFlex twice on the same view
			// scales it twice.
			params.width = calculateDimen(params.width, hesap, context);
			params.height = calculateDimen(params.height, hesap, context);
			params.leftMargin = calculateDimen(params.leftMargin, hesap, context);
			params.rightMargin = calculateDimen(params.rightMargin, hesap, context);
			params.topMargin = calculateDimen(params.topMargin, hesap, context);
			params.bottomMargin = calculateDimen(params.bottomMargin, hesap, context);
			
			view.setLayoutParams(params);
			
		}else if(view.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams){
			
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			
			params.width = calculateDimen(params.width, hesap, context);
			params.height = calculateDimen(params.height, hesap, context);
			params.leftMargin = calculateDimen(params.leftMargin, hesap, context);
			params.rightMargin = calculateDimen(params.rightMargin, hesap, context);
			params.topMargin = calculateDimen(params.topMargin, hesap, context);
			params.bottomMargin = calculateDimen(params.bottomMargin, hesap, context);
			
			view.setLayoutParams(params);
			
		}else if(view.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams){
			
			android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

			params.width = calculateDimen(params.width, hesap, context);
			params.height = calculateDimen(params.height, hesap, context);
			params.leftMargin = calculateDimen(params.leftMargin, hesap, context);
			params.rightMargin = calculateDimen(params.rightMargin, hesap, context);
			params.topMargin = calculateDimen(params.topMargin, hesap, context);
			params.bottomMargin = calculateDimen(params.bottomMargin, hesap, context);

			view.setLayoutParams(params);

		}else if(view.getLayoutParams() instanceof android.support.v4.widget.DrawerLayout.LayoutParams){

			android.support.v4.widget.DrawerLayout.LayoutParams params = (android.support.v4.widget.DrawerLayout.LayoutParams ) view.getLayoutParams();

			params.width = calculateDimen(params.width, hesap, context);
			params.height = calculateDimen(params.height, hesap, context);
			params.leftMargin = calculateDimen(params.leftMargin, hesap, context);
			params.rightMargin = calculateDimen(params.rightMargin, hesap, context);
			params.topMargin = calculateDimen(params.topMargin, hesap, context);
			params.bottomMargin = calculateDimen(params.bottomMargin, hesap, context);

			view.setLayoutParams(params);

		}else if(view.getLayoutParams() instanceof android.widget.AbsListView.LayoutParams){

			android.widget.AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();

			params.width = calculateDimen(params.width, hesap, context);
			params.height = calculateDimen(params.height, hesap, context);

			view.setLayoutParams(params);

		}
			
		
		// Padding has no MATCH_PARENT or WRAP_CONTENT special values, so it goes straight through
		// specialStringToInteger.
		int paddingLeft = specialStringToInteger(view.getPaddingLeft() + hesap, context); 
		int paddingTop = specialStringToInteger(view.getPaddingTop() + hesap, context);
		int paddingRight = specialStringToInteger(view.getPaddingRight() + hesap, context);
		int paddingBottom = specialStringToInteger(view.getPaddingBottom() + hesap, context);
		
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
		// A Handler built with no arguments needs a Looper on the current thread, so this must run
		// on the main thread or another Looper thread; the posted requestLayout runs on a later
		// pass of that loop.
		Handler mhandler = new Handler();
		mhandler.post(new Runnable(){
	        public void run(){
	        	view.requestLayout();
	        }
	    });
		
		
	}
    
    private static int calculateDimen(int value, String hesap, Context  context) {
    	
    	int result = value;
    	// MATCH_PARENT (-1) and WRAP_CONTENT (-2) are kept as they are so they are not scaled as
    	// sizes. Any other value is turned into a string like "50%w": on a 720-wide phone, 50
    	// becomes 50*720/640 = 56, and 0 stays 0.
    	if (result != ViewGroup.LayoutParams.MATCH_PARENT) {
    		
    		if(result == ViewGroup.LayoutParams.WRAP_CONTENT) {

    			result = ViewGroup.LayoutParams.WRAP_CONTENT;
    		} else  {
    			
    			result = specialStringToInteger(value + hesap, context);
    		}
    	} 
    	
    	return result;
    }
    
    public static long getDateInMilliSeconds() {

    	return new Date().getTime();
    }
    
    /**
     * Assumes the query returns a row with the DATA column. A null cursor or an empty result
     * throws here.
     */
    @SuppressWarnings("deprecation")
	public static String getRealPathFromURI(Uri contentURI, Activity activity){
        // The cursor is closed in finally whether reading succeeds or throws.
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(ImageColumns.DATA);
            return cursor.getString(idx); 
        } finally {
            cursor.close();
        }
    }
    
    public static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
        // allocating pixels, which calculateInSampleSize then reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Second pass decodes the pixels, downsampled by inSampleSize.
        return BitmapFactory.decodeFile(file.getAbsolutePath(),options);
    }
    
    public static void showMessageDialog(Context context, int messageResID) {

    	// An AlertDialog needs an Activity context to be shown; the negative button has a null
    	// listener, so pressing it just dismisses the dialog.
    	AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		builder1.setMessage(messageResID);
		builder1.setCancelable(true);
		builder1.setNegativeButton(R.string.kapat, null);

		AlertDialog alert11 = builder1.create();
		alert11.show();
    }
    
    public static void showMessageDialog(Context context, String message) {

    	AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		builder1.setMessage(message);
		builder1.setCancelable(true);
		builder1.setNegativeButton(R.string.kapat, null);

		AlertDialog alert11 = builder1.create();
		alert11.show();
    }
    
    public static void closeKeyboard(EditText myEditText, Context context)
    {
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    	// Hiding uses the window token of the given field, so the field must be attached to a
    	// window.
    	imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);

    }
    
    public static void openKeyboard(EditText myEditText, Context context)
    {
    	InputMethodManager inputMethodManager =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
    	// Toggles, so if the keyboard is already showing this call can hide it instead of opening
    	// it.
    	inputMethodManager.toggleSoftInputFromWindow(myEditText.getWindowToken(),InputMethodManager.SHOW_FORCED,0);
    	myEditText.requestFocus();
    }
   
   				
   	public static void goHomeActivity(Activity currentActivity, Class<?> mainClass)
   	{
   		Intent intent = new Intent(currentActivity.getApplicationContext(), mainClass);
   		// With CLEAR_TOP, if mainClass already runs in the task, every activity above it is
   		// finished and it comes to the front.
   		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   		currentActivity.startActivity(intent);
   	}
   	
   	public static void restartApp(Activity currentActivity, Activity mainActivity, Class<?> mainClass)
   	{
   		// Order: bring the home activity to the front, finish the given main activity, then start
   		// the package's launch activity, again with CLEAR_TOP.
   		goHomeActivity(currentActivity, mainClass);
   		mainActivity.finish();
   		Intent mStartActivity = currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(currentActivity.getBaseContext().getPackageName());
   		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   		currentActivity.startActivity(mStartActivity);
   	}

	
   	public static boolean checkNetworkConnection(Context ctx) {
		ConnectivityManager conMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as offline; a connected but unavailable
		// network is also treated as offline.
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null)
			return false;
		if (!netInfo.isConnected())
			return false;
		if (!netInfo.isAvailable())
			return false;
		return true;
	}

    public static String getStringFromDocument(Document doc)
    {
        try
        {
           DOMSource domSource = new DOMSource(doc);
           StringWriter writer = new StringWriter();
           StreamResult result = new StreamResult(writer);
           TransformerFactory tf = TransformerFactory.newInstance();
           // A transformer built with no stylesheet copies the DOM unchanged;
           // TransformerConfigurationException is a subclass of TransformerException, so it is
           // caught too and gives null.
           Transformer transformer = tf.newTransformer();
           transformer.transform(domSource, result);
           return writer.toString();
        }
        catch(TransformerException ex)
        {
           ex.printStackTrace();
           return null;
        }
    }
    
    public static Location getLocationFromLatLng(LatLng latLng){
    	
        // Only latitude and longitude are set; the provider is empty and the other fields keep
        // their defaults.
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    public static void startActivityWithUrl(String url, Activity activity){
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Starts whatever activity handles the URI; with no handler this throws
        // ActivityNotFoundException to the caller.
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }
    
    public static Document getXmlDocumentFromUrl(String urlString) throws Exception {
        Document doc = null;
        URL url = new URL(urlString);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // external entities are not resolved where the parser supports it
        try {
            // A parser that does not support these features throws ParserConfigurationException,
            // which is ignored, and parsing goes on.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
        }
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        // Opens a network connection, so on Android this must not run on the main thread; any
        // error propagates to the caller.
        InputStream inputStream = url.openStream();
        try {
            doc = db.parse( new InputSource(inputStream));
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            inputStream.close();
        }
        // normalize merges adjacent text nodes, so each element's text is in a single child node.
        doc.getDocumentElement().normalize();
        return doc;
    }

	public static boolean isValidPassword(String password){
		// Accepts any non-null, non-empty string; a single space passes.
		if(password != null && !password.equals("")){
			return true;
		}
		return false;
	}


	public static void openActivity(Activity activity, Class<?> class1){
		Intent myIntent = new Intent(activity, class1);
		activity.startActivity(myIntent);
	}
	
	public static String readStringFromStream( InputStream inputStream ){
	    StringBuilder total = new StringBuilder();
	    String s = "";
	    try {
		    // Uses the platform default charset; the stream is left open for the caller to close.
		    BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
		    
			String line;
			while ((line = r.readLine()) != null) {
			    // readLine removes line breaks and nothing puts them back, so "a\nb" becomes "ab".
			    total.append(line);
			}
			// On a read error s keeps its "" default, so partly read content is discarded.
			s = total.toString();
		} catch (Exception e) {
			
		}
	    
	    return s;
	}

    /**
     * An empty array returns Float.MAX_VALUE.
     */
    public static float getLowestOfArray(float[] array) {
        float lowest = Float.MAX_VALUE;
        for (int i=0; i<array.length; ++i) {
            // NaN never compares as lower, so NaN entries are skipped.
            if (lowest>array[i]) {
                lowest = array[i];
            }
        }
        return lowest;
    }


    public static float getBiggestOfArray(float[] array) {
        // An empty array gives -Float.MAX_VALUE; NaN entries are skipped as in getLowestOfArray.
        float highest = -Float.MAX_VALUE;
        for (int i=0; i<array.length; ++i) {
            if (highest<array[i]) {
                highest = array[i];
            }
        }
        return highest;
    }

    public static double round(double value, int places) {
        // Negative places give 0.0 whatever the value.
        if (places < 0) return 0.0;

        // Scales, rounds half up, and scales back: round(3.14159, 2) gives 314.159, then 314, then
        // 3.14. Binary doubles can make values that look like exact halves round down.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
