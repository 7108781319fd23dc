/*
 * Models an IEA segment with two string elements, the count of included groups and the interchange
 * control number. buildFromIeaSegment parses a raw segment into these fields.
 * toString(EdiResultParams) writes them back, trimmed and in that order, with the separator the
 * parameters supply.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.commons.util.RawDataUtil;
import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class IeaSegment extends AbstractEdiSegment {

  /**
   * Functions group count.
   */
  public static final int POSITION_NUMBER_OF_INCLUDED_GROUPS = 1;
  /**
   * Interchange identification number.
   */
  public static final int POSITION_INTERCHANGE_CONTROL_NUMBER = 2;
  private String numberOfIncludedGroups;
  private String interchangeControlNumber;

  /**
   * Segment name; IEA.
   */
  public static final String NAME = "IEA";

  /**
   * The separator is the character right after the three-letter name, e.g. '*' in
   * "IEA*1*000000001". Three parts are requested, and index 0, the name, is not read. A null or
   * too-short input, or a result array shorter than three, makes the substring or the indexing
   * throw.
   */
  public static IeaSegment buildFromIeaSegment(final String ieaSegment) {
    final String separator = ieaSegment.substring(3, 4);
    final IeaSegment retVal = new IeaSegment();
    final String[] ieaElements = RawDataUtil.splitSegment(ieaSegment, separator, POSITION_INTERCHANGE_CONTROL_NUMBER + 1);
    retVal.setNumberOfIncludedGroups(ieaElements[POSITION_NUMBER_OF_INCLUDED_GROUPS]);
    retVal.setInterchangeControlNumber(ieaElements[POSITION_INTERCHANGE_CONTROL_NUMBER]);
    return retVal;
  }

  @Override
  public String toString(final EdiResultParams resultParam) {
    startElementList();
    appendElement(getNumberOfIncludedGroups());
    appendElement(getInterchangeControlNumber());
    return convertElementListToString(resultParam.getElementSeparator());
  }

  @Override
  public String getSegmentName() {
    return NAME;
  }

  public String getNumberOfIncludedGroups() {
    return StringUtils.trimToEmpty(numberOfIncludedGroups);
  }

  public void setNumberOfIncludedGroups(final String numberOfIncludedGroups) {
    this.numberOfIncludedGroups = numberOfIncludedGroups;
  }

  public String getInterchangeControlNumber() {
    return StringUtils.trimToEmpty(interchangeControlNumber);
  }

  public void setInterchangeControlNumber(final String interchangeControlNumber) {
    this.interchangeControlNumber = interchangeControlNumber;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("IeaSegment{");
    // Unlike the other segments' debug strings, the values here are not quoted.
    sb.append("numberOfIncludedGroups=").append(numberOfIncludedGroups);
    sb.append(", interchangeControlNumber=").append(interchangeControlNumber);
    sb.append('}');
    return sb.toString();
  }
}
