/*
 * Gives access to the file format that an output result is tied to.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

public interface OutputResultParams {

    BusinessTransactionFileFormat getFileFormat();

}
