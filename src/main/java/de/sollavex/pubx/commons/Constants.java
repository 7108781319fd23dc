/*
 * Gathers shared fixed values in one holder that cannot be instantiated: currency aliases,
 * line-break and delimiter characters with matching textual names, the default charset and locale,
 * directory names with their date patterns, routing and publishing identifiers, mailbox names and
 * a string of accented letters and symbols. Every member is a static final field set when the
 * class loads, so no call order applies.
 */
package de.sollavex.pubx.commons;

import de.sollavex.pubx.commons.enums.Currency;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class Constants
{
    public static final Currency CURRENCY_USD = Currency.USD;
    public static final Currency CURRENCY_CAD = Currency.CAD;

    /**
     * Same value as STRING_LF, so the standard segment terminator is a bare line feed with no
     * carriage return.
     */
    public static final String STANDARD_SEGMENT_TERMINATOR = "\n";

    public static final char CHAR_LF = '\n';
    public static final char CHAR_CR = '\r';
    public static final char CHAR_BLANK = ' ';
    public static final char CHAR_TAB = '\t';

    public static final String STRING_LF = "\n";
    public static final String STRING_CR = "\r";
    /**
     * Built by concatenation, so it stays the carriage return followed by the line feed if either
     * part changes.
     */
    public static final String STRING_CRLF = STRING_CR + STRING_LF;
    public static final String STRING_TILDE = "~";
    public static final String STRING_SINGLE_QUOTE = "'";
    public static final String STRING_DOT = ".";
    public static final String STRING_COMMA = ",";

    /**
     * Each NAME_ constant is the textual label for the STRING_ constant of the same suffix, and
     * NAME_CRLF joins the two labels into "CRLF".
     */
    public static final String NAME_LF = "LF";
    public static final String NAME_CR = "CR";
    public static final String NAME_CRLF = NAME_CR + NAME_LF;
    public static final String NAME_TILDE = "TILDE";
    public static final String NAME_SINGLE_QUOTE = "SINGLE_QUOTE";

    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    /**
     * Read once when the class loads, so a later change to the JVM default locale is not reflected
     * here.
     */
    public static final Locale DEFAULT_LOCALE = Locale.getDefault();
    
    public static final int WRAPPING_POSITION = 80;
    
    public static final String DIRECTORY_SEPARATOR = "/";
    public static final String DIRECTORY_INTERCHANGE = "interchanges";
    /**
     * Four-digit year, month and day with no separators, used for the day directory.
     */
    public static final DateTimeFormatter DIRECTORY_INTERCHANGE_FILE_DIRECTORY_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * Two-digit year, month and day, a hyphen, then 24-hour hours, minutes and seconds.
     */
    public static final DateTimeFormatter DIRECTORY_INTERCHANGE_FILE_ID_DATE_FORMAT = DateTimeFormatter.ofPattern("yyMMdd-HHmmss");
    public static final String DIRECTORY_RAW_DATA = "rawdata";
    /**
     * The raw-data patterns equal the interchange patterns but are kept as separate constants.
     */
    public static final DateTimeFormatter DIRECTORY_RAW_DATA_FILE_DIRECTORY_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");
    public static final DateTimeFormatter DIRECTORY_RAW_DATA_FILE_ID_DATE_FORMAT = DateTimeFormatter.ofPattern("yyMMdd-HHmmss");

    public static final String DIRECTORY_WEBFILE = "webfile";

    public static final String UI_ROUTE_UNSUBSCRIBE = "unsubscribe";

    public static final String ALIAS_QUALIFIER_GLN = "GL";

    public static final String SUPPLIER_ORDER_OUTGOING = "S-ORD";
    public static final String BUYER_ORDER_INCOMING = "B-ORD";

    public static final String ROUTING_SERVICE_GLN = "5033075000007";
    public static final String PUBLISHING_SERVICE_GLN = "5033075009819";

    public static final String ROUTING_SERVICE_NAME = "TELEORDERING";

    public static final String MAILBOX_NAME_IMPORTER = "importer";
    public static final String MAILBOX_NAME_ROUTING = "RoutingService";

    /**
     * Upper- and lower-case accented Latin letters, followed by currency and typographic symbols,
     * joined into one string.
     */
    public static final String WESTERN_SPECIAL_CHARS_STRING = "Ä" + "Ö" + "Ü" + "ä" + "ö" + "ü" + "ß" + "ẞ"
            + "Æ" + "æ" + "Œ" + "œ" + "Ø" + "ø" + "Å" + "å"
            + "Á" + "É" + "Í" + "Ó" + "Ú" + "Ý" + "á" + "é" + "í" + "ó" + "ú" + "ý"
            + "À" + "È" + "Ì" + "Ò" + "Ù" + "à" + "è" + "ì" + "ò" + "ù"
            + "Â" + "Ê" + "Î" + "Ô" + "Û" + "â" + "ê" + "î" + "ô" + "û"
            + "Ñ" + "Ã" + "Õ" + "ñ" + "ã" + "õ"
            + "Ë" + "Ï" + "ë" + "ï"
            + "Ç" + "ç"
            + "Ą" + "Ę" + "ą" + "ę"
            + "Č" + "Š" + "Ž" + "Ř" + "Ď" + "Ť" + "č" + "š" + "ž" + "ř" + "ď" + "ť"
            + "Ł" + "ł" + "Đ" + "đ"
            + "Ż" + "ż" + "İ" + "ı"
            + "Þ" + "þ" + "Ð" + "ð"
            + "€" + "$" + "£" + "¢" + "¥" + "₣" + "¿" + "¡" + "º" + "ª" + "©" + "®";

    /**
     * Private so the class serves only as a namespace for its constants.
     */
    private Constants()
    {}
}
