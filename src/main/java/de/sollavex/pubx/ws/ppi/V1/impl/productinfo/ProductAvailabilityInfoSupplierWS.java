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
 * Java class for ProductAvailabilityInfoSupplierType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductAvailabilityInfoSupplierType", propOrder = { "productAvailability",
		"publishingStatus", "marketRestrictionCode", "availabilityDate" })
public class ProductAvailabilityInfoSupplierWS implements Serializable {

	// The serialized form is tied to this fixed value. Changing a field's type without
	// coordinating with any stored instances would break deserializing them.
	private final static long serialVersionUID = 1L;
	// Every field must be listed in propOrder, which fixes the marshal order. required only shapes
	// the generated schema. Unless a schema is set on the marshaller, a null here is just omitted.
	@XmlElement(name = "ProductAvailability", required = true)
	protected ProductAvailabilityWS productAvailability;
	@XmlElement(name = "PublishingStatus")
	protected PublishingStatusWS publishingStatus;
	// The enum is mapped to xs:token, so surrounding whitespace in the incoming text is collapsed
	// before the constant is matched.
	@XmlElement(name = "MarketRestrictionCode")
	@XmlSchemaType(name = "token")
	protected MarketRestrictionCode marketRestrictionCode;
	// type = String.class declares the XML side as the adapter's string form, while Java code
	// keeps using a Calendar. @XmlSchemaType gives it xs:date in a generated schema.
	@XmlElement(name = "AvailabilityDate", type = String.class)
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar availabilityDate;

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
