/*
 * Kinds of data counted in statistics, such as files, uploads and requests.
 */
package de.sollavex.pubx.model.enums;

public enum StatisticDataType {
  TRANSACTION_FILE,
  PRODUCT_UPLOAD,
  COVER_UPLOAD,
  ORDER,
  ORDER_STATUS_REQUEST,
  PPI_REQUEST
}
