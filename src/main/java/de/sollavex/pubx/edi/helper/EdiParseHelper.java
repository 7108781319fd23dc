/*
 * Turns an EDI interchange into EdiDocument objects by splitting it into functional groups,
 * picking a document type for each group from its GS segment, and running a Smooks filter set up
 * for that type. parseEdiDocuments builds the envelope first. It then takes either the
 * functional-group path, which yields one document per group and numbers every transaction, or a
 * single TA1 parse. Each Smooks run swaps the thread context class loader for the call and
 * restores it afterwards. Smooks instances and their Delimiters are built lazily per resource URI
 * and shared through a static map of expiring cache entries, so the field delimiter is written
 * into the shared Delimiters before every parse.
 */
package de.sollavex.pubx.edi.helper;

import de.sollavex.commons.cache.CachedObject;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.AbstractEdiDocument;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.exception.EdiContentInvalidException;
import de.sollavex.pubx.edi.loop.impl.AbstractLoopGs;
import de.sollavex.pubx.edi.loop.impl.LoopGsTransactions;
import de.sollavex.pubx.edi.segment.impl.GsSegment;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroup;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroupInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiSegmentedInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTAInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTransaction;
import de.sollavex.pubx.edi.transaction.impl.AbstractEdiTransaction;
import de.sollavex.pubx.edi.util.PubXEDIReader;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.milyn.Smooks;
import org.milyn.SmooksException;
import org.milyn.container.ExecutionContext;
import org.milyn.container.standalone.StandaloneApplicationContext;
import org.milyn.edisax.EDIParser;
import org.milyn.edisax.model.EdifactModel;
import org.milyn.edisax.model.internal.Delimiters;
import org.milyn.payload.JavaResult;
import org.milyn.resource.URIResourceLocator;
import org.milyn.smooks.edi.EDIReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class EdiParseHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(EdiParseHelper.class);

    /**
     * Context attribute name under which buildSmooks stores the mapping table; it is built from
     * EDIReader's class name so that it matches the key that reader consults.
     */
    private static final String MAPPING_TABLE_CTX_KEY = EDIReader.class.getName() + "#MAPPING_TABLE_CTX_KEY";

    /**
     * Keyed by the document type's resource URI, so types sharing a URI share one Smooks instance
     * and one Delimiters object; an entry whose object is no longer valid is rebuilt on the next
     * lookup.
     */
    private static Map<String, CachedObject<SmooksHolder>> smooksCache = new HashMap<>();



    /**
     * Only static helpers; no instances.
     */
    private EdiParseHelper() {
    }

    /**
     * parses edi files to the internal document structure.
     * 
     * @param in
     *            input stream with edi content
     * @return array list containing all found documents
     * @throws IOException
     *             in case of io problems
     */
    public static List<EdiDocument> parseEdiDocuments(final InputStream in) throws IOException, BusinessTransactionException {
        List<EdiDocument> result = new ArrayList<EdiDocument>();

        // Content is decoded as UTF-8; an envelope of neither type handled below yields an empty
        // list.
        EdiSegmentedInterchangeEnvelope interchangeEnvelope = EdiEnvelopeBuilder.buildSegmentedInterchangeEnvelope(in, "UTF-8");

        if (interchangeEnvelope instanceof EdiFunctionalGroupInterchangeEnvelope) {
            // handle normal functional group case
            result.addAll(parseEdiDocument(interchangeEnvelope));
        } else if (interchangeEnvelope instanceof EdiTAInterchangeEnvelope) {
            // handle a TA1 document
            EdiDocument ediDocument = parseEdiDocument(interchangeEnvelope.getInterchangeContent(), EdiDocumentType.EDT_TA1);
            result.add(ediDocument);
        }

        return result;
    }

    /**
     * handles edi interchanges for standard edi orders etc., one document per functional group.
     * 
     * @param interchangeEnvelope
     *            interchange envelope with edi content
     * @return array list containing all found documents
     * @throws IOException
     *             in case of io problems
     * @throws EdiContentInvalidException
     *             in case of the content does not represent a valid EDI document
     */
    public static List<EdiDocument> parseEdiDocument(final EdiSegmentedInterchangeEnvelope interchangeEnvelope) throws IOException, EdiContentInvalidException {
        List<EdiDocument> result = new ArrayList<EdiDocument>();

        // Precondition: the envelope must be a functional-group envelope, otherwise this cast
        // throws ClassCastException; parseEdiDocuments checks the type before calling.
        EdiFunctionalGroupInterchangeEnvelope functionalGroupInterchange  = (EdiFunctionalGroupInterchangeEnvelope) interchangeEnvelope;
        List<EdiFunctionalGroup> functionalGroups = functionalGroupInterchange.getFunctionalGroups();
        // No groups logs an error and returns an empty list.
        if (functionalGroups.size() == 0) {
            LOGGER.error("found invalid functional group: {}", interchangeEnvelope);
        } else if (functionalGroups.size() == 1) {
            // handle file with a single document
            EdiDocumentType documentType = getDocumentType(functionalGroups.get(0));
            if (documentType != null) {
                // With exactly one group, the whole interchange text is parsed unchanged, with no
                // rewrapping.
                EdiDocument ediDocument = parseEdiDocument(interchangeEnvelope.getInterchangeContent(), documentType);
                result.add(ediDocument);
            }
        } else {
            // handle file with multiple documents
            for (EdiFunctionalGroup functionalGroup : functionalGroups) {
                EdiDocumentType documentType = getDocumentType(functionalGroup);
                if (documentType != null) {
                    // Each group is rewrapped with the original ISA and IEA segments so it parses
                    // as a standalone interchange; groups whose type is null (GS too short) are
                    // skipped.
                    EdiFunctionalGroupInterchangeEnvelope singleFunctionalGroupInterchange = new EdiFunctionalGroupInterchangeEnvelope(interchangeEnvelope.getIsaSegment(), functionalGroup, interchangeEnvelope.getIeaSegment());
                    EdiDocument ediDocument = parseEdiDocument(singleFunctionalGroupInterchange.getInterchangeContent(), documentType);
                    result.add(ediDocument);
                }
            }
        }

        // Transactions are numbered in file order across all groups, starting with 0, as the
        // interchange's stored transactions are.
        int positionInInterchange = 0;
        // Assumes every GS loop of a parsed document is a LoopGsTransactions. Example: documents
        // holding 2 and then 3 transactions get positions 0–1 and 2–4.
        for (EdiDocument ediDocument : result) {
            for (AbstractLoopGs gsLoop : ediDocument.getGsLoops()) {
                for (EdiTransaction transaction : ((LoopGsTransactions) gsLoop).getTransactions()) {
                    ((AbstractEdiTransaction) transaction).setPositionInInterchange(positionInInterchange++);
                }
            }
        }

        return result;
    }

    private static EdiDocument parseEdiDocument(final String interchangeContent, final EdiDocumentType documentType) throws IOException, EdiContentInvalidException {
        StreamSource source = new StreamSource(new StringReader(interchangeContent));
        // The field delimiter is the fourth character, right after the tag "ISA"; for "ISA*00*..."
        // it is "*". Content shorter than four characters throws StringIndexOutOfBoundsException.
        String fieldDelimiter = Character.toString(interchangeContent.charAt(3));

        // do the parsing
        EdiDocument ediDocument = parseEdiDocument(source, documentType, fieldDelimiter);
        return ediDocument;
    }


    /**
     * Runs the cached Smooks filter for the type and reads back the AbstractEdiDocument bean, then
     * stamps the separator, type and, when the GS segment allows, the version; documentType must
     * not be null.
     */
    public static EdiDocument parseEdiDocument(final Source in, final EdiDocumentType documentType, final String fieldDelimiter) throws IOException, EdiContentInvalidException {
        EdiDocument result;
        ClassLoader originalClassLoader;
        Thread currentThread;

        LOGGER.debug("use document type {} - edi parse file is {}", documentType.getCode(), documentType.getResourceURI());
        currentThread = Thread.currentThread();
        // Saved so the finally block restores it even when parsing throws.
        originalClassLoader = currentThread.getContextClassLoader();
        try {
            // set the thread context classloader used by Smooks
            currentThread.setContextClassLoader(PubXEDIReader.class.getClassLoader());

            // do the parsing
            SmooksHolder smooksHolder = getSmooksHolder(documentType);
            // The Delimiters instance is shared with the cached Smooks setup, so this write
            // changes it for every later parse of the same resource URI; it has to happen before
            // filterSource on each call.
            smooksHolder.getDelimiters().setField(fieldDelimiter);
            Smooks smooks = smooksHolder.getSmooks();
            ExecutionContext executionContext = smooks.createExecutionContext();
            JavaResult javaResult = new JavaResult();
            smooks.filterSource(executionContext, in, new Result[] {javaResult});

            // convert Java result to the edi document
            result = (EdiDocument) javaResult.getBean(AbstractEdiDocument.class);

            result.setElementSeparator(fieldDelimiter);
            result.setDocumentType(documentType);

            // set document version from the GS segment
            GsSegment gsSegment = result.getGsSegment();
            if (gsSegment != null) {
                String version = gsSegment.getVersion();
                if (StringUtils.isNotBlank(version)) {
                    if (version.length() < 2) {
                        LOGGER.warn("unknown version {} found in document", version);
                    } else {
                        // The first two characters are dropped before lookup, e.g. GS version
                        // "004010" becomes "4010".
                        version = version.substring(2);
                        EdiDocumentVersion documentVersion = EdiDocumentVersion.fromMainCodeDefault(version);
                        if (documentVersion == null) {
                            LOGGER.warn("unknown version {} found in document", version);
                        } else {
                            result.setDocumentVersion(documentVersion);
                        }
                    }
                } else {
                    LOGGER.warn("Did not found version in edi document");
                }
            }

        } catch (SmooksException | SAXException e) {
            String errorMessage = ExceptionUtils.getRootCauseMessage(e);
            throw new EdiContentInvalidException(UploadValidationResult.CONTENT_PARSE_ERROR, documentType, errorMessage);
        } finally {
            // revert back to the original classloader
            currentThread.setContextClassLoader(originalClassLoader);
        }

        return result;
    }

    /**
     * Reads the two-character function id at offsets 3–4, just after "GS" and its delimiter:
     * "GS*PO*..." gives "PO". An unrecognised id maps to EDT_UNKNOWN and is still parsed; a GS of
     * five characters or fewer returns null and the group is skipped.
     */
    private static EdiDocumentType getDocumentType(EdiFunctionalGroup functionalGroup) {
        EdiDocumentType documentType = null;

        // get gs segment
        String gsSegment = functionalGroup.getGsSegment();
        if (gsSegment.length() > 5) {
            String functionId = gsSegment.substring(3, 5);
            documentType = EdiDocumentType.fromFunctionId(functionId);
            if (documentType == null) {
                documentType = EdiDocumentType.EDT_UNKNOWN;
            }
        } else {
            // do not process functional group
            LOGGER.error("found invalid functional group: {}", gsSegment);
        }

        return documentType;
    }

    /**
     * Creates the cache entry on first use of a resource URI; when the entry holds no valid object
     * (new or expired), a fresh holder is built and stored.
     */
    private static SmooksHolder getSmooksHolder(EdiDocumentType documentType) throws IOException, SAXException {

        // check cached smooks for specific use case
        CachedObject<SmooksHolder> cache = smooksCache.get(documentType.getResourceURI());
        if (cache == null) {
            // cache locally
            cache = new CachedObject<SmooksHolder>(3600L, true, false);
            smooksCache.put(documentType.getResourceURI(), cache);
        }
        SmooksHolder result = cache.getValidObject();
        if (result == null) {
            // build cached smooks instance
            result = buildSmooks(documentType);
            cache.setObject(result);
        }

        return result;
    }

    /**
     * Builds a standalone Smooks context on this class's loader. The resource locator's base is
     * taken from the resource URI so relative references in the configuration resolve. The mapping
     * model is parsed from the classpath at the mapping URI and registered under
     * MAPPING_TABLE_CTX_KEY.
     */
    private static SmooksHolder buildSmooks(EdiDocumentType documentType) throws IOException, SAXException {
        Smooks smooks;

        StandaloneApplicationContext context = StandaloneApplicationContext.createNewInstance(true);
        context.setClassLoader(EdiParseHelper.class.getClassLoader());

        URIResourceLocator resourceLocator = new URIResourceLocator();
        String resourceURI = documentType.getResourceURI();
        resourceLocator.setBaseURI(URIResourceLocator.extractBaseURI(resourceURI));
        context.setResourceLocator(resourceLocator);

        smooks = new Smooks(context);
        smooks.addConfigurations(resourceURI);

        // set from a stream
        EdifactModel efm = EDIParser.parseMappingModel(EdiParseHelper.class.getResourceAsStream(documentType.getMappingURI()));
        // The overridden get ignores its key, so every mapping-table lookup returns this one
        // model.
        context.setAttribute(MAPPING_TABLE_CTX_KEY, new Hashtable<Object, Object>() {
            private static final long serialVersionUID = 1L;

            @Override
            public synchronized Object get(final Object key) {
                return efm;
            }
        });

        // Kept by reference inside the model, so setting the field delimiter through the holder
        // changes the model's delimiters.
        Delimiters delimiters = efm.getEdimap().getDelimiters();


        return new SmooksHolder(smooks, delimiters);
    }

    /**
     * Pairs a configured Smooks instance with the Delimiters of its mapping model so both are
     * cached together.
     */
    private static class SmooksHolder {
        private final Smooks smooks;
        private final Delimiters delimiters;

        public SmooksHolder(Smooks smooks, Delimiters delimiters) {
            this.smooks = smooks;
            this.delimiters = delimiters;
        }

        public Smooks getSmooks() {
            return smooks;
        }

        public Delimiters getDelimiters() {
            return delimiters;
        }
    }

}
