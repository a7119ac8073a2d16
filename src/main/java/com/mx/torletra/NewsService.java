/*
 * Fetches announcement posts from a wp-json posts endpoint and shows the first post in a web-view
 * dialog, at most once per post id. getIntance keeps one shared instance but replaces the static
 * activity on every call, so the handler and dialog use whichever activity was passed last.
 * NewsControl starts the async GET; onSuccess matches the post's "apps" entries against this app,
 * then records the post id through MxLocal so later responses skip it. The web-link and lifecycle
 * checks come from UpdateService.
 */
package com.mx.torletra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsService {
    static Activity activity;
    private static NewsService instance;
    AsyncHttpClient client;
    /**
     * Overwritten by each showUpdateDialog call; the listeners read this field, so they act on the
     * most recently built dialog.
     */
    Dialog updateDialog = null;

    protected NewsService() {
        client = new AsyncHttpClient();
    }

    /**
     * Creates the instance lazily on the first call; every call, even on an existing instance,
     * swaps in the new activity.
     */
    public static NewsService getIntance(Activity newActivity) {
        // Return the instance
        activity = newActivity;
        if (instance == null) {
            instance = new NewsService();
        }

        return instance;
    }

    public void NewsControl(String appName) {
        client.get(activity, "http://news.example/mobil/wp-json/wp/v2/posts/?filter[category_name]=bildirimler", updateHandler(appName));
    }

    /**
     * appName is captured so the response can be matched against this app's own post_name as well
     * as "all" and "android".
     */
    public AsyncHttpResponseHandler updateHandler(final String appName) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String s = new String(responseBody, "UTF-8");
                    // Only the first post of the array is used; an empty array or missing "acf"
                    // throws JSONException, which is only logged.
                    JSONObject obj = new JSONArray(s).getJSONObject(0);
                    JSONObject acf = obj.getJSONObject("acf");
                    if (acf.has("apps") && acf.getJSONArray("apps").length() > 0) {
                        for (int i = 0; i < acf.getJSONArray("apps").length(); i++) {
                            JSONObject app = acf.getJSONArray("apps").getJSONObject(i);
                            // A post_name of "all", "android" or appName selects the post; any
                            // other entry is skipped.
                            if (app.getString("post_name").equals("all") || app.getString("post_name").equals("android") || app.getString("post_name").equals(appName)) {
                                // A non-null read means this post id was stored before. After the
                                // first matching entry writes its marker, later matching entries
                                // in the same loop find it, so the dialog opens only once per
                                // response as long as the write succeeds.
                                if(MxLocal.read(activity,obj.getInt("id")+"")==null && UpdateService.isAlive(activity)) {
                                    showUpdateDialog(activity, acf.getString("button_title"), obj.getString("link"), acf.getString("url"));
                                    // Only whether a file exists under the post id matters; the
                                    // link stored inside it is not read back here.
                                    MxLocal.write(activity,obj.getString("link")+"",obj.getInt("id")+"");
                                }
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.d("UPDATE RESULT", " encoding exc.");
                } catch (JSONException e) {
                    Log.d("UPDATE RESULT", " json exc. ");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only logs its status code; no dialog or marker results.
                Log.d("UPDATE RESULT", " " + statusCode);
            }
        };
        return handler;
    }


    /**
     * Cancelable, so back or an outside tap can close it, unlike the update dialog.
     */
    private void showUpdateDialog(final Activity activity, String buttonTitle, String content, final String url) {
        updateDialog = new Dialog(activity);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.setContentView(R.layout.app_news);
        updateDialog.setCancelable(true);

        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/BEBASNEUE_BOLD.TTF");

        Button update = (Button) updateDialog.findViewById(R.id.btnUpdate);
        // An empty button title hides the button entirely, leaving only the close control.
        if(buttonTitle.equals("")){
            update.setVisibility(View.GONE);
        }else {
            update.setText(buttonTitle);
            update.setTypeface(myTypeface);
        }
        ImageButton close = (ImageButton) updateDialog.findViewById(R.id.btnClose);
        WebView webview = (WebView) updateDialog.findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        // A content link that is not http or https is never loaded, so the web view stays blank
        // and the loading image stays visible.
        if (UpdateService.isWebLink(content))
            webview.loadUrl(content);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient(new WebViewClient() {
            boolean error;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                error = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading image is hidden only after a page finishes with no error; the flag
                // is then cleared so the next load is judged on its own.
                if (!error) {
                    updateDialog.findViewById(R.id.imgLoading).setVisibility(View.INVISIBLE);
                }
                error = false;
            }
        });
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A non-web url is turned into an exception so that it, like a missing handler
                    // activity, ends in the same error toast.
                    if (!UpdateService.isWebLink(url))
                        throw new IllegalArgumentException(url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(activity, "Uygulama linkinde bir hata var!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    // Check Network Connectivity
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
