/*
 * Holds the sixteen fixed-width elements of an ISA interchange header and converts them in both
 * directions. When writing, setDefaultValues fills fixed codes plus the current date and time, and
 * toString(EdiResultParams) writes the elements in position order, pairing each value with its
 * width from ISA_ELEMENT_LENGTHS. When reading, createIsaSegment and isValidIsaSegment both take
 * the character at index 3 as the element separator and split the raw text with
 * RawDataUtil.splitSegment. They accept the text only when validateIsaElements finds exactly 17
 * pieces, each exactly its listed width. Every getter returns the stored value trimmed, with null
 * turned into an empty string.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.util.RawDataUtil;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.exception.EdiInvalidLengthOfIsaSegmentException;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents an ISA segment.
 */
public class IsaSegment extends AbstractEdiSegment
{
    /**
     * Indexes into the array built by createIsaElements, where index 0 is the segment name "ISA";
     * the same numbers index ISA_ELEMENT_LENGTHS, so POSITION_INTERCHANGE_DATE (9) has width 6.
     * toString(EdiResultParams) does not use these constants but relies on appending in this same
     * order.
     */
    public static final int POSITION_AUTH_QUALIFIER_CODE = 1;
    public static final int POSITION_AUTH_INFOR = 2;
    public static final int POSITION_SECURITY_QUALIFIER_CODE = 3;
    public static final int POSITION_SECURITY_INFORMATION = 4;
    public static final int POSITION_SENDER_QUALIFIER_CODE = 5;
    public static final int POSITION_SENDER_MAILBOX_NAME = 6;
    public static final int POSITION_RECEIVER_QUALIFIER_CODE = 7;
    public static final int POSITION_RECEIVER_MAILBOX_NAME = 8;
    public static final int POSITION_INTERCHANGE_DATE = 9;
    public static final int POSITION_INTERCHANGE_TIME = 10;
    public static final int POSITION_STANDARDS_ID = 11;
    public static final int POSITION_INTERCHANGE_VERSION = 12;
    public static final int POSITION_INTERCHANGE_CONTROL_NUMBER = 13;
    public static final int POSITION_ACKNOW_REQ = 14;
    public static final int POSITION_TEST_INDICATOR = 15;
    public static final int POSITION_SUB_ELEM_SEB = 16;

    /**
     * Width of each element, with index 0 being the three-letter segment name. The sixteen element
     * widths sum to 86, plus 3 for the name gives 89, and the 16 separators between them bring the
     * total to 105, the value of ISA_SEGMENT_SIZE_WITHOUT_SEGMENT_SEPERATOR, so changing a width
     * here means changing that constant as well.
     */
    public static final int[] ISA_ELEMENT_LENGTHS = {3, 2, 10, 2, 10, 2, 15, 2, 15, 6, 4, 1, 5, 9, 1, 1, 1};
    public static final int ISA_SEGMENT_SIZE_WITHOUT_SEGMENT_SEPERATOR = 105;
    /**
     * The 105 characters above plus one character for the segment separator after the last
     * element.
     */
    public static final int ISA_SEGMENT_SIZE = 106;
    public static final int SCANNER_PUSHBACK_READER_SIZE = 108;

    private String authQualifierCode;
    private String authInfor;
    private String securityQualifierCode;
    private String securityInformation;
    private String senderQualifierCode;
    /**
     * receiverMailboxName and senderMailboxName start as empty strings, so unless they are later
     * set to null the debug toString() shows '' for them instead of null; the getters return ""
     * either way.
     */
    private String receiverMailboxName = "";
    private String receiverQualifierCode;
    private String senderMailboxName = "";
    private String interchangeDate;
    private String interchangeTime;
    private String standardsId;
    private String interchangeVersion;
    private String acknowReq;
    private String subElemSep;
    private String testIndicator;
    private String interchangeControlNumber;

    public static final String NAME = "ISA";

    /**
     * This constructor is the standard constructor.
     */
    public IsaSegment()
    {
    }

