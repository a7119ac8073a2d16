/*
 * Collects app-wide helpers behind a lazily created singleton: storing and restoring the signed-in
 * user through FileManager's shared preferences, Base64 encoding of files, reformatting date
 * strings, an update dialog and a connectivity check. The login flag under AKOM_LOGIN_SUCCESS_KEY
 * drives the user methods. setCUser raises the flag and writes the profile fields, and clearCUser
 * lowers it and blanks them. getCUser and isLogin read the flag back, falling back to the
 * anonymous user or to false.
 */
package tr.gov.dorvonia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberix.ibbmobil.managers.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import tr.gov.dorvonia.beyazmasa.R;
import tr.gov.dorvonia.model.CUser;

public class Helper {

	private static Helper Instance = null;

	public static final String AKOM_LOGIN_SUCCESS_KEY = "AKOM_LOGIN_KEY";

	public static final String AKOM_UYE_AD = "AKOM_UYE_AD";
	public static final String AKOM_UYE_SOYAD = "AKOM_UYE_SOYAD";
	public static final String AKOM_UYE_EMAIL = "AKOM_UYE_EMAIL";
	public static final String AKOM_UYE_CEPTEL = "AKOM_UYE_CEPTEL";
	public static final String AKOM_UYE_ID = "AKOM_UYE_ID";

	public static final String AKOM_UYE_TC = "AKOM_UYE_TC";

	public static final String AKOM_UYE_PASS = "AKOM_UYE_PASS";
	
	public static String basvuru_list = "basvuru_list";
	public static String basvuru_count = "basvuru_count";
	
	/**
	 * Kept in a field so that the close button's listener can dismiss it; each showUpdateDialog
	 * call replaces it.
	 */
	Dialog updateDialog = null;
	
	protected Helper() {

	}

	public static Helper getInstance() {
		if (Instance == null) {
			Instance = new Helper();
		}
		return Instance;
	}

	/**
	 * Returns a fresh object on each call, so callers may modify it without affecting later calls;
	 * its id is empty.
	 */
	public CUser getAnonimUser() {
		CUser user = new CUser();
		user.setTcNo("99999999999");
		user.setPassword("12345678");
		user.setId("");

		return user;

	}

	/**
	 * Starts from the anonymous user and overwrites its fields only when the login flag is true.
	 * If a NullPointerException occurs part-way through, the fields already copied stay and the
	 * rest keep their anonymous values.
	 */
	public CUser getCUser(Activity instance) {
		CUser user = getAnonimUser();
		try {
			if (FileManager.instance.getSPBoolean(instance,
					AKOM_LOGIN_SUCCESS_KEY)) {
				user.setTcNo(FileManager.instance.getSPString(instance,
						AKOM_UYE_TC));
				user.setAd(FileManager.instance.getSPString(instance,
						AKOM_UYE_AD));
				user.setSoyad(FileManager.instance.getSPString(instance,
						AKOM_UYE_SOYAD));
				user.setCepTel(FileManager.instance.getSPString(instance,
						AKOM_UYE_CEPTEL));
				user.setEmail(FileManager.instance.getSPString(instance,
						AKOM_UYE_EMAIL));
				user.setPassword(FileManager.instance.getSPString(instance,
						AKOM_UYE_PASS));
				user.setId(FileManager.instance.getSPString(instance,
						AKOM_UYE_ID));
			}

		} catch (NullPointerException e) {
			Log.e("NULL POINTER CATCH", "Helper kod:01");
		}
		return user;
	}

	/**
	 * The flag is written before the fields. Each value is stored exactly as the getter returns
	 * it, so null fields reach FileManager unchanged.
	 */
	public void setCUser(Activity instance, CUser _user) {
		// SharedPreference aktif atılıyor
		FileManager.instance.putSPBoolean(instance,
				AKOM_LOGIN_SUCCESS_KEY, true);

		// Kullanıcı bilgileri SP'ye save ediliyor.
		FileManager.instance.putSPString(instance, AKOM_UYE_TC,
				_user.getTcNo());
		FileManager.instance.putSPString(instance, AKOM_UYE_AD,
				_user.getAd());
		FileManager.instance.putSPString(instance, AKOM_UYE_SOYAD,
				_user.getSoyad());
		FileManager.instance.putSPString(instance, AKOM_UYE_CEPTEL,
				_user.getCepTel());
		FileManager.instance.putSPString(instance, AKOM_UYE_EMAIL,
				_user.getEmail());
		FileManager.instance.putSPString(instance, AKOM_UYE_PASS,
				_user.getPassword());
		FileManager.instance.putSPString(instance, AKOM_UYE_ID,
				_user.getId());

	}

