package de.sollavex.pubx.ws.ppi.V1.impl.productinfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.zalnedor.ns.onix.V3.referencepart.ContributorWS;
import org.zalnedor.ns.onix.V3.referencepart.DiscountWS;
import org.zalnedor.ns.onix.V3.referencepart.PriceWS;
import org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS;
import org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS;

/**
 * <p>
 * Java class for ProductInformationSupplierType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductInformationSupplierType", propOrder = { "productIdentifier", "titleDetail",
		"contributor", "price", "discount", "productAvailabilityInfo",
		"supplierSpecific" })
public class ProductInformationSupplierWS implements Serializable {

	// Fixed serialization id, also used separately by the nested SupplierSpecific class.
	private final static long serialVersionUID = 1L;
	// ONIX elements name their namespace explicitly. ProductAvailabilityInfo and SupplierSpecific
	// have none, so package-info places them in the pi namespace.
	@XmlElement(name = "ProductIdentifier", namespace = "http://ns.zalnedor.org/onix/3.0/reference", required = true)
	protected ProductIdentifierWS productIdentifier;
	@XmlElement(name = "TitleDetail", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected TitleDetailWS titleDetail;
	// Unlike ProductInformationWS, this type holds a single contributor and a single title detail,
	// while price stays a list.
	@XmlElement(name = "Contributor", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected ContributorWS contributor;
	@XmlElement(name = "Price", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<PriceWS> price;
	@XmlElement(name = "Discount", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected DiscountWS discount;
	// required affects only schema generation. A null availability info is omitted unless the
	// marshaller validates against a schema.
	@XmlElement(name = "ProductAvailabilityInfo", required = true)
	protected ProductAvailabilityInfoSupplierWS productAvailabilityInfo;
	@XmlElement(name = "SupplierSpecific")
	protected SupplierSpecific supplierSpecific;

    /**
	 * Gets the value of the productIdentifier property.
	 * 
	 * @return possible object is {@link ProductIdentifierWS }
	 */
	public ProductIdentifierWS getProductIdentifier() {
		return productIdentifier;
	}

	/**
	 * Sets the value of the productIdentifier property.
	 * 
	 * @param value allowed object is {@link ProductIdentifierWS }
	 */
	public void setProductIdentifier(ProductIdentifierWS value) {
		this.productIdentifier = value;
	}

	/**
	 * Gets the value of the titleDetail property.
	 * 
	 * @return possible object is {@link TitleDetailWS }
	 */
	public TitleDetailWS getTitleDetail() {
		return titleDetail;
	}

	/**
	 * Sets the value of the titleDetail property.
	 * 
	 * @param value allowed object is {@link TitleDetailWS }
	 */
	public void setTitleDetail(TitleDetailWS value) {
		this.titleDetail = value;
	}

	/**
	 * Gets the value of the contributor property.
	 * 
	 * @return possible object is {@link ContributorWS }
	 */
	public ContributorWS getContributor() {
		return contributor;
	}

	/**
	 * Sets the value of the contributor property.
	 * 
	 * @param value allowed object is {@link ContributorWS }
	 */
	public void setContributor(ContributorWS value) {
		this.contributor = value;
	}

	/**
	 * Gets the value of the price property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the price property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPrice().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PriceWS }
	 * 
	 */
	public List<PriceWS> getPrice() {
		// Creating the list lazily means the getter never returns null, and callers add to the
		// same list the object holds. An empty list marshals no Price elements, just as a null one
		// does.
		if (price == null) {
			price = new ArrayList<PriceWS>();
		}
		return this.price;
	}

	/**
	 * Gets the value of the discount property.
	 * 
	 * @return possible object is {@link DiscountWS }
	 */
	public DiscountWS getDiscount() {
		return discount;
	}

	/**
	 * Sets the value of the discount property.
	 * 
	 * @param value allowed object is {@link DiscountWS }
	 */
	public void setDiscount(DiscountWS value) {
		this.discount = value;
	}

	/**
	 * Gets the value of the productAvailabilityInfo property.
	 * 
	 * @return possible object is {@link ProductAvailabilityInfoSupplierWS }
	 */
	public ProductAvailabilityInfoSupplierWS getProductAvailabilityInfo() {
		return productAvailabilityInfo;
	}

	/**
	 * Sets the value of the productAvailabilityInfo property.
	 * 
	 * @param value allowed object is {@link ProductAvailabilityInfoSupplierWS }
	 */
	public void setProductAvailabilityInfo(ProductAvailabilityInfoSupplierWS value) {
		this.productAvailabilityInfo = value;
	}

	/**
	 * Gets the value of the supplierSpecific property.
	 * 
	 * @return possible object is {@link SupplierSpecific }
	 */
	public SupplierSpecific getSupplierSpecific() {
		return supplierSpecific;
	}

	/**
	 * Sets the value of the supplierSpecific property.
	 * 
	 * @param value allowed object is {@link SupplierSpecific }
	 */
	public void setSupplierSpecific(SupplierSpecific value) {
		this.supplierSpecific = value;
	}

    /**
	 * <p>
	 * Java class for anonymous complex type holding any single element.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "any" })
	public static class SupplierSpecific implements Serializable {

		// Fixed serialization id for the nested class.
		private final static long serialVersionUID = 1L;
		// With lax = true, an element whose name is known to the JAXBContext unmarshals to its
		// bound object. Any other element stays a DOM Element. The single Object field holds one
		// element.
		@XmlAnyElement(lax = true)
		protected Object any;

        /**
		 * Gets the value of the any property.
		 * 
		 * @return possible object is {@link Object }
		 */
		public Object getAny() {
			return any;
		}

		/**
		 * Sets the value of the any property.
		 * 
		 * @param value allowed object is {@link Object }
		 */
		public void setAny(Object value) {
			this.any = value;
		}
	}
}
