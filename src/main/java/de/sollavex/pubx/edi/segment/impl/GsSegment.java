/*
 * Models a GS segment with eight string elements. They can be parsed from a raw segment by
 * buildFromGsSegment, set one by one, or partly generated by setDefaultValues from the current
 * date and time and an interchange control number. toString(EdiResultParams) writes them in GS01
 * to GS08 order and converts the date for the target EDI version unless the parameters ask to
 * minimize changes. Getters trim and replace null with an empty string, while the debug toString()
 * shows the raw fields.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.commons.util.RawDataUtil;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

import org.apache.commons.lang3.StringUtils;

public class GsSegment extends AbstractEdiSegment {

  /**
   * GS01 - positional constant.
   */
  public static final int POSITION_FUNCTION_ID = 1;
  /**
   * GS02 - positional constant.
   */
  public static final int POSITION_SENDER = 2;
  /**
   * GS03 - positional constant.
   */
  public static final int POSITION_RECEIVER = 3;
  /**
   * GS04 - positional constant.
   */
  public static final int POSITION_CURRENT_DATE = 4;
  /**
   * GS05 - positional constant.
   */
  public static final int POSITION_TIME = 5;
  /**
   * GS06 - positional constant.
   */
  public static final int POSITION_GROUP_CONTROL_NUMBER = 6;
  /**
   * Agency code (X).
   */
  public static final int POSITION_AGENCY_CODE = 7;
  /**
   * GS08 - positional constant.
   */
  public static final int POSITION_VERSION = 8;

  private String functionId;
  /**
   * Sender and receiver start as empty strings while the other fields start as null; the
   * difference only shows in the debug toString(), since the getters return an empty string either
   * way.
   */
  private String sender = "";
  private String receiver = "";
  private String date;
  private String time;
  private String groupControlNumber;
  private String agencyCode;
  private String version;

  /**
   * Segment name; GS.
   */
  public static final String NAME = "GS";

  /**
   * Takes the element separator from the character right after the two-letter name, so "GS*PO*..."
   * splits on '*'. Asks splitSegment for nine parts, index 0 to 8, and never reads index 0, the
   * segment name. A null input throws NullPointerException, and input shorter than three
   * characters throws StringIndexOutOfBoundsException. A returned array with fewer than nine
   * entries makes the indexing throw ArrayIndexOutOfBoundsException.
   */
  public static GsSegment buildFromGsSegment(final String gsSegment) {
    final String separator = gsSegment.substring(2, 3);
    final GsSegment retVal = new GsSegment();
    final String[] gsElements = RawDataUtil.splitSegment(gsSegment, separator, POSITION_VERSION + 1);
    retVal.setFunctionId(gsElements[POSITION_FUNCTION_ID]);
    retVal.setSender(gsElements[POSITION_SENDER]);
    retVal.setReceiver(gsElements[POSITION_RECEIVER]);
    retVal.setDate(gsElements[POSITION_CURRENT_DATE]);
    retVal.setTime(gsElements[POSITION_TIME]);
    retVal.setGroupControlNumber(gsElements[POSITION_GROUP_CONTROL_NUMBER]);
    retVal.setAgencyCode(gsElements[POSITION_AGENCY_CODE]);
    retVal.setVersion(gsElements[POSITION_VERSION]);
    return retVal;
  }

  /**
   * Overwrites date, time, group control number, agency code and version, but leaves function id,
   * sender and receiver as they are. The version is two zeros followed by the main version code,
   * so a main version code of 4010 gives 004010.
   */
  public void setDefaultValues(final EdiDocumentVersion ediVersion, final String interchangeControlNumber) {
    setDate(EdiFormatter.currentDate(ediVersion));
    setTime(EdiFormatter.currentTime(ediVersion));
    setGroupControlNumber(createGroupControlNumber(interchangeControlNumber));
    setAgencyCode("X");
    setVersion("00" + ediVersion.getMainVersionCode());
  }

  /**
   * Without a usable interchange control number the value is random: Math.random() * 999999998 + 1
   * lies in [1, 999999999), and the cast truncates it to 1 through 999999998, so it differs from
   * call to call. Otherwise it is taken from the string's hashCode, so the same input always
   * yields the same number; for example "12" has hash 1569 and gives "1569".
   */
  private String createGroupControlNumber(final String interchangeControlNumber) {
    final int result;
    if (StringUtils.isBlank(interchangeControlNumber)) {
      result = (int) (Math.random() * 999999998 + 1);
    } else {
      result = Math.abs(interchangeControlNumber.hashCode()) % 999999999;
    }
    return Integer.toString(result);
  }

  @Override
  public String toString(final EdiResultParams resultParam) {
    startElementList();
    appendElement(getFunctionId());
    appendElement(getSender());
    appendElement(getReceiver());
    // With minimizeChanges the stored date is written as is, only trimmed; otherwise it is
    // converted for the target EDI version. The time is never converted.
    if (resultParam.isMinimizeChanges()) {
      // keep the date as given
      appendElement(getDate());
    } else {
      final String convertedDate = EdiFormatter.convertDate(getDate(), resultParam.getEdiVersion());
      appendElement(convertedDate);
    }
    appendElement(getTime());
    appendElement(getGroupControlNumber());
    appendElement(getAgencyCode());
    appendElement(getVersion());
    return convertElementListToString(resultParam.getElementSeparator());
  }

  @Override
  public String getSegmentName() {
    return NAME;
  }

  /**
   * EDT_UNKNOWN for a function id without its own type, never null.
   */
  public EdiDocumentType getDocumentType() {
    final EdiDocumentType result = EdiDocumentType.fromFunctionId(getFunctionId());
    return result != null ? result : EdiDocumentType.EDT_UNKNOWN;
  }

  public String getFunctionId() {
    return StringUtils.trimToEmpty(functionId);
  }

  public void setFunctionId(final String functionId) {
    this.functionId = functionId;
  }

  public String getSender() {
    return StringUtils.trimToEmpty(sender);
  }

  public void setSender(final String sender) {
    this.sender = sender;
  }

  public String getReceiver() {
    return StringUtils.trimToEmpty(receiver);
  }

  public void setReceiver(final String receiver) {
    this.receiver = receiver;
  }

  public String getAgencyCode() {
    return StringUtils.trimToEmpty(agencyCode);
  }

  public void setAgencyCode(final String agencyCode) {
    this.agencyCode = agencyCode;
  }

  public String getVersion() {
    return StringUtils.trimToEmpty(version);
  }

  public void setVersion(final String version) {
    this.version = version;
  }

  public String getGroupControlNumber() {
    return StringUtils.trimToEmpty(groupControlNumber);
  }

  public void setGroupControlNumber(final String groupControlNumber) {
    this.groupControlNumber = groupControlNumber;
  }

  public String getDate() {
    return StringUtils.trimToEmpty(date);
  }

  public void setDate(final String date) {
    this.date = date;
  }

  public String getTime() {
    return StringUtils.trimToEmpty(time);
  }

  public void setTime(final String time) {
    this.time = time;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("GsSegment{");
    sb.append("functionId='").append(functionId).append('\'');
    sb.append(", sender='").append(sender).append('\'');
    sb.append(", receiver='").append(receiver).append('\'');
    sb.append(", date='").append(date).append('\'');
    sb.append(", time='").append(time).append('\'');
    sb.append(", groupControlNumber='").append(groupControlNumber).append('\'');
    sb.append(", agencyCode='").append(agencyCode).append('\'');
    sb.append(", version='").append(version).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
