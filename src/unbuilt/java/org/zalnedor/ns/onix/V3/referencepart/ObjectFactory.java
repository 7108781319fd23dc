package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * generated in the org.zalnedor.ns.onix.V3.referencepart package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _ProductIdentifier_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "ProductIdentifier");
	/**
	 * The same namespace URI is used for all ten elements. A typo in any one URI puts that element
	 * in a different namespace from the rest.
	 */
	private final static QName _Price_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "Price");
	private final static QName _Discount_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "Discount");
	private final static QName _TitleDetail_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "TitleDetail");
	private final static QName _Contributor_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "Contributor");
	private final static QName _Publisher_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "Publisher");
	private final static QName _PublishingDate_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "PublishingDate");
	private final static QName _EditionNumber_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "EditionNumber");
	private final static QName _ProductPart_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "ProductPart");
	private final static QName _SupplyDetail_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "SupplyDetail");

	/**
	 * Construct a new ObjectFactory class
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create a new {@link ProductIdentifierWS} object.
	 *
	 * @return
	 *     The created {@link ProductIdentifierWS} object.
	 */
	public ProductIdentifierWS createProductIdentifierWS() {
		// Every call returns a new instance with no fields set. Nothing is cached or shared
		// between callers, so each caller owns the object it gets back.
		return new ProductIdentifierWS();
	}

	/**
	 * Create a new {@link PriceWS} object.
	 *
	 * @return
	 *     The created {@link PriceWS} object.
	 */
	public PriceWS createPriceWS() {
		return new PriceWS();
	}

	/**
	 * Create a new {@link DiscountWS} object.
	 *
	 * @return
	 *     The created {@link DiscountWS} object.
	 */
	public DiscountWS createDiscountWS() {
		return new DiscountWS();
	}

	/**
	 * Create a new {@link TitleDetailWS} object.
	 *
	 * @return
	 *     The created {@link TitleDetailWS} object.
	 */
	public TitleDetailWS createTitleDetailWS() {
		return new TitleDetailWS();
	}

	/**
	 * Create a new {@link ContributorWS} object.
	 *
	 * @return
	 *     The created {@link ContributorWS} object.
	 */
	public ContributorWS createContributorWS() {
		return new ContributorWS();
	}

	/**
	 * Create a new {@link PublisherWS} object.
	 *
	 * @return
	 *     The created {@link PublisherWS} object.
	 */
	public PublisherWS createPublisherWS() {
		return new PublisherWS();
	}

	/**
	 * Create a new {@link PublishingDateWS} object.
	 *
	 * @return
	 *     The created {@link PublishingDateWS} object.
	 */
	public PublishingDateWS createPublishingDateWS() {
		return new PublishingDateWS();
	}

	/**
	 * Create a new {@link EditionNumberWS} object.
	 *
	 * @return
	 *     The created {@link EditionNumberWS} object.
	 */
	public EditionNumberWS createEditionNumberWS() {
		return new EditionNumberWS();
	}

	/**
	 * Create a new {@link ProductPartWS} object.
	 *
	 * @return
	 *     The created {@link ProductPartWS} object.
	 */
	public ProductPartWS createProductPartWS() {
		return new ProductPartWS();
	}

	/**
	 * Create a new {@link SupplyDetailWS} object.
	 *
	 * @return
	 *     The created {@link SupplyDetailWS} object.
	 */
	public SupplyDetailWS createSupplyDetailWS() {
		// SupplyDetailWS is the last of the ten types that also have an element declaration
		// further down. A new declared element needs both a constructor here and a matching QName
		// and wrapper method.
		return new SupplyDetailWS();
	}

	/**
	 * Create a new {@link ProductIDTypeWS} object.
	 *
	 * @return
	 *     The created {@link ProductIDTypeWS} object.
	 */
	public ProductIDTypeWS createProductIDTypeWS() {
		// From here on the types have a plain constructor but no element declaration in this
		// factory, so no JAXBElement wrapper is offered for them here. They are built directly and
		// placed inside the element types above.
		return new ProductIDTypeWS();
	}

	/**
	 * Create a new {@link IDValueWS} object.
	 *
	 * @return
	 *     The created {@link IDValueWS} object.
	 */
	public IDValueWS createIDValueWS() {
		return new IDValueWS();
	}

	/**
	 * Create a new {@link PriceAmountWS} object.
	 *
	 * @return
	 *     The created {@link PriceAmountWS} object.
	 */
	public PriceAmountWS createPriceAmountWS() {
		return new PriceAmountWS();
	}

	/**
	 * Create a new {@link PriceTypeWS} object.
	 *
	 * @return
	 *     The created {@link PriceTypeWS} object.
	 */
	public PriceTypeWS createPriceTypeWS() {
		return new PriceTypeWS();
	}

	/**
	 * Create a new {@link CurrencyCodeWS} object.
	 *
	 * @return
	 *     The created {@link CurrencyCodeWS} object.
	 */
	public CurrencyCodeWS createCurrencyCodeWS() {
		return new CurrencyCodeWS();
	}

	/**
	 * Create a new {@link UnpricedItemTypeWS} object.
	 *
	 * @return
	 *     The created {@link UnpricedItemTypeWS} object.
	 */
	public UnpricedItemTypeWS createUnpricedItemTypeWS() {
		return new UnpricedItemTypeWS();
	}

	/**
	 * Create a new {@link DiscountPercentWS} object.
	 *
	 * @return
	 *     The created {@link DiscountPercentWS} object.
	 */
	public DiscountPercentWS createDiscountPercentWS() {
		return new DiscountPercentWS();
	}

	/**
	 * Create a new {@link TitleElementWS} object.
	 *
	 * @return
	 *     The created {@link TitleElementWS} object.
	 */
	public TitleElementWS createTitleElementWS() {
		return new TitleElementWS();
	}

	/**
	 * Create a new {@link TitleTextWS} object.
	 *
	 * @return
	 *     The created {@link TitleTextWS} object.
	 */
	public TitleTextWS createTitleTextWS() {
		return new TitleTextWS();
	}

	/**
	 * Create a new {@link TitleTypeWS} object.
	 *
	 * @return
	 *     The created {@link TitleTypeWS} object.
	 */
	public TitleTypeWS createTitleTypeWS() {
		return new TitleTypeWS();
	}

	/**
	 * Create a new {@link TitleElementLevelWS} object.
	 *
	 * @return
	 *     The created {@link TitleElementLevelWS} object.
	 */
	public TitleElementLevelWS createTitleElementLevelWS() {
		return new TitleElementLevelWS();
	}

	/**
	 * Create a new {@link SubtitleTextWS} object.
	 *
	 * @return
	 *     The created {@link SubtitleTextWS} object.
	 */
	public SubtitleTextWS createSubtitleTextWS() {
		return new SubtitleTextWS();
	}

	/**
	 * Create a new {@link ContributorCombinedWS} object.
	 *
	 * @return
	 *     The created {@link ContributorCombinedWS} object.
	 */
	public ContributorCombinedWS createContributorCombinedWS() {
		return new ContributorCombinedWS();
	}

	/**
	 * Create a new {@link ContributorRoleWS} object.
	 *
	 * @return
	 *     The created {@link ContributorRoleWS} object.
	 */
	public ContributorRoleWS createContributorRoleWS() {
		return new ContributorRoleWS();
	}

	/**
	 * Create a new {@link PersonNameWS} object.
	 *
	 * @return
	 *     The created {@link PersonNameWS} object.
	 */
	public PersonNameWS createPersonNameWS() {
		return new PersonNameWS();
	}

	/**
	 * Create a new {@link PersonNameCombinedWS} object.
	 *
	 * @return
	 *     The created {@link PersonNameCombinedWS} object.
	 */
	public PersonNameCombinedWS createPersonNameCombinedWS() {
		return new PersonNameCombinedWS();
	}

	/**
	 * Create a new {@link PublisherNameWS} object.
	 *
	 * @return
	 *     The created {@link PublisherNameWS} object.
	 */
	public PublisherNameWS createPublisherNameWS() {
		return new PublisherNameWS();
	}

	/**
	 * Create a new {@link PublishingRoleWS} object.
	 *
	 * @return
	 *     The created {@link PublishingRoleWS} object.
	 */
	public PublishingRoleWS createPublishingRoleWS() {
		return new PublishingRoleWS();
	}

	/**
	 * Create a new {@link PublishingDateRoleWS} object.
	 *
	 * @return
	 *     The created {@link PublishingDateRoleWS} object.
	 */
	public PublishingDateRoleWS createPublishingDateRoleWS() {
		return new PublishingDateRoleWS();
	}

	/**
	 * Create a new {@link ProductFormWS} object.
	 *
	 * @return
	 *     The created {@link ProductFormWS} object.
	 */
	public ProductFormWS createProductFormWS() {
		return new ProductFormWS();
	}

	/**
	 * Create a new {@link ProductFormDescriptionWS} object.
	 *
	 * @return
	 *     The created {@link ProductFormDescriptionWS} object.
	 */
	public ProductFormDescriptionWS createProductFormDescriptionWS() {
		return new ProductFormDescriptionWS();
	}

	/**
	 * Create a new {@link ProductFormDetailWS} object.
	 *
	 * @return
	 *     The created {@link ProductFormDetailWS} object.
	 */
	public ProductFormDetailWS createProductFormDetailWS() {
		return new ProductFormDetailWS();
	}

	/**
	 * Create a new {@link ProductFormFeatureWS} object.
	 *
	 * @return
	 *     The created {@link ProductFormFeatureWS} object.
	 */
	public ProductFormFeatureWS createProductFormFeatureWS() {
		return new ProductFormFeatureWS();
	}

	/**
	 * Create a new {@link ProductFormFeatureDescriptionWS} object.
	 *
	 * @return
	 *     The created {@link ProductFormFeatureDescriptionWS} object.
	 */
	public ProductFormFeatureDescriptionWS createProductFormFeatureDescriptionWS() {
		return new ProductFormFeatureDescriptionWS();
	}

	/**
	 * Create a new {@link ProductFormFeatureTypeWS} object.
	 *
	 * @return
	 *     The created {@link ProductFormFeatureTypeWS} object.
	 */
	public ProductFormFeatureTypeWS createProductFormFeatureTypeWS() {
		return new ProductFormFeatureTypeWS();
	}

	/**
	 * Create a new {@link ProductFormFeatureValueWS} object.
	 *
	 * @return
	 *     The created {@link ProductFormFeatureValueWS} object.
	 */
	public ProductFormFeatureValueWS createProductFormFeatureValueWS() {
		return new ProductFormFeatureValueWS();
	}

	/**
	 * Create a new {@link ProductContentTypeWS} object.
	 *
	 * @return
	 *     The created {@link ProductContentTypeWS} object.
	 */
	public ProductContentTypeWS createProductContentTypeWS() {
		return new ProductContentTypeWS();
	}

	/**
	 * Create a new {@link ProductPackagingWS} object.
	 *
	 * @return
	 *     The created {@link ProductPackagingWS} object.
	 */
	public ProductPackagingWS createProductPackagingWS() {
		return new ProductPackagingWS();
	}

	/**
	 * Create a new {@link MeasureWS} object.
	 *
	 * @return
	 *     The created {@link MeasureWS} object.
	 */
	public MeasureWS createMeasureWS() {
		return new MeasureWS();
	}

	/**
	 * Create a new {@link MeasurementWS} object.
	 *
	 * @return
	 *     The created {@link MeasurementWS} object.
	 */
	public MeasurementWS createMeasurementWS() {
		return new MeasurementWS();
	}

	/**
	 * Create a new {@link MeasureTypeWS} object.
	 *
	 * @return
	 *     The created {@link MeasureTypeWS} object.
	 */
	public MeasureTypeWS createMeasureTypeWS() {
		return new MeasureTypeWS();
	}

	/**
	 * Create a new {@link MeasureUnitCodeWS} object.
	 *
	 * @return
	 *     The created {@link MeasureUnitCodeWS} object.
	 */
	public MeasureUnitCodeWS createMeasureUnitCodeWS() {
		return new MeasureUnitCodeWS();
	}

	/**
	 * Create a new {@link PackQuantityWS} object.
	 *
	 * @return
	 *     The created {@link PackQuantityWS} object.
	 */
	public PackQuantityWS createPackQuantityWS() {
		return new PackQuantityWS();
	}

	/**
	 * Create a new {@link PalletQuantityWS} object.
	 *
	 * @return
	 *     The created {@link PalletQuantityWS} object.
	 */
	public PalletQuantityWS createPalletQuantityWS() {
		return new PalletQuantityWS();
	}

	/**
	 * Create a new {@link OrderQuantityMinimumWS} object.
	 *
	 * @return
	 *     The created {@link OrderQuantityMinimumWS} object.
	 */
	public OrderQuantityMinimumWS createOrderQuantityMinimumWS() {
		return new OrderQuantityMinimumWS();
	}

	/**
	 * Create a new {@link OrderQuantityMultipleWS} object.
	 *
	 * @return
	 *     The created {@link OrderQuantityMultipleWS} object.
	 */
	public OrderQuantityMultipleWS createOrderQuantityMultipleWS() {
		return new OrderQuantityMultipleWS();
	}

	/**
	 * Create a new {@link ProductAvailabilityWS} object.
	 *
	 * @return
	 *     The created {@link ProductAvailabilityWS} object.
	 */
	public ProductAvailabilityWS createProductAvailabilityWS() {
		return new ProductAvailabilityWS();
	}

	/**
	 * Create a new {@link PublishingStatusWS} object.
	 *
	 * @return
	 *     The created {@link PublishingStatusWS} object.
	 */
	public PublishingStatusWS createPublishingStatusWS() {
		return new PublishingStatusWS();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ProductIdentifierWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "ProductIdentifier")
	public JAXBElement<ProductIdentifierWS> createProductIdentifier(ProductIdentifierWS value) {
		// A null scope marks this as a global, top-level element declaration rather than one local
		// to an enclosing type. The declared type ProductIdentifierWS.class is what the marshaller
		// compares the runtime value against, so passing a subclass instance makes JAXB add an
		// xsi:type attribute naming the subclass. A null value is accepted, and the element then
		// reports isNil() as true.
		return new JAXBElement<ProductIdentifierWS>(_ProductIdentifier_QNAME, ProductIdentifierWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link PriceWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "Price")
	public JAXBElement<PriceWS> createPrice(PriceWS value) {
		// Same pattern as createProductIdentifier: global scope, declared type PriceWS, element
		// name from _Price_QNAME, which must stay equal to the annotation above.
		return new JAXBElement<PriceWS>(_Price_QNAME, PriceWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DiscountWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "Discount")
	public JAXBElement<DiscountWS> createDiscount(DiscountWS value) {
		// Global scope with declared type DiscountWS; the name comes from _Discount_QNAME and must
		// match the annotation above.
		return new JAXBElement<DiscountWS>(_Discount_QNAME, DiscountWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link TitleDetailWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "TitleDetail")
	public JAXBElement<TitleDetailWS> createTitleDetail(TitleDetailWS value) {
		// Global scope with declared type TitleDetailWS; the name comes from _TitleDetail_QNAME,
		// kept equal to the annotation.
		return new JAXBElement<TitleDetailWS>(_TitleDetail_QNAME, TitleDetailWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ContributorWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "Contributor")
	public JAXBElement<ContributorWS> createContributor(ContributorWS value) {
		// Global scope with declared type ContributorWS; the name comes from _Contributor_QNAME,
		// kept equal to the annotation.
		return new JAXBElement<ContributorWS>(_Contributor_QNAME, ContributorWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link PublisherWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "Publisher")
	public JAXBElement<PublisherWS> createPublisher(PublisherWS value) {
		// Global scope with declared type PublisherWS; the name comes from _Publisher_QNAME, kept
		// equal to the annotation.
		return new JAXBElement<PublisherWS>(_Publisher_QNAME, PublisherWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link PublishingDateWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "PublishingDate")
	public JAXBElement<PublishingDateWS> createPublishingDate(PublishingDateWS value) {
		// Global scope with declared type PublishingDateWS; the name comes from
		// _PublishingDate_QNAME, kept equal to the annotation.
		return new JAXBElement<PublishingDateWS>(_PublishingDate_QNAME, PublishingDateWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EditionNumberWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "EditionNumber")
	public JAXBElement<EditionNumberWS> createEditionNumber(EditionNumberWS value) {
		// Global scope with declared type EditionNumberWS; the name comes from
		// _EditionNumber_QNAME, kept equal to the annotation.
		return new JAXBElement<EditionNumberWS>(_EditionNumber_QNAME, EditionNumberWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ProductPartWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "ProductPart")
	public JAXBElement<ProductPartWS> createProductPart(ProductPartWS value) {
		// Global scope with declared type ProductPartWS; the name comes from _ProductPart_QNAME,
		// kept equal to the annotation.
		return new JAXBElement<ProductPartWS>(_ProductPart_QNAME, ProductPartWS.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SupplyDetailWS }{@code >}}
	 * 
	 * @param value
	 *     the value to set the content of the returned element.
	 * 
	 * @return
	 *     a new element instance.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "SupplyDetail")
	public JAXBElement<SupplyDetailWS> createSupplyDetail(SupplyDetailWS value) {
		// Global scope with declared type SupplyDetailWS; the name comes from _SupplyDetail_QNAME,
		// kept equal to the annotation. A new wrapper is built on every call, while the value
		// object inside it is the one the caller passed.
		return new JAXBElement<SupplyDetailWS>(_SupplyDetail_QNAME, SupplyDetailWS.class, null, value);
	}
}
