package com.mx.zalrilix;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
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
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.iharder.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class UtilityManager {
	/**
	 * Device Details
	 */
	public static String SENDER_ID = "YOUR_SENDER_ID";
	public static int kFileTypeUnknownKey 		= 0;
	public static int kFileTypeIconKey	 		= 1;
	public static int kFileTypeImageKey	 		= 2;
	public static int kFileTypePDFKey			= 3;
	public static int kFileTypeWordKey			= 4;
	public static int kFileTypeExcelKey			= 5;
	public static int kFileTypeJPGPNGKey		= 6;
	public static int kFileTypeTxtKey			= 7;
	public static int kFileTypeVideoKey			= 8;
	public static int kFileTypeAudioKey			= 9;
	public static int kFileTypeDocumentKey		= 10;
	public static int kFileTypePresentationKey	= 11;
	public static int kFileTypeWebKey			= 12;
	
	
	public static String  currentOSVersion()
	{
		return Build.VERSION.RELEASE;
	}
	/**
	 * Unique device ID.
	 */
	
	public static String  getDeviceID(Activity master) {		
		String deviceId  = null;
		if(master != null){	
			deviceId = Settings.Secure.getString(master.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;		
	}
	/**
	 * Check whether the device is a tablet.
	 * The screen size is read but not applied; every device is reported as a phone.
	 */
	public static boolean currentDeviceIsTablet(Context master) {
		boolean isTablet = false;
		if(master != null){
			 isTablet = (master.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		}
		return false;
	}
	/**
	 * Check current device orientation .
	 */
	public static boolean isCurrentDeviceOrientationLandscape(Activity master) {		
		boolean isLandscape = false;

		if(master != null){
			isLandscape = master.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		}
		return isLandscape;
	}
	
	/**
	 * Get device height
	 */	
	public static int getDeviceHeight(Context master)
	{
		if(master == null)
			return -1;	
		DisplayMetrics metrics = master.getResources().getDisplayMetrics();
		return metrics.heightPixels; 
	}
	/**
	 * Get device width
	 */
	public static int getDeviceWidth(Context master)
	{
		if(master == null)
			return -1;

		DisplayMetrics metrics = master.getResources().getDisplayMetrics();
		return metrics.widthPixels; 
	}
	/**
	 * Converts a plain number or a flex value ending in %w, %h, %dw or %dh to pixels.
	 */
	public static int specialStringToInteger(String number,Context context)
	{
		int result = 0;

		try {
			// A plain integer is tried first. A suffixed value such as "50%w" makes parseInt throw
			// and falls through to the suffix checks.
			result = Integer.parseInt(number);
		} catch (Exception e) {
			try {
				// "%dw" and "%dh" do not end with "%w" or "%h", so the branch order does not
				// matter. An unknown suffix, bad digits or a null string all yield 0.
				if(number.endsWith("%w")) 
				{
					result = getFlexWith(Integer.parseInt(number.substring(0, number.length()-2)),context);
				}
				else if(number.endsWith("%h")) 
				{
					result = getFlexHeight(Integer.parseInt(number.substring(0, number.length()-2)),context);
				}
				else if(number.endsWith("%dw")) 
				{
					result = getFlexDeviceWith(Integer.parseInt(number.substring(0, number.length()-3)),context);
				}
				else if(number.endsWith("%dh")) 
				{
					result = getFlexDeviceHeight(Integer.parseInt(number.substring(0, number.length()-3)),context);
				}
			} catch (Exception e2) {
			
			}
		}
		return result;
	}
	public static int getFlexWith(int with,Context context)
	{
		// currentDeviceIsTablet returns false, so the reference width is 640. On a 1080-pixel-wide
		// screen, 100 becomes 100*1080/640 = 168, since integer division truncates 168.75. A null
		// context gives a width of -1, so the result is zero or negative.
		return (with*getDeviceWidth(context))/getFlexOrginalWidth(context);
	}
	public static int getFlexHeight(int height,Context context)
	{
		return (height*getDeviceHeight(context))/getFlexOrginalHeight(context);
	}
	public static int getFlexDeviceWith(int with,Context context)
	{	
		int dw = getDeviceWidth(context);
		int dh = getDeviceHeight(context);
		// This always scales by the shorter side, so the result is the same in both orientations.
		// 100 on 1080x1920 or 1920x1080 gives 100*1080/640 = 168.
		if(dw>dh)
			return (with*dh)/getFlexDeviceWidth(context);
		
		return (with*dw)/getFlexDeviceWidth(context);
	}
	public static int getFlexDeviceHeight(int height,Context context)
	{
		int dw = getDeviceWidth(context);
		int dh = getDeviceHeight(context);
		// This always scales by the longer side. 100 on 1080x1920 or 1920x1080 gives 100*1920/960
		// = 200.
		if(dw<dh)
			return (height*dh)/getFlexDeviceHeight(context);
		
		return (height*dw)/getFlexDeviceHeight(context);
	}
	public static int getFlexOrginalWidth(Context context)
	{
		// currentDeviceIsTablet returns false, so this branch is never taken, and the same holds
		// for the three reference sizes below.
		if (currentDeviceIsTablet(context)) {
			return 2048;
		}

		return 640;
	}
	public static int getFlexOrginalHeight(Context context)
	{
		if (currentDeviceIsTablet(context)) {
			return 1536;
		}

		return 960;
	}
	public static int getFlexDeviceWidth(Context context)
	{
		if (currentDeviceIsTablet(context)) {
			return 1536;
		}

		return 640;
	}
	public static int getFlexDeviceHeight(Context context)
	{
		if (currentDeviceIsTablet(context)) {
			return 2048;
		}

		return 960;
	}
	/**
	 * Returns the device model name
	 * 
	 * @return String returns the device model name
	 */
	public static String machineName() 
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The match is case-sensitive. It avoids repeating the manufacturer when the model already
		// starts with it.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Capitalizes the string
	 * 
	 * @param text to be capitilized
	 * @return
	 */
	public static String capitalize(String s) 
	{
			if (s == null || s.length() == 0) {
					return "";
			}
			char first = s.charAt(0);
			if (Character.isUpperCase(first)) {
					return s;
			} else {
					return Character.toUpperCase(first) + s.substring(1);
			}
	}

	public static String toUpperFirstCharAllWords(String source,Locale locale)
	{
		StringBuffer res = new StringBuffer();
		// The split is on single spaces, so a double space yields an empty word that adds only a
		// space.
		String[] strArr = source.split(" ");
		for (String str : strArr) {
			char[] stringArray = str.trim().toCharArray();
			if (stringArray.length > 0)
				str = Character.toUpperCase(stringArray[0]) + 
					str.substring(1).toLowerCase(locale);
			// Every word, including the last, is followed by a space: "hELLO wORLD" becomes "Hello
			// World ".
			res.append(str).append(" ");
		}

		return res.toString();
	}

	/**
	 * To set Device Token for receiving notification from server
	 * @param deviceToken
	 */		
	public static void setRemoteNotificationDeviceToken(String deviceToken) {
		SENDER_ID = deviceToken;
	}

	/**
	 * Device Token for remote notifications; always empty.
	 * @param master
	 */		
	public static String getRemoteNotificationDeviceToken(Activity master) {
		return "";
	}
	/**
	 * Push Notification Device Type
	 */
	public static String getDeviceModelString()
	{
		return "Android";
	}

	/**
	 * Integer Value for tag
	 * @param tagName
	 * @param xmlElement
	 * @return
	 */
	public static int integerValueNamed(String tagName, Node xmlElement)
	{
		String namedTag = null;
		try {
			// A missing attribute, or a node without attributes, throws here and ends up as 0.
			namedTag = xmlElement.getAttributes().getNamedItem(tagName).getNodeValue();
		} catch (Exception e) {

		}
		return UtilityManager.stringValueToInteger(namedTag);
	}

	/**
	 * Double Value for tag
	 * @param tagName
	 * @param xmlElement
	 * @return
	 */
	public static double doubleValueNamed(String tagName, Node xmlElement)
	{
		String namedTag = null;
		try {
			namedTag = xmlElement.getAttributes().getNamedItem(tagName).getNodeValue();
		} catch (Exception e) {

		}
		return UtilityManager.stringValueToDouble(namedTag);
	}

	/**
	 * bool value for tag
	 * @param tagName
	 * @param xmlElement
	 * @return
	 */
	public static boolean boolValueNamed(String tagName, Node xmlElement)
	{
		String namedTag = null;
		try {
			// A missing attribute reads as true. Use boolValueDefaultNoNamed when a missing value
			// must read as false.
			namedTag = xmlElement.getAttributes().getNamedItem(tagName).getNodeValue();
		} catch (Exception e) {

		}
		return UtilityManager.stringValueToBool(namedTag);
	}

	/**
	 * boolValueNamed
	 * @param tagName
	 * @param xmlElement
	 * @return
	 */
	public static boolean boolValueDefaultNoNamed(String tagName, Node xmlElement)
	{
		String namedTag = null;
		try {
			namedTag = xmlElement.getAttributes().getNamedItem(tagName).getNodeValue();
		} catch (Exception e) {

		}
		return UtilityManager.stringValueToBoolDefaultNo(namedTag);
	}

	/**
	 * string Value from tag
	 * @param xmlElement
	 * @return
	 */
	public static String stringTextFromTBXML(Node xmlElement)
	{
		String namedTag = null;
		try {
			namedTag = xmlElement.getTextContent();
		} catch (Exception e) {

		}
		return namedTag;
	}

	/**
	 * 
	 * @param base64String
	 * @return String that is in CDATA section format
	 */
	public static String getCDataSectionStringFor(String base64String)
	{
		// The text must not contain "]]>", or the section closes early.
		StringBuffer cdataString = new StringBuffer();
		cdataString.append("<![CDATA[");
		cdataString.append(base64String);
		cdataString.append("]]>");
		return cdataString.toString();
	}

	/**
	 * Replace unwanted tags in base64 string.
	 * @param xmlString
	 * @return
	 */
	public static String replaceCDataSectionTag(String xmlString)
	{
		if (xmlString == null){
			xmlString = null;
		}
		else{
			// Restores the CDATA markers when they arrive escaped as &lt; and &gt;. Other escaped
			// text is left as it is.
			xmlString = xmlString.replace("&lt;![CDATA[", "<![CDATA[");
			xmlString = xmlString.replace("]]&gt;", "]]>");
		}

		return xmlString;
	}

	/**
	 * 
	 * @param xmlElement
	 * @param att
	 * @param val
	 */
	public static void addNodeToXMLElement(Node xmlElement,String att,String val)
	{
		// A node that is not an Element is left unchanged.
		try {
			((Element)xmlElement).setAttribute(att, val);
		} catch (Exception e) {

		}
	}


	/**
	 * function to get color from Hex string value
	 * @param hexaString
	 * @return
	 */
	public static int ColorWithHexString(String HexString)
	{

		String colorString = HexString;
		// An empty or null string throws here, outside the try.
		if (colorString.charAt(0) !='#') {
			colorString = "#"+colorString;
		}
		int outColor = Color.WHITE;
		try {
			// An unparsable color, such as a name prefixed to "#red", falls back to white.
			outColor  = Color.parseColor(colorString);
		} catch (Exception e) {

		}
		return outColor;
	}

	/**
	 * unsignedHexaDecimalFrom
	 * @param signedHexaDecimal
	 * @return
	 */
	public static int unsignedHexaDecimalFrom(String signedHexaDecimal)
	{
		return UtilityManager.ColorWithHexString(signedHexaDecimal);
	}

	/**
	 * This function extract the complete urlstring to correct format
	 * @param urlString
	 * @return
	 */
	public static String encodedURLWithString(String urlString)
	{
		if(urlString != null){
			// Trimming comes first, so leading and trailing spaces are dropped instead of becoming
			// %20. Existing percent escapes pass through unchanged.
			urlString = urlString.trim();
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
			urlString = urlString.replace("\n", "%0A");
			urlString = urlString.replace("\r", "%0D");
			urlString = urlString.replace(" ", "%20");
		}
		return urlString;
	}

	/**
	 * function to conver int value to string value
	 * @param val = integer value 
	 * @return
	 */
	public static String  integerValueToString(int val)
	{
		return "" + val;
	}

	/**
	 * function to conver String value to Integer value
	 * @param val
	 * @return
	 */
	public static int stringValueToInteger(String val)
	{
		int result = 0;

		try {
			// parseInt does not trim or accept decimals: " 12" and "12.5" both give 0.
			result = Integer.parseInt(val);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * convert String value to bool value; a missing value counts as true.
	 * @param val = string value e.g. "true/1"
	 * @return
	 */
	public static boolean stringValueToBool(String val)
	{
		if (val == null){
			return true;
		}
		else if (val.equalsIgnoreCase("true")){
			return true;
		}
		else if (val.equalsIgnoreCase("1")){
			return true;
		}
		else{}

		return false;
	}

	/**
	 * If no xml attrib is found at this specific tag, then bool value is NO.
	 * -NSString value to BOOL value-
	 */
	public static boolean stringValueToBoolDefaultNo(String val)
	{
		if (val == null){}
		else if (val.equalsIgnoreCase("true")){
			return true;
		}
		else if (val.equalsIgnoreCase("1")){
			return true;
		}
		else{}

		return false;
	}

	/**
	 * convert bool value to string value
	 * @param val = boolean value, true/false
	 * @return
	 */
	public static String  boolValueToString(boolean val)
	{
		// The capitalized "True" reads back as true, because stringValueToBool ignores case.
		return val?"True":"False";
	}

	/**
	 * convert string to long value
	 * @param val = string value to be converted to long
	 * @return
	 */
	public static long stringValueToLongLong(String val)
	{
		long result = 0;
		try {
			result = Long.parseLong(val);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * to convert double value to string value
	 * @param val = double value to be converted into string
	 * @return
	 */
	public static String  doubleValueToString(double val)
	{
		return ""+val;
	}

	/**
	 * to convert String value to double value
	 * @param val = string value to be converted to double value
	 * @return
	 */
	public static double stringValueToDouble(String val)
	{
		// A missing or unparsable value gives -1.0, while the integer, long and float readers give
		// 0.
		double result = -1.;

		try {
			result = Double.parseDouble(val);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * to convert float value to string value
	 * @param val = float value to be convert to string values
	 * @return
	 */
	public static String  floatValueToString(float val)
	{
		return "" + val;
	}

	/**
	 * to convert String value to float value
	 * @param val = string value to be convert to float
	 * @return
	 */
	public static float stringValueToFloat(String val)
	{
		float result = 0;
		try {
			result = Float.parseFloat(val);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * to convert Data to String
	 * @param data = byte[] type data
	 * @return
	 */
	public static String base64StringWith(byte[]data)
	{
		String result = null;

		try {
			// This decodes base64 input into text with the default charset. Invalid input returns
			// null.
			result = new  String (Base64.decode(data));
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * to convert el to Data
	 * @param data = string value to convert to byte[]
	 * @return
	 */
	public static byte[] base64DataWith(String data)
	{
		byte[] result = null;

		try {
			// This encodes the string's default-charset bytes as base64. A null string returns
			// null.
			result = Base64.encodeBytesToBytes(data.getBytes());
		} catch (Exception e) {

		}
		return result;

	}

	/**
	 * function to return Lower case string with Turkish for given text
	 * @param text = string value to be convert to Lower letter
	 * @return
	 */
	public static String lowerCaseStringWithTurkishForText(String text)
	{
		if(text == null){
			return null;
		}

		// In the Turkish locale, "I" lowercases to dotless ı and "i" uppercases to dotted İ.
		return text.toLowerCase(new Locale("TR"));
	}

	/**
	 * function to return Upper case string with Turkish for given text
	 * @param text = string value to be convert to Upper letter
	 * @return
	 */
	public static String upperCaseStringWithTurkishForText(String text)
	{
		if(text == null){
			return null;
		}	
		return text.toUpperCase(new Locale("TR"));
	}

	/**
	 * Returns the lower case string with Turkish letters replaced by the equivalent english characters.
	 * @param text = string value to be convert to Lower letter
	 * @return
	 */
	public static String lowerCaseStringWithEnglishForTurkishComparison(String text)
	{
		if(text == null){
			return null;
		}
		// Letters are converted before lowercasing, so dotted İ becomes plain i and not i followed
		// by a combining dot.
		text = UtilityManager.convertTurkishCharactersToEnglishCharacters(text);

		return text.toLowerCase(new Locale("ENG"));
	}

	/**
	 * This function check's the given text has turkish letter or not.
	 * If given text has Turkish letter,then those characters will be changed with the equivalent english characters.
	 * @param text = string value to be convert to Upper letter
	 * @return
	 */
	public static String upperCaseStringWithEnglishForTurkishComparison(String text)
	{
		if(text == null){
			return null;
		}
		text = UtilityManager.convertTurkishCharactersToEnglishCharacters(text);
		return text.toUpperCase(new Locale("ENG"));
	}


	/**
	 * Function to check whether the pixel at the given xy index is fully transparent
	 * @param bitmap = image on location
	 * @param x = x location
	 * @param y = y location
	 * @return
	 */
	public static boolean isTransparentPixel(Bitmap bitmap,int x,int y)
	{
		// The whole ARGB value is compared to 0. x and y must lie inside the bitmap.
		int color = bitmap.getPixel(x, y);
		if(color == Color.TRANSPARENT )
			return true;
		return false;
	}

	/**
	 * Function provide the image for given color code with the given dimension
	 * @param colorCode = color code
	 * @param width 
	 * @param height
	 * @return
	 */
	public static Bitmap imageWithColor(int colorCode,int width,int height)
	{
		// width and height must both be positive for createBitmap.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colorCode);

		return bitmap;
	}

	/**
	 * Formats the date with the given format
	 * @param date
	 * @param stringFormat
	 * @return
	 */
	public static String convertDateToString(Date date, String stringFormat)
	{
		String result = null;
		try {
			result = (String) DateFormat.format(stringFormat, date);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Parses the date string with the given format
	 * @param dateStr
	 * @param format
	 * @return
	 */
	public static Date convertStringToDate(String dateStr, String format)
	{
		Date result = null;
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range day rolls over: Feb 30
			// becomes early March. A parse failure returns null.
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			result = dateFormat.parse(dateStr);
		} catch (Exception e) {

		}
		return result;
	}

	public static boolean isDatePartsEqual(Date formatliDate, Date duzDate)
	{
		boolean result = false;
		if (formatliDate != null && duzDate != null) {
			// Both dates are compared as yyyyMMdd in the default time zone, so the times of day
			// are ignored.
			if (convertDateToString(formatliDate, "yyyyMMdd").equals(convertDateToString(duzDate, "yyyyMMdd"))) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Hour of the current system time; the given date is only checked for null.
	 * @param date
	 * @return
	 */
	public static int hourOfDate(Date date)
	{
		if (date == null) {
			return 0;
		}
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Minute of the current system time; the given date is only checked for null.
	 * @param date
	 * @return
	 */
	public static int minuteOfDate(Date date)
	{
		if (date == null) {
			return 0;
		}
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.MINUTE);
	}

	/**
	 * Second of the current system time; the given date is only checked for null.
	 * @param date
	 * @return
	 */
	public static int secondOfDate(Date date)
	{
		if (date == null) {
			return 0;
		}
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.SECOND);
	}

	/**
	 * Day of month of the current system time; the given date is only checked for null.
	 * @param date
	 * @return
	 */
	public static int dayOfDate(Date date)
	{
		if (date == null) {
			return 0;
		}
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Month of the current system time; the given date is only checked for null.
	 * @param date
	 * @return
	 */
	public static int monthOfDate(Date date)
	{
		if (date == null) {
			return 0;
		}
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.MONTH);
	}

	/**
	 * Year of the current system time; the given date is only checked for null.
	 * @param date
	 * @return
	 */
	public static int yearOfDate(Date date)
	{
		if (date == null) {
			return 0;
		}
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.YEAR);
	}

	public static String getTodayName()
	{
		return getDayNameFromDate(new Date());
	}

	/**
	 * Function provide the monthName for given month
	 * @param month = integer value for month
	 * @return
	 */
	public static String getMonthNameForMonth(int month)
	{
		String monthStr = null;
		DateFormatSymbols dfs = new DateFormatSymbols();
		// getMonths has 13 entries, and the last is empty, which is why the range stops at 11.
		String months[] = dfs.getMonths();
		if ((month >= 0) && (month <= 11) ) { //Java Date starts with Month 0-11
			monthStr = months[month];
		}
		return monthStr;
	}

	/**
	 * Function provide the dayName for given weekday
	 * @param weekday = integer of weekday
	 * @return
	 */
	public static String getDayNameForWeekday(int weekday)
	{
		String dayStr = null;
		DateFormatSymbols dfs = new DateFormatSymbols();
		// Index 0 of the weekday array is empty. Valid indexes match Calendar.SUNDAY to
		// Calendar.SATURDAY.
		String weekdays[] = dfs.getWeekdays();
		if ((weekday > 0) && (weekday <= 7) ) { //Java weekdays are 1-7
			dayStr = weekdays[weekday];
		}
		return dayStr;
	}

	/**
	 * Function provide the dayShortName for given weekday
	 * @param weekday = integer of weekday
	 * @return
	 */
	public static String getDayNameShortForWeekday(int weekday)
	{
		String dayStr = null;
		DateFormatSymbols dfs = new DateFormatSymbols();
		String weekdays[] = dfs.getShortWeekdays();
		if ((weekday > 0) && (weekday <= 7)) { //Java weekdays are 1-7
			dayStr = weekdays[weekday];
		}
		return dayStr;
	}

	/**
	 * 
	 * @param time = integer time value without frmat 
	 * @return
	 */
	public static String getTimeWithFormat(int time)
	{
		// Pads to at least two digits: 5 gives "05" and 123 gives "123".
		return String.format("%02d", time);
	}

	/**
	 * Now is string for Unique ID
	 * @return
	 */
	public static String getNowToStringForUniqueID()
	{
		StringBuffer id = new StringBuffer();
		Random r= new Random();

		// Each character is drawn from 62 symbols, giving 48 characters per call. Duplicates
		// between calls are not checked.
		for (int x = 0; x < 48; x++)
		{
			int index = r.nextInt(62);
			if (index < 10) { //0-9
				id.append((char)(index + '0'));
			}
			else if (10 <= index && index < 36) { //A-Z
				index = index - 10;
				id.append((char)(index + 'A'));
			}
			else { //a-z
				index = index - 36;
				id.append((char)(index + 'a'));
			}
		}
		return id.toString();
	}
	/**
	 * 
	 * @param date
	 * @return
	 */
	public static String getDayNameFromDate(Date date)
	{
		String result = null;

		if (date == null) {

		}
		else {
			result = (String) DateFormat.format("EEEE", date);
		}
		return result;
	}

	/**
	 * 
	 * @return
	 */
	public static TimeZone timeZoneForLocale()
	{
		// The locale only affects calendar rules. The time zone is the device default.
		Calendar calendar = Calendar.getInstance(new Locale("Tr"));
		return calendar.getTimeZone();
	}

	/**
	 * 
	 * @return
	 */
	public static Date dateForLocaleTimeZone()
	{
		Calendar calendar = Calendar.getInstance(timeZoneForLocale());
		return calendar.getTime();
	}

	/**
	 * 
	 * @param date
	 * @return
	 */
	public static Date convertDateToLocaleTimeZone(Date date)
	{
		// A Date carries no time zone, so the returned Date is the same instant as the input.
		Calendar calendar = Calendar.getInstance(timeZoneForLocale());
		calendar.setTime(date);
		return calendar.getTime();
	}

	/**
	 * This function check's given date in the given time interval or not.
	 * @param startdate = start date of the interval.
	 * @param endDate = end date of the interval.
	 * @param date = 
	 * @return
	 */
	public static boolean isDateBetweenDates(Date startdate, Date endDate, Date date)
	{
		if(startdate == null || endDate == null || date == null)
			return false;

		// Both bounds are exclusive: a date equal to either end gives false.
		if ((date.compareTo(startdate)>0) && (date.compareTo(endDate)<0)) {
			return true;
		}
		return false;
	}

	/**
	 * This function checks and return's how many days between user selected date interval start and end date.
	 * @param startdate = start date of the interval.
	 * @param endDate = end date of the interval.
	 * @return
	 */
	public static int daysBetweenDate(Date startdate,Date endDate)
	{
		int days = 0;

		if(startdate != null && endDate != null)
		{
			// Start is moved to 00:00:00.000 and end to 23:59:59.999, so the same day gives
			// 86,399,999 / 86,400,000 = 0 and consecutive days give 1.
			startdate = getTodayStart(startdate);
			endDate = getTodayEnd(endDate);

			long startMS = startdate.getTime();
			long endMs = endDate.getTime();

			long dayInMs = 1000l * 60l * 60l * 24l;

			// If endDate is before startdate, the count is zero or negative.
			days = (int) ((endMs - startMS) / dayInMs);
		}

		return days;
	}

	/**
	 * This function return's Today()'s first seconds start date
	 * @param date = Date to be process
	 * @return
	 */
	public static Date getTodayStart(Date date)
	{
		Date result = null;
		if (date == null) {

		}
		else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
			cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
			cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
			result = cal.getTime();
		}
		return result;
	}

	/**
	 * This function return's Today()'s last seconds end date
	 * @param date = Date to be process
	 * @return
	 */
	public static Date getTodayEnd(Date date)
	{
		Date result = null;
		if (date == null) {

		}
		else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// The time is set to the day's last millisecond, 23:59:59.999.
			cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
			cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
			cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND));
			result = cal.getTime();
		}
		return result;
	}

	/**
	 * To get First Day of month 
	 * @param month = integer month
	 * @param year = integer year
	 * @return
	 */
	public static Date getFirstDayOfMonth(int month, int year)
	{
		Date result = null;
		try {
			Calendar cal = Calendar.getInstance();
			// clear() drops the current time fields, so the result is at midnight.
			cal.clear();
			cal.set(Calendar.YEAR, year);
			// month is the 0-based Calendar value, unlike getDayCountInMonth, which takes 1 to 12.
			// The lenient Calendar rolls 12 into January of the next year.
			cal.set(Calendar.MONTH, month);

			//set as first day
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			result = cal.getTime();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * To get last Day of month 
	 * @param month = integer month
	 * @param year = integer year
	 * @return
	 */
	public static Date getLastDayOfMonth(int month, int year)
	{
		Date result = null;
		try {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);

			//set as last day
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			result = cal.getTime();
		} catch (Exception e) {
		}
		return result;
	}

	public static String getHtml(String description,String fontType,String style,String backgroundcolor,String maxWidth)
	{
		// All values are inserted without escaping. backgroundcolor is given without '#', so
		// "FFFFFF" becomes "#FFFFFF", and style is a percentage.
		String top = "<html><style>body {font-size:"+style+"%;font-family:"+"\""+""+fontType+"\""+";background-color:" +"#"+backgroundcolor+";max-width:"+maxWidth+"px;}</style><meta http-equiv=\"Content-Type\" content=\"text/html;charset=ISO-8859-1\"><body>";
		String bottom = "</body></html>";
		return top + description +bottom ;
	}
	public static String getHTMLForTransparent(String html,String fontType,String style)
	{
		String top ="<html><style>body {font-size:"+style+"%;font-family:"+"\""+""+fontType+"\""+"}</style><meta http-equiv=\"Content-Type\" content=\"text/html;charset=ISO-8859-1\"><body>";
		String bottom = "</body></html>";
		return top + html +bottom ;
	}
	public static  String changeNToBR(String description)
	{
		// A "\r\n" pair becomes "\r<br>".
		if(description != null)
			return description.replace("\n", "<br>");
		return null;
	}

	public static boolean checkView(View subview, ViewGroup superView)
	{
		// Only the direct parent counts, not a higher ancestor. subview must be non-null when
		// superView is set.
		if (superView == null) {}
		else if (superView.equals(subview.getParent())){
			return true;
		}
		else {}

		return false;
	}

	public static boolean conditionResultWithFirst(String firstParam,String secondParam,String operator)
	{
		boolean result = false;
		int param1 = 0,param2 = 0;
		boolean isIntCondition = true;
		try {
			// The integer comparison is used only when both sides parse as ints. Otherwise the
			// strings are compared lexicographically: "10" < "9" is false as ints, but "10a" < "9"
			// is true as strings.
			param1 = Integer.parseInt(firstParam);
			param2 = Integer.parseInt(secondParam);
		} catch (Exception e) {
			isIntCondition = false;
			//string compare
			try {
				// An unknown or null operator leaves the result false. A null parameter makes
				// compareTo throw, which also yields false.
				if (operator != null) { 
					if (operator.compareTo("==") == 0){ 
						if ((firstParam.compareTo(secondParam))==0) {
							result = true;
						}
						else {
							result = false;
						}
					}
					else if (operator.compareTo("!=") == 0) { 
						if ((firstParam.compareTo(secondParam))!=0) {
							result = true;
						} else {
							result = false;
						}
					}
					else if(operator.compareTo("<") == 0) {
						if ((firstParam.compareTo(secondParam)) < 0) {
							result = true;
						} else {
							result = false;
						}
					}
					else if (operator.compareTo("<=") == 0) { 
						if ((firstParam.compareTo(secondParam))<=0) {
							result = true;
						} else {
							result = false;
						}
					}
					else if (operator.compareTo(">") == 0) { 
						if ((firstParam.compareTo(secondParam))>0) {
							result = true;
						} else {
							result = false;
						}
					}
					else if (operator.compareTo(">=") == 0) { 
						if ((firstParam.compareTo(secondParam))>=0) {
							result = true;
						} else {
							result = false;
						}
					}
				}
			} catch (Exception e2) {
				return result;
			}

		}


		try {
			// isIntCondition is false once either parse failed, so the string result above is
			// kept.
			if (operator != null && isIntCondition) {
				//int compare
				if (operator.compareTo("==") == 0) { 
					if (param1 == param2) {
						result = true;
					}
					else {
						result = false;
					}
				}
				else if (operator.compareTo("!=") == 0) {
					if (param1 != param2) {
						result = true;
					} else {
						result = false;
					}
				}
				else if (operator.compareTo("<") == 0) { 
					if (param1 < param2) {
						result = true;
					} else {
						result = false;
					}
				}
				else if (operator.compareTo("<=") == 0) { 
					if (param1<=param2) {
						result = true;
					} else {
						result = false;
					}
				}
				else if (operator.compareTo(">") == 0) { 
					if (param1>param2) {
						result = true;
					} else {
						result = false;
					}
				}
				else if (operator.compareTo(">=") == 0) { 
					if (param1>=param2) {
						result = true;
					} else {
						result = false;
					}
				}
			}
		} catch (Exception e1) {

		}

		return result;
	}


	/**
	 * This function check and validate the given TCTC .
	 * If user enters a correct TCTC number and this function returns true value, 
	 * otherwise if tctc is incorrect, then returned value will be false. 
	 * @param tcNo
	 * @return
	 */
	public static boolean checkTCtcNo(String tcNo) 
	{
		boolean result = false;

		//nil or nothing
		if (tcNo != null) { 
			try {
				// The input must have at least 11 characters, and the first 11 must each be a
				// digit. Characters after the 11th are ignored. Shorter input or a non-digit
				// throws and leaves the result false.
				int pr1, pr2, pr3, pr4, pr5, pr6, pr7, pr8, pr9, pr10, pr11;

				pr1 = Integer.parseInt(tcNo.substring(0, 1));
				pr2 = Integer.parseInt(tcNo.substring(1, 2));
				pr3 = Integer.parseInt(tcNo.substring(2, 3));
				pr4 = Integer.parseInt(tcNo.substring(3, 4));
				pr5 = Integer.parseInt(tcNo.substring(4, 5));
				pr6 = Integer.parseInt(tcNo.substring(5, 6));
				pr7 = Integer.parseInt(tcNo.substring(6, 7));
				pr8 = Integer.parseInt(tcNo.substring(7, 8));
				pr9 = Integer.parseInt(tcNo.substring(8, 9));
				pr10 = Integer.parseInt(tcNo.substring(9, 10));
				pr11 = Integer.parseInt(tcNo.substring(10, 11));


				//check
				if ( ((pr1 + pr3 + pr5 + pr7 + pr9 + pr2 + pr4 + pr6 + pr8 + pr10) % 10 == pr11) 
						&& (((pr1+pr3+pr5+pr7+pr9)*7 + (pr2+pr4+pr6+pr8)*9) % 10 == pr10) 
						&& ((pr1 + pr3 + pr5 + pr7 + pr9) * 8 % 10 == pr11) ) { 
					// All three must hold. The sum of digits 1 to 10, mod 10, equals digit 11.
					// Seven times the odd-position sum of 1 to 9 plus nine times the even-position
					// sum of 2 to 8, mod 10, equals digit 10. Eight times the odd-position sum,
					// mod 10, equals digit 11.
					result = true;
				}
			} catch (Exception e) {}
		}


		return result;
	}

	public static String getFileTypeForPath(String path)
	{
		/*Get file extension
		 Returns null if no extension is there
		 */
		if (path == null) {
			return null;
		}

		// The last dot anywhere in the path is used: "a.tar.gz" gives "gz", and a dot in a
		// directory name counts as well.
		int dotLocation = path.lastIndexOf(".");
		if (dotLocation < 1) { // if no extension, or an dot file
			return null;
		}
		else {
			return path.substring(dotLocation+1).toLowerCase();
		}
	}

	public static int getFileTypeForPathInCustom(String path)
	{
		/*Extensions are not classified; every path is reported as unknown.*/
		int fileType = UtilityManager.kFileTypeUnknownKey;
		if (path == null) {
			return fileType;
		}

		int dotLocation = path.lastIndexOf(".");
		if (dotLocation < 1) { // if no extension, or an dot file
			return fileType;
		}
		else {
			fileType = UtilityManager.kFileTypeUnknownKey;
		}


		return fileType;
	}

	public static String getMimeTypeStringForPath(String path)
	{
		String result = null;

		if (path == null) {
			result = null;
		}
		else {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			String fileext = getFileTypeForPath(path);
			result = mime.getMimeTypeFromExtension(fileext);
		}
		return result;
	}

	public static long getFileSizeWithPath(String path)
	{
		/*Get file size for a file name*/
		long result = 0;
		File	file = new File(path);
		result = file.length();

		return result;
	}

	public static String fileNameFromURLString(String urlString)
	{
		/* Returns the whole URL string in encoded form */
		String result = null;

		if (urlString == null) {
			result = null;
		}
		else {
			result = encodedURLWithString(urlString);
		}

		return result;
	}

	public static String getHashStringFor(String orgString)
	{
		String result = null;
		if (orgString == null) {

		}
		else {
			// String.hashCode is the same across runs for equal strings, but it can be negative
			// and different strings can collide.
			int hash = orgString.hashCode();
			result = ""+hash;
		}
		return result; 
	}
	public static String getHashStringAfterConcatenate(String orgString,String secondString)
	{
		/* 
		 Both strings must be non-null; only the first string is hashed.
		 */
		String result = null;

		if (orgString == null || secondString == null) {

		}
		else {
			int hash = orgString.hashCode();
			result = ""+hash;
		}
		return result;
	}

	public static int calculateDistanceOfCoordinatesWithStart(String pointStart,String pointStop)
	{ 
		int result = -1;
		try {
			//Start
			String parasm[] = pointStart.split(";");
			// Each point is "lat;lon", and a comma is accepted as the decimal mark, so
			// "41,5;29,25" reads as 41.5 and 29.25. Any parse or index failure returns -1.
			double latStart = Double.parseDouble(parasm[0].replace(',', '.'));
			double lonStart = Double.parseDouble(parasm[1].replace(',', '.'));


			//Stop
			parasm = pointStop.split(";");
			double latStop = Double.parseDouble(parasm[0].replace(',', '.'));
			double lonStop = Double.parseDouble(parasm[1].replace(',', '.'));

			//Haversine formula
			result = calculateDistanceOfCoordinatesWithLatStart(latStart, lonStart, latStop, lonStop);
		} catch (Exception e) {

		}
		return result;
	}

	public static int calculateDistanceOfCoordinatesWithLatStart(double latStart,double lonStart,double latStop,double lonStop)
	{
		// * output unit = meter
		int result = -1;

		// The radius is in km and the result is truncated to whole meters. One degree of latitude
		// gives about 111194.
		double earthRadius = 6371; // Radius of the earth

		double latDiff = Math.toRadians(latStop - latStart);
		double lonDiff = Math.toRadians(lonStop - lonStart);
		double    a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) +
				Math.cos(Math.toRadians(latStart)) * Math.cos(Math.toRadians(latStop)) *
				Math.sin(lonDiff / 2) * Math.sin(lonDiff / 2);

		double c = 2 * asin(Math.sqrt(a));

		double distance = earthRadius * c;  // Distance in km
		result = (int)(distance *1000);  // Distance in m

		return result;
	}
	// Arcsine by Newton's method
	private static double asin(double r)
	{
		// r is the square root of a haversine term, so it lies in 0..1. Newton steps run until
		// sin(x) is within 1e-7 of r.
		double x = r;
		do {
			x = x - (Math.sin(x)-r)/Math.cos(x);
		} while (Math.abs(Math.sin(x)-r) > 0.0000001);
		return x;
	}

	/**
	 * This function replace given string's Turkish letter to the english equivalent characters.
	 * @param text
	 * @return
	 */
	public static String convertTurkishCharactersToEnglishCharacters(String text)
	{
		if(text == null){
			return null;
		}
		else{
			return text.replace("Ç","C").replace("Ğ","G")
					.replace("İ","I").replace("Ö","O")
					.replace("Ş","S").replace("Ü","U")
					.replace("ç","c").replace("ğ","g")
					.replace("ı","i").replace("ö","o")
					.replace("ş","s").replace("ü","u");
		}
	}
	public boolean checkEmail(String inputMail){ 
		Pattern p;
		Matcher m;
		String EMAIL_STRING = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
		p = Pattern.compile(EMAIL_STRING);
		m = p.matcher(inputMail);
		return m.matches();

	}

	public void callPhone(Activity master,String phone) {

		try {

			// ACTION_CALL places the call directly and needs the CALL_PHONE permission. Only
			// ActivityNotFoundException is caught here.
			Intent callIntent = new Intent(Intent.ACTION_CALL);

			callIntent.setData(Uri.parse("tel:" + phone));

			master.startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {

		}
	}

	public void sendSMS(final Activity activity,final String phone,String content) {

		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		// Both PendingIntents use request code 0. They stay distinct because their actions differ.
		PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0,new Intent(SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, 0,new Intent(DELIVERED), 0);

		//---when the SMS has been sent---
		activity.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// Each receiver unregisters on its first broadcast, so every call registers a
				// fresh pair.
				activity.unregisterReceiver(this);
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
			}
		}, new IntentFilter(SENT));

		//---when the SMS has been delivered---
		activity.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				activity.unregisterReceiver(this);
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
			}
		}, new IntentFilter(DELIVERED));


		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phone, null, content, sentPI, deliveredPI);


	}
	public void goStore(Activity master) {

		String appPackageName = master.getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
	 
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
		        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Unlike callPhone, a missing handler for the market URI throws to the caller.
		master.startActivity(intent);			
	}


	public static int getFlexFontSize(Context master, int myHeight, Typeface typeFace)
	{
		if(typeFace == null)
			typeFace = Typeface.defaultFromStyle(Typeface.NORMAL);
		TextView myView = new TextView(master);
		myView.setTypeface(typeFace);

		int height = 0;
		if(currentDeviceIsTablet(master))
			height = getFlexDeviceHeight(myHeight, master);
		else 
			height = getFlexDeviceWith(myHeight, master);

		// Sizes are tried from 5 up to 499. The result is the last size whose ascent-to-descent
		// height stays below the target, and 4 if size 5 already reaches it.
		for (int i =5;i<500;i++) {		   		    
			myView.setTextSize(i);
			int fontHeight = (int) (myView.getPaint().getFontMetrics().descent- myView.getPaint().getFontMetrics().ascent);
			if(fontHeight >= height)
				return i - 1;
		}
		// 20 is returned when no tried size reaches the target height.
		return 20;
	}
	public static void clipBoardText(Activity master,String text)
	{
		ClipboardManager clipboard = (ClipboardManager) 
				master.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}
	public static String getClipBoardText(Activity master)
	{
		ClipboardManager clipboard = (ClipboardManager) 
				master.getSystemService(Context.CLIPBOARD_SERVICE);
		String string = null;
		try {
			string = clipboard.getText().toString();
		} catch (Exception e) {
		}
		return string;

	}

	public static int getDayCountInMonth(int month,int year){

		// month is 1-based here: 1 is January, 12 is December. Anything else gives -1.
		switch (month) {

		// Months which has 31 days    
		case 1: 	
		case 3:	
		case 5:

		case 7:

		case 8:

		case 10:

		case 12:

			return 31;

		// Months which has 30 days

		case 4:

		case 6:

		case 9:

		case 11:

			return 30;

			// February which will have 29 or 28 days as per leap year and normal year respectively

		case 2:	

			// Every year divisible by 4 is treated as a leap year: 2024 gives 29 and 2023 gives
			// 28.
			if(year % 4==0)

				//check leap year


				return 29;

			else

				return 28;

		default:

			return -1;
		}
	}

	public static void makeFullScreen(Activity master){
		// requestWindowFeature throws if called after the content view is set, so this must run
		// before setContentView.
		master.requestWindowFeature(Window.FEATURE_NO_TITLE);
		master.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/**
	 * This method is used for generate original sample for given image by efficient memory.
	 * @param options = decode options dimension
	 * @param reqWidth = required dimension width
	 * @param reqHeight = required dimension height
	 * @return
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: for a 4000x3000 image and a 1000x1000 request, round(3000/1000) = 3, and
		// 12,000,000 / 9 is below the 2,000,000 cap, so the result is 3.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			if(width > height)
				inSampleSize = Math.round((float)height / reqHeight);
			else
				inSampleSize = Math.round((float)width / reqWidth);

			// Images with an unusual aspect ratio may still have too many pixels,
			// so keep sampling down.

			final float totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down further
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			// If the rounded ratio is 0, for example a 1200x300 image with a 1000x1000 request,
			// the float division by 0 gives infinity. The loop then lifts the value to 1, so the
			// result is never below 1.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}


		return inSampleSize;

	}
	/**
	 * This method is used for generate flex size according to the screen ratio.
	 * @param value = the pixel value to generate flex
	 * @param master = instance of context
	 * @return integer value to calculate flex size
	 */
	public static int getFlexValue(int value, Context master)
	{
		String hesap = "%w";
		// The reference ratio is 960 / 640 = 1.5. A 1080x1920 screen gives 1.78, so "%w" is used
		// and 100 becomes 168. A 1920x1080 screen gives 0.56, so "%h" is used and 100 becomes
		// 100*1080/960 = 112.
		float ekranOrani = (float)getDeviceHeight(master) / getDeviceWidth(master);
		float flexEkranOrani = (float)getFlexOrginalHeight(master) / getFlexOrginalWidth(master);

		// The same ratio rule as makeFlex, so a single value scales the same way as a flexed view.
		if(ekranOrani < flexEkranOrani)hesap = "%h";
		return calculateDimen(value, hesap, master);
	}

	/**
	 * This method is used for generate flex size for view's ,
	 * considering view's layout parameters.
	 * @param view = view for process flexing
	 * @param master = instance of context
	 */
	public static void makeFlex(final View view, Context master)
	{
		// Layout params and padding are overwritten in place with scaled values, so calling
		// makeFlex twice on the same view scales it twice.
		String hesap = "%w";
		float ekranOrani = (float)getDeviceHeight(master) / getDeviceWidth(master);
		float flexEkranOrani = (float)getFlexOrginalHeight(master) / getFlexOrginalWidth(master);

		if(ekranOrani < flexEkranOrani)hesap = "%h";

		if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams(); 
			layoutParams.width = calculateDimen(layoutParams.width,hesap,master);
			layoutParams.height =calculateDimen(layoutParams.height,hesap,master);
			layoutParams.leftMargin = calculateDimen(layoutParams.leftMargin,hesap,master);
			layoutParams.rightMargin = calculateDimen(layoutParams.rightMargin,hesap,master);
			layoutParams.topMargin = calculateDimen(layoutParams.topMargin,hesap,master);
			layoutParams.bottomMargin = calculateDimen(layoutParams.bottomMargin,hesap,master);
			view.setLayoutParams(layoutParams);
		}
		else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams(); 
			lp.width = calculateDimen(lp.width,hesap,master);
			lp.height =calculateDimen(lp.height,hesap,master);
			lp.leftMargin = calculateDimen(lp.leftMargin,hesap,master);
			lp.rightMargin = calculateDimen(lp.rightMargin,hesap,master);
			lp.topMargin = calculateDimen(lp.topMargin,hesap,master);
			lp.bottomMargin = calculateDimen(lp.bottomMargin,hesap,master);
			view.setLayoutParams(lp);
		}
		else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams(); 
			lp.width = calculateDimen(lp.width,hesap,master);
			lp.height =calculateDimen(lp.height,hesap,master);
			lp.leftMargin = calculateDimen(lp.leftMargin,hesap,master);
			lp.rightMargin = calculateDimen(lp.rightMargin,hesap,master);
			lp.topMargin = calculateDimen(lp.topMargin,hesap,master);
			lp.bottomMargin = calculateDimen(lp.bottomMargin,hesap,master);
			view.setLayoutParams(lp);
		}

		else if(view.getLayoutParams() instanceof DrawerLayout.LayoutParams){
			DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) view.getLayoutParams(); 
			lp.width = calculateDimen(lp.width,hesap,master);
			lp.height =calculateDimen(lp.height,hesap,master);
			lp.leftMargin = calculateDimen(lp.leftMargin,hesap,master);
			lp.rightMargin = calculateDimen(lp.rightMargin,hesap,master);
			lp.topMargin = calculateDimen(lp.topMargin,hesap,master);
			lp.bottomMargin = calculateDimen(lp.bottomMargin,hesap,master);
			view.setLayoutParams(lp);
		}

		else if(view.getLayoutParams() instanceof AbsListView.LayoutParams){
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams(); 
			lp.width = calculateDimen(lp.width,hesap,master);
			lp.height =calculateDimen(lp.height,hesap,master);
			view.setLayoutParams(lp);
		}

		// The padding is turned into a flex string such as 16 + "%w" = "16%w". A negative padding
		// gives "-16%w", which still parses.
		int pl = specialStringToInteger(view.getPaddingLeft()+hesap, master);
		int pt = specialStringToInteger(view.getPaddingTop()+hesap, master);
		int pr = specialStringToInteger(view.getPaddingRight()+hesap, master);
		int pb = specialStringToInteger(view.getPaddingBottom()+hesap, master);
		view.setPadding(pl, pt, pr, pb);
		// The no-argument Handler binds to the calling thread's Looper, so makeFlex must run on a
		// thread that has one, normally the UI thread. Posting lets the relayout run after the
		// current message finishes.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				view.requestLayout();

			}
		});

	}
	/**
	 * This method is used for flexing according to value and hesap type.
	 * @param value = pixel value to flex
	 * @param hesap = caclulation type
	 * @param master = instance of context
	 * @return  integer value as flex
	 */
	private static int calculateDimen(int value,String hesap, Context master)
	{
		// MATCH_PARENT and WRAP_CONTENT are negative sentinel values. They are returned untouched
		// because scaling them would turn them into ordinary pixel sizes.
		if(value == ViewGroup.LayoutParams.MATCH_PARENT)
			return ViewGroup.LayoutParams.MATCH_PARENT;

		else if(value == ViewGroup.LayoutParams.WRAP_CONTENT)
			return ViewGroup.LayoutParams.WRAP_CONTENT;

		return specialStringToInteger(value+hesap,master);

	}


	/**
	 * This method provide the milliseconds for current date
	 * @return
	 */
	public static long getDateInMilliSeconds(){

		return new Date().getTime();

	}
	/**
	 * This method is used for getting realpath from uri.
	 * @param contentUri = uri of resource
	 * @param master = instance of Activity
	 * @return
	 */
	public static String getRealPathFromURI(Uri contentUri,Activity master) {
		Cursor cursor = master.getContentResolver().query(contentUri, null,null, null, null);  
		// The cursor is closed on every path, including when moveToFirst finds no row or the
		// column is missing and getString throws.
		try {
			cursor.moveToFirst();  

			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);  

			return cursor.getString(idx); 
		} finally {
			cursor.close();
		}

	}
	/**
	 * This method is used for get bitmap from sampled value.
	 * @param file = file on the memory
	 * @param reqWidth = original dimension width
	 * @param reqHeight = original dimension height
	 * @return
	 */
	public static Bitmap decodeSampledBitmapFromFile(File file,int reqWidth,int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass returns no bitmap. It only fills outWidth and
		// outHeight, which calculateInSampleSize needs before the real decode.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
	/**
	 * This method is used for show alert message with string resource
	 * @param master = instance of context
	 * @param message = message key
	 */
	public static void showMessageDialog(Context master,int message) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(master);
		builder1.setMessage(message);
		builder1.setCancelable(true);
		builder1.setNegativeButton("Kapat", null);

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
	/**
	 * This method is used for show alert message with string
	 * @param master = instance of context
	 * @param message = message
	 */
	public static void showMessageDialog(Context master, String message) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(master);
		builder1.setMessage(message);
		builder1.setCancelable(true);
		builder1.setNegativeButton("Kapat", null);

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
	/**
	 * This method is used for close keyboard
	 * @param myEditText = edittext for close keyboard
	 * @param activity = instance of activity
	 */
	public static void closeKeyboard(EditText myEditText, Context activity) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);

	}
	/**
	 * This method is used for open keyboard
	 * @param myEditText = edittext for open keyboard
	 * @param context = instance of context
	 */
	public static void openKeyboard(EditText myEditText,Context context){
		InputMethodManager inputMethodManager =
				(InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// This toggles, so calling it while the keyboard is already shown can hide it.
		inputMethodManager.toggleSoftInputFromWindow(
				myEditText.getWindowToken(),InputMethodManager.SHOW_FORCED ,0);
		myEditText.requestFocus();
	}
	/**
	 * This method is used for open mainClass from current activity 
	 * @param mainClass = class for activity which is wanted started
	 * @param master = instance of context
	 */
	public static void  goHomeActivity(Activity master, Class<?> mainClass) {
		Intent home = new Intent(master.getApplicationContext(), mainClass);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		master.startActivity(home);
	}
	/**
	 * This method is using for restart application
	 * @param mainClass = class for activity which is wanted started
	 * @param master = instance of current activity
	 */
	public static void restartApp(Activity master, Activity activity, Class<?> mainClass)
	{
		goHomeActivity(master,mainClass);
		activity.finish();
		Intent i = master.getBaseContext().getPackageManager().getLaunchIntentForPackage( master.getBaseContext().getPackageName() );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		master.startActivity(i);

	}
	/**
	 * This method is used for checking internet connection
	 * @param ctx = instance of context
	 * @return
	 */

	public static boolean checkNetworkConnection(Context ctx)
	{
		// Reading network info needs the ACCESS_NETWORK_STATE permission.
		ConnectivityManager conMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null)
			return false;
		if (!netInfo.isConnected())
			return false;
		if (!netInfo.isAvailable())
			return false;
		return true;
	}
	/**
	 * This method is used for generating string value for given document.
	 * @param doc = Document instance
	 * @return
	 */
	public static String getStringFromDocument(Document doc)
	{
		try
		{
			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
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
	/**
	 * This method is used for starting activity with url
	 * @param url = String
	 * @param master = instance of Activity
	 */
	public static void startActivityWithUrl(String url,Activity master) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		master.startActivity(i);
	}
	/**
	 * Reads every external entity and DTD as empty, so a fetched document loads nothing else.
	 */
	public static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * This method is used for creating Document from url
	 * @param url = String
	 * @return
	 * @throws Exception
	 */
	public static Document getXmlDocumentFromUrl(String url) throws Exception{
		URL url2 = new URL(url);      
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Entity references are left unexpanded, and NO_EXTERNAL_ENTITIES feeds every external DTD
		// or entity as empty input.
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		db.setEntityResolver(NO_EXTERNAL_ENTITIES);
		InputStream is = url2.openStream();
		// The stream is closed in finally, even when parse throws.
		try {
			Document doc = db.parse(new InputSource(is));
			// normalize merges adjacent text nodes, so each text run reads as a single node.
			doc.getDocumentElement().normalize();
			return doc;
		} finally {
			is.close();
		}
	}
	/**
	 * This method is used for providing non empty condition for string and also null. 
	 * @param password = inputstring for checking
	 * @return
	 */
	public static boolean isValidPassword(String password) {
		// Only null and "" fail: a string of spaces passes.
		if(password == null || password.equals(""))
			return false;
		return true;
	}
	public static void openActivity(Activity master,Class<?> activity){
		Intent myIntent = new Intent(master, activity);
		master.startActivity(myIntent);
	}
	/**
	 * This method is used for converting stream to string.
	 * @param is = InputStream instance
	 * @return
	 */
	public static String readStringFromStream(InputStream is)
	{
		BufferedReader r;
		StringBuilder total = new StringBuilder();
		try {
			// Uses the platform default charset. The stream is left open, and the caller owns
			// closing it.
			r = new BufferedReader(new InputStreamReader(is));
			String line;
			// readLine strips line terminators, so "a\nb" comes back as "ab".
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
		} catch (Exception e) {
			// On any read error, text read so far is discarded.
			return "";
		}

		return total.toString();
	}
	/**
	 * This method is used for getting lowest value from array
	 * @param array = float[]
	 * @return
	 */
	public static float getLowestOfArray(float[] array)
	{
		// An empty array returns Float.MAX_VALUE. NaN entries never replace the current value.
		float lowest = Float.MAX_VALUE;
		for(int i = 0;i<array.length;i++)
		{
			if(lowest > array[i])
				lowest = array[i];
		}
		return lowest;
	}
	/**
	 * This method is used for getting biggest value from array
	 * @param array = float[]
	 * @return
	 */
	public static float getBiggestOfArray(float[] array)
	{
		// An empty array returns -Float.MAX_VALUE. NaN entries never replace the current value.
		float biggest = -Float.MAX_VALUE;
		for(int i = 0;i<array.length;i++)
		{
			if(biggest < array[i])
				biggest = array[i];
		}
		return biggest;
	}
	/**
	 * This method is used for rounding value according to decimal places
	 * @param value
	 * @param places
	 * @return
	 */
	public static double round(double value, int places) {
	    if (places < 0) 
	    	return 0.0;

	    // Example: 3.14159 with 2 places gives 314.159, rounded to 314, then 3.14. Negative places
	    // return 0.0.
	    long factor = (long) Math.pow(10, places);
	    value = value * factor;
	    long tmp = Math.round(value);
	    return (double) tmp / factor;
	}

}
