/*
 * Runs a login screen and a two-dialog reset flow against REST endpoints built from Service URLs,
 * using async-http clients with basic auth. For login, a tap on giris checks the network,
 * loginAction sends a GET with the typed fields as basic-auth credentials, and loginHandler turns
 * the first returned Contact into a CUser, hands it to Helper and opens BeyazmasaMainActivity. For
 * the reset flow, showSifremiUnuttumDialog leads to generateActivationCode, whose handler opens
 * showOnayDialog, which in turn calls sifreResetle. Both reset handlers treat a reply without
 * return.faultMessage as success. The static instance, the loading toast and the dialog buttons
 * are shared between the UI code and the async handlers.
 */
package tr.gov.dorvonia.beyazmasa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quaberix.ibbmobil.managers.UtilityManager;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.steamcrafted.loadtoast.LoadToast;

import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dorvonia.model.CUser;
import tr.gov.dorvonia.service.Service;
import tr.gov.dorvonia.util.CToast;
import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.MxLocal;

public class BeyazmasaGirisYapActivity extends Activity implements View.OnClickListener {
    private Button giris;
    private View kayitOlBtn;
    private EditText tc, sifre;
    /**
     * Set in onCreate to the running activity; handlers, dialogs and toasts use it as their
     * Context, so it must be assigned before any of them run.
     */
    public static BeyazmasaGirisYapActivity instance;
    private Button sifremiUnuttumBtn;
    private FrameLayout progress;
    private TextView backButton;
    private TextView homeButton;
    /**
     * Used only by loginOkhttp; loginAction sends through client instead.
     */
    OkHttpClient clientOk = new OkHttpClient();
    /**
     * Shared by loginAction and sifreResetle; each of them sets basic auth again before sending.
     */
    AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Separate client for generateActivationCode, so its basic-auth settings are kept apart from
     * those on client.
     */
    private final AsyncHttpClient client2 = new AsyncHttpClient();
    /**
     * Assigned only when their dialogs are built, yet the reset handlers' onFinish calls
     * setEnabled on them, so each request must start from its dialog.
     */
    Button btn_sorgula,btn_onayla;
    /**
     * Created on demand by the dialog builders; the reset handlers dismiss them when a step
     * succeeds.
     */
    Dialog onayDialog = null;
    Dialog sDialog = null;
    /**
     * One loading toast for every request: each handler sets its text and shows it in onStart, and
     * success() or error() ends it.
     */
    private LoadToast loadToast;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, as Android rejects window
        // features after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.beyazmasa_giris_yap);
        // Assigned before LoadToast is built, because LoadToast receives instance as its Context.
        instance = this;
        progress = (FrameLayout) findViewById(R.id.progress);
        loadToast = new LoadToast(instance);
        loadToast.setTranslationY(200);
        loadToast.setText("Giriş Yapılıyor...");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The font is loaded from assets once and applied to both input fields and the forgot
        // button.
        Typeface  type = Typeface.createFromAsset(getAssets(),"fonts/open-sans.light.ttf");

