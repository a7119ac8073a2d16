/*
 * Fragment that collects attachments in a scrolling strip. The OPEN_ methods launch a camera,
 * picker or recorder; onActivityResult turns a successful result into an MXMedia; add stores it in
 * mediaList and draws it if a view exists. The strip and each item's view exist only between
 * onCreateView and onDestroyView, while mediaList outlives them, so items added without a view are
 * drawn when the view is next created. Upload and cancel requests go to the host activity when it
 * implements MXMedia.CallBacks.
 */
package com.mx.zalrilix;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mx.altezo.MediaOptions;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// Media container: a strip of attachments (photo, gallery, video, sound) with upload status and actions.
public class ZalriLix extends Fragment {
    public static final int REQUEST_PHOTO = 101;
    public static final int REQUEST_GALLERY = 102;
    public static final int REQUEST_VIDEO = 103;
    public static final int REQUEST_AUDIO = 104;

    /**
     * Activity passed to the constructor; when it is null, host falls back to the activity the
     * fragment is attached to.
     */
    private FragmentActivity activity;
    private MXOptions options;
    private final List<MXMedia> mediaList = new ArrayList<MXMedia>();
    private LinearLayout strip;
    /**
     * Target of the pending camera capture. OPEN_INTENT_PHOTO sets it, and the photo result reads
     * and clears it, because that result carries the picture only in this file and not in the
     * Intent data.
     */
    private File photoFile;

    public ZalriLix() {
        this(null, new MXOptions());
    }

    public ZalriLix(FragmentActivity activity, MXOptions options) {
        this.activity = activity;
        this.options = options == null ? new MXOptions() : options;
    }

    private Context host() {
        return activity != null ? activity : getActivity();
    }

    /**
     * Returns null when the host does not implement CallBacks; the upload, retry and cancel
     * buttons then do nothing.
     */
    private MXMedia.CallBacks callBacks() {
        Context c = host();
        return c instanceof MXMedia.CallBacks ? (MXMedia.CallBacks) c : null;
    }

    public List<MXMedia> getMediaList() {
        return mediaList;
    }

    public List<String> getMediaFilePathList() {
        List<String> paths = new ArrayList<String>();
        for (MXMedia m : mediaList) paths.add(m.getFilePath());
        return paths;
    }

    /**
     * Status is set before add, while the item has no container yet, so that call draws nothing;
     * add then draws the item in full.
     */
    public MXMedia addMedia() {
        MXMedia m = new MXMedia();
        m.setStatus(options.getDefaultStatus());
        add(m);
        return m;
    }

    public void OPEN_INTENT_PHOTO() {
        photoFile = FileManager.createFile("resim-" + UtilityManager.getDateInMilliSeconds() + ".jpg");
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        start(i, REQUEST_PHOTO);
    }

    public void OPEN_DEFAULT() {
        MediaOptions mo = options.getMediaOptions();
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (mo.canSelectPhoto() && mo.canSelectVideo()) {
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            i.setType(mo.canSelectVideo() ? "video/*" : "image/*");
        }
        start(i, REQUEST_GALLERY);
    }

