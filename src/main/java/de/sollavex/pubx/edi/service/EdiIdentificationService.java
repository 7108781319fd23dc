/*
 * Recognises EDI data from the first bytes of a file and reads interchange header fields out of
 * it. Bytes are decoded with the platform default charset, and EdiDocumentHelper decides whether
 * the text is an EDI interchange; anything else is reported as TRASH_UNKNOWN. getInterchangeHeader
 * runs that same check first. It then splits the text by the element separator the helper finds
 * and returns a view that reads fields by position.
 */
package de.sollavex.pubx.edi.service;

import de.sollavex.pubx.commons.util.RawDataUtil;
import de.sollavex.pubx.edi.helper.EdiDocumentHelper;
import de.sollavex.pubx.file.identification.RawDataPeekService;
import de.sollavex.pubx.file.identification.RawDataTypeIdentificationService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.dto.InterchangeHeaderDto;
import de.sollavex.pubx.model.enums.RawDataType;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.stereotype.Service;

@Service
public class EdiIdentificationService
        implements RawDataTypeIdentificationService, RawDataPeekService
{
    /**
     * WRAPPING_CHARS refers to this same array instance rather than a copy.
     */
    public final static char[] LINEFEED_CHARS = {'\n', '\r'};
    /**
     * Space and tab followed by newline and carriage return, built by concatenating a two-char
     * array with LINEFEED_CHARS.
     */
    public static final char[] SKIP_CHARS = ArrayUtils.addAll(new char[]{' ', '\t'}, LINEFEED_CHARS);
    public final static char[] WRAPPING_CHARS = LINEFEED_CHARS;


    /**
     * Identifies the Datatype - here: EDI.
     *
     * @param beginningOfStreamChar  Der Anfang an char
     * @return Den RawDataType.
     */
    public static RawDataType getDataType(final char[] beginningOfStreamChar) {
        // Stays TRASH_UNKNOWN unless EdiDocumentHelper accepts the characters as an EDI
        // interchange.
        RawDataType result = RawDataType.TRASH_UNKNOWN;
        if (EdiDocumentHelper.isEdiInterchange(beginningOfStreamChar)) {
           result = RawDataType.EDI;
        }
        return result;
    }

    @Override
    public RawDataType getDataType(final byte[] beginningOfFile, final String fileName)
    {
        RawDataType result = RawDataType.TRASH_UNKNOWN;
        // Null input and input shorter than three bytes are rejected before decoding; the file
        // name is never consulted.
        if( beginningOfFile != null && beginningOfFile.length >= 3 ) {
            // Uses the platform default charset, so with a multi-byte encoding the char array can
            // be shorter than the byte array.
            final char[] beginningOfStreamChar = new java.lang.String(beginningOfFile).toCharArray();
            result = getDataType(beginningOfStreamChar);
        }
        return result;
    }


    @Override
    public RawDataType getSupportedRawDataType()
    {
        return RawDataType.EDI;
    }

    /**
     * Extracts the data of message header of the given <code>beginningOfFile</code>.
     * @param beginningOfFile Bytes of a file / here: EDI
     * @return Data of the header, or null if the data is not EDI
     * @see EdiDocumentHelper#getElementSeperator(String)
     */
    @Override
    public InterchangeHeader getInterchangeHeader(byte[] beginningOfFile) {

        InterchangeHeaderDto o = null;
        // Passing null as the file name works because the byte-based check ignores it; for non-EDI
        // input the method returns null.
        if (getDataType(beginningOfFile, null) == RawDataType.EDI) {
            final String[] isaSegments = splitIsaSegmentByElementSeperator(new String(beginningOfFile));

            // The anonymous subclass captures isaSegments, and each getter reads its element by
            // position when called; for example, getInterchangeSender reads index 6.
            o = new InterchangeHeaderDto()
            {
                @Override
                public String getInterchangeSender()
                {
                    return getSegment(6);
                }

                @Override
                public String getInterchangeReceiver()
                {
                    return getSegment(8);
                }

                @Override
                public String getInterchangeControlNumber()
                {
                    return getSegment(13);
                }

                @Override
                public String getInterchangeDate()
                {
                    return getSegment(9); // YYMMDD
                }

                @Override
                public String getInterchangeTime()
                {
                    return getSegment(10); // HHMM
                }

                @Override
                public String getInterchangeVersion()
                {
                    return getSegment(12);
                }

                public String getInterchangeAprf()
                {
                    return getSegment(2);
                }

                public String getFunctionId()
                {
                    return getSegment(17);
                }

                private String getSegment(int position)
                {
                    // With only 10 elements, getSegment(13) returns null instead of throwing an
                    // index exception.
                    if (isaSegments.length > position)
                        // Left justified, right padded with spaces
                        return isaSegments[position].trim();
                    return null;
                }
            };
        }
        // Casting a null reference yields null, so the non-EDI case passes straight through.
        return (InterchangeHeader) o;
    }

    /**
     * Split an ISA into segments
     * @param isaSegment the ISA segment
     * @return the elements of the ISA segment
     */
    private static String[] splitIsaSegmentByElementSeperator(String isaSegment){
        // The separator comes from EdiDocumentHelper inspecting the same text, so the split
        // follows the character used in the data instead of a fixed one.
        final String separator = EdiDocumentHelper.getElementSeperator(isaSegment);
        return RawDataUtil.splitSegment(isaSegment,separator);
    }
}
