/*
 * Holds the REST endpoint URLs as public static strings, a lazily created shared Service instance
 * and a connectivity check. Callers obtain the instance through getIntance, which also records the
 * calling Activity in a static field shared by all callers.
 */
package tr.gov.dorvonia.service;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Service {

	static Activity activity;

	private static Service instance;

	/**
	 * Spliced into each URL's host name while the class initializes, so it must stay declared
	 * above the URLs. Reassigning it afterwards leaves the URLs that were already built unchanged.
	 */
	private static String test = "";

	public static String URL_LDAP_REST = "https://mw-gateway" + test
			+ ".city.example/External/Core/LdapService/ProxyService/LdapServiceRESTPS/";

	public static String URL_ContactSorgula_REST = "https://mw-gateway"
			+ test
			+ ".city.example/External/MobilBeyazmasaWebServisleri/MobilContactSorgula/ProxyService/MobilContactSorgulaRESTPS/";

	public static String URL_BasvuruSorgula_REST = "https://mw-gateway"
			+ test
			+ ".city.example/External/MobilBeyazmasaWebServisleri/MobilAnonimBasvuruSorgula/ProxyService/MobilAnonimBasvuruSorgulaRESTPS/";

	public static String URL_BasvuruOlustur_REST = "https://mw-gateway"
			+ test
			+ ".city.example/External/MobilBeyazmasaWebServisleri/MobilAnonimBasvuruOlustur/ProxyService/MobilAnonimBasvuruOlusturRESTPS/";

	public static String URL_MobileActivation_REST = "https://mw-gateway"
			+ test
			+ ".city.example/External/Core/MobilAktivasyonService/ProxyService/MobilAktivasyonServiceRESTPS/";

	public static String URL_ContactGuncelle_REST = "https://mw-gateway"
			+ test
			+ ".city.example/External/MobilBeyazmasaWebServisleri/MobilContactGuncelle/ProxyService/MobilContactGuncelleRESTPS/";

	protected Service() {

	}

	/**
	 * Every call overwrites the stored activity, even when the instance already exists, so the
	 * field always holds the most recent caller's Activity.
	 */
	public static Service getIntance(Activity newActivity) {

		activity = newActivity;

		if (instance == null) {

			instance = new Service();

		}

		return instance;

	}
	
	/**
	 * Returns true only when the system reports an active network that is connected. When there is
	 * no active network the result is null, which gives false.
	 */
	public boolean isNetworkAvailable(Activity instance) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
