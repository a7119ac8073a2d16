/*
 * Exercises sign up, login, password reset and the profile screen against the Gateway that AppTest
 * starts for each test. Each test clicks through real activities, and next() turns the intent that
 * a screen started into the following activity. waitFor pumps the main looper until an HTTP answer
 * has produced its toast, dialog or started activity. The assertions check toast texts, dialog
 * visibility, the CUser stored through Helper, the badge count kept in MxLocal and the gateway's
 * call count. loginScreen and profileScreen both enter through home and its account button, so the
 * tests follow the same route that a user takes.
 */
package tr.gov.dorvonia.beyazmasa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import gateway.Gateway;
import tr.gov.dorvonia.model.CUser;
import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.MxLocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, log in, forgotten password and profile, through the screens against the gateway replacement. */
public class AccountTest extends AppTest {

    /**
     * Shared credentials that are typed into the forms and also registered with gateway.addUser,
     * so the values sent and the values read back can be compared.
     */
    static final String TC = "12345678901", PASS = "Passw0rd!", PHONE = "5321234567", MAIL = "ahmet@example.com";
    /**
     * The offline toast is compared character for character, so it must match the app's text
     * exactly.
     */
    static final String NO_INTERNET = "Etkin bir internet bağlantısı bulunamadı! internet ayarlarını kontrol ediniz.";

    @Test
    public void signUpWithTheSmsCode() throws Exception {
        BeyazmasaGirisYapActivity first = loginScreen();
        first.findViewById(R.id.btnKayitOl).performClick();
        final BeyazmasaYeniKayitActivity form = next(first, BeyazmasaYeniKayitActivity.class);
        type(form, R.id.beyaz_masa_yeni_kayit_ad, "Ayşe");
        type(form, R.id.beyaz_masa_yeni_kayit_soyad, "Demir");
        type(form, R.id.beyaz_masa_yeni_kayit_tc, TC);
        type(form, R.id.beyaz_masa_yeni_kayit_email_adress, MAIL);
        type(form, R.id.beyaz_masa_yeni_kayit_cep_no, PHONE);
        type(form, R.id.beyaz_masa_yeni_kayit_sifre, PASS);
        // The confirmation differs from PASS only in its last character, so the first save stops
        // at the password-match check.
        type(form, R.id.beyaz_masa_yeni_kayit_sifre_tekrar, "Passw0rd?");
        type(form, R.id.beyaz_masa_yeni_kayit_soru, "İlk okul?");
        type(form, R.id.beyaz_masa_yeni_kayit_cevap, "Merkez");

        // mismatched passwords: a warning and no request
        form.findViewById(R.id.beyaz_masa_yeni_kayit_kaydet).performClick();
        assertEquals(form.getString(R.string.sifre_kontrol_uyari_1), toastText());
        assertNull(ShadowDialog.getLatestDialog());

        type(form, R.id.beyaz_masa_yeni_kayit_sifre_tekrar, PASS);
        form.findViewById(R.id.beyaz_masa_yeni_kayit_kaydet).performClick();
        // The code dialog appears only after the gateway answers the sign-up request, so the
        // looper is pumped until it exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing());
        // At this point the gateway has seen exactly one request, the sign-up itself.
        assertEquals(1, gateway.calls());

        // an empty code is refused on the spot
        code.findViewById(R.id.btn_dogrula).performClick();
        assertEquals(form.getString(R.string.akom_dogrulamakodu_yanlis), toastText());

        // a wrong code: the replacement's fault text, the dialog stays for another try
        String sms = gateway.lastSms(PHONE);
        // Picks a code that differs from the one the gateway sent: if the SMS holds 000000 the
        // test types 111111, and otherwise it types 000000.
        type(code, R.id.editDogrulamakod, sms.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.btn_dogrula).performClick();
        waitFor(() -> "Doğrulama kodu hatalı.".equals(toastText()));
        assertTrue(code.isShowing());
        // The count rises from 1 to 2 only through the wrong code; the empty code was refused
        // locally and sent nothing.
        assertEquals(2, gateway.calls());

        // The correct code is padded with spaces, so verification is expected to succeed despite
        // surrounding whitespace.
        type(code, R.id.editDogrulamakod, " " + sms + " ");
        code.findViewById(R.id.btn_dogrula).performClick();
        // Success ends by starting another activity, so the wait is on the started intent and not
        // on the toast.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Kullanıcı kaydı başarılı. Şimdi giriş yapabilirsiniz.", toastText());
        assertFalse(code.isShowing());

        // the login screen opens and the new account logs in
        BeyazmasaGirisYapActivity login = next(form, BeyazmasaGirisYapActivity.class);
        logIn(login, TC, PASS);
        CUser user = Helper.getInstance().getCUser(login);
        // Joins four fields into one string so a single assertion checks what the login stored.
        assertEquals("Ayşe Demir " + PHONE + " " + MAIL, user.getAd() + " " + user.getSoyad() + " " + user.getCepTel() + " " + user.getEmail());
    }

