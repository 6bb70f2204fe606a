package app.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioStreamer {
	volatile boolean recordingActive;
	RandomAccessFile pcmFile,wavFile,indexFile;
	
	AudioRecord recorder;
	RingBuffer trackBuffer;
	RingBuffer recordBuffer;
	

	Thread trackThread,recordThread;
	volatile boolean trackActive,recordActive;

	String tag;
	
	Intent wavIntent,pcmIntent,indexIntent;
	Activity activity;
	
	@Override
	protected void finalize() {
		closeTrack();
		closeRecord();
		stopRecording();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens path+".pcm", ".wav" and ".idx" (emptied) and makes the record thread append to them
	 * until stopRecording; closeRecord closes them and broadcasts a media scan of each.
	 * Returns -2 for a null argument and -1 when the record is not open, files are already open
	 * or a file cannot be opened.
	 */
	public int startRecording(Activity activity,String path) {
		if(activity==null || path==null) return -2;
		if(!recordActive || pcmFile!=null) return -1;
		File pcm=new File(path+".pcm"),wav=new File(path+".wav"),index=new File(path+".idx");
		try {
			pcmFile=new RandomAccessFile(pcm,"rw");
			pcmFile.setLength(0);
			wavFile=new RandomAccessFile(wav,"rw");
			wavFile.setLength(0);
			wavFile.write(wavHeader(0));
			indexFile=new RandomAccessFile(index,"rw");
			indexFile.setLength(0);
		} catch (IOException e) {
			Log.w(tag,"startRecording() "+e);
			try { if(pcmFile!=null) pcmFile.close(); } catch (IOException e2) {}
			try { if(wavFile!=null) wavFile.close(); } catch (IOException e2) {}
			pcmFile=null;
			wavFile=null;
			indexFile=null;
			return -1;
		}
		this.activity=activity;
		pcmIntent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(pcm));
		wavIntent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(wav));
		indexIntent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(index));
		recordingActive=true;
		Log.w(tag,"startRecording();");
		return 0;
	}
	
	public int stopRecording() {	
		recordingActive=false;
		return 0;
	}
	
	/**
	 * 16-bit PCM, 1 or 2 channels; bufferSize is the capacity of the RingBuffer writeTrack fills.
	 * Returns -2 for bad parameters and -1 when already open or the AudioTrack fails.
	 */
	public int openTrack(int sampleRate,int channelCount,int bufferSize) {
		if(trackThread!=null) return -1;
		if(sampleRate<=0 || channelCount<1 || channelCount>2 || bufferSize<2*channelCount) return -2;
		int channelMask=channelCount==1?AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO;
		final int minSize=AudioTrack.getMinBufferSize(sampleRate,channelMask,AudioFormat.ENCODING_PCM_16BIT);
		if(minSize<=0) return -2;
		final AudioTrack track;
		try {
			track=new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,channelMask,
					AudioFormat.ENCODING_PCM_16BIT,minSize,AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
			Log.w(tag,"openTrack() "+e);
			return -1;
		}
		if(track.getState()!=AudioTrack.STATE_INITIALIZED)
		{
			track.release();
			return -1;
		}
		final int frameSize=2*channelCount;
		final RingBuffer buffer=new RingBuffer(bufferSize);
		trackBuffer=buffer;
		trackActive=true;
		trackThread=new Thread(new Runnable() {
			public void run() {
				byte[] chunk=new byte[Math.max(frameSize,minSize-minSize%frameSize)];
				try {
					track.play();
					while(trackActive)
					{
						// Whole frames only; a partial frame waits for its rest.
						int size=(int)Math.min(chunk.length,buffer.available());
						size-=size%frameSize;
						if(size>0 && buffer.read(chunk,0,size)==size)
						{
							track.write(chunk,0,size);
						}
						else
						{
							Thread.sleep(5);
						}
					}
					track.stop();
				} catch (Exception e) {
					Log.w(tag,"trackThread "+e);
				}
				track.release();
			}
		},"trackThread");
		trackThread.start();
		Log.w(tag,"openTrack();");
		return 0;
	}
	
	/**
	 * 16-bit PCM from the microphone, 1 or 2 channels; bufferSize is the capacity of the
	 * RingBuffer readRecord empties. Returns -2 for bad parameters and -1 when already open or the
	 * AudioRecord fails.
	 */
	public int openRecord(int sampleRate,int channelCount,int bufferSize) {
		if(recordThread!=null) return -1;
		if(sampleRate<=0 || channelCount<1 || channelCount>2 || bufferSize<2*channelCount) return -2;
		int channelMask=channelCount==1?AudioFormat.CHANNEL_IN_MONO:AudioFormat.CHANNEL_IN_STEREO;
		int minSize=AudioRecord.getMinBufferSize(sampleRate,channelMask,AudioFormat.ENCODING_PCM_16BIT);
		if(minSize<=0) return -2;
		final AudioRecord rec;
		try {
			rec=new AudioRecord(MediaRecorder.AudioSource.MIC,sampleRate,channelMask,
					AudioFormat.ENCODING_PCM_16BIT,minSize);
		} catch (RuntimeException e) {
			Log.w(tag,"openRecord() "+e);
			return -1;
		}
		if(rec.getState()!=AudioRecord.STATE_INITIALIZED)
		{
			rec.release();
			return -1;
		}
		final int frameSize=2*channelCount;
		// A read never exceeds the RingBuffer's capacity.
		final int chunkSize=Math.min(minSize,bufferSize);
		final RingBuffer buffer=new RingBuffer(bufferSize);
		recorder=rec;
		recordBuffer=buffer;
		recordActive=true;
		recordThread=new Thread(new Runnable() {
			public void run() {
				byte[] chunk=new byte[Math.max(frameSize,chunkSize-chunkSize%frameSize)];
				try {
					rec.startRecording();
					while(recordActive)
					{
						int size=rec.read(chunk,0,chunk.length);
						if(size<=0)
						{
							Thread.sleep(5);
							continue;
						}
						buffer.write(chunk,0,size);
						if(recordingActive) appendRecording(chunk,size);
					}
					rec.stop();
				} catch (Exception e) {
					Log.w(tag,"recordThread "+e);
				}
				rec.release();
			}
		},"recordThread");
		recordThread.start();
		Log.w(tag,"openRecord();");
		return 0;
	}
	
	/**
	 * Appends to the pcm and wav files, rewrites the wav header for the new length and adds a
	 * line "time pcmOffset size" to the index file. An IOException stops the recording.
	 */
	private void appendRecording(byte[] chunk,int size) {
		RandomAccessFile pcm=pcmFile,wav=wavFile,index=indexFile;
		if(pcm==null || wav==null || index==null) return;
		try {
			long offset=pcm.length();
			pcm.seek(offset);
			pcm.write(chunk,0,size);
			long end=wav.length()+size;
			wav.seek(end-size);
			wav.write(chunk,0,size);
			wav.seek(0);
			wav.write(wavHeader(end-44));
			index.seek(index.length());
			index.writeBytes(System.currentTimeMillis()+" "+offset+" "+size+"\n");
		} catch (IOException e) {
			Log.w(tag,"appendRecording() "+e);
			recordingActive=false;
		}
	}
	
	private byte[] wavHeader(long dataSize) {
		int channels=getChannelCount(),rate=getSampleRate();
		return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
				.put("RIFF".getBytes()).putInt((int)(36+dataSize)).put("WAVE".getBytes())
				.put("fmt ".getBytes()).putInt(16).putShort((short)1).putShort((short)channels)
				.putInt(rate).putInt(rate*channels*2).putShort((short)(channels*2)).putShort((short)16)
				.put("data".getBytes()).putInt((int)dataSize).array();
	}
	
	public int closeTrack() {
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
	public int closeRecord() {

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


		// Each broadcast follows its own file's close; on IOException the other files are still
		// closed and all three references are dropped so a later call does not close them again.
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
			for(RandomAccessFile file:new RandomAccessFile[]{wavFile,indexFile})
				try { if(file!=null) file.close(); } catch (IOException e2) {}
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
	 * Returns -1 while the track is inactive, -2 for bad bounds and 0 while the buffer lacks room;
	 * the pos+size<0 test catches int overflow from large arguments.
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
		return trackBuffer.write(data, pos, size);		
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
		if(recordBuffer.read(data,pos,size)!=size)
		{
			//wait until enough data is available or recording stops
			int got=-1;
			while(recordActive && (got=recordBuffer.read(data,pos,size))!=size)
			{
				try {
					Thread.sleep(5);
				} catch (Exception e) {}
			}
			if(got!=size) return -3;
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
