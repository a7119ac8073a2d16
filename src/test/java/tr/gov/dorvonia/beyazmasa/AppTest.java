package tr.gov.dorvonia.beyazmasa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gateway.Gateway;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the gateway replacement on 127.0.0.1; helpers that play the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected Gateway gateway;

    @Before
    public void startGateway() throws Exception {
        // Port 0 unless the system property gateway.port is set.
        gateway = new Gateway(Integer.getInteger("gateway.port", 0));
        gateway.start();
        // Runs after start, so the app is pointed at a replacement that is already running.
        gateway.pointService();
    }

    @After
    public void stopGateway() {
        // A fresh replacement per test keeps users, sent codes and call counts from leaking
        // between tests.
        gateway.stop();
    }

    /** Starts an activity as Android would, through create, start and resume. */
    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one asked for last, as Android would; fails when it asked for none. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Also fails when a different activity was started. getNextStartedActivity consumes the
        // intent, so each next needs its own start.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, letting the HTTP answers in, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 10 s, checked after each idle of the looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The pause gives the background HTTP threads time between idles.
            Thread.sleep(20);
        }
    }

    /** The text of the last toast (the app's CToast shows it in its own view). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null before any toast, which lets waitFor(() -> toastText() != null) wait for the first
        // one.
        if (toast == null) return null;
        TextView text = toast.getView().findViewById(R.id.toastText);
        return text.getText().toString();
    }

    /** Clicks the first view under root that shows the text; false if there is none. */
    protected static boolean click(View root, String text) {
        // Depth first, and buttons are TextViews, so a button's label is matched too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews (buttons and fields included) under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, so unfilled inputs are still listed.
            if (text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/NAME. */
    protected static File png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero width or height, as before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must already exist.
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