    public void OPEN_INTENT_VIDEO() {
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        int max = options.getMediaOptions().getMaxVideoDuration();
        // A maximum of zero or below leaves the extra out, so the camera applies its own limit;
        // EXTRA_DURATION_LIMIT is read in seconds.
        if (max > 0) i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, max);
        start(i, REQUEST_VIDEO);
    }

    public void OPEN_INTENT_AUDIO() {
        // AudioObjectActivity records into <external storage>/mx/ but does not create it.
        new File(FileManager.getRootPath()).mkdirs();
        start(new Intent(host(), AudioObjectActivity.class), REQUEST_AUDIO);
    }

    /**
     * A failed launch, such as no app handling the Intent, is only logged, so no result and no
     * item follow.
     */
    private void start(Intent i, int requestCode) {
        try {
            startActivityForResult(i, requestCode);
        } catch (Exception e) {
            Log.e("ZalriLix", "cannot start " + i, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled capture, adds nothing.
        if (resultCode != Activity.RESULT_OK) return;
        File f = null;
        if (requestCode == REQUEST_PHOTO) {
            f = photoFile;
            photoFile = null;
        } else if (data != null && data.getData() != null) {
            // Each request code picks the extension used when the type of the copied content is
            // unknown.
            if (requestCode == REQUEST_GALLERY) f = fileFor(data.getData(), "jpg");
            else if (requestCode == REQUEST_VIDEO) f = fileFor(data.getData(), "mp4");
            else if (requestCode == REQUEST_AUDIO) f = fileFor(data.getData(), "wav");
        }
        // A missing or empty file is dropped, for example when the camera reported OK but wrote
        // nothing to photoFile. setFile and setStatus run before add, so only add draws the item.
        if (f != null && f.exists() && f.length() > 0) {
            MXMedia m = new MXMedia();
            m.setFile(f);
            m.setStatus(options.getDefaultStatus());
            add(m);
        }
    }

    // A file: Uri is used in place; a content: Uri is copied into a file of its own under mx/.
    private File fileFor(Uri uri, String defaultExt) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        try {
            ContentResolver r = host().getContentResolver();
            String ext = null;
            try {
                // MimeTypeMap turns the resolver's type into an extension, for example image/png
                // into png; a null or failed lookup falls back to defaultExt.
                ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(r.getType(uri));
            } catch (Exception e) {
                Log.w("ZalriLix", "no type for " + uri);
            }
            File f = FileManager.createFile("medya-" + UtilityManager.getDateInMilliSeconds() + "." + (ext != null ? ext : defaultExt));
            InputStream in = r.openInputStream(uri);
            OutputStream out = new FileOutputStream(f);
            IOUtils.copy(in, out);
            in.close();
            out.close();
            return f;
        } catch (Exception e) {
            Log.e("ZalriLix", "cannot read " + uri, e);
            return null;
        }
    }

    /**
     * Setting container first lets later setter calls on the item redraw it.
     */
    private void add(MXMedia m) {
        m.container = this;
        mediaList.add(m);
        if (strip != null) addItemView(m);
    }

    /**
     * Clearing view and container stops later setter calls on a removed item from touching the
     * strip.
     */
    private void remove(MXMedia m) {
        mediaList.remove(m);
        if (strip != null && m.view != null) strip.removeView(m.view);
        m.view = null;
        m.container = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = host();
        boolean vertical = MXOptions.ORIENTATION_VERTICAL.equals(options.getOrientation());
        // ORIENTATION_VERTICAL selects a vertical scroll and column; any other value gives a
        // horizontal row.
        FrameLayout scroll = vertical ? new ScrollView(c) : new HorizontalScrollView(c);
        strip = new LinearLayout(c);
        strip.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroll.addView(strip);
        // Draws items that were added while no view existed or that were kept across a view
        // rebuild.
        for (MXMedia m : mediaList) addItemView(m);
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old views belong to the destroyed hierarchy; clearing them makes refresh skip the
        // items until onCreateView draws them again.
        for (MXMedia m : mediaList) m.view = null;
        strip = null;
    }

    private int itemSize() {
        // A weight of zero or below falls back to 100 before UtilityManager.getFlexValue converts
        // it for the host.
        int w = options.getWeigth() > 0 ? options.getWeigth() : 100;
        return UtilityManager.getFlexValue(w, host());
    }

    private void addItemView(MXMedia m) {
        LinearLayout item = new LinearLayout(host());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(4, 4, 4, 4);
        // The view is attached before bind runs, because bind returns at once when m.view is null.
        m.view = item;
        strip.addView(item);
        bind(m, true);
    }

    // Item views: child 0 is the thumbnail, child 1 the status text, child 2 the button row.
    void bind(final MXMedia m, boolean content) {
        LinearLayout item = m.view;
        if (item == null) return;
        Context c = item.getContext();
        // A full rebuild also runs when the item is still empty, since the status code below needs
        // children 1 and 2.
        if (content || item.getChildCount() == 0) {
            item.removeAllViews();
            int size = itemSize();
            View thumb = null;
            String kind = m.getKind();
            // Only pictures whose file exists get a thumbnail. Other kinds, a missing file or a
            // null decode fall back to a grey label showing the kind.
            if ("Resim".equals(kind) && m.getFile() != null && m.getFile().exists()) {
                Bitmap b = UtilityManager.decodeSampledBitmapFromFile(m.getFile(), size, size);
                if (b != null) {
                    ImageView iv = new ImageView(c);
                    iv.setScaleType(options.isCropped() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                    iv.setImageBitmap(b);
                    thumb = iv;
                }
            }
            if (thumb == null) {
                TextView tv = new TextView(c);
                tv.setText(kind);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.LTGRAY);
                thumb = tv;
            }
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m.getFile() != null) FileManager.openFile(host(), m.getFile());
                }
            });
            item.addView(thumb, new LinearLayout.LayoutParams(size, size));
            item.addView(new TextView(c));
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            item.addView(row);
        }
        String status = m.getStatus();
        TextView statusText = (TextView) item.getChildAt(1);
        LinearLayout row = (LinearLayout) item.getChildAt(2);
        // The row is emptied every time, so a status change replaces its buttons instead of piling
        // them up.
        row.removeAllViews();
        String text = "";
        // STATUS_NONE and any unknown status leave the text empty and add no action button.
        if (MXMedia.STATUS_SYNC.equals(status)) {
            text = "Yükleniyor...";
            row.addView(button(c, "İptal", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MXMedia.CallBacks cb = callBacks();
                    if (cb != null) cb.cancelItem(m);
                }
            }));
        } else if (MXMedia.STATUS_ONLINE.equals(status)) {
            text = "Yüklendi";
        } else if (MXMedia.STATUS_UPLOAD_WARNING.equals(status)) {
            text = "Yüklenemedi";
            row.addView(button(c, "Tekrar Dene", upload(m)));
        } else if (MXMedia.STATUS_NORMAL_UPLOAD.equals(status)) {
            row.addView(button(c, m.getLabel() != null ? m.getLabel() : "Yükle", upload(m)));
        }
        statusText.setText(text);
        // Delete is offered in every status except sync, where the cancel button takes its place.
        if (!MXMedia.STATUS_SYNC.equals(status)) {
            row.addView(button(c, "Sil", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(m);
                }
            }));
        }
    }

    private View.OnClickListener upload(final MXMedia m) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MXMedia.CallBacks cb = callBacks();
                if (cb != null) cb.uploadItem(m);
            }
        };
    }

    private Button button(Context c, String text, View.OnClickListener l) {
        Button b = new Button(c);
        b.setText(text);
        b.setTextSize(12);
        b.setOnClickListener(l);
        return b;
    }
}
