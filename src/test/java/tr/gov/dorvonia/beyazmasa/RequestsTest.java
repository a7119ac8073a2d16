/*
 * Exercises the request list and map, the query dialog, the request detail and the news screen
 * under Robolectric. create and attach first post requests and files straight to the upsert
 * endpoint the app uses, with Basic auth, so the screens have data to show. The user is then
 * played through openRequests (optionally via login) and query, and what each screen shows is read
 * from its views, its map markers and its LoadToast colour. ddMM turns the gateway's date into the
 * form the screens display.
 */
package tr.gov.dorvonia.beyazmasa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.mx.zalrilix.MXMedia;
import com.mx.zalrilix.ZalriLix;
import com.quaberix.ibbmobil.mapv2.CGoogleMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import gateway.Gateway;
import tr.gov.dorvonia.model.Basvuru;
import tr.gov.dorvonia.service.Service;
import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.MxLocal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My requests (list, map, query dialog), request detail and news, against the gateway replacement. */
public class RequestsTest extends AppTest {

    /**
     * The LoadToast colour for a failed load, compared with loadToastColor's result.
     */
    static final int RED = Color.rgb(0xE5, 0x39, 0x35);

    @Test
    public void memberSeesRequestsAsRowsAndMarkersThatOpenTheirDetail() throws Exception {
        String id = gateway.addUser("12345678901", "sifre1234", "AHMET", "YILMAZ", "5321234567", "a@b.c");
        // The second request is the newer one, so it becomes row 0.
        JSONObject first = create("12345678901", "sifre1234", id, "Çukur var", "Fatih", "41.0082", "28.9784");
        JSONObject second = create("12345678901", "sifre1234", id, "Lamba yanmıyor", "Beşiktaş", "41.04", "29.0");
        BeyazmasaBasvurularActivity list = openRequests("12345678901", "sifre1234");
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.beyazmasa_basvurularim_liste);
        waitFor(() -> rows.getChildCount() == 2);
        assertFalse(gateway.lastUri().contains("password")); // Basic auth carries it, not the query

        // newest first: no., message, date as dd/MM/yyyy HH:mm:ss
        assertEquals(Arrays.asList(second.getString("sRNumber"), "Lamba yanmıyor", ddMM(second)), texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList(first.getString("sRNumber"), "Çukur var", ddMM(first)), texts(rows.getChildAt(1)));
        // With rows present, the no-requests view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.basvuruYokLayout).getVisibility());
        // Loading the list stores the member's request count.
        assertEquals(2, MxLocal.read(list, Helper.basvuru_count));

        GoogleMap map = ((CGoogleMap) list.findViewById(R.id.beyaz_masa_basvurularim_map)).getMap();
        assertEquals(2, map.markers.size());
        // Marker 1 is the first request, at 41.0082, 28.9784.
        Marker m = map.markers.get(1);
        assertEquals(41.0082, m.getPosition().latitude, 1e-9);
        assertEquals(28.9784, m.getPosition().longitude, 1e-9);
        TextView info = (TextView) map.infoWindowAdapter.getInfoWindow(m).findViewById(R.id.turistik_marker_text);
        // The info window title capitalises each word, so "Çukur var" shows as "Çukur Var",
        // followed by the created date on the next line.
        assertTrue(info.getText().toString().startsWith("Çukur Var\n" + first.getString("createdDate")));
        // Both an info-window click and a row click open the detail screen for their own request.
        map.onInfoWindowClickListener.onInfoWindowClick(m);
        BeyazmasaBasvuruDetayiActivity fromMap = next(list, BeyazmasaBasvuruDetayiActivity.class);
        waitFor(() -> text(fromMap, R.id.beyaz_masa_basvuru_detaylari_basvuru_mesaj).equals("Çukur var"));
        rows.getChildAt(0).performClick();
        BeyazmasaBasvuruDetayiActivity fromRow = next(list, BeyazmasaBasvuruDetayiActivity.class);
        waitFor(() -> text(fromRow, R.id.beyaz_masa_basvuru_detaylari_basvuru_mesaj).equals("Lamba yanmıyor"));
        assertFalse(gateway.lastUri().contains("password"));

