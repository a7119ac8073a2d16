/*
 * Records microphone audio for up to five minutes into a timestamped file under the mx folder of
 * external storage and returns that file's URI as the activity result. onCreate fixes the output
 * path once. The record button starts the MediaRecorder and a CountDownTimer that shows elapsed
 * seconds and clicks ok when it runs out. Ok, cancel and back all stop the timer and the recorder
 * and then finish, but only ok sets RESULT_OK with the file. A MediaPlayer path replays the
 * recording; pause saves the position in seek and resume seeks back to it.
 */
package com.mx.zalrilix;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.mx.R;

import java.io.File;
import java.io.IOException;

public class AudioObjectActivity extends Activity implements MediaPlayer.OnCompletionListener,View.OnClickListener{
	/**
	 * Maximum recording length, 5*60*1000 = 300000 ms, and also the timer's total span.
	 */
	private static final long recordTime = 5*60*1000;
	private static final long second = 1*1000;//1 sn
	private static String mFileName = null;
	private static String mRecordFileName = null;
	static int filecount = 0;
	public String dataSourceData;
	/**
	 * Set in onCreate so that other code can reach the live activity; onDestroy does not clear it.
	 */
	public static AudioObjectActivity instance;
	String fileName;
	private MediaPlayer   mPlayer = null;
	private Button ok;
	private Button iptal;
	private Button back;
    private MediaRecorder mRecorder = null;
	private IconButton kaydet;
	private IconTextView spinner;
	int myProgress;
	private TextView labelCounter;
	public String data;
	public String url;
	/**
	 * Playback position in milliseconds, saved by pause and restored by resume.
	 */
	private int seek = 0;
	private boolean isLocal=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_object);
		TabLayout tablyout = ((TabLayout)findViewById(R.id.tablayout));
		tablyout.addTab(tablyout.newTab().setText(getString(R.string.audio_record)));
		kaydet=(IconButton)findViewById(R.id.btnRecord);
		kaydet.setText("{md-mic}");
		ok = (Button)findViewById(R.id.btnOk);
		iptal = (Button)findViewById(R.id.btnCancel);
		back = (Button)findViewById(R.id.btnBack);
		labelCounter=(TextView)findViewById(R.id.txtCounter);
		kaydet.setOnClickListener(this);
		ok.setOnClickListener(this);
		iptal.setOnClickListener(this);
		back.setOnClickListener(this);
		labelCounter.setText("");
		instance = this;
		// Built once in onCreate; recording, playback and getAudioData all use this path, so
		// onCreate must run first.
		mRecordFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mRecordFileName += "/mx/audiorecord-"+UtilityManager.getDateInMilliSeconds() + ".wav";
	}
	@Override
	protected void onDestroy() {
		cancelCounter();
		// The guard lets the activity close without recorder teardown when no recording was
		// started.
		if(mRecorder!=null)
			stopRecording();
		super.onDestroy();
	}
	public void setPosition(int x, int y, int w, int h) {
	}
	public void setUrl(String url) {

		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void startRecord() {
		this.startRecording();

	}
	public void stopRecord() {
		this.stopRecording();
	}
	/**
	 * MediaRecorder needs this order: source, then output format, then file and encoder, then
	 * prepare before start. If prepare throws an IOException, the recorder is released and the
	 * activity closes without a result.
	 */
	private void startRecording() {
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mRecordFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);


		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			finish();
		}
	}
	/**
	 * Any exception, including a null recorder when nothing was recorded, is printed and ignored,
	 * so cancel and back work before recording starts.
	 */
	private void stopRecording() {
		try {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		isLocal=true;
	}
	/**
	 * Returns a File for the recording path even when nothing was recorded; it is null only if the
	 * path is unset, because the exception from new File(null) is caught.
	 */
	public File getAudioData() {
		File file = null;
		try {
			file = new File(mRecordFileName);
		} catch (Exception ex) {
		}
		return file;
	}
	public void start() {
		// isLocal starts true and is only ever set to true, so this always plays the recorded
		// file.
		if(isLocal) {
			this.startPlayingLocal();
		}
	}
	public void startPlaying() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(this);
		}
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}
	/**
	 * Releases any earlier player so that each call starts a fresh MediaPlayer on the recorded
	 * file; an IOException leaves the player unstarted.
	 */
	public void startPlayingLocal() {
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		try {
			mPlayer.setDataSource(mRecordFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}
    private void stopPlaying() {
		try {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		} catch (Exception ex) {
		}
	}
	public int getCurrentPosition() {
		// Converts milliseconds to whole seconds, e.g. 75300 ms gives 75; -1 means there is no
		// player, which is also the state after onCompletion.
		return mPlayer!=null?mPlayer.getCurrentPosition()/1000:-1;
	}
	public int getDuration() {
		return mPlayer!=null?mPlayer.getDuration()/1000:-1;
	}
	public void stop() {
		this.stopPlaying();
	}
	public void pause() {
		try{
			// Any failure, such as a missing player, is swallowed, so pause and resume never
			// throw.
			seek = mPlayer.getCurrentPosition();
			mPlayer.pause();
		}
		catch(Exception ex){

		}
	}
	public void resume() {
		try{
			mPlayer.seekTo(seek);
			mPlayer.start();
		}
		catch(Exception ex){

		}
	}
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {

		this.stopPlaying();
	}
	/**
	 * Counts down 300000 ms in 1000 ms ticks. onTick shows elapsed rather than remaining time,
	 * e.g. 297000 ms left gives (300000-297000)/1000 = 3.
	 */
	private CountDownTimer counter = new CountDownTimer(recordTime, second) {
		@Override
		public void onTick(long millisUntilFinished) {
			labelCounter.setText("" + (recordTime-millisUntilFinished)/1000);
		}
		@Override
		public void onFinish() {
			ok.performClick(); //bittiğinde ses kaydetme kısmından çıkar ve kayıt sonrasını çalıştır
		}
	};
	@Override
	public void onClick(View v) {
		if(v.equals(kaydet)) {
			// Disabling the button keeps the recorder and the timer from being started twice.
			kaydet.setEnabled(false);
			labelCounter.setVisibility(View.VISIBLE);
			TextView title = ((TextView)findViewById(R.id.txtTitle));
			title.setText("Ses Kaydediliyor...");
			title.setTextSize(18);
			ok.setEnabled(true);
			startRecording();
			counter.start();
		}
		else if(v.equals(iptal)) {
			// Finishing without setResult gives the caller RESULT_CANCELED.
			cancelCounter();
			stopRecording();
			finish();
		}
		else if(v.equals(back)) {
			cancelCounter();
			stopRecording();
			finish();
		}
		else if(v.equals(ok)) {
			cancelCounter();
			// The recorder is stopped before the URI is returned so that the file is finalized.
			stopRecording();
			Intent intent = new Intent();
			intent.setData(Uri.fromFile(getAudioData()));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	private void cancelCounter() {
		try {
			if(counter!=null)
				counter.cancel();
		}
		catch(Exception ex) {
		}
	}
}
