package com.taldelor.api;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class TaldelorPlayer {

    /**
     * Failures are swallowed. If creation throws, mPlayer keeps its previous value, so callers
     * cannot tell that start failed.
     */
    public void start() 
    {
    	try {
    		mPlayer = createAudioTrack(); 
    		mPlayer.play();
		} catch (Exception e) {
			return;
		}
    }
    /**
     * Needs start() first and at least PCM_FRAME_SIZE samples in pcm_buffer. It loops because
     * write may accept fewer than requested, and ends the frame when write fails. After each
     * write the position goes to native in ms: head 16000 at 8000 Hz gives 2000.
     */
    public void play(short[] pcm_buffer)
    {
    	float pos;
    	int pos_addup = 0;
    	int wlen;
    	do{
    		wlen = mPlayer.write(pcm_buffer, pos_addup, PCM_FRAME_SIZE - pos_addup);
    		if (wlen < 0)
    			break;
    		pos_addup += wlen;
            pos = 1.0F * mPlayer.getPlaybackHeadPosition() / mPlayer.getPlaybackRate();
            onPlaying((long)(pos * 1000.0));    		
    	}while(pos_addup<PCM_FRAME_SIZE);
    	mPlayer.flush();  
    }
    public void stop() 
    {
    	mPlayer.stop(); 
    	mPlayer.release(); 
    }
    
    /**
     * Returns 0 before start(). 160 samples at 8000 Hz add 20 ms.
     */
    public long getPostion() 
    {
    	if(mPlayer == null)
			return 0;
        float pos = 1.0F * mPlayer.getPlaybackHeadPosition() / mPlayer.getPlaybackRate();
	    return (long)(pos * 1000.0F);
    }

	public native void onPlaying(long postion);

	private AudioTrack mPlayer;
	private static final int PCM_FRAME_SIZE = 160;

	/**
	 * The rate must match the 8000 Hz mono 16-bit PCM fed to play(). The buffer is four times the
	 * minimum.
	 */
	private AudioTrack createAudioTrack() {
		int sampleRateInHz = 8000; 
		int channelConfig = AudioFormat.CHANNEL_OUT_MONO; 
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT; 
		int mMinPlayBufSize = AudioTrack.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);
		AudioTrack realPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, mMinPlayBufSize * 4,
				AudioTrack.MODE_STREAM);
		realPlayer.setStereoVolume(1.0f, 1.0f);
		return realPlayer;
	}
}
