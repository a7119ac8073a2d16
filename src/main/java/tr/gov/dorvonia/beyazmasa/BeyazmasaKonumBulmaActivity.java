/*
 * Lets the user choose a location on a map and passes it to BeyazmasaYeniBasvuruActivity through
 * its static instance. A location comes from a typed search, a long press or the first device
 * location fix. Each of these clears the markers and starts a places search. Each detail result
 * then adds a marker through addNewMarker, and the first marker added after a clear fills the
 * address field and selectedPoint. konum_mod decides where detail results are placed: "auto"
 * (typed search) puts them at the place's own position, "manual" (long press or location fix) puts
 * them all at selectedPoint. OnMapReadyCallback must run before map clicks and location changes
 * reach this activity, because it is where those listeners are registered.
 */
package tr.gov.dorvonia.beyazmasa;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quaberix.ibbmobil.managers.UtilityManager;
import com.quaberix.ibbmobil.mapv2.CGoogleMap;
import com.quaberix.ibbmobil.mapv2.GoogleMapSearch;
import com.quaberix.ibbmobil.mapv2.GoogleMapSearchListener;
import com.quaberix.ibbmobil.mapv2.GooglePlace;
import com.quaberix.ibbmobil.mapv2.GooglePlaceDetails;
import com.quaberix.ibbmobil.mapv2.GooglePlaceDetailsListener;
import com.quaberix.ibbmobil.mapv2.GooglePlacesSearch;
import com.quaberix.ibbmobil.mapv2.GooglePlacesSearchListener;

import java.util.LinkedList;
import java.util.List;

import tr.gov.dorvonia.util.CToast;

public class BeyazmasaKonumBulmaActivity extends FragmentActivity implements View.OnClickListener, GoogleMapSearchListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMarkerClickListener, CGoogleMap.CallBacks, GooglePlacesSearchListener, GooglePlaceDetailsListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {

