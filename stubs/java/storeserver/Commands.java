/*
 * Stands in for the store server's command handlers: parses one POST body (byte 0 = command code, then
 * length-prefixed fields) and computes the reply (code, message, body) from the catalogue and the
 * subscriber's state. The field layouts are the ones the client's own JobWorkers write and read.
 */
package storeserver;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import storeserver.Catalog.Item;
import storeserver.Subscriber.Jukebox;
import storeserver.Subscriber.Rcmd;

final class Commands {
	private static final String MP3 = "audio/mpeg";
	private static final int MAX_JUKEBOXES = 5;
	private final StoreServer srv;
	private final Catalog cat;
	private final Subscriber sub;
	private final String media;
	private final ByteArrayOutputStream o = new ByteArrayOutputStream();
	private byte[] b;
	private int p, code = 200;
	private String msg = "OK";

	/** An error reply: the code and message only. */
	private static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	Commands(StoreServer srv, Subscriber sub, String media) {
		this.srv = srv;
		this.cat = srv.catalog;
		this.sub = sub;
		this.media = media;
	}

	static String startupMdn(byte[] body) {
		int n = body.length > 1 ? body[1] & 0xFF : 0;
		return n == 0 || 2 + n > body.length ? "0" : new String(body, 2, n, StandardCharsets.ISO_8859_1);
	}

	byte[] handle(byte[] body) {
		b = body;
		int cmd = b[0] & 0xFF;
		p = cmd == 14 ? 1 : 3;
		try {
			switch (cmd) {
			case 1: rate(); break;
			case 3: findOthers(); break;
			case 4: valuePacks(); break;
			case 5: callers(); break;
			case 6: checkout(); break;
			case 7: genres(); break;
			case 9: details(); break;
			case 11: list(); break;
			case 12: rcmds(); break;
			case 14: startup(); break;
			case 15: alert(); break;
			case 17: help(); break;
			case 19: renameJukebox(); break;
			case 21: wishlist(); break;
			case 22: modifyGenrePrefs(); break;
			case 23: purchases(); break;
			case 25: getWishlist(); break;
			case 26: acceptTsAndCs(); break;
			case 27: manageRcmds(); break;
			case 29: modifyDefault(); break;
			case 30: jukeboxDetails(); break;
			case 31: modifyJukebox(); break;
			case 32: deleteRbt(); break;
			case 35: myContent(); break;
			case 36: settings(); break;
			case 37: confirmDownload(); break;
			case 38: contentByGroup(); break;
			case 39: submit(); break;
			case 41: alertContent(); break;
			case 42: credits(); break;
			case 43: pendingDownloads(); break;
			default:
				String action = f();
				p = 3;
				if (action == null || !action.matches("Add|Delete|DeleteAll")) throw new Fail(400, "Unknown command " + cmd);
				wishlist();
			}
		} catch (Fail e) {
			code = e.code;
			msg = e.getMessage();
			o.reset();
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 400;
			msg = "Bad request: " + e;
			o.reset();
		}
		byte[] payload = o.toByteArray();
		o.reset();
		w(code).w(msg);
		o.writeBytes(payload);
		return o.toByteArray();
	}

	// ---- wire: request fields are one length byte and text; reply fields use 255 + int for long ones

	private String f() {
		if (p >= b.length) return null;
		int n = b[p++] & 0xFF;
		if (n == 0 || p + n > b.length) {
			if (n > 0) p = b.length;
			return null;
		}
		p += n;
		return new String(b, p - n, n, StandardCharsets.ISO_8859_1);
	}

	private List<String> rest() {
		List<String> l = new ArrayList<>();
		while (p < b.length) l.add(f());
		return l;
	}

