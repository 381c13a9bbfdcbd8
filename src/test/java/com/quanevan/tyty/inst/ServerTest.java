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

    @After
    public void stopServer() {
        server.stop();
    }
}