    @Test
    public void logInStoresTheUserOrSaysWhy() throws Exception {
        // addUser returns the gateway's id for the account, which the stored user must carry after
        // login.
        String id = gateway.addUser(TC, PASS, "AHMET", "YILMAZ", PHONE, MAIL);
        final BeyazmasaGirisYapActivity login = loginScreen();

        // no network: the toast, nothing sent
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored afterwards; leaving it null would
        // send every later login attempt down the offline path.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.beyaz_masa_giris_tc, TC);
        type(login, R.id.beyaz_masa_giris_sifre, PASS);
        login.findViewById(R.id.beyaz_masa_giris_giris).performClick();
        // No waitFor is needed, because the offline check shows its toast synchronously inside the
        // click.
        assertEquals(NO_INTERNET, toastText());
        shadowOf(cm).setActiveNetworkInfo(network);

        // a wrong password: the login error, nobody stored
        type(login, R.id.beyaz_masa_giris_sifre, "Wr0ngPass!");
        login.findViewById(R.id.beyaz_masa_giris_giris).performClick();
        waitFor(() -> login.getString(R.string.beyazmasa_error_login).equals(toastText()));
        assertFalse(Helper.getInstance().isLogin(login));
        // No activity was started, because home opens only after a successful login.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Sets the badge count to 4 first, so the later check shows that a successful login resets
        // it to 0.
        MxLocal.write(login, 4, Helper.basvuru_count);
        logIn(login, TC, PASS);
        CUser user = Helper.getInstance().getCUser(login);
        assertEquals(TC, user.getTcNo());
        assertEquals(PASS, user.getPassword());
        assertEquals("AHMET YILMAZ", user.getAd() + " " + user.getSoyad());
        assertEquals(PHONE, user.getCepTel());
        assertEquals(MAIL, user.getEmail());
        assertEquals(id, user.getId());
        assertEquals(0, MxLocal.read(login, Helper.basvuru_count));
        assertTrue(login.isFinishing());
        // Two calls: the wrong password and the right one. The offline attempt reached the gateway
        // with nothing.
        assertEquals(2, gateway.calls());
        assertFalse(gateway.lastUri().contains("assword")); // Basic auth carries it, not the query
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        gateway.addUser(TC, PASS, "AHMET", "YILMAZ", PHONE, MAIL);
        final BeyazmasaGirisYapActivity login = loginScreen();
        login.findViewById(R.id.forgotpsswd).performClick();
        // The reset dialog opens synchronously on the click, so it is read without waiting.
        final Dialog ask = ShadowDialog.getLatestDialog();

        // an unknown TC number: the replacement's fault text, the dialog stays
        type(ask, R.id.editTcNo, "11111111111");
        type(ask, R.id.editCepNo, PHONE);
        ask.findViewById(R.id.btnSorgula).performClick();
        waitFor(() -> "Bu TC Kimlik No ile kayıtlı kullanıcı bulunamadı.".equals(toastText()));
        assertTrue(ask.isShowing());

        type(ask, R.id.editTcNo, TC);
        ask.findViewById(R.id.btnSorgula).performClick();
        // Waits until some other dialog is the latest one, which means the query succeeded and the
        // confirmation dialog replaced the first.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        assertFalse(ask.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // For the reset, the gateway's SMS is looked up by TC number, whereas sign up looked it up
        // by phone.
        type(confirm, R.id.sifre_dogrulama_kodu, gateway.lastSms(TC));
        type(confirm, R.id.akom_sifre1, "Yeni5678!");
        type(confirm, R.id.akom_sifre2, "Yeni5678!");
        confirm.findViewById(R.id.btnOnayla).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("Şifreniz Başarıyla Değiştirilmiştir", toastText());
        assertFalse(confirm.isShowing());

        // The reset finishes by opening a fresh login screen, where the new password has to work.
        BeyazmasaGirisYapActivity again = next(login, BeyazmasaGirisYapActivity.class);
        logIn(again, TC, "Yeni5678!");
        assertEquals("Yeni5678!", Helper.getInstance().getCUser(again).getPassword());
    }

