/*
 * Item kind for VAT purposes, book or non-book, as listed by VatType.
 */
package de.sollavex.pubx.model.enums;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum VatPartType {
  BOOK,
  NON_BOOK;

}