	/**
	 * After this call, getCUser returns the anonymous defaults because the flag is false, whatever
	 * the blanked fields hold.
	 */
	public void clearCUser(Activity instance) {
		FileManager.instance.putSPBoolean(instance,
				AKOM_LOGIN_SUCCESS_KEY, false);

		FileManager.instance
				.putSPString(instance, AKOM_UYE_AD, "");
		FileManager.instance.putSPString(instance, AKOM_UYE_SOYAD, "");
		FileManager.instance.putSPString(instance, AKOM_UYE_EMAIL, "");
		FileManager.instance.putSPString(instance, AKOM_UYE_CEPTEL, "");
		FileManager.instance.putSPString(instance, AKOM_UYE_ID, "");

		FileManager.instance.putSPString(instance, AKOM_UYE_TC, "");
		FileManager.instance.putSPString(instance, AKOM_UYE_PASS, "");

	}

	/**
	 * A NullPointerException from the preference read is swallowed and reported as not logged in.
	 */
	public boolean isLogin(Activity instance) {
		boolean b = false;
		try {
			b = FileManager.instance.getSPBoolean(instance,
					AKOM_LOGIN_SUCCESS_KEY);
		} catch (NullPointerException e) {

		}

		return b;
	}

	/**
	 * Reads the whole file into memory and encodes it without line breaks. Returns null when
	 * reading throws IOException.
	 */
	public String convertFileToString(String pathOnSdCard) { 
	    File file = new File(pathOnSdCard); 
	    String strFile = null; 
	    try { 
	        strFile = Base64.encodeToString(FileUtils.readFileToByteArray(file), 
	                Base64.NO_WRAP); 
	    } catch (IOException e) { 
	        e.printStackTrace(); 
	    } 

	    return strFile; 
	}

	/**
	 * Uses Base64.DEFAULT, so unlike convertFileToString the result contains line breaks; null when
	 * the file cannot be read.
	 */
	public String fileToBase64Binary(File file){
		byte[] bytes = null;
		try {
			// Any failure, including a missing file, makes the method return null before encoding.
			bytes = loadFile(file);
		} catch (Exception e) {
			Log.e("base64 ERROR","File not loading");
			return null;
		}
		byte[] encoded = Base64.encode(bytes, Base64.DEFAULT);
		return new String(encoded);
	}

	/**
	 * Parses month-first text and formats it day-first with the time kept, so month 3 and day 15
	 * give output starting with 15/03/. The three-letter year pattern still prints every digit of
	 * the year, because SimpleDateFormat truncates the year only for two letters. If parsing
	 * fails, date stays null, formatting it throws, and the result is an empty string.
	 */
	public String istenenTarihFormati(String tarih){
		
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(tarih);
		} catch (Exception e) {
		}
		SimpleDateFormat istenenformat = new SimpleDateFormat("dd/MM/yyy HH:mm:ss");
		String istenendate;
		try {
			istenendate = istenenformat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			istenendate = "";
		}
		return istenendate;
	}
	/**
	 * Loops because read may return fewer bytes than requested. The loop stops when the array is
	 * full or read returns -1, and if the array is not full at that point an IOException is
	 * raised. The stream is closed in the finally block on every path.
	 */
	private static byte[] loadFile(File file) throws IOException {
	    InputStream is = new FileInputStream(file);
	    try {
	        long length = file.length();
	        byte[] bytes = new byte[(int) length];

	        int offset = 0;
	        int numRead = 0;
	        while (offset < bytes.length
	                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
	            offset += numRead;
	        }
	        if (offset < bytes.length) {
	            throw new IOException("Could not completely read file "
	                    + file.getName());
	        }

	        return bytes;
	    } finally {
	        is.close();
	    }
	}
	
	/**
	 * The dialog cannot be cancelled with back or by touching outside it, so its buttons are the
	 * only ways out.
	 */
	private void showUpdateDialog(final Activity instance, String desc, final String url, final boolean zorunlu)
	{
		updateDialog = new Dialog(instance);
		updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		updateDialog.setContentView(R.layout.akom_update_dialog);
		updateDialog.setCancelable(false);
		
		Button btn1 = (Button) updateDialog.findViewById(com.mx.R.id.akom_btn1);
		
		TextView textDialog = (TextView) updateDialog.findViewById(com.mx.R.id.dialogText);
		textDialog.setText(desc);
		
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// If no activity can handle the link, startActivity throws and an error toast is
				// shown instead.
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					instance.startActivity(i);
				} catch (Exception e) {
					new CToast(instance, CToast.ERROR, Toast.LENGTH_LONG,
							"Uygulama linkinde bir hata var!").show();
				}
				
			}
		});
		

		updateDialog.findViewById(com.mx.R.id.btnCloseDialog)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						
						// For a mandatory update the close button only shows a warning and leaves
						// the dialog open, so the app cannot be used without updating.
						if (zorunlu) {
							new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, 
									"Bu güncelleme zorunludur!\nGüncelleme yapmadan uygulamaya devam edemezsiniz").show();;
						} else {
							updateDialog.dismiss();		
						}
						
					}
				});

		updateDialog.show();
	}
	
	/**
	 * Same check as Service.isNetworkAvailable: true only for an active network that exists and is
	 * connected.
	 */
	public boolean isNetworkAvailable(Activity instance) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
}
