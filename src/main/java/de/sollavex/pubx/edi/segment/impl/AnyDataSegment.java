/*
 * Represents a segment whose name and up to 50 element values are supplied by the caller instead
 * of being fixed by the class. Each numbered setter writes one slot of a shared array,
 * toString(EdiResultParams) writes all slots in index order, and produceEdiFile wraps the segment
 * alone in an EdiResultBuilder. Set the name before rendering, since getSegmentName simply returns
 * the field.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;

public class AnyDataSegment extends AbstractEdiSegment implements EdiFileProducer {

    /**
     * Has no default. Until setSegmentName is called, getSegmentName returns null.
     */
    private String segmentName;
    /**
     * Fixed at 50 slots, matching setData00 through setData49. Slots that are never set stay null.
     */
    private String[] data = new String[50];

    @Override
    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    /**
     * Returns the internal array itself, so writes through the returned reference change what
     * toString(EdiResultParams) later emits.
     */
    public String[] getData() {
        return data;
    }

    /**
     * Each setter stores into one fixed index, so setData05 fills slot 5 whether or not the slots
     * before it have been set.
     */
    public void setData00(String data) {
        this.data[0] = data;
    }

    public void setData01(String data) {
        this.data[1] = data;
    }

    public void setData02(String data) {
        this.data[2] = data;
    }

    public void setData03(String data) {
        this.data[3] = data;
    }

    public void setData04(String data) {
        this.data[4] = data;
    }

    public void setData05(String data) {
        this.data[5] = data;
    }

    public void setData06(String data) {
        this.data[6] = data;
    }

    public void setData07(String data) {
        this.data[7] = data;
    }

    public void setData08(String data) {
        this.data[8] = data;
    }

    public void setData09(String data) {
        this.data[9] = data;
    }

    public void setData10(String data) {
        this.data[10] = data;
    }

    public void setData11(String data) {
        this.data[11] = data;
    }

    public void setData12(String data) {
        this.data[12] = data;
    }

    public void setData13(String data) {
        this.data[13] = data;
    }

    public void setData14(String data) {
        this.data[14] = data;
    }

    public void setData15(String data) {
        this.data[15] = data;
    }

    public void setData16(String data) {
        this.data[16] = data;
    }

    public void setData17(String data) {
        this.data[17] = data;
    }

    public void setData18(String data) {
        this.data[18] = data;
    }

    public void setData19(String data) {
        this.data[19] = data;
    }

    public void setData20(String data) {
        this.data[20] = data;
    }

    public void setData21(String data) {
        this.data[21] = data;
    }

    public void setData22(String data) {
        this.data[22] = data;
    }

    public void setData23(String data) {
        this.data[23] = data;
    }

    public void setData24(String data) {
        this.data[24] = data;
    }

    public void setData25(String data) {
        this.data[25] = data;
    }

    public void setData26(String data) {
        this.data[26] = data;
    }

    public void setData27(String data) {
        this.data[27] = data;
    }

    public void setData28(String data) {
        this.data[28] = data;
    }

    public void setData29(String data) {
        this.data[29] = data;
    }

    public void setData30(String data) {
        this.data[30] = data;
    }

    public void setData31(String data) {
        this.data[31] = data;
    }

    public void setData32(String data) {
        this.data[32] = data;
    }

    public void setData33(String data) {
        this.data[33] = data;
    }

    public void setData34(String data) {
        this.data[34] = data;
    }

    public void setData35(String data) {
        this.data[35] = data;
    }

    public void setData36(String data) {
        this.data[36] = data;
    }

    public void setData37(String data) {
        this.data[37] = data;
    }

    public void setData38(String data) {
        this.data[38] = data;
    }

    public void setData39(String data) {
        this.data[39] = data;
    }

    public void setData40(String data) {
        this.data[40] = data;
    }

    public void setData41(String data) {
        this.data[41] = data;
    }

    public void setData42(String data) {
        this.data[42] = data;
    }

    public void setData43(String data) {
        this.data[43] = data;
    }

    public void setData44(String data) {
        this.data[44] = data;
    }

    public void setData45(String data) {
        this.data[45] = data;
    }

    public void setData46(String data) {
        this.data[46] = data;
    }

    public void setData47(String data) {
        this.data[47] = data;
    }

    public void setData48(String data) {
        this.data[48] = data;
    }

    public void setData49(String data) {
        this.data[49] = data;
    }

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
        ediFileBuilder.appendSegment(this);
        return ediFileBuilder;
    }

    @Override
    public String toString(EdiResultParams resultParam) {
        startElementList();
        for (String data : getData()) {
            appendElement(data);
        }
        return convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public boolean isEmpty() {
        return data.length == 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("AnySegment{");

        stringBuffer.append("segmentName='");
        stringBuffer.append(segmentName);

        stringBuffer.append("', data=[");
        for (String s : data) {

            if (s == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append("'");
                stringBuffer.append(s);
                stringBuffer.append("'");
            }

            // The separator follows every entry, including the last, so the output ends with ",
            // ]}".
            stringBuffer.append(", ");
        }

        stringBuffer.append("]}");

        return stringBuffer.toString();
    }
}
