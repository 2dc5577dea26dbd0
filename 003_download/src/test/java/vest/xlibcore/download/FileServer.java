package vest.xlibcore.download;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * A small file server on 127.0.0.1 for the download tests and the example: serves byte arrays by
 * path, honours "Range: bytes=a-b" with 206 (or, with ignoreRange set, sends the whole file with
 * 200), answers 404 for other paths, and can cut a response off half-way (after holding it until
 * released) to stand for a stopped download.
 */
public class FileServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Range headers of the download requests, in order. */
    public final List<String> ranges = new CopyOnWriteArrayList<String>();
    private volatile String cutPath;
    public volatile boolean ignoreRange;
    private volatile CountDownLatch hold;
    private static Thread clock;

    public FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] data = files.get(path);
            if (data == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0, to = data.length - 1;
            if (range != null) ranges.add(range);
            if (ignoreRange) range = null;
            if (range != null) {
                String[] parts = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(parts[0]);
                if (parts.length > 1 && !parts[1].isEmpty()) to = Math.min(to, Integer.parseInt(parts[1]));
            }
            boolean cut = path.equals(cutPath) && range != null;
            exchange.sendResponseHeaders(range != null ? 206 : 200, cut ? 0 : to - from + 1);
            OutputStream out = exchange.getResponseBody();
            if (cut) {
                cutPath = null;
                out.write(data, from, (to - from + 1) / 2);
                out.flush();
                try {
                    if (hold != null) hold.await();
                } catch (InterruptedException ignored) {
                }
                throw new IOException("cut off");
            }
            out.write(data, from, to - from + 1);
            out.close();
        });
        server.start();
    }

    public String put(String path, byte[] data) {
        files.put(path, data);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next ranged request for path sends half of what it asks for, waits for hold, then breaks off. */
    public void cutNext(String path, CountDownLatch hold) {
        this.hold = hold;
        this.cutPath = path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Lets Robolectric's clock, which drives delayed posts on every Looper, follow real time. */
    public static synchronized void runClock() {
        if (clock != null) return;
        clock = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    public static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + i / 251);
        return data;
    }
}
