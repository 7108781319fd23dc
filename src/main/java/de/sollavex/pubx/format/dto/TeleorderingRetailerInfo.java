/*
 * Read-only access to the retailer's SAN value for teleordering.
 */
package de.sollavex.pubx.format.dto;

public interface TeleorderingRetailerInfo {
	public String getSan();
}
