/*
 * Drives the new-request form through its screens under Robolectric and checks both what reaches
 * the gateway and what the device keeps. Each test first calls openForm, which sets the shared
 * form field. The other helpers (fill, attach, media, strip, sendAndWait) all act on that field,
 * so they only work after openForm. Sending is followed by waiting for the success dialog, which
 * success recognises by its request-number view. The request the gateway stored is then read back
 * through reflection by kept and get, and jpeg and bytes write the files that get attached.
 */
package tr.gov.dorvonia.beyazmasa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.mx.zalrilix.AudioObjectActivity;
import com.mx.zalrilix.MXMedia;
import com.mx.zalrilix.ZalriLix;
import com.quaberix.ibbmobil.mapv2.CGoogleMap;
import com.quaberix.ibbmobil.mapv2.GooglePlaceDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import gateway.Gateway;
import tr.gov.dorvonia.model.Basvuru;
import tr.gov.dorvonia.model.CUser;
import tr.gov.dorvonia.service.Service;
import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.MxLocal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewRequestTest extends AppTest {

    /**
     * Set by openForm and read by every helper that looks up a view, so it stays null until a test
     * has opened the form.
     */
    private BeyazmasaYeniBasvuruActivity form;

    @Test
    public void guestSendsRequestWithItsAttachmentsAndKeepsIt() throws Exception {
        // Granted before the form opens, so the camera, storage, audio and location paths run
        // without a permission prompt.
        grantAll();
        // Seeds the stored count at 2, so one successful send can be seen to raise it to 3
        // (checked further down and on the home badge).
        MxLocal.write(RuntimeEnvironment.getApplication(), 2, Helper.basvuru_count); // as a list load keeps it
        openForm();
        fill(R.id.editName, " ahmet ");
        fill(R.id.editSurname, "yılmaz");
        fill(R.id.editEmail, "ahmet@example.com");
        fill(R.id.editAdres, "Fatih, İstanbul");
        fill(R.id.editMessage, "Kaldırımda \"çukur\" var");

        // A null answer makes attach write a red JPEG to the EXTRA_OUTPUT path, as a camera would,
        // instead of returning data.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, attach(R.id.btnResim, null).getAction());
        // Because bytes seeds Random with the size, the 3000- and 2000-byte files have different
        // contents, so a swapped upload would fail the byte comparison below.
        File gallery = jpeg(file("galeri.jpg"), Color.BLUE), video = bytes("video.mp4", 3000), sound = bytes("ses.wav", 2000);
        assertEquals(Intent.ACTION_GET_CONTENT, attach(R.id.btnGaleri, gallery).getAction());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, attach(R.id.btnVideo, video).getAction());
        // The sound button starts an explicit activity rather than an action, so its component
        // class name is what gets checked.
        assertEquals(AudioObjectActivity.class.getName(), attach(R.id.btnSes, sound).getComponent().getClassName());
        List<MXMedia> media = media();
        // Four items: the camera photo, the gallery image, the video and the sound.
        assertEquals(4, media.size());

        Dialog done = sendAndWait();
        String no = text(done, R.id.basvuruNo), sec = text(done, R.id.securityNo);
        // The request number shown in the dialog is the key into the gateway's requests map.
        Object req = kept(no);
        assertEquals(sec, get(req, "sec"));
        assertEquals("Fatih, İstanbul", get(req, "addr"));
        assertEquals("Kaldırımda \"çukur\" var", get(req, "desc"));
        // A named sender is sent with flag "N"; the anonymous test expects "Y".
        assertEquals("N", get(req, "flag"));
        // The spaced, lower-case name comes back trimmed and upper-cased, and the surname's
        // dotless ı upper-cases to a plain I.
        assertEquals("AHMET", get(req, "first"));
        assertEquals("YILMAZ", get(req, "last"));
        assertEquals("ahmet@example.com", get(req, "email"));
        // With no logged-in user, the creator is Gateway.ANON_TC.
        assertEquals(Gateway.ANON_TC, get(req, "creator"));
        // No location was picked, so the latitude travels as an empty string, not null.
        assertEquals("", get(req, "lat"));
        Map<String, byte[]> uploaded = new HashMap<>();
        // Keys each upload by name plus "." plus ext so it can be matched to the local file name;
        // two uploads with the same name would collapse, which the size check on the next line
        // would catch.
        for (Object a : (List<?>) get(req, "atts")) uploaded.put(get(a, "name") + "." + get(a, "ext"), (byte[]) get(a, "data"));
        assertEquals(4, uploaded.size());
        for (MXMedia m : media) {
            // Every attached file must arrive byte for byte and be marked STATUS_ONLINE
            // afterwards.
            assertArrayEquals(Files.readAllBytes(m.getFile().toPath()), uploaded.get(m.getFile().getName()));
            assertEquals(MXMedia.STATUS_ONLINE, m.getStatus());
        }

        // A guest's request is kept on the device in basvuru_list; the member test expects this
        // list to be null.
        List<?> stored = (List<?>) MxLocal.read(form, Helper.basvuru_list);
        Basvuru kept = (Basvuru) stored.get(0);
        assertEquals(1, stored.size());
        assertEquals(no, kept.getBasvuruNo());
        assertEquals(sec, kept.getSecurityNo());
        assertEquals("Fatih, İstanbul", kept.getBasvuruAdres());
        assertEquals("", kept.getLatitude());
        // The count seeded at 2 is now 3.
        assertEquals(3, MxLocal.read(form, Helper.basvuru_count));

        // Closing the dialog leads to home, whose badge reads the same stored count.
        done.findViewById(R.id.btnCloseDialog).performClick();
        TextView badge = (TextView) next(form, BeyazmasaMainActivity.class).findViewById(R.id.txtBasvuruCount);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void memberPicksALocationThatTheRequestCarries() throws Exception {
        grantAll();
        // Registers the member with the gateway; the returned id is later expected as the
        // request's contactId.
        String id = gateway.addUser("10000000146", "Parola123", "Ayşe", "Kaya", "5321234567", "ayse@example.com");
        CUser user = new CUser("10000000146", "Parola123", "Ayşe", "Kaya", "+905321234567", "ayse@example.com");
        user.setId(id);
        Activity home = start(BeyazmasaMainActivity.class);
        // Marks the user as logged in before the form opens, so the form prefills from it.
        Helper.getInstance().setCUser(home, user);
        // Resets the count to 0, so the single send below should leave it at 1.
        MxLocal.write(home, 0, Helper.basvuru_count); // as a log in keeps it
        openForm();
        EditText name = (EditText) form.findViewById(R.id.editName);
        assertEquals("Ayşe", name.getText().toString());
        // A logged-in user's name is shown but cannot be edited.
        assertFalse(name.isEnabled());

        form.findViewById(R.id.btnLocation).performClick();
        BeyazmasaKonumBulmaActivity map = next(form, BeyazmasaKonumBulmaActivity.class);
        GoogleMap g = googleMap(map);
        LatLng point = new LatLng(41.0082, 28.9784);
        // Calls the map's long-click listener directly; this point is what later travels as lat
        // "41.0082" and lng "28.9784".
        g.onMapLongClickListener.onMapLongClick(point);
        View panel = map.findViewById(R.id.beyazmasa_konumbulma_adres_parent);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the address lookup (Google's Places service) is out of reach: its failure leaves the field to type into
        waitFor(() -> map.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        ((EditText) map.findViewById(R.id.beyazmasa_konum_bulma_adres)).setText("Sultanahmet Meydanı, Fatih");
        // Using the address finishes the map screen and copies the typed address into the form's
        // address field.
        map.findViewById(R.id.beyazmasa_konum_bulma_kullan).performClick();
        assertTrue(map.isFinishing());
        assertEquals("Sultanahmet Meydanı, Fatih", ((EditText) form.findViewById(R.id.editAdres)).getText().toString());

        fill(R.id.editMessage, "Meydandaki lamba yanmıyor");
        attach(R.id.btnResim, null);
        attach(R.id.btnGaleri, jpeg(file("lamba.jpg"), Color.rgb(255, 160, 0)));
        // Runs pending main-looper work so the attachments are laid out before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        png(form, "new-request-form.png");

        Dialog done = sendAndWait();
        Object req = kept(text(done, R.id.basvuruNo));
        assertEquals("41.0082", get(req, "lat"));
        assertEquals("28.9784", get(req, "lng"));
        assertEquals(id, get(req, "contactId"));
        assertEquals("10000000146", get(req, "creator"));
        // Two attachments reached the gateway: the camera photo and the gallery image.
        assertEquals(2, gateway.attachmentCount(text(done, R.id.basvuruNo)));
        // A member's request is not kept in the local list, but the count still goes from 0 to 1.
        assertNull(MxLocal.read(form, Helper.basvuru_list));
        assertEquals(1, MxLocal.read(form, Helper.basvuru_count));
    }

    @Test
    public void anonymousGuestSendsNoIdentity() throws Exception {
        openForm();
        fill(R.id.editName, "Ahmet");
        fill(R.id.editEmail, "ahmet@example.com");
        Switch anonim = (Switch) form.findViewById(R.id.toggle_anonim);
        EditText name = (EditText) form.findViewById(R.id.editName);
        // Turning anonymous on clears and disables the name; turning it off re-enables the field
        // without restoring the text, hence the refill before it is turned on again.
        anonim.setChecked(true);
        assertEquals("", name.getText().toString());
        assertFalse(name.isEnabled());
        anonim.setChecked(false);
        assertTrue(name.isEnabled());
        fill(R.id.editName, "Ahmet");
        anonim.setChecked(true);
        fill(R.id.editAdres, "Kadıköy");
        fill(R.id.editMessage, "Park bakımsız");

        Dialog done = sendAndWait(); // no attachments: the dialog follows the create
        Object req = kept(text(done, R.id.basvuruNo));
        assertEquals("Y", get(req, "flag"));
        // In anonymous mode the identity fields are absent (null), not empty strings.
        assertNull(get(req, "first"));
        assertNull(get(req, "email"));
        assertEquals(Gateway.ANON_TC, get(req, "creator"));
        assertEquals(1, ((List<?>) MxLocal.read(form, Helper.basvuru_list)).size());
        // The local list holds just this request, and the count starts from no stored value and
        // reaches 1.
        assertEquals(1, MxLocal.read(form, Helper.basvuru_count)); // the first request is counted
    }

    @Test
    public void incompleteOrOversizedFormsAreNotSent() throws Exception {
        grantAll();
        openForm();
        String fillIn = form.getString(R.string.lutfen_bos_alanlari_doldurunuz);
        fill(R.id.editMessage, "Mesaj");
        assertEquals(fillIn, sendForDialog());
        fill(R.id.editAdres, "Fatih");
        fill(R.id.editMessage, "  ");
        assertEquals(fillIn, sendForDialog());
        fill(R.id.editMessage, "Mesaj");
        fill(R.id.editEmail, "ahmet@example");
        assertEquals(fillIn, sendForDialog());
        // The malformed email also raises its own toast.
        assertEquals("Email adresi uygun girilmedi", toastText());

        // Clearing the email leaves the attachment size as the only remaining check.
        fill(R.id.editEmail, "");
        // A single video of exactly MAX_FILES_SIZE bytes is already rejected as too large.
        attach(R.id.btnVideo, bytes("buyuk.mp4", (int) BeyazmasaYeniBasvuruActivity.MAX_FILES_SIZE));
        form.findViewById(R.id.btnGonder).performClick();
        assertEquals(form.getString(R.string.akom_ek_buyuk), toastText());
        // None of these attempts created a request at the gateway.
        assertTrue(((Map<?, ?>) get(gateway, "requests")).isEmpty());
    }

    @Test
    public void failedUploadsAreSentAgainByTheirItemAndByTheSendButton() throws Exception {
        grantAll();
        openForm();
        fill(R.id.editAdres, "Üsküdar");
        fill(R.id.editMessage, "Çöp toplanmadı");
        attach(R.id.btnVideo, bytes("bir.mp4", 1500));
        attach(R.id.btnVideo, bytes("iki.mp4", 2500));
        final List<MXMedia> media = media();

        // The static URL is saved so it can be restored for later calls once the failing uploads
        // are over.
        String url = Service.URL_BasvuruOlustur_REST;
        form.findViewById(R.id.btnGonder).performClick();
        // Swapping the URL after the click still lets the create reach the gateway, since a
        // request number is found below, while both uploads that follow end in
        // STATUS_UPLOAD_WARNING.
        Service.URL_BasvuruOlustur_REST = gateway.baseUrl() + "/External/Kapali/"; // the uploads meet a failing service
        waitFor(() -> MXMedia.STATUS_UPLOAD_WARNING.equals(media.get(0).getStatus()) && MXMedia.STATUS_UPLOAD_WARNING.equals(media.get(1).getStatus()));
        assertEquals(form.getString(R.string.beyazmasa_error_code_3), toastText());
        // The only request the gateway holds, so it is the one created above.
        String no = (String) ((Map<?, ?>) get(gateway, "requests")).keySet().iterator().next();
        assertEquals(0, gateway.attachmentCount(no));
        Service.URL_BasvuruOlustur_REST = url;

        // "Tekrar Dene" on the first strip item retries only that upload; success stays null
        // because the second one is still pending.
        assertTrue(click(strip().getChildAt(0), "Tekrar Dene"));
        waitFor(() -> MXMedia.STATUS_ONLINE.equals(media.get(0).getStatus()));
        assertEquals(1, gateway.attachmentCount(no));
        assertNull(success());

        int calls = gateway.calls();
        // The send button, pressed again, must not create a second request.
        form.findViewById(R.id.btnGonder).performClick(); // "Güncelle" sends the item not yet uploaded
        waitFor(() -> success() != null);
        assertEquals(MXMedia.STATUS_ONLINE, media.get(1).getStatus());
        // Exactly one more gateway call, for the second upload alone, and the dialog shows the
        // same request number as before.
        assertEquals(calls + 1, gateway.calls());
        Dialog done = success();
        assertEquals(1, ((Map<?, ?>) get(gateway, "requests")).size());
        assertEquals(no, text(done, R.id.basvuruNo));
        assertEquals(2, gateway.attachmentCount(no));
    }

    @Test
    public void aTappedMarkerIsTheAddressUsed() throws Exception {
        grantAll();
        openForm();
        // A separate map screen, built but never shown, gets a search before its map exists; the
        // test only needs this not to fail.
        EditText search = (EditText) Robolectric.buildActivity(BeyazmasaKonumBulmaActivity.class).create().get().findViewById(R.id.editSearch);
        search.setText("Taksim");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // a search before the map is ready
        form.findViewById(R.id.btnLocation).performClick();
        BeyazmasaKonumBulmaActivity map = next(form, BeyazmasaKonumBulmaActivity.class);
        GoogleMap g = googleMap(map);
        LatLng point = new LatLng(41.0130, 28.9810);
        g.onMapLongClickListener.onMapLongClick(point);
        // Google's Places answers can't come here: the addresses found for the point are handed over as its lookup would
        map.onDetailResult(place("Gülhane Parkı, Fatih"));
        // Two place results give two markers, and the first result fills the address field.
        map.onDetailResult(place("Alemdar Caddesi, Fatih"));
        EditText address = (EditText) map.findViewById(R.id.beyazmasa_konum_bulma_adres);
        assertEquals(2, g.markers.size());
        assertEquals("Gülhane Parkı, Fatih", address.getText().toString());
        // The first marker's pin icon and the second's dot icon are captured so their swap can be
        // checked.
        Object pin = g.markers.get(0).getIcon(), dot = g.markers.get(1).getIcon();

        // Tapping the second marker moves the pin icon to it, turns the first into a dot, and puts
        // its address in the field.
        g.onMarkerClickListener.onMarkerClick(g.markers.get(1));
        assertEquals(pin, g.markers.get(1).getIcon());
        assertEquals(dot, g.markers.get(0).getIcon());
        assertEquals("Alemdar Caddesi, Fatih", address.getText().toString());
        map.findViewById(R.id.beyazmasa_konum_bulma_kullan).performClick();
        assertEquals("Alemdar Caddesi, Fatih", ((EditText) form.findViewById(R.id.editAdres)).getText().toString());
        // The form keeps the long-clicked point (41.0130, 28.9810), not the place geometry (41,
        // 29) that place() builds.
        assertEquals(point, form.basvuruLatLng);
    }

    // ---- helpers ----

    /** Clicks send and returns the message of the dialog it opened. */
    private String sendForDialog() {
        // The alert shown before the click is remembered, so a stale dialog is not mistaken for
        // the new one.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.btnGonder).performClick();
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d != before && d.isShowing());
        return shadowOf(d).getMessage().toString();
    }

    private ViewGroup strip() {
        // The first child of the media fragment's view holds one child per media item; the retry
        // test clicks in child 0.
        return (ViewGroup) ((ViewGroup) ((ZalriLix) form.getSupportFragmentManager().findFragmentById(R.id.mediacontainer)).getView()).getChildAt(0);
    }

    private static GooglePlaceDetails place(String address) throws Exception {
        // Builds a Places detail reply holding only a formatted_address and a fixed location of
        // 41, 29.
        return new GooglePlaceDetails(new JSONObject().put("result", new JSONObject().put("formatted_address", address)
                .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", 41).put("lng", 29)))));
    }

    private void grantAll() {
        // Covers every permission the media buttons and the map screen ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the form from the home screen, as the user does. */
    private void openForm() {
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        home.findViewById(R.id.btn_yenibasvuru).performClick();
        // The form is the activity that home's new-request button started.
        form = next(home, BeyazmasaYeniBasvuruActivity.class);
    }

    private void fill(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a media button and answers the intent it started as the device would: the camera writes to EXTRA_OUTPUT, the others hand back the file. */
    private Intent attach(int button, File answer) throws Exception {
        form.findViewById(button).performClick();
        Intent asked = shadowOf(form).getNextStartedActivity();
        Intent data = null;
        // The camera path writes a red JPEG to the file the app asked for; any other button gets
        // back an intent carrying the file's Uri.
        if (answer == null) jpeg(new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        else data = new Intent().setData(Uri.fromFile(answer));
        // Delivers RESULT_OK for the started intent, and the intent is returned so callers can
        // check its action or component.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, data);
        return asked;
    }

    private List<MXMedia> media() {
        return ((ZalriLix) form.getSupportFragmentManager().findFragmentById(R.id.mediacontainer)).getMediaList();
    }

    private Dialog sendAndWait() throws Exception {
        form.findViewById(R.id.btnGonder).performClick();
        // success returns null until the dialog appears, which is what lets this wait end.
        waitFor(() -> success() != null);
        return success();
    }

    private static Dialog success() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds a basvuruNo view counts, so error alerts and other
        // dialogs give null.
        return d != null && d.isShowing() && d.findViewById(R.id.basvuruNo) != null ? d : null;
    }

    private static GoogleMap googleMap(Activity map) throws Exception {
        final CGoogleMap view = (CGoogleMap) map.findViewById(R.id.beyazmasa_konum_bulma_map);
        // The CGoogleMap view's map becomes available later, so it is waited for before use.
        waitFor(() -> view.getMap() != null);
        return view.getMap();
    }

    private static File file(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "test");
        // The return value of mkdirs is ignored, so an existing "test" directory is simply reused.
        dir.mkdirs();
        return new File(dir, name);
    }

    private static File jpeg(File f, int color) throws Exception {
        // A solid 160 by 120 image in the given colour, compressed as JPEG at quality 90.
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static File bytes(String name, int size) throws Exception {
        byte[] b = new byte[size];
        // Seeded with the size, so equal sizes give equal bytes and different sizes give different
        // bytes from run to run.
        new Random(size).nextBytes(b);
        File f = file(name);
        Files.write(f.toPath(), b);
        return f;
    }

    /** What the gateway replacement keeps for a request (its fields, read as they are). */
    private Object kept(String no) throws Exception {
        // Reads the gateway's private requests map, keyed by request number; a missing number
        // fails with its value in the message.
        Object req = ((Map<?, ?>) get(gateway, "requests")).get(no);
        assertTrue("no request " + no, req != null);
        return req;
    }

    private static Object get(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not on its
        // superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
