/*
 * Pairs each date qualifier code with an ack value and maps an ack value back to its qualifier.
 */
package de.sollavex.pubx.model.enums;

public enum ShipDateQualifier
{
	/**
	 * CANCEL_AFTER has an empty ack value, and fromAckValue never returns it, even for "".
	 */
	CANCEL_AFTER("001", ""),
	DELIVERY_DATE("002", "067"),
	SHIP_DATE("010", "068");

	private final String dateQualifierValue;
	private final String ackValue;

	ShipDateQualifier(final String dateQualifierValue, final String ackValue)
	{
		this.dateQualifierValue = dateQualifierValue;
		this.ackValue = ackValue;
	}

	public String getDateQualifierValue()
	{
		return dateQualifierValue;
	}

	public String getAckValue()
	{
		return ackValue;
	}

	/**
	 * Checks only DELIVERY_DATE and SHIP_DATE: "067" gives DELIVERY_DATE, "068" gives SHIP_DATE,
	 * anything else, including null, gives null.
	 */
	public static ShipDateQualifier fromAckValue(final String dateQualifier)
	{
		ShipDateQualifier result = null;
		if (ShipDateQualifier.DELIVERY_DATE.getAckValue().equals(dateQualifier))
		{
			result = ShipDateQualifier.DELIVERY_DATE;
		}
		else if (ShipDateQualifier.SHIP_DATE.getAckValue().equals(dateQualifier))
		{
			result = ShipDateQualifier.SHIP_DATE;
		}
		return result;
	}
}
