package tr.gov.dorvonia.beyazmasa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): boots the app from the launcher activity that the manifest names, against the
 * gateway replacement, prints the texts on the screen and saves it as target/start.png.
 * With -Dlogin=TCNO:PASSWORD it then taps the account button and logs in as that user would.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("gateway replacement at " + gateway.baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(type, main).setup().get();
        show(home, "start.png");

        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            home.findViewById(R.id.btn_uyelik).performClick();
            BeyazmasaGirisYapActivity giris = next(home, BeyazmasaGirisYapActivity.class);
            ((EditText) giris.findViewById(R.id.beyaz_masa_giris_tc)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) giris.findViewById(R.id.beyaz_masa_giris_sifre)).setText(login.substring(login.indexOf(':') + 1));
            giris.findViewById(R.id.beyaz_masa_giris_giris).performClick();
            waitFor(() -> giris.isFinishing() || toastText() != null);
            System.out.println(giris.isFinishing() ? "logged in" : "toast: " + toastText());
            show(giris.isFinishing() ? next(giris, BeyazmasaMainActivity.class) : giris, "start-login.png");
        }
    }

    private void show(Activity activity, String png) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println(text);
        System.out.println("screenshot: " + png(activity, png));
    }
}