    private CGoogleMap mMap;
    private EditText searchEdit, adresBilgisi;
    private Button kullan;
    private BitmapDescriptor pin;
    private BitmapDescriptor pinNokta;
    private LatLng selectedPoint;
    private GoogleMapSearch mapSearch = new GoogleMapSearch();
    /**
     * Guards onMyLocationChange so that only the first location fix moves the camera and starts a
     * search.
     */
    private boolean locationFoundedFirstTime=false;
    /**
     * Camera animation length for the first fix, in milliseconds, so the jump to the device
     * location looks almost instant.
     */
    private int firstTimeAnimationDuration=1;
    private final int searchMaxResult=10;
    /**
     * Markers added since the last search, in order of arrival; the first gets the pin icon and
     * its address shown, and later ones get the dot icon.
     */
    private LinkedList<Marker> markers = new LinkedList<Marker>();
    private TextView backButton, homeButton;
    private LinearLayout adresParent;
    private ProgressBar pbar;
    BeyazmasaKonumBulmaActivity instance;
    /**
     * Either "auto" or "manual"; onDetailResult reads it to choose each new marker's position.
     */
    private String konum_mod = "auto";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.beyaz_masa_konum_bulma);
        instance = this;
        pbar = (ProgressBar)findViewById(R.id.progressBar);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        kullan = (Button) findViewById(R.id.beyazmasa_konum_bulma_kullan);
        searchEdit = (EditText) findViewById(R.id.editSearch);

        kullan.setOnClickListener(this);
        // Any editor action, including the keyboard's search or enter key, starts a text search;
        // returning true consumes the event.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                ara();
                return true;
            }
        });
        UtilityManager.openKeyboard(searchEdit, instance);

        mMap = (CGoogleMap) findViewById(R.id.beyazmasa_konum_bulma_map);
        mMap.CGoogleMapCreate(this);

        try {
            // If loading either drawable throws, the pin fields stay null and the markers are
            // added with that null icon.
            pin = BitmapDescriptorFactory
                    .fromResource(R.drawable.sehir_rehberi_pin);
            pinNokta = BitmapDescriptorFactory
                    .fromResource(R.drawable.pin_nokta);
        } catch (Exception e) {
        }


        adresBilgisi = (EditText) findViewById(R.id.beyazmasa_konum_bulma_adres);
        adresParent = (LinearLayout) findViewById(R.id.beyazmasa_konumbulma_adres_parent);
        new CToast(instance,CToast.INFO,Toast.LENGTH_LONG, getString(R.string.akom_haritada_konumsecmek)).show();

    }

    @Override
    public void onClick(View v) {
        if(v.equals(homeButton)){
            finish();
        }else if(v.equals(backButton)){
            finish();
        }else if(v.equals(kullan)){
            // Writes the chosen point and the address text, possibly edited by the user, into the
            // application screen. selectedPoint can still be null here if no marker or location
            // was ever chosen.
            BeyazmasaYeniBasvuruActivity.instance.basvuruLatLng = selectedPoint;
            BeyazmasaYeniBasvuruActivity.instance.editBasvuruAdresi.setText(adresBilgisi.getText().toString());
            finish();
        }

    }

    /**
     * Metod yazım alanına yazılan parametreye göre adres çekiyor.
     */
    private void ara() {
        konum_mod = "auto";
        if (searchEdit != null && mMap != null) {
            // The map is cleared before the empty-input check, so an empty search still removes
            // the existing markers.
            mMap.clear();
            String key = searchEdit.getText().toString();
            key = key.trim();
            if (key.equals(""))
                return;
            UtilityManager.closeKeyboard(searchEdit, this);
            // Limits the search to the city by adding a prefix, so "Taksim" becomes
            // "Turkey,istanbul,Taksim". The geocoder search and the places search both receive
            // this same key.
            key = "Turkey,istanbul," + key;
            mapSearch.searchAdressWithKey(this, key, searchMaxResult, this);
            new GooglePlacesSearch().searchPlace(key, instance, pbar);
            markers.clear();
        }
    }
    /**
     * Metod Koordinate göre adres çekiyor.
     */
    private void ara(LatLng koordinat) {
        if (mMap != null) {
            mMap.clear();
            // Emptying the markers list makes the first detail result of this reverse search count
            // as the first marker, so its address fills the field.
            markers.clear();
            new GooglePlacesSearch().searchPlace(koordinat, instance, pbar);

        }
    }
    /**
     * Web servis çıktısındaki Address Listesindeki geçerli her bir adres mapview üzerinde Marker olarak
     * ekleniyor.
     */
    @Override
    public void onSearchWithKeyResult(List<Address> result) {
        try {
            // Every geocoded address becomes a marker, and the camera then zooms to fit them all;
            // exceptions are dropped without any message.
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    double lat = result.get(i).getLatitude();
                    double lng = result.get(i).getLongitude();
                    addNewMarker(new LatLng(lat, lng),""+ GoogleMapSearch.getFullAddress(result.get(i)));
                }
                mMap.zoomToFitMarkers(this);
                Log.e("SearchWithKeyResult", "size::" + result.size());
            }
        } catch (Exception e) {
        }
    }
    /**
     * Mapview üzerine yeni bir marker ekliyor.
     */
    private void addNewMarker(LatLng position, String adress){
        BitmapDescriptor draw;
        // Only the first marker since the last clear uses the pin icon and updates the address
        // field through adresiGoster.
        if(markers.size()==0){
            draw=pin;
        }else{
            draw=pinNokta;
        }
        Marker marker=mMap.addMarker(new MarkerOptions()
                .position(position)
                .title(adress)
                .icon(draw));
        markers.add(marker);
        if(markers.size()==1)
            adresiGoster(marker);
    }
    /**
     * Metod Web servis çıktısındaki Address Listesindeki ilk adresi seçerek başvuru ekranındaki adres alanına aktarıyor.
     */
    @Override
    public void onSearchWithLatLngResult(List<Address> result) {
        if (result != null && result.size() > 0) {
            // Only the locality of the first address is passed on, not a full street address. This
            // screen then closes without the user pressing the kullan button.
            String fullAdres = result.get(0).getLocality();
            Log.e("addresses", "fullAdres::" + fullAdres);
            Log.e("LatLngResult", "size::" + result.size());
            BeyazmasaYeniBasvuruActivity.instance.editBasvuruAdresi.setText(fullAdres);
            finish();
        }
    }
    /**
     * Metod cihazın konumunu bulduğunda haritayı o konuma götürüyor ve konumu işaretliyor. Activity kendini kapatana
     * kadar bu eylem 1 defa gerçekleşiyor.
     */
    @Override
    public void onMyLocationChange(Location location) {
        // Later location updates are ignored once the first one has been handled, even if the
        // device moves.
        if (!locationFoundedFirstTime) {
            locationFoundedFirstTime = true;
            // Zoom level 12 frames the area around the device, and the rest of this block handles
            // the point like a long press.
            LatLng target=(new LatLng(location.getLatitude(),location.getLongitude()));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 12),
                    firstTimeAnimationDuration, null);
            LatLng point = new LatLng(location.getLatitude(),location.getLongitude());
            konum_mod = "manual";
            addNewMarker(point,"Seçilen Konum");
            ara(point);
            selectedPoint = point;
        }
    }
    /**
     * Metod kullanıcının bastığı markerı seçili ikonla, diğerlerini nokta ikonuyla gösteriyor ve seçilenin adresini gösteriyor.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        try{
            // Gives the tapped marker the pin icon and shows its address; every other tracked
            // marker gets the dot icon.
            for (Marker mrkr : markers) {
                if (marker.equals(mrkr)) {
                    mrkr.setIcon(pin);
                    adresiGoster(marker);
                } else {
                    mrkr.setIcon(pinNokta);
                }
            }
        }catch (Exception e){
        }
        // Returning true tells the map that the tap is handled, so its default marker behaviour
        // does not run.
        return true;
    }
    /**
     * Metod Marker adresini ekran üzerindeki textedit alanına aktarıyor ve o alanın görünürlüğünü başlatıyor.
     */
    private void adresiGoster(Marker marker) {
        // The address field is also filled on a marker tap, so pressing kullan sends this marker's
        // position and title.
        selectedPoint = marker.getPosition();
        adresBilgisi.setText(marker.getTitle());
        adresParent.setVisibility(View.VISIBLE);
    }
    /**
     * Metod seçilen noktayı kaydedip boş adres giriş alanını gösteriyor.
     */
    private void adresiGoster(LatLng point) {
        new CToast(instance,CToast.INFO,Toast.LENGTH_SHORT, getString(R.string.akom_selected_konum)).show();
        selectedPoint = point;
        adresBilgisi.setHint(R.string.akom_adres_gir);
        adresBilgisi.setText("");
        LinearLayout.LayoutParams mapParam = (LinearLayout.LayoutParams)mMap.getLayoutParams();
        mapParam.bottomMargin = UtilityManager.getFlexValue(130, instance);
        mMap.setLayoutParams(mapParam);
        adresParent.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes adresiGoster(LatLng): clears the point and the text, removes the map margin and hides
     * the address panel.
     */
    private void adresiGizle() {
        selectedPoint = null;
        adresBilgisi.setText("");
        LinearLayout.LayoutParams mapParam = (LinearLayout.LayoutParams)mMap.getLayoutParams();
        mapParam.bottomMargin = 0;
        mMap.setLayoutParams(mapParam);
        adresParent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSearchResult(List<GooglePlace> result) {

        try {
            // Each place found starts its own details request, so one search gives one
            // onDetailResult call for each place.
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    String placeid = result.get(i).placeId;
                    GooglePlacesSearch gps = new GooglePlacesSearch();
                    gps.getPlaceDetails(placeid,instance);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDetailResult(GooglePlaceDetails result) {

        // In manual mode every detail result is placed on the chosen point, so the user can tap
        // between candidate addresses for that one spot. In auto mode each result is placed at its
        // own position.
        if (konum_mod.equals("manual") && selectedPoint != null){
            addNewMarker(selectedPoint,result.formattedAddress);
        }else if (konum_mod.equals("auto")){
            addNewMarker(result.position,result.formattedAddress);
        }

    }

    @Override
    public void onMapClick(LatLng point) {
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // A long press marks the point at once, then ara(point) clears that marker from the list
        // and starts a reverse places search for the point.
        konum_mod = "manual";
        addNewMarker(point,"Seçilen Konum");
        ara(point);
        selectedPoint = point;
    }


    @Override
    public void OnMapReadyCallback(GoogleMap map) {
        // Registers the marker, long-press and location listeners here, because the map is only
        // ready at this point. Before this, no location or map-click events reach this activity.
        mMap.setCenterViewVisibility(false);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.setMyLocationEnabled(true);
        mMap.setMyLocationButtonEnabled(true);
        mMap.setZoomControlsEnabled(false);
        // Replaces the search helper built with the field, so later text searches use this new
        // instance.
        mapSearch = new GoogleMapSearch();
        mMap.setOnMyLocationChangeListener(this);
    }
}
