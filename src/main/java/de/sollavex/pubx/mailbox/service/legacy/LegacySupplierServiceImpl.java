package de.sollavex.pubx.mailbox.service.legacy;

import de.sollavex.pubx.auth.service.impl.LegacyPinAuthService;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.publisher.PublisherAccessService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.Publisher;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.ws.legacy.enums.LegacySoapPayload;
import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.impl.AbstractLegacyServiceImpl;
import de.sollavex.pubx.ws.legacy.impl.LegacyGetBackOrderQueriesResponseXmlUtil;
import de.sollavex.pubx.ws.legacy.impl.LegacyGetOrderQueriesResponseXmlUtil;
import de.sollavex.pubx.ws.legacy.impl.LegacyPpiQueryXmlUtil;
import de.sollavex.pubx.ws.legacy.impl.LegacyXmlField;
import de.sollavex.pubx.ws.legacy.impl.LegacyXmlUtil;
import de.sollavex.pubx.ws.legacy.model.LegacySupplierQuery;

import jakarta.jws.WebService;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The legacy supplier SOAP service (LegacyServicePortType), published by LegacySupplierEndpoint.
 * Suppliers sign in with their affiliate id, PIN and password (LegacyPinAuthService); the outcome of
 * each call is written to the supplier mailbox's active SOAP connection of the call's data type. It
 * serves the order queries (ORDER_STATUS and ORDER_LIST), the back order queries (BACKORDER_STATUS
 * and BACKORDER_LIST) and the PPI queries kept in legacy_supplier_query, and stores the publishers a
 * supplier uploads; the other operations keep the answers of AbstractLegacyServiceImpl.
 */
@Service
@WebService(endpointInterface = "de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS",
        serviceName = "ExchangePEWSHandlerService", portName = "ExchangePEWS")
public class LegacySupplierServiceImpl extends AbstractLegacyServiceImpl {

    /**
     * The elements read from the uploads: a result's query number and a publisher's code and name.
     */
    private enum LegacyUploadField implements LegacyXmlField {
        QUERY_NUMBER("query_number", 8),
        CODE("code", 10),
        DESCRIPTION("description", 200);

        private final String fieldName;
        private final int maxLength;

        LegacyUploadField(final String fieldName, final int maxLength) {
            this.fieldName = fieldName;
            this.maxLength = maxLength;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }

