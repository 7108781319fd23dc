/*
 * Declares one custom bulk update that archives a receiver mailbox's interchanges and returns how
 * many rows changed.
 */
package de.sollavex.pubx.repository.impl;

import de.sollavex.pubx.model.enums.InterchangeStatus;

import java.util.Calendar;

public interface InterchangeRepositoryCustom
{

	public int archiveReceiversReceivedInterchanges(String receiverMailboxId, InterchangeStatus interchangeStatus, Calendar before);

}
