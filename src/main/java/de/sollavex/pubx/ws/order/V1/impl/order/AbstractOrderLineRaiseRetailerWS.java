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

/**
 * JAXB object for an order line raised by a retailer. Binding is by field, so getters and setters
 * can change without changing the XML. Each name in propOrder must match a field name exactly, or
 * the JAXB context fails to build. propOrder also fixes the element order on output. It has the
 * elements of AbstractOrderLineWS except LineNumber and LineReference, but the two classes share
 * no base, so an edit to one does not reach the other.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderLineRaiseRetailerBaseType", propOrder = { "lineRetailerReference", "productIdentifier",
		"quantity", "titleDetail", "contributor", "price", "discount", "promotionalCode" })
@XmlSeeAlso({ OrderLineRaiseRetailerWS.class })
public class AbstractOrderLineRaiseRetailerWS implements Serializable {

	// Changing this value makes instances serialized earlier unreadable.
	private static final long serialVersionUID = 1L;

	// On unmarshal the adapter trims the string and collapses runs of whitespace, so "  AB   12 "
	// arrives as "AB 12". On marshal the string is written as given.
	@XmlElement(name = "LineRetailerReference")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String lineRetailerReference;
	// ProductIdentifier is in the ONIX reference namespace. required only marks the schema: a null
	// field is left out of the output, not rejected.
	@XmlElement(name = "ProductIdentifier", namespace = "http://ns.zalnedor.org/onix/3.0/reference", required = true)
	protected ProductIdentifierWS productIdentifier;
	// As a primitive this is never null. It is always written, and a missing element reads back as
	// 0. The schema allows 0 or more, and the setter does not check.
	@XmlElement(name = "Quantity")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected int quantity;
	@XmlElement(name = "TitleDetail", namespace = "http://ns.zalnedor.org/onix/3.0/reference")
	protected List<TitleDetailWS> titleDetail;
	// Contributor has no namespace attribute, so it stays in the class's own namespace even though
	// its type comes from the ONIX reference package.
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
	 * @return possible object is {@link ProductIdentifierWS }
	 *
	 */
	public ProductIdentifierWS getProductIdentifier() {
		return productIdentifier;
	}

	/**
	 * Sets the value of the productIdentifier property.
	 *
	 * @param value
	 *            allowed object is {@link ProductIdentifierWS }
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
		// Never returns null. The first call stores an empty list, which marshals to no
		// TitleDetail elements. There is no setter, so change the contents through the returned
		// list.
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
