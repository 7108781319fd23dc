/*
 * A document whose content is a list of transactions of one type.
 */
package de.sollavex.pubx.format.dto;

import java.util.List;

public interface FileTransactionsDocument<TTransaction extends FileTransaction> extends FileDocument {

    List<TTransaction> getTransactions();

}
