/*
 * Maps countries between three keys: the constant's own name used as the alpha-2 code, a
 * three-letter alpha-3 code, and one or more English names. Two lookup maps are built once during
 * class initialization, after all constants exist: one keyed by exact alpha-3 code and one keyed
 * by every lower-cased English name. The static from-methods resolve input through those maps or
 * through valueOf, and return null instead of throwing when nothing matches; only the name lookup
 * logs a miss. Instance getters expose the stored codes and names, with the first name treated as
 * primary.
 */
package de.sollavex.pubx.commons.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constant name is the alpha-2 code. Each constant carries an alpha-3 code and one or more
 * English names, and the first name is the primary one.
 */
public enum Country
{
    /**
     * Each constant passes the alpha-3 code first and then its names as varargs, so AD stores
     * "AND" and the one-element array {"Andorra"}; the constant name itself serves as the alpha-2
     * code, so renaming a constant changes what fromAlpha2Code accepts and what getAlpha2Code
     * returns.
     */
    AD("AND", "Andorra"),
    AE("ARE", "United Arab Emirates"),
    AF("AFG", "Afghanistan"),
    AG("ATG", "Antigua and Barbuda"),
    AI("AIA", "Anguilla"),
    AL("ALB", "Albania"),
    AM("ARM", "Armenia"),
    AN("ANT", "Netherlands Antilles"),
    AO("AGO", "Angola"),
    AQ("ATA", "Antarctica"),
    AR("ARG", "Argentina"),
    AS("ASM", "American Samoa"),
    AT("AUT", "Austria"),
    AU("AUS", "Australia"),
    AW("ABW", "Aruba"),
    AX("ALA", "Åland Islands"),
    AZ("AZE", "Azerbaijan"),
    BA("BIH", "Bosnia and Herzegovina"),
    BB("BRB", "Barbados"),
    BD("BGD", "Bangladesh"),
    BE("BEL", "Belgium"),
    BF("BFA", "Burkina Faso"),
    BG("BGR", "Bulgaria"),
    BH("BHR", "Bahrain"),
    BI("BDI", "Burundi"),
    BJ("BEN", "Benin"),
    BL("BLM", "Saint Barthélemy"),
    BM("BMU", "Bermuda"),
    BN("BRN", "Brunei Darussalam"),
    BO("BOL", "Bolivia"),
    BQ("BES", "Bonaire, Sint Eustatius and Saba"),
    BR("BRA", "Brazil"),
    BS("BHS", "Bahamas"),
    BT("BTN", "Bhutan"),
    BV("BVT", "Bouvet Island"),
    BW("BWA", "Botswana"),
    BY("BLR", "Belarus"),
    BZ("BLZ", "Belize"),
    CA("CAN", "Canada"),
    CC("CCK", "Cocos (Keeling), Islands"),
    /**
     * CD and CG share the name "Congo". In the name map the later constant, CG, wins for "congo".
     */
    CD("COD", "Congo"),
    CF("CAF", "Central African Republic"),
    CG("COG", "Congo"),
    CH("CHE", "Switzerland"),
    CI("CIV", "Côte d'Ivoire"),
    CK("COK", "Cook Islands"),
    CL("CHL", "Chile"),
    CM("CMR", "Cameroon"),
    CN("CHN", "China"),
    CO("COL", "Colombia"),
    CR("CRI", "Costa Rica"),
    CS("SCG", "Serbia and Montenegro"),
    CU("CUB", "Cuba"),
    CV("CPV", "Cabo Verde"),
    CW("CUW", "Curaçao"),
    CX("CXR", "Christmas Island"),
    CY("CYP", "Cyprus"),
    /**
     * With two names, getEnglishShortName returns "Czechia", while both "czechia" and "czech
     * republic" resolve to CZ in the name map.
     */
    CZ("CZE", "Czechia", "Czech Republic"),
    DE("DEU", "Germany"),
    DJ("DJI", "Djibouti"),
    DK("DNK", "Denmark"),
    DM("DMA", "Dominica"),
    DO("DOM", "Dominican Republic"),
    DZ("DZA", "Algeria"),
    EC("ECU", "Ecuador"),
    EE("EST", "Estonia"),
    EG("EGY", "Egypt"),
    EH("ESH", "Western Sahara"),
    ER("ERI", "Eritrea"),
    ES("ESP", "Spain", "Canary Islands"),
    ET("ETH", "Ethiopia"),
    FI("FIN", "Finland"),
    FJ("FJI", "Fiji"),
    FK("FLK", "Falkland Islands (Malvinas)"),
    FM("FSM", "Micronesia"),
    FO("FRO", "Faroe Islands"),
    FR("FRA", "France"),
    GA("GAB", "Gabon"),
    /**
     * All four names map to GB, so a lookup of "Channel Islands" returns GB even though GG and JE
     * exist as separate constants.
     */
    GB("GBR", "United Kingdom of Great Britain and Northern Ireland", "United Kingdom", "Channel Islands", "Akrotiri and Dhekelia Crown Bases"),
    GD("GRD", "Grenada"),
    GE("GEO", "Georgia"),
    GF("GUF", "French Guiana"),
    GG("GGY", "Guernsey"),
    GH("GHA", "Ghana"),
    GI("GIB", "Gibraltar"),
    GL("GRL", "Greenland"),
    GM("GMB", "Gambia"),
    GN("GIN", "Guinea"),
    GP("GLP", "Guadeloupe"),
    GQ("GNQ", "Equatorial Guinea"),
    GR("GRC", "Greece"),
    GS("SGS", "South Georgia and the South Sandwich Islands"),
    GT("GTM", "Guatemala"),
    GU("GUM", "Guam"),
    GW("GNB", "Guinea-Bissau"),
    GY("GUY", "Guyana"),
    HK("HKG", "Hong Kong"),
    HM("HMD", "Heard Island and McDonald Islands"),
    HN("HND", "Honduras"),
    HR("HRV", "Croatia"),
    HT("HTI", "Haiti"),
    HU("HUN", "Hungary"),
    ID("IDN", "Indonesia"),
    IE("IRL", "Ireland", "Republic of Ireland"),
    IL("ISR", "Israel"),
    IM("IMN", "Isle of Man"),
    IN("IND", "India"),
    IO("IOT", "British Indian Ocean Territory"),
    IQ("IRQ", "Iraq"),
    IR("IRN", "Iran", "Iran, Islamic Republic of"),
    IS("ISL", "Iceland"),
    IT("ITA", "Italy"),
    JE("JEY", "Jersey"),
    JM("JAM", "Jamaica"),
    JO("JOR", "Jordan"),
    JP("JPN", "Japan"),
    KE("KEN", "Kenya"),
    KG("KGZ", "Kyrgyzstan"),
    KH("KHM", "Cambodia"),
    KI("KIR", "Kiribati"),
    KM("COM", "Comoros"),
    KN("KNA", "Saint Kitts and Nevis"),
    /**
     * The bare name "Korea" appears only here, so a lookup of "korea" returns KP and never KR,
     * which lists only "Korea, Republic of".
     */
    KP("PRK", "Korea", "Korea, Democratic People's Republic of"),
    KR("KOR", "Korea, Republic of"),
    KW("KWT", "Kuwait"),
    KY("CYM", "Cayman Islands"),
    KZ("KAZ", "Kazakhstan"),
    LA("LAO", "Lao People's Democratic Republic"),
    LB("LBN", "Lebanon"),
    LC("LCA", "Saint Lucia"),
    LI("LIE", "Liechtenstein"),
    LK("LKA", "Sri Lanka"),
    LR("LBR", "Liberia"),
    LS("LSO", "Lesotho"),
    LT("LTU", "Lithuania"),
    LU("LUX", "Luxembourg"),
    LV("LVA", "Latvia"),
    LY("LBY", "Libya", "Libyan Arab Jamahiriya"),
    MA("MAR", "Morocco"),
    MC("MCO", "Monaco"),
    MD("MDA", "Moldova", "Moldova, Republic of"),
    ME("MNE", "Montenegro"),
    MF("MAF", "Saint Martin (French part)"),
    MG("MDG", "Madagascar"),
    MH("MHL", "Marshall Islands"),
    MK("MKD", "North Macedonia", "Macedonia"),
    ML("MLI", "Mali"),
    MM("MMR", "Myanmar"),
    MN("MNG", "Mongolia"),
    MO("MAC", "Macao"),
    MP("MNP", "Northern Mariana Islands"),
    MQ("MTQ", "Martinique"),
    MR("MRT", "Mauritania"),
    MS("MSR", "Montserrat"),
    MT("MLT", "Malta"),
    MU("MUS", "Mauritius"),
    MV("MDV", "Maldives"),
    MW("MWI", "Malawi"),
    MX("MEX", "Mexico"),
    MY("MYS", "Malaysia"),
    MZ("MOZ", "Mozambique"),
    NA("NAM", "Namibia"),
    NC("NCL", "New Caledonia"),
    NE("NER", "Niger"),
    NF("NFK", "Norfolk Island"),
    NG("NGA", "Nigeria"),
    NI("NIC", "Nicaragua"),
    NL("NLD", "Netherlands"),
    NO("NOR", "Norway"),
    NP("NPL", "Nepal"),
    NR("NRU", "Nauru"),
    NU("NIU", "Niue"),
    NZ("NZL", "New Zealand"),
    OM("OMN", "Oman"),
    PA("PAN", "Panama"),
    PE("PER", "Peru"),
    PF("PYF", "French Polynesia"),
    PG("PNG", "Papua New Guinea"),
    PH("PHL", "Philippines"),
    PK("PAK", "Pakistan"),
    PL("POL", "Poland"),
    PM("SPM", "Saint Pierre and Miquelon"),
    PN("PCN", "Pitcairn"),
    PR("PRI", "Puerto Rico"),
    PS("PSE", "Palestine", "Palestine, State of"),
    PT("PRT", "Portugal"),
    PW("PLW", "Palau"),
    PY("PRY", "Paraguay"),
    QA("QAT", "Qatar"),
    /**
     * Lower-casing keeps accents, so the unaccented "Reunion" is listed as well to let input
     * without the accent match RE.
     */
    RE("REU", "Réunion", "Reunion"),
    RO("ROU", "Romania"),
    RS("SRB", "Serbia"),
    RU("RUS", "Russian Federation"),
    RW("RWA", "Rwanda"),
    SA("SAU", "Saudi Arabia"),
    SB("SLB", "Solomon Islands"),
    SC("SYC", "Seychelles"),
    SD("SDN", "Sudan"),
    SE("SWE", "Sweden"),
    SG("SGP", "Singapore"),
    SH("SHN", "Saint Helena, Ascension and Tristan da Cunha", "St. Helena"),
    SI("SVN", "Slovenia"),
    SJ("SJM", "Svalbard and Jan Mayen"),
    SK("SVK", "Slovakia"),
    SL("SLE", "Sierra Leone"),
    SM("SMR", "San Marino"),
    SN("SEN", "Senegal"),
    SO("SOM", "Somalia"),
    SR("SUR", "Suriname"),
    SS("SSD", "South Sudan"),
    ST("STP", "Sao Tome and Principe"),
    SV("SLV", "El Salvador"),
    SX("SXM", "Sint Maarten (Dutch part)"),
    SY("SYR", "Syrian Arab Republic"),
    SZ("SWZ", "Eswatini", "Swaziland"),
    TC("TCA", "Turks and Caicos Islands"),
    TD("TCD", "Chad"),
    TF("ATF", "French Southern Territories"),
    TG("TGO", "Togo"),
    TH("THA", "Thailand"),
    TJ("TJK", "Tajikistan"),
    TK("TKL", "Tokelau"),
    TL("TLS", "Timor-Leste"),
    TM("TKM", "Turkmenistan"),
    TN("TUN", "Tunisia"),
    TO("TON", "Tonga"),
    TR("TUR", "Turkey"),
    TT("TTO", "Trinidad and Tobago"),
    TV("TUV", "Tuvalu"),
    TW("TWN", "Taiwan, Province of China"),
    TZ("TZA", "Tanzania, United Republic of"),
    UA("UKR", "Ukraine"),
    UG("UGA", "Uganda"),
    UM("UMI", "United States Minor Outlying Islands"),
    /**
     * Both "United States of America" and "United States" resolve to US, and getEnglishShortName
     * returns the longer, first one.
     */
    US("USA", "United States of America", "United States"),
    UY("URY", "Uruguay"),
    UZ("UZB", "Uzbekistan"),
    VA("VAT", "Holy See", "Vatican City State"),
    VC("VCT", "Saint Vincent and the Grenadines"),
    VE("VEN", "Venezuela"),
    VG("VGB", "Virgin Islands (British)", "Virgin Islands, British"),
    VI("VIR", "Virgin Islands (U.S.)"),
    VN("VNM", "Viet Nam"),
    VU("VUT", "Vanuatu"),
    WF("WLF", "Wallis and Futuna"),
    WS("WSM", "Samoa"),
    YE("YEM", "Yemen"),
    YT("MYT", "Mayotte"),
    YU("YUG", "Yugoslavia"),
    ZA("ZAF", "South Africa"),
    ZM("ZMB", "Zambia"),
    ZW("ZWE", "Zimbabwe");

