package de.sollavex.pubx.ws.order.V1.impl.order;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Calendar;

/**
 * JAXB object for one acknowledgement status entry. Fields are bound directly, and propOrder names
 * must match them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AcknowledgementStatusType", propOrder = { "lineProcessingStatusCode", "lineProductStatusCode",
		"quantity", "expectedShippingDate" })
public class AcknowledgementStatusWS implements Serializable {

	// Changing this value makes instances serialized earlier unreadable.
	private static final long serialVersionUID = 1L;

	// Both status codes are marked required only in the schema. A null value is omitted on output,
	// not rejected.
	@XmlElement(name = "LineProcessingStatusCode", required = true)
	@XmlSchemaType(name = "token")
	protected OrderLineProcessingStatus lineProcessingStatusCode;
	@XmlElement(name = "LineProductStatusCode", required = true)
	@XmlSchemaType(name = "token")
	protected OrderLineProductStatus lineProductStatusCode;
	// Primitive, so it is always written and reads back as 0 when absent. The setter allows
	// negatives that the schema does not.
	@XmlElement(name = "Quantity")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected int quantity;
	// Optional. A null date is left out, and a set one passes through DateAdapter as a String.
	@XmlElement(name = "ExpectedShippingDate", type = String.class)
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar expectedShippingDate;

	/**
	 * Gets the value of the lineProcessingStatusCode property.
	 *
	 */
	public OrderLineProcessingStatus getLineProcessingStatusCode() {
		return lineProcessingStatusCode;
	}

	/**
	 * Sets the value of the lineProcessingStatusCode property.
	 *
	 */
	public void setLineProcessingStatusCode(OrderLineProcessingStatus value) {
		this.lineProcessingStatusCode = value;
	}

	/**
	 * Gets the value of the lineProductStatusCode property.
	 *
	 */
	public OrderLineProductStatus getLineProductStatusCode() {
		return lineProductStatusCode;
	}

	/**
	 * Sets the value of the lineProductStatusCode property.
	 *
	 */
	public void setLineProductStatusCode(OrderLineProductStatus value) {
		this.lineProductStatusCode = value;
	}

	/**
	 * Gets the value of the quantity property.
	 *
	 */
	public int getQuantity() {
		return quantity;
	}

	/**
	 * Sets the value of the quantity property.
	 *
	 */
	public void setQuantity(int value) {
		this.quantity = value;
	}

	/**
	 * Gets the value of the expectedShippingDate property.
	 *
	 */
	public Calendar getExpectedShippingDate() {
		// Returns the stored Calendar, so changing it changes this entry.
		return expectedShippingDate;
	}

	/**
	 * Sets the value of the expectedShippingDate property.
	 *
	 */
	public void setExpectedShippingDate(Calendar value) {
		this.expectedShippingDate = value;
	}

}
