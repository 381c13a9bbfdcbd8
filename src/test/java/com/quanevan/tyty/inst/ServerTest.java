package com.quanevan.tyty.inst;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/**
 * A test with the server stand-in running on the app's address for each test method.
 */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    /** Stops the server once the app's last calls are answered and their callbacks have run. */
    @After
    public void stopServer() {
        waitForQuietServer();
        server.stop();
    }

    /** Waits until the app's calls so far are answered and their callbacks have run. */
    protected void waitForQuietServer() {
        AppTestSupport.waitFor(() -> server.quietMillis() > 200);
    }
}
