/*
 * Drives AudioStreamer under Robolectric, with ShadowAudioTrack collecting what the track plays
 * and a Feed serving as the microphone source. The tests cover playback through a small track
 * buffer, capture read back in order, and the recording files and broadcasts. They also check the
 * result codes: 0 for success, -2 for bad arguments and -3 for a read ended by close. waitFor
 * polls because bytes move asynchronously.
 */
package app.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioStreamerTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	private final AudioStreamer streamer = new AudioStreamer();

	/** Microphone stand-in: hands out what was fed, then 0. */
	static class Feed implements ShadowAudioRecord.AudioRecordSource {
		private byte[] data = new byte[0];
		private int pos;

		/**
		 * Replacing the data rewinds pos, so each feed serves a fresh block. Both methods lock
		 * because reads may come from another thread.
		 */
		synchronized void feed(byte[] d) { data = d; pos = 0; }

		@Override
		public synchronized int readInByteArray(byte[] b, int off, int size, boolean blocking) {
			// Hands out what remains, at most size; after the last fed byte, n is 0 whatever the
			// blocking flag says.
			int n = Math.min(size, data.length - pos);
			System.arraycopy(data, pos, b, off, n);
			pos += n;
			return n;
		}
	}

	private final Feed mic = new Feed();

	private static byte[] bytes(int size) {
		byte[] b = new byte[size];
		// Values step by 7 and repeat only after 256 bytes, so any shifted or reordered byte
		// breaks the comparisons.
		for (int i = 0; i < size; i++) b[i] = (byte) (i * 7);
		return b;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 400 times, 5 ms apart, for about two seconds; the final assert makes a
		// timeout fail.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(5);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void writtenBytesReachTheTrackInOrderAcrossTheWrap() throws Exception {
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
		// With 64 as the size, the 40-byte slices cross the end of the track buffer on the second
		// write (40 + 40 > 64).
		assertEquals(0, streamer.openTrack(8000, 1, 64));
		byte[] sent = bytes(160);
		for (int pos = 0; pos < sent.length; pos += 40) {
			assertEquals(40, streamer.writeTrack(sent, pos, 40));
			// Draining before each slice leaves 40 bytes of free space, so writeTrack accepts the
			// whole slice instead of refusing it.
			waitFor(() -> streamer.getTrackAvailable() == 0);
		}
		waitFor(() -> played.size() == sent.length);
		assertEquals(0, streamer.closeTrack());
		assertArrayEquals(sent, played.toByteArray());
	}

	@Test
	public void fedBytesComeBackInOrderAndCloseEndsAWaitingRead() throws Exception {
		ShadowAudioRecord.setSource(mic);
		assertEquals(0, streamer.openRecord(8000, 1, 4096));
		byte[] fed = bytes(100);
		mic.feed(fed);
		byte[] got = new byte[100];
		// The second read starts at byte 60 of what was fed, which shows that partial reads
		// consume in order.
		assertEquals(60, streamer.readRecord(got, 0, 60));
		assertEquals(40, streamer.readRecord(got, 60, 40));
		assertArrayEquals(fed, got);
		// The Feed is empty now, so the read below waits until closeRecord, called 50 ms later on
		// another thread, ends it with -3.
		new Thread(() -> { sleep(50); streamer.closeRecord(); }).start();
		assertEquals(-3, streamer.readRecord(got, 0, 10));
	}

	private static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	@Test
	public void recordingLeavesPcmWavIndexAndThreeBroadcasts() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowAudioRecord.setSource(mic);
		String path = new File(folder.getRoot(), "take").getPath();
		assertEquals(0, streamer.openRecord(8000, 1, 4096));
		assertEquals(0, streamer.startRecording(activity, path));
		byte[] fed = bytes(100);
		mic.feed(fed);
		assertEquals(100, streamer.readRecord(new byte[100], 0, 100));
		assertEquals(0, streamer.closeRecord());

		assertArrayEquals(fed, Files.readAllBytes(new File(path + ".pcm").toPath()));
		byte[] wav = Files.readAllBytes(new File(path + ".wav").toPath());
		ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
		// The RIFF size counts everything except its own first 8 bytes: 44 header bytes + 100 data
		// bytes - 8 = 136.
		assertEquals(wav.length - 8, header.getInt(4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
		assertEquals(8000, header.getInt(24));
		assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
		// Offset 40 holds the data size, which is the 100 bytes read; the samples follow the
		// 44-byte header.
		assertEquals(100, header.getInt(40));
		assertArrayEquals(fed, Arrays.copyOfRange(wav, 44, wav.length));
		assertTrue(new File(path + ".idx").length() > 0);
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// Exactly three intents are sent, each a media scanner scan request.
		assertEquals(3, sent.size());
		for (Intent intent : sent) assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intent.getAction());
	}

	@Test
	public void badBoundsGiveMinusTwo() {
		assertEquals(-2, streamer.openTrack(8000, 3, 64));
		assertEquals(0, streamer.openTrack(8000, 1, 64));
		// Offset 2 plus length 3 runs past the end of the 4-byte array, so the write is refused
		// with -2.
		assertEquals(-2, streamer.writeTrack(new byte[4], 2, 3));
		streamer.closeTrack();
		ShadowAudioRecord.setSource(mic);
		assertEquals(0, streamer.openRecord(8000, 1, 64));
		assertEquals(-2, streamer.readRecord(new byte[4], -1, 2));
		streamer.closeRecord();
	}

	@Test
	public void resetEmptiesTheBuffers() throws Exception {
		assertEquals(0, streamer.openTrack(8000, 1, 64));
		// A lone byte is half a 16-bit frame, so the track thread leaves it buffered.
		streamer.writeTrack(new byte[1], 0, 1);
		assertEquals(1, streamer.getTrackAvailable());
		streamer.resetTrack();
		assertEquals(0, streamer.getTrackAvailable());
		streamer.closeTrack();
		ShadowAudioRecord.setSource(mic);
		assertEquals(0, streamer.openRecord(8000, 1, 64));
		mic.feed(bytes(10));
		// Capture fills the buffer asynchronously, so the reset waits until all 10 fed bytes have
		// arrived.
		waitFor(() -> streamer.getRecordAvailable() == 10);
		streamer.resetRecord();
		assertEquals(0, streamer.getRecordAvailable());
		streamer.closeRecord();
	}
}