    /**
     * Used only by fromEnglishShortName, to warn about non-blank names that match nothing.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(Country.class);

    /**
     * toMap throws on a duplicate alpha-3 code, which would fail class initialization, so alpha-3
     * codes must stay unique.
     */
    private static final Map<String, Country> alpha3LookupMap = Collections.unmodifiableMap(Arrays.stream(Country.class.getEnumConstants()).collect(Collectors.toMap(Country::getAlpha3Code, v -> v)));
    /**
     * Filled in the static block rather than from the constructor, because an enum constructor
     * cannot refer to the class's non-constant static fields; its keys are lower-cased names, so
     * every lookup must lower-case its input the same way.
     */
    private static final Map<String, Country> englishShortNameLookupMapLowerCase;

    /**
     * Runs after every constant has been constructed, because enum constants are initialized
     * before the static fields and blocks declared after them, so getEnumConstants already returns
     * the full set here.
     */
    static
    {
        // Every English name, aliases included, goes in under its lower-cased form.
        englishShortNameLookupMapLowerCase = new HashMap<>();
        for (var enumConstant : Country.class.getEnumConstants())
        {
            for (var englishShortName : enumConstant.getEnglishShortNames())
            {
                // put overwrites, so when two constants share a name the one declared later wins.
                englishShortNameLookupMapLowerCase.put(StringUtils.lowerCase(englishShortName), enumConstant);
            }
        }
    }

