/*
 * Calls must follow the order init, recordStart, any number of recording calls, then recordStop.
 * recordStart makes a fresh queue and worker, and recording enqueues a frame only while the
 * recognizer listens. recordStop enqueues an empty end marker and joins the worker, which then
 * stops listening. Partial results are merged by their sn into mSpeechResult, which goes out when
 * the last result arrives, or as null on error. In scene 2 the Handler posts keep the three calls
 * in their call order.
 */
package com.taldelor.api;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that queues PCM for a worker thread feeding the iFlytek recognizer. It reports
 * recognized text through TaldelorAPI.v2tCallback.
 */
public class iFlyUtil {
	private static iFlyUtil mInstance = null;

	/**
	 * Created when the class initializes, so it posts to the looper of that thread; all scene 2
	 * work runs there.
	 */
	private static Handler mHandler = new Handler();
	private String mSpeechResult = "";
	/**
	 * Replaced on each doRecordStart and nulled by stopRecordThread; the worker keeps its own
	 * reference to the queue it was given.
	 */
	private LinkedBlockingQueue<Data> mPcmQueue;
	
	// 语音识别器
	private SpeechRecognizer mSpeechRecognizer = null;
	// 语音识别初始化的监听器
	private InitListener mInitListener;
	private AudioRecordThread mAudioRecordThread;
	private TaldelorAPI mApi = TaldelorAPI.getInstance();
	
	public static iFlyUtil getInstance() {
		if (mInstance == null) {
			mInstance = new iFlyUtil();
		}
		return mInstance;
	}
	/**
	 * Insertion-ordered by sn, so text joins in arrival order; a repeated sn replaces its text but
	 * keeps its place.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	/**
	 * 解析语音识别结果
	 */
	private void parseResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// optString yields an empty string for a missing field; if parsing throws, sn stays
			// null and the text goes under the null key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		// Rebuilt in full on every result: sn 1 with "ab" followed by sn 2 with "cd" gives "abcd".
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		mSpeechResult = resultBuffer.toString();

	}

	private RecognizerListener recognizerListener;
	/**
	 * 语音识别参数设置
	 */
	public void setParam() {
		// 清空参数
		mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
		// Audio source -1 goes with pushing PCM through writeAudio. 8000 matches TaldelorRecorder's
		// sample rate.
		mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
		mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
		
		mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		mSpeechRecognizer.setParameter(SpeechConstant.SAMPLE_RATE, "8000");   
	}

	public void init(String appID) {
		if(mSpeechRecognizer == null)
		{
			mInitListener = new InitListener() {
				
				@Override
				public void onInit(int code) {
				}
			};
	
			recognizerListener = new RecognizerListener() {
	    			
		    	@Override
		    	public void onError(SpeechError error) {
		    		mSpeechResult = null;
		    		postResult();
		    	}
		    	
		    	@Override
		    	public void onBeginOfSpeech() {
		    	}
		    	
		    	@Override
		    	public void onEndOfSpeech() {
		    	}
		
		    	@Override
		    	public void onResult(RecognizerResult results, boolean isLast) {
					parseResult(results);
					// Partial results only accumulate; the callback fires once, with the merged
					// text.
					if(isLast)
					{
						postResult();
					}
		
		    	}
		
		    	@Override
		    	public void onVolumeChanged(int arg0) {
		    	}
		
		    	@Override
		    	public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		    	}
	
	    	};
			// The utility is created with the appID before the recognizer, and setParam then needs
			// that recognizer to exist.
			SpeechUtility.createUtility(mApi.getContext(), "appid="+appID);
			mSpeechRecognizer = SpeechRecognizer.createRecognizer(
					mApi.getContext(), mInitListener);
			setParam();	
		}	
	}

	// In scene 2 the work is posted to the shared handler instead of running on the caller's thread
	public void recordStart()
	{
		if (mApi.getScene() != 2)
		{
			doRecordStart();
		}
		else
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					doRecordStart();
				}
			});
		}
	}
	
	public void doRecordStart()
	{
		// 初始化pcm队列
		mPcmQueue = new LinkedBlockingQueue<Data>();
		mPcmQueue.clear();
				
		mSpeechResult = "";
        mIatResults.clear();
        
		mAudioRecordThread = new AudioRecordThread(mPcmQueue);
		mAudioRecordThread.start();		
	}
	
	public void doRecording(byte[] pcm)
	{
		// Frames that arrive before the worker thread has called startListening, or after
		// listening ends, are dropped.
		if(mSpeechRecognizer.isListening())
		{			
    		Data data = new Data();
    		data.data = pcm;
    		data.offset = 0;
    		data.size = pcm.length;
    		try {
    			mPcmQueue.put(data);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		}
	}
	
	public void recording(byte[] pcm) {

		if (mApi.getScene() != 2)
		{
			doRecording(pcm);
		}
		else
		{
			// Copied because the posted task runs later, so the caller can reuse pcm without
			// changing the queued frame.
			final byte[] pcmCopy = new byte[pcm.length];
			System.arraycopy(pcm, 0, pcmCopy, 0, pcm.length);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					doRecording(pcmCopy);
				}
			});
		}
	}
	
	public void recordStop()
	{
		if (mApi.getScene() != 2)
		{
			doRecordStop();
		}
		else
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					doRecordStop();
				}
			});
		}
	}
	public void doRecordStop()
	{
		stopRecordThread();
	}
		
		
	/**
	 * 停止AudioRecordThread线程
	 */
	private void stopRecordThread()
	{
		if(mAudioRecordThread != null)
		{
			// A Data without bytes marks the end of the audio stream
			Data endData = new Data();	
			// Retries until the marker is queued; without it the worker's take would wait forever
			// and join would never return.
			while(true)
			{
				try {
					mPcmQueue.put(endData);
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
			}

			mPcmQueue = null;

			try {
				// Blocks until the worker has written the queued frames and stopped listening; in
				// scene 2 this holds the handler thread in the meantime.
				mAudioRecordThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mAudioRecordThread = null;
		}
	}
	
	private void postResult()
	{
		Log.e("taldelor", "java－识别完成, 回调结果：" + mSpeechResult);
		TaldelorAPI.getInstance().v2tCallback(mSpeechResult);
	}

	class AudioRecordThread extends Thread	{
		private LinkedBlockingQueue<Data> mPcmQueue;

		public AudioRecordThread(LinkedBlockingQueue<Data> pcmQueue) {

			mPcmQueue = pcmQueue;

		}

		@Override
		public void run() {
			mSpeechRecognizer.startListening(recognizerListener);
			
			while (true) {
				Data data;
				try {
					data = mPcmQueue.take();
				} catch (InterruptedException e) {
					break;
				}
				
				// The end marker from stopRecordThread has null data and ends the loop.
				if(data.data == null)
				{
					break;
				}

				if(mSpeechRecognizer.isListening())
				{
					mSpeechRecognizer.writeAudio(data.data, 0, data.size);
				}
			}
			
			// Leftover frames are discarded, and listening is stopped only if the recognizer has
			// not already ended it.
			mPcmQueue.clear();
			if(mSpeechRecognizer.isListening())
			{
				mSpeechRecognizer.stopListening();	
			}
			
		}
		
	};
	
	static class Data
	{
		byte[] data;
		int offset;
		int size;
	}
}
