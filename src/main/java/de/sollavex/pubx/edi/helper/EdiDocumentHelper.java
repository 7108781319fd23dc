package de.sollavex.pubx.edi.helper;

import de.sollavex.pubx.edi.segment.impl.IsaSegment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for the EDI-Import aka {@link EdiEnvelopeBuilder}.
 */
public final class EdiDocumentHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(EdiDocumentHelper.class);

	private EdiDocumentHelper() {
	}

	/** Checks whether the first three chars indicate that this contains an EDI interchange. */
	public static boolean isEdiInterchange(final char[] beginningOfStreamChar) {
		// Null or shorter input gives false. The check is case-sensitive and looks only at the
		// first three chars.
		return beginningOfStreamChar != null && beginningOfStreamChar.length >= 3 && beginningOfStreamChar[0] == 'I'
				&& beginningOfStreamChar[1] == 'S' && beginningOfStreamChar[2] == 'A';
	}

	/** Gets the element seperator from the ISA segment. */
	public static String getElementSeperator(final String isaSegment) {
		// The character directly after "ISA" is taken as the separator. Throws
		// StringIndexOutOfBoundsException for a string shorter than 4 chars.
		return isaSegment.substring(3, 4);
	}

	/** Returns start position of the nth element of the ISA segment. The first element (ISA
	 * header) is # 0. */
	public static int getStartPosition(final int elementNr) {
		// Returns -1 if elementNr is past the length table. Negative values give 0, and
		// getEndPosition then fails on the array index.
		int result = -1;
		if (elementNr < IsaSegment.ISA_ELEMENT_LENGTHS.length) {
			result = 0;
			for (int i = 0; i < elementNr; i++) {
				// Each earlier element adds its fixed length plus one separator char. With lengths
				// {3, 2, 10}, element 2 starts at 3+1+2+1 = 7.
				result = result + IsaSegment.ISA_ELEMENT_LENGTHS[i] + 1;
			}
		}
		return result;
	}

	/** Returns end position of the nth element of the ISA segment. The first element (ISA
	 * header) is # 0. */
	public static int getEndPosition(final int elementNr) {
		int result = getStartPosition(elementNr);
		if (result >= 0) {
			// The end is exclusive (start + length), usable as a substring end. For example, start
			// 7 with length 10 gives 17.
			result += IsaSegment.ISA_ELEMENT_LENGTHS[elementNr];
		}
		return result;
	}

}