    private final String alpha3Code;
    /**
     * Index 0 is the primary name; the later entries are aliases that matter only for the name
     * lookup map.
     */
    private final String[] englishShortNames;

    Country(final String alpha3Code, final String... englishShortNames)
    {
        this.alpha3Code = alpha3Code;
        this.englishShortNames = englishShortNames;
    }

    /**
     * The lookup is exact and case-sensitive: "deu" finds nothing. A null or unknown code returns
     * null without logging.
     */
    public static Country fromAlpha3Code(final String alpha3Code)
    {
        return alpha3LookupMap.get(alpha3Code);
    }

    public static Country fromEnglishShortName(final String englishShortName)
    {
        // The input is lower-cased and then trimmed: " Germany " becomes "germany" and resolves to
        // DE. Null or blank input returns null without a warning.
        var key = StringUtils.trimToNull(StringUtils.lowerCase(englishShortName));
        if (key == null)
        {
            return null;
        }

        // Example: "United States" becomes the key "united states" and returns US, while
        // "Deutschland" is not a listed name and yields null.
        var country = englishShortNameLookupMapLowerCase.get(key);
        // A miss is returned as null after the warning, and the message shows the caller's
        // original input rather than the lower-cased, trimmed key.
        if (country == null)
        {
            // Only a non-blank name that matches nothing is logged.
            LOGGER.warn("Country not found by english name lookup '{}'", englishShortName);
        }

        return country;
    }

