package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's web services (translation and accounts): one small HTTP server on 127.0.0.1,
 * started by the tests and the start command. It points the app's ServiceUrls at itself through the
 * system property serviceUrls.localBase; each service's paths sit under /<service>/ as ServiceUrls builds them,
 * the example sentences' audio under /e8/audio/ as TranslationResult builds it.
 */
public final class StubServer {
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once and returns its base URL (scheme, host and port). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Each service registers its paths here.
            TranslationService.register(server);
            AccountService.register(server);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("serviceUrls.localBase", base);
        return base;
    }
}
