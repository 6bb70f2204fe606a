/*
 * Copies size bytes from src into dst via System.arraycopy and returns dst.
 */
package app.audio;

public class ByteArrays {

	/**
	 * 将src中从srcPos开始的size个字节拷贝到dst的dstPos处，返回dst
	 */
	public static byte[] copy(byte[] dst, int dstPos, byte[] src, int srcPos, int size) {
		System.arraycopy(src, srcPos, dst, dstPos, size);
		return dst;
	}
	
	
}
