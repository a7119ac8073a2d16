/*
 * Tests the new-request screen's ZalriLix media container, and the detail screen's viewer that
 * shows an uploaded attachment. ask() clicks a button and takes the started intent. The test
 * writes the file that the real app would receive, and answer() delivers the result through
 * receiveResult and idles the looper. Each accepted result adds one MXMedia item and one child
 * view to the strip, in the order the items were added. The second test moves an item's status
 * directly to reach the retry and cancel controls. It then sends the form, so that the gateway
 * holds the photo for the detail screen to fetch.
 */
package tr.gov.dorvonia.beyazmasa;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mx.zalrilix.AudioObjectActivity;
import com.mx.zalrilix.MXMedia;
import com.mx.zalrilix.ZalriLix;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import tr.gov.dorvonia.util.Helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTest {

    @Before
    public void grant() {
        // Granted before each test, so the camera, gallery, video and sound buttons start their
        // intents instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void eachButtonsResultBecomesAnItem() throws Exception {
        BeyazmasaYeniBasvuruActivity screen = newRequest();
        ZalriLix media = container(screen, R.id.mediacontainer);
        assertTrue(ShadowLog.getLogsForTag("ERR").isEmpty()); // the container went in with one commit

        byte[] photo = photo(screen, Color.RED);
        // The photo alone gives one item.
        assertEquals(1, media.getMediaList().size());

        // gallery: a content: Uri is copied into a file of the item's own
        byte[] picked = jpeg(Color.BLUE);
        // Registering the content Uri with the shadow resolver makes opening it yield the picked
        // JPEG bytes.
        Uri content = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(picked));
        IntentForResult r = ask(screen, R.id.btnGaleri, Intent.ACTION_GET_CONTENT);
        answer(screen, r, Activity.RESULT_OK, new Intent().setData(content));
        assertEquals(2, media.getMediaList().size());
        View scroll = screen.findViewById(R.id.mediacontainer);
        while (!(scroll instanceof ScrollView)) scroll = (View) scroll.getParent();
        scroll.scrollTo(0, 10000);
        png(screen, "media_strip.png");

        // video: a file: Uri is kept in place
        File video = write(new File(screen.getCacheDir(), "clip.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        r = ask(screen, R.id.btnVideo, MediaStore.ACTION_VIDEO_CAPTURE);
        answer(screen, r, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // a cancelled camera adds nothing
        r = ask(screen, R.id.btnResim, MediaStore.ACTION_IMAGE_CAPTURE);
        answer(screen, r, Activity.RESULT_CANCELED, null);
        // Still 3 items after the cancel: the photo, the gallery copy and the video.
        assertEquals(3, media.getMediaList().size());

        // sound: the app's own recorder screen, record then OK, answers with a file: Uri
        screen.findViewById(R.id.btnSes).performClick();
        // The sound button starts the app's recorder for a result, and the test builds that
        // recorder from the intent itself.
        r = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AudioObjectActivity.class.getName(), r.intent.getComponent().getClassName());
        AudioObjectActivity recorder = Robolectric.buildActivity(AudioObjectActivity.class, r.intent).setup().get();
        recorder.findViewById(com.mx.R.id.btnRecord).performClick();
        byte[] sound = "#!AMR\n-sound".getBytes("UTF-8");
        write(recorder.getAudioData(), sound);   // MediaRecorder writes nothing under Robolectric
        recorder.findViewById(com.mx.R.id.btnOk).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        assertEquals("file", result.getData().getScheme());
        assertEquals(recorder.getAudioData().getAbsolutePath(), result.getData().getPath());
        // The recorder's own result intent is handed back to the request screen as if the recorder
        // had returned.
        answer(screen, r, Activity.RESULT_OK, result);

        List<MXMedia> list = media.getMediaList();
        assertEquals(4, list.size());
        // The path list runs parallel to the item list, one entry per item.
        assertEquals(4, media.getMediaFilePathList().size());
        // Items keep their adding order: the photo, the gallery copy, the video file in place and
        // the recording.
        assertArrayEquals(photo, Files.readAllBytes(list.get(0).getFile().toPath()));
        assertArrayEquals(picked, Files.readAllBytes(list.get(1).getFile().toPath()));
        assertEquals(video, list.get(2).getFile());
        assertArrayEquals(sound, Files.readAllBytes(list.get(3).getFile().toPath()));
        assertEquals(list.get(3).getFilePath(), media.getMediaFilePathList().get(3));
        // The strip holds one view per item.
        assertEquals(4, strip(media).getChildCount());
        assertNull(Helper.getInstance().fileToBase64Binary(new File(screen.getCacheDir(), "none"))); // no Base64 of an unreadable file
    }

    @Test
    public void retryReuploadsAndDetailShowsTheUploadedFile() throws Exception {
        final BeyazmasaYeniBasvuruActivity screen = newRequest();
        final ZalriLix media = container(screen, R.id.mediacontainer);
        byte[] photo = photo(screen, Color.GREEN);
        // The item and its view are captured once; later status changes are read back through
        // these references.
        final MXMedia item = media.getMediaList().get(0);
        final View itemView = strip(media).getChildAt(0);

        // a failed upload offers a retry; the host's uploadItem posts it again, on a fresh screen with an empty number
        item.setStatus(MXMedia.STATUS_UPLOAD_WARNING);
        assertTrue(texts(itemView).contains("Yüklenemedi"));
        assertTrue(click(itemView, "Tekrar Dene"));
        waitFor(() -> toastText() != null);
        assertEquals(screen.getString(R.string.beyazmasa_error_code_3), toastText());
        // The failed retry leaves the item in the warning state.
        assertEquals(MXMedia.STATUS_UPLOAD_WARNING, item.getStatus());

        // the form is sent: the request is created and the photo uploaded
        ((EditText) screen.findViewById(R.id.editAdres)).setText("Kadıköy");
        ((EditText) screen.findViewById(R.id.editMessage)).setText("Kaldırım kırık");
        screen.findViewById(R.id.btnGonder).performClick();
        // The item goes online only after the request has been created and the photo uploaded.
        waitFor(() -> MXMedia.STATUS_ONLINE.equals(item.getStatus()));
        assertTrue(texts(itemView).contains("Yüklendi"));
        // The request number and security number are read from the dialog shown after sending;
        // they serve for the attachment count and for the detail screen.
        String no = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.basvuruNo)).getText().toString();
        String sec = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.securityNo)).getText().toString();
        // The gateway holds exactly one attachment under this request number, the photo.
        assertEquals(1, gateway.attachmentCount(no));

        // now the retry reuses the saved numbers and succeeds; a cancel offers the upload again
        item.setStatus(MXMedia.STATUS_UPLOAD_WARNING);
        assertTrue(click(itemView, "Tekrar Dene"));
        waitFor(() -> MXMedia.STATUS_ONLINE.equals(item.getStatus()));
        // STATUS_SYNC is set directly to reach the state that offers cancel; cancelling moves the
        // item to STATUS_NORMAL_UPLOAD and brings back the retry label.
        item.setStatus(MXMedia.STATUS_SYNC);
        assertTrue(click(itemView, "İptal"));
        assertEquals(MXMedia.STATUS_NORMAL_UPLOAD, item.getStatus());
        assertTrue(texts(itemView).contains("Tekrar Dene"));

        // the detail screen fetches the attachment and adds it to its own viewer with setFile(bytes, name)
        BeyazmasaBasvuruDetayiActivity.basvuruNo = no;
        BeyazmasaBasvuruDetayiActivity.securityNo = sec;
        BeyazmasaBasvuruDetayiActivity detail = start(BeyazmasaBasvuruDetayiActivity.class);
        final ZalriLix viewer = container(detail, R.id.mxViewer);
        // The attachment arrives over HTTP, so the looper is pumped until the viewer holds one
        // item.
        waitFor(() -> viewer.getMediaList().size() == 1);
        MXMedia shown = viewer.getMediaList().get(0);
        assertEquals(item.getFile().getName(), shown.getFile().getName());
        assertArrayEquals(photo, Files.readAllBytes(shown.getFile().toPath()));
        // The item's Base64 string must decode to the same bytes as the file the test wrote.
        assertArrayEquals(photo, android.util.Base64.decode(shown.getFileBase64String(), android.util.Base64.DEFAULT));
        assertEquals(1, strip(viewer).getChildCount());
    }

    /** The new-request screen, opened from home as the user does. */
    private static BeyazmasaYeniBasvuruActivity newRequest() {
        BeyazmasaMainActivity home = start(BeyazmasaMainActivity.class);
        home.findViewById(R.id.btn_yenibasvuru).performClick();
        return next(home, BeyazmasaYeniBasvuruActivity.class);
    }

    private static ZalriLix container(android.support.v4.app.FragmentActivity a, int id) {
        // Idles first so that pending fragment transactions have run before the fragment is looked
        // up by its container id.
        shadowOf(Looper.getMainLooper()).idle();
        return (ZalriLix) a.getSupportFragmentManager().findFragmentById(id);
    }

    private static ViewGroup strip(ZalriLix z) {
        // The strip is the first child of the fragment's root view, and it holds one view per
        // item.
        return (ViewGroup) ((ViewGroup) z.getView()).getChildAt(0);
    }

    /** Takes a photo through btnResim: the camera's answer is the file it wrote to EXTRA_OUTPUT. */
    private static byte[] photo(BeyazmasaYeniBasvuruActivity screen, int color) throws Exception {
        // The camera intent must name a file: Uri in EXTRA_OUTPUT; the test writes the JPEG there
        // itself and answers with an empty intent.
        IntentForResult r = ask(screen, R.id.btnResim, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", out.getScheme());
        byte[] bytes = jpeg(color);
        write(new File(out.getPath()), bytes);
        answer(screen, r, Activity.RESULT_OK, new Intent());
        return bytes;
    }

    private static IntentForResult ask(Activity screen, int button, String action) {
        screen.findViewById(button).performClick();
        IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        return r;
    }

    private static void answer(Activity screen, IntentForResult r, int code, Intent data) {
        shadowOf(screen).receiveResult(r.intent, code, data);
        // Idles after delivering the result, so the work posted while handling it has run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] jpeg(int color) {
        // A 64 by 64 single-colour JPEG at quality 90; different colours give different byte
        // arrays, so items can be told apart by their content.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static File write(File f, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }
}
