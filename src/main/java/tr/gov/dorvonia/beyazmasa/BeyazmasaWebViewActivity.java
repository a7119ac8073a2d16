/*
 * Single-page web screen that loads the URL passed in the "url" extra into a WebView. openActivity
 * starts it with flags that reuse a running instance, and onNewIntent then loads the new URL. A
 * page loads only while the network is available; otherwise a custom toast is shown. Links clicked
 * inside the page stay in the same WebView, and the back button finishes the activity.
 */
package tr.gov.dorvonia.beyazmasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import tr.gov.dorvonia.util.CToast;
import tr.gov.dorvonia.util.Helper;

public class BeyazmasaWebViewActivity extends Activity {

    private WebView webview;
    /**
     * Set in onCreate and used as the context for the network check and the offline toast.
     */
    public static BeyazmasaWebViewActivity instance;
    private ProgressDialog pDialog;
    public static String EXTRA_URL = "url";
    private TextView backButton, homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        // Must run before setContentView, because requesting a window feature after content is
        // added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.beyazmasa_webview);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeyazmasaWebViewActivity.this.finish();
            }
        });
        // A missing or empty extra loads nothing.
        String str = this.getIntent().getStringExtra(EXTRA_URL);
        if (str != null && !str.equals("")){
            initMyPage(str);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String str = intent.getStringExtra(EXTRA_URL);
        if (str != null && !str.equals(""))
            initMyPage(str);
    }

    public static void openActivity(Activity activity, String param){
        Intent intent = new Intent(activity, BeyazmasaWebViewActivity.class);
        intent.putExtra(EXTRA_URL,param);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance at the top of the stack is reused
        // and gets the intent through onNewIntent, which loads the new URL.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    private void initMyPage(String url) {
        // Looks up the view, applies the settings and installs a new client on every call,
        // including each reuse through onNewIntent.
        webview = (WebView)findViewById(R.id.webview_akom);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new HelloWebViewClient());
        WebSettings ws = webview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setBuiltInZoomControls(true);
        // When offline, nothing is loaded and any earlier page stays on screen.
        if(Helper.getInstance().isNetworkAvailable(instance)) {
                webview.loadUrl(url);
        } else {
            CToast toast = new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG, "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.");
            toast.show();
        }
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading keeps each clicked link inside this WebView rather than
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
        public void onLoadResource (WebView view, String url) {
            // The progress view is hidden as soon as any resource loads, not only when the page
            // finishes.
            findViewById(R.id.progressWeb).setVisibility(View.INVISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            findViewById(R.id.progressWeb).setVisibility(View.INVISIBLE);
        }
    }


}
