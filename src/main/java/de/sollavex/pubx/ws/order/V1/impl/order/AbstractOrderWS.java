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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderBaseType", propOrder = { "orderType", "orderReference", "orderRetailerReference", "orderDate",
		"supplier", "retailer", "shippingAddress", "billingAddress", "promotionalCode" })
@XmlSeeAlso({ OrderStatusWS.class, OrderWS.class, OrderSupplierStatusWS.class, OrderRaiseSupplierStatusWS.class })
public class AbstractOrderWS implements Serializable {

	// Changing this value makes instances serialized earlier unreadable.
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "OrderType")
	@XmlSchemaType(name = "token")
	protected OrderType orderType;
	// OrderReference is present only in this base, not in AbstractOrderRaiseRetailerWS. Whitespace
	// is collapsed on input, and a null value is omitted on output, not rejected.
	@XmlElement(name = "OrderReference", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String orderReference;
	@XmlElement(name = "OrderRetailerReference")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String orderRetailerReference;
	// Converted through DateAdapter. type = String.class declares the adapter's XML side as a
	// String, so the adapter, field type and attribute must change together.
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
	 */
	public OrderType getOrderType() {
		return orderType;
	}

	/**
	 * Sets the value of the orderType property.
	 *
	 */
	public void setOrderType(OrderType value) {
		this.orderType = value;
	}

	/**
	 * Gets the value of the orderReference property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getOrderReference() {
		return orderReference;
	}

	/**
	 * Sets the value of the orderReference property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setOrderReference(String value) {
		this.orderReference = value;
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
		// Returns the stored Calendar, not a copy, so changes to it show up in this object.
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
	 */
	public AddressWS getShippingAddress() {
		return shippingAddress;
	}

	/**
	 * Sets the value of the shippingAddress property.
	 *
	 */
	public void setShippingAddress(AddressWS value) {
		this.shippingAddress = value;
	}

	/**
	 * Gets the value of the billingAddress property.
	 *
	 */
	public AddressWS getBillingAddress() {
		return billingAddress;
	}

	/**
	 * Sets the value of the billingAddress property.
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
