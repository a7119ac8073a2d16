/*
 * Screen that shows one application record, looked up by the static basvuruNo and securityNo,
 * which must be set before the activity starts. onCreate builds a display-only media viewer and,
 * if the network is up, calls basvuruAction with "N". The shared basvuruHandler fills the text
 * fields from the JSON reply. For an "N" reply it fires a second query with "Y", whose reply
 * decodes the attachments into the viewer. One LoadToast is shared across both requests: it is
 * shown for "N", relabelled for "Y", and closed by success or error.
 */
package tr.gov.dorvonia.beyazmasa;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import net.iharder.Base64;
import com.mx.zalrilix.ZalriLix;
import com.mx.zalrilix.MXMedia;
import com.mx.zalrilix.MXOptions;
import com.quaberix.ibbmobil.views.CButton;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dorvonia.service.Service;
import tr.gov.dorvonia.util.CToast;
import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.Mx;

public class BeyazmasaBasvuruDetayiActivity extends FragmentActivity implements MXMedia.CallBacks  {
    private ProgressDialog dialog;
    private EditText adres, cevap, mesaj, no, tarih;
    private Button status_continiue, status_complete;
    public static String basvuruNo;
    public static String securityNo;
    public static String fileName = "unknown";
    private static String tmpFileName = "tmp";
    private ZalriLix mxViewer;
    /**
     * Set in onCreate and used as the Context and Activity from the anonymous handler and
     * permission code.
     */
    BeyazmasaBasvuruDetayiActivity instance;
    private int medyaCount = 0;
    private LoadToast loadToast;

    /**
     * One client is shared by both requests, so credentials and headers set in basvuruAction stay
     * on it for later calls.
     */
    AsyncHttpClient client = new AsyncHttpClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which follows.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        instance = this;
        setContentView(R.layout.beyazmasa_basvuru_detaylari);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        loadToast = new LoadToast(instance);
        // Moves the toast down by half the screen height, e.g. 960 px on a 1920 px tall display.
        loadToast.setTranslationY(height / 2);
        loadToast.setText("Başvuru detayı getiriliyor...");

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        no = (EditText)findViewById(R.id.beyaz_masa_basvuru_detaylari_basvuru_no);
        tarih = (EditText)findViewById(R.id.beyaz_masa_basvuru_detaylari_basvuru_zamani);
        adres = (EditText)findViewById(R.id.beyaz_masa_basvuru_detaylari_basvuru_adres);
        mesaj = (EditText)findViewById(R.id.beyaz_masa_basvuru_detaylari_basvuru_mesaj);
        status_continiue = (Button)findViewById(R.id.status_continiue);
        status_complete = (Button)findViewById(R.id.status_complete);
        cevap = (EditText)findViewById(R.id.beyaz_masa_basvuru_detaylari_basvuru_cevap);

        MXOptions opt = new MXOptions()
                .setMod(MXOptions.MOD_DISPLAY)
                .setOrientation(MXOptions.ORIENTATION_HORIZONTAL)
                .setWeigth(90).setFixAspectRatio(true)
                .setIsCropped(true)
                .build();


        mxViewer = new ZalriLix(instance, opt);
        Mx.replaceFragment(getSupportFragmentManager(), mxViewer, R.id.mxViewer, false);
        /**  sayfa açıldığında içerdiği medyayı çek  */
        if (Helper.getInstance().isNetworkAvailable(instance)) {
            // The user's id, TC number and password come from the stored user; the TC number is
            // used both as the basic-auth username and as the tckn query value.
            basvuruAction(Helper.getInstance().getCUser(instance).getId(), Helper.getInstance().getCUser(instance).getTcNo(), Helper.getInstance().getCUser(instance).getPassword(), basvuruNo, securityNo,
                    "N");
        } else {
            new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG, "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
        }


