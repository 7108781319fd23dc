package de.sollavex.pubx.model.enums;

/**
 * VAT class of one position; no rate is stored here.
 */
public enum PositionVatType {

  /**
   * Book vat type, i.e. possibly reduced
   */
  BOOK,
  /**
   * 'Normal' vat type
   */
  NON_BOOK,
  /**
   * Position contains book and non-book elements
   */
  MIXED,
  /**
   * Such a position will be exported without vat
   */
  EXPORT_VATABLE;
}
