/*
 * Part of the API server stand-in (see ApiServer): the web pages the app opens (terms, agreement, privacy,
 * personal_info, ranking_rules, discover_guide) as plain HTML. The app builds them as
 * https://<url setting>/<page>, and its url setting names the API server's own address, so that one port
 * takes both: the front socket looks at each connection's first byte and hands a TLS handshake to a
 * MockWebServer that serves the pages over TLS (with the self-signed certificate for 127.0.0.1 in
 * pages.json), anything else to the API's plain HTTP server.
 */
package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

final class Pages extends Dispatcher {
    private static final JsonObject DATA = load();

    private final MockWebServer tls = new MockWebServer();
    private ServerSocket front;

    private static JsonObject load() {
        try (InputStream in = Pages.class.getResourceAsStream("pages.json")) {
            if (in == null) throw new IllegalStateException("apiserver/pages.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * TLS with the pages' certificate, which it also trusts: the server's, and a client's that checks it.
     */
    static SSLContext context() {
        try {
            char[] password = DATA.get("password").getAsString().toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(Base64.getDecoder().decode(DATA.get("keystore").getAsString())), password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the port: TLS connections go to the pages, the rest to the API server at apiPort. */
    void start(InetAddress address, int port, int apiPort) throws IOException {
        tls.useHttps(new PerConnection(), false);
        tls.setDispatcher(this);
        tls.start(address, 0);
        front = new ServerSocket(port, 50, address);
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    Thread relay = new Thread(() -> hand(client, address, apiPort), "apiserver-front");
                    relay.setDaemon(true);
                    relay.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "apiserver-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Makes each connection's TLS when it comes, with the security providers installed by then: a test
     * environment that installs its own provider after the server starts (Robolectric's Conscrypt) makes
     * the JDK's TLS made before it fail.
     */
    private static final class PerConnection extends javax.net.ssl.SSLSocketFactory {
        private static javax.net.ssl.SSLSocketFactory now() {
            return context().getSocketFactory();
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return now().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return now().getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return now().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return now().createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
            return now().createSocket(host, port, local, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return now().createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
            return now().createSocket(host, port, local, localPort);
        }
    }

    int getPort() {
        return front.getLocalPort();
    }

    void close() throws IOException {
        front.close();
        tls.shutdown();
    }

    /** Connects the client to the server its first byte names (0x16 opens a TLS handshake) and relays both ways. */
    private void hand(Socket client, InetAddress address, int apiPort) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            Socket server = new Socket(address, first == 0x16 ? tls.getPort() : apiPort);
            server.getOutputStream().write(first);
            AtomicInteger open = new AtomicInteger(2);
            Thread up = new Thread(() -> relay(in, server, client, open), "apiserver-relay");
            up.setDaemon(true);
            up.start();
            relay(server.getInputStream(), client, server, open);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void relay(InputStream from, Socket to, Socket other, AtomicInteger open) {
        byte[] buffer = new byte[16384];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side went away: both close, which also ends the other direction
            open.set(1);
        }
        if (open.decrementAndGet() <= 0) {
            try {
                to.close();
                other.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl() == null ? "" : request.getRequestUrl().encodedPath().substring(1);
        JsonObject pages = DATA.getAsJsonObject("pages");
        if (!pages.has(path)) return new MockResponse().setResponseCode(404).setBody("no such page");
        JsonObject page = pages.getAsJsonObject(path);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                + "</title></head><body><h1>" + page.get("title").getAsString() + "</h1><p>"
                + page.get("body").getAsString() + "</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }
}
