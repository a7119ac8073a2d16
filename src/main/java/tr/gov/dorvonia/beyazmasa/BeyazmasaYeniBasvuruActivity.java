/*
 * Lets a user file a new request with a message, an address, optional coordinates and media
 * attachments, then uploads the attachments and shows the resulting number and security values.
 * The send button drives a two-stage flow. While currentBasvuruNo is empty, BasvuruHazirla posts a
 * JSON body and basvuruHandler stores the number and security values from the reply.
 * DosyalariGonder then posts each attachment through mediaUpload, one XML body per file, and the
 * shared counters toplamDosyasayisi and yuklenenDosyaSayisi, compared in uploadHandler, decide
 * when showSuccesDialog appears. Once a number is stored, later presses skip creation and only
 * send attachments that are not yet online.
 */
package tr.gov.dorvonia.beyazmasa;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mx.zalrilix.ZalriLix;
import com.mx.zalrilix.MXMedia;
import com.mx.zalrilix.MXOptions;
import com.quaberix.ibbmobil.managers.FileManager;
import com.quaberix.ibbmobil.managers.UtilityManager;
import com.quaberix.ibbmobil.views.CLabel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.steamcrafted.loadtoast.LoadToast;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dorvonia.model.Basvuru;
import tr.gov.dorvonia.model.CUser;
import tr.gov.dorvonia.service.Service;
import tr.gov.dorvonia.util.CToast;
import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.Mx;
import tr.gov.dorvonia.util.MxLocal;

/**
 * Implements MXMedia.CallBacks, whose uploadItem and cancelItem below act on one attachment at a
 * time, and View.OnClickListener for the send and location buttons.
 */
@SuppressWarnings("ALL")
public class BeyazmasaYeniBasvuruActivity extends AppCompatActivity implements View.OnClickListener, MXMedia.CallBacks {

    /*Beyazmasa*/
    private EditText ad, soyad, email, mesaj;
    private ImageButton btnResim, btnGaleri, btnVideo, btnSes, btnLocation;
    private Button gonder;
    private ImageView img_mediaEkliDegil;

    /**
     * Assigned in onCreate before anything else uses it; every listener, toast and response
     * handler here uses it as the context, and each new onCreate overwrites it with the newest
     * activity.
     */
    public static BeyazmasaYeniBasvuruActivity instance;
    private ProgressDialog dialog;

    public EditText editBasvuruAdresi;
    /**
     * Byte total of all attachments, recomputed from zero in BasvuruHazirla and DosyalariGonder
     * before each comparison with MAX_FILES_SIZE; without the reset, sums from earlier presses
     * would pile up.
     */
    private Long toplamEkBoyutu = 0l;
    /**
     * Empty until basvuruHandler stores the number from the server reply; onClick uses the empty
     * value to choose between creating the request and only uploading files.
     */
    private String currentBasvuruNo = "";
    private String currentBasvuruSecurity = "";
    /**
     * Mirrors the switch; BasvuruHazirla reads it to pick the anonymous flag and whose credentials
     * go into the body.
     */
    private boolean isAnonim = false;
    private Switch toggle_anonim;
    /**
     * Used only for the creation request; each attachment gets its own client in mediaUpload.
     */
    private final AsyncHttpClient basvuruClient = new AsyncHttpClient();
    private LoadToast loadToast;

    private ZalriLix zalriLix;
    public LatLng basvuruLatLng;

    /**
     * Expected and finished upload counts for the current round, reset in DosyalariGonder and
     * raised in uploadHandler on success.
     */
    int toplamDosyasayisi = 0;
    int yuklenenDosyaSayisi = 0;
    /**
     * Upper bound in bytes for the summed attachment size; the check is strict, so a total equal
     * to it is rejected, while three files of 1,000,000 bytes each, summing to 3,000,000, pass.
     */
    public static double MAX_FILES_SIZE = 4.9152E06;
    /**
     * Holds the success dialog so its close listener can dismiss it.
     */
    Dialog sDialog = null;