	private static int num(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private Commands w(Object v) {
		String s = v == null ? "" : v.toString();
		return s.isEmpty() ? raw(new byte[0]) : raw(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	private Commands raw(byte[] x) {
		if (x.length < 255) o.write(x.length);
		else o.writeBytes(new byte[] { (byte) 255, (byte) (x.length >>> 24), (byte) (x.length >>> 16), (byte) (x.length >>> 8), (byte) x.length });
		o.writeBytes(x);
		return this;
	}

	/** Items start..end (1-based, inclusive; missing bounds mean all). */
	private static <T> List<T> page(List<T> l, String start, String end) {
		int s = Math.min(Math.max(num(start, 1), 1) - 1, l.size());
		return new ArrayList<>(l.subList(s, Math.min(Math.max(num(end, l.size()), s), l.size())));
	}

	// ---- shared records

	private boolean playable(Item it) { return it.is("MUSIC", "VZWTONE", "RINGBACK"); }

	private String preview(Item it) { return playable(it) ? media + "preview/" + it.id + ".mp3" : null; }

	private String type(Item it) { return it.is("HOME", "MENU", "GENRE") ? "CATEGORY" : it.is("LEADER") ? "LEADERBOARD" : it.kind; }

	private String duration(Item it) {
		if (!playable(it)) return null;
		int s = (cat.audio(it, false).length / 417) * 1152 / 44100;
		return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
	}

	private void ppp(Item it) {
		if (it.price == null) w(0);
		else w(1).w("PPP" + it.id).w(it.price);
	}

	private void art(Item it, boolean art) {
		if (art) w(1).raw(cat.art(it)).w("image/png");
		else w(0);
	}

	private void previews(Item it) {
		if (playable(it)) w(1).w(preview(it)).w(MP3);
		else w(0);
	}

	/** A NodeDisplay; the catalogue lists (38) carry the extra categoryDescriptionOverwrite field. */
	private void node(Item it, boolean art, boolean catalogList) {
		String t = type(it);
		boolean category = t.equals("CATEGORY") || t.equals("LEADERBOARD");
		Item c = category || it.is("ALBUM", "BUNDLE", "PLAYLIST", "JUKEBOX") ? it : cat.album(it);
		w(it.is("HOME", "MENU") ? it.text : it.name).w(t);
		ppp(it);
		art(it, art);
		previews(it);
		w(cat.artistName(it)).w(it.year).w(c == null ? null : c.id).w(c == null ? null : c.name).w(null);
		w(it.is("GENRE") ? (cat.children(it.id, "GENRE").isEmpty() ? "Y" : "N") : null).w(null).w("false");
		if (catalogList) w(it.is("LEADER") ? "Y" : "N");
		w(category || it.is("BUNDLE", "PLAYLIST") ? null : it.id).w(category ? null : it.kind).w(duration(it)).w(null).w("false").w(0);
	}

	/** Groups of nodes (one per type when asked), each with its total, then the grand total. */
	private void groups(List<Item> all, String start, String end, boolean byType, boolean art, boolean catalogList) {
		Map<String, List<Item>> g = new LinkedHashMap<>();
		for (Item it : page(all, start, end)) g.computeIfAbsent(byType ? type(it) : "Results", k -> new ArrayList<>()).add(it);
		w(g.size());
		for (Map.Entry<String, List<Item>> e : g.entrySet()) {
			w(e.getKey()).w(e.getValue().size());
			for (Item it : e.getValue()) node(it, art, catalogList);
			int n = 0;
			for (Item it : all) if (!byType || type(it).equals(e.getKey())) n++;
			w(n);
		}
		if (catalogList) w(0);
		w(all.size());
	}

	/** A ringback tone as the RBT and jukebox lists show it. */
	private void rbt9(Item r) {
		w(r.id).w(Catalog.contentId(r)).w(r.name).w(cat.artistName(r)).w(preview(r)).w(MP3).w(r.id.equals(sub.defaultId) ? "Y" : "N");
		ppp(r);
		w(r.year);
	}

	private void needService() {
		if (!sub.rbtService) throw new Fail(308, "This needs the ringback tone service.");
	}

	private Jukebox jukebox(String id) {
		for (Jukebox j : sub.jukeboxes) if (j.id.equals(id)) return j;
		throw new Fail(404, "No such jukebox");
	}

	private Jukebox named(String name) {
		for (Jukebox j : sub.jukeboxes) if (j.name.equalsIgnoreCase(name)) return j;
		return null;
	}

	/** The owned ringback tone (item id) or jukebox (id) that a content id or item id names. */
	private String tone(String itemId, String contentId) {
		for (String id : new String[] { contentId, itemId }) {
			if (id == null) continue;
			for (Jukebox j : sub.jukeboxes) if (j.id.equals(id)) return j.id;
			for (String r : sub.ownedRbts) if (r.equals(id) || Catalog.contentId(cat.get(r)).equals(id)) return r;
		}
		return null;
	}

	private void forget(String tone) {
		if (tone.equals(sub.defaultId)) sub.defaultId = null;
		for (Subscriber.Caller c : sub.callers) if (tone.equals(c.tone)) c.tone = null;
	}

	private Item artistNamed(String name) {
		for (Item a : cat.kind("ARTIST")) if (a.id.equals(name) || a.name.equalsIgnoreCase(name)) return a;
		return null;
	}

	// ---- startup and Ts&Cs

	private void startup() {
		f();
		f();
		f();
		String version = f();
		boolean upgrade = srv.clientVersion != null && !srv.clientVersion.equals(version);
		boolean terms = srv.tsAndCsId != null && !srv.tsAndCsId.equals(sub.tsAndCsAccepted);
		w(cat.kind("SERVICE").get(0).name).w(sub.rbtService ? "Y" : "N").w("Y");
		if (upgrade) w(srv.clientVersion).w(srv.upgradeRequired ? "Y" : "N").w(srv.upgradeMessage).w(srv.upgradeUrl);
		else w(null).w(null).w(null).w(null);
		w(terms ? srv.tsAndCsId : null).w(terms ? "Y" : "N").w(terms ? srv.tsAndCsText : null);
		w(0).w(2).w("ArtistAlertCount").w(alertItems().size()).w("FriendRecommendationCount").w(sub.inbox.size());
		w("2012-01-01 00:00");
	}

	private void acceptTsAndCs() {
		String id = f(), accept = f();
		if (id == null) throw new Fail(400, "No Ts&Cs id");
		if ("Y".equals(accept)) sub.tsAndCsAccepted = id;
		w("Y".equals(accept) ? "OK" : "Declined");
	}

	// ---- catalogue (38), details (9), find others (3), ratings (1), help (17)

	private void contentByGroup() {
		String catId = f();
		Map<String, String> search = new HashMap<>();
		for (int k = num(f(), 0); k > 0; k--) search.put(f(), f());
		String exact = f(), relItem = f(), relContent = f();
		f();
		String rule = f(), deepLink = f(), groupBy = f();
		f();
		String sortBy = f();
		f();
		List<String> filters = new ArrayList<>();
		for (int k = num(f(), 0); k > 0; k--) {
			filters.add(f());
			f();
		}
		f();
		boolean art = f() != null && f() != null;
		String start = f(), end = f();
		boolean pref = filters.remove("GENREPREFERENCE");
		String kind = null;
		for (String x : filters) if (Arrays.asList(Catalog.CONTENT).contains(x)) kind = x;
		Item c = cat.get(catId);
		String role = c != null && c.is("HOME") ? c.name : "";
		List<Item> items = new ArrayList<>();
		if (deepLink != null) {
			items.addAll(cat.kind("HOME"));
			items.addAll(cat.kind("LEADER"));
		} else if (relItem != null || relContent != null) {
			items = related(relItem != null ? relItem : relContent, relItem == null || "Inclusive".equals(rule), "Exclusive".equals(rule));
		} else if (search.get("ItemName") != null) {
			for (Item it : cat.kind(Catalog.CONTENT)) if (it.name.toLowerCase().contains(search.get("ItemName").toLowerCase())) items.add(it);
		} else if (search.get("Artist") != null) {
			String a = search.get("Artist").toLowerCase();
			for (Item it : cat.kind(Catalog.CONTENT)) {
				String n = Objects.toString(cat.artistName(it), "").toLowerCase();
				if ("Y".equals(exact) ? n.equals(a) : n.contains(a)) items.add(it);
			}
		} else if (filters.contains("CATEGORY")) {
			items = cat.children(catId, "MENU");
		} else if (role.equals("What's Hot") || role.equals("New Releases")) {
			for (Item it : cat.kind(Catalog.CONTENT)) if (it.flags.contains(role.equals("What's Hot") ? "hot" : "new")) items.add(it);
		} else if (role.equals("Jukeboxes & Playlists")) {
			items = cat.kind("JUKEBOX", "PLAYLIST");
		} else if (role.equals("Browse") || (c != null && c.is("GENRE"))) {
			String parent = c.is("GENRE") ? c.id : null;
			for (Item g : cat.kind("GENRE")) if (Objects.equals(g.parent, parent)) items.add(g);
			for (Item l : cat.kind("LEADER")) if (parent == null || parent.equals(cat.genre(l)) || parent.equals(cat.topGenre(l))) items.add(l);
		} else if (c != null && c.is("LEADER")) {
			items.add(cat.get(c.parent));
		} else {
			items = cat.members(c);
		}
		if (pref) items.removeIf(it -> cat.excluded(it, sub.genreExclusions));
		String only = kind;
		if (only != null) items.removeIf(it -> !it.kind.equals(only));
		if ("CATEGORYNAME".equals(sortBy)) items.sort(Comparator.comparing(it -> it.name));
		groups(items, start, end, "Type".equals(groupBy), art, true);
	}

	/** Related items: the item itself (when inclusive), the bundles that hold it, and its artist's other items; supersize: the bundles only. */
	private List<Item> related(String id, boolean inclusive, boolean bundlesOnly) {
		Item it = cat.get(id);
		for (Item r : cat.kind("RINGBACK")) if (Catalog.contentId(r).equals(id)) it = r;
		List<Item> l = new ArrayList<>();
		if (it == null) return l;
		if (inclusive && !bundlesOnly) l.add(it);
		l.addAll(cat.holders(it, "BUNDLE"));
		if (!bundlesOnly) for (Item x : cat.kind(Catalog.CONTENT)) if (x != it && !l.contains(x) && it.artist != null && it.artist.equals(x.artist)) l.add(x);
		return l;
	}

	private void details() {
		String catId = f();
		f();
		String itemId = f();
		f();
		String service = f(), artistId = f(), artistName = f();
		boolean art = "Y".equals(f());
		Item it = cat.get(itemId != null ? itemId : catId);
		if (it != null && !cat.isContent(it)) it = null;
		if (it == null && service == null && artistId == null && artistName == null) throw new Fail(404, "No such item");
		byte[] none = new byte[0];
		Item c = it == null ? null : it.is("ALBUM", "BUNDLE", "PLAYLIST", "JUKEBOX") ? it : cat.album(it);
		if (c == null) w(null).w(null).w(null).w(0).w(0).w(null).raw(none).w(null);
		else {
			w(c.id).w(c.name).w(null);
			ppp(c);
			w(cat.members(c).size());
			for (Item m : cat.members(c)) w(m.id).w(m.name);
			w(cat.members(c).size()).raw(art ? cat.art(c) : none).w(art ? "image/png" : null);
		}
		if (it == null) {
			w(null).w(null).w(null).raw(none).w(null).w(null).w(null).w(null).w(null).w(null).w(0);
			w(null).w(null).w(0).w(null).w(0).w(null).w(null).w(null).w(null).w(null).w(0).w(0);
		} else {
			Item album = cat.album(it), g = cat.get(cat.genre(it));
			List<Item> tracks = it.is("ALBUM", "BUNDLE", "PLAYLIST", "JUKEBOX") ? cat.members(it) : Collections.emptyList();
			List<String> genres = new ArrayList<>();
			for (Item x = g; x != null; x = cat.get(x.parent)) genres.add(0, x.name);
			w(it.id).w(it.name).w(album == null ? null : album.name).raw(art ? cat.art(it) : none).w(art ? "image/png" : null);
			w(it.kind).w(playable(it) ? "MP3" : null).w(cat.artistName(it)).w(playable(it) ? cat.audio(it, false).length : null).w(duration(it));
			w(genres.size());
			for (String x : genres) w(x);
			w("false").w(it.year).w(tracks.size()).w(it.kind).w(tracks.size());
			for (Item t : tracks) {
				w(t.id).w(t.name).w(t.id).w(t.kind);
				ppp(t);
				w(preview(t)).w(playable(t) ? MP3 : null).w(cat.artistName(t)).w(null);
			}
			String owner = Objects.toString(cat.artistName(it), "the store");
			w("(P) " + it.year + " " + owner).w("(C) " + it.year + " " + owner).w(preview(it)).w(playable(it) ? MP3 : null).w(null);
			ppp(it);
			List<Item> holders = cat.holders(it, "ALBUM");
			holders.addAll(cat.holders(it, "BUNDLE"));
			w(holders.size());
			for (Item h : holders) w(h.id).w(h.name);
		}
		Item svc = service == null ? null : cat.kind("SERVICE").get(0);
		if (svc == null) w(null).w(null).w(null).w(0);
		else {
			w(svc.id).w(svc.name).w(svc.parent);
			ppp(svc);
		}
		Item a = artistId != null ? cat.get(artistId) : artistName != null ? artistNamed(artistName) : it == null ? null : cat.get(it.artist);
		if (a == null) w(null).w(null).w(null).w(null).w(null).w(0);
		else {
			w(a.id).w(a.name).w(a.text).w("Store editors").w(a.text);
			art(a, art);
		}
	}

	/** "People who bought this also bought": items of the same kind, bundles or artists in the same top genre. */
	private void findOthers() {
		String itemId = f();
		f();
		f();
		f();
		String artist = f(), bundle = f();
		f();
		boolean art = "Y".equals(f());
		String start = f(), end = f();
		Item base = cat.get(bundle != null ? bundle : itemId);
		if (base == null && artist != null) base = artistNamed(artist);
		List<Item> l = new ArrayList<>();
		if (base != null) for (Item x : cat.kind(base.kind)) if (x != base && Objects.equals(cat.topGenre(x), cat.topGenre(base))) l.add(x);
		List<Item> pg = page(l, start, end);
		w(pg.size());
		for (Item x : pg) {
			boolean isArtist = x.is("ARTIST");
			w(isArtist ? null : x.id).w(x.name).w(isArtist ? null : x.kind);
			ppp(x);
			w(cat.artistName(x)).w(x.year);
			art(x, art);
			previews(x);
			w("false").w(isArtist ? x.id : null).w(isArtist ? x.name : null);
		}
		w(l.size());
	}

	private void rate() {
		String catId = f();
		f();
		String itemId = f();
		f();
		f();
		String artist = f(), rating = f();
		String id = itemId != null ? itemId : catId != null ? catId : artist;
		if (id == null) throw new Fail(404, "Nothing to rate");
		sub.ratings.put(id, num(rating, 0));
	}

	private void help() {
		f();
		if (!"GetText".equals(f())) return;
		w(cat.kind("HELP").size());
		for (Item h : cat.kind("HELP")) w(h.text).w(h.name);
	}

	// ---- purchases: value packs (4), checkout (6), submit (39), purchases (23), credits (42), downloads (43, 37)

	private void valuePacks() {
		List<Item> l = cat.kind("PACK"), pg = page(l, f(), f());
		w(pg.size());
		for (Item x : pg) w(x.id).w(x.name).w(x.text).w(x.price).w(x.year).w(x.parent);
		w(l.size());
	}

	private boolean needsService(Item it) {
		if (it.is("RINGBACK", "JUKEBOX")) return true;
		for (Item m : cat.members(it)) if (m.is("RINGBACK")) return true;
		return false;
	}

	private void checkout() {
		int rows = num(f(), 0);
		List<String> ids = new ArrayList<>();
		String discount = null, discountCode = null;
		boolean all = false;
		for (int r = 0; r < rows; r++) {
			String[] x = new String[18];
			for (int k = 0; k < 18; k++) x[k] = f();
			for (String id : new String[] { x[0], x[5], x[10], x[15] }) if (id != null) ids.add(id);
			all |= "Y".equals(x[17]);
			for (int k = num(f(), 0); k > 0; k--) {
				String type = f(), value = f();
				if ("Referral".equals(type)) sub.referral = value;
				if (type != null && !type.equals("Referral")) {
					discount = type;
					discountCode = value;
				}
			}
			for (int k = 2 * num(f(), 0); k > 0; k--) f();
			f();
		}
		if (all) ids.addAll(sub.wishlist);
		if (ids.isEmpty()) throw new Fail(20057, "Nothing to buy");
		List<String[]> cart = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		boolean needs = false, service = sub.rbtService;
		String[] svc = null;
		for (String id : ids) {
			Item it = cat.get(id);
			if (it == null || !(cat.isContent(it) || it.is("PACK", "SERVICE"))) throw new Fail(20057, "Item " + id + " is not for sale");
			BigDecimal price = new BigDecimal(it.price);
			String credit = null;
			if (discount != null && cat.isContent(it)) {
				if (discount.equals("Credits")) {
					if (!it.is("VZWTONE") || sub.credits.getOrDefault("RINGTONE", 0) < 1) throw new Fail(20058, "You have no credits for " + it.name);
					price = BigDecimal.ZERO;
					credit = "RINGTONE";
				} else {
					Item promo = cat.get(discountCode);
					if (promo == null || !promo.is("PROMO") || !promo.name.equals(discount)) throw new Fail(20076, "The code " + discountCode + " is not valid");
					price = price.multiply(BigDecimal.valueOf(100 - num(promo.price, 0))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
				}
			}
			String[] row = { id, price.toPlainString(), credit };
			cart.add(row);
			total = total.add(price);
			if (it.is("SERVICE")) {
				service = true;
				svc = row;
			}
			needs |= needsService(it);
		}
		if (needs && !service) throw new Fail(308, "Ringback tones need the ringback tone service.");
		boolean broke = total.compareTo(sub.balance) > 0;
		String conf = String.valueOf(srv.ids.incrementAndGet());
		if (broke) {
			code = 264;
			msg = "Your balance of $" + sub.balance + " does not cover $" + total + ".";
		} else {
			sub.carts.put(conf, cart);
		}
		List<String[]> records = new ArrayList<>(cart);
		if (svc != null && records.size() > 1) records.remove(svc);
		w(records.size());
		for (int i = 0; i < records.size(); i++) {
			String[] row = records.get(i);
			Item it = cat.get(row[0]), s = svc == null || i > 0 ? null : cat.get(svc[0]);
			boolean category = it.is("BUNDLE", "PLAYLIST");
			BigDecimal checkout = new BigDecimal(row[1]).add(s == null || s == it ? BigDecimal.ZERO : new BigDecimal(svc[1]));
			w(category ? it.id : null).w(category ? it.name : null).w(category ? row[1] : null);
			w(category ? null : it.id).w(category ? null : it.name).w(category ? null : row[1]);
			w(s == null ? null : s.id).w(s == null ? null : s.name).w(s == null ? null : svc[1]);
			w(checkout.toPlainString()).w(code).w(msg);
		}
		w(broke ? null : conf).w(total.toPlainString()).w(sub.balance.toPlainString());
	}

	private void submit() {
		List<String[]> cart = sub.carts.remove(f());
		if (cart == null) throw new Fail(20169, "This purchase is unknown or was already made.");
		BigDecimal total = BigDecimal.ZERO;
		for (String[] row : cart) total = total.add(new BigDecimal(row[1]));
		if (total.compareTo(sub.balance) > 0) throw new Fail(20058, "Your balance of $" + sub.balance + " does not cover $" + total + ".");
		sub.balance = sub.balance.subtract(total);
		String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
		List<Runnable> rows = new ArrayList<>();
		for (String[] row : cart) {
			Item it = cat.get(row[0]);
			if (row[2] != null) sub.credits.merge(row[2], -1, Integer::sum);
			if (it.is("PACK")) {
				sub.credits.merge(it.parent, num(it.year, 0), Integer::sum);
				continue;
			}
			if (it.is("SERVICE")) {
				sub.rbtService = true;
				continue;
			}
			Subscriber.Purchase bought = new Subscriber.Purchase();
			bought.id = it.id;
			bought.price = row[1];
			bought.date = date;
			sub.purchases.add(0, bought);
			sub.wishlist.remove(it.id);
			for (Item x : playable(it) ? List.of(it) : cat.members(it)) {
				if (x.is("RINGBACK")) {
					if (!sub.ownedRbts.contains(x.id)) sub.ownedRbts.add(x.id);
					if (sub.defaultId == null) sub.defaultId = x.id;
					rows.add(() -> w(x.id).w(x.name).w(x.kind).w(null).w(null).w(null).w(MP3).w(null));
				} else {
					Subscriber.Download d = new Subscriber.Download();
					d.fulfilmentId = String.valueOf(srv.ids.incrementAndGet());
					d.itemId = x.id;
					sub.pendingDownloads.add(d);
					byte[] bytes = cat.audio(x, false);
					rows.add(() -> w(x.id).w(x.name).w(x.kind).w(media + "song/" + d.fulfilmentId + ".mp3").w(null).w(d.fulfilmentId).w(MP3).w(bytes.length));
				}
			}
			if (it.is("JUKEBOX")) {
				if (sub.jukeboxes.size() >= MAX_JUKEBOXES) {
					code = 262;
					msg = "You already have " + MAX_JUKEBOXES + " jukeboxes, so " + it.name + " was not added.";
				} else if (named(it.name) != null) {
					code = 20098;
					msg = "You already have a jukebox named " + it.name + ".";
				} else {
					Jukebox j = new Jukebox();
					j.id = it.id;
					j.name = it.name;
					j.rbts.addAll(it.members);
					sub.jukeboxes.add(j);
					if (sub.defaultId == null) sub.defaultId = j.id;
				}
				rows.add(() -> w(it.id).w(it.name).w(it.kind).w(null).w(null).w(null).w(null).w(null));
			}
		}
		w(rows.size());
		rows.forEach(Runnable::run);
		w("Thank you for your purchase.").w(sub.credits.size());
		for (Map.Entry<String, Integer> e : sub.credits.entrySet()) w(e.getValue()).w(e.getKey());
	}

	private void purchases() {
		f();
		List<Subscriber.Purchase> pg = page(sub.purchases, f(), f());
		w(pg.size());
		for (Subscriber.Purchase pu : pg) {
			Item x = cat.get(pu.id);
			boolean c = x.is("ALBUM", "BUNDLE", "PLAYLIST", "JUKEBOX");
			List<Item> m = c ? cat.members(x) : Collections.emptyList();
			w(pu.date).w(c ? x.id : null).w(c ? x.name : null).w(c ? pu.price : null).w(m.size());
			for (Item y : m) w(y.id).w(y.name).w(y.kind);
			w(m.size()).w(0).w(c ? x.year : null).w("false").w(c ? x.kind : null);
			w(c ? null : x.id).w(c ? null : x.name).w(c ? null : x.kind).w(c ? null : pu.price).w(0);
			w(cat.artistName(x)).w(c ? null : x.year).w("false").w(c ? null : x.kind);
		}
		w(sub.purchases.size());
	}

	private void credits() {
		Map<String, Integer> c = new LinkedHashMap<>(sub.credits);
		if (c.isEmpty()) c.put("RINGTONE", 0);
		List<Map.Entry<String, Integer>> l = new ArrayList<>(c.entrySet()), pg = page(l, f(), f());
		w(pg.size());
		for (Map.Entry<String, Integer> e : pg) w(e.getValue()).w(e.getKey());
		w(l.size());
	}

	private void pendingDownloads() {
		String item = f();
		List<Subscriber.Download> l = new ArrayList<>();
		for (Subscriber.Download d : sub.pendingDownloads) if (item == null || item.equals(d.itemId)) l.add(d);
		List<Subscriber.Download> pg = page(l, f(), f());
		w(pg.size());
		for (Subscriber.Download d : pg) {
			Item x = cat.get(d.itemId);
			w(x.id).w(x.name).w(cat.artistName(x)).w(x.kind).w(d.fulfilmentId).w(media + "song/" + d.fulfilmentId + ".mp3");
			w(MP3).w(cat.audio(x, false).length).w(null);
			w(d.errorCode == null ? "200" : d.errorCode).w(d.errorCode == null ? "Ready to download" : d.errorText);
		}
		w(l.size());
	}

	private void confirmDownload() {
		String fulfilment = f();
		if (!sub.pendingDownloads.removeIf(d -> d.fulfilmentId.equals(fulfilment))) throw new Fail(404, "No such download");
	}

	// ---- ringback tones, jukeboxes, callers (35, 30, 31, 32, 29, 19, 5)

	private void myContent() {
		needService();
		f();
		String filter = String.valueOf(f()), start = f(), end = f();
		List<String> r = filter.startsWith("RBT") ? sub.ownedRbts : Collections.emptyList();
		List<Jukebox> j = filter.contains("Jukebox") ? sub.jukeboxes : Collections.emptyList();
		List<String> rp = page(r, start, end);
		w(rp.size());
		for (String id : rp) rbt9(cat.get(id));
		w(r.size());
		List<Jukebox> jp = page(j, start, end);
		w(jp.size());
		for (Jukebox x : jp) {
			w(x.id).w(x.name).w(x.id.equals(sub.defaultId) ? "Y" : "N").w(filter.equals("Jukebox") ? x.rbts.size() : 0);
			if (filter.equals("Jukebox")) for (String id : x.rbts) rbt9(cat.get(id));
		}
		w(j.size());
	}

	private void jukeboxDetails() {
		needService();
		Jukebox j = jukebox(f());
		w(j.id).w(j.name).w(j.name).w(j.rbts.size());
		for (String id : j.rbts) rbt9(cat.get(id));
	}

	private void modifyJukebox() {
		needService();
		String action = f(), id = f(), name = f();
		List<String> tones = new ArrayList<>();
		for (int n = num(f(), 0); n > 0; n--) {
			String t = tone(f(), f());
			if (sub.ownedRbts.contains(t) && !tones.contains(t)) tones.add(t);
		}
		Jukebox j;
		if ("Add".equals(action) && id == null) {
			if (sub.jukeboxes.size() >= MAX_JUKEBOXES || named(name) != null) {
				code = sub.jukeboxes.size() >= MAX_JUKEBOXES ? 262 : 20098;
				msg = code == 262 ? "You can have at most " + MAX_JUKEBOXES + " jukeboxes." : "You already have a jukebox named " + name + ".";
				w(null).w(name);
				return;
			}
			j = new Jukebox();
			j.id = String.valueOf(srv.ids.incrementAndGet());
			j.name = name;
			sub.jukeboxes.add(j);
		} else {
			j = jukebox(id);
		}
		if ("Delete".equals(action)) {
			sub.jukeboxes.remove(j);
			forget(j.id);
		} else if ("Update".equals(action)) {
			j.rbts.clear();
		}
		for (String t : tones) if (!j.rbts.contains(t)) j.rbts.add(t);
		w(j.id).w(j.name);
	}

	private void deleteRbt() {
		needService();
		String action = f();
		f();
		String item = f(), content = f();
		List<String> gone = new ArrayList<>();
		if ("DeleteAll".equals(action)) gone.addAll(sub.ownedRbts);
		else if (tone(item, content) != null && sub.ownedRbts.contains(tone(item, content))) gone.add(tone(item, content));
		else {
			w(action).w(1).w(item).w(content).w(404).w("You do not own that ringback tone.");
			return;
		}
		w(action).w(gone.size());
		for (String t : gone) {
			sub.ownedRbts.remove(t);
			for (Jukebox j : sub.jukeboxes) j.rbts.remove(t);
			forget(t);
			w(t).w(Catalog.contentId(cat.get(t))).w(200).w("OK");
		}
	}

	private void modifyDefault() {
		needService();
		f();
		f();
		String t = tone(f(), f());
		if (t == null) throw new Fail(404, "You do not own that ringback tone or jukebox.");
		sub.defaultId = t;
	}

	private void renameJukebox() {
		needService();
		Jukebox j = jukebox(f());
		String name = f();
		if (name == null) throw new Fail(400, "A jukebox needs a name.");
		if (named(name) != null && named(name) != j) {
			code = 20098;
			msg = "You already have a jukebox named " + name + ".";
			return;
		}
		j.name = name;
	}

	private void callers() {
		needService();
		int n = num(f(), 0);
		String[][] rows = new String[n][];
		for (int k = 0; k < n; k++) rows[k] = new String[] { f(), f(), f(), f() };
		String tone = tone(f(), f());
		w(n);
		for (String[] r : rows) {
			Subscriber.Caller c = null;
			for (Subscriber.Caller x : sub.callers) if (x.id.equals(r[1])) c = x;
			if ("Add".equals(r[0])) {
				c = new Subscriber.Caller();
				c.id = String.valueOf(srv.ids.incrementAndGet());
				sub.callers.add(c);
			}
			if (c == null) {
				w(r[1]).w(404).w("No such caller");
				continue;
			}
			if ("Delete".equals(r[0])) sub.callers.remove(c);
			else {
				if (r[2] != null) c.name = r[2];
				if (r[3] != null) c.mdn = r[3];
				c.tone = tone;
			}
			w(c.id).w(200).w("OK");
		}
	}

	/** Item id, content id, title, preview, MIME and default flag of an owned tone or jukebox. */
	private void toneFields(String id) {
		Jukebox j = null;
		for (Jukebox x : sub.jukeboxes) if (x.id.equals(id)) j = x;
		Item r = j == null && sub.ownedRbts.contains(id) ? cat.get(id) : null;
		if (j != null) w(j.id).w(j.id).w(j.name).w(null).w(null);
		else if (r != null) w(r.id).w(Catalog.contentId(r)).w(r.name).w(preview(r)).w(MP3);
		else w(null).w(null).w(null).w(null).w(null);
		w(id != null && id.equals(sub.defaultId) ? "Y" : "N");
	}

	private void settings() {
		String filter = String.valueOf(f()), start = f(), end = f();
		List<String> alerts = new ArrayList<>(sub.alerts);
		List<String> ap = filter.equals("Alerts") ? page(alerts, start, end) : Collections.emptyList();
		w(ap.size());
		for (String a : ap) w(cat.get(a).name).w(a);
		toneFields(sub.defaultId);
		w(alerts.size()).w(0);
		List<Subscriber.Caller> cp = filter.equals("CallerList") ? page(sub.callers, start, end) : Collections.emptyList();
		w(cp.size());
		for (Subscriber.Caller c : cp) {
			w(c.name).w(c.mdn).w(c.id);
			toneFields(c.tone);
		}
		w(sub.callers.size()).w(0);
	}

	// ---- recommendations (11, 12, 27), alerts (15, 41), wishlist (25, 21), genre preferences (7, 22)

	private void list() {
		f();
		String type = f(), value = f(), catId = f();
		boolean pref = f() != null;
		if (pref) {
			f();
			f();
		}
		String start = f(), end = f();
		List<String[]> l = new ArrayList<>();
		if ("Artist".equals(type)) {
			String v = value == null ? "" : value.toLowerCase();
			for (Item a : cat.kind("ARTIST")) {
				String n = a.name.toLowerCase();
				Item g = cat.get(a.parent);
				boolean match = v.equals("#") ? !Character.isLetter(n.charAt(0)) : v.length() == 1 ? n.startsWith(v) : n.contains(v);
				boolean genre = catId == null || catId.equals(a.parent) || (g != null && catId.equals(g.parent));
				if (match && genre && !(pref && cat.excluded(a, sub.genreExclusions))) l.add(new String[] { a.name, a.id });
			}
			l.sort(Comparator.comparing(e -> e[0]));
		} else if ("FriendsMdn".equals(type)) {
			Set<String> from = new LinkedHashSet<>();
			for (Rcmd r : sub.inbox) from.add(r.from);
			for (String m : from) l.add(new String[] { m, m.replaceAll("\\D", "").isEmpty() ? "0" : m.replaceAll("\\D", "") });
		} else if ("PSearch".equals(type)) {
			for (Item t : cat.kind("TERM")) l.add(new String[] { t.name, t.id });
		} else {
			throw new Fail(400, "Unknown list " + type);
		}
		List<String[]> pg = page(l, start, end);
		w(type).w(value).w(pg.size());
		for (String[] e : pg) w(e[0]).w(e[1]);
		w(l.size());
	}

	private void rcmds() {
		String action = f();
		f();
		String friend = f();
		f();
		f();
		String start = f(), end = f();
		List<Rcmd> l = new ArrayList<>();
		if ("FRIEND".equals(action)) {
			for (Rcmd r : sub.inbox) if (r.from.equals(StoreServer.norm(friend))) l.add(r);
		} else {
			for (Item x : cat.members(cat.kind("RCMD").get(0))) {
				Rcmd r = new Rcmd();
				r.id = x.id;
				r.kind = x.is("BUNDLE", "PLAYLIST") ? "category" : "item";
				l.add(r);
			}
			l.sort(Comparator.comparing(r -> cat.get(r.id).name));
		}
		List<Rcmd> pg = page(l, start, end);
		w(1).w(action).w(pg.size());
		for (Rcmd r : pg) {
			Item x = cat.get(r.id);
			boolean artist = r.kind.equals("artist"), category = r.kind.equals("category"), item = !artist && !category;
			w(r.message).w(item ? x.id : null).w(item ? x.name : null).w(item ? x.kind : null).w(item ? x.kind : null);
			if (item) ppp(x);
			else w(0);
			w(0);
			if (item) previews(x);
			else w(0);
			w(item ? cat.artistName(x) : null).w(item ? x.year : null).w(null).w("false");
			w(artist ? x.id : null).w(artist ? x.name : null).w(0).w(artist ? x.text : null);
			w(category ? x.id : null).w(category ? x.name : null).w(category ? x.kind : null);
			if (category) ppp(x);
			else w(0);
			raw(new byte[0]).w(null).w("false").w(category ? cat.artistName(x) : null).w(0);
		}
		w(l.size()).w(l.size());
	}

	/**
	 * Send/Cancel: [counts], item pair, artist pair, category pair, recipients, message (one id of each
	 * kind, as the client sends them); CancelAll: ∅, recipients, message.
	 */
	private void manageRcmds() {
		String action = f();
		List<String> r = rest();
		int base = 1;
		if (!"CancelAll".equals(action)) {
			int c = 0;
			while (c <= 4 && !(r.size() >= c + 7 && r.size() == c + 8 + num(r.get(c + 6), -9))) c++;
			if (c > 4) throw new Fail(400, "Malformed recommendation");
			base = c + 6;
		}
		List<String[]> targets = new ArrayList<>();
		if (base > 1) {
			int c = base - 6;
			Item a = r.get(c + 2) != null ? cat.get(r.get(c + 2)) : r.get(c + 3) != null ? artistNamed(r.get(c + 3)) : null;
			if (r.get(c) != null) targets.add(new String[] { "item", r.get(c) });
			if (a != null) targets.add(new String[] { "artist", a.id });
			if (r.get(c + 4) != null) targets.add(new String[] { "category", r.get(c + 4) });
			for (String[] t : targets) if (cat.get(t[1]) == null) throw new Fail(404, "No such item " + t[1]);
		}
		int n = num(r.get(base), 0);
		String message = r.size() > base + 1 + n ? r.get(base + 1 + n) : null;
		for (String mdn : r.subList(base + 1, base + 1 + n)) {
			if ("Send".equals(action)) {
				for (String[] t : targets) {
					Rcmd x = new Rcmd();
					x.from = sub.mdn;
					x.kind = t[0];
					x.id = t[1];
					x.message = message;
					srv.subscriber(mdn).inbox.add(0, x);
				}
			} else {
				sub.inbox.removeIf(x -> x.from.equals(StoreServer.norm(mdn)) && (targets.isEmpty() || targets.stream().anyMatch(t -> t[1].equals(x.id))));
			}
		}
	}

	private List<Item> alertItems() {
		List<Item> l = new ArrayList<>();
		for (Item x : cat.kind(Catalog.CONTENT)) if (x.artist != null && sub.alerts.contains(x.artist) && x.flags.contains("new")) l.add(x);
		return l;
	}

	private void alertContent() {
		f();
		f();
		boolean art = "Y".equals(f());
		String start = f(), end = f();
		List<Item> l = alertItems();
		if (l.isEmpty()) throw new Fail(20066, sub.alerts.isEmpty() ? "You have no artist alerts." : "No new content from your artists.");
		groups(l, start, end, true, art, false);
	}

	private void alert() {
		String action = f(), form = f();
		List<String> names = new ArrayList<>();
		if ("1".equals(form)) for (String n; (n = f()) != null;) names.add(n);
		else if ("0".equals(form)) {
			f();
			f();
			names.add(f());
		}
		if ("DeleteAll".equals(action)) {
			sub.alerts.clear();
			w(0);
			return;
		}
		w(names.size());
		for (String n : names) {
			Item x = cat.get(n) != null ? cat.get(n) : artistNamed(n);
			Item a = x == null ? null : x.is("ARTIST") ? x : cat.get(x.artist);
			if (a == null) {
				w(n).w(404).w("No artist found for " + n);
				continue;
			}
			if ("Add".equals(action)) sub.alerts.add(a.id);
			else sub.alerts.remove(a.id);
			w(a.name).w(200).w("OK");
		}
	}

	private void getWishlist() {
		f();
		f();
		boolean art = "Y".equals(f());
		String start = f(), end = f();
		List<Item> l = new ArrayList<>();
		for (String id : sub.wishlist) if (cat.get(id) != null) l.add(cat.get(id));
		groups(l, start, end, false, art, false);
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Item x : l) counts.merge(x.kind, 1, Integer::sum);
		w(counts.size());
		for (Map.Entry<String, Integer> e : counts.entrySet()) w(e.getKey()).w(e.getValue());
	}

	/** action, count, then count x (categoryID, categoryName, itemID, itemName). */
	private void wishlist() {
		String action = f();
		List<String> r = rest(), ids = new ArrayList<>();
		int n = r.isEmpty() ? -1 : num(r.get(0), -1);
		if (n >= 0 && r.size() >= 1 + 4 * n) for (int k = 0; k < n; k++) ids.add(r.get(3 + 4 * k) != null ? r.get(3 + 4 * k) : r.get(1 + 4 * k));
		else for (String x : r) if (cat.isContent(cat.get(x))) ids.add(x);
		if ("DeleteAll".equals(action)) sub.wishlist.clear();
		else if ("Delete".equals(action)) sub.wishlist.removeAll(ids);
		else if ("Add".equals(action)) {
			for (String id : ids) if (!cat.isContent(cat.get(id))) throw new Fail(404, "No such item " + id);
			if (ids.isEmpty()) throw new Fail(400, "Nothing to add");
			for (String id : ids) if (!sub.wishlist.contains(id)) sub.wishlist.add(0, id);
		}
		for (int k = 0; k < 6; k++) w(0);
	}

	private void genres() {
		String parent = f();
		List<Item> l = new ArrayList<>();
		for (Item g : cat.kind("GENRE")) if (Objects.equals(g.parent, parent)) l.add(g);
		w(l.size());
		for (Item g : l) {
			boolean some = false;
			for (Item c : cat.children(g.id, "GENRE")) some |= sub.genreExclusions.contains(c.id);
			w(g.id).w(g.name).w(cat.blocked(g.id, sub.genreExclusions) ? "Y" : "N").w(some ? "Y" : "N");
			w(cat.children(g.id, "GENRE").isEmpty() ? "Y" : "N");
		}
		w(l.size());
	}

	private void modifyGenrePrefs() {
		for (int n = num(f(), 0); n > 0; n--) {
			String id = f(), blocked = f();
			if (cat.get(id) == null || !cat.get(id).is("GENRE")) throw new Fail(404, "No such genre " + id);
			if ("Y".equals(blocked)) sub.genreExclusions.add(id);
			else sub.genreExclusions.remove(id);
		}
	}
}
