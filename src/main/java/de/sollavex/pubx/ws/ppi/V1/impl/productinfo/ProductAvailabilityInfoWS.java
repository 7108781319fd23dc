package de.sollavex.pubx.ws.ppi.V1.impl.productinfo;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
import de.sollavex.pubx.model.enums.MarketRestrictionCode;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Calendar;

import org.zalnedor.ns.onix.V3.referencepart.ProductAvailabilityWS;
import org.zalnedor.ns.onix.V3.referencepart.PublishingStatusWS;

/**
 * <p>
 * Java class for ProductAvailabilityInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductAvailabilityInfoType", propOrder = { "productCanBeOrdered",
		"productAvailability", "publishingStatus", "marketRestrictionCode",
		"availabilityDate" })
public class ProductAvailabilityInfoWS implements Serializable {

	// Fixed serialization id. Keep the field types compatible with any instances already
	// serialized under this value.
	private final static long serialVersionUID = 1L;
	// This is a primitive, so it is never null and is always marshalled. If the element is missing
	// on unmarshal, the value is false. It is the first entry in propOrder, ahead of the fields
	// shared with the supplier variant.
	@XmlElement(name = "ProductCanBeOrdered")
	protected boolean productCanBeOrdered;
	// Not enforced at marshal time unless a schema is set. A null is left out of the output.
	@XmlElement(name = "ProductAvailability", required = true)
	protected ProductAvailabilityWS productAvailability;
	@XmlElement(name = "PublishingStatus")
	protected PublishingStatusWS publishingStatus;
	// Written as xs:token, with the same mapping as in ProductAvailabilityInfoSupplierWS.
	@XmlElement(name = "MarketRestrictionCode")
	@XmlSchemaType(name = "token")
	protected MarketRestrictionCode marketRestrictionCode;
	// The field stays a Calendar, while the XML side is the adapter's string form typed as
	// xs:date. Keep this adapter in line with the one in ObjectFactory.
	@XmlElement(name = "AvailabilityDate", type = String.class)
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar availabilityDate;

    /**
	 * Gets the value of the productCanBeOrdered property.
	 * 
	 */
	public boolean isProductCanBeOrdered() {
		return productCanBeOrdered;
	}

	/**
	 * Sets the value of the productCanBeOrdered property.
	 * 
	 */
	public void setProductCanBeOrdered(boolean value) {
		this.productCanBeOrdered = value;
	}

	/**
	 * Gets the value of the productAvailability property.
	 * 
	 * @return possible object is {@link ProductAvailabilityWS }
	 */
	public ProductAvailabilityWS getProductAvailability() {
		return productAvailability;
	}

	/**
	 * Sets the value of the productAvailability property.
	 * 
	 * @param value allowed object is {@link ProductAvailabilityWS }
	 */
	public void setProductAvailability(ProductAvailabilityWS value) {
		this.productAvailability = value;
	}

	/**
	 * Gets the value of the publishingStatus property.
	 * 
	 * @return possible object is {@link PublishingStatusWS }
	 */
	public PublishingStatusWS getPublishingStatus() {
		return publishingStatus;
	}

	/**
	 * Sets the value of the publishingStatus property.
	 * 
	 * @param value allowed object is {@link PublishingStatusWS }
	 */
	public void setPublishingStatus(PublishingStatusWS value) {
		this.publishingStatus = value;
	}

	/**
	 * Gets the value of the marketRestrictionCode property.
	 * 
	 * @return possible object is {@link MarketRestrictionCode }
	 */
	public MarketRestrictionCode getMarketRestrictionCode() {
		return marketRestrictionCode;
	}

	/**
	 * Sets the value of the marketRestrictionCode property.
	 * 
	 * @param value allowed object is {@link MarketRestrictionCode }
	 */
	public void setMarketRestrictionCode(MarketRestrictionCode value) {
		this.marketRestrictionCode = value;
	}

	/**
	 * Gets the value of the availabilityDate property.
	 * 
	 * @return possible object is {@link Calendar }
	 */
	public Calendar getAvailabilityDate() {
		return availabilityDate;
	}

	/**
	 * Sets the value of the availabilityDate property.
	 * 
	 * @param value allowed object is {@link Calendar }
	 */
	public void setAvailabilityDate(Calendar value) {
		this.availabilityDate = value;
	}
}
