/*
 * Collects media-picker settings through a fluent chain whose calls each return this. Picker
 * settings are forwarded to a MediaOptions.Builder, while weigth, orientation, cropped, mod and
 * status are held here and not passed on. build() turns the builder into options, and
 * getMediaOptions returns that or a default when build was never called; builder calls made after
 * build() reach options only after another build().
 */
package com.mx.zalrilix;

import com.mx.altezo.MediaOptions;

import java.io.File;

public class MXOptions {
    public static String ORIENTATION_HORIZONTAL="horizontal";
    public static String ORIENTATION_VERTICAL="vertical";
    public static String MOD_DISPLAY="display";
    public static String MOD_EXTENDED="extended";
    MediaOptions options;
    private int weigth;
    private String orientation;
    private boolean cropped= false;
    /**
     * Starts as MOD_EXTENDED until setMod is called.
     */
    private String mod=MXOptions.MOD_EXTENDED;
    /**
     * Every builder call is assigned back here, so chaining works whether the builder returns
     * itself or a new builder.
     */
    MediaOptions.Builder builder=new MediaOptions.Builder();

    private String status=MXMedia.STATUS_NONE;
    public int getWeigth() {
        return weigth;
    }

    public MXOptions setWeigth(int weigth) {
        this.weigth = weigth;
        return this;
    }

    public String getOrientation() {
        return orientation;
    }

    public MXOptions setOrientation(String orientation) {
        this.orientation = orientation;
        return this;
    }

    public String getDefaultStatus() {
        return status;
    }

    public MXOptions setDefaultStatus(String status) {
        this.status = status;
        return this;
    }

    public String getMod() {
        return mod;
    }

    public MXOptions setMod(String mod) {
        this.mod = mod;
        return this;
    }

    public MXOptions canSelectMultiPhoto(boolean bool){
        builder=builder.canSelectMultiPhoto(bool);
        return this;
     }

    public MXOptions canSelectMultiVideo(boolean bool){
        builder=builder.canSelectMultiVideo(bool);
        return this;
     }

    public MXOptions canSelectFile(){
        builder=builder.canSelectFile();
        return this;
     }

    public MXOptions canSelectAudio(){
        builder=builder.canSelectAudio();
        return this;
     }

    public MXOptions setCroppedFile(File croppedFile){
        builder=builder.setCroppedFile(croppedFile);
        return this;
     }

    public MXOptions setFixAspectRatio(boolean fixAspectRatio){
        builder=builder.setFixAspectRatio(fixAspectRatio);
        return this;
     }

    public MXOptions setAspectX(int aspectX){
        builder=builder.setAspectX(aspectX);
        return this;
    }

    public MXOptions setAspectY(int aspectY){
        builder=builder.setAspectY(aspectY);
        return this;
    }

    /**
     * Turning cropping on also turns multi-photo selection off; a later canSelectMultiPhoto(true)
     * can turn it back on, and setIsCropped(false) does not restore it.
     */
    public MXOptions setIsCropped(boolean isCropped){
        this.cropped=isCropped;
        builder=builder.setIsCropped(isCropped);
        if(isCropped){
            builder=builder.canSelectMultiPhoto(false);
        }
        return this;
    }

    public boolean isCropped() {
        return cropped;
    }

    public MXOptions setMaxVideoDuration(int maxDuration) {
        builder=builder.setMaxVideoDuration(maxDuration);
        return this;
    }

    public MXOptions setMinVideoDuration(int minDuration) {
        builder=builder.setMinVideoDuration(minDuration);
        return this;
    }

    public MXOptions canSelectBothPhotoVideo() {
        builder=builder.canSelectBothPhotoVideo();
        return this;
    }

    public MXOptions selectVideo() {
        builder=builder.selectVideo();
        return this;
    }

    public MXOptions selectPhoto() {
        builder=builder.selectPhoto();
        return this;
    }

    /**
     * Must come after all builder calls, since options is a snapshot of the builder at this
     * moment.
     */
    public MXOptions build(){
        options=builder.build();
        return this;
    }
    public MediaOptions getMediaOptions() {
        // Without a prior build(), each call builds a fresh default that ignores every setting
        // chained so far.
        return options==null?getDefaultMediaOptions(): options;
    }

    private MediaOptions getDefaultMediaOptions() {
        MediaOptions.Builder builder= new MediaOptions.Builder();
        return builder.build();
    }
}
