/*
 * Shows the signed-in user's name, identity number, email and mobile number from the stored user,
 * lets them send edits to a REST contact-upsert endpoint, and logs them out. onCreate fills the
 * fields, or opens the login screen and closes if nobody is logged in. onClick sends either a save
 * through contactAction or a logout. contactAction posts a JSON body with the callbacks from
 * contactHandler, and on success that handler writes the returned values back into the stored
 * user. The kaydet button stays disabled from the handler's onStart to its onFinish, so a second
 * save cannot start while a request is running.
 */
package tr.gov.dorvonia.beyazmasa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import tr.gov.dorvonia.util.MxLocal;

public class BeyazmasaKisiselActivity extends Activity implements View.OnClickListener {
    /* Views */
    private BeyazmasaKisiselActivity instance;
    private LinearLayout content;
    private Button kaydet, cikis;
    private TextView adsoyad;
    private EditText tc, email, cepno;
    private String tcString = "";
    LoadToast loadToast;

    /**
     * One client for the activity's lifetime; each save sets basic auth and adds the Accept header
     * on it again before posting.
     */
    AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.beyazmasa_kisisel);

        instance = this;
        loadToast = new LoadToast(this);
        loadToast.setTranslationY(240);
        loadToast.setText("Güncelleniyor...");

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        kaydet = (Button) findViewById(R.id.beyaz_masa_kisisel_kaydet);
        kaydet.setOnClickListener(this);

        cikis = (Button) findViewById(R.id.beyaz_masa_logout);
        cikis.setOnClickListener(this);

        /* Views */
        adsoyad = (TextView) findViewById(R.id.txtAdsoyad);
        tc = (EditText) findViewById(R.id.beyaz_masa_kisisel_tc);
        email = (EditText) findViewById(R.id.beyaz_masa_kisisel_email_adress);
        cepno = (EditText) findViewById(R.id.beyaz_masa_kisisel_cep_no);

        // With no login the fields stay empty: an info toast is shown, the login screen opens and
        // this activity finishes.
        if (Helper.getInstance().isLogin(instance)) {
            adsoyad.setText(Helper.getInstance().getCUser(instance).getAd()+" "+Helper.getInstance().getCUser(instance).getSoyad());
            tc.setText(Helper.getInstance().getCUser(instance).getTcNo());
            email.setText(Helper.getInstance().getCUser(instance).getEmail());
            cepno.setText(Helper.getInstance().getCUser(instance).getCepTel());
        } else {
            new CToast(instance, CToast.INFO, Toast.LENGTH_SHORT, getString(R.string.akom_kisisel_icin_girisyap)).show();
            UtilityManager.openActivity(instance, BeyazmasaGirisYapActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(kaydet)){
            if(Helper.getInstance().isNetworkAvailable(instance)){
                // The request's credentials come from the stored user, not from the edited fields;
                // the edited tc text is sent as the new identity number. "+90" is put before the
                // typed number, so "5001112233" is sent as "+905001112233".
                contactAction(  Helper.getInstance().getCUser(instance).getTcNo(),
                                Helper.getInstance().getCUser(instance).getPassword(),
                        "+90"+cepno.getText().toString().trim(),
                        email.getText().toString().trim(),
                        tc.getText().toString().trim()
                );
            }else{
                new CToast(instance,CToast.NOINTERNET,Toast.LENGTH_LONG,"Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
            }
        }else if(v.equals(cikis)){
            // Logout resets the stored application count to 0 and clears the stored user before
            // closing.
            MxLocal.write(instance, 0, Helper.basvuru_count);
            Helper.getInstance().clearCUser(instance);
            finish();
        }
    }

    public void contactAction(String username,String password,String telNo,String email,String tcNo){

        // JSONObject.quote wraps each value in quotes and escapes it, so quotes or backslashes in
        // user input keep the JSON valid. The contact fields sit in an object under
        // ListOfIbbcontactio, with Password and tckn at the top level.
        String jsonBody = "{\n" +
                "   \"ListOfIbbcontactio\": {\"Contact\": " +
                "   {\n" +
                "      \"CellularPhone\": "+JSONObject.quote(telNo)+",\n" +
                "      \"EmailAddress\": "+JSONObject.quote(email)+",\n" +
                "      \"SocialSecurityNumber\": "+JSONObject.quote(tcNo)+"\n" +
                "   }},\n" +
                "   \"Password\": "+JSONObject.quote(password)+",\n" +
                "   \"tckn\": "+JSONObject.quote(username)+"\n" +
                "}";

        try {

            // Any exception from building the entity or posting is only logged, so the user sees
            // no message and the button is never disabled.
            StringEntity entity = new StringEntity(jsonBody, "utf-8");
            // Passing true makes the client send the basic-auth header with the first request,
            // without waiting for a challenge.
            client.setBasicAuth(Helper.getInstance().getCUser(instance).getTcNo(),
                    Helper.getInstance().getCUser(instance).getPassword(),
                    true);
            client.addHeader("Accept", "application/json");
            // The endpoint is the base URL constant with "IBBMobileContactUpsert" appended.
            client.post(getApplicationContext(), Service.URL_ContactGuncelle_REST+"IBBMobileContactUpsert", entity, "application/json; charset=utf-8", contactHandler());

        } catch (Exception e) {
            Log.e("HATA", e.getMessage());
        }
    }

    public AsyncHttpResponseHandler contactHandler() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Disabling here and re-enabling in onFinish blocks a second tap while the request
                // runs.
                kaydet.setEnabled(false);
                loadToast.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the button is enabled again on
                // either path.
                kaydet.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;

                try {
                    responseString = new String(responseBody, "UTF-8");
                    JSONObject resp= new JSONObject(responseString);
                    // The response must hold Contact as an array, and only its first element is
                    // read. A missing key or a wrong type throws JSONException and goes to the
                    // error toast below.
                    JSONObject listOfContact=resp.getJSONObject("ListOfIbbcontactio").getJSONArray("Contact").getJSONObject(0);

                    CUser user = Helper.getInstance().getCUser(instance);
                    // Drops the first three characters to undo the "+90" added when sending, so
                    // "+905001112233" is stored as "5001112233".
                    user.setCepTel(listOfContact.getString("CellularPhone").substring(3));
                    user.setTcNo(listOfContact.getString("SocialSecurityNumber"));
                    user.setEmail(listOfContact.getString("EmailAddress"));

                    // Saves the changed user so that other screens and the next launch read the
                    // new values.
                    Helper.getInstance().setCUser(instance,user);

                    new CToast(instance, CToast.SUCCESS, Toast.LENGTH_SHORT, "Bilgileriniz başarıyla güncellenmiştir").show();
                    // On success the main screen opens and this one finishes, so the user does not
                    // come back to the edit form.
                    UtilityManager.openActivity(instance, BeyazmasaMainActivity.class);
                    loadToast.success();
                    finish();
                } catch (UnsupportedEncodingException e1) {
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu").show();
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu").show();
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                loadToast.error();
                // Failure handling is passed to BeyazmasaHelper with the status code and raw body,
                // so the error text shown comes from there.
                BeyazmasaHelper.getInstance().failureMessage(instance, statusCode, responseBody);
            }
        };
        return handler;
    }
}