    /**
     * Resolves through the enum's own valueOf, so it accepts exactly the constant names; an
     * unknown code such as "XX" returns null through the catch below rather than propagating an
     * exception.
     */
    public static Country fromAlpha2Code(final String alpha2Code)
    {
        // valueOf would throw NullPointerException rather than IllegalArgumentException for null,
        // so null is caught here.
        if (StringUtils.isBlank(alpha2Code))
        {
            // Whitespace-only input such as "  " also returns here, before valueOf is reached.
            return null;
        }

        try
        {
            // This is case-sensitive with no trimming, so "de" or " DE" yields null.
            return Country.valueOf(alpha2Code);
        } catch (IllegalArgumentException e)
        {
            // valueOf reports a non-null name with no matching constant by throwing
            // IllegalArgumentException; it is turned into null here, and nothing is logged.
            return null;
        }
    }

    /**
     * Null-tolerant form of getAlpha2Code for callers that may hold no country: null gives null,
     * otherwise the constant name, so DE gives "DE".
     */
    public static String getAlpha2CodeOrNull(final Country country)
    {
        if (country == null)
        {
            return null;
        }

        return country.getAlpha2Code();
    }

    /**
     * This is null only for a constant declared with no names; every shown constant has at least
     * one.
     */
    public String getEnglishShortName()
    {
        if (englishShortNames.length > 0)
        {
            return englishShortNames[0];
        }

        return null;
    }

    /**
     * Returns the array held by the constant itself, not a copy.
     */
    public String[] getEnglishShortNames()
    {
        // The name map was filled once at class initialization, so later writes into this array
        // would change what getEnglishShortName returns but not what fromEnglishShortName
        // resolves.
        return englishShortNames;
    }

    /**
     * This value is the key under which the constant sits in alpha3LookupMap, so
     * fromAlpha3Code(c.getAlpha3Code()) returns c for each constant.
     */
    public String getAlpha3Code()
    {
        return alpha3Code;
    }

    public String getAlpha2Code()
    {
        // The alpha-2 code is not stored separately but read from the constant name, so DE returns
        // "DE" and fromAlpha2Code("DE") gives back the same constant.
        return this.name();
    }
}
