/*
 * Main menu screen of the app. onCreate builds the shared managers, shows a stored application
 * count as a badge, loads an image slider into a WebView and wires four image buttons. Each button
 * opens another screen; the account button's icon and target depend on a login flag read from
 * shared preferences. onResume repeats the login-flag and badge checks, so both are current after
 * the user comes back from another screen. The static instance field is set in onCreate and is
 * passed as the context to the helpers and screens it opens.
 */
package tr.gov.dorvonia.beyazmasa;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberix.ibbmobil.managers.ConnectionManager;
import com.quaberix.ibbmobil.managers.FileManager;
import com.quaberix.ibbmobil.managers.FontManager;
import com.quaberix.ibbmobil.managers.IdGenerator;
import com.quaberix.ibbmobil.managers.UtilityManager;

import tr.gov.dorvonia.model.CUser;
import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.MxLocal;

public class BeyazmasaMainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set to the latest created activity in onCreate. The click handler, the permission checks and
     * onResume pass it instead of this.
     */
    public static BeyazmasaMainActivity instance;
    /**
     * Refreshed in onResume only while the login flag is set. Otherwise it keeps whatever value it
     * already had, which may be null.
     */
    public static CUser user;
    private ImageButton uyelik, haberler, yenibasvuru, basvurular;
    private TextView basvuruCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        // Runs before setContentView and before the login flag is read through
        // FileManager.instance further down.
        createManagers();
        BeyazmasaMainActivity.this.setContentView(R.layout.beyazmasa_main);
        basvuruCount=(TextView)findViewById(R.id.txtBasvuruCount);
        try {
            // The stored value is unboxed to int. If the read returns null, unboxing throws
            // NullPointerException and the catch hides the badge. For example, a stored 3 shows
            // "3", while 0 or a negative count hides the badge.
            int i = (Integer) MxLocal.read(instance, Helper.basvuru_count);
            if (i > 0) {
                basvuruCount.setVisibility(View.VISIBLE);
                basvuruCount.setText("" + i);
            } else {
                basvuruCount.setVisibility(View.INVISIBLE);
            }
        }catch (NullPointerException e){
            basvuruCount.setVisibility(View.INVISIBLE);
        }

        WebView webSlider = (WebView)findViewById(R.id.webview_slider);
        // The slider page needs JavaScript. Scroll bars are turned off so the view shows only the
        // slider content.
        webSlider.getSettings().setJavaScriptEnabled(true);
        webSlider.loadUrl("https://media.municipality.example/mobil/slider-main");
        webSlider.setVerticalScrollBarEnabled(false);
        webSlider.setHorizontalScrollBarEnabled(false);
        webSlider.setWebViewClient(new WebViewClient(){
            // the placeholder image is hidden only after the slider loaded without error
            boolean error = false;
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                error = true;
            }
            public void onPageFinished(WebView view, String url) {
                if(!error) findViewById(R.id.img_main).setVisibility(View.INVISIBLE);
                // Reset so that a later load of the slider is judged only by its own errors.
                error = false;
            }
        });

        uyelik = (ImageButton) findViewById(R.id.btn_uyelik);
        haberler = (ImageButton) findViewById(R.id.btn_haberler);
        yenibasvuru = (ImageButton) findViewById(R.id.btn_yenibasvuru);
        basvurular = (ImageButton) findViewById(R.id.btn_basvurularim);
        yenibasvuru.setOnClickListener(this);
        basvurular.setOnClickListener(this);
        haberler.setOnClickListener(this);
        uyelik.setOnClickListener(this);
        // The same flag check is repeated in onResume, so the icon switches after the user logs in
        // or out elsewhere.
        if(FileManager.instance.getSPBoolean(instance, "AKOM_LOGIN_KEY")){
            uyelik.setImageResource(R.drawable.icon_hesabim);
        }else {
            uyelik.setImageResource(R.drawable.icon_uyelik);
        }

    }

    private void createManagers() {
        new IdGenerator();
        new FontManager();
        new FileManager(this);
        new ConnectionManager();
    }


    @Override
    public void onClick(View view) {
        // Buttons are matched by reference against the four fields. Any other view does nothing.
        if (view.equals(uyelik)) {
            if(FileManager.instance.getSPBoolean(instance, "AKOM_LOGIN_KEY")) {
                UtilityManager.openActivity(instance, BeyazmasaKisiselActivity.class);
            }else{
                UtilityManager.openActivity(instance, BeyazmasaGirisYapActivity.class);
            }
        } else if (view.equals(yenibasvuru)) {
            BeyazmasaHelper.getInstance().openActivity(instance, BeyazmasaYeniBasvuruActivity.class);
        } else if (view.equals(basvurular)) {
            // Opens the list only if both location permissions are already granted. Otherwise this
            // tap only requests them.
            if(checkMyPermissions("map"))
                UtilityManager.openActivity(instance, BeyazmasaBasvurularActivity.class);
        } else if (view.equals(haberler)) {
            initMyPage("https://twitter.com/examplePR");
        }
    }

    /**
     * Returns true only when every permission for the given type is already granted. A missing
     * permission triggers a request with code 0 and returns false. A type other than "media",
     * "audio" or "map" returns false without any request.
     */
    private boolean checkMyPermissions(String type) {
        boolean result = true;
        if (type.equals("media")) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(instance, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
                result = false;
            }
        }else if (type.equals("audio")) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(instance, new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                result = false;
            }
        }else if (type.equals("map")) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                result = false;
            }
        }else{
            result = false;
        }
        return result;
    }

    private void initMyPage(String url) {
        BeyazmasaWebViewActivity.openActivity(instance, url);
    }

    /**
     * Compares only the text after the last '/'. For "a/b/?id=1234" that is "?id=1234", which
     * opens the new-application screen with a preset "desc" extra. With no '/', lastIndexOf gives
     * -1, so the whole string is compared. Anything else shows a toast.
     */
    private void actionForYeniIhbar(String url){
        String subStr = url.substring(url.lastIndexOf("/") + 1);
        if (subStr.equals("?id=1234")) {
            Intent intent = new Intent(instance, BeyazmasaYeniBasvuruActivity.class);
            intent.putExtra("desc", "Zeytinburnu Metrobus durağı : \n");
            startActivity(intent);
        } else {
            Toast.makeText(instance, "Bu uygulama için uygun bir Kod değil!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A NullPointerException from the flag read or the user lookup is swallowed, leaving the
        // icon and user unchanged.
        try {
            if (FileManager.instance.getSPBoolean(instance, "AKOM_LOGIN_KEY")) {
                user = Helper.getInstance().getCUser(instance);
                uyelik.setImageResource(R.drawable.icon_hesabim);
            } else {
                uyelik.setImageResource(R.drawable.icon_uyelik);
            }
        }catch (NullPointerException e){ }

        try {
            // Recomputed here so that a count changed on another screen shows when this screen
            // returns.
            int i = (Integer) MxLocal.read(instance, Helper.basvuru_count);
            if (i > 0) {
                basvuruCount.setVisibility(View.VISIBLE);
                basvuruCount.setText("" + i);
            } else {
                basvuruCount.setVisibility(View.INVISIBLE);
            }
        }catch (NullPointerException e){
            basvuruCount.setVisibility(View.INVISIBLE);
        }
    }

}
