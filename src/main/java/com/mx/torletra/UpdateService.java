/*
 * Checks whether a newer app version is published and, if so, shows an update dialog that can
 * block the app. UpdateControl reads the installed versionName and requests the post named
 * appName; onSuccess compares it number by number with the post's acf.version and shows the dialog
 * only when the installed one is lower and the activity is still alive. As in NewsService, one
 * shared instance is kept while each getIntance call replaces the static activity. The static
 * helpers isWebLink and isAlive are shared with NewsService.
 */
package com.mx.torletra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService {
    static Activity activity;
    private static UpdateService instance;
    AsyncHttpClient client;
    Dialog updateDialog = null;

    protected UpdateService() {
        client = new AsyncHttpClient();
    }

    public static UpdateService getIntance(Activity newActivity) {
        // Return the instance
        activity = newActivity;
        if (instance == null) {
            instance = new UpdateService();
        }

        return instance;
    }

    public void UpdateControl(String appName) {
        // Fallback when the package lookup fails, so the comparison still runs against a version
        // of 0.0.
        String appVersion = "0.0";
        try {
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // appName is appended unencoded, so it is expected to be a plain post slug.
        client.get(activity, "http://news.example/mobil/wp-json/wp/v2/posts/?filter[name]=" + appName, updateHandler(appVersion));
    }

    public AsyncHttpResponseHandler updateHandler(final String appVersion) {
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
                    JSONObject obj = new JSONArray(s).getJSONObject(0);
                    JSONObject acf = obj.getJSONObject("acf");
                    // If the installed version does not parse, for example "1.2-beta", it stays
                    // {0}, so any published version above zero, say "1.3", compares lower and the
                    // dialog opens.
                    int[] versionName = {0};
                    try {
                        versionName = versionNumbers(appVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The published version is parsed outside the inner try, so a bad remote value
                    // reaches the NumberFormatException catch and no dialog shows. Example:
                    // installed "2.0" gives {2,0}, remote "2.0.1" gives {2,0,1}; the third number
                    // 0 < 1 yields -1 and the update is offered.
                    if (compareVersions(versionName, versionNumbers(acf.getString("version"))) < 0) {
                        boolean isrequired = false;
                        // Only the exact string "true" makes the update required; "True" or "1"
                        // leave it optional, and a missing key throws JSONException.
                        if (acf.getString("isrequired").equals("true")) {
                            isrequired = true;
                        }
                        if (isAlive(activity))
                            showUpdateDialog(activity, acf.getString("description"), obj.getString("link"), acf.getString("url"), isrequired);
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.d("UPDATE RESULT", " encoding exc.");
                } catch (JSONException e) {
                    Log.d("UPDATE RESULT", " json exc. ");
                } catch (NumberFormatException e) {
                    Log.d("UPDATE RESULT", " version exc. ");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("UPDATE RESULT", " " + statusCode);
            }
        };
        return handler;
    }


    /**
     * Not cancelable, so back cannot close it; when zorunlu is true the close button only shows a
     * toast, leaving the update button as the way on.
     */
    private void showUpdateDialog(final Activity activity, String desc, String content, final String url, final boolean zorunlu) {
        updateDialog = new Dialog(activity);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.setContentView(R.layout.app_update);
        updateDialog.setCancelable(false);

        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/BEBASNEUE_BOLD.TTF");
        TextView txtTitle = (TextView) updateDialog.findViewById(R.id.txtTitle);
        Button update = (Button) updateDialog.findViewById(R.id.btnUpdate);
        Button close = (Button) updateDialog.findViewById(R.id.btnClose);
        txtTitle.setTypeface(myTypeface);
        update.setTypeface(myTypeface);
        close.setTypeface(myTypeface);
        WebView webview = (WebView) updateDialog.findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        // Non-web content is not loaded, leaving a blank page with the loading image shown.
        if (isWebLink(content))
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
                // Loading image hidden only on an error-free finish; the flag is then reset for
                // the next page.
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
                    // A non-web url and any failure to start the viewer both end in the same error
                    // toast.
                    if (!isWebLink(url))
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
                if (zorunlu)
                    Toast.makeText(activity, "Bu güncelleme zorunludur!\nGüncelleme yapmadan uygulamaya devam edemezsiniz", Toast.LENGTH_LONG).show();
                else
                    updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    // The numbers of a dotted version, so "1.10" gives {1, 10}; a part that is no number throws
    // NumberFormatException.
    static int[] versionNumbers(String version) {
        // Trailing empty parts are dropped by split, so "1.2." gives {1,2}, while "" or "1..2"
        // leave an empty part that throws.
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            numbers[i] = Integer.parseInt(parts[i]);
        return numbers;
    }

    // Compares number by number, a missing one counting as 0, so 1.9 < 1.10 and 1.2 == 1.2.0.
    static int compareVersions(int[] a, int[] b) {
        // Runs to the longer array's length; two empty arrays compare equal, and the result is
        // only ever -1, 0 or 1.
        for (int i = 0; i < a.length || i < b.length; i++) {
            int x = i < a.length ? a[i] : 0, y = i < b.length ? b[i] : 0;
            if (x != y)
                return x < y ? -1 : 1;
        }
        return 0;
    }

    // The links come from a cleartext answer, so only web pages are loaded or opened.
    static boolean isWebLink(String link) {
        // A link with no scheme, such as a bare host name, has a null scheme and is rejected; the
        // check ignores case, so "HTTPS" passes.
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    // A dialog on a finished or destroyed activity's window throws, so the answer is dropped then.
    static boolean isAlive(Activity activity) {
        // isDestroyed exists only from JELLY_BEAN_MR1 on, so older releases rely on isFinishing
        // alone.
        return !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    // Check Network Connectivity
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
