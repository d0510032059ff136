/*
 * Wraps one MediaPlayer for playing audio files and one MediaRecorder for microphone recording,
 * each created on first use and recreated after release. Play returns 1 once playback starts and 0
 * when there is nothing to play or setup fails; pause, restart and release do nothing while the
 * player is null.
 */
package com.telleren.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;

import java.io.RandomAccessFile;

public class Sound {

	public String RecorderFileName = "";
	private RandomAccessFile raf = null;
	private int sndId = 0;
	public MediaPlayer mMediaPlayer = null;
	public SoundPool mSoundPool = null;
	public MediaRecorder mRecorder = null;
	public Sound() {

	}

	public int Play(String localFile) {// 播放指定本地文件

		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		// Stopping then resetting returns the player to idle whatever its state, so a clip still
		// playing is cut off and a new source can be set.
		mMediaPlayer.stop();
		mMediaPlayer.reset();
		try {

			// A null argument falls back to RecorderFileName; if that is empty too, nothing plays
			// and 0 is returned.
			if (localFile == null) {
				if ((RecorderFileName != null) && (RecorderFileName.length() > 0)) {
					mMediaPlayer.setDataSource(RecorderFileName);
				}
				else {
					return 0;
				}
			}
			else {
				mMediaPlayer.setDataSource(localFile);
			}

			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepare is synchronous and blocks until the file is ready.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			// Resetting after a failure leaves the player reusable for the next Play.
			mMediaPlayer.reset();
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	public void onStopMediaPlayer() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
			}
			if (raf != null) {
				raf.close();
				raf = null;
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.reset();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onPauseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}

	public void onRestartMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}

	}

	public void onReleaseMediaPlayer() {
		if (mMediaPlayer != null) {
			onStopMediaPlayer();
			mMediaPlayer.release();
			// Nulling it makes the next Play build a fresh player.
			mMediaPlayer = null;
		}
	}

	public boolean isPlay() {
		return (mMediaPlayer != null) ? mMediaPlayer.isPlaying() : false;
	}
	


	public void onRecordSound(String path) {
		// 开始录音
		try {
			if (mRecorder == null)
				mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mRecorder.setOutputFile(path);
			try {
				mRecorder.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void onReleaseRecord() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

	}
}
