/*
 * Robolectric test that feeds the update handler a prepared server answer and checks which dialog
 * appears. A newer version must show a fresh dialog, and nothing new may appear once the activity
 * has finished.
 */
package com.mx.torletra;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TorletraTest {

    /** Hands the update service an answer that names the given version; returns the dialog shown last. */
    private static Dialog answer(Activity activity, String installed, String version) {
        // A one-element JSON array whose acf object carries the version, with isrequired set to
        // false.
        byte[] body = ("[{\"link\":\"http://news.example/mobil/guncelleme/\",\"acf\":{\"version\":\"" + version
                + "\",\"isrequired\":\"false\",\"description\":\"Yeni sürüm\",\"url\":\"https://news.example/app\"}}]")
                .getBytes(StandardCharsets.UTF_8);
        UpdateService.getIntance(activity).updateHandler(installed).onSuccess(200, null, body);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOfferedOnALiveScreenOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 1.10 must count as newer than 1.9, so versions are compared part by part as numbers, not
        // as text.
        Dialog dialog = answer(activity, "1.9", "1.10");
        assertTrue(dialog != null && dialog.isShowing());
        dialog.dismiss();
        // An extra third part, as in 1.2.3 against 1.2, must also count as newer.
        Dialog next = answer(activity, "1.2", "1.2.3");
        assertNotSame(dialog, next);
        assertTrue(next.isShowing());
        next.dismiss();

        activity.finish(); // the user left before the answer came
        // No dialog is created for a finished activity, so the latest dialog is still next.
        assertSame(next, answer(activity, "1.2", "1.3"));
    }
}
