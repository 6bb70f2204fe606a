package app.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioStreamer {
	boolean recordingActive;
	RandomAccessFile pcmFile,wavFile,indexFile;
	
	AudioRecord recorder;
	RingBuffer trackBuffer;
	RingBuffer recordBuffer;
	

	Thread trackThread,recordThread;
	boolean trackActive,recordActive;

	String tag;
	
	Intent wavIntent,pcmIntent,indexIntent;
	Activity activity;
	
	@Override
	protected void finalize() {
		closeTrack2();
		closeRecord2();
		stopRecording();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public int stopRecording() {	
		recordingActive=false;
		return 0;
	}
	
	public int closeTrack2() {
		// Cleared even when no thread exists, so writeTrack rejects data from this point on.
		trackActive=false;
	

		if(trackThread==null) return -1;
		try {
			trackThread.join(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		trackThread=null;


		Log.w(tag,"closeTrack();");
		
		return 0;
	}
	public int closeRecord2() {

		recordActive=false;
		if(recordThread==null) return -1;
		try {
			// Waits at most 2000 ms; the files are closed afterwards even if the thread is still
			// running.
			recordThread.join(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		recordThread=null;


		// Each broadcast follows its own file's close; on IOException all three references are
		// dropped so a later call does not close them again.
		try {
			if(pcmFile!=null)
			{
				pcmFile.close();		
				activity.getApplication().sendBroadcast(pcmIntent);
			}
			if(wavFile!=null)
			{
				wavFile.close();
				activity.getApplication().sendBroadcast(wavIntent);
			}
			if(indexFile!=null)
			{
				indexFile.close();
				activity.getApplication().sendBroadcast(indexIntent);
			}
			
			pcmFile=null;
			wavFile=null;
			indexFile=null;

		} catch (IOException e) {
			e.printStackTrace();
			pcmFile=null;
			wavFile=null;
			indexFile=null;
		}
		
		Log.w(tag,"closeRecord();");
		
		return 0;
	}

	public int getSampleRate() {
		if(recorder!=null)
		{
			return recorder.getSampleRate();
		}
		return -1;
	}

	public int getChannelCount() {
		if(recorder!=null)
		{
			return recorder.getChannelCount();
		}
		return -1;
	}
	
	/**
	 * Returns -1 while the track is inactive and -2 for bad bounds; the pos+size<0 test catches
	 * int overflow from large arguments.
	 */
	public int writeTrack(byte[] data,int pos,int size)
	{
		if (!trackActive) {
			return -1;
		}
	
		//check parameter
		if (data == null || pos < 0 || size < 0 || pos+size < 0 ||  pos+size > data.length) {
			return -2;
		}
		//write data
		return trackBuffer.write2(data, pos, size);		
	}

	public int readRecord(byte[] data,int pos,int size)
	{
		if (!recordActive) {
			return -1;
		}
	
		//check parameter
		if (data == null || pos < 0 || size < 0 || pos+size < 0 || pos+size > data.length) {
			return -2;
		}
		// Polls every 5 ms, so the caller gets all size bytes or -3 once recording stops, never a
		// partial read.
		if(recordBuffer.read2(data,pos,size)!=size)
		{
			//wait until enough data is available or recording stops
			while(recordActive && recordBuffer.read2(data,pos,size)!=size)
			{
				try {
					Thread.sleep(5);
				} catch (Exception e) {}
			}
			if(!recordActive) return -3;
		}
		return size;
	}
	
	public void resetTrack()
	{
		trackBuffer.reset();
	}
	
	public void resetRecord()
	{
		recordBuffer.reset();
	}
	
	public long getTrackAvailable()
	{
		return trackBuffer.available();
	}
	public long getRecordAvailable()
	{
		return recordBuffer.available();
	}
}
