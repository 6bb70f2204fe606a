/*
 * Fixed-capacity byte queue: write appends only when the whole chunk fits, read takes bytes only
 * when enough are queued, and both positions wrap to zero at the array's end. writeWrap and
 * readWrap count those wraps, so the queued amount is their difference times capacity plus
 * writePos minus readPos.
 */
package app.audio;

import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public class RingBuffer {
	
	protected byte[] data;
	protected int writePos,readPos;
	protected long writeWrap, readWrap;

	/**
	 * Static, so every RingBuffer instance shares this one lock.
	 */
	private static final ReentrantLock lock = new ReentrantLock();
	
	public RingBuffer(int capacity)
	{
		data=new byte[capacity];
	}
	
	/**
	 * Returns size, or 0 without writing when fewer than size bytes are free, so unread data is
	 * never overwritten.
	 */
	public int write(byte src[],int srcPos,int size)
	{
		int tmpPos;
		lock.lock();
		
		if(size>data.length-available())
		{
			lock.unlock();
			return 0;
		}
		if((tmpPos=writePos+size)<data.length)
		{
			ByteArrays.copy(data, writePos, src, srcPos, size);
			writePos+=size;
		}
		else if(tmpPos == data.length)
		{
			ByteArrays.copy(data, writePos, src, srcPos, size);
			writePos=0;
			writeWrap++;
		}
		else if(tmpPos > data.length)
		{
			// Example: capacity 8, writePos 6, size 5 gives tmpPos 3; two bytes fill 6..7, three
			// go to 0..2, and writePos ends at 3.
			tmpPos = tmpPos - data.length;
			//先拷贝到缓冲区末尾的部分
			ByteArrays.copy(data, writePos, src, srcPos, size - tmpPos);
			//回到缓冲区开头
			writePos=0;
			//自增
			writeWrap++;
			ByteArrays.copy(data, writePos, src, srcPos+size-tmpPos, tmpPos);
			writePos += tmpPos;
		}
		else
		{
			Log.w("jni.ByteString", "write() function Unknown Error!");
			lock.unlock();
			return -1;
		}
		lock.unlock();
		return size;
	}
	
	public int read(byte data[],int readPos,int size)
	{
		int tmpPos;
		lock.lock();
		
		// The readPos parameter is the destination offset; this.readPos is the buffer's read
		// position.
		tmpPos = this.readPos + size;

		if(writeWrap<readWrap)
		{
			lock.unlock();
			return -1;
		}
		else if(writeWrap==readWrap)
		{
			//未循环区域
			if(tmpPos>writePos)
			{
				lock.unlock();
				return -2;
			}
			else
			ByteArrays.copy(data, readPos, this.data, this.readPos, size);
			this.readPos+=size;
		}
		else if(writeWrap > readWrap)
		{
			//写入位置已循环
			if(tmpPos < this.data.length)
			{
				ByteArrays.copy(data, readPos, this.data, this.readPos, size);
				this.readPos+=size;
			}
			else if(tmpPos == this.data.length)
			{
				ByteArrays.copy(data, readPos, this.data, this.readPos, size);
				this.readPos = 0;
				readWrap++;
			}
			else if(tmpPos > this.data.length)
			{ 
				// The bytes queued past readPos must cover the whole span crossing the array's
				// end; otherwise it returns -3 and reads nothing.
				if((writeWrap-readWrap)*this.data.length+writePos<tmpPos)
				{
					lock.unlock();
					return -3;
				} 
				tmpPos = tmpPos - this.data.length;
				ByteArrays.copy(data, readPos, this.data, this.readPos, size - tmpPos);
				this.readPos=0;
				readWrap++;
				ByteArrays.copy(data, readPos+size-tmpPos, this.data, this.readPos, tmpPos);
				this.readPos += tmpPos;
			}
		}
		else
		{
			Log.w("jni.ByteString", "read() function Unknown Error!");
			lock.unlock();
			return -1;
		}
		lock.unlock();
		return size;
	}
	
	public long available()
	{
		lock.lock();
		// Stays between 0 and capacity because write refuses any chunk larger than the free space.
		long size = (writeWrap-readWrap)*data.length+writePos-readPos;
		lock.unlock();
		return size;
	}
	public void reset(){
		lock.lock();
		writePos=readPos=0;
		writeWrap=readWrap=0;
		lock.unlock();
	}
}
