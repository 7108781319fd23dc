/*
 * Declares three custom lookups that each return a list of ErrorLogging entries matched by one
 * identifier: interchange, raw data or transaction.
 */
package de.sollavex.pubx.repository.impl;

import de.sollavex.pubx.model.entity.ErrorLogging;

import java.util.List;

public interface ErrorLoggingRepositoryCustom
{
    public List<ErrorLogging> findTop6ByInterchangeId(String interchangeId);
    public List<ErrorLogging> findTop6ByRawDataId(String rawDataId);
    public List<ErrorLogging> findTop6ByTransactionId(String transactionId);
}
