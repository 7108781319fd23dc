/*
 * Handles the XML of the legacy supplier service as strings and DOM elements. Incoming text is
 * first cleaned by normalizeData, wrapped in its expected root by ensureTag, and freed of
 * HTML-only entities before it is parsed. Field values are then read out of each section element
 * with getValue or getValueCleaned. Outgoing sections are built by collecting values per field in
 * a map through the addField methods, including formatted dates, and then turning the map into an
 * element with createElement and into text with toString.
 */
package de.sollavex.pubx.ws.legacy.impl;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.JSoupAccessUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML helpers of the legacy supplier service: the payloads it receives as strings and the flat
 * sections (one element per {@link LegacyXmlField}) it builds and reads.
 */
public final class LegacyXmlUtil {

  /** date format of the 8 character date fields */
  private static final String DATE_FORMAT = "yyyyMMdd";

  /** an entity reference by name */
  private static final Pattern PATTERN_ENTITY = Pattern.compile("&[A-Za-z][A-Za-z0-9]*;");

  /** the entities XML knows (plus &amp;apos;) */
  private static final Set<String> XML_ENTITIES = new HashSet<>(JSoupAccessUtil.getXHtmlEntityNames());

  /** the named HTML entities */
  private static final Set<String> HTML_ENTITIES = new HashSet<>(JSoupAccessUtil.getExtendedEntityNames());

  /**
   * The private constructor means the class is never instantiated, and all its members are static.
   */
  private LegacyXmlUtil() {
  }

  /**
   * Normalizes received data: a leading byte order mark and surrounding whitespace go, line breaks
   * become "\n".
   *
   * @param data the received data, may be null
   * @return the normalized data, null for null
   */
  public static String normalizeData(final String data) {
    if (data == null) {
      return null;
    }
    // The BOM has to be removed explicitly, because trim removes only characters up to U+0020 and
    // U+FEFF is above that.
    String result = data.startsWith("\uFEFF") ? data.substring(1) : data;
    // CRLF is replaced first so that it becomes one "\n". Only lone "\r" is left for the second
    // replace, so "a\r\n\rb" becomes "a\n\nb".
    return result.replace("\r\n", "\n").replace('\r', '\n').trim();
  }

  /**
   * Wraps the data in the given tag unless its root element (after an XML declaration) is that
   * tag already.
   *
   * @param tag the surrounding tag
   * @param data the xml data
   * @return the data with the surrounding tag
   */
  public static String ensureTag(final String tag, final String data) {
    // Null input is treated as "", which gives "<tag></tag>".
    String body = StringUtils.defaultString(data).trim();
    String declaration = "";
    // An XML declaration is kept at the front, so the wrapping tag goes after it and never around
    // it.
    if (body.startsWith("<?xml")) {
      int end = body.indexOf("?>") + 2;
      declaration = body.substring(0, end);
      body = body.substring(end).trim();
    }
    // The tag must be followed by whitespace, "/" or ">", so for tag "order" a body starting with
    // "<orders>" still gets wrapped. Pattern.quote makes the tag match literally.
    if (!Pattern.compile("^<" + Pattern.quote(tag) + "[\\s/>]").matcher(body).find()) {
      body = "<" + tag + ">" + body + "</" + tag + ">";
    }
    // For example, tag "root" with "<?xml version=\"1.0\"?> <a/>" gives "<?xml
    // version=\"1.0\"?><root><a/></root>", and the whitespace after the declaration is dropped.
    return declaration + body;
  }

  /**
   * Replaces, in the given group of each match, the named HTML entities that XML doesn't know
   * (e.g. &amp;eacute;) by their characters, so the payload parses as XML.
   *
   * @param xml the xml data
   * @param pattern finds the element texts to repair
   * @param group the group of the pattern that holds the element text
   * @return the repaired data
   */
  public static String fixHtmlEntitiesInXmlEntities(final String xml, final Pattern pattern, final int group) {
    // Only the text of the given group in each match is rewritten. Everything between matches is
    // copied unchanged by the appends on last.
    Matcher matcher = pattern.matcher(xml);
    StringBuilder result = new StringBuilder();
    int last = 0;
    while (matcher.find()) {
      // The input is copied up to where the group begins, so text inside the match but outside the
      // group stays as it is.
      result.append(xml, last, matcher.start(group));
      Matcher entity = PATTERN_ENTITY.matcher(matcher.group(group));
      StringBuilder text = new StringBuilder();
      while (entity.find()) {
        String name = entity.group();
        // An entity is replaced only when XML does not know it and HTML does, so "caf&eacute;
        // &amp; co" becomes "café &amp; co". Unknown names are left as they are.
        String replacement = !XML_ENTITIES.contains(name) && HTML_ENTITIES.contains(name) ? JSoupAccessUtil.getStringForEntity(name) : name;
        // quoteReplacement stops a "$" or "\" in the character from being read as a group
        // reference.
        entity.appendReplacement(text, Matcher.quoteReplacement(replacement));
      }
      entity.appendTail(text);
      result.append(text);
      // Copying resumes after the group, so the rest of the match is taken over as it stands.
      last = matcher.end(group);
    }
    // This appends the tail after the last match, or the whole input when nothing matched.
    result.append(xml, last, xml.length());
    return result.toString();
  }

