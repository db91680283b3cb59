/*
 * Stands in for the store server the client talks to (its address comes from the client's settings).
 * One port answers plain HTTP and TLS alike, told apart by the first byte: POSTs carry the binary
 * commands (see Commands), GETs fetch the preview and song bytes its replies hand out.
 * Start it with StoreServer.start(port), or standalone: java storeserver.StoreServer PORT [tlsDir].
 */
package storeserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * An accept thread passes each socket to a daemon pool. serve reads one byte and, if it is 0x16
 * (the TLS handshake record type) and a keystore loaded, wraps the socket in TLS; otherwise it
 * replays that byte ahead of the plain stream. exchange handles one request. For POST bodies, the
 * MDN comes from the startup command (first byte 14), which also gets a new cookie, or else from
 * the hex in the x-mod-sc cookie, and Commands runs under the server's lock. GET paths are checked
 * by media against the catalogue and the pending downloads, and a stalled song waits until stop
 * interrupts the pool.
 */
public final class StoreServer {
	final Catalog catalog;
	final AtomicLong ids = new AtomicLong(80000);
	private final Map<String, Subscriber> subscribers = new HashMap<>();
	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "store-server");
		t.setDaemon(true);
		return t;
	});
	private final SSLSocketFactory tls;

	/** New Ts&Cs (id and text with the client's header/body/footer/legal tags): mandatory at startup until accepted. */
	public volatile String tsAndCsId, tsAndCsText;
	/** A client version other than the one the client reports is offered at startup, as a required or optional download. */
	public volatile String clientVersion, upgradeMessage, upgradeUrl;
	public volatile boolean upgradeRequired;
	/** A network that drops mid-download: the next song fetched gets half its bytes, then nothing more until the server stops. */
	public volatile boolean stallNextSong;

	private StoreServer(int port) throws IOException {
		try (InputStream in = StoreServer.class.getResourceAsStream("/catalog.txt")) {
			if (in == null) throw new IOException("catalog.txt is not on the class path");
			catalog = new Catalog(in);
		}
		tls = tlsFactory();
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(port));
		pool.execute(this::accept);
	}

	/** Starts a server on the port (0 picks a free one). */
	public static StoreServer start(int port) throws IOException {
		return new StoreServer(port);
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		pool.shutdownNow();
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** The account of an MDN (made on first use, with the catalogue's starting balance); change it freely. */
	public synchronized Subscriber subscriber(String mdn) {
		return subscribers.computeIfAbsent(norm(mdn), m -> new Subscriber(m, new BigDecimal(catalog.balance)));
	}

	/** MDNs compare by their last ten digits. */
	static String norm(String mdn) {
		String d = mdn == null ? "" : mdn.replaceAll("\\D", "");
		return d.isEmpty() ? "0" : d.substring(Math.max(0, d.length() - 10));
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length > 1) System.setProperty("stub.tls.dir", args[1]);
		StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("store server on port " + s.port() + (s.tls == null ? " (no TLS keystore found)" : ""));
		Thread.currentThread().join();
	}

	private static SSLSocketFactory tlsFactory() {
		String dir = System.getProperty("stub.tls.dir", "target/tls");
		try (InputStream in = new FileInputStream(dir + "/server.p12")) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, "changeit".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx.getSocketFactory();
		} catch (Exception e) {
			System.err.println("store server: no TLS (" + e + ")");
			return null;
		}
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket s) {
		try (Socket plain = s) {
			plain.setSoTimeout(30000);
			InputStream in = plain.getInputStream();
			int first = in.read();
			if (first < 0) return;
			InputStream seen = new ByteArrayInputStream(new byte[] { (byte) first });
			if (first == 0x16) {
				if (tls == null) return;
				try (Socket secure = tls.createSocket(plain, seen, true)) {
					exchange(secure.getInputStream(), secure.getOutputStream());
				}
			} else {
				exchange(new SequenceInputStream(seen, in), plain.getOutputStream());
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Reads one HTTP request and answers it; the connection closes after each reply. */
	private void exchange(InputStream in, OutputStream out) throws IOException {
		String[] request = line(in).split(" ");
		Map<String, String> headers = new HashMap<>();
		for (String h; !(h = line(in)).isEmpty();) {
			int c = h.indexOf(':');
			if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
		}
		if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		String cookie = headers.get("x-mod-sc");
		byte[] reply;
		String type = "application/octet-stream";
		boolean stall = false;
		if (request[0].equals("GET") && request.length > 1) {
			String[] path = request[1].split("/");
			cookie = path.length > 2 ? path[2] : null;
			reply = media(path);
			type = "audio/mpeg";
			stall = reply != null && path[3].equals("song") && stallNextSong;
			if (stall) stallNextSong = false;
		} else if (body.length == 0) {
			reply = null;
		} else {
			if ((body[0] & 0xFF) == 14) cookie = null;
			String mdn = (body[0] & 0xFF) == 14 ? Commands.startupMdn(body) : mdnOf(cookie);
			if (cookie == null) cookie = hex(mdn) + "." + Long.toHexString(Double.doubleToLongBits(Math.random()));
			synchronized (this) {
				reply = new Commands(this, subscriber(mdn), "http://localhost:" + port() + "/media/" + cookie + "/").handle(body);
			}
		}
		String head = reply == null ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 200 OK\r\n";
		if (reply == null) reply = new byte[0];
		if (cookie != null) head += "x-mod-sc: " + cookie + "\r\n";
		head += "Content-Type: " + type + "\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(reply, 0, stall ? reply.length / 2 : reply.length);
		out.flush();
		if (stall) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException stopped) {
				// the server stops; the connection closes unfinished
			}
		}
	}

	/** /media/COOKIE/preview/ITEM.mp3 or /media/COOKIE/song/FULFILMENT.mp3 */
	private synchronized byte[] media(String[] path) {
		if (path.length != 5 || !path[1].equals("media") || !path[4].endsWith(".mp3")) return null;
		String id = path[4].substring(0, path[4].length() - 4);
		if (path[3].equals("preview")) {
			Catalog.Item it = catalog.get(id);
			return it != null && it.is("MUSIC", "VZWTONE", "RINGBACK") ? catalog.audio(it, true) : null;
		}
		for (Subscriber s : subscribers.values())
			for (Subscriber.Download d : s.pendingDownloads)
				if (path[3].equals("song") && d.fulfilmentId.equals(id) && d.errorCode == null) return catalog.audio(catalog.get(d.itemId), false);
		return null;
	}

	static String hex(String s) {
		StringBuilder b = new StringBuilder();
		for (byte x : s.getBytes(StandardCharsets.ISO_8859_1)) b.append(String.format("%02x", x));
		return b.toString();
	}

	/** The session cookie is the MDN in hex, a dot and a random part. */
	static String mdnOf(String cookie) {
		if (cookie == null || cookie.indexOf('.') < 0) return "0";
		String h = cookie.substring(0, cookie.indexOf('.'));
		byte[] b = new byte[h.length() / 2];
		try {
			for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		} catch (NumberFormatException e) {
			return "0";
		}
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0) throw new IOException("end of request");
			if (c != '\r') b.write(c);
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}
}
