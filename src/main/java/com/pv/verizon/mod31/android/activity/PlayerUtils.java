package com.pv.verizon.mod31.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.common.util.Logger;

import java.io.ByteArrayOutputStream;

/**
 * Holds only static helpers and is not instantiated.
 */
public abstract class PlayerUtils {

    /**
     * Decodes a string encoded according to WWW forms conventions. Percent-escaped bytes are decoded as
     * UTF-8. The plus sign is mapped to space if plusAsSpace is set.
     */
    public static String decodeURL(String encoded, boolean plusAsSpace) {
        if (encoded == null) {
            return null;
        }

        // Consecutive %XX bytes are collected and decoded together, so a multi-byte UTF-8 sequence
        // such as %C3%A9 becomes the single character é.
        StringBuffer decoded = new StringBuffer();
        int pos = 0;
        int length = encoded.length();
        char c;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        while (pos < length) {
            c = encoded.charAt(pos);
            // A literal '+' becomes a space only when plusAsSpace is set. An encoded %2B always
            // decodes to '+'.
            c = (c == '+' && plusAsSpace) ? ' ' : c;
            if (c != '%') {
                // Pending escaped bytes are flushed before each literal character so the order is
                // kept.
                if (bytes.size() > 0) {
                    try {
                        // Malformed UTF-8 is replaced by the String constructor and does not
                        // throw. The catch covers an unsupported charset name.
                        decoded.append(new String(bytes.toByteArray(), "UTF-8"));
                    } catch (Exception e) {
                        Logger.logError("PlayerUtils.decodeURL: " + e);
                        return null;
                    }
                    bytes.reset();
                }
                decoded.append(c);
                pos++;
            } else {
                // Every '%' must be followed by two hex digits. A short or non-hex escape throws
                // here and is not caught.
                int value = Integer.parseInt(encoded.substring(pos + 1, pos + 3), 16);
                bytes.write(value);
                pos += 3;
            }
        }

        // Flushes bytes left at the end. For example, "a%20" ends with one pending byte.
        if (bytes.size() > 0) {
            try {
                decoded.append(new String(bytes.toByteArray(), "UTF-8"));
            } catch (Exception e) {
                Logger.logError("PlayerUtils.decodeURL.append: " + e);
                return null;
            }
        }

        return decoded.toString();
    }

    /**
     * The value after "track=" is returned as is, not URL-decoded. "x?track=abc&y=1" gives "abc".
     * A url without "track=" is returned unchanged. A null url throws.
     */
    public static String extractPreviewURL(String url) {
        String previewUrl = null;

        // Extract the preview url from the "track=" parameter of the url string, up to the next '&'.

        int index = url.indexOf("track=");
        if (index >= 0) {
            index += "track=".length();
            int index2 = url.indexOf('&', index);
            if (index2 >= 0) {
                previewUrl = url.substring(index, index2);
            } else {
                previewUrl = url.substring(index);
            }
        }

        if (previewUrl == null) {
            // If we couldn't extract the preview url, then we'll attempt to use the url unchanged
            previewUrl = url;
        }

        return previewUrl;
    }

    public static void preview(BaseMODActivity activity, MediaItem itemBeingPlayed) {
        // The call is ignored while a blocking UI action is in progress.
        if (!BaseMODActivity.isBlockingUIActionInProgress()) {
            Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), PlayerActivity.class, itemBeingPlayed);
            Bundle bundle = new Bundle();

            // If the original item has an artwork, copy it to the new item
            if (itemBeingPlayed.hasArtwork()) {
                bundle.putByteArray("com.pv.verizon.mod31.android.artwork",
                        itemBeingPlayed.getArtwork());
            } else if (itemBeingPlayed.getOriginalArtwork() != null) { // If the original item has
                // an originalArtwork, copy it to
                // the new item
                bundle.putByteArray("com.pv.verizon.mod31.android.artwork",
                        itemBeingPlayed.getOriginalArtwork());
            }

            // Finally, add a flag whether this is a SuperSize item. If so, we'll want to display a "back" softkey.
            if (activity instanceof SuperSizeItemActivity) {
                bundle.putBoolean("com.pv.verizon.mod31.android.superSizeItemPreview", true);
            } else {
                bundle.putBoolean("com.pv.verizon.mod31.android.superSizeItemPreview", false);
            }

            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
