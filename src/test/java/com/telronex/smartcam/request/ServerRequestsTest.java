/*
 * Sends each of seven delete or modify requests through RequestManager to a CloudServer listening
 * on a local port, and checks what each passes to its listener. setUp points Config.apiUrl at the
 * server and tearDown restores Config.comApiUrl, because every request reads this static field.
 * The server is seeded with cameras, shares, orders or NVRs before sending. Each test therefore
 * shows the accepted case and what a repeated, invalid or unreachable request returns.
 */
package com.telronex.smartcam.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestManager;
import com.telronex.smartcam.common.http.ResponseListener;
import com.telronex.smartcam.common.http.ServiceRequest;
import com.telronex.smartcam.entity.Camera;
import com.telronex.smartcam.entity.nvr.Nvr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.CloudServer;

/** The seven request classes, sent through RequestManager to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not clash.
        server = new CloudServer(0);
        Config.apiUrl = server.getUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        Config.apiUrl = Config.comApiUrl;
    }

    /** The listener's result, or "failed CODE". */
    static Object send(ServiceRequest request) throws InterruptedException {
        // Results arrive on another thread. A one-element array gives the anonymous listener a
        // writable slot, and the latch makes the test wait up to 10 s for either callback.
        Object[] out = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        RequestManager.getInstance().execute(RequestManager.createTask(new ResponseListener() {
            public void onResponseSucceed(ServiceRequest r, Object result) {
                out[0] = result;
                done.countDown();
            }

            public void onResponseFailed(ServiceRequest r, int code, String message) {
                out[0] = "failed " + code;
                done.countDown();
            }
        }, request).build());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    private static void unreachable() throws Exception {
        // Opening and then closing a socket leaves a port with nothing listening, so requests are
        // refused and fail with -1.
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.apiUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    private static Camera camera(String id) {
        Camera camera = new Camera();
        camera.setDeviceId(id);
        return camera;
    }

    @Test
    public void deleteCameraCheckAnswersTheBlockingCode() throws Exception {
        server.addCamera("free");
        server.addCamera("shared");
        server.addShare("shared", "u1");
        server.addCamera("ordered");
        server.addOrder("o1", "ordered");
        // A camera with no shares or orders returns 0. The other three cases each return their own
        // blocking code from the server.
        assertEquals(0, send(new DeleteCameraCheckRequest(camera("free"))));
        assertEquals(20051, send(new DeleteCameraCheckRequest(camera("shared"))));
        assertEquals(20052, send(new DeleteCameraCheckRequest(camera("ordered"))));
        assertEquals(20041, send(new DeleteCameraCheckRequest(camera("unknown"))));
    }

    @Test
    public void deleteCameraCountsNotBoundAsDone() throws Exception {
        server.addCamera("c1");
        assertEquals(0, send(new DeleteCameraRequest(camera("c1"))));
        assertFalse(server.hasCamera("c1"));
        // Deleting a camera that is already gone still reports 0.
        assertEquals(0, send(new DeleteCameraRequest(camera("c1"))));
        // A camera without a device id is rejected with 200.
        assertEquals("failed 200", send(new DeleteCameraRequest(camera(null))));
        unreachable();
        assertEquals("failed -1", send(new DeleteCameraRequest(camera("c1"))));
    }

    @Test
    public void deleteStationCountsNotBoundAsDone() throws Exception {
        Nvr nvr = new Nvr();
        nvr.setNvrId("n1");
        server.addNvr("n1");
        assertEquals(0, send(new DeleteStationRequest(nvr)));
        // A second delete of the same NVR also reports 0, like the camera case.
        assertEquals(0, send(new DeleteStationRequest(nvr)));
        unreachable();
        assertEquals("failed -1", send(new DeleteStationRequest(nvr)));
    }

    @Test
    public void deleteOrder() throws Exception {
        server.addOrder("o1", "c1");
        assertEquals(0, send(new DeleteOrderRequest("o1")));
        // Unlike camera and station deletes, repeating an order, share or shared-camera delete
        // fails with 200.
        assertEquals("failed 200", send(new DeleteOrderRequest("o1")));
    }

    @Test
    public void deleteShareUser() throws Exception {
        server.addShare("d1", "u1");
        assertEquals(0, send(new DeleteShareUserRequest("d1", "u1")));
        assertEquals("failed 200", send(new DeleteShareUserRequest("d1", "u1")));
    }

    @Test
    public void deleteSharedCamera() throws Exception {
        server.addSharedCamera("d1");
        assertEquals(0, send(new DeleteSharedCameraRequest("d1")));
        assertEquals("failed 200", send(new DeleteSharedCameraRequest("d1")));
    }

    @Test
    public void modifyShareUser() throws Exception {
        assertEquals(0, send(new ModifyShareUserRequest("Ann & Bo")));
        // The spaces and "&" reach the server unchanged, so the name is encoded on the way.
        assertEquals("Ann & Bo", server.getNickName());
        // An empty nickname is rejected with 200.
        assertEquals("failed 200", send(new ModifyShareUserRequest("")));
    }
}