        @Override
        public int getMaxLength() {
            return maxLength;
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(LegacySupplierServiceImpl.class);

    private static final EnumSet<LegacySupplierQueryType> ORDER_QUERIES = EnumSet.of(LegacySupplierQueryType.ORDER_STATUS, LegacySupplierQueryType.ORDER_LIST);

    private static final EnumSet<LegacySupplierQueryType> BACK_ORDER_QUERIES = EnumSet.of(LegacySupplierQueryType.BACKORDER_STATUS,
            LegacySupplierQueryType.BACKORDER_LIST);

    private static final EnumSet<LegacySupplierQueryType> PPI_QUERIES = EnumSet.of(LegacySupplierQueryType.PERSONAL_PRODUCT_INFORMATION);

    private final LegacySupplierQueryService legacySupplierQueryService;
    private final LegacyPinAuthService legacyPinAuthService;
    private final MailboxConnectionService mailboxConnectionService;
    private final MailboxAccessService mailboxAccessService;
    private final PublisherAccessService publisherAccessService;

    public LegacySupplierServiceImpl(final LegacySupplierQueryService legacySupplierQueryService, final LegacyPinAuthService legacyPinAuthService,
            final MailboxConnectionService mailboxConnectionService, final MailboxAccessService mailboxAccessService,
            final PublisherAccessService publisherAccessService) {
        super(legacySupplierQueryService);
        this.legacySupplierQueryService = legacySupplierQueryService;
        this.legacyPinAuthService = legacyPinAuthService;
        this.mailboxConnectionService = mailboxConnectionService;
        this.mailboxAccessService = mailboxAccessService;
        this.publisherAccessService = publisherAccessService;
    }

    @Override
    protected Long checkAccess(final String affId, final String pin, final String pwd) {
        return legacyPinAuthService.checkAccess(affId, pin, pwd);
    }

    /**
     * The supplier's active SOAP connection of the data type; null (nothing is logged) without one.
     */
    @Override
    protected ConnectionResultInfo buildConnectionResultInfo(final String dataType, final long affiliateId) {
        final MailboxConnection connection = mailboxConnectionService.findActiveSoapConnectionByAffiliateId(MailboxConnectionDataType.valueOf(dataType),
                affiliateId);
        if (connection == null) {
            return null;
        }
        return new ConnectionResultInfo(connection.getId(), connection.getLastExecutionTime(), connection.getLastResult());
    }

    @Override
    protected void updateMailboxConnection(final String id, final String result) {
        final MailboxConnection connection = mailboxConnectionService.findConnectionById(id);
        if (connection != null) {
            mailboxConnectionService.updateConnectionResult(connection, result);
        }
    }

    @Override
    protected long checkForOrderQueries(final long affId, final String inProgress) {
        return countQueries(ORDER_QUERIES, affId, inProgress);
    }

    @Override
    protected String getOrderQueries(final long affId, final Integer numRecs, final String inProgress) {
        return getQueries(ORDER_QUERIES, affId, numRecs, inProgress);
    }

    @Override
    protected long loadOrderQueryResults(final long affId, final String data, final String rejectResults) {
        return loadResults(LegacySoapPayload.LOAD_ORDER_QUERY, ORDER_QUERIES, affId, data, LegacyGetOrderQueriesResponseXmlUtil.ELEMENT_ORDER_QUERIES,
                LegacyUploadField.QUERY_NUMBER);
    }

    @Override
    protected long checkForBackOrderQueries(final long affId, final String inProgress) {
        return countQueries(BACK_ORDER_QUERIES, affId, inProgress);
    }

    @Override
    protected String getBackOrderQueries(final long affId, final Integer numRecs, final String inProgress) {
        return getQueries(BACK_ORDER_QUERIES, affId, numRecs, inProgress);
    }

    /**
     * The back order query results come in the same payload as the order query results.
     */
    @Override
    protected long loadBackOrderQueryResults(final long affId, final String data, final String rejectResults) {
        return loadResults(LegacySoapPayload.LOAD_ORDER_QUERY, BACK_ORDER_QUERIES, affId, data,
                LegacyGetBackOrderQueriesResponseXmlUtil.ELEMENT_BACK_ORDER_QUERIES, LegacyUploadField.QUERY_NUMBER);
    }

    @Override
    protected long checkForPpi(final long affId, final String inProgress) {
        return countQueries(PPI_QUERIES, affId, inProgress);
    }

    @Override
    protected String getPpi(final long affId, final Integer numRecs, final String inProgress) {
        return getQueries(PPI_QUERIES, affId, numRecs, inProgress);
    }

    @Override
    protected long loadPpiResults(final long affId, final String data) {
        return loadResults(LegacySoapPayload.LOAD_PPI, PPI_QUERIES, affId, data, LegacyPpiQueryXmlUtil.PERSONAL_PRODUCT_INFO,
                LegacyPpiQueryXmlUtil.PPI_QUERY_QUERY_NUMBER);
    }

    /**
     * Saves each publisher element of the upload (code and description) as a publisher of the
     * supplier's aggregator id, a known one with its new name.
     *
     * @return the number of publishers saved
     */
    @Override
    protected long loadPublisher(final long affId, final String user, final String data) {
        final Element root = parse(fixPayloadXmlStructure(LegacySoapPayload.LOAD_PUBLISHER, affId, data));
        if (root == null) {
            return 0;
        }
        final Mailbox supplier = mailboxAccessService.findSupplierByAffiliateId(affId);
        final String aggregatorId = supplier == null ? null : supplier.getSupplier().getAggregatorId();
        long result = 0;
        for (final Element element : children(root, null)) {
            final String code = LegacyXmlUtil.getValueCleaned(element, LegacyUploadField.CODE, true);
            final String name = LegacyXmlUtil.getValueCleaned(element, LegacyUploadField.DESCRIPTION, true);
            if (StringUtils.isAnyBlank(code, name)) {
                LOGGER.error("Publisher without code or description from '{}': '{}'", affId, element.getTextContent());
                continue;
            }
            Publisher publisher = publisherAccessService.findByPublisherAggregatorIdAndCode(aggregatorId, code);
            if (publisher == null) {
                publisher = new Publisher();
                publisher.setAggregatorId(aggregatorId);
                publisher.setCode(code);
            }
            publisher.setName(name);
            publisherAccessService.savePublisher(publisher);
            result++;
        }
        return result;
    }

    /**
     * The number of the affiliate's open queries of the types; with the in-progress flag "I" those
     * already fetched are counted too.
     */
    private long countQueries(final EnumSet<LegacySupplierQueryType> types, final long affId, final String inProgress) {
        long result = 0;
        for (final LegacySupplierQueryType type : types) {
            result += legacySupplierQueryService.countQueries(type, affId, PARAM_IN_PROGRESS.equals(inProgress));
        }
        return result;
    }

    /**
     * The data of at most numRecs (if positive) open queries of the types, stamped as fetched.
     */
    private String getQueries(final EnumSet<LegacySupplierQueryType> types, final long affId, final Integer numRecs, final String inProgress) {
        final List<LegacySupplierQuery> queries = new ArrayList<>();
        for (final LegacySupplierQueryType type : types) {
            Integer maxRecords = numRecs;
            if (numRecs != null && numRecs > 0) {
                maxRecords = numRecs - queries.size();
                if (maxRecords == 0) {
                    break;
                }
            }
            queries.addAll(legacySupplierQueryService.getQueryData(type, affId, maxRecords, PARAM_IN_PROGRESS.equals(inProgress)));
        }
        return collectQueries(queries);
    }

    /**
     * Stores each result element of the upload for its query (found by its query number among the
     * affiliate's queries of the types); results of unknown queries are skipped.
     *
     * @return the number of results stored
     */
    private long loadResults(final LegacySoapPayload payload, final EnumSet<LegacySupplierQueryType> types, final long affId, final String data,
            final String elementName, final LegacyXmlField queryNumberField) {
        final Element root = parse(fixPayloadXmlStructure(payload, affId, data));
        if (root == null) {
            return 0;
        }
        long result = 0;
        for (final Element element : children(root, elementName)) {
            if (findAndStoreResult(affId, types, element, queryNumberField, true) != null) {
                result++;
            }
        }
        return result;
    }

    /**
     * @return the root element of the xml data, null (logged) if it doesn't parse
     */
    private static Element parse(final String data) {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(data))).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            LOGGER.error("Unable to parse '{}': {}", data, e.getMessage());
            return null;
        }
    }

    /**
     * @return the child elements of the element with the name, all of them for null
     */
    private static List<Element> children(final Element element, final String name) {
        final List<Element> result = new ArrayList<>();
        final NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(node.getNodeName()))) {
                result.add((Element) node);
            }
        }
        return result;
    }
}
