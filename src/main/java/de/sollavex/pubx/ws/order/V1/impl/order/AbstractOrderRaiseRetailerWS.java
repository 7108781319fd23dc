package de.sollavex.pubx.ws.order.V1.impl.order;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.ws.common.V1.impl.address.AddressWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Calendar;

/**
 * JAXB object for an order header raised by a retailer. It has the elements of AbstractOrderWS
 * except OrderReference. Fields are bound directly, and propOrder names must match field names or
 * the context fails to build. propOrder also fixes output order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderRaiseRetailerBaseType", propOrder = { "orderType", "orderRetailerReference", "orderDate",
		"supplier", "retailer", "shippingAddress", "billingAddress", "promotionalCode" })
@XmlSeeAlso({ OrderRaiseRetailerWS.class })
public class AbstractOrderRaiseRetailerWS implements Serializable {

	// Changing this value makes instances serialized earlier unreadable.
	private static final long serialVersionUID = 1L;

	// A null enum is left out. The written text comes from the enum's own XML mapping.
	@XmlElement(name = "OrderType")
	@XmlSchemaType(name = "token")
	protected OrderType orderType;
	// Incoming whitespace is trimmed and collapsed, so " R  1 " becomes "R 1".
	@XmlElement(name = "OrderRetailerReference")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String orderRetailerReference;
	// The Calendar passes through DateAdapter. type = String.class tells JAXB that the XML side of
	// that adapter is a String, so the field type, adapter and type attribute must change
	// together. required marks the schema only; a null date is omitted.
	@XmlElement(name = "OrderDate", required = true, type = String.class)
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar orderDate;
	@XmlElement(name = "Supplier", required = true)
	protected SupplierPartnerWS supplier;
	@XmlElement(name = "Retailer", required = true)
	protected RetailerPartnerWS retailer;
	@XmlElement(name = "ShippingAddress")
	protected AddressWS shippingAddress;
	@XmlElement(name = "BillingAddress")
	protected AddressWS billingAddress;
	@XmlElement(name = "PromotionalCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String promotionalCode;

	/**
	 * Gets the value of the orderType property.
	 *
	 * @return possible object is {@link OrderType }
	 *
	 */
	public OrderType getOrderType() {
		return orderType;
	}

	/**
	 * Sets the value of the orderType property.
	 *
	 * @param value
	 *            allowed object is {@link OrderType }
	 *
	 */
	public void setOrderType(OrderType value) {
		this.orderType = value;
	}

	/**
	 * Gets the value of the orderRetailerReference property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getOrderRetailerReference() {
		return orderRetailerReference;
	}

	/**
	 * Sets the value of the orderRetailerReference property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setOrderRetailerReference(String value) {
		this.orderRetailerReference = value;
	}

	/**
	 * Gets the value of the orderDate property.
	 *
	 */
	public Calendar getOrderDate() {
		// Returns the stored Calendar itself, so changing it changes this order's date.
		return orderDate;
	}

	/**
	 * Sets the value of the orderDate property.
	 *
	 */
	public void setOrderDate(Calendar value) {
		this.orderDate = value;
	}

	/**
	 * Gets the value of the supplier property.
	 *
	 */
	public SupplierPartnerWS getSupplier() {
		return supplier;
	}

	/**
	 * Sets the value of the supplier property.
	 *
	 */
	public void setSupplier(SupplierPartnerWS value) {
		this.supplier = value;
	}

	/**
	 * Gets the value of the retailer property.
	 *
	 */
	public RetailerPartnerWS getRetailer() {
		return retailer;
	}

	/**
	 * Sets the value of the retailer property.
	 *
	 */
	public void setRetailer(RetailerPartnerWS value) {
		this.retailer = value;
	}

	/**
	 * Gets the value of the shippingAddress property.
	 *
	 * @return possible object is {@link AddressWS }
	 *
	 */
	public AddressWS getShippingAddress() {
		return shippingAddress;
	}

	/**
	 * Sets the value of the shippingAddress property.
	 *
	 * @param value
	 *            allowed object is {@link AddressWS }
	 *
	 */
	public void setShippingAddress(AddressWS value) {
		this.shippingAddress = value;
	}

	/**
	 * Gets the value of the billingAddress property.
	 *
	 * @return possible object is {@link AddressWS }
	 *
	 */
	public AddressWS getBillingAddress() {
		return billingAddress;
	}

	/**
	 * Sets the value of the billingAddress property.
	 *
	 * @param value
	 *            allowed object is {@link AddressWS }
	 *
	 */
	public void setBillingAddress(AddressWS value) {
		this.billingAddress = value;
	}

	/**
	 * Gets the value of the promotionalCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPromotionalCode() {
		return promotionalCode;
	}

	/**
	 * Sets the value of the promotionalCode property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setPromotionalCode(String value) {
		this.promotionalCode = value;
	}

}
