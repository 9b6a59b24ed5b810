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
     * Needs start() first and at least PCM_FRAME_SIZE samples in pcmBuffer. It loops because
     * write may accept fewer than requested, and ends the frame when write fails. After each
     * write the position goes to native in ms: head 16000 at 8000 Hz gives 2000.
     */
    public void play(short[] pcmBuffer)
    {
    	float pos;
    	int offset = 0;
    	int written;
    	do{
    		written = mPlayer.write(pcmBuffer, offset, PCM_FRAME_SIZE - offset);
    		if (written < 0)
    			break;
    		offset += written;
            pos = 1.0F * mPlayer.getPlaybackHeadPosition() / mPlayer.getPlaybackRate();
            onPlaying((long)(pos * 1000.0));    		
    	}while(offset<PCM_FRAME_SIZE);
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

	public native void onPlaying(long position);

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
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
				channelConfig,
				audioFormat, minBufferSize * 4,
				AudioTrack.MODE_STREAM);
		track.setStereoVolume(1.0f, 1.0f);
		return track;
	}
}
