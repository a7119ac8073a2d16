/*
 * Tests the home screen's startup state and its navigation. The badge reflects the count stored in
 * MxLocal. The account button's icon and target follow the login flag kept through FileManager.
 * The other buttons open their screens, and one of them first asks for location permission. State
 * is written before a fresh home is started, so each check sees what that new screen reads when it
 * is built.
 */
package tr.gov.dorvonia.beyazmasa;

import android.Manifest;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaberix.ibbmobil.managers.FileManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tr.gov.dorvonia.util.Helper;
import tr.gov.dorvonia.util.MxLocal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void badgeShowsTheStoredCount() {
        TextView badge = (TextView) start(BeyazmasaMainActivity.class).findViewById(R.id.txtBasvuruCount);
        // With nothing stored, the badge is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        MxLocal.write(RuntimeEnvironment.getApplication(), 3, Helper.basvuru_count);
        // A new home is started after the write, so the badge is checked on a screen built after
        // the count was stored.
        badge = (TextView) start(BeyazmasaMainActivity.class).findViewById(R.id.txtBasvuruCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void accountIconAndScreenFollowTheLoginFlag() {
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        ImageButton account = (ImageButton) home.findViewById(R.id.btn_uyelik);
        // getCreatedFromResId tells which drawable resource the button is showing.
        assertEquals(R.drawable.icon_uyelik, shadowOf(account.getDrawable()).getCreatedFromResId());
        account.performClick();
        next(home, BeyazmasaGirisYapActivity.class);

        // Sets the login flag directly in shared preferences instead of logging in, so only the
        // flag decides the icon and the target.
        FileManager.instance.putSPBoolean(home, Helper.AKOM_LOGIN_SUCCESS_KEY, true);
        home = start(BeyazmasaMainActivity.class);
        account = (ImageButton) home.findViewById(R.id.btn_uyelik);
        assertEquals(R.drawable.icon_hesabim, shadowOf(account.getDrawable()).getCreatedFromResId());
        account.performClick();
        next(home, BeyazmasaKisiselActivity.class);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        home.findViewById(R.id.btn_yenibasvuru).performClick();
        next(home, BeyazmasaYeniBasvuruActivity.class);
        home.findViewById(R.id.btn_haberler).performClick();
        next(home, BeyazmasaWebViewActivity.class);

        // without the location permission it is asked for and nothing opens
        home.findViewById(R.id.btn_basvurularim).performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Clears any started intents left from the refused click, so the next() below sees only
        // the one from the granted click.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.btn_basvurularim).performClick();
        next(home, BeyazmasaBasvurularActivity.class);
    }
}
