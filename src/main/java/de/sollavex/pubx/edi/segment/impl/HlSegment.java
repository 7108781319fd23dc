/*
 * Models an HL segment with four string elements: identifier, parent identifier, level code and
 * child code. toString(EdiResultParams) writes them in that order with the separator the
 * parameters supply. The nested LevelCode enum maps single-letter level codes to constants through
 * a lookup map filled once during class initialization. The segment keeps its level code as a
 * plain string and does not check it against LevelCode.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/*
 * HL - Hierarchical Level
 *
 * Id   Element Name
 * HL01 Hierarchical Id Number
 * HL02 Hierarchical Parent Id Number
 * HL03 Hierarchical Level Code
 * HL04 Hierarchical Child Code
 */
public class HlSegment extends AbstractEdiSegment {


  /**
   * Mapping of code <-> description.
   */
  public enum LevelCode {
    /**
     * I = Item.
     */
    ITEM("I"),
    /**
     * O = Order.
     */
    ORDER("O"),
    /**
     * P = Pack.
     */
    PACK("P"),
    /**
     * S = Shipment.
     */
    SHIPMENT("S"),
    /**
     * T = Tare.
     */
    TARE("T");

    private String levelCode;
    /**
     * Declared before the static block and, like all enum statics, initialized after every
     * constant exists, so the block can call values() and fill a non-null map. Keys are the exact
     * codes, which makes lookup case-sensitive.
     */
    private static final Map<String, LevelCode> LEVEL_CODE_BY_CODE = new HashMap<>();

    static {
      for (final LevelCode lc : LevelCode.values()) {
        LEVEL_CODE_BY_CODE.put(lc.getLevelCode(), lc);
      }
    }

    LevelCode(final String levelCode) {
      this.levelCode = levelCode;
    }

    public String getLevelCode() {
      return levelCode;
    }

    /**
     * Returns null rather than throwing for any code without a constant: "P" gives PACK, while "p"
     * or null gives null.
     */
    public static LevelCode fromLevelCode(final String levelCode) {
      return LEVEL_CODE_BY_CODE.get(levelCode);
    }
  }

  /**
   * Segment name; HL.
   */
  public static final String NAME = "HL";

  private String hierarchicalIdNumber;
  private String hierarchicalParentIdNumber;
  // LevelCode
  private String hierarchicalLevelCode;
  private String hierarchicalChildCode;


  @Override
  public String getSegmentName() {
    return NAME;
  }

  @Override
  public String toString(final EdiResultParams resultParam) {
    startElementList();
    // HL01 to HL04 in order; unset fields come out as empty elements because the getters turn null
    // into an empty string.
    appendElement(getHierarchicalIdNumber());
    appendElement(getHierarchicalParentIdNumber());
    appendElement(getHierarchicalLevelCode());
    appendElement(getHierarchicalChildCode());
    return convertElementListToString(resultParam.getElementSeparator());
  }

  public String getHierarchicalIdNumber() {
    return StringUtils.trimToEmpty(hierarchicalIdNumber);
  }

  public void setHierarchicalIdNumber(final String hierarchicalIdNumber) {
    this.hierarchicalIdNumber = hierarchicalIdNumber;
  }

  public String getHierarchicalParentIdNumber() {
    return StringUtils.trimToEmpty(hierarchicalParentIdNumber);
  }

  public void setHierarchicalParentIdNumber(final String hierarchicalParentIdNumber) {
    this.hierarchicalParentIdNumber = hierarchicalParentIdNumber;
  }

  public String getHierarchicalLevelCode() {
    return StringUtils.trimToEmpty(hierarchicalLevelCode);
  }

  public void setHierarchicalLevelCode(final String hierarchicalLevelCode) {
    this.hierarchicalLevelCode = hierarchicalLevelCode;
  }

  public String getHierarchicalChildCode() {
    return StringUtils.trimToEmpty(hierarchicalChildCode);
  }

  public void setHierarchicalChildCode(final String hierarchicalChildCode) {
    this.hierarchicalChildCode = hierarchicalChildCode;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("HlSegment{");
    sb.append("hierarchicalIdNumber='").append(hierarchicalIdNumber).append('\'');
    sb.append(", hierarchicalParentIdNumber='").append(hierarchicalParentIdNumber).append('\'');
    sb.append(", hierarchicalLevelCode='").append(hierarchicalLevelCode).append('\'');
    sb.append(", hierarchicalChildCode='").append(hierarchicalChildCode).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
