package de.sollavex.pubx.ws.ppi.V1.impl.message;

import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;
import de.sollavex.pubx.ws.ppi.V1.impl.productinfo.ProductInformationWS;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element name="ProductInformation" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{http://soap.mvb-online.com/PersonalProductServiceMessagesV1}Supplier"/>
 *                   &lt;element name="Product" type="{http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1}ProductInformationWS"/>
 *                   &lt;element name="SupplierSpecific" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;any processContents='lax' minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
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
@XmlType(name = "", propOrder = {"productInformation"})
@XmlRootElement(name = "findProductsResponse")
public class FindProductsResponse implements Serializable {

	/**
	 * Versionzuordnung für die Serialisierung
	 */
	private static final long serialVersionUID = 1L;

	// The list is declared required, but binding without a schema does not check that at least one
	// entry exists. Both a null list and an empty list marshal as no ProductInformation elements
	// at all. There is no setter, so callers fill the list through the getter.
	@XmlElement(name = "ProductInformation", required = true)
	protected List<ProductInformation> productInformation;

	/**
	 * Gets the value of the productInformation property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the productInformation property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProductInformation().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link
	 * ProductInformation }
	 * 
	 * 
	 */
	public List<ProductInformation> getProductInformation() {
		// The list is created on first access, so this getter never returns null, even for a
		// response that carried no ProductInformation element.
		if (productInformation == null) {
			productInformation = new ArrayList<ProductInformation>();
		}
		return this.productInformation;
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
	 *         &lt;element ref="{http://soap.mvb-online.com/PersonalProductServiceMessagesV1}Supplier"/>
	 *         &lt;element name="Product" type="{http://soap.mvb-online.com/data/productinfo/ProductInformationTypes/V1}ProductInformationWS"/>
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
	@XmlType(name = "", propOrder = {"supplier", "product", "supplierSpecific"})
	public static class ProductInformation implements Serializable {

		/**
		 * Versionzuordnung für die Serialisierung
		 */
		private static final long serialVersionUID = 1L;

		// Each entry must name its supplier and carry a product. Both are required in the schema
		// and come before SupplierSpecific, as fixed by propOrder. Without a schema on the
		// unmarshaller, a missing Supplier or Product is left null rather than rejected.
		@XmlElement(name = "Supplier", required = true)
		protected SupplierPartnerWS supplier;

		// Product uses the product-information type from the separate productinfo package. Only
		// the element name is local to this message.
		@XmlElement(name = "Product", required = true)
		protected ProductInformationWS product;

		// This element is optional per entry; null means the entry had no SupplierSpecific
		// element.
		@XmlElement(name = "SupplierSpecific")
		protected SupplierSpecific supplierSpecific;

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
		 * Ruft den Wert der product-Eigenschaft ab.
		 * 
		 * @return
		 *     possible object is
		 *     {@link ProductInformationWS }
		 *     
		 */
		public ProductInformationWS getProduct() {
			return product;
		}

		/**
		 * Legt den Wert der product-Eigenschaft fest.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link ProductInformationWS }
		 *     
		 */
		public void setProduct(ProductInformationWS value) {
			this.product = value;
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
		 * Das folgende Schemafragment gibt den erwarteten Content an, der in
		 * dieser Klasse enthalten ist.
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

			// The lax rule matches the request wrappers. A child element known to the JAXBContext
			// is bound to its class, and any other is kept as a DOM Element, so check the type
			// before casting. The field is null when SupplierSpecific is empty. It holds a single
			// object, matching the schema's one optional any.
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

}
