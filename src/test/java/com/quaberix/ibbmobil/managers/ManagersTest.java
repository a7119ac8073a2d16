/*
 * Robolectric tests for the ibbmobil managers. They check how push-message broadcasts are scoped,
 * that Base64 files round-trip, that date parts and date conversion are correct, and what the
 * transparent-HTML builder emits. They also check two-string hashing and that SMS receivers clean
 * themselves up after answering.
 */
package com.quaberix.ibbmobil.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    @Test
    public void pushMessageStaysInTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtilities.displayMessage(app, "hello", "p");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast must be limited to this app's package, so other apps cannot receive
        // the message.
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
    }

    @Test
    public void base64FileOfManyChunksDecodesBack() throws Exception {
        FileManager files = new FileManager(Robolectric.buildActivity(Activity.class).setup().get());
        byte[] data = new byte[10000];
        // A wrapping byte pattern, where i*7 passes 127 and turns negative, keeps the data
        // deterministic. The 10000 bytes still span several Base64 chunks.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        File plain = FileManager.createFile("plain.bin");
        Files.write(plain.toPath(), data);
        files.convertFileToBase64File(plain, "plain.b64");
        files.convertBase64FileToFile("plain.b64", "back.bin", false);
        assertArrayEquals(data, Files.readAllBytes(FileManager.createFile("back.bin").toPath()));
    }

    @Test
    public void datePartsAreTheGivenDates() {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so FEBRUARY is 1, and that is what monthOfDate must
        // return; the other parts come back exactly as set.
        cal.set(2001, Calendar.FEBRUARY, 3, 4, 5, 6);
        Date date = cal.getTime();
        assertEquals("2001 1 3 4 5 6", UtilityManager.yearOfDate(date) + " " + UtilityManager.monthOfDate(date) + " "
                + UtilityManager.dayOfDate(date) + " " + UtilityManager.hourOfDate(date) + " "
                + UtilityManager.minuteOfDate(date) + " " + UtilityManager.secondOfDate(date));
    }

    @Test
    public void convertingADateKeepsIt() {
        // Converting must neither shift the instant nor change the Date passed in.
        Date date = new Date(981172800000L);
        assertEquals(981172800000L, UtilityManager.convertDateToLocaleTimeZone(date).getTime());
        assertEquals(981172800000L, date.getTime());
    }

    @Test
    public void transparentHtmlClosesTheFontFamily() {
        // The CSS rule must close the quoted family name and then the brace right after it.
        assertTrue(UtilityManager.getHTMLForTransparent("x", "Arial", "100").contains("font-family:\"Arial\";}"));
    }

    @Test
    public void hashOfTwoStringsTakesTheSecond() {
        // Changing only the second string must change the hash, so both arguments must feed into
        // it.
        assertNotEquals(UtilityManager.getHashStringAfterConcatenate("a", "b"),
                UtilityManager.getHashStringAfterConcatenate("a", "c"));
    }

    @Test
    public void smsReceiversGoWhenTheyHaveAnswered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UtilityManager().sendSMS(activity, "5551234567", "merhaba");
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Sends both pending intents as the system would after sending and delivery, then idles
        // the looper so the receivers run.
        sms.getSentIntent().send();
        sms.getDeliveryIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        // Each receiver must unregister itself once it has answered, leaving none registered for
        // either action.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SMS_SENT")).size());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SMS_DELIVERED")).size());
    }
}
