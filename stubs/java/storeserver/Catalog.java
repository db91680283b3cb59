/*
 * Stands in for the store server's catalogue database and media store: reads the plain data file
 * /catalog.txt (class path) and makes each item's artwork (a small PNG) and media bytes (a short silent
 * MP3 tagged with the item's title) in code.
 */
package storeserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Catalog {
	/** One catalogue record; the columns of catalog.txt. */
	static final class Item {
		String kind, id, name, artist, parent, price, year, flags, text;
		List<String> members = new ArrayList<>();

		boolean is(String... kinds) { return Arrays.asList(kinds).contains(kind); }
	}

	static final String[] CONTENT = { "MUSIC", "VZWTONE", "RINGBACK", "ALBUM", "BUNDLE", "PLAYLIST", "JUKEBOX" };
	final Map<String, Item> byId = new LinkedHashMap<>();
	String balance = "0.00";

	Catalog(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = r.readLine()) != null;) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] c = Arrays.copyOf(line.split("\\|", -1), 10);
			for (int i = 0; i < c.length; i++) c[i] = (c[i] == null || c[i].isBlank()) ? null : c[i].trim();
			if (c[0].equals("BALANCE")) { balance = c[1]; continue; }
			Item it = new Item();
			it.kind = c[0]; it.id = c[1]; it.name = c[2]; it.artist = c[3]; it.parent = c[4]; it.price = c[5];
			it.year = c[6]; it.flags = c[7] == null ? "" : c[7]; it.text = c[9];
			if (c[8] != null) it.members.addAll(Arrays.asList(c[8].split("\\s+")));
			byId.put(it.id, it);
		}
	}

	Item get(String id) { return id == null ? null : byId.get(id); }

	List<Item> kind(String... kinds) {
		List<Item> l = new ArrayList<>();
		for (Item it : byId.values()) if (it.is(kinds)) l.add(it);
		return l;
	}

	boolean isContent(Item it) { return it != null && it.is(CONTENT); }

	List<Item> children(String parentId, String kind) {
		List<Item> l = new ArrayList<>();
		for (Item it : byId.values()) if (it.kind.equals(kind) && parentId != null && parentId.equals(it.parent)) l.add(it);
		return l;
	}

	List<Item> members(Item c) {
		List<Item> l = new ArrayList<>();
		if (c != null) for (String m : c.members) if (get(m) != null) l.add(get(m));
		return l;
	}

	/** The collections (albums, bundles, jukeboxes, playlists) that hold the item. */
	List<Item> holders(Item it, String kind) {
		List<Item> l = new ArrayList<>();
		for (Item c : kind(kind)) if (it != null && c.members.contains(it.id)) l.add(c);
		return l;
	}

	Item album(Item it) { List<Item> a = holders(it, "ALBUM"); return a.isEmpty() ? null : a.get(0); }

	String artistName(Item it) {
		Item a = it == null ? null : it.is("ARTIST") ? it : get(it.artist);
		return a == null ? null : a.name;
	}

	/** The (sub)genre an item, artist, genre or featured item belongs to. */
	String genre(Item it) {
		if (it == null) return null;
		if (it.is("GENRE")) return it.id;
		if (it.is("ARTIST")) return it.parent;
		if (it.is("LEADER")) return genre(get(it.parent));
		if (get(it.artist) != null) return get(it.artist).parent;
		for (Item m : members(it)) if (genre(m) != null) return genre(m);
		return null;
	}

	String topGenre(Item it) {
		Item g = get(genre(it));
		while (g != null && get(g.parent) != null) g = get(g.parent);
		return g == null ? null : g.id;
	}

	/** A genre is blocked when it or its parent is excluded, or when all its sub-genres are. */
	boolean blocked(String genreId, Set<String> excluded) {
		Item g = get(genreId);
		if (g == null) return false;
		if (excluded.contains(g.id) || (g.parent != null && excluded.contains(g.parent))) return true;
		List<Item> ch = children(g.id, "GENRE");
		if (ch.isEmpty()) return false;
		for (Item c : ch) if (!excluded.contains(c.id)) return false;
		return true;
	}

	boolean excluded(Item it, Set<String> excluded) { return blocked(genre(it), excluded); }

	/** Numeric id of a ringback tone's audio content, told apart from its item id. */
	static String contentId(Item rbt) { return "1" + rbt.id; }

	/** A 16x16 PNG in a colour taken from the item id. */
	byte[] art(Item it) {
		int h = it.id.hashCode() * 0x9E3779B1;
		byte[] row = new byte[1 + 16 * 3];
		for (int x = 0; x < 16; x++) { row[1 + 3 * x] = (byte) (h >> 16); row[2 + 3 * x] = (byte) (h >> 8); row[3 + 3 * x] = (byte) h; }
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) { for (int y = 0; y < 16; y++) z.write(row); }
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			chunk(png, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
			chunk(png, "IDAT", raw.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(png);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** An MP3 file: an ID3v2 title tag, then silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono). */
	byte[] audio(Item it, boolean preview) {
		byte[] title = (it.name + (preview ? " (preview)" : "")).getBytes(StandardCharsets.ISO_8859_1);
		int frames = preview ? 40 : 120 + Math.floorMod(it.id.hashCode(), 80);
		int tag = 10 + 1 + title.length;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (tag >> 7), (byte) (tag & 0x7F) });
		o.writeBytes(new byte[] { 'T', 'I', 'T', '2', 0, 0, (byte) ((title.length + 1) >> 8), (byte) (title.length + 1), 0, 0, 0 });
		o.writeBytes(title);
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0xC4;
		for (int i = 0; i < frames; i++) o.writeBytes(frame);
		return o.toByteArray();
	}
}
