/*
 * Holds app-wide constants and mutable static settings (device type strings, the current platform,
 * debug and feature flags, and messaging identifiers). It also has one helper that broadcasts a
 * message for the UI to display.
 */
package com.quaberix.ibbmobil.managers;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	public static final String DEVICE_PHONE = "Phone";
	public static final String DEVICE_TABLET = "Tablet";
	public static final String DEVICE_ANDROID = "android";
	public static final String DEVICE_BLACKBERRY = "blackberry";
	public static final String DEVICE_Universal = "Universal";

	public enum DEVICE_PLATFORM {
		DEVICE_ANDROID, DEVICE_BLACKBERRY
	};

	// give your server registration url here
	static final String SERVER_URL = "http://192.168.1.25:8080/gcm-demo";

	public static String SENDER_ID = "YOUR_SENDER_ID";

	public static String DISPLAY_MESSAGE_ACTION = "com.quaberix.flexcoder2.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	public static final String EXTRA_PARAM = "param";

	static final String TAG = "GCMDemo";

	public static String projectDeviceType = "";

	public static boolean debugMode = true;

	public static boolean pdfLibraryEnable = true;

	public static boolean webviewSpanEnable = false;

	public static String mode = "alfa1";

	public static DEVICE_PLATFORM devicePlatform = DEVICE_PLATFORM.DEVICE_ANDROID;

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message, String param) {
		// setPackage limits delivery to receivers inside this app that are registered for
		// DISPLAY_MESSAGE_ACTION. They read the text under "message" and the extra under "param",
		// which is the same key as EXTRA_PARAM.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra("param", param);
		context.sendBroadcast(intent);
	}

} // end of class.
