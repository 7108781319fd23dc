/*
 * Registers this package's binding classes with JAXB: a JAXBContext built on the package or on
 * this class finds it through @XmlRegistry and learns the types its methods name. Each no-argument
 * create method returns a fresh instance whose fields are all null. Each method that takes a value
 * pairs a type with one of the QName constants below and wraps it in a JAXBElement. This is how a
 * type without @XmlRootElement, such as DiscountWS, can be marshalled as a document root, and how
 * such a root is recognised on unmarshal.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _ProductIdentifier_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference",
			"ProductIdentifier");

	/**
	 * QName is immutable, so every createPrice call can share this one name object.
	 */
	private final static QName _Price_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "Price");

	/**
	 * Used only by createDiscount, which wraps a DiscountWS.
	 */
	private final static QName _Discount_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "Discount");

	private final static QName _TitleDetail_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference",
			"TitleDetail");

	/**
	 * Names the global Contributor element, whose content is a role followed by a person name.
	 */
	private final static QName _Contributor_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference",
			"Contributor");

	private final static QName _Publisher_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference", "Publisher");

	private final static QName _PublishingDate_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference",
			"PublishingDate");

	/**
	 * Names the EditionNumber element, whose content is the BigInteger held by EditionNumberWS.
	 */
	private final static QName _EditionNumber_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference",
			"EditionNumber");

	private final static QName _ProductPart_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference",
			"ProductPart");

	/**
	 * Last of the ten global element names; each one is used by exactly one wrapping method below.
	 */
	private final static QName _SupplyDetail_QNAME = new QName("http://ns.zalnedor.org/onix/3.0/reference",
			"SupplyDetail");

	/**
	 * The fully qualified type names change nothing, since these classes share this package. Each
	 * call builds a new object and keeps no reference to it, so two calls give two independent
	 * instances.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS createProductIdentifierWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductAvailabilityWS createProductAvailabilityWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductAvailabilityWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PublishingStatusWS createPublishingStatusWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PublishingStatusWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PriceWS createPriceWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PriceWS();
	}

	/**
	 * Returns a DiscountWS whose discountPercent is null. Set it with a DiscountPercentWS from
	 * createDiscountPercentWS before marshalling.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.DiscountWS createDiscountWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.DiscountWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS createTitleDetailWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS();
	}

	/**
	 * The ContributorWS comes back with a null role and name; fill them through
	 * createContributorRoleWS and createPersonNameWS.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.ContributorWS createContributorWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ContributorWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PublisherWS createPublisherWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PublisherWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PublishingDateWS createPublishingDateWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PublishingDateWS();
	}

	/**
	 * The returned EditionNumberWS holds a null BigInteger until setValue is called.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.EditionNumberWS createEditionNumberWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.EditionNumberWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductPartWS createProductPartWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductPartWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.SupplyDetailWS createSupplyDetailWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.SupplyDetailWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductIDTypeWS createProductIDTypeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductIDTypeWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.IDValueWS createIDValueWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.IDValueWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PriceAmountWS createPriceAmountWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PriceAmountWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PriceTypeWS createPriceTypeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PriceTypeWS();
	}

	/**
	 * CurrencyCodeWS starts with a null Currency; like the other single-value wrappers, its
	 * content is element text.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.CurrencyCodeWS createCurrencyCodeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.CurrencyCodeWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.UnpricedItemTypeWS createUnpricedItemTypeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.UnpricedItemTypeWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.DiscountPercentWS createDiscountPercentWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.DiscountPercentWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.TitleElementWS createTitleElementWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.TitleElementWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.TitleTextWS createTitleTextWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.TitleTextWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.TitleTypeWS createTitleTypeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.TitleTypeWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.TitleElementLevelWS createTitleElementLevelWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.TitleElementLevelWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.SubtitleTextWS createSubtitleTextWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.SubtitleTextWS();
	}

	/**
	 * Unlike ContributorWS, ContributorCombinedWS has no wrapping method below, so this factory
	 * gives it no global element name.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.ContributorCombinedWS createContributorCombinedWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ContributorCombinedWS();
	}

	/**
	 * The ContributorRoleWS starts with a null enum value; setting ContributorRoleTypeEnum.AUTHOR
	 * makes it marshal as A01.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.ContributorRoleWS createContributorRoleWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ContributorRoleWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PersonNameWS createPersonNameWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PersonNameWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PersonNameCombinedWS createPersonNameCombinedWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PersonNameCombinedWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PublisherNameWS createPublisherNameWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PublisherNameWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PublishingRoleWS createPublishingRoleWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PublishingRoleWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PublishingDateRoleWS createPublishingDateRoleWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PublishingDateRoleWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductFormWS createProductFormWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductFormWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductFormDescriptionWS createProductFormDescriptionWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductFormDescriptionWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductFormDetailWS createProductFormDetailWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductFormDetailWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductFormFeatureWS createProductFormFeatureWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductFormFeatureWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductFormFeatureDescriptionWS createProductFormFeatureDescriptionWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductFormFeatureDescriptionWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductFormFeatureTypeWS createProductFormFeatureTypeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductFormFeatureTypeWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductFormFeatureValueWS createProductFormFeatureValueWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductFormFeatureValueWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductContentTypeWS createProductContentTypeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductContentTypeWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.ProductPackagingWS createProductPackagingWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.ProductPackagingWS();
	}

	/**
	 * A new MeasureWS has all three parts null. For a complete measure, set each part with its own
	 * wrapper from the methods that follow.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.MeasureWS createMeasureWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.MeasureWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.MeasurementWS createMeasurementWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.MeasurementWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.MeasureTypeWS createMeasureTypeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.MeasureTypeWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.MeasureUnitCodeWS createMeasureUnitCodeWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.MeasureUnitCodeWS();
	}

	/**
	 * The pack, pallet and order quantity wrappers each carry a BigInteger as element text, and
	 * each is null until it is set.
	 */
	public org.zalnedor.ns.onix.V3.referencepart.PackQuantityWS createPackQuantityWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PackQuantityWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.PalletQuantityWS createPalletQuantityWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.PalletQuantityWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.OrderQuantityMinimumWS createOrderQuantityMinimumWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.OrderQuantityMinimumWS();
	}

	public org.zalnedor.ns.onix.V3.referencepart.OrderQuantityMultipleWS createOrderQuantityMultipleWS() {
		return new org.zalnedor.ns.onix.V3.referencepart.OrderQuantityMultipleWS();
	}

	/**
	 * Each wrapping method marks its result as a global element: the third JAXBElement argument,
	 * scope, is null, and JAXBElement treats null as global scope. Marshalling the result writes a
	 * ProductIdentifier root holding the fields of value. Unmarshalling a document whose root is
	 * ProductIdentifier yields such a JAXBElement, and its getValue gives the ProductIdentifierWS.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "ProductIdentifier")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS> createProductIdentifier(
			org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS>(_ProductIdentifier_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS.class, null, value);
	}

	/**
	 * The declared class PriceWS.class tells JAXB which binding to apply to the content, whatever
	 * the static type of the caller's variable.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "Price")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.PriceWS> createPrice(
			org.zalnedor.ns.onix.V3.referencepart.PriceWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.PriceWS>(_Price_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.PriceWS.class, null, value);
	}

	/**
	 * A Discount root wraps a DiscountWS, so a percent of 12.5 comes out as a Discount element
	 * containing a DiscountPercent element with text 12.5, both in the namespace of
	 * _Discount_QNAME.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "Discount")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.DiscountWS> createDiscount(
			org.zalnedor.ns.onix.V3.referencepart.DiscountWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.DiscountWS>(_Discount_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.DiscountWS.class, null, value);
	}

	/**
	 * Wraps a TitleDetailWS under the TitleDetail name, so a title detail can be written or read
	 * on its own as a whole document.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "TitleDetail")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS> createTitleDetail(
			org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS>(_TitleDetail_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS.class, null, value);
	}

	/**
	 * Wraps a ContributorWS, not a ContributorCombinedWS, under Contributor; the parameter type
	 * stops the combined form from being passed here.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "Contributor")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.ContributorWS> createContributor(
			org.zalnedor.ns.onix.V3.referencepart.ContributorWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.ContributorWS>(_Contributor_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.ContributorWS.class, null, value);
	}

	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "Publisher")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.PublisherWS> createPublisher(
			org.zalnedor.ns.onix.V3.referencepart.PublisherWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.PublisherWS>(_Publisher_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.PublisherWS.class, null, value);
	}

	/**
	 * Wraps a PublishingDateWS under the PublishingDate name, using the same null scope and
	 * declared-class pattern as the other wrapping methods.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "PublishingDate")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.PublishingDateWS> createPublishingDate(
			org.zalnedor.ns.onix.V3.referencepart.PublishingDateWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.PublishingDateWS>(_PublishingDate_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.PublishingDateWS.class, null, value);
	}

	/**
	 * Lets a bare edition number be marshalled as its own root element, with the BigInteger as its
	 * text.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "EditionNumber")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.EditionNumberWS> createEditionNumber(
			org.zalnedor.ns.onix.V3.referencepart.EditionNumberWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.EditionNumberWS>(_EditionNumber_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.EditionNumberWS.class, null, value);
	}

	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "ProductPart")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.ProductPartWS> createProductPart(
			org.zalnedor.ns.onix.V3.referencepart.ProductPartWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.ProductPartWS>(_ProductPart_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.ProductPartWS.class, null, value);
	}

	/**
	 * Last of the ten wrapping methods. Like the others, it builds a new JAXBElement on each call
	 * and does no checks on value.
	 */
	@XmlElementDecl(namespace = "http://ns.zalnedor.org/onix/3.0/reference", name = "SupplyDetail")
	public JAXBElement<org.zalnedor.ns.onix.V3.referencepart.SupplyDetailWS> createSupplyDetail(
			org.zalnedor.ns.onix.V3.referencepart.SupplyDetailWS value) {
		return new JAXBElement<org.zalnedor.ns.onix.V3.referencepart.SupplyDetailWS>(_SupplyDetail_QNAME,
				org.zalnedor.ns.onix.V3.referencepart.SupplyDetailWS.class, null, value);
	}

}
