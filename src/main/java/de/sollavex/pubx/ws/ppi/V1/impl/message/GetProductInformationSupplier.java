package de.sollavex.pubx.ws.ppi.V1.impl.message;

import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

import org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser
 * Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://soap.mvb-online.com/PersonalProductServiceMessagesV1}Retailer"/>
 *         &lt;element ref="{http://soap.mvb-online.com/PersonalProductServiceMessagesV1}Supplier" minOccurs="0"/>
 *         &lt;element ref="{http://ns.zalnedor.org/onix/3.0/reference}ProductIdentifier"/>
 *         &lt;element name="Quantity" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         &lt;element name="PromotionalCode" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="SupplierSpecific" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;any processContents='lax' minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"retailer", "supplier", "productIdentifier",
		"quantity", "promotionalCode", "supplierSpecific"})
@XmlRootElement(name = "getProductInformation")
public class GetProductInformationSupplier implements Serializable {

	/**
	 * Versionzuordnung für die Serialisierung
	 */
	private static final long serialVersionUID = 1L;

	// This class declares the same root element name, getProductInformation, and the same element
	// sequence as GetProductInformation. The only difference is that Supplier is optional here.
	// Which of the two classes an incoming getProductInformation element becomes depends on the
	// classes known to the JAXBContext doing the unmarshalling. Retailer remains required.
	@XmlElement(name = "Retailer", required = true)
	protected RetailerPartnerWS retailer;

	// Supplier is optional here, so a null value is left out and the request names only the
	// retailer and the product.
	@XmlElement(name = "Supplier")
	protected SupplierPartnerWS supplier;

	// As in GetProductInformation, ProductIdentifier is in the ONIX reference namespace. It is
	// required in the schema but not checked when binding without a schema.
	@XmlElement(name = "ProductIdentifier", namespace = "http://ns.zalnedor.org/onix/3.0/reference", required = true)
	protected ProductIdentifierWS productIdentifier;

	// Quantity is in the product-information types namespace. Its schema type nonNegativeInteger
	// is mapped to Integer, which does not itself reject negative values. A null quantity leaves
	// the element out.
	@XmlElement(name = "Quantity", namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer quantity;

	// Whitespace is collapsed when reading, so "  X   Y " becomes "X Y". Values set from Java are
	// written unchanged.
	@XmlElement(name = "PromotionalCode", namespace = "http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String promotionalCode;

	// SupplierSpecific is optional; null omits the element.
	@XmlElement(name = "SupplierSpecific")
	protected SupplierSpecific supplierSpecific;

	/**
	 * Ruft den Wert der retailer-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RetailerPartnerWS }
	 *     
	 */
	public RetailerPartnerWS getRetailer() {
		return retailer;
	}

	/**
	 * Legt den Wert der retailer-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RetailerPartnerWS }
	 *     
	 */
	public void setRetailer(RetailerPartnerWS value) {
		this.retailer = value;
	}

	/**
	 * Ruft den Wert der supplier-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SupplierPartnerWS }
	 *     
	 */
	public SupplierPartnerWS getSupplier() {
		return supplier;
	}

	/**
	 * Legt den Wert der supplier-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SupplierPartnerWS }
	 *     
	 */
	public void setSupplier(SupplierPartnerWS value) {
		this.supplier = value;
	}

	/**
	 * Ruft den Wert der productIdentifier-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ProductIdentifierWS }
	 *     
	 */
	public ProductIdentifierWS getProductIdentifier() {
		return productIdentifier;
	}

	/**
	 * Legt den Wert der productIdentifier-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ProductIdentifierWS }
	 *     
	 */
	public void setProductIdentifier(ProductIdentifierWS value) {
		this.productIdentifier = value;
	}

	/**
	 * Ruft den Wert der quantity-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * Legt den Wert der quantity-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setQuantity(Integer value) {
		this.quantity = value;
	}

	/**
	 * Ruft den Wert der promotionalCode-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPromotionalCode() {
		return promotionalCode;
	}

	/**
	 * Legt den Wert der promotionalCode-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPromotionalCode(String value) {
		this.promotionalCode = value;
	}

	/**
	 * Ruft den Wert der supplierSpecific-Eigenschaft ab.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SupplierSpecific }
	 *     
	 */
	public SupplierSpecific getSupplierSpecific() {
		return supplierSpecific;
	}

	/**
	 * Legt den Wert der supplierSpecific-Eigenschaft fest.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SupplierSpecific }
	 *     
	 */
	public void setSupplierSpecific(SupplierSpecific value) {
		this.supplierSpecific = value;
	}

	/**
	 * <p>
	 * Java-Klasse für anonymous complex type.
	 * 
	 * <p>
	 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser
	 * Klasse enthalten ist.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;any processContents='lax' minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"any"})
	public static class SupplierSpecific implements Serializable {

		/**
		 * Versionzuordnung für die Serialisierung
		 */
		private static final long serialVersionUID = 1L;

		// This is a lax wildcard. Known elements bind to their classes and unknown ones stay DOM
		// Elements, so check the type before casting. The field is null when SupplierSpecific is
		// empty.
		@XmlAnyElement(lax = true)
		protected Object any;

		/**
		 * Ruft den Wert der any-Eigenschaft ab.
		 * 
		 * @return
		 *     possible object is
		 *     {@link Object }
		 *     
		 */
		public Object getAny() {
			return any;
		}

		/**
		 * Legt den Wert der any-Eigenschaft fest.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Object }
		 *     
		 */
		public void setAny(Object value) {
			this.any = value;
		}

	}

}
