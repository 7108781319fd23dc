/*
 * Models a TDS segment made of four amount strings. toString(EdiResultParams) starts an element
 * list, appends the four amounts in order and joins them with the separator from the params.
 * getAmount1 to getAmount3 trim their values and replace null with an empty string, while
 * getAmount4 returns the stored value unchanged. The plain toString prints only the first three
 * amounts.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class TdsSegment extends AbstractEdiSegment {

	public static final String NAME = "TDS";

	private String amount1;
	private String amount2;
	private String amount3;
	private String amount4;

	@Override
	public String toString(EdiResultParams resultParam) {

		// Opens the element list before the four appends below.
		startElementList();

		// This call order puts amount1 to amount4 into positions one to four.
		appendElement(getAmount1());
		appendElement(getAmount2());
		appendElement(getAmount3());
		appendElement(getAmount4());

		return convertElementListToString(resultParam.getElementSeparator());
	}

	@Override
	public String getSegmentName() {
		return NAME;
	}

	public String getAmount1() {
		return StringUtils.trimToEmpty(amount1);
	}

	public void setAmount1(String amount1) {
		this.amount1 = amount1;
	}

	public String getAmount2() {
		return StringUtils.trimToEmpty(amount2);
	}

	public void setAmount2(String amount2) {
		this.amount2 = amount2;
	}

	public String getAmount3() {
		return StringUtils.trimToEmpty(amount3);
	}

	public void setAmount3(String amount3) {
		this.amount3 = amount3;
	}

	public String getAmount4() {
		// Returned as stored, so this value can be null or padded when it reaches appendElement.
		return amount4;
	}

	public void setAmount4(String amount4) {
		this.amount4 = amount4;
	}

	@Override
    public String toString() {
        // Prints the raw values of amount1 to amount3.
        final StringBuilder sb = new StringBuilder("TdsSegment{");
        sb.append("amount1='").append(amount1).append('\'');
        sb.append(", amount2='").append(amount2).append('\'');
        sb.append(", amount3='").append(amount3).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