        // Runs after the request is started, so the detail query does not wait for the permission
        // answer.
        checkMyPermissions("media");

    }

    /**
     * Returns true only when every permission of the named group is already granted. If any is
     * missing, it requests the whole group with request code 0 and returns false. An unrecognised
     * type requests nothing and returns false.
     */
    private boolean checkMyPermissions(String type) {
        boolean hasPermissions = false;
        //check for media permissions
        if(type.equals("media"))  {
            String[] perm = new String[3];
            perm[0] = android.Manifest.permission.CAMERA;
            perm[1] = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            perm[2] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

            if (ActivityCompat.checkSelfPermission(getApplicationContext(), perm[0]) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), perm[1]) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), perm[2]) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(instance, perm, 0);
                hasPermissions = false;
            }
            else {
                hasPermissions = true;
            }
        } else if(type.equals("audio")) {
            String[] perm = new String[2];
            perm[0] = android.Manifest.permission.RECORD_AUDIO;
            perm[1] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

            if (ActivityCompat.checkSelfPermission(getApplicationContext(), perm[0]) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), perm[1]) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(instance, perm, 0);
                hasPermissions = false;
            }
            else {
                hasPermissions = true;
            }
        } else if(type.equals("map")) {
            String[] perm = new String[2];
            perm[0] = android.Manifest.permission.ACCESS_COARSE_LOCATION;
            perm[1] = android.Manifest.permission.ACCESS_FINE_LOCATION;

            if (ActivityCompat.checkSelfPermission(getApplicationContext(), perm[0]) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), perm[1]) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(instance, perm, 0);
                hasPermissions = false;
            }
            else {
                hasPermissions = true;
            }
        }

        return hasPermissions;
    }



    /**
     * Sends an asynchronous GET whose reply goes to a handler bound to isAttach. "N" fetches the
     * record fields and "Y" also fetches the attachments.
     */
    public void basvuruAction(final String contactId,String username, String password,String basvuruNo, String security, String isAttach ) {
        client.setBasicAuth(username, password, true);
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        String contactParam= "";
        // An empty contactId omits the parameter entirely; "42" yields "contactId=42&" ahead of
        // tckn.
        if(!contactId.equals("")) {
            contactParam = "contactId="+contactId+"&";
        }
        client.get(this.getApplicationContext(), Service.URL_BasvuruSorgula_REST+ "IBBMobilServiceRequestQuery?" + contactParam +
                "tckn=" +  username +
                "&basvuruNo=" + basvuruNo +
                "&securityNumber=" + security +
                "&IsAttach=" + isAttach,
                basvuruHandler(isAttach));
    }

    /**
     * Builds a new handler per request, so the attach flag is captured per call rather than
     * shared.
     */
    public AsyncHttpResponseHandler basvuruHandler(final String isAttach) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            String attach = isAttach;
            @Override
            public void onStart() {
                super.onStart();
                // Only the first ("N") request shows the toast; the "Y" request just relabels the
                // one already on screen.
                if (attach.equals("N")) {
                    loadToast.show();
                } else if (attach.equals("Y")) {
                    loadToast.setText("Medyalar getiriliyor...");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String jsonResponse = new String(responseBody, "UTF-8");
                    JSONObject basvuru = new JSONObject(jsonResponse);
                    // A reply missing either nested key throws JSONException, handled by the outer
                    // catch at the end.
                    JSONArray list = basvuru.getJSONObject("listOfIbbMobilServiceRequestIo").getJSONArray("ibbMobilServiceRequest");
                    getLayoutInflater();
                    // Any failure inside the loop, JSON or decoding, shows the same error toast
                    // and stops processing the rest of the list.
                    try {
                        // Each element overwrites the same fields, so with several records the
                        // last one is what stays on screen.
                        for(int i = 0; i<list.length(); i++) {
                            no.setText("" + basvuruNo);
                            tarih.setText(Helper.getInstance().istenenTarihFormati(list.getJSONObject(i).getString("createdDate")));
                            adres.setText(list.getJSONObject(i).getString("iBBAddress"));
                            mesaj.setText(list.getJSONObject(i).getString("description"));
                            // Only this exact status text counts as in progress; any other status
                            // shows the completed button.
                            if(list.getJSONObject(i).getString("status").equals("İşleminiz Devam Ediyor")) {
                                /**  Büyükşehire ulaştı  */
                                status_complete.setVisibility(View.GONE);
                                status_continiue.setVisibility(View.VISIBLE);
                                status_continiue.setText("" + list.getJSONObject(i).getString("status"));
                            } else {
                                /**  Sonuçlandı  */
                                status_complete.setVisibility(View.VISIBLE);
                                status_continiue.setVisibility(View.GONE);
                                status_continiue.setText("" + list.getJSONObject(i).getString("status"));
                            }
                            // A JSON null reads back as the text "null", so that case leaves the
                            // answer field unchanged.
                            if(list.getJSONObject(i).getString("iBBPrimaryNote") != null && !list.getJSONObject(i).getString("iBBPrimaryNote").equals("null"))
                                cevap.setText(list.getJSONObject(i).getString("iBBPrimaryNote"));

                            // Read on both passes, so a record without this attachment structure
                            // fails even on the "N" pass.
                            JSONArray items = list.getJSONObject(i).getJSONObject("listOfserviceRequestAttachment").getJSONArray("serviceRequestAttachment");

                            if(attach.equals("Y")) {
                                for(int j = 0; j<items.length(); j++) {
                                    // Attachments without a file buffer are skipped and add no
                                    // viewer item.
                                    if (items.getJSONObject(j).has("activityFileBuffer")) {
                                        // E.g. name "foto" with extension "JPG" gives "foto.jpg";
                                        // lowercasing helps the MIME lookup match.
                                        String FileName = items.getJSONObject(j).getString("activityFileName") + "." + items.getJSONObject(j).getString("activityFileExt").toLowerCase();
                                        // The Base64 content sits under the "$" key of
                                        // activityFileBuffer.
                                        byte[] fileBytes = Base64.decode(items.getJSONObject(j).getJSONObject("activityFileBuffer").getString("$"));

                                        MXMedia m = mxViewer.addMedia();
                                        m.setFile(fileBytes, FileName);
                                        m.setMimeType(getMimeType(FileName));
                                    }
                                }
                                // Success is reported once per list element, after all of its
                                // attachments are added.
                                loadToast.success();
                            }
                            else {
                                // The "N" pass triggers the attachment query here, once per
                                // element in the list.
                                basvuruAction(Helper.getInstance().getCUser(instance).getId(), Helper.getInstance().getCUser(instance).getTcNo(), Helper.getInstance().getCUser(instance).getPassword(),basvuruNo, securityNo,
                                        "Y");
                            }
                        }

                    } catch(Exception parseException) {
                        loadToast.error();
                        new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu").show();
                    }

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

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP failures only mark the toast as failed; no message toast is shown.
                loadToast.error();
            }
        };

        return handler;
    }

    @Override
    public void uploadItem(MXMedia media) {

    }

    @Override
    public void downloadItem(MXMedia media) {

    }

    @Override
    public void cancelItem(MXMedia media) {

    }


    /**
     * Maps a file name's extension to a MIME type, e.g. "foto.jpg" gives "jpg" and then
     * "image/jpeg". It returns null when no type is found.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Any value other than 1, 2 or 3 leaves the button background unchanged.
     */
    private void setMedyaType(CButton v, int medyaTipi) {
        //1=fotograf, 2=video, 3=ses
        switch(medyaTipi) {
            case 1:

                v.setBackgroundResource(R.drawable.ek_resim);
                break;

            case 2:
                v.setBackgroundResource(R.drawable.ek_video);
                break;

            case 3:
                v.setBackgroundResource(R.drawable.ek_ses);
                break;

            default :
                break;
        }
    }


    public void closeDialog() {
        // Posting to the UI thread lets this be called from any thread. The null check covers the
        // case where no dialog was ever created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
