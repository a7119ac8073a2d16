/*
 * Shows the signed-in citizen's service applications both as a scrolling list and as map markers,
 * and opens the detail screen for a tapped row, a tapped marker's info window, or numbers typed
 * into a query dialog. onCreate wires the buttons and starts the map with this activity as its
 * callback. The first load happens in OnMapReadyCallback, so the list container is null until the
 * map is ready. Data comes from a REST query when the user is logged in and online, or from
 * locally stored applications otherwise, and both paths end in CreateUIBasvuruList. That method
 * rebuilds the rows and markers together and fills three parallel lists that the marker click
 * handler later indexes into.
 */
package tr.gov.dorvonia.beyazmasa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quaberix.ibbmobil.managers.UtilityManager;
import com.quaberix.ibbmobil.mapv2.CGoogleMap;
import com.quaberix.ibbmobil.mapv2.CGoogleMap.CallBacks;
import com.quaberix.ibbmobil.views.CLinearLayout;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dorvonia.model.Basvuru;
import tr.gov.dorvonia.service.Service;
import tr.gov.dorvonia.util.CToast;
import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.MxLocal;

public class BeyazmasaBasvurularActivity extends FragmentActivity implements
        OnClickListener, CallBacks {

    /**
     * Holds this activity, set in onCreate, so anonymous listeners and handlers can pass it as the
     * Context for helpers, toasts and dialogs.
     */
    BeyazmasaBasvurularActivity instance;
    private ImageButton liste, harita, yenile;
    private ImageView yeniBasvuru;
    private CGoogleMap mMap;
    private BitmapDescriptor pin;
    private LinearLayout basvurularinListesi;
    private LinearLayout basvuruYokLayout;
    private ProgressDialog dialog;
    /**
     * onlineBasvuruList is replaced by a new list on every successful server response before it is
     * rendered.
     */
    private List<Basvuru> localBasvuruList,onlineBasvuruList;
    private boolean basvuruListesiAcikMi = false;
    /**
     * basvuruNos, securityNos and markers are parallel: entry i of each describes the same
     * application, and all three are cleared and refilled together in CreateUIBasvuruList.
     */
    private List<String> basvuruNos = new ArrayList<String>();
    private List<String> securityNos = new ArrayList<String>();
    private Vector<Marker> markers = new Vector<Marker>();
    private LoadToast loadToast;
    /**
     * A single client is reused for every request; basvuruListAction sets its basic auth and JSON
     * headers again before each GET.
     */
    AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        setContentView(R.layout.beyazmasa_basvurular);
        // The screen height is read only to place the loading toast; for a 1920 px tall display it
        // is shifted down by 960 px.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int height = size.y;

        loadToast = new LoadToast(instance);
        loadToast.setTranslationY(height / 2);
        loadToast.setText("Başvurular getiriliyor...");

        // kontrol tanimla
        liste = (ImageButton) findViewById(R.id.beyaz_masa_basvurularim_liste);
        harita = (ImageButton) findViewById(R.id.beyaz_masa_basvurularim_harita);
        yenile = (ImageButton) findViewById(R.id.beyaz_masa_basvurularim_yenile);
        basvuruYokLayout = (LinearLayout) findViewById(R.id.basvuruYokLayout);

        // click
        liste.setOnClickListener(this);
        harita.setOnClickListener(this);
        yenile.setOnClickListener(this);

        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.beyaz_masa_basvurularim_sorgula).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSorgulaDialog();
            }
        });

        findViewById(R.id.btnYeniBasvuru).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BeyazmasaBasvurularActivity.this, BeyazmasaYeniBasvuruActivity.class);
                startActivity(i);
            }
        });

        // Passing this registers the activity as the map's CallBacks receiver, whose
        // OnMapReadyCallback performs the initial load.
        mMap = (CGoogleMap) findViewById(R.id.beyaz_masa_basvurularim_map);
        mMap.CGoogleMapCreate(this);
    }

    @Override
    public void onClick(View v) {
        // The list and map buttons replace each other, so only one is visible at a time; INVISIBLE
        // hides the map but keeps its place in the layout.
        if (v.equals(liste)) {
            liste.setVisibility(View.GONE);
            harita.setVisibility(View.VISIBLE);
            mMap.setVisibility(View.INVISIBLE);
        } else if (v.equals(harita)) {
            liste.setVisibility(View.VISIBLE);
            harita.setVisibility(View.GONE);
            mMap.setVisibility(View.VISIBLE);
        } else if (v.equals(yenile) && basvurularinListesi != null) {
            // Before the map is ready there is no list to refresh; the map's callback loads it.
            refreshList();
        }
    }

    /**
     * Clears the rows first, then reloads from the server when logged in and online, or from the
     * locally stored list when not logged in; offline while logged in only shows a toast, leaving
     * the rows empty.
     */
    public void refreshList() {
        basvurularinListesi.removeAllViews();
        if (Helper.getInstance().isLogin(instance))
            if (Helper.getInstance().isNetworkAvailable(instance))
                basvuruListAction(Helper.getInstance().getCUser(instance).getId(), Helper.getInstance().getCUser(instance).getTcNo(), Helper.getInstance().getCUser(instance).getPassword());
            else
                new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG, "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
        else {
            //local başvuruları getir
            List<Basvuru> basvuruList = (List<Basvuru>) MxLocal.read(instance, Helper.basvuru_list);
            if (basvuruList != null && basvuruList.size() > 0)
                CreateUIBasvuruList(basvuruList);
        }
    }

    /**
     * The GET is asynchronous and returns at once; parsing and UI work happen later in the handler
     * from basvuruListHandler. With contactId 42 and username 123 the query ends in
     * IBBMobilServiceRequestQuery?contactId=42&tckn=123.
     */
    public void basvuruListAction(final String contactId, final String username, String password) {
        client.setBasicAuth(username, password, true);
        client.addHeader("Accept", "application/json");
        client.addHeader("Content-Type", "application/json");
        client.get(getApplicationContext(), Service.URL_BasvuruSorgula_REST + "IBBMobilServiceRequestQuery?contactId="+contactId+"&tckn="+username, basvuruListHandler());
    }

    /**
     * Clears rows, map markers and the three parallel lists before rebuilding, so repeated
     * refreshes never stack duplicate rows or markers.
     */
    public void CreateUIBasvuruList(List<Basvuru> list) {
        yenile.setEnabled(true);
        basvurularinListesi.removeAllViews();
        mMap.clear();
        markers.clear();
        basvuruNos.clear();
        securityNos.clear();
        basvuruYokLayout.setVisibility(View.INVISIBLE);
        // The number of applications shown is stored under Helper.basvuru_count on every rebuild,
        // including zero for an empty list.
        MxLocal.write(instance, list.size(), Helper.basvuru_count);
        for (final Basvuru b : list) {
            final LayoutInflater inflater = getLayoutInflater();

            final LinearLayout item = (LinearLayout) inflater.inflate(R.layout.beyaz_masa_basvurularim_liste_eleman, null);
            final TextView baslik = (TextView) item.findViewById(R.id.beyaz_masa_basvurularim_liste_baslik);
            final TextView aciklama = (TextView) item.findViewById(R.id.beyaz_masa_basvurularim_liste_aciklama);
            final TextView tarih = (TextView) item.findViewById(R.id.beyaz_masa_basvurularim_liste_tarih);

            baslik.setText(b.getBasvuruNo());
            aciklama.setText(b.getDescription());
            tarih.setText(Helper.getInstance().istenenTarihFormati(b.getBasvuruTarihi()));

            item.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
            // The Basvuru is kept as the row's tag so the shared click listener can read its
            // number and security number from the clicked view.
            item.setTag(b);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Basvuru basvuru = (Basvuru) v.getTag();
                    openBasvuruByNo(basvuru.getBasvuruNo(), basvuru.getSecurityNo());
                }
            });

            basvurularinListesi.addView(item);

            // Coordinates arrive as strings and are converted through UtilityManager before the
            // marker is built.
            double lat = UtilityManager.stringValueToDouble(b.getLatitude());
            double lng = UtilityManager.stringValueToDouble(b.getLongitude());

            LatLng latLng = new LatLng(lat, lng);
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(latLng).icon(pin)
                    .title(b.getDescription() + "\n" + b.getBasvuruTarihi()));
            Log.d("MARKER", marker.getTitle());

            markers.add(marker);
            basvuruNos.add(b.getBasvuruNo());
            securityNos.add(b.getSecurityNo());
        }
        // Runs after each rebuild, installing the info window adapter and click listener again for
        // the new set of markers.
        setUpMap();
    }

    /**
     * onStart disables the refresh button and shows the loading toast, and onFinish re-enables the
     * button once the request ends.
     */
    public AsyncHttpResponseHandler basvuruListHandler() {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                yenile.setEnabled(false);
                loadToast.show();
                basvuruYokLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                yenile.setEnabled(true);
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers,
                                  final byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8 before JSON parsing.
                    String s = new String(responseBody, "UTF-8");

                    // The expected shape is an object with listOfIbbMobilServiceRequestIo holding
                    // an ibbMobilServiceRequest array; any missing key throws a JSONException.
                    JSONObject obj = new JSONObject(s);
                    obj = obj.getJSONObject("listOfIbbMobilServiceRequestIo");
                    JSONArray arr = obj.getJSONArray("ibbMobilServiceRequest");

                    onlineBasvuruList = new ArrayList<Basvuru>();
                    for (int i = 0; i < arr.length(); i++) {
                        // The constructor arguments are, in order: request number, security
                        // number, created date, address, description, latitude and longitude.
                        Basvuru b = new Basvuru(
                                arr.getJSONObject(i).getString("sRNumber"),
                                arr.getJSONObject(i).getString("iBBSecurityNumber"),
                                arr.getJSONObject(i).getString("createdDate"),
                                arr.getJSONObject(i).getString("iBBAddress"),
                                arr.getJSONObject(i).getString("description"),
                                arr.getJSONObject(i).getString("ibbLatitude"),
                                arr.getJSONObject(i).getString("ibbLongtitude")
                        );
                        onlineBasvuruList.add(b);
                    }
                    loadToast.success();
                    CreateUIBasvuruList(onlineBasvuruList);
                } catch (final UnsupportedEncodingException e) {
                    basvuruYokLayout.setVisibility(View.VISIBLE);
                    loadToast.error();
                    new CToast(instance, CToast.WARNING, Toast.LENGTH_SHORT, "Bir Hata oluştu (kod:201)").show();
                    e.printStackTrace();
                } catch (JSONException e) {
                    basvuruYokLayout.setVisibility(View.VISIBLE);
                    loadToast.success();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                basvuruYokLayout.setVisibility(View.INVISIBLE);
                loadToast.error();
                BeyazmasaHelper.getInstance().failureMessage(instance, statusCode, responseBody);
            }
        };
        return handler;
    }

    /**
     * The detail screen receives its input through static fields, so they must be set before it is
     * opened; the "" + concatenation turns a null number into the text "null".
     */
    private void openBasvuruByNo(String BNo, String securityNo) {
        BeyazmasaBasvuruDetayiActivity.basvuruNo = "" +  BNo;
        BeyazmasaBasvuruDetayiActivity.securityNo = "" + securityNo;
        UtilityManager.openActivity(instance, BeyazmasaBasvuruDetayiActivity.class);
    }

    /**
     * Holds the query dialog so its close button can dismiss it; a new dialog is created on each
     * showSorgulaDialog call.
     */
    Dialog sDialog = null;

    /**
     * Posts the dismissal to the UI thread, so it may be called from any thread; it does nothing
     * unless the progress dialog exists and is showing.
     */
    public void closeDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (dialog != null)
                    if (dialog.isShowing())
                        dialog.dismiss();
            }
        });

    }

    /**
     * Replaces the default marker bubble with a custom layout and routes info window taps to the
     * detail screen.
     */
    private void setUpMap() {
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(final Marker marker) {

                RelativeLayout v = (RelativeLayout) getLayoutInflater().inflate(R.layout.beyazmasa_marker_info_window, null);
                final TextView markerText = (TextView) v.findViewById(R.id.turistik_marker_text);


                // The text and outer sizes go through UtilityManager.getFlexValue rather than
                // being used as raw pixel values.
                int width = UtilityManager.getFlexValue(210, instance);
                int height = UtilityManager.getFlexValue(87, instance);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) markerText.getLayoutParams();
                params.width = width;
                params.height = height;
                params.leftMargin = UtilityManager.getFlexValue(20, instance);

                markerText.setLayoutParams(params);

                int Vwidth = UtilityManager.getFlexValue(326, instance);
                int Vheight = UtilityManager.getFlexValue(115, instance);

                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(Vwidth, Vheight);

                v.setLayoutParams(layoutParams);


                final String title = marker.getTitle();

                // Each word of the title gets an uppercase first letter using the Turkish locale,
                // so dotted and dotless i follow Turkish casing rules.
                markerText.setText(UtilityManager.toUpperFirstCharAllWords(title, new Locale("tr")));

                return v;
            }

            // Because getInfoWindow always returns a full view, the Maps API never falls back to
            // this method for content.
            @Override
            public View getInfoContents(Marker marker) {


                return null;
            }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // The marker's position in markers gives the index into the parallel number lists
                // filled in the same loop.
                int index = markers.indexOf(marker);
                openBasvuruByNo(basvuruNos.get(index), securityNos.get(index));
            }
        });
    }

    /**
     * Builds a cancelable untitled dialog where the user types an application number and security
     * number; the query button passes both strings on as typed, and the dialog stays open while
     * the detail screen opens.
     */
    private void showSorgulaDialog() {
        sDialog = new Dialog(instance, R.style.CustomDialogTheme);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        sDialog.setContentView(R.layout.dialog_sorgula);
        sDialog.setCancelable(true);

        final EditText txtbasvuruNo = (EditText) sDialog.findViewById(R.id.editBasvuruNo);
        final EditText txtSecurityNo = (EditText) sDialog.findViewById(R.id.editSecurityNo);

        Button btnSorgula = (Button)sDialog.findViewById(R.id.btnSorgula);
        btnSorgula.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openBasvuruByNo(txtbasvuruNo.getText().toString(), txtSecurityNo.getText().toString());
            }
        });
        sDialog.findViewById(R.id.btnCloseDialog).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });

        sDialog.show();

    }

    /**
     * Enables the my-location layer and button, loads the pin icon, binds the list container and
     * then performs the first load.
     */
    @Override
    public void OnMapReadyCallback(GoogleMap map) {
        mMap.setMyLocationEnabled(true);
        mMap.setMyLocationButtonEnabled(true);
        // A failure to load the pin drawable is swallowed, so pin stays null and markers are added
        // with a null icon.
        try {
            pin = BitmapDescriptorFactory.fromResource(R.drawable.pin);
        } catch (Exception ex) {

        }

        // basvurularinListesi is assigned only here, which is why refreshing before the map is
        // ready has nothing to clear.
        basvurularinListesi = (CLinearLayout) findViewById(R.id.beyazmasa_basvurularim_liste);

        // Repeats the branching of refreshList, logged in and online goes to the server, logged
        // out reads local storage, without clearing rows, since the container has just been bound.
        if (Helper.getInstance().isLogin(instance))
            if (Helper.getInstance().isNetworkAvailable(instance))
                basvuruListAction(Helper.getInstance().getCUser(instance).getId(), Helper.getInstance().getCUser(instance).getTcNo(), Helper.getInstance().getCUser(instance).getPassword());
            else
                new CToast(instance, CToast.NOINTERNET, Toast.LENGTH_LONG, "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.").show();
        else {
            //local başvuruları getir
            List<Basvuru> basvuruList = (List<Basvuru>) MxLocal.read(instance, Helper.basvuru_list);
            if (basvuruList != null && basvuruList.size() > 0)
                CreateUIBasvuruList(basvuruList);
        }

    }
}
