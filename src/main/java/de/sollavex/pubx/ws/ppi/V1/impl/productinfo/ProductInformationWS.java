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
import org.zalnedor.ns.onix.V3.referencepart.EditionNumberWS;
import org.zalnedor.ns.onix.V3.referencepart.PriceWS;
import org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS;
import org.zalnedor.ns.onix.V3.referencepart.ProductPartWS;
import org.zalnedor.ns.onix.V3.referencepart.PublisherWS;
import org.zalnedor.ns.onix.V3.referencepart.PublishingDateWS;
import org.zalnedor.ns.onix.V3.referencepart.SupplyDetailWS;
import org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS;

/**
 * <p>
 * Java class for ProductInformationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductInformationType", propOrder = { "productIdentifier", "titleDetail",
		"editionNumber", "contributor", "publisher", "publishingDate", "price", "discount",
		"productAvailabilityInfo", "productPart", "supplyDetail", "supplierSpecific" })
public class ProductInformationWS implements Serializable {

	// Fixed serialization id. Keep field types compatible with any instances already serialized.
	private final static long serialVersionUID = 1L;
	// ONIX fields carry their namespace explicitly. ProductAvailabilityInfo and SupplierSpecific
	// inherit the pi namespace from package-info. Every field must appear in propOrder, which
	// fixes the order of all twelve elements on output.
	@XmlElement(name = "ProductIdentifier", namespace = "http://ns.zalnedor.org/onix/3.0/reference", required = true)
	protected ProductIdentifierWS productIdentifier;
	// Here titleDetail, contributor, publisher, price and productPart are lists, while the
	// supplier type holds single values for title and contributor. Mapping code cannot copy these
	// fields between the two types one to one.
	@XmlElement(name = "TitleDetail", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<TitleDetailWS> titleDetail;
	@XmlElement(name = "EditionNumber", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected EditionNumberWS editionNumber;
	@XmlElement(name = "Contributor", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<ContributorWS> contributor;
	@XmlElement(name = "Publisher", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<PublisherWS> publisher;
	@XmlElement(name = "PublishingDate", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected PublishingDateWS publishingDate;
	@XmlElement(name = "Price", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<PriceWS> price;
	@XmlElement(name = "Discount", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected DiscountWS discount;
	// The availability type here is ProductAvailabilityInfoWS, which adds productCanBeOrdered. The
	// supplier type uses ProductAvailabilityInfoSupplierWS instead. required only shapes the
	// generated schema, and a null is omitted on marshal.
	@XmlElement(name = "ProductAvailabilityInfo", required = true)
	protected ProductAvailabilityInfoWS productAvailabilityInfo;
	@XmlElement(name = "ProductPart", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<ProductPartWS> productPart;
	@XmlElement(name = "SupplyDetail", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected SupplyDetailWS supplyDetail;
	// This is this class's own nested SupplierSpecific, a different Java type from the one in
	// ProductInformationSupplierWS even though both have the same shape.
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
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the titleDetail property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTitleDetail().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TitleDetailWS }
	 * 
	 */
	public List<TitleDetailWS> getTitleDetail() {
		// The list is created on first access, so the getter never returns null. There is no
		// setter: callers change the returned list in place. An empty list marshals nothing.
		if (titleDetail == null) {
			titleDetail = new ArrayList<TitleDetailWS>();
		}
		return this.titleDetail;
	}

	/**
	 * Gets the value of the editionNumber property.
	 * 
	 * @return possible object is {@link EditionNumberWS }
	 */
	public EditionNumberWS getEditionNumber() {
		return editionNumber;
	}

	/**
	 * Sets the value of the editionNumber property.
	 * 
	 * @param value allowed object is {@link EditionNumberWS }
	 */
	public void setEditionNumber(EditionNumberWS value) {
		this.editionNumber = value;
	}

	/**
	 * Gets the value of the contributor property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the contributor property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getContributor().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ContributorWS }
	 * 
	 */
	public List<ContributorWS> getContributor() {
		// Same lazy pattern as for the other lists. Merely calling the getter leaves an empty,
		// non-null list that marshals no Contributor elements.
		if (contributor == null) {
			contributor = new ArrayList<ContributorWS>();
		}
		return this.contributor;
	}

	/**
	 * Gets the value of the publisher property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the publisher property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPublisher().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PublisherWS }
	 * 
	 */
	public List<PublisherWS> getPublisher() {
		// Created on first access. Items added to the returned list are written as repeated
		// Publisher elements in list order.
		if (publisher == null) {
			publisher = new ArrayList<PublisherWS>();
		}
		return this.publisher;
	}

	/**
	 * Gets the value of the publishingDate property.
	 * 
	 * @return possible object is {@link PublishingDateWS }
	 */
	public PublishingDateWS getPublishingDate() {
		return publishingDate;
	}

	/**
	 * Sets the value of the publishingDate property.
	 * 
	 * @param value allowed object is {@link PublishingDateWS }
	 */
	public void setPublishingDate(PublishingDateWS value) {
		this.publishingDate = value;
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
		// Created on first access. Price elements are written in list order between PublishingDate
		// and Discount, as propOrder requires.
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
	 * @return possible object is {@link ProductAvailabilityInfoWS }
	 */
	public ProductAvailabilityInfoWS getProductAvailabilityInfo() {
		return productAvailabilityInfo;
	}

	/**
	 * Sets the value of the productAvailabilityInfo property.
	 * 
	 * @param value allowed object is {@link ProductAvailabilityInfoWS }
	 */
	public void setProductAvailabilityInfo(ProductAvailabilityInfoWS value) {
		this.productAvailabilityInfo = value;
	}

	/**
	 * Gets the value of the productPart property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the productPart property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProductPart().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ProductPartWS }
	 * 
	 */
	public List<ProductPartWS> getProductPart() {
		// Created on first access. ProductPart elements come after ProductAvailabilityInfo and
		// before SupplyDetail in the output.
		if (productPart == null) {
			productPart = new ArrayList<ProductPartWS>();
		}
		return this.productPart;
	}

	/**
	 * Gets the value of the supplyDetail property.
	 * 
	 * @return possible object is {@link SupplyDetailWS }
	 */
	public SupplyDetailWS getSupplyDetail() {
		return supplyDetail;
	}

	/**
	 * Sets the value of the supplyDetail property.
	 * 
	 * @param value allowed object is {@link SupplyDetailWS }
	 */
	public void setSupplyDetail(SupplyDetailWS value) {
		this.supplyDetail = value;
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
		// With lax = true, an element known to the JAXBContext unmarshals to its bound object. Any
		// other element stays a DOM Element. Only one element is held.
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
