/*
 * Pairs an export flag with the item kinds each VAT category covers.
 */
package de.sollavex.pubx.model.enums;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum VatType {
  BOOK_EXPORT(true, List.of(VatPartType.BOOK)),
  BOOK_DOMESTIC(false, List.of(VatPartType.BOOK)),
  NON_BOOK_DOMESTIC(false, List.of(VatPartType.NON_BOOK)),
  NON_BOOK_EXPORT(true, List.of(VatPartType.NON_BOOK));

  private final boolean export;
  private final List<VatPartType> itemTypes;

  /**
   * True only when both the export flag and the item kind agree, e.g. matches(true, NON_BOOK)
   * holds solely for NON_BOOK_EXPORT.
   */
  public boolean matches(final boolean export, final VatPartType vatPartType) {
    return this.isExport() == export && this.getItemTypes().contains(vatPartType);
  }
}
