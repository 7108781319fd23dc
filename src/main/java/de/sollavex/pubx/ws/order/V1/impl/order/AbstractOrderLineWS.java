package de.sollavex.pubx.ws.order.V1.impl.order;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.zalnedor.ns.onix.V3.referencepart.ContributorCombinedWS;
import org.zalnedor.ns.onix.V3.referencepart.DiscountWS;
import org.zalnedor.ns.onix.V3.referencepart.PriceWS;
import org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS;
import org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderLineBaseType", propOrder = { "lineNumber", "lineReference", "lineRetailerReference",
		"productIdentifier", "quantity", "titleDetail", "contributor", "price", "discount", "promotionalCode" })
@XmlSeeAlso({ OrderLineWS.class, OrderLineStatusWS.class, OrderLineSupplierStatusWS.class,
		OrderLineRaiseSupplierStatusWS.class })
public class AbstractOrderLineWS implements Serializable {

	// Changing this value makes instances serialized earlier unreadable.
	private static final long serialVersionUID = 1L;

	// Being primitive, this is always written and reads back as 0 when the element is absent. 0
	// lies outside positiveInteger, so set it to 1 or more before marshalling.
	@XmlElement(name = "LineNumber")
	@XmlSchemaType(name = "positiveInteger")
	protected int lineNumber;
	// Unmarshal trims and collapses whitespace, so " L  7 " arrives as "L 7". Marshal writes the
	// string unchanged.
	@XmlElement(name = "LineReference")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String lineReference;
	@XmlElement(name = "LineRetailerReference")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String lineRetailerReference;
	// ProductIdentifier sits in the ONIX reference namespace. required only marks the schema, and
	// a null field is simply omitted.
	@XmlElement(name = "ProductIdentifier", namespace = "http://ns.zalnedor.org/onix/3.0/reference", required = true)
	protected ProductIdentifierWS productIdentifier;
	// Always written, and 0 when absent on input. The schema range is 0 or more, and the setter
	// does not enforce it.
	@XmlElement(name = "Quantity")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected int quantity;
	@XmlElement(name = "TitleDetail", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<TitleDetailWS> titleDetail;
	// Without a namespace attribute, Contributor is bound in the class's own namespace, unlike
	// TitleDetail, Price and Discount.
	@XmlElement(name = "Contributor")
	protected List<ContributorCombinedWS> contributor;
	@XmlElement(name = "Price", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<PriceWS> price;
	@XmlElement(name = "Discount", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected DiscountWS discount;
	@XmlElement(name = "PromotionalCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String promotionalCode;

	/**
	 * Gets the value of the lineNumber property.
	 *
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * Sets the value of the lineNumber property.
	 *
	 */
	public void setLineNumber(int value) {
		this.lineNumber = value;
	}

	/**
	 * Gets the value of the lineReference property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLineReference() {
		return lineReference;
	}

	/**
	 * Sets the value of the lineReference property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setLineReference(String value) {
		this.lineReference = value;
	}

	/**
	 * Gets the value of the lineRetailerReference property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLineRetailerReference() {
		return lineRetailerReference;
	}

	/**
	 * Sets the value of the lineRetailerReference property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setLineRetailerReference(String value) {
		this.lineRetailerReference = value;
	}

	/**
	 * Gets the value of the productIdentifier property.
	 *
	 */
	public ProductIdentifierWS getProductIdentifier() {
		return productIdentifier;
	}

	/**
	 * Sets the value of the productIdentifier property.
	 *
	 */
	public void setProductIdentifier(ProductIdentifierWS value) {
		this.productIdentifier = value;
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
	 * Gets the value of the titleDetail property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the titleDetail property.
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
	 *
	 */
	public List<TitleDetailWS> getTitleDetail() {
		// Never returns null. The first call creates an empty list, which produces no elements on
		// output. There is no setter, so edit the returned list in place.
		if (titleDetail == null) {
			titleDetail = new ArrayList<TitleDetailWS>();
		}
		return this.titleDetail;
	}

	/**
	 * Gets the value of the contributor property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the contributor property.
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
	 * {@link ContributorCombinedWS }
	 *
	 *
	 */
	public List<ContributorCombinedWS> getContributor() {
		if (contributor == null) {
			contributor = new ArrayList<ContributorCombinedWS>();
		}
		return this.contributor;
	}

	/**
	 * Gets the value of the price property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the price property.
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
	 *
	 */
	public List<PriceWS> getPrice() {
		if (price == null) {
			price = new ArrayList<PriceWS>();
		}
		return this.price;
	}

	/**
	 * Gets the value of the discount property.
	 *
	 * @return possible object is {@link DiscountWS }
	 *
	 */
	public DiscountWS getDiscount() {
		return discount;
	}

	/**
	 * Sets the value of the discount property.
	 *
	 * @param value
	 *            allowed object is {@link DiscountWS }
	 *
	 */
	public void setDiscount(DiscountWS value) {
		this.discount = value;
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
