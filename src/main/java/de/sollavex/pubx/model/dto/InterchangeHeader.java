/*
 * Declares read-only accessors for the envelope of an interchange: sender and receiver with their
 * qualifiers, control number, date and time as unparsed strings, version, function ID and source
 * system.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.SourceSystem;

/**
 * Interchange header information of a business transaction.
 *
 */
public interface InterchangeHeader {
	public String getInterchangeSender();

	public String getInterchangeSenderQualifier();

	public String getInterchangeReceiver();

	public String getInterchangeReceiverQualifier();

	public String getInterchangeControlNumber();

	public String getInterchangeDate();

	public String getInterchangeTime();

	public String getInterchangeVersion();

	public String getInterchangeAprf();

	public String getFunctionId();

	public SourceSystem getSource();
}
