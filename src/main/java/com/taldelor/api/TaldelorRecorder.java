/*
 * Captures 8000 Hz mono 16-bit PCM from the microphone and hands it to native code in 160-sample
 * frames, 20 ms each. init creates and starts the AudioRecord. record then loops on the calling
 * thread until native shouldStop or a failed read ends it, and releases the recorder.
 */
package com.taldelor.api;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class TaldelorRecorder {
	private AudioRecord mRecorder;
	private static final int sampleRateInHz = 8000; 
	private TaldelorAPI mApi = TaldelorAPI.getInstance();  
	private final static int DEFAULT_READ_SIZE = 160;
	public boolean init()
	{
		boolean result = false;
		// Up to three attempts; a failed attempt releases the half-built recorder so the next one
		// starts clean.
		int retry = 3;
		while(retry>0)
		{
			try {
				int channelConfig = AudioFormat.CHANNEL_IN_MONO; 
				int audioFormat = AudioFormat.ENCODING_PCM_16BIT; 
				int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
				bufferSize *= 8;
				
				mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
						 channelConfig, audioFormat, bufferSize);
				mRecorder.startRecording();
				result = true;
				break;				
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (mRecorder != null) {
						mRecorder.release();
						mRecorder = null;
						
					}
				} catch (Exception e2) {
				}
			}
			retry-- ;
		}
		return result;
	}
	public void record()
	{
		if(mRecorder != null)
		{
			short[] audioData = null;
			int bufferRead = 0;
			boolean isOver = false;
			while (!isOver) {
				// A new array for each read, so every frame handed to native code is a separate
				// array.
				audioData = new short[DEFAULT_READ_SIZE];
				try {
					bufferRead = mRecorder.read(audioData, 0, audioData.length);
					if(bufferRead > 0)
					{						
						writePcmData(audioData);
					}
					else {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				// A status of 1 ends the loop; 2 stops capture, and the next read's result decides
				// whether the loop ends; any other value keeps reading.
				int status = shouldStop();
				if (status == 1) {
					isOver = true;
				}else if (status == 2) {
					mRecorder.stop();
				}
			}
			try {
				mRecorder.release();
			} catch (Exception e) {
				Log.e("taldelor", "recording exception:" + e.getMessage());
			}
			// record leaves mRecorder null, so init must run again before another record.
			mRecorder = null;
		}
		
	}
	public void stop() {
		try {
			mRecorder.stop();
		} catch (Exception e) {
			Log.e("taldelor", "record stop exception:" + e.getMessage());
		}
	}
	private native boolean writePcmData(short[] data);
	private native int shouldStop();
}
