/*
 * Holds the two element values of a GE segment, the count of included transaction sets and the
 * group control number, as unvalidated strings. Setters store the raw value. Getters trim it and
 * turn null into an empty string. toString(EdiResultParams) writes both values in element order,
 * joined by the separator the parameters supply.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class GeSegment extends AbstractEdiSegment {

  /**
   * Transaction set count.
   */
  public static final int POSITION_NUMBER_OF_INCLUDED_TRANSACTION_SETS = 1;
  /**
   * Group identification code number.
   */
  public static final int POSITION_GROUP_CONTROL_NUMBER = 2;

  /**
   * Kept raw and possibly null; only the getters trim, so the debug toString() can show null or
   * surrounding blanks.
   */
  private String numberOfIncludedTransactionSets;
  private String groupControlNumber;
  /**
   * Segment name; GE.
   */
  public static final String NAME = "GE";

  @Override
  public String toString(final EdiResultParams resultParam) {
    startElementList();

    // Position 1 then position 2, matching the POSITION_ constants; an unset value is written as
    // an empty element because the getters never return null.
    appendElement(getNumberOfIncludedTransactionSets());
    appendElement(getGroupControlNumber());
    return convertElementListToString(resultParam.getElementSeparator());
  }

  @Override
  public String getSegmentName() {
    return NAME;
  }

  public String getNumberOfIncludedTransactionSets() {
    return StringUtils.trimToEmpty(numberOfIncludedTransactionSets);
  }

  public void setNumberOfIncludedTransactionSets(final String numberOfIncludedTransactionSets) {
    this.numberOfIncludedTransactionSets = numberOfIncludedTransactionSets;
  }

  public String getGroupControlNumber() {
    return StringUtils.trimToEmpty(groupControlNumber);
  }

  public void setGroupControlNumber(final String groupControlNumber) {
    this.groupControlNumber = groupControlNumber;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("GeSegment{");
    sb.append("numberOfIncludedTransactionSets='").append(numberOfIncludedTransactionSets).append('\'');
    sb.append(", groupControlNumber='").append(groupControlNumber).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