  /**
   * @param element a section
   * @param field the field
   * @return the text of the field's first child element, null if there is none
   */
  public static String getValue(final Element element, final LegacyXmlField field) {
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      // Only direct children are checked, by exact node name without namespaces, and the first
      // match wins.
      if (child.getNodeType() == Node.ELEMENT_NODE && field.getFieldName().equals(child.getNodeName())) {
        // getTextContent joins the text of all descendants, and an empty element gives "" rather
        // than null.
        return child.getTextContent();
      }
    }
    return null;
  }

  /**
   * @param element a section
   * @param field the field
   * @param singleLine true to join the lines of the value with single spaces
   * @return the value without control characters and surrounding whitespace, null if there is none
   */
  public static String getValueCleaned(final Element element, final LegacyXmlField field, final boolean singleLine) {
    String value = getValue(element, field);
    if (value == null) {
      return null;
    }
    if (singleLine) {
      // \s also covers line breaks, so in single-line mode no "\n" is left for the next step to
      // keep.
      value = value.replaceAll("\\s+", " ");
    }
    return value.replaceAll("[\\p{Cntrl}&&[^\\n\\t]]", "").trim();
  }

  /**
   * @param element the element
   * @param xmlDeclaration true to start with an XML declaration
   * @return the element as text
   * @throws TransformerException if it can't be serialized
   */
  public static String toString(final Element element, final boolean xmlDeclaration) throws TransformerException {
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    // The flag is inverted because the output property asks whether to omit the declaration.
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmlDeclaration ? "no" : "yes");
    StringWriter writer = new StringWriter();
    // Only the element and its subtree are serialized, not the rest of its document.
    transformer.transform(new DOMSource(element), new StreamResult(writer));
    return writer.toString();
  }

  /**
   * Adds the value, cut to the field's length (a length below 1 doesn't cut); null adds an empty
   * value, so the field's tag is kept.
   *
   * @param fields the fields of a section
   * @param field the field
   * @param value the value
   * @param <F> the field type
   */
  public static <F extends LegacyXmlField> void addFieldKeepEmptyTag(final Map<F, String> fields, final F field, final String value) {
    // Null becomes "", so createElement still writes the field's element, just with no text.
    String result = StringUtils.defaultString(value);
    // StringUtils.left cuts to the first characters, so with a maximum length of 3 "ABCDE" is
    // stored as "ABC".
    if (field.getMaxLength() > 0) {
      result = StringUtils.left(result, field.getMaxLength());
    }
    // Adding the same field again replaces its value, and where it ends up in the section depends
    // on the map's iteration order.
    fields.put(field, result);
  }

  /**
   * Like {@link #addFieldKeepEmptyTag(Map, LegacyXmlField, String)}, with the value trimmed first.
   *
   * @param fields the fields of a section
   * @param field the field
   * @param value the value
   * @param <F> the field type
   */
  public static <F extends LegacyXmlField> void addFieldTrimKeepEmptyTag(final Map<F, String> fields, final F field, final String value) {
    // A null value stays null through StringUtils.trim and is turned into "" by
    // addFieldKeepEmptyTag.
    addFieldKeepEmptyTag(fields, field, StringUtils.trim(value));
  }

  /**
   * @param date the date, may be null
   * @return the date as yyyyMMdd, empty for null
   */
  public static String formatDate(final Calendar date) {
    if (date == null) {
      return "";
    }
    // A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
    SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
    // The calendar's own time zone is used, so the day printed is the day in that zone and not in
    // the server's default zone.
    format.setTimeZone(date.getTimeZone());
    return format.format(date.getTime());
  }

  /**
   * @return today as yyyyMMdd
   */
  public static String getNow() {
    // Calendar.getInstance uses the default time zone and locale.
    return formatDate(Calendar.getInstance());
  }

  /**
   * Builds a section: an element with one child element per field, in the order of the map.
   *
   * @param name the name of the section element
   * @param fields the fields and their values
   * @param <F> the field type
   * @return the section element
   * @throws ParserConfigurationException if no document can be created
   */
  public static <F extends LegacyXmlField> Element createElement(final String name, final Map<F, String> fields) throws ParserConfigurationException {
    // Each section gets a fresh document. Placing the result under a node of another document
    // therefore needs importNode or adoptNode first.
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element result = document.createElement(name);
    document.appendChild(result);
    for (Map.Entry<F, String> field : fields.entrySet()) {
      Element child = document.createElement(field.getKey().getFieldName());
      // Special characters are escaped when the element is serialized, and an empty value still
      // gives an element for the field.
      child.setTextContent(field.getValue());
      result.appendChild(child);
    }
    return result;
  }
}