        giris = (Button) findViewById(R.id.beyaz_masa_giris_giris);
        giris.setOnClickListener(this);
        tc = ((EditText) findViewById(R.id.beyaz_masa_giris_tc));
        tc.setTypeface(type);
        sifre = ((EditText) findViewById(R.id.beyaz_masa_giris_sifre));
        sifre.setTypeface(type);
        sifremiUnuttumBtn = (Button) findViewById(R.id.forgotpsswd);
        sifremiUnuttumBtn.setOnClickListener(this);
        sifremiUnuttumBtn.setTypeface(type);
        kayitOlBtn = findViewById(R.id.btnKayitOl);
        kayitOlBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves three views; comparing the clicked view picks the action.
        if(v.equals(giris)){
            if (Helper.getInstance().isNetworkAvailable(instance)) {
                // The fields are read at tap time and passed as they are, so empty text is sent
                // unchanged.
                loginAction(tc.getText().toString(), sifre.getText().toString());
            } else {
                new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG,
                        "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
            }
        }else if(v.equals(sifremiUnuttumBtn)){
            showSifremiUnuttumDialog();
        }else if(v.equals(kayitOlBtn)){
            UtilityManager.openActivity(instance, BeyazmasaYeniKayitActivity.class);
        }
    }

    /**
     * Alternate login over OkHttp: sends the two arguments both as basic-auth credentials and as
     * query parameters, then parses the reply the same way loginHandler does.
     */
    private void loginOkhttp(String tc,final String sifre) {
        String credential = Credentials.basic(tc, sifre);

        Request req = new Request.Builder()
                .addHeader("Authorization", credential)
                .addHeader("Accept","application/json")
                .addHeader("Content-Type", "application/json")
                .url(Service.URL_ContactSorgula_REST +
                        "IBBMobileContactQuery?Password=" + sifre + "&tckn=" + tc)
                .get()
                .build();

        // OkHttp runs these callbacks on its own background thread, not on the UI thread.
        clientOk.newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // something went wrong
                Log.e("ERROR", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {


                    // The body can be read only once, so it is read in full into a string before
                    // parsing.
                    String jsonData = response.body().string();
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONObject jsonList = jsonObject.getJSONObject("ListOfIbbcontactio");
                    // Only the first Contact is used; a missing key or an empty array throws
                    // JSONException and goes to the error branch.
                    JSONObject contacts = jsonList.getJSONArray("Contact").getJSONObject(0);

                    // The password kept in CUser is read again from the EditText, not from the
                    // sifre argument.
                    CUser user = new CUser(contacts.getString("SocialSecurityNumber"),
                            BeyazmasaGirisYapActivity.this.sifre.getText().toString(),
                            contacts.getString("FirstName"),
                            contacts.getString("LastName"),
                            contacts.getString("CellularPhone").substring(3),
                            contacts.getString("EmailAddress"));
                    user.setId(contacts.getString("Id"));

                    MxLocal.write(instance, 0, Helper.basvuru_count);
                    Helper.getInstance().setCUser(instance, user);

                    UtilityManager.openActivity(instance, BeyazmasaMainActivity.class);
                    finish();

                } catch (UnsupportedEncodingException e) {
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu").show();
                    e.printStackTrace();
                } catch (JSONException e) {
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu").show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a GET with tc as the basic-auth user and also as the tckn query parameter; the reply
     * goes to loginHandler. The true flag makes the auth preemptive, so the header goes with the
     * first request instead of waiting for a challenge.
     */
    public void loginAction(final String tc, final String sifre) {
            client.setBasicAuth(tc, sifre, true);
            client.addHeader("Accept", "application/json");
            client.addHeader("Content-Type", "application/json");
            client.get(getApplicationContext(),
                    Service.URL_ContactSorgula_REST +
                            "IBBMobileContactQuery?tckn=" + tc, loginHandler());
    }

    /**
     * Builds the callbacks for one login request. Because giris is disabled from onStart until
     * onFinish, a second tap cannot start an overlapping request while one is in flight.
     */
    public AsyncHttpResponseHandler loginHandler(){
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                giris.setEnabled(false);
                super.onStart();
                loadToast.show();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                giris.setEnabled(true);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String st = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(st);
                    JSONObject jsonList = jsonObject.getJSONObject("ListOfIbbcontactio");
                    // Only the first Contact in the list is used; an empty array throws
                    // JSONException and lands in the error branch.
                    JSONObject contacts = jsonList.getJSONArray("Contact").getJSONObject(0);

                    // Inside the handler, sifre is the EditText field. CellularPhone loses its
                    // first three characters, so a 13-character value keeps its last 10. A value
                    // shorter than 3 characters throws StringIndexOutOfBoundsException, which
                    // neither catch below handles.
                    CUser user = new CUser(contacts.getString("SocialSecurityNumber"),
                            sifre.getText().toString(),
                            contacts.getString("FirstName"),
                            contacts.getString("LastName"),
                            contacts.getString("CellularPhone").substring(3),
                            contacts.getString("EmailAddress"));
                    user.setId(contacts.getString("Id"));

                    // Writes 0 under Helper.basvuru_count before the user is stored.
                    MxLocal.write(instance, 0, Helper.basvuru_count);
                    Helper.getInstance().setCUser(instance, user);

                    UtilityManager.openActivity(instance, BeyazmasaMainActivity.class);
                    // finish only schedules the end of the activity, so the toast call after it
                    // still runs.
                    finish();
                    loadToast.success();

                } catch (UnsupportedEncodingException e) {
                    // On a parse error the user stays on this screen, and onFinish re-enables
                    // giris.
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu").show();
                    e.printStackTrace();
                } catch (JSONException e) {
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu").show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadToast.error();
                // A 401 shows the authorization message, and 0, which async-http reports when no
                // HTTP response arrived, shows the connection message. Every other code ends in
                // the same login error text whether or not the body parses or holds errorMessage;
                // that field is only logged.
                if(statusCode == 401) {
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, instance.getString(R.string.beyazmasa_yetki_problemi)).show();
                }else if (statusCode == 0) {
                    new CToast(BeyazmasaGirisYapActivity.instance, CToast.ERROR, Toast.LENGTH_SHORT,
                            instance.getString(R.string.beyazmasa_error_code_2)).show();
                }else {
                    try {
                        if (responseBody != null) {
                            String st = new String(responseBody, "UTF-8");
                            JSONObject obj = new JSONObject(st);
                            if (obj.has("errorMessage")) {
                                Log.e("CRM_ERROR", obj.getString("errorMessage"));
                                new CToast(BeyazmasaGirisYapActivity.instance, CToast.ERROR, Toast.LENGTH_SHORT,
                                        instance.getString(R.string.beyazmasa_error_login)).show();
                            }else{
                                new CToast(BeyazmasaGirisYapActivity.instance, CToast.ERROR, Toast.LENGTH_SHORT,
                                        instance.getString(R.string.beyazmasa_error_login)).show();
                            }
                        } else {
                            new CToast(BeyazmasaGirisYapActivity.instance, CToast.ERROR, Toast.LENGTH_SHORT,
                                    instance.getString(R.string.beyazmasa_error_login)).show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        new CToast(BeyazmasaGirisYapActivity.instance, CToast.ERROR, Toast.LENGTH_SHORT,
                                instance.getString(R.string.beyazmasa_error_login)).show();
                        e.printStackTrace();
                    } catch (JSONException e) {
                        new CToast(BeyazmasaGirisYapActivity.instance, CToast.ERROR, Toast.LENGTH_SHORT,
                                instance.getString(R.string.beyazmasa_error_login)).show();
                        e.printStackTrace();
                    }
                }
            }
        };
        return handler;
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an instance already in the task and finishes the activities
     * above it; NO_ANIMATION together with overridePendingTransition(0, 0) removes both transition
     * animations.
     */
    public void openActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * First reset step: posts the tc and phone values as JSON to CreateActivationCode.
     * JSONObject.quote escapes each value, so an input of 12"3 becomes "12\"3" and the body stays
     * valid JSON.
     */
    public void generateActivationCode(final String tcNo, final String telNo){
        final String jsonBody = "{\n   \"UserActivationKriter\":    \n   {\n      \"gsmPhoneNumber\": "+JSONObject.quote(telNo)+",\n      \"userName\": "+JSONObject.quote(tcNo)+"\n   }\n}";
        Log.d("User", jsonBody);
        try{
            StringEntity entity = new StringEntity(jsonBody, "utf-8");
            // Basic auth comes from the user that Helper holds, not from the dialog fields. Any
            // exception raised while building or sending the request is caught here and only
            // logged.
            client2.setBasicAuth(Helper.getInstance().getCUser(instance).getTcNo(),
                            Helper.getInstance().getCUser(instance).getPassword(), true);
            client2.addHeader("Accept", "application/json");
            client2.post(getApplicationContext(), Service.URL_LDAP_REST + "CreateActivationCode", entity, "application/json; charset=utf-8", generateActivationCodeHandler(tcNo,telNo));
        } catch (Exception e) {
            Log.e("HATA",e.getMessage());
        }
    }

    /**
     * Success is decided by the shape of the body. A return.faultMessage means the server refused,
     * and its aciklama text is shown. A JSONException, meaning that path is absent, is taken to
     * mean the code was sent.
     */
    public AsyncHttpResponseHandler generateActivationCodeHandler(final String tcNo, final String telNo){
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loadToast.setText("Sorgulanıyor...");
                loadToast.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // btn_sorgula was disabled on tap and is re-enabled here whatever the outcome.
                btn_sorgula.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The toast is marked as a success before parsing, even when a faultMessage turns
                // out to be present.
                loadToast.success();
                try {
                    String st = new String(responseBody, "UTF-8");
                    JSONObject obj = new JSONObject(st);
                    JSONObject obj2 =obj.getJSONObject("return");
                    JSONObject faultMessage = obj2.getJSONObject("faultMessage");
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, faultMessage.getString("aciklama")).show();
                } catch (UnsupportedEncodingException e) {
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu").show();
                    e.printStackTrace();
                } catch (JSONException e) {
                    // No fault message in the response: the code was sent
                    sDialog.dismiss();
                    // The confirmation dialog receives the same tc and phone values for the second
                    // request.
                    showOnayDialog(tcNo,telNo);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadToast.error();
                // Failure texts come from the shared mapping in BeyazmasaHelper.
                BeyazmasaHelper.getInstance().failureMessage(instance,statusCode,responseBody);
            }
        };
        return handler;
    }

    /**
     * Second reset step: posts the code, phone, new value and tc, quoted the same way, to
     * SifreResetle on the shared client, with auth taken from Helper's stored user.
     */
    public void sifreResetle(final String aktivasyonKodu, final String telNo, final String tcNo, final String sifre){
        final String jsonBody = "{\n   \"UserPasswordResetKriter\":    {\n      \"activationCode\": "+JSONObject.quote(aktivasyonKodu)+",\n      \"gsmPhoneNumber\": "+JSONObject.quote(telNo)+",\n      \"newPassword\": "+JSONObject.quote(sifre)+",\n      \"userName\": "+JSONObject.quote(tcNo)+"\n   }\n}";
        try{
            StringEntity entity = new StringEntity(jsonBody, "utf-8");
            client.setBasicAuth(Helper.getInstance().getCUser(instance).getTcNo(),
                    Helper.getInstance().getCUser(instance).getPassword(), true);
            client.addHeader("Accept", "application/json");
            client.post(getApplicationContext(), Service.URL_LDAP_REST + "SifreResetle", entity, "application/json; charset=utf-8", sifreResetleHandler());
        } catch (Exception e) {
            Log.e("HATA",e.getMessage());
        }
    }

    /**
     * Uses the same body convention as the activation handler. A faultMessage shows its aciklama
     * and marks the toast as failed; a JSONException means success, closes onayDialog and reopens
     * this activity.
     */
    public AsyncHttpResponseHandler sifreResetleHandler(){
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loadToast.setText("Gönderiliyor...");
                loadToast.show();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // btn_onayla was disabled when the request was sent; it is re-enabled after any
                // outcome.
                btn_onayla.setEnabled(true);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String st = new String(responseBody, "UTF-8");
                    JSONObject obj = new JSONObject(st);
                    JSONObject obj2 = obj.getJSONObject("return");
                    JSONObject faultMessage = obj2.getJSONObject("faultMessage");
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, faultMessage.getString("aciklama")).show();
                    loadToast.error();
                } catch (UnsupportedEncodingException e) {
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu (kod:201)").show();
                    e.printStackTrace();
                } catch (JSONException e) {
                    onayDialog.dismiss();
                    loadToast.success();
                    new CToast(instance, CToast.SUCCESS, Toast.LENGTH_LONG, "Şifreniz Başarıyla Değiştirilmiştir").show();
                    // Reopens this activity through UtilityManager once the reset has succeeded.
                    UtilityManager.openActivity(instance, BeyazmasaGirisYapActivity.class);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // progress is hidden only on this failure path.
                progress.setVisibility(View.INVISIBLE);
                loadToast.error();
                BeyazmasaHelper.getInstance().failureMessage(instance,statusCode,responseBody);
            }
        };
        return handler;
    }

    /**
     * Only checks that both entries are equal; two empty strings match and pass. A mismatch shows
     * a warning and returns false.
     */
    private boolean sifreGecerliMi(String sifreString, String sifreTekrarString){
        boolean gecerli;

        if(sifreString.equals(sifreTekrarString)){
            gecerli = true;
        }else{
            gecerli = false;
            new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, getString(R.string.sifre_kontrol_uyari_1)).show();
        }
        return gecerli;
    }

    private void showOnayDialog(final String tcNo, final String telNo) {
        // A new dialog is built on each call and replaces the earlier onayDialog reference.
        onayDialog = new Dialog(instance, R.style.CustomDialogTheme);
        onayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        onayDialog.setContentView(R.layout.dialog_sifredogrulama);
        // Because it cannot be cancelled, back does not close it; only btnCloseDialog or a
        // successful reset dismisses it.
        onayDialog.setCancelable(false);

        final EditText sifre1, sifre2, dogrulama;
        sifre1 = (EditText) onayDialog.findViewById(R.id.akom_sifre1);
        sifre2 = (EditText) onayDialog.findViewById(R.id.akom_sifre2);
        dogrulama = (EditText) onayDialog.findViewById(R.id.sifre_dogrulama_kodu);
        btn_onayla = (Button) onayDialog.findViewById(R.id.btnOnayla);
        btn_onayla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sifreGecerliMi(sifre1.getText().toString(),sifre2.getText().toString())){
                    sifreResetle(dogrulama.getText().toString(), telNo, tcNo, sifre1.getText().toString());
                    // Disabled after sending so that sifreResetleHandler's onFinish is the point
                    // that re-enables it.
                    btn_onayla.setEnabled(false);
                }
            }
        });
        onayDialog.findViewById(R.id.btnCloseDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onayDialog.dismiss();
                // Closing the dialog without confirming shows the warning about the missing
                // verification code.
                new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, getString(R.string.akom_dogrulamakodu__girilmedi))
                        .show();
            }
        });
        onayDialog.show();
    }

    private void showSifremiUnuttumDialog() {
        // Rebuilt on each call; btn_sorgula is reassigned to this dialog's button, which is the
        // one generateActivationCodeHandler later re-enables.
        sDialog = new Dialog(instance, R.style.CustomDialogTheme);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(R.layout.dialog_sifremiunuttum);
        sDialog.setCancelable(true);

        final EditText tcNo, cepNo;
        tcNo = (EditText) sDialog.findViewById(R.id.editTcNo);
        cepNo = (EditText) sDialog.findViewById(R.id.editCepNo);
        btn_sorgula = (Button) sDialog.findViewById(R.id.btnSorgula);
        btn_sorgula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.getInstance().isNetworkAvailable(instance)) {
                    generateActivationCode(tcNo.getText().toString(), cepNo.getText().toString());
                    // Disabled only when a request was actually started; offline taps leave it
                    // enabled.
                    btn_sorgula.setEnabled(false);
                } else {
                    new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG,
                            "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
                }
            }
        });
        sDialog.findViewById(R.id.btnCloseDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });
        sDialog.show();
    }
}
