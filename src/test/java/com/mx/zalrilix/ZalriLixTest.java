/*
 * Robolectric tests for the zalrilix helpers and recorder. They cover Base64 file round trips,
 * MXOptions video limits, SMS toasts, unique IDs, date conversion, word capitalisation, and the
 * recorder's result when it is closed mid-recording. Each test builds its own activity where it
 * needs one.
 */
package com.mx.zalrilix;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;

import com.mx.altezo.MediaOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZalriLixTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void base64FileOfManyChunksDecodesBack() throws Exception {
        Activity activity = activity();
        FileManager files = new FileManager(activity);
        // 10000 random bytes from a fixed seed make the Base64 text span several chunks while
        // keeping the test repeatable.
        byte[] data = new byte[10000];
        new Random(1).nextBytes(data);
        File from = new File(activity.getCacheDir(), "data.bin");
        Files.write(from.toPath(), data);
        files.convertFileToBase64File(from, "data.b64");
        files.convertBase64FileToFile("data.b64", "data.out", true);
        assertArrayEquals(data, Files.readAllBytes(FileManager.createFile("data.out").toPath()));
    }

    @Test
    public void minVideoDurationKeepsTheMaximum() {
        // Setting the minimum after the maximum must not overwrite it; both values must survive
        // into MediaOptions.
        MediaOptions options = new MXOptions().setMaxVideoDuration(60).setMinVideoDuration(5).build().getMediaOptions();
        assertEquals(60, options.getMaxVideoDuration());
        assertEquals(5, options.getMinVideoDuration());
    }

    @Test
    public void eachSmsToastsOnce() throws Exception {
        Activity activity = activity();
        for (String text : new String[]{"one", "two"}) {
            new UtilityManager().sendSMS(activity, "5551234567", text);
            // Fires the sent callback by hand with RESULT_OK, then drains the main looper so its
            // toast is posted before the next message.
            shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One toast per message, so a receiver left over from the first send must not also answer
        // the second.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void uniqueIdsDiffer() {
        Set<String> ids = new HashSet<>();
        // 100 back-to-back calls must all return distinct IDs.
        for (int i = 0; i < 100; i++) ids.add(UtilityManager.getNowToStringForUniqueID());
        assertEquals(100, ids.size());
    }

    @Test
    public void convertedDateKeepsItsTime() {
        Date stored = new Date(1000000000000L);
        // The returned Date must keep the same instant, and the argument itself must be left
        // unchanged.
        assertEquals(1000000000000L, UtilityManager.convertDateToLocaleTimeZone(stored).getTime());
        assertEquals(1000000000000L, stored.getTime());
    }

    @Test
    public void wordsAfterTwoSpacesAreCapitalized() {
        // Leading and doubled spaces are kept, and upper-casing of each word's first letter uses
        // the Turkish locale.
        assertEquals(" Ali  Veli ", UtilityManager.toUpperFirstCharAllWords(" ali  veli", new Locale("tr")));
    }

    @Test
    public void recorderClosedWhileRecordingGivesNoResult() {
        ActivityController<AudioObjectActivity> controller = Robolectric.buildActivity(AudioObjectActivity.class).setup();
        AudioObjectActivity recorder = controller.get();
        recorder.findViewById(com.mx.R.id.btnRecord).performClick();
        controller.pause().stop().destroy();
        // Advances the main looper six minutes so that any delayed task left by the recording runs
        // before the result is read.
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
        // Closing the recorder while recording must leave the result cancelled, so ZalriLix adds
        // no item.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
    }
}
