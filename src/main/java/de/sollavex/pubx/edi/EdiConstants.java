/*
 * Shared character arrays; the skip set extends the line-feed pair, which wrapping reuses
 * unchanged.
 */
package de.sollavex.pubx.edi;

import org.apache.commons.lang3.ArrayUtils;

public interface EdiConstants {

    char[] LINEFEED_CHARS = new char[] { 10, 13 };

    char[] SKIP_CHARS = ArrayUtils.addAll(new char[] { 32, 9 }, LINEFEED_CHARS);

    char[] WRAPPING_CHARS = LINEFEED_CHARS;

}
