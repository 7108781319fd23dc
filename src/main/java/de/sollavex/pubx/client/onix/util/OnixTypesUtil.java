/*
 * Converts between the application's own values and ONIX 3 reference-tag web-service objects, in
 * both directions. The build methods wrap a plain value (strings, ProductId, BigDecimal prices,
 * enums) in nested WS objects. The get methods scan lists of WS objects for the entry with a given
 * role or type. Builders return null instead of an object when the input is null or blank, so
 * callers can leave an element out. Price reading ties several methods together: getPrice,
 * getPriceType and getCurrency sort entries with isListPrice and isPersonalPrice, and the
 * discount-aware getPrice derives a missing price kind from the other one through PriceUtil.
 */
package de.sollavex.pubx.client.onix.util;

import com.github.ladutsko.isbn.ISBN;

import de.sollavex.commons.util.BeanAccessorUtil;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.commons.util.PriceUtil;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.PriceMainType;
import de.sollavex.pubx.model.enums.PriceType;
import de.sollavex.pubx.model.enums.ProductAvailability;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.ProductIdQualifierOnix;
import de.sollavex.pubx.model.enums.PublishingStatus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.zalnedor.ns.onix.V3.referencepart.ContributorCombinedWS;
import org.zalnedor.ns.onix.V3.referencepart.ContributorRoleTypeEnum;
import org.zalnedor.ns.onix.V3.referencepart.ContributorRoleWS;
import org.zalnedor.ns.onix.V3.referencepart.ContributorWS;
import org.zalnedor.ns.onix.V3.referencepart.CurrencyCodeWS;
import org.zalnedor.ns.onix.V3.referencepart.DiscountPercentWS;
import org.zalnedor.ns.onix.V3.referencepart.DiscountWS;
import org.zalnedor.ns.onix.V3.referencepart.IDValueWS;
import org.zalnedor.ns.onix.V3.referencepart.PersonNameCombinedWS;
import org.zalnedor.ns.onix.V3.referencepart.PersonNameWS;
import org.zalnedor.ns.onix.V3.referencepart.PriceAmountWS;
import org.zalnedor.ns.onix.V3.referencepart.PriceTypeWS;
import org.zalnedor.ns.onix.V3.referencepart.PriceWS;
import org.zalnedor.ns.onix.V3.referencepart.ProductAvailabilityWS;
import org.zalnedor.ns.onix.V3.referencepart.ProductIDTypeWS;
import org.zalnedor.ns.onix.V3.referencepart.ProductIdentifierWS;
import org.zalnedor.ns.onix.V3.referencepart.PublisherNameWS;
import org.zalnedor.ns.onix.V3.referencepart.PublisherWS;
import org.zalnedor.ns.onix.V3.referencepart.PublishingRoleEnum;
import org.zalnedor.ns.onix.V3.referencepart.PublishingRoleWS;
import org.zalnedor.ns.onix.V3.referencepart.PublishingStatusWS;
import org.zalnedor.ns.onix.V3.referencepart.SubtitleTextWS;
import org.zalnedor.ns.onix.V3.referencepart.TitleDetailWS;
import org.zalnedor.ns.onix.V3.referencepart.TitleElementLevelTypeEnum;
import org.zalnedor.ns.onix.V3.referencepart.TitleElementLevelWS;
import org.zalnedor.ns.onix.V3.referencepart.TitleElementWS;
import org.zalnedor.ns.onix.V3.referencepart.TitleTextWS;
import org.zalnedor.ns.onix.V3.referencepart.TitleTypeEnum;
import org.zalnedor.ns.onix.V3.referencepart.TitleTypeWS;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OnixTypesUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(OnixTypesUtil.class);

    /**
     * Private so this static-only holder cannot be instantiated.
     */
    private OnixTypesUtil() {
    }

    /**
     * Delegates with no subtitle, so the result holds only a main title with type TITLE at level
     * PRODUCT, or null for a blank title.
     */
    public static TitleDetailWS buildTitle(final String title) {
        return buildTitle(title, null);
    }

    public static TitleDetailWS buildTitle(final String maintitle, final String subtitle) {
        return buildTitle(maintitle, subtitle, TitleTypeEnum.TITLE, TitleElementLevelTypeEnum.PRODUCT);
    }

    /**
     * Returns null when maintitle is null, empty or whitespace, whatever the other arguments are;
     * type and elementLevel are set exactly as passed, even if null.
     */
    public static TitleDetailWS buildTitle(final String maintitle, final String subtitle, final TitleTypeEnum type,
            final TitleElementLevelTypeEnum elementLevel) {
        TitleDetailWS result = null;
        if (StringUtils.isNotBlank(maintitle)) {
            result = new TitleDetailWS();

            TitleElementWS titleElement = new TitleElementWS();

            TitleElementLevelWS titleElementLevel = new TitleElementLevelWS();
            titleElementLevel.setValue(elementLevel);
            titleElement.setTitleElementLevel(titleElementLevel);

            TitleTextWS titleText = new TitleTextWS();
            titleText.setValue(maintitle);
            titleElement.setTitleText(titleText);

            // A blank subtitle is dropped rather than written as an empty subtitle element.
            if (StringUtils.isNotBlank(subtitle)) {
                SubtitleTextWS subtitleText = new SubtitleTextWS();
                subtitleText.setValue(subtitle);
                titleElement.setSubtitle(subtitleText);
            }
            result.setTitleElement(titleElement);

            TitleTypeWS title = new TitleTypeWS();
            title.setValue(type);
            result.setTitleType(title);

        }
        return result;
    }

    /**
     * Returns the text of the first entry whose type is TITLE and whose element level is PRODUCT,
     * the same pair the two shorter buildTitle overloads write, so such a title reads back
     * unchanged; entries lacking an element, type or level are skipped, and the result is null
     * when none match.
     */
    public static String getTitle(final Iterable<TitleDetailWS> titleDetails) {
        for (TitleDetailWS titleDetail : titleDetails) {
            if (titleDetail.getTitleElement() != null && titleDetail.getTitleType() != null &&
                    TitleTypeEnum.TITLE.equals(titleDetail.getTitleType().getValue()) &&
                    titleDetail.getTitleElement().getTitleElementLevel() != null &&
                    TitleElementLevelTypeEnum.PRODUCT.equals(titleDetail.getTitleElement().getTitleElementLevel()
                    .getValue())) {
                return titleDetail.getTitleElement().getTitleText().getValue();
            }
        }
        return null;
    }

    /**
     * Builds a single contributor holding the whole string as its person name with role AUTHOR;
     * null for a blank name.
     */
    public static ContributorWS buildAuthor(final String author) {
        ContributorWS result = null;
        if (StringUtils.isNotBlank(author)) {
            result = new ContributorWS();

            PersonNameWS personName = new PersonNameWS();
            personName.setValue(author);
            result.setPersonName(personName);

            ContributorRoleWS contributorRole = new ContributorRoleWS();
            contributorRole.setValue(ContributorRoleTypeEnum.AUTHOR);
            result.setContributorRole(contributorRole);

        }
        return result;
    }

    /**
     * The whole string goes into one combined person name without splitting, so a value such as
     * "A; B" stays a single name.
     */
    public static ContributorCombinedWS buildAuthors(final String authors) {
        ContributorCombinedWS result = null;
        if (StringUtils.isNotBlank(authors)) {
            result = new ContributorCombinedWS();

            PersonNameCombinedWS personName = new PersonNameCombinedWS();
            personName.setValue(authors);
            result.setPersonName(personName);

            ContributorRoleWS contributorRole = new ContributorRoleWS();
            contributorRole.setValue(ContributorRoleTypeEnum.AUTHOR);
            result.setContributorRole(contributorRole);

        }
        return result;
    }

    /**
     * Returns the combined name of the first contributor whose role is AUTHOR, unchanged;
     * contributors with no role are skipped and null is returned if none match.
     */
    public static String getAuthor(final Iterable<ContributorCombinedWS> contributors) {
        for (ContributorCombinedWS contributor : contributors) {
            if (contributor.getContributorRole() != null
                    && ContributorRoleTypeEnum.AUTHOR.equals(contributor.getContributorRole().getValue())) {
                return contributor.getPersonName().getValue();
            }
        }
        return null;
    }

    /**
     * Builds a publisher with role PUBLISHER and the given name; null for a blank name.
     */
    public static PublisherWS buildPublisher(final String fullName) {
        PublisherWS result = null;
        if (StringUtils.isNotBlank(fullName)) {
            result = new PublisherWS();

            PublishingRoleWS role = new PublishingRoleWS();
            role.setValue(PublishingRoleEnum.PUBLISHER);
            result.setPublishingRole(role);

            PublisherNameWS name = new PublisherNameWS();
            name.setValue(fullName);
            result.setPublisherName(name);

        }
        return result;
    }

    /**
     * Needs a non-null productId with a non-blank identifier, else returns null; the ID type comes
     * from getProductIdQualifierOnix, which yields null for qualifiers it does not map, leaving
     * the type element with a null value.
     */
    public static ProductIdentifierWS buildProductId(final ProductId productId) {
        ProductIdentifierWS result = null;
        if (productId != null && StringUtils.isNotBlank(productId.getProductId())) {
            result = new ProductIdentifierWS();

            IDValueWS idValue = new IDValueWS();
            idValue.setValue(productId.getProductId());
            result.setIDValue(idValue);

            ProductIDTypeWS productIDType = new ProductIDTypeWS();
            productIDType.setValue(getProductIdQualifierOnix(productId));
            result.setProductIDType(productIDType);

        }
        return result;
    }

    /**
     * Expects productIdentifier and its IDValue to be non-null, since both are dereferenced
     * directly.
     */
    public static String getProductIdIdentifier(final ProductIdentifierWS productIdentifier) {
        return productIdentifier.getIDValue().getValue();
    }

    /**
     * Maps VN to PROPRIETARY and IB to ISBN10, and maps EN to ISBN13 or GTIN depending on the
     * value; other qualifiers give null. A non-null productId must have a non-null qualifier,
     * because switching on a null enum throws NullPointerException.
     */
    public static ProductIdQualifierOnix getProductIdQualifierOnix(final ProductId productId) {
        ProductIdQualifierOnix result = null;
        if (productId != null) {
            switch (productId.getQualifier()) {
                case VN:
                    result = ProductIdQualifierOnix.PROPRIETARY;
                    break;
                case IB:
                    result = ProductIdQualifierOnix.ISBN10;
                    break;
                case EN:
                    // The qualifier depends on the value as well as on EN: a value the ISBN
                    // library accepts as ISBN-13 becomes ISBN13, and any other EN value, such as a
                    // 13-digit EAN that is not a valid ISBN-13, becomes GTIN.
                    if (ISBN.isIsbn13(productId.getProductId())) {
                        result = ProductIdQualifierOnix.ISBN13;
                    } else {
                        result = ProductIdQualifierOnix.GTIN;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Reverse direction: asks the ONIX type enum for its own qualifier, and returns null when the
     * identifier, its type element or the type value is missing.
     */
    public static ProductIdQualifier getProductIdQualifier(final ProductIdentifierWS productIdentifier) {
        ProductIdQualifier result = null;
        if (productIdentifier != null && productIdentifier.getProductIDType() != null &&
                productIdentifier.getProductIDType().getValue() != null) {
            result = productIdentifier.getProductIDType().getValue().getQualifier();
        }
        return result;
    }

    /**
     * The qualifier half tolerates nulls, but the identifier half throws when productIdentifier or
     * its IDValue is null.
     */
    public static ProductId getProductId(final ProductIdentifierWS productIdentifier) {
        return new ProductId(getProductIdIdentifier(productIdentifier), getProductIdQualifier(productIdentifier));
    }

    /**
     * true selects the PriceType for main type LIST_PRICE, false the one for PERSONAL_PRICE.
     */
    public static PriceWS buildPrice(final BigDecimal price, final String currency, final boolean listPrice) {
        return buildPrice(price, currency, PriceType
                .fromMainType(listPrice ? PriceMainType.LIST_PRICE : PriceMainType.PERSONAL_PRICE));
    }

    /**
     * A non-blank currency string is converted with Currency.valueOf, so it must match a Currency
     * constant.
     */
    public static PriceWS buildPrice(final BigDecimal price, final String currency, final PriceType type) {
        PriceWS result = null;
        if (StringUtils.isNotBlank(currency)) {
            result = buildPrice(price, Currency.valueOf(currency), type);
        } else {
            // The cast selects the Currency overload, since a bare null would match both the
            // String and the Currency overloads and not compile.
            result = buildPrice(price, (Currency) null, type);
        }
        return result;
    }

    /**
     * Returns null for a null price. A null currency leaves out the currency element while amount
     * and type are still set.
     */
    public static PriceWS buildPrice(final BigDecimal price, final Currency currency, final PriceType type) {
        PriceWS result = null;
        if (price != null) {
            result = new PriceWS();

            PriceAmountWS priceAmount = new PriceAmountWS();
            // Trailing zeros are removed from the amount, so 12.50 is stored as 12.5 and 10.00 as
            // 1E+1, with scale -1.
            priceAmount.setValue(price.stripTrailingZeros());
            result.setPriceAmount(priceAmount);

            if (currency != null) {
                CurrencyCodeWS currencyCode = new CurrencyCodeWS();
                currencyCode.setValue(currency);
                result.setCurrencyCode(currencyCode);
            }

            PriceTypeWS priceType = new PriceTypeWS();
            priceType.setValue(type);
            result.setPriceType(priceType);
        }
        return result;
    }

    /**
     * Returns the amount of the first entry that has a currency value and the requested main type;
     * the result == null test keeps that first match while the loop runs on. Every entry must have
     * a CurrencyCode element, though its value may be null.
     */
    public static BigDecimal getPrice(final Iterable<PriceWS> prices, final boolean listPrice) {
        BigDecimal result = null;
        for (PriceWS priceWs : prices) {
            if (priceWs.getCurrencyCode().getValue() != null && result == null
                    && (!listPrice && isPersonalPrice(priceWs) || listPrice && isListPrice(priceWs))) {
                result = priceWs.getPriceAmount().getValue();
            }
        }
        return result;
    }

    /**
     * Prefers a stored price of the requested kind. Failing that, it reads the other kind and
     * passes it, possibly null, with the discount and the scale argument 2 to PriceUtil:
     * calculatePriceList when a list price is wanted, calculatePrice otherwise.
     */
    public static BigDecimal getPrice(final Iterable<PriceWS> prices, final BigDecimal discount,
            final boolean listPrice) {
        if (listPrice) {
            BigDecimal priceList = getPrice(prices, true);
            if (priceList != null) {
                return priceList;
            } else {
                BigDecimal price = getPrice(prices, false);
                return PriceUtil.calculatePriceList(price, discount, 2);
            }
        } else {
            BigDecimal price = getPrice(prices, false);
            if (price != null) {
                return price;
            } else {
                BigDecimal priceList = getPrice(prices, true);
                return PriceUtil.calculatePrice(priceList, discount, 2);
            }
        }
    }

    /**
     * Uses the same selection rule as getPrice(prices, listPrice), so for the same flag both
     * methods pick the same entry, and this one returns its type instead of its amount.
     */
    public static PriceType getPriceType(final Iterable<PriceWS> prices, final boolean listPrice) {
        PriceType result = null;
        for (PriceWS priceWs : prices) {
            if (priceWs.getCurrencyCode().getValue() != null && result == null
                    && (listPrice && isListPrice(priceWs) || (!listPrice && isPersonalPrice(priceWs)))) {
                result = priceWs.getPriceType().getValue();
            }
        }
        return result;
    }

    /**
     * Returns the currency of the first personal price as soon as one is found, else the first
     * non-null currency of any entry, else null. For example, [list price in currency A, personal
     * price in currency B] gives B, while [list in A, list in B] gives A.
     */
    public static Currency getCurrency(final Iterable<PriceWS> prices) {
        Currency firstCurrency = null;
        for (PriceWS price : prices) {
            if (price.getCurrencyCode().getValue() != null) {
                if (isPersonalPrice(price)) {
                    return price.getCurrencyCode().getValue();
                } else if (firstCurrency == null) {
                    firstCurrency = price.getCurrencyCode().getValue();
                }
            }
        }
        return firstCurrency;
    }

    /**
     * Null-safe at each step; any PriceType whose main type is LIST_PRICE counts, not just one
     * constant.
     */
    public static boolean isListPrice(final PriceWS priceWs) {
        return priceWs != null && priceWs.getPriceType() != null && priceWs.getPriceType().getValue() != null &&
                priceWs.getPriceType().getValue().getPriceMainType() == PriceMainType.LIST_PRICE;
    }

    /**
     * Same null-safe check as isListPrice, for main type PERSONAL_PRICE.
     */
    public static boolean isPersonalPrice(final PriceWS priceWs) {
        return priceWs != null && priceWs.getPriceType() != null && priceWs.getPriceType().getValue() != null &&
                priceWs.getPriceType().getValue().getPriceMainType() == PriceMainType.PERSONAL_PRICE;
    }

    /**
     * Converts the discount with PriceUtil.calculateDiscountPercent and returns null if the
     * discount is null or that conversion yields null.
     */
    public static DiscountWS buildDiscount(final BigDecimal discount) {
        DiscountWS result = null;
        if (discount != null) {
            BigDecimal discountPercent = PriceUtil.calculateDiscountPercent(discount);
            if (discountPercent != null) {
                result = new DiscountWS();
                DiscountPercentWS discountPercentWS = new DiscountPercentWS();
                discountPercentWS.setValue(discountPercent);
                result.setDiscountPercent(discountPercentWS);
            }
        }
        return result;
    }

    /**
     * Null-safe read, so a missing discount or percent element gives null.
     */
    public static BigDecimal getDiscountPercent(final DiscountWS discount) {
        BigDecimal result = null;
        if (discount != null && discount.getDiscountPercent() != null) {
            result = discount.getDiscountPercent().getValue();
        }
        return result;
    }

    /**
     * Wraps the code as is, or returns null for a null code, so an absent availability writes no
     * element.
     */
    public static ProductAvailabilityWS buildProductAvailability(final ProductAvailability code) {
        ProductAvailabilityWS result = null;
        if (code != null) {
            result = new ProductAvailabilityWS();
            result.setValue(code);
        }
        return result;
    }

    /**
     * Same null-in, null-out wrapping as buildProductAvailability, for publishing status.
     */
    public static PublishingStatusWS buildPublishingStatus(final PublishingStatus code) {
        PublishingStatusWS result = null;
        if (code != null) {
            result = new PublishingStatusWS();
            result.setValue(code);
        }
        return result;
    }

    /**
     * Reads a private field named "any" through BeanAccessorUtil, so any supplier-specific type
     * with such a field can be passed. Each element node adds its node name mapped to its full
     * text content; a later element with the same name overwrites an earlier one. The returned map
     * is never null and is empty for null input.
     */
    public static Map<String, String> getSupplierSpecificValues(final Object supplierSpecific) {
        Map<String, String> result = new HashMap<>();
        if (supplierSpecific != null) {
            Object any = BeanAccessorUtil.getPrivateField(supplierSpecific, "any");
            // If the field does not hold a NodeList, the map stays empty.
            if (any instanceof NodeList) {
                NodeList nodes = (NodeList) any;
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    // Text, comment and other non-element nodes between the elements are skipped.
                    if (node instanceof Element) {
                        result.put(node.getNodeName(), node.getTextContent());
                    }
                }
            }
        }
        return result;
    }

}
