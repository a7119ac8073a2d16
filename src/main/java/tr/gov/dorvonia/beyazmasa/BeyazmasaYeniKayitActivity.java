/*
 * Registration screen: the user fills in identity, contact, password and security question fields,
 * and saving first checks that the two passwords match and that a network is available. It then
 * posts the data to the GenerateActivationCode service, and on a positive code opens a
 * verification dialog. That dialog posts the typed code and TC number to CreateSoaCrmUser, and on
 * a "true" result opens the login screen. Both requests share one client and one loading toast.
 * The dialog fields `dogrulamaDialog` and `btn_dogrula` are set only once the dialog is shown, so
 * the second request depends on the first having succeeded.
 */
package tr.gov.dorvonia.beyazmasa;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quaberix.ibbmobil.managers.UtilityManager;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dorvonia.model.CUser;
import tr.gov.dorvonia.service.Service;
import tr.gov.dorvonia.util.CToast;
import tr.gov.dorvonia.util.Helper;

public class BeyazmasaYeniKayitActivity extends Activity implements OnClickListener {

	private Button kaydet;
	private EditText ad, soyad, tc, email, cepno, sifre, sifretekrar, soru, cevap;
	private String tcString = "";
	/**
	 * Holds the activity so anonymous listeners and handlers can pass it as a context, where
	 * `this` would mean the inner object.
	 */
	private BeyazmasaYeniKayitActivity instance;
	/**
	 * Shared by both requests; basic auth and the Accept header are applied to it again before
	 * each post.
	 */
	private final AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Stays null until showDogrulamaDialog runs after a successful code generation.
	 */
	Dialog dogrulamaDialog = null;
	LoadToast loadToast;
	/**
	 * Assigned in showDogrulamaDialog; createSoaUserHandler toggles it, so that handler needs the
	 * dialog to exist.
	 */
	Button btn_dogrula;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.beyazmasa_yeni_kayit);
		instance = this;
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		loadToast = new LoadToast(this);
		// Shifts the loading toast down by half the screen height, e.g. 960 px on a 1920 px tall
		// display.
		loadToast.setTranslationY(height / 2);
		loadToast.setText("Kontrol ediliyor...");

		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

			kaydet = (Button) findViewById(R.id.beyaz_masa_yeni_kayit_kaydet);
			kaydet.setOnClickListener(this);
			ad = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_ad);
			soyad = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_soyad);
			tc = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_tc);
			email = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_email_adress);
			cepno = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_cep_no);
			sifre = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_sifre);
			sifretekrar = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_sifre_tekrar);
			soru = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_soru);
			cevap = (EditText) findViewById(R.id.beyaz_masa_yeni_kayit_cevap);


	}

	@Override
	public void onClick(View v) {
		// The back button and dialog buttons have their own listeners, so only the save button is
		// handled here.
		if (v.equals(kaydet)) {
			String sifreString = sifre.getText().toString();
			String sifreTekrarString = sifretekrar.getText().toString();
			// Only password equality is checked here; every other field is sent as typed
			// (trimmed), and any further validation comes from the server's fault message.
			if (sifreGecerliMi(sifreString, sifreTekrarString) == true) {
				CUser u = new CUser();
				u.setAd(ad.getText().toString().trim());
				u.setSoyad(soyad.getText().toString().trim());
				u.setTcNo(tc.getText().toString().trim());
				u.setEmail(email.getText().toString().trim());
				// The typed number gets "+90" prepended, so "5321234567" is sent as
				// "+905321234567".
				u.setCepTel("+90"+cepno.getText().toString().trim());
				// Unlike the other fields, the password is not trimmed, matching the untrimmed
				// strings compared in sifreGecerliMi.
				u.setPassword(sifreString);
				u.setChallengeQuestion(soru.getText().toString().trim());
				u.setChallengeAnswer(cevap.getText().toString().trim());
				tcString = tc.getText().toString();

				if (Helper.getInstance().isNetworkAvailable(instance)) {
					generateActivationCode(u);
				} else {
					new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG, "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
				}
			}
		}

	}

	/**
	 * Returns true only on an exact, case-sensitive match, so two empty fields also pass; on a
	 * mismatch it shows a warning and returns false.
	 */
	private boolean sifreGecerliMi(String sifreString, String sifreTekrarString) {
		boolean eslesti = false;
		if (sifreString.equals(sifreTekrarString)) {
			eslesti = true;
		} else {
			new CToast(instance, CToast.WARNING,Toast.LENGTH_SHORT, getString(R.string.sifre_kontrol_uyari_1)).show();
		}
		return eslesti;
	}

	/**
	 * Builds the JSON body by string concatenation. JSONObject.quote escapes each value, so a name
	 * like A"b is written as "A\"b" without breaking the document. `dogrulamaKodu` is always sent
	 * as 0 and `status` as 1.
	 */
	public void generateActivationCode(CUser u) {
//		MobileActivation
		String jsonBody =
				"{\n" +
				"  \"AktivasyonKriter\" : {\n" +
				"    \"ad\" : " + JSONObject.quote(u.getAd()) + ",\n" +
				"    \"cepTel\" : " + JSONObject.quote(u.getCepTel()) + ",\n" +
				"    \"challengeAnswer\" : " + JSONObject.quote(u.getChallengeAnswer()) + ",\n" +
				"    \"challengeQuestion\" : " + JSONObject.quote(u.getChallengeQuestion()) + ",\n" +
				"    \"dogrulamaKodu\" : 0,\n" +
				"    \"email\" : " + JSONObject.quote(u.getEmail()) + ",\n" +
				"    \"password\" : " + JSONObject.quote(u.getPassword()) + ",\n" +
				"    \"soyad\" : " + JSONObject.quote(u.getSoyad().toString()) + ",\n" +
				"    \"status\" : 1,\n" +
				"    \"tcNo\" : " + JSONObject.quote(u.getTcNo()) + "\n" +
				"  }\n" +
				"}";
		StringEntity entity;
		try {
			entity = new StringEntity(jsonBody, "utf-8");
			// The credentials come from the user stored by Helper, not from the user being
			// registered; the `true` flag makes the client send the header preemptively.
			client.setBasicAuth(Helper.getInstance().getCUser(instance).getTcNo(), Helper.getInstance().getCUser(instance).getPassword(), true);
			client.addHeader("Accept", "application/json");
			client.post(getApplicationContext(), Service.URL_MobileActivation_REST + "GenerateActivationCode", entity, "application/json; charset=utf-8", generateActivationCodeHandler(u));
		} catch (Exception e) {
			Log.e("HATA", e.getMessage());
		}
	}

	/**
	 * Receives the user being registered so the success branch can pass its TC number to the
	 * verification dialog.
	 */
	public AsyncHttpResponseHandler generateActivationCodeHandler(final CUser u) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				loadToast.show();
				// Blocks repeat saves while the request is in flight; both onSuccess and onFailure
				// re-enable the button.
				kaydet.setEnabled(false);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				kaydet.setEnabled(true);
				try {
					String s = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(s);
					// A positive `dogrulamaKodu` under `return` means a code was generated. Zero
					// or less leads to reading `return.faultMessage.aciklama`, and a missing key
					// throws JSONException, which shows the generic error.
					int dkodu = obj.getJSONObject("return").getInt("dogrulamaKodu");
					if(dkodu>0){
						loadToast.success();
						// The returned code value is used only for the > 0 check; the user must
						// type the code into the dialog.
						showDogrulamaDialog(u.getTcNo());
					}else {
						loadToast.error();
						JSONObject faultMessage = obj.getJSONObject("return").getJSONObject("faultMessage");
						new CToast(instance,CToast.WARNING,Toast.LENGTH_SHORT,faultMessage.getString("aciklama")).show();
					}
				} catch (UnsupportedEncodingException e) {
					loadToast.error();
					new CToast(instance,CToast.WARNING,Toast.LENGTH_SHORT,"Bir Hata oluştu").show();
					e.printStackTrace();
				} catch (JSONException e) {
					loadToast.error();
					new CToast(instance,CToast.WARNING,Toast.LENGTH_SHORT,"Bir Hata oluştu").show();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				kaydet.setEnabled(true);
				loadToast.error();
				BeyazmasaHelper.getInstance().failureMessage(instance, statusCode, errorResponse);
			}
		};
		return handler;
	}

	/**
	 * Sends the typed code as a quoted string, with the TC number as `username`.
	 */
	public void createSoaUser(String tcNo,String dogrulamaKodu) {
		String jsonBody ="{\n" +
				"   \"CreateSoaUserKriter\":    {\n" +
				"      \"dogrulamaKodu\": " + JSONObject.quote(dogrulamaKodu) + ",\n" +
				"      \"username\": " + JSONObject.quote(tcNo) + "\n" +
				"   }\n" +
				"}";
		Log.d("User", jsonBody);
		StringEntity entity;
		try {

			entity = new StringEntity(jsonBody, "utf-8");
			client.setBasicAuth(Helper.getInstance().getCUser(instance).getTcNo(), Helper.getInstance().getCUser(instance).getPassword(), true);
			client.addHeader("Accept", "application/json");
			client.post(getApplicationContext(), Service.URL_MobileActivation_REST + "CreateSoaCrmUser", entity, "application/json; charset=utf-8", createSoaUserHandler());
		} catch (Exception e) {
			Log.e("HATA", e.getMessage());
		}
	}

	public AsyncHttpResponseHandler createSoaUserHandler() {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// The verify button is disabled before the request starts and re-enabled in both
				// onSuccess and onFailure.
				btn_dogrula.setEnabled(false);
				super.onStart();
				loadToast.setText("Kaydediliyor...");
				loadToast.show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				btn_dogrula.setEnabled(true);
				try {
					String s = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(s);
					String result ="";
					// If `result` is absent it stays "", which takes the failure branch, and that
					// branch then requires a `faultMessage` object.
					if (obj.getJSONObject("return").has("result"))
						result = obj.getJSONObject("return").getString("result");

					if (result.equals("true")) {
						loadToast.success();
						new CToast(instance,CToast.SUCCESS,Toast.LENGTH_LONG,"Kullanıcı kaydı başarılı. Şimdi giriş yapabilirsiniz.").show();
						UtilityManager.openActivity(instance, BeyazmasaGirisYapActivity.class);
						// The dialog is dismissed after the login screen is started; this activity
						// itself is not finished.
						dogrulamaDialog.dismiss();
					}else {
						loadToast.error();
						JSONObject faultMessage = obj.getJSONObject("return").getJSONObject("faultMessage");
						new CToast(instance,CToast.WARNING,Toast.LENGTH_LONG,faultMessage.getString("aciklama")).show();
					}
				} catch (UnsupportedEncodingException e) {
					loadToast.error();
					new CToast(instance,CToast.WARNING,Toast.LENGTH_SHORT,"Bir Hata oluştu").show();
					e.printStackTrace();
				} catch (JSONException e) {
					loadToast.error();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				btn_dogrula.setEnabled(true);
				loadToast.error();
				BeyazmasaHelper.getInstance().failureMessage(instance, statusCode, errorResponse);
			}
		};
		return handler;
	}


	private void showDogrulamaDialog(final String tcNo) {

		// A new dialog is built on each successful code generation. Because it is not cancelable,
		// it closes only through the close button or a successful registration.
		dogrulamaDialog = new Dialog(instance, R.style.CustomDialogTheme);
		dogrulamaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dogrulamaDialog.setContentView(R.layout.dialog_dogrulamakod);
		dogrulamaDialog.setCancelable(false);

		final EditText edit_kod = (EditText) dogrulamaDialog.findViewById(R.id.editDogrulamakod);
		btn_dogrula = (Button) dogrulamaDialog.findViewById(R.id.btn_dogrula);
		btn_dogrula.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = edit_kod.getText().toString().trim();
				// Only an empty code is rejected locally; the code's format and correctness are
				// left to the server.
				if (!s.equals("")) {
					if (Helper.getInstance().isNetworkAvailable(instance)) {
						createSoaUser(tcNo, s);
						btn_dogrula.setEnabled(false);
					} else {
						new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG, "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
					}
				} else {
					new CToast(instance,CToast.WARNING,Toast.LENGTH_SHORT,getString(R.string.akom_dogrulamakodu_yanlis)).show();
				}

			}
		});

		dogrulamaDialog.findViewById(R.id.btnCloseDialog).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dogrulamaDialog.dismiss();
			}
		});
		dogrulamaDialog.show();

	}
}
