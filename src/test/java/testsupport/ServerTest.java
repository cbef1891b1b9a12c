package testsupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.server.StandInServer;

/** Base of a test class that runs against the stand-in server: started, and named in sdk.host, before the app starts. */
public abstract class ServerTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // The SDK reads sdk.host when the app starts, so it is set here, before any test builds
        // the Application.
        System.setProperty("sdk.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so a later class never sees the URL of a server that is already stopped.
        System.clearProperty("sdk.host");
    }
}
