/*
 * Holds picker settings assembled through the nested Builder: each setter writes into a private
 * working instance and returns the builder for chaining, and build copies every field into a fresh
 * MediaOptions. Only the video duration limits and the photo and video selection flags have
 * getters, so those are all that callers can read back. Photo selection is on by default and video
 * is off.
 */
package com.mx.altezo;

import java.io.File;

// Picker options built by MXOptions; ZalriLix reads the video/gallery ones.
public class MediaOptions {
    private boolean multiPhoto;
    private boolean multiVideo;
    private boolean selectFile;
    private boolean selectAudio;
    private File croppedFile;
    private boolean fixAspectRatio;
    private int aspectX;
    private int aspectY;
    private boolean cropped;
    private int maxVideoDuration;
    private int minVideoDuration;
    /**
     * Defaults to true, so options built without any selection call offer photos only.
     */
    private boolean selectPhoto = true;
    private boolean selectVideo;

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public boolean canSelectPhoto() {
        return selectPhoto;
    }

    public boolean canSelectVideo() {
        return selectVideo;
    }

    public static class Builder {
        /**
         * Working copy changed by the setters and never handed out. Because build returns a
         * separate copy, later setter calls on the same builder do not change options that were
         * already built.
         */
        private final MediaOptions o = new MediaOptions();

        public Builder canSelectMultiPhoto(boolean bool) {
            o.multiPhoto = bool;
            return this;
        }

        public Builder canSelectMultiVideo(boolean bool) {
            o.multiVideo = bool;
            return this;
        }

        public Builder canSelectFile() {
            o.selectFile = true;
            return this;
        }

        public Builder canSelectAudio() {
            o.selectAudio = true;
            return this;
        }

        public Builder setCroppedFile(File croppedFile) {
            o.croppedFile = croppedFile;
            return this;
        }

        public Builder setFixAspectRatio(boolean fixAspectRatio) {
            o.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public Builder setAspectX(int aspectX) {
            o.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            o.aspectY = aspectY;
            return this;
        }

        public Builder setIsCropped(boolean isCropped) {
            o.cropped = isCropped;
            return this;
        }

        /**
         * Stored as given, with no check; ZalriLix treats zero or below as no limit when it starts
         * the camera.
         */
        public Builder setMaxVideoDuration(int maxDuration) {
            o.maxVideoDuration = maxDuration;
            return this;
        }

        public Builder setMinVideoDuration(int minDuration) {
            o.minVideoDuration = minDuration;
            return this;
        }

        /**
         * Sets both flags, whereas selectVideo and selectPhoto each turn one off; since all three
         * overwrite both fields, the last one called wins.
         */
        public Builder canSelectBothPhotoVideo() {
            o.selectPhoto = true;
            o.selectVideo = true;
            return this;
        }

        public Builder selectVideo() {
            o.selectPhoto = false;
            o.selectVideo = true;
            return this;
        }

        public Builder selectPhoto() {
            o.selectPhoto = true;
            o.selectVideo = false;
            return this;
        }

        public MediaOptions build() {
            MediaOptions m = new MediaOptions();
            m.multiPhoto = o.multiPhoto;
            m.multiVideo = o.multiVideo;
            m.selectFile = o.selectFile;
            m.selectAudio = o.selectAudio;
            m.croppedFile = o.croppedFile;
            m.fixAspectRatio = o.fixAspectRatio;
            m.aspectX = o.aspectX;
            m.aspectY = o.aspectY;
            m.cropped = o.cropped;
            m.maxVideoDuration = o.maxVideoDuration;
            m.minVideoDuration = o.minVideoDuration;
            m.selectPhoto = o.selectPhoto;
            m.selectVideo = o.selectVideo;
            return m;
        }
    }
}