    /**
     * Builds the form: the media picker fragment goes into mediacontainer, the anonymous switch
     * and media buttons get listeners, and a logged-in user's name and email are filled in and
     * locked. instance must be set before LoadToast and ZalriLix are created, since both receive
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beyazmasa_yeni_basvuru);
        instance = this;

        loadToast = new LoadToast(instance);
        loadToast.setTranslationY(300);
        loadToast.setText("Gönderiliyor...");

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Options for the media fragment: display mode, horizontal list, weight 110, no cropping;
        // the same ZalriLix object later supplies the media list to BasvuruHazirla and
        // DosyalariGonder.
        MXOptions options = new MXOptions().setMod(MXOptions.MOD_DISPLAY).setOrientation(MXOptions.ORIENTATION_HORIZONTAL).setWeigth(110).setIsCropped(false).build();
        zalriLix = new ZalriLix(instance, options);
        Mx.replaceFragment(getSupportFragmentManager(), zalriLix, R.id.mediacontainer, false);

        ad = (EditText) findViewById(R.id.editName);
        soyad = (EditText) findViewById(R.id.editSurname);
        email = (EditText) findViewById(R.id.editEmail);
        btnResim = (ImageButton) findViewById(R.id.btnResim);
        btnGaleri = (ImageButton) findViewById(R.id.btnGaleri);
        btnVideo = (ImageButton) findViewById(R.id.btnVideo);
        btnSes = (ImageButton) findViewById(R.id.btnSes);
        toggle_anonim = (Switch) findViewById(R.id.toggle_anonim);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
        toggle_anonim.setTypeface(typeface);

        toggle_anonim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on clears and locks the personal fields so nothing personal is sent;
                // switching off refills them from the stored user when the login flag is set, or
                // else unlocks them for typing.
                if (isChecked) {
                    isAnonim = true;
                    ad.setText("");
                    soyad.setText("");
                    email.setText("");
                    ad.setEnabled(false);
                    soyad.setEnabled(false);
                    email.setEnabled(false);
                    new CToast(instance, CToast.INFO, Toast.LENGTH_SHORT, "Kişisel bilgilerinizi paylaşmadan başvurunuzu gönderebilirsiniz.", Gravity.CENTER).show();
                } else {
                    isAnonim = false;

                    // In the logged-in branch the fields are refilled but stay disabled, as
                    // onCreate locks them for a logged-in user.
                    if (FileManager.instance.getSPBoolean(instance, "AKOM_LOGIN_KEY")) {
                        CUser user = Helper.getInstance().getCUser(instance);
                        ad.setText(user.getAd());
                        soyad.setText(user.getSoyad());
                        email.setText(user.getEmail());
                    } else {
                        ad.setEnabled(true);
                        soyad.setEnabled(true);
                        email.setEnabled(true);
                    }

                }
            }
        });
        btnLocation = (ImageButton) findViewById(R.id.btnLocation);
        img_mediaEkliDegil = (ImageView) findViewById(R.id.img_mediaEklidegil);

        btnResim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each media button opens its picker only when the permissions are already held;
                // otherwise checkMyPermissions asks for them and the user taps again after
                // granting. The placeholder image is hidden before the picker opens.
                if (checkMyPermissions("media")) {
                    img_mediaEkliDegil.setVisibility(View.INVISIBLE);
                    zalriLix.OPEN_INTENT_PHOTO();
                }
            }
        });

        btnGaleri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMyPermissions("media")) {
                    img_mediaEkliDegil.setVisibility(View.INVISIBLE);
                    zalriLix.OPEN_DEFAULT();
                }

            }
        });

        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMyPermissions("media")) {
                    img_mediaEkliDegil.setVisibility(View.INVISIBLE);
                    zalriLix.OPEN_INTENT_VIDEO();
                }
            }
        });

        btnSes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio needs the microphone and write storage permissions instead of the camera
                // group.
                if (checkMyPermissions("audio")) {
                    img_mediaEkliDegil.setVisibility(View.INVISIBLE);
                    zalriLix.OPEN_INTENT_AUDIO();
                }
            }
        });

        // A logged-in user's name, surname and email come from the stored user and are made
        // neither editable nor focusable.
        if (FileManager.instance.getSPBoolean(instance, "AKOM_LOGIN_KEY")) {
            CUser user = Helper.getInstance().getCUser(instance);
            ad.setText(user.getAd());
            soyad.setText(user.getSoyad());
            email.setText(user.getEmail());
            ad.setEnabled(false);
            ad.setFocusable(false);
            soyad.setEnabled(false);
            soyad.setFocusable(false);
            email.setEnabled(false);
            email.setFocusable(false);
        }
        mesaj = (EditText) findViewById(R.id.editMessage);
        gonder = (Button) findViewById(R.id.btnGonder);
        editBasvuruAdresi = (EditText) findViewById(R.id.editAdres);


        // This activity's own onClick serves both the location and the send button, telling them
        // apart by the view passed in.
        btnLocation.setOnClickListener(this);

        gonder.setOnClickListener(this);

    }

    /**
     * Returns true only when every permission of the named group is already granted. Otherwise it
     * asks for the whole group with request code 0 and returns false at once, without waiting for
     * the answer. Groups: media needs camera plus read and write storage; audio needs record audio
     * plus write storage; map needs coarse and fine location; any other name returns false without
     * asking.
     */
    private boolean checkMyPermissions(String type) {

        boolean ret = false;
        if (type.equals("media")) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            } else {
                ret = true;
            }
        } else if (type.equals("audio")) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            } else {
                ret = true;
            }
        } else if (type.equals("map")) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 0);

            } else {
                ret = true;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * The send button first runs gonderKontrol and shows the fill-in-fields dialog when it fails.
     * With no stored request number it creates the request; otherwise it only uploads attachments
     * for the stored number, so pressing again after a failed upload does not create a second
     * request. Both paths need a network connection, and the location button opens the location
     * screen only once location permissions are held.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(gonder)) {
            if (gonderKontrol()) {
                //Basvuru daha önceden gönderilmediyse bilgileri gönder
                if (currentBasvuruNo.equals("")) {

                    if (Helper.getInstance().isNetworkAvailable(instance)) {
                        BasvuruHazirla();

                    } else {
                        new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG, "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
                    }
                } else {

                    if (Helper.getInstance().isNetworkAvailable(instance)) {
                        DosyalariGonder(currentBasvuruNo, currentBasvuruSecurity);
                    } else {
                        new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG, "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
                    }
                }

            } else {
                UtilityManager.showMessageDialog(instance, R.string.lutfen_bos_alanlari_doldurunuz);
            }
        } else if (v.equals(btnLocation)) {
            if (checkMyPermissions("map")) {
                UtilityManager.openActivity(instance, BeyazmasaKonumBulmaActivity.class);
            }
        }
    }

    /**
     * Requires a non-blank address and message; email is optional but, when given, must match the
     * platform email pattern. Example: address and message filled with email "abc" gives a warning
     * toast and false, so onClick also shows its empty-fields dialog, while the same form with an
     * empty email gives true.
     */
    private boolean gonderKontrol() {
        boolean ret = false;
        if (!editBasvuruAdresi.getText().toString().trim().equals("")) {
            if (!email.getText().toString().trim().equals("")) {
                String em = email.getText().toString().trim();
                boolean output = Patterns.EMAIL_ADDRESS.matcher(em).matches();
                if (!output) {
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Email adresi uygun girilmedi").show();
                    return ret;
                }
            }


            if (!mesaj.getText().toString().trim().equals("")) {
                ret = true;
            }
        }
        return ret;
    }


    /**
     * Takes the extension from the URL through the platform MimeTypeMap and looks up its type; the
     * result is null when the extension maps to no known type, and a path ending in .jpg gives
     * image/jpeg.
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
     * Builds the handler for the creation request. Start shows the loading toast and disables the
     * send button until the request finishes. On success it reads the array under
     * listOfIbbMobilServiceRequestIo.ibbMobilServiceRequest, stores the number and security
     * values, relabels the send button and starts the attachment uploads; a reply that cannot be
     * read shows a generic error toast instead.
     */
    public AsyncHttpResponseHandler basvuruHandler() {

        AsyncHttpResponseHandler basvuruHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadToast.show();
                gonder.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                gonder.setEnabled(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String s = "";
                try {
                    s = new String(responseBody, "UTF-8");


                    JSONObject servisJson = new JSONObject(s);


                    JSONArray arr = servisJson.getJSONObject("listOfIbbMobilServiceRequestIo").getJSONArray("ibbMobilServiceRequest");
                    try {
                        for (int i = 0; i < arr.length(); i++) {
                            loadToast.success();
                            gonder.setText("Güncelle");
                            // Storing these makes currentBasvuruNo non-empty, which sends later
                            // presses of the send button straight to DosyalariGonder.
                            currentBasvuruNo = arr.getJSONObject(i)
                                    .getString("sRNumber");
                            currentBasvuruSecurity = arr.getJSONObject(i).getString("iBBSecurityNumber");
                            // Without a login, the request summary is appended to the list stored
                            // locally under Helper.basvuru_list, and a new list is started when
                            // nothing is stored yet.
                            if (!Helper.getInstance().isLogin(instance)) {
                                Basvuru currentBasvuru = new Basvuru(currentBasvuruNo, currentBasvuruSecurity, arr.getJSONObject(i)
                                        .getString("createdDate"), arr.getJSONObject(i).getString("iBBAddress"), arr.getJSONObject(i).getString("description"), arr.getJSONObject(i).getString("ibbLatitude"), arr.getJSONObject(i).getString("ibbLongtitude"));
                                List<Basvuru> basvuruList = (List<Basvuru>) MxLocal.read(instance, Helper.basvuru_list);

                                if (basvuruList == null) {
                                    basvuruList = new ArrayList<Basvuru>();
                                }
                                if (basvuruList != null) {
                                    basvuruList.add(currentBasvuru);
                                    MxLocal.write(instance, basvuruList, Helper.basvuru_list);
                                }
                            }
                            // Uploads start only after the number is known, because every
                            // attachment body carries it.
                            DosyalariGonder(currentBasvuruNo, currentBasvuruSecurity);
                        }
                    } catch (Exception e) {
                        loadToast.error();
                        new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, "Bir Hata oluştu").show();

                    }

                } catch (UnsupportedEncodingException e) {
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, "Bir Hata oluştu").show();
                    e.printStackTrace();
                } catch (JSONException e) {
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, "Bir Hata oluştu").show();
                    e.printStackTrace();
                }


            }

            // On failure the loading toast shows its error state and BeyazmasaHelper builds the
            // message from the status code and body; currentBasvuruNo stays empty, so the next
            // press tries creation again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadToast.error();
                BeyazmasaHelper.getInstance().failureMessage(instance, statusCode, responseBody);
            }
        };

        return basvuruHandler;
    }

    /**
     * Builds a handler bound to one attachment, so each file's status follows its own request:
     * sync at start, online after a readable reply, upload warning on failure. The send button
     * stays disabled while the request runs.
     */
    public AsyncHttpResponseHandler uploadHandler(final MXMedia media) {


        AsyncHttpResponseHandler uploadHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                media.setStatus(MXMedia.STATUS_SYNC);
                gonder.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                gonder.setEnabled(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String s = "";
                try {
                    s = new String(responseBody, "UTF-8");


                    JSONObject servisJson = new JSONObject(s);


                    // The items are only logged; their number has no effect on the counters.
                    JSONArray arr = servisJson.getJSONObject("listOfIbbMobilServiceRequestIo").getJSONArray("ibbMobilServiceRequest");
                    getLayoutInflater();
                    try {
                        for (int i = 0; i < arr.length(); i++) {
                            String str = "";
                            str += arr.getJSONObject(i)
                                    .getString("sRNumber");

                            Log.d("BASVURU", str);

                        }
                    } catch (Exception e) {
                        new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, "Bir Hata oluştu").show();
                    }
                    // Online status is what DosyalariGonder checks to skip this file on a later
                    // press. Status and counter are updated even when reading an item failed
                    // above, but not when the body itself could not be parsed, which leaves the
                    // file in sync status and uncounted.
                    media.setStatus(MXMedia.STATUS_ONLINE);
                    // With three expected files, the third successful reply raises the count from
                    // 2 to 3 and opens the dialog.
                    yuklenenDosyaSayisi++;
                    // The dialog is shown only on the exact equality. If a single upload fails,
                    // the dialog waits until a retry through uploadItem or the send button
                    // completes the count.
                    if (toplamDosyasayisi == yuklenenDosyaSayisi) {

                        showSuccesDialog(currentBasvuruNo, currentBasvuruSecurity);
                    }

                } catch (UnsupportedEncodingException e) {
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, "Bir Hata oluştu").show();
                    e.printStackTrace();
                } catch (JSONException e) {
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, "Bir Hata oluştu").show();
                    e.printStackTrace();
                }

            }

            // The file is marked with the upload warning status and is not counted, so no dialog
            // appears until it is sent again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                media.setStatus(MXMedia.STATUS_UPLOAD_WARNING);
                BeyazmasaHelper.getInstance().failureMessage(instance, statusCode, responseBody);

            }
        };

        return uploadHandler;
    }

    //Bir başvuru oluştur.
    private void BasvuruHazirla() {
        // Creates the request: names are trimmed and uppercased in the fields themselves, the
        // attachment total is checked against MAX_FILES_SIZE, and a JSON body built by
        // concatenation is posted through basvuruClient. Typed text goes through JSONObject.quote,
        // which adds the surrounding quotes and escapes quotes and newlines, so the body stays
        // valid JSON.
        toplamEkBoyutu = 0l;
        // toUpperCase without a locale follows the device's default locale.
        ad.setText(ad.getText().toString().trim().toUpperCase());
        soyad.setText(soyad.getText().toString().trim().toUpperCase());
        // The size check comes before creation, so an oversized set of files blocks the request
        // itself from being sent.
        for (MXMedia m : zalriLix.getMediaList()) {
            toplamEkBoyutu += m.getFile().length();
        }
        if (toplamEkBoyutu < MAX_FILES_SIZE) {
            String koordinatlar = "";
            // Coordinates are sent only when basvuruLatLng is set; the fragment ends with a comma
            // because it is placed just before sRId.
            if (instance.basvuruLatLng != null) {
                koordinatlar = "\"ibbLatitude\" : \"" + instance.basvuruLatLng.latitude + "\",\n      \"ibbLongtitude\" : \"" + instance.basvuruLatLng.longitude + "\",";
            }
            // Flag Y is the default and stays when nobody is logged in and any of name, surname or
            // email is empty.
            String param = "\"iBBAnonymousUserFlag\" : \"Y\",\n";


            String useri = "";
            // Example: not logged in, switch off and all three fields filled gives flag N plus
            // FirstName, LastName and Email; logged in with the switch off replaces the flag with
            // the stored user's contactId; the switch on gives Y in both cases.
            if (!Helper.getInstance().isLogin(instance) && !ad.getText().toString().equals("") && !soyad.getText().toString().equals("") && !email.getText().toString().equals("")) {
                if (isAnonim) {
                    param = "\"iBBAnonymousUserFlag\" : \"Y\",\n";
                } else {
                    param = "\"iBBAnonymousUserFlag\" : \"N\",\n";
                    useri = "\"FirstName\" : " + JSONObject.quote(ad.getText().toString().trim()) + ",\n\"LastName\" : " + JSONObject.quote(soyad.getText().toString().trim()) + ",\n\"Email\" : " + JSONObject.quote(email.getText().toString().trim()) + ",\n";
                }
            } else if (Helper.getInstance().isLogin(instance)) {
                if (isAnonim) {
                    param = "\"iBBAnonymousUserFlag\" : \"Y\",\n";
                } else {
                    param = "\"contactId\" : \"" + Helper.getInstance().getCUser(instance).getId() + "\",\n";
                }
            }
            CUser muser;
            // UserName and Password in the body come from the anonymous user when the switch is
            // on, while the basic auth header below always uses the stored user.
            if (isAnonim) {
                muser = Helper.getInstance().getAnonimUser();
            } else {
                muser = Helper.getInstance().getCUser(instance);
            }

            String jsonBody = "{\n" +
                    "  \"UserName\" : \"" + muser.getTcNo() + "\",\n" +
                    "  \"listOfIbbMobilServiceRequestIo\" : {\n" +
                    "    \"ibbMobilServiceRequest\" : [ {\n" +
                    "\"description\" : " + JSONObject.quote(mesaj.getText().toString().trim()) + ",\n" +
                    "      \"iBBAddress\" : " + JSONObject.quote(editBasvuruAdresi.getText().toString().trim()) + ",\n" +
                    "      \"source\" : \"Mobil\",\n" +
                    "      " + param +
                    koordinatlar +
                    "\"sRId\" : \"Beyazmasa\" } ]\n" +
                    "  },\n" +
                    "  " + useri + "" +
                    "\"Password\" : " + JSONObject.quote(muser.getPassword()) + "\n" +
                    "}";

            try {
                StringEntity entity = new StringEntity(jsonBody, "utf-8");
                new MXMedia();

                // Passing true to setBasicAuth sends the credentials with the first request
                // instead of waiting for a challenge; the Accept header asks for the JSON reply
                // that basvuruHandler parses.
                basvuruClient.setBasicAuth(Helper.getInstance().getCUser(instance).getTcNo(), Helper.getInstance().getCUser(instance).getPassword(), true);
                basvuruClient.addHeader("Accept", "application/json");
                basvuruClient.post(getApplicationContext(), Service.URL_BasvuruOlustur_REST + "IBB_spcMobile_spcService_spcRequest_spcUpsert", entity, "application/json; charset=utf-8", basvuruHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When the total is too large, nothing is sent and the warning string resource is
            // shown.
            new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, getString(R.string.akom_ek_buyuk)).show();
        }
    }

    //Eklenmiş dosyaları gönder.
    private void DosyalariGonder(String basvuruNo, String securityNo) {
        // Uploads the attachments of an existing request after the same size check as
        // BasvuruHazirla. With no attachments it opens the success dialog at once. Otherwise it
        // resets the counters and walks the media list, counting files already online and starting
        // an upload for every other one. Example: with three entries in both lists and one already
        // online, toplamDosyasayisi is 3, the count starts at 1, two uploads start, and the second
        // of their successes brings it to 3.
        toplamEkBoyutu = 0l;
        for (MXMedia m : zalriLix.getMediaList()) {
            toplamEkBoyutu += m.getFile().length();
        }
        if (toplamEkBoyutu < MAX_FILES_SIZE) {
            if (zalriLix.getMediaList().size() <= 0) {
                showSuccesDialog(basvuruNo, securityNo);
            }
            // The success dialog appears only when the count of finished uploads reaches this
            // value. Attachments uploaded by an earlier press are counted, not sent again.
            toplamDosyasayisi = zalriLix.getMediaFilePathList().size();
            yuklenenDosyaSayisi = 0;

            for (MXMedia m : zalriLix.getMediaList()) {
                if (MXMedia.STATUS_ONLINE.equals(m.getStatus()))
                    yuklenenDosyaSayisi++;
                else
                    mediaUpload(m, basvuruNo, securityNo);
            }
        } else {
            new CToast(instance, CToast.WARNING, Toast.LENGTH_LONG, getString(R.string.akom_ek_buyuk)).show();
        }
    }

    /**
     * Posts one attachment as an XML body carrying the request number twice, the file extension
     * and name, the whole file as Base64 text from getFileBase64String, and the stored user's name
     * and password. The file name and password pass through TextUtils.htmlEncode so characters
     * such as < and & keep the XML well formed, and uploadHandler(m) ties the reply to this media
     * item.
     */
    public void mediaUpload(MXMedia m, String basvuruNo, String securityNo) {

        String xmlBody = "<cus:IBB_spcMobile_spcService_spcRequest_spcUpsert_Input xmlns:cus=\"http://siebel.com/CustomUI\" xmlns:ibb=\"http://www.siebel.com/xml/IBB%20Mobil%20Service%20Request%20IO\">\n" +
                "   <cus:UserName>" + Helper.getInstance().getCUser(instance).getTcNo() + "</cus:UserName>\n" +
                "  <cus:sRNumber>" + basvuruNo + "</cus:sRNumber>\n" +
                "   <ibb:listOfIbbMobilServiceRequestIo>\n" +
                "      <ibb:ibbMobilServiceRequest>\n" +
                "  <ibb:sRNumber>" + basvuruNo + "</ibb:sRNumber>\n" +
                "     <ibb:listOfserviceRequestAttachment>\n" +
                "            <ibb:serviceRequestAttachment>\n" +
                "               <ibb:activityFileExt>" + FilenameUtils.getExtension(m.getFilePath()) + "</ibb:activityFileExt>\n" +
                "               <ibb:activityFileName>" + TextUtils.htmlEncode(m.getFile().getName()) + "</ibb:activityFileName>\n" +
                "               <ibb:activityFileBuffer>" + m.getFileBase64String() + "</ibb:activityFileBuffer>    \n" +
                "               </ibb:serviceRequestAttachment>\n" +
                "         </ibb:listOfserviceRequestAttachment>\n" +
                "      </ibb:ibbMobilServiceRequest>\n" +
                "   </ibb:listOfIbbMobilServiceRequestIo>\n" +
                "   <cus:Password>" + TextUtils.htmlEncode(Helper.getInstance().getCUser(instance).getPassword()) + "</cus:Password>\n" +
                "</cus:IBB_spcMobile_spcService_spcRequest_spcUpsert_Input>";

        try {
            StringEntity entity = new StringEntity(xmlBody, "utf-8");

            // One client per upload: concurrent requests on a shared client share its auth context.
            AsyncHttpClient uploadClient = new AsyncHttpClient();
            uploadClient.setBasicAuth(Helper.getInstance().getCUser(instance).getTcNo(), Helper.getInstance().getCUser(instance).getPassword(), true);
            uploadClient.addHeader("Accept", "application/json");
            // Same endpoint as the creation request, but the body is declared as application/xml.
            uploadClient.post(getApplicationContext(), Service.URL_BasvuruOlustur_REST + "IBB_spcMobile_spcService_spcRequest_spcUpsert", entity, "application/xml; charset=utf-8", uploadHandler(m));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the request count stored under Helper.basvuru_count, then shows a dialog that cannot
     * be cancelled, with the number and security values in two fields. Example: a stored 4 becomes
     * 5.
     */
    private void showSuccesDialog(final String basvuruNo, String securityNo) {

        try {
            // The counter read throws NullPointerException while nothing is stored yet, because
            // unboxing a null Integer fails; then this request is the first one counted.
            int count = (Integer) MxLocal.read(instance, Helper.basvuru_count);
            count++;
            MxLocal.write(instance, count, Helper.basvuru_count);
        } catch (NullPointerException e) {
            MxLocal.write(instance, 1, Helper.basvuru_count);
        }
        sDialog = new Dialog(instance, R.style.CustomDialogTheme);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        sDialog.setContentView(R.layout.dialog_success);
        sDialog.setCancelable(false);
        EditText txtbasvuruNo = (EditText) sDialog.findViewById(R.id.basvuruNo);
        EditText txtSecurityNo = (EditText) sDialog.findViewById(R.id.securityNo);

        txtbasvuruNo.setText(basvuruNo);
        txtSecurityNo.setText(securityNo);

        // Closing opens the main screen without keeping it in history, finishes this activity and
        // then dismisses the dialog; since cancelling is turned off, this button is how the dialog
        // is left.
        sDialog.findViewById(R.id.btnCloseDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BeyazmasaYeniBasvuruActivity.this, BeyazmasaMainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(i);
                finish();
                sDialog.dismiss();
            }
        });

        sDialog.show();
    }


    /**
     * Uploads one item again under the stored request number and security values, using the same
     * path as DosyalariGonder.
     */
    @Override
    public void uploadItem(MXMedia media) {
        mediaUpload(media, currentBasvuruNo, currentBasvuruSecurity);
    }

    @Override
    public void downloadItem(MXMedia media) {

    }

    /**
     * Puts the item back into the normal upload status with a retry label.
     */
    @Override
    public void cancelItem(MXMedia media) {
        media.setStatus(MXMedia.STATUS_NORMAL_UPLOAD,"Tekrar Dene");
    }

    /**
     * Adapter over a list of topic strings; each row is a spinner item layout whose first child is
     * a CLabel.
     */
    private class CAdapter extends BaseAdapter {

        private LinkedList<String> basvuruKonulari = new LinkedList<String>();

        /**
         * Copies the array into its own list, so later changes to the array do not show in the
         * adapter.
         */
        public CAdapter(String[] basvuruKonulari) {
            super();
            for (int i = 0; i < basvuruKonulari.length; i++) {
                this.basvuruKonulari.add(basvuruKonulari[i]);
            }
        }

        @Override
        public int getCount() {
            return basvuruKonulari.size();
        }

        @Override
        public Object getItem(int position) {
            return basvuruKonulari.get(position);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when given and expects its first child to be a CLabel; newly inflated
         * rows get a fixed height of 80 pixels and match the parent's width.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout layout;
            CLabel textView;
            if (convertView == null) {
                layout = (LinearLayout) instance.getLayoutInflater().inflate(R.layout.beyazmasa_konu_sec_spinner_item, null);
                textView = (CLabel) layout.getChildAt(0);
                layout.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 80));
            } else {
                layout = (LinearLayout) convertView;
                textView = (CLabel) layout.getChildAt(0);
            }

            textView.setText(basvuruKonulari.get(position));
            // Row 0 uses the hint color so it reads as a placeholder, and the others use black
            // text; the color is set on every call because recycled rows keep the previous one.
            if (position == 0) {
                textView.setTextColor(getResources().getColor(R.color.beyaz_masa_edit_hint_text_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_color_black));
            }


            return layout;
        }
    }
}
