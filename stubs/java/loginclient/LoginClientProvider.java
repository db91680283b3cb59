/*
 * Stands in for the carrier's sign-in app on an LTE phone: the content provider
 * content://com.verizon.loginclient/token that the client asks for its single sign-on token
 * (column "token"). It hands out one token at a time and makes a new one after the client
 * deletes the old (as it does when the server rejects it).
 */
package loginclient;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.UUID;

public class LoginClientProvider extends ContentProvider {

	public static final String AUTHORITY = "com.verizon.loginclient";

	private String token;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (token == null) {
			token = UUID.randomUUID().toString();
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { "token" });
		cursor.addRow(new Object[] { token });
		return cursor;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleted = token == null ? 0 : 1;
		token = null;
		return deleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
