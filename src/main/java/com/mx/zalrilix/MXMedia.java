/*
 * Holds one attachment's file, optional MIME type, status string and button label, and pushes each
 * change to the ZalriLix that owns it. ZalriLix sets the package-level container and view fields
 * when the item is added or laid out. While either is null, the setters only store values and
 * redraw nothing. File and MIME changes ask for a full redraw; status changes redraw only the
 * status row.
 */
package com.mx.zalrilix;

import android.util.Log;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

// One attachment of a ZalriLix strip: its file, MIME type and upload status.
public class MXMedia {
    public static String STATUS_NONE = "none";
    public static String STATUS_SYNC = "sync";
    public static String STATUS_ONLINE = "online";
    public static String STATUS_UPLOAD_WARNING = "uploadWarning";
    public static String STATUS_NORMAL_UPLOAD = "normalUpload";

    public interface CallBacks {
        void uploadItem(MXMedia media);
        void downloadItem(MXMedia media);
        void cancelItem(MXMedia media);
    }

    private File file;
    private String mimeType;
    private String status = STATUS_NONE;
    private String label;
    ZalriLix container;
    LinearLayout view;

    public MXMedia() {
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Returns an empty string instead of null when no file is attached.
     */
    public String getFileBase64String() {
        return file == null ? "" : FileManager.fileToBase64String(file);
    }

    void setFile(File file) {
        this.file = file;
        refresh(true);
    }

    /**
     * Writes the bytes to a new file that FileManager.createFile makes under the given name, then
     * attaches it through setFile, which triggers the redraw.
     */
    public void setFile(byte[] content, String name) {
        File f = FileManager.createFile(name);
        try {
            FileOutputStream out = new FileOutputStream(f);
            out.write(content);
            out.close();
        } catch (Exception e) {
            Log.e("MXMedia", "setFile " + name, e);
        }
        setFile(f);
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
        refresh(true);
    }

    public String getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public void setStatus(String status) {
        this.status = status;
        refresh(false);
    }

    /**
     * The label is stored before setStatus runs, so the redraw it triggers already shows the new
     * button text.
     */
    public void setStatus(String status, String label) {
        this.label = label;
        setStatus(status);
    }

    // "Resim", "Video", "Ses" or "Dosya", from the MIME type or else the file name.
    String getKind() {
        String name = file == null ? null : file.getName();
        String m = mimeType == null ? "" : mimeType;
        // A non-null MIME type decides on its own, because the file-name checks run only when
        // mimeType is null. For example, application/pdf gives Dosya without the name being looked
        // at.
        if (m.startsWith("image/") || (mimeType == null && FileManager.isPictureFile(name))) return "Resim";
        if (m.startsWith("video/") || (mimeType == null && FileManager.isVideoFile(name))) return "Video";
        if (m.startsWith("audio/") || (mimeType == null && FileManager.isAudioFile(name))) return "Ses";
        return "Dosya";
    }

    private void refresh(boolean content) {
        if (container != null && view != null) container.bind(this, content);
    }
}