        // Switches the screen to list mode before the screenshot.
        list.findViewById(R.id.beyaz_masa_basvurularim_liste).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the LoadToast goes
        png(list, "requests-list.png");
    }

    @Test
    public void queryDialogOpensTheDetailWithItsStatusAndFiles() throws Exception {
        // Anonymous with null coordinates, so create sends the "Y" flag and no latitude or
        // longitude keys.
        JSONObject r = create(Gateway.ANON_TC, Gateway.ANON_PASS, null, "Kaldırım kırık", "Üsküdar", null, null);
        String no = r.getString("sRNumber");
        byte[] video = "video bytes".getBytes(StandardCharsets.UTF_8), sound = "sound bytes".getBytes(StandardCharsets.UTF_8);
        attach(no, "video", "mp4", video);
        // The ext is sent as upper-case "WAV" but the file is expected back as "ses.wav".
        attach(no, "ses", "WAV", sound);

        BeyazmasaBasvuruDetayiActivity detail = query(openRequests(), no, r.getString("iBBSecurityNumber"));
        ZalriLix viewer = (ZalriLix) detail.getSupportFragmentManager().findFragmentById(R.id.mxViewer);
        // The detail's viewer receives both files; the checks below depend on them arriving.
        waitFor(() -> viewer.getMediaList().size() == 2);

        assertEquals(Arrays.asList(no, ddMM(r), "Üsküdar", "Kaldırım kırık"), Arrays.asList(
                text(detail, R.id.beyaz_masa_basvuru_detaylari_basvuru_no), text(detail, R.id.beyaz_masa_basvuru_detaylari_basvuru_zamani),
                text(detail, R.id.beyaz_masa_basvuru_detaylari_basvuru_adres), text(detail, R.id.beyaz_masa_basvuru_detaylari_basvuru_mesaj)));
        // For an open request, only the in-progress status is visible, showing
        // Gateway.IN_PROGRESS, and the answer is empty.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.status_continiue).getVisibility());
        assertEquals(Gateway.IN_PROGRESS, text(detail, R.id.status_continiue));
        assertEquals(View.GONE, detail.findViewById(R.id.status_complete).getVisibility());
        assertEquals("", text(detail, R.id.beyaz_masa_basvuru_detaylari_basvuru_cevap));

        MXMedia a = viewer.getMediaList().get(0), b = viewer.getMediaList().get(1);
        assertEquals("video.mp4", a.getFile().getName());
        assertArrayEquals(video, Files.readAllBytes(a.getFile().toPath()));
        assertEquals("ses.wav", b.getFile().getName());
        assertArrayEquals(sound, Files.readAllBytes(b.getFile().toPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((ScrollView) detail.findViewById(R.id.mxViewer).getParent().getParent()).scrollTo(0, 10000);
        png(detail, "request-detail.png");
    }

    @Test
    public void guestListSwitchRefreshAndNoRequests() throws Exception {
        // a guest sees the requests kept on the device (as the new-request screen keeps them)
        JSONObject r = create(Gateway.ANON_TC, Gateway.ANON_PASS, null, "Ağaç devrildi", "Kadıköy", "", "");
        // Kept with empty coordinates, like the request created just above.
        ArrayList<Basvuru> kept = new ArrayList<Basvuru>();
        kept.add(new Basvuru(r.getString("sRNumber"), r.getString("iBBSecurityNumber"), r.getString("createdDate"),
                "Kadıköy", "Ağaç devrildi", "", ""));
        // Written as the device's request list, which a guest's request screen shows.
        MxLocal.write(RuntimeEnvironment.getApplication(), kept, Helper.basvuru_list);
        Robolectric.buildActivity(BeyazmasaBasvurularActivity.class).create().get()
                .findViewById(R.id.beyaz_masa_basvurularim_yenile).performClick(); // before its map is ready
        BeyazmasaBasvurularActivity guest = openRequests();
        ViewGroup rows = (ViewGroup) guest.findViewById(R.id.beyazmasa_basvurularim_liste);
        // The guest sees the single request kept on the device.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList(r.getString("sRNumber"), "Ağaç devrildi", ddMM(r)), texts(rows.getChildAt(0)));
        assertEquals(1, ((CGoogleMap) guest.findViewById(R.id.beyaz_masa_basvurularim_map)).getMap().markers.size());

        // list/map switch: one shown, the other hidden
        View liste = guest.findViewById(R.id.beyaz_masa_basvurularim_liste), harita = guest.findViewById(R.id.beyaz_masa_basvurularim_harita);
        View map = guest.findViewById(R.id.beyaz_masa_basvurularim_map);
        liste.performClick();
        // Tapping the list switch hides it, shows the map switch and makes the map INVISIBLE;
        // tapping the map switch reverses that.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.INVISIBLE), Arrays.asList(liste.getVisibility(), harita.getVisibility(), map.getVisibility()));
        harita.performClick();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE), Arrays.asList(liste.getVisibility(), harita.getVisibility(), map.getVisibility()));

        // a member with none: the no-requests view; refresh loads again and shows a new one
        String id = gateway.addUser("10987654321", "sifre1234", "AYŞE", "KAYA", "5329876543", "k@b.c");
        BeyazmasaBasvurularActivity list = openRequests("10987654321", "sifre1234");
        View none = list.findViewById(R.id.basvuruYokLayout);
        // Waits until the LoadToast exists and is no longer the loading grey, meaning the load has
        // ended.
        waitFor(() -> loadToastColor(list) != 0 && loadToastColor(list) != Color.rgb(0x42, 0x42, 0x42));
        assertEquals(View.VISIBLE, none.getVisibility());
        View yenile = list.findViewById(R.id.beyaz_masa_basvurularim_yenile);
        int calls = gateway.calls();
        yenile.performClick(); // still none: refresh can be tapped again
        // Refresh calls the gateway again and becomes enabled again even when nothing comes back.
        waitFor(() -> gateway.calls() > calls && yenile.isEnabled());
        create("10987654321", "sifre1234", id, "Su kesik", "Şişli", "41.06", "28.98");
        yenile.performClick();
        ViewGroup rows2 = (ViewGroup) list.findViewById(R.id.beyazmasa_basvurularim_liste);
        waitFor(() -> rows2.getChildCount() == 1);
        assertEquals("Su kesik", texts(rows2.getChildAt(0)).get(1));
        // Once a request exists, the no-requests view goes back to INVISIBLE.
        assertEquals(View.INVISIBLE, none.getVisibility());
        assertTrue(yenile.isEnabled());
    }

    @Test
    public void concludedRequestShowsTheAnswerAndAWrongSecurityNoFindsNothing() throws Exception {
        JSONObject r = create(Gateway.ANON_TC, Gateway.ANON_PASS, null, "Çöp alınmadı", "Fatih", null, null);
        String no = r.getString("sRNumber");
        // Marks the request concluded with an answer, which the detail screen must show.
        gateway.setStatus(no, "Sonuçlandı", "Ekiplerimiz çöpü aldı.");
        BeyazmasaBasvurularActivity list = openRequests();
        BeyazmasaBasvuruDetayiActivity done = query(list, no, r.getString("iBBSecurityNumber"));
        waitFor(() -> text(done, R.id.beyaz_masa_basvuru_detaylari_basvuru_cevap).equals("Ekiplerimiz çöpü aldı."));
        assertEquals(View.VISIBLE, done.findViewById(R.id.status_complete).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.status_continiue).getVisibility());
        // The status text appears somewhere in the detail's content views.
        assertTrue(texts(done.findViewById(android.R.id.content)).contains("Sonuçlandı"));

        // Picks an eight-digit value that cannot equal the real security number.
        String wrong = r.getString("iBBSecurityNumber").equals("00000000") ? "00000001" : "00000000";
        BeyazmasaBasvuruDetayiActivity none = query(list, no, wrong);
        // A wrong security number ends in a red LoadToast, and no address is filled in.
        waitFor(() -> loadToastColor(none) == RED);
        assertEquals("", text(none, R.id.beyaz_masa_basvuru_detaylari_basvuru_adres));
    }

    @Test
    public void newsOpensTheHomeUrlInItsWebViewOnlyWithNetwork() {
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        home.findViewById(R.id.btn_haberler).performClick();
        BeyazmasaWebViewActivity news = next(home, BeyazmasaWebViewActivity.class);
        // With a network, the news web view loads the configured home URL.
        assertEquals("https://twitter.com/examplePR", shadowOf((WebView) news.findViewById(R.id.webview_akom)).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, nothing is loaded and a toast explains why.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_haberler).performClick();
        news = next(home, BeyazmasaWebViewActivity.class);
        assertNull(shadowOf((WebView) news.findViewById(R.id.webview_akom)).getLastLoadedUrl());
        assertTrue(toastText().startsWith("Etkin bir internet bağlantısı bulunamadı"));
    }

    // ---- playing the user ----

    /** Logs in through the login screen, then opens "Başvurularım" from home. */
    private BeyazmasaBasvurularActivity openRequests(String tc, String pass) throws Exception {
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        home.findViewById(R.id.btn_uyelik).performClick();
        BeyazmasaGirisYapActivity login = next(home, BeyazmasaGirisYapActivity.class);
        ((EditText) login.findViewById(R.id.beyaz_masa_giris_tc)).setText(tc);
        ((EditText) login.findViewById(R.id.beyaz_masa_giris_sifre)).setText(pass);
        login.findViewById(R.id.beyaz_masa_giris_giris).performClick();
        // Waits until the login is recorded before going on to the list.
        waitFor(() -> Helper.getInstance().isLogin(login));
        return openRequests();
    }

    /** Opens "Başvurularım" from home, with the location permission it needs granted. */
    private static BeyazmasaBasvurularActivity openRequests() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        home.findViewById(R.id.btn_basvurularim).performClick();
        return next(home, BeyazmasaBasvurularActivity.class);
    }

    /** Types a request no. and security no. into the "Sorgula" dialog and opens what it starts. */
    private static BeyazmasaBasvuruDetayiActivity query(BeyazmasaBasvurularActivity list, String no, String sec) {
        list.findViewById(R.id.beyaz_masa_basvurularim_sorgula).performClick();
        // The query dialog is the latest one shown after its button is clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editBasvuruNo)).setText(no);
        ((EditText) d.findViewById(R.id.editSecurityNo)).setText(sec);
        d.findViewById(R.id.btnSorgula).performClick();
        return next(list, BeyazmasaBasvuruDetayiActivity.class);
    }

    /** The colour of the activity's LoadToast (0 if none): grey while loading, green done, red failed. */
    private static int loadToastColor(Activity a) {
        // Scans the content root's children for the first TextView with a ColorDrawable
        // background; 0 means none was found.
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && v.getBackground() instanceof ColorDrawable) return ((ColorDrawable) v.getBackground()).getColor();
        }
        return 0;
    }

    /** The gateway's MM/dd/yyyy date as the app shows it. */
    private static String ddMM(JSONObject r) throws Exception {
        String d = r.getString("createdDate");
        // Swaps the first two fields: a value "AB/CD/rest" becomes "CD/AB/rest".
        return d.substring(3, 5) + "/" + d.substring(0, 2) + d.substring(5);
    }

    // ---- the city's side: requests made as the app makes them ----

    private JSONObject create(String tc, String pass, String contactId, String desc, String addr, String lat, String lng) throws Exception {
        // Built by hand: a contactId marks a member's request, otherwise the "Y" anonymous flag is
        // sent; a null lat leaves out both coordinate keys.
        String body = "{\"UserName\" : \"" + tc + "\", \"listOfIbbMobilServiceRequestIo\" : {\"ibbMobilServiceRequest\" : [ {"
                + "\"description\" : " + JSONObject.quote(desc) + ", \"iBBAddress\" : " + JSONObject.quote(addr) + ", \"source\" : \"Mobil\", "
                + (contactId != null ? "\"contactId\" : \"" + contactId + "\", " : "\"iBBAnonymousUserFlag\" : \"Y\", ")
                + (lat != null ? "\"ibbLatitude\" : \"" + lat + "\", \"ibbLongtitude\" : \"" + lng + "\", " : "")
                + "\"sRId\" : \"Beyazmasa\" } ] }, \"Password\" : \"" + pass + "\"}";
        JSONObject out = new JSONObject(post(tc, pass, "application/json; charset=utf-8", body));
        // Returns the first request in the reply, from which sRNumber, iBBSecurityNumber and
        // createdDate are read.
        return out.getJSONObject("listOfIbbMobilServiceRequestIo").getJSONArray("ibbMobilServiceRequest").getJSONObject(0);
    }

    private void attach(String no, String name, String ext, byte[] data) throws Exception {
        // Sent as the anonymous user whoever owns the request, with the file base64-encoded in the
        // XML body.
        post(Gateway.ANON_TC, Gateway.ANON_PASS, "application/xml", "<cus:Input><cus:UserName>" + Gateway.ANON_TC + "</cus:UserName><cus:sRNumber>" + no
                + "</cus:sRNumber><ibb:sRNumber>" + no + "</ibb:sRNumber><ibb:activityFileExt>" + ext + "</ibb:activityFileExt><ibb:activityFileName>"
                + name + "</ibb:activityFileName><ibb:activityFileBuffer>" + java.util.Base64.getEncoder().encodeToString(data)
                + "</ibb:activityFileBuffer></cus:Input>");
    }

    private static String post(String user, String pass, String type, String body) throws Exception {
        // Uses the app's static service URL, so it reaches whichever gateway that field points to.
        HttpURLConnection c = (HttpURLConnection) new URL(Service.URL_BasvuruOlustur_REST + "IBB_spcMobile_spcService_spcRequest_spcUpsert").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        // Basic auth carries "user:pass" base64-encoded, not in the query.
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString((user + ":" + pass).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole response body a single token.
            return s.useDelimiter("\\A").next();
        }
    }
}