    @Test
    public void profileShowsSavesAndLogsOut() throws Exception {
        // without a login the screen hands over to the login screen
        start(BeyazmasaMainActivity.class);
        BeyazmasaKisiselActivity guest = start(BeyazmasaKisiselActivity.class);
        assertEquals(guest.getString(R.string.akom_kisisel_icin_girisyap), toastText());
        assertTrue(guest.isFinishing());
        // next() confirms that the guest profile screen handed over to the login screen.
        next(guest, BeyazmasaGirisYapActivity.class);

        String id = gateway.addUser(TC, PASS, "AHMET", "YILMAZ", PHONE, MAIL);
        // Stores a logged-in user directly through Helper instead of going through the login
        // screen, with the gateway's id so that the update targets that record.
        CUser stored = new CUser(TC, PASS, "AHMET", "YILMAZ", PHONE, MAIL);
        stored.setId(id);
        Helper.getInstance().setCUser(guest, stored);
        final BeyazmasaKisiselActivity profile = profileScreen();
        assertEquals("AHMET YILMAZ", text(profile, R.id.txtAdsoyad));
        assertEquals(TC, text(profile, R.id.beyaz_masa_kisisel_tc));
        assertEquals(MAIL, text(profile, R.id.beyaz_masa_kisisel_email_adress));
        assertEquals(PHONE, text(profile, R.id.beyaz_masa_kisisel_cep_no));

        type(profile, R.id.beyaz_masa_kisisel_cep_no, "5329876543");
        type(profile, R.id.beyaz_masa_kisisel_email_adress, "yeni@example.com");
        profile.findViewById(R.id.beyaz_masa_kisisel_kaydet).performClick();
        // Saving ends by starting home, so the wait is on the started intent.
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        next(profile, BeyazmasaMainActivity.class);
        assertEquals("Bilgileriniz başarıyla güncellenmiştir", toastText());
        CUser saved = Helper.getInstance().getCUser(profile);
        assertEquals("5329876543 yeni@example.com", saved.getCepTel() + " " + saved.getEmail());
        // Fields that the form did not change (TC, password, id and first name) must survive the
        // update.
        assertEquals(TC + " " + PASS + " " + id + " AHMET", saved.getTcNo() + " " + saved.getPassword() + " " + saved.getId() + " " + saved.getAd());

        // log out: user cleared, badge count 0
        BeyazmasaKisiselActivity reopened = profileScreen();
        assertEquals("5329876543", text(reopened, R.id.beyaz_masa_kisisel_cep_no));
        // Sets a nonzero badge count first, so that the reset to 0 on logout is observable.
        MxLocal.write(reopened, 3, Helper.basvuru_count);
        reopened.findViewById(R.id.beyaz_masa_logout).performClick();
        assertTrue(reopened.isFinishing());
        assertFalse(Helper.getInstance().isLogin(reopened));
        // After logout the stored user is the anonymous one with Gateway.ANON_TC, not an absent
        // user.
        assertEquals(Gateway.ANON_TC, Helper.getInstance().getCUser(reopened).getTcNo());
        assertEquals(0, MxLocal.read(reopened, Helper.basvuru_count));

        // the replacement kept the new phone and e-mail: logging in again reads them back
        BeyazmasaGirisYapActivity login = loginScreen();
        logIn(login, TC, PASS);
        saved = Helper.getInstance().getCUser(login);
        assertEquals("5329876543 yeni@example.com", saved.getCepTel() + " " + saved.getEmail());
    }

    /** Home (which sets up the app's managers), then its account button, as when logged out. */
    private static BeyazmasaGirisYapActivity loginScreen() {
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        home.findViewById(R.id.btn_uyelik).performClick();
        return next(home, BeyazmasaGirisYapActivity.class);
    }

    /**
     * Same route as loginScreen; the account button leads here only while the login flag is set,
     * and otherwise next() fails.
     */
    private static BeyazmasaKisiselActivity profileScreen() {
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        home.findViewById(R.id.btn_uyelik).performClick();
        return next(home, BeyazmasaKisiselActivity.class);
    }

    /** Types the credentials, taps log in and waits for home to open. */
    private static void logIn(final BeyazmasaGirisYapActivity login, String tc, String password) throws Exception {
        type(login, R.id.beyaz_masa_giris_tc, tc);
        type(login, R.id.beyaz_masa_giris_sifre, password);
        login.findViewById(R.id.beyaz_masa_giris_giris).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // next() takes the started intent off the shadow's queue, so later calls see only intents
        // that came after it.
        next(login, BeyazmasaMainActivity.class);
    }

    /**
     * Activity and Dialog share no type that declares findViewById, hence two overloads.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }
}
