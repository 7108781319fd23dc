/*
 * Checks the legacy XML helpers in two ways: a payload is wrapped and the HTML entities in its
 * titles are turned into characters, and a personal product info section is built, written as text
 * and read back through a DOM parse.
 */
package de.sollavex.pubx.ws.legacy.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class LegacyXmlUtilTest {

    /** the element texts of titles, as AbstractLegacyServiceImpl's order query pattern finds them */
    private static final Pattern TITLES = Pattern.compile("(<title>)([\\s\\S]*?)(</title>)");

    /**
     * Parses UTF-8 bytes with a default DOM factory, so the text must be well-formed XML and its
     * entities come back resolved.
     */
    private static Element parse(final String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    @Test
    void payloadIsWrappedOnceAndHtmlEntitiesBecomeCharacters() throws Exception {
        String payload = LegacyXmlUtil.ensureTag("data", "<title>Caf&eacute; &amp; Bar&nbsp;</title>");
        // Group 2 is the text between the title tags, so only title content is rewritten.
        String fixed = LegacyXmlUtil.fixHtmlEntitiesInXmlEntities(payload, TITLES, 2);

        // &eacute; and &nbsp; are not XML entities and are expected to become characters, while
        // &amp; is kept as it is.
        assertEquals("<data><title>Caf\u00e9 &amp; Bar\u00a0</title></data>", fixed);
        // Wrapping a payload that is already wrapped is expected to leave it unchanged.
        assertEquals(fixed, LegacyXmlUtil.ensureTag("data", fixed));
        assertEquals("Caf\u00e9 & Bar\u00a0", parse(fixed).getTextContent());
    }

    @Test
    void builtSectionKeepsEmptyTagsCutsValuesAndReadsBack() throws Exception {
        Element section = LegacyPpiQueryXmlUtil.buildPersonalProductInfo(42, 7, "RETAILER-ACCOUNT-0123456789", " 9780306406157 ");
        String text = LegacyXmlUtil.toString(section, false);
        Element read = parse(text);

        assertTrue(text.startsWith("<personal_product_info>"));
        assertTrue(text.contains("<agent_name/>"));
        assertEquals("42", LegacyXmlUtil.getValue(read, LegacyPpiQueryXmlUtil.PPI_QUERY_QUERY_NUMBER));
        assertEquals("", LegacyPpiQueryXmlUtil.getPpiQueryAgentName(read));
        // The 27-character account is expected to be cut to its first 20 characters.
        assertTrue(text.contains("<cust_account>RETAILER-ACCOUNT-012</cust_account>"));
    }
}
