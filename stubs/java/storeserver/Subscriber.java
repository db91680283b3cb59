/*
 * Stands in for the store server's subscriber account records: what one MDN has bought, owns and has
 * set. Tests read and change these fields through StoreServer.subscriber(mdn).
 */
package storeserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Subscriber {
	/** A bought catalogue item (song, ringtone, ringback tone, album, bundle, playlist or jukebox). */
	public static final class Purchase {
		public String id, price, date;
	}

	/** A download a purchase created; it stays until the client confirms it. */
	public static final class Download {
		public String fulfilmentId, itemId;
		/** Set when the server can't deliver it: the error code and the text the client shows. */
		public String errorCode, errorText;
	}

	public static final class Jukebox {
		public String id, name;
		public final List<String> rbts = new ArrayList<>();
	}

	/** A caller and the ringback tone or jukebox (id) they hear. */
	public static final class Caller {
		public String id, name, mdn, tone;
	}

	/** A recommendation in this subscriber's inbox; kind is "item", "category" or "artist". */
	public static final class Rcmd {
		public String from, kind, id, message;
	}

	public final String mdn;
	public final List<Purchase> purchases = new ArrayList<>();
	public final List<Download> pendingDownloads = new ArrayList<>();
	/** Value-pack credits left, by content type. */
	public final Map<String, Integer> credits = new LinkedHashMap<>();
	public BigDecimal balance;
	public boolean rbtService;
	/** Item ids of the ringback tones owned. */
	public final List<String> ownedRbts = new ArrayList<>();
	public final List<Jukebox> jukeboxes = new ArrayList<>();
	/** Item id of the default ringback tone, or id of the default jukebox. */
	public String defaultId;
	public final List<Caller> callers = new ArrayList<>();
	/** Item or category ids, newest first. */
	public final List<String> wishlist = new ArrayList<>();
	/** Artist ids. */
	public final Set<String> alerts = new LinkedHashSet<>();
	/** Sub-genre ids the subscriber does not want to see. */
	public final Set<String> genreExclusions = new LinkedHashSet<>();
	/** Newest first. */
	public final List<Rcmd> inbox = new ArrayList<>();
	public final Map<String, Integer> ratings = new HashMap<>();
	/** The referral id (third-party launch) the last checkout carried as its discount code. */
	public String referral;
	/** Id of the last Ts&Cs accepted. */
	public String tsAndCsAccepted;
	/** Checkout carts waiting for submitPurchase, by confirmation id. */
	final Map<String, List<String[]>> carts = new HashMap<>();

	Subscriber(String mdn, BigDecimal balance) {
		this.mdn = mdn;
		this.balance = balance;
	}
}