    /**
     * This method sets the default values of the ISA segment.
     */
    public void setDefaultValues(final EdiDocumentVersion ediVersion)
    {
        // Fills every element except the two mailbox names and the interchange control number,
        // which keep whatever was set before (empty when read through the getters); authorization
        // and security information are set to empty.
        this.setAuthQualifierCode("00");
        this.setAuthInfor("");
        this.setSecurityQualifierCode("00");
        this.setSecurityInformation("");

        this.setSenderQualifierCode("ZZ");
        this.setReceiverQualifierCode("ZZ");

        // Date and time are taken from one Calendar instance, so both elements describe the same
        // moment; their text format is left to EdiFormatter, while the widths this class pairs
        // them with are 6 and 4.
        final Calendar now = CalendarUtil.getNow();
        final String date = EdiFormatter.formatDateShort(now);
        final String time = EdiFormatter.formatTime(now);
        this.setInterchangeDate(date);
        this.setInterchangeTime(time);

        this.setStandardsId("U");

        // Only the 4010 document version gets "00401"; every other value of ediVersion gets
        // "00300". Both codes are 5 characters, matching width index 12.
        if (EdiDocumentVersion.is4010(ediVersion))
        {
            this.setInterchangeVersion("00401");
        }
        else
        {
            this.setInterchangeVersion("00300");
        }

        this.setAcknowReq("0");
        this.setTestIndicator("P");
        this.setSubElemSep(">");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString(final EdiResultParams resultParam)
    {
        // startElementList begins the list that the appendElement calls below fill, and
        // convertElementListToString turns that list into the result at the end.
        startElementList();

        // index 0 holds the segment name, so the element lengths start at 1
        int count = 1;
        // The order of these calls fixes both the output order and the width each value gets,
        // because count advances once per call: the first call reads width index 1 (2), the last
        // reads index 16 (1) and leaves count at 17. Inserting or dropping a call shifts every
        // later width.
        appendElement(this.getAuthQualifierCode(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getAuthInfor(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getSecurityQualifierCode(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getSecurityInformation(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getSenderQualifierCode(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getSenderMailboxName(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getReceiverQualifierCode(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getReceiverMailboxName(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getInterchangeDate(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getInterchangeTime(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getStandardsId(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getInterchangeVersion(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getInterchangeControlNumber(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getAcknowReq(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getTestIndicator(), ISA_ELEMENT_LENGTHS[count++]);
        appendElement(this.getSubElemSep(), ISA_ELEMENT_LENGTHS[count++]);

        // The separator comes from resultParam rather than from a stored field, so a segment
        // parsed with one separator can be written with another.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSegmentName()
    {
        return NAME;
    }

    public String getAuthInfor()
    {
        // Like every getter in this class, trims and maps null to "", so toString(EdiResultParams)
        // never receives null or padding spaces from a parsed segment.
        return StringUtils.trimToEmpty(this.authInfor);
    }

    public void setAuthInfor(final String authInfor)
    {
        this.authInfor = authInfor;
    }

    public String getReceiverMailboxName()
    {
        return StringUtils.trimToEmpty(this.receiverMailboxName);
    }

    public void setReceiverMailboxName(final String receiverMailboxName)
    {
        this.receiverMailboxName = receiverMailboxName;
    }

    public String getInterchangeControlNumber()
    {
        return StringUtils.trimToEmpty(this.interchangeControlNumber);
    }

    public void setInterchangeControlNumber(final String interchangeControlNumber)
    {
        this.interchangeControlNumber = interchangeControlNumber;
    }

    public String getSenderMailboxName()
    {
        return StringUtils.trimToEmpty(this.senderMailboxName);
    }

    public void setSenderMailboxName(final String senderMailboxName)
    {
        this.senderMailboxName = senderMailboxName;
    }

    public String getAuthQualifierCode()
    {
        return StringUtils.trimToEmpty(this.authQualifierCode);
    }

    public void setAuthQualifierCode(final String authQualifierCode)
    {
        this.authQualifierCode = authQualifierCode;
    }

    public String getSecurityQualifierCode()
    {
        return StringUtils.trimToEmpty(this.securityQualifierCode);
    }

    public void setSecurityQualifierCode(final String securityQualifierCode)
    {
        this.securityQualifierCode = securityQualifierCode;
    }

    public String getSecurityInformation()
    {
        return StringUtils.trimToEmpty(this.securityInformation);
    }

    public void setSecurityInformation(final String securityInformation)
    {
        this.securityInformation = securityInformation;
    }

    public String getSenderQualifierCode()
    {
        return StringUtils.trimToEmpty(this.senderQualifierCode);
    }

    public void setSenderQualifierCode(final String senderQualifierCode)
    {
        this.senderQualifierCode = senderQualifierCode;
    }

    public String getReceiverQualifierCode()
    {
        return StringUtils.trimToEmpty(this.receiverQualifierCode);
    }

    public void setReceiverQualifierCode(final String receiverQualifierCode)
    {
        this.receiverQualifierCode = receiverQualifierCode;
    }

    public String getInterchangeDate()
    {
        return StringUtils.trimToEmpty(this.interchangeDate);
    }

    public void setInterchangeDate(final String interchangeDate)
    {
        this.interchangeDate = interchangeDate;
    }

    public String getInterchangeTime()
    {
        return StringUtils.trimToEmpty(this.interchangeTime);
    }

    public void setInterchangeTime(final String interchangeTime)
    {
        this.interchangeTime = interchangeTime;
    }

    public String getStandardsId()
    {
        return StringUtils.trimToEmpty(this.standardsId);
    }

    public void setStandardsId(final String standardsId)
    {
        this.standardsId = standardsId;
    }

    public String getInterchangeVersion()
    {
        return StringUtils.trimToEmpty(this.interchangeVersion);
    }

    public void setInterchangeVersion(final String interchangeVersion)
    {
        this.interchangeVersion = interchangeVersion;
    }

    public String getAcknowReq()
    {
        return StringUtils.trimToEmpty(this.acknowReq);
    }

    public void setAcknowReq(final String acknowReq)
    {
        this.acknowReq = acknowReq;
    }

    public String getSubElemSep()
    {
        return StringUtils.trimToEmpty(this.subElemSep);
    }

    public void setSubElemSep(final String subElemSep)
    {
        this.subElemSep = subElemSep;
    }

    public String getTestIndicator()
    {
        return StringUtils.trimToEmpty(this.testIndicator);
    }

    public void setTestIndicator(final String testIndicator)
    {
        this.testIndicator = testIndicator;
    }

    /**
     * Debug text built from the raw fields rather than the getters, so null shows as 'null' and
     * untrimmed values keep their spaces.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("IsaSegment{");
        sb.append("authQualifierCode='").append(authQualifierCode).append('\'');
        sb.append(", authInfor='").append(authInfor).append('\'');
        sb.append(", securityQualifierCode='").append(securityQualifierCode).append('\'');
        sb.append(", securityInformation='").append(securityInformation).append('\'');
        sb.append(", senderQualifierCode='").append(senderQualifierCode).append('\'');
        sb.append(", receiverMailboxName='").append(receiverMailboxName).append('\'');
        sb.append(", receiverQualifierCode='").append(receiverQualifierCode).append('\'');
        sb.append(", senderMailboxName='").append(senderMailboxName).append('\'');
        sb.append(", interchangeDate='").append(interchangeDate).append('\'');
        sb.append(", interchangeTime='").append(interchangeTime).append('\'');
        sb.append(", standardsId='").append(standardsId).append('\'');
        sb.append(", interchangeVersion='").append(interchangeVersion).append('\'');
        sb.append(", acknowReq='").append(acknowReq).append('\'');
        sb.append(", subElemSep='").append(subElemSep).append('\'');
        sb.append(", testIndicator='").append(testIndicator).append('\'');
        sb.append(", interchangeControlNumber='").append(interchangeControlNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * This method creates an ISA segment from the given raw segment.
     */
    public static IsaSegment createIsaSegment(final String isaSegment)
    {
        // At least 4 characters are needed because createIsaElements reads the separator at index
        // 3.
        if (isaSegment == null || isaSegment.length() < 4)
        {
            throw new EdiInvalidLengthOfIsaSegmentException("Invalid ISA segment. ISA segment is zero or shorter than 4 characters");
        }
        // Rejects anything shorter than a full header; longer input passes this point and is
        // judged only by the element check below.
        if (isaSegment.length() < ISA_SEGMENT_SIZE_WITHOUT_SEGMENT_SEPERATOR)
        {
            throw new EdiInvalidLengthOfIsaSegmentException("Invalid ISA segment. ISA segment must be at least have " +
                ISA_SEGMENT_SIZE_WITHOUT_SEGMENT_SEPERATOR + " characters");
        }

        // Fails when the split yields other than 17 pieces or any piece differs from its width,
        // for example a sender mailbox name of 14 instead of 15 characters.
        final String[] isaElements = createIsaElements(isaSegment);
        if (!validateIsaElements(isaElements))
        {
            throw new EdiInvalidLengthOfIsaSegmentException("Invalid ISA segment. ISA segment must be at least have " +
                ISA_ELEMENT_LENGTHS.length + " elements");
        }

        // create ISA representation and set the values
        final IsaSegment retVal = new IsaSegment();
        retVal.setAuthQualifierCode(isaElements[IsaSegment.POSITION_AUTH_QUALIFIER_CODE]);
        retVal.setAuthInfor(isaElements[IsaSegment.POSITION_AUTH_INFOR]);
        retVal.setSecurityQualifierCode(isaElements[IsaSegment.POSITION_SECURITY_QUALIFIER_CODE]);
        retVal.setSecurityInformation(isaElements[IsaSegment.POSITION_SECURITY_INFORMATION]);
        retVal.setSenderQualifierCode(isaElements[IsaSegment.POSITION_SENDER_QUALIFIER_CODE]);
        // Only the two mailbox names are trimmed on the way in, dropping the spaces that fill
        // their 15-character width; the getters trim on read anyway, but the stored fields, and
        // therefore the debug toString(), hold the trimmed value.
        retVal.setSenderMailboxName(isaElements[IsaSegment.POSITION_SENDER_MAILBOX_NAME].trim());
        retVal.setReceiverQualifierCode(isaElements[IsaSegment.POSITION_RECEIVER_QUALIFIER_CODE]);
        retVal.setReceiverMailboxName(isaElements[IsaSegment.POSITION_RECEIVER_MAILBOX_NAME].trim());
        retVal.setInterchangeDate(isaElements[IsaSegment.POSITION_INTERCHANGE_DATE]);
        retVal.setInterchangeTime(isaElements[IsaSegment.POSITION_INTERCHANGE_TIME]);
        retVal.setStandardsId(isaElements[IsaSegment.POSITION_STANDARDS_ID]);
        retVal.setInterchangeVersion(isaElements[IsaSegment.POSITION_INTERCHANGE_VERSION]);
        retVal.setInterchangeControlNumber(isaElements[IsaSegment.POSITION_INTERCHANGE_CONTROL_NUMBER]);
        retVal.setAcknowReq(isaElements[IsaSegment.POSITION_ACKNOW_REQ]);
        retVal.setTestIndicator(isaElements[IsaSegment.POSITION_TEST_INDICATOR]);
        retVal.setSubElemSep(isaElements[IsaSegment.POSITION_SUB_ELEM_SEB]);
        return retVal;
    }

    /**
     * This method checks wether the given buffer contains a valid ISA segment.
     */
    public static boolean isValidIsaSegment(final char[] isaSegment)
    {
        // Applies the same checks as createIsaSegment to a char buffer, returning false where
        // createIsaSegment would throw.
        if (isaSegment == null || isaSegment.length < 4)
        {
            return false;
        }

        if (isaSegment.length < ISA_SEGMENT_SIZE_WITHOUT_SEGMENT_SEPERATOR)
        {
            return false;
        }

        final String[] isaElements = createIsaElements(new String(isaSegment));
        return validateIsaElements(isaElements);
    }

    /**
     * This method validates the elements of the ISA segment.
     */
    private static boolean validateIsaElements(final String[] isaElements)
    {
        // Count and widths must match exactly: 16 or 18 pieces fail, as does any piece that is one
        // character short or long.
        if (isaElements.length != ISA_ELEMENT_LENGTHS.length)
        {
            return false;
        }

        for (int i = 0; i < isaElements.length; i++)
        {
            if (isaElements[i].length() != ISA_ELEMENT_LENGTHS[i])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * This method creates the individual elements of the ISA segment.
     */
    private static String[] createIsaElements(final String isaSegment)
    {
        // the character right after "ISA" is the element separator
        final String separator = isaSegment.substring(3, 4);
        // The raw text thus chooses its own separator, and index 0 of the result is still "ISA",
        // which validateIsaElements checks against width 3.
        return RawDataUtil.splitSegment(isaSegment, separator);
    }
}
