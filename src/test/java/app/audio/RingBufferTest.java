/*
 * Checks that an 8-byte RingBuffer wraps in write order, refuses a write when there is too little
 * room, and fails an over-long read without consuming anything.
 */
package app.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class RingBufferTest {

	/**
	 * Consecutive values starting at from, so each chunk's bytes show where in the stream they
	 * came from.
	 */
	private static byte[] bytes(int from, int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) b[i] = (byte) (from + i);
		return b;
	}

	@Test
	public void writeAndReadWrapInOrder() {
		RingBuffer buffer = new RingBuffer(8);
		byte[] out = new byte[5];
		// Six bytes in and six out leave both positions at 6, so the next 5 bytes occupy slots 6,
		// 7, 0, 1 and 2.
		buffer.write(bytes(0, 6), 0, 6);
		assertEquals(6, buffer.read(new byte[6], 0, 6));
		assertEquals(5, buffer.write(bytes(6, 5), 0, 5));
		assertEquals(5, buffer.read(out, 0, 5));
		assertArrayEquals(bytes(6, 5), out);
		assertEquals(0, buffer.available());
	}

	@Test
	public void writeAndReadEndingExactlyAtTheEnd() {
		RingBuffer buffer = new RingBuffer(8);
		byte[] out = new byte[8];
		assertEquals(8, buffer.write(bytes(0, 8), 0, 8));
		assertEquals(8, buffer.available());
		assertEquals(8, buffer.read(out, 0, 8));
		assertArrayEquals(bytes(0, 8), out);
		// After exactly 8 are filled and drained, the next 3 bytes start again from the wrap
		// point.
		buffer.write(bytes(8, 3), 0, 3);
		assertEquals(3, buffer.read(out, 0, 3));
		assertArrayEquals(bytes(8, 3), Arrays.copyOf(out, 3));
	}

	@Test
	public void readingMoreThanWrittenFails() {
		RingBuffer buffer = new RingBuffer(8);
		byte[] out = new byte[8];
		buffer.write(bytes(0, 6), 0, 6);
		assertEquals(-2, buffer.read(out, 0, 7));
		assertEquals(6, buffer.read(out, 0, 6));
		buffer.write(bytes(6, 4), 0, 4);
		// The 4 bytes span the end. Asking for 5 of them gives -3 and, like the earlier -2,
		// consumes nothing, because the next read still gets all 4.
		assertEquals(-3, buffer.read(out, 0, 5));
		assertEquals(4, buffer.read(out, 0, 4));
		assertArrayEquals(bytes(6, 4), Arrays.copyOf(out, 4));
	}

	@Test
	public void aWriteWithoutRoomIsRefusedAndKeepsTheUnreadBytes() {
		RingBuffer buffer = new RingBuffer(8);
		byte[] out = new byte[6];
		buffer.write(bytes(0, 6), 0, 6);
		// Six bytes with only 2 free are refused whole, not partly written; 20 bytes exceed even
		// the capacity.
		assertEquals(0, buffer.write(bytes(6, 6), 0, 6));
		assertEquals(0, buffer.write(bytes(0, 20), 0, 20));
		assertEquals(6, buffer.available());
		assertEquals(6, buffer.read(out, 0, 6));
		assertArrayEquals(bytes(0, 6), out);
	}
}
