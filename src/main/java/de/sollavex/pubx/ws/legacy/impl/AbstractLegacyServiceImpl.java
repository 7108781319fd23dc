package de.sollavex.pubx.ws.legacy.impl;

import de.sollavex.commons.cache.CachedObject;
import de.sollavex.commons.performance.MeasuredSection;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.util.ParseUtil;
import de.sollavex.pubx.ws.legacy.AbstractLegacySupplierQueryService;
import de.sollavex.pubx.ws.legacy.enums.LegacySoapPayload;
import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.model.LegacySupplierQuery;
import de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType;

import jakarta.transaction.Transactional;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.xml.transform.TransformerException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public abstract class AbstractLegacyServiceImpl implements LegacyServicePortType
{
  /**
   * One connection log entry. The id is fixed, while the last result and last execution are
   * replaced by log() after each write. Instances live in the static cache and are shared between
   * calls.
   */
  protected static class ConnectionResultInfo
  {
    private final String id;

    private Calendar lastExecution;

    private String lastResult;

    public ConnectionResultInfo(final String id, final Calendar lastExecution, final String lastResult)
    {
      this.id = id;
      this.lastExecution = lastExecution;
      this.lastResult = lastResult;
    }

    public String getId()
    {
      return this.id;
    }

    public Calendar getLastExecution()
    {
      return this.lastExecution;
    }

    public void setLastExecution(final Calendar lastExecution)
    {
      this.lastExecution = lastExecution;
    }

    public String getLastResult()
    {
      return this.lastResult;
    }

    public void setLastResult(final String lastResult)
    {
      this.lastResult = lastResult;
    }
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLegacyServiceImpl.class);

  private static final MeasuredSection MEASURED_SECTION_FIX_PAYLOAD = new MeasuredSection("pubx.ws.legacy.supplier.fixPayload");

  private static final MeasuredSection MEASURED_SECTION_PRODUCT_UPLOAD = new MeasuredSection("pubx.ws.legacy.supplier.productUpload");

  private static final MeasuredSection MEASURED_SECTION_PUBLISHER_UPLOAD = new MeasuredSection("pubx.ws.legacy.supplier.publisherUpload");

  private static final MeasuredSection MEASURED_SECTION_SERIES_UPLOAD = new MeasuredSection("pubx.ws.legacy.supplier.seriesUpload");

  private static final MeasuredSection MEASURED_SECTION_CHECK_FOR_ORDERS = new MeasuredSection("pubx.ws.legacy.supplier.checkForOrders");

  private static final MeasuredSection MEASURED_SECTION_GET_ORDERS = new MeasuredSection("pubx.ws.legacy.supplier.getOrders");

  private static final MeasuredSection MEASURED_SECTION_LOAD_ORDER_RESULTS = new MeasuredSection("pubx.ws.legacy.supplier.loadOrderResults");

  private static final MeasuredSection MEASURED_SECTION_CHECK_FOR_ORDER_QUERIES = new MeasuredSection("pubx.ws.legacy.supplier.checkForOrderQueries");

  private static final MeasuredSection MEASURED_SECTION_GET_ORDER_QUERIES = new MeasuredSection("pubx.ws.legacy.supplier.getOrderQueries");

  private static final MeasuredSection MEASURED_SECTION_LOAD_ORDER_QUERY_RESULTS = new MeasuredSection("pubx.ws.legacy.supplier.loadOrderQueryResults");

  private static final MeasuredSection MEASURED_SECTION_CHECK_FOR_BACKORDER_QUERIES = new MeasuredSection("pubx.ws.legacy.supplier.checkForBackOrderQueries");

  private static final MeasuredSection MEASURED_SECTION_GET_BACKORDER_QUERIES = new MeasuredSection("pubx.ws.legacy.supplier.getBackOrderQueries");

  private static final MeasuredSection MEASURED_SECTION_LOAD_BACKORDER_QUERY_RESULTS = new MeasuredSection("pubx.ws.legacy.supplier.loadBackOrderQueryResults");

  private static final MeasuredSection MEASURED_SECTION_CHECK_FOR_PPI = new MeasuredSection("pubx.ws.legacy.supplier.checkForPpi");

  private static final MeasuredSection MEASURED_SECTION_GET_PPI = new MeasuredSection("pubx.ws.legacy.supplier.getPpi");

  private static final MeasuredSection MEASURED_SECTION_LOAD_PPI_RESULTS = new MeasuredSection("pubx.ws.legacy.supplier.loadPpiResults");

  private static final int AFFILIATE_ID_SANDBOX_WILEY = 34;

  private static final int AFFILIATE_ID_PROD_WILEY = 506;

  private static final int AFFILIATE_ID_STAGING_HACHETTE = 234;

  private static final int AFFILIATE_ID_SANDBOX_HACHETTE = 49;

  private static final int AFFILIATE_ID_PROD_HACHETTE = 509;

  private static final int AFFILIATE_ID_STAGING_PRH = 774;

  private static final int AFFILIATE_ID_SANDBOX_PRH = 30;

  private static final int AFFILIATE_ID_SANDBOX_PRH_CA = 36;

  private static final int AFFILIATE_ID_SANDBOX_PRH_UK = 44;

  private static final int AFFILIATE_ID_PROD_PRH = 517;

  private static final int AFFILIATE_ID_PROD_PRH_CA = 518;

  private static final int AFFILIATE_ID_PROD_PRH_UK = 507;

  protected static final String PARAM_IN_PROGRESS = "I";

  private static final String LOG_TYPE_LOGIN = "Login";

  private static final String LOG_TYPE_CHECK = "Check";

  private static final String LOG_TYPE_GET = "Get";

  private static final String LOG_TYPE_LOAD = "Load";

  /**
   * [\s\S]*? matches lazily across line breaks, so one element's text may span several lines. Each
   * match stops at the first closing tag that follows.
   */
  private static final Pattern PATTERN_XML_PUBLISHER = Pattern.compile("<description>([\\s\\S]*?)<\\/description>");

  private static final Pattern PATTERN_XML_SERIES = Pattern.compile("<description>([\\s\\S]*?)<\\/description>");

  /**
   * Group 5 is the element text. Group 1 is the opening-tag alternative, 2 the author tag, 3 the
   * title tag, and 4 its optional long_ or sub_ prefix. fixPayloadProduct passes 5 for this
   * reason.
   */
  private static final Pattern PATTERN_XML_PRODUCT = Pattern.compile("((<author>)|(<(long_|sub_){0,1}title>))([\\s\\S]*?)(<\\/((long_|sub_){0,1}title>)|(<\\/author>))");

  private static final Pattern PATTERN_XML_PPI = Pattern.compile("(<agent_name>|<agent_address>)([\\s\\S]*?)(<\\/agent_name>|<\\/agent_address>)");

  private static final Pattern PATTERN_XML_ORDER_QUERY = Pattern.compile("(<title>|<author>|<pod_signature>)([\\s\\S]*?)(<\\/title>|<\\/author>|<\\/pod_signature>)");

  private static final Pattern PATTERN_HTML_PUBLISHER = Pattern.compile("<description>([\\s\\S]*?)(&([\\s\\S]*?);){1}([\\s\\S]*?)<\\/description>");

  private static final Pattern PATTERN_HTML_PRODUCT = Pattern
      .compile("((<author>)|(<(long_|sub_){0,1}title>))([\\s\\S]*?)(&([\\s\\S]*?);){1}([\\s\\S]*?)(<\\/((long_|sub_){0,1}title>)|(<\\/author>))");

  public static final String ORDER_TRANSMISSION = "ORDER_TRANSMISSION";

  public static final String PERSONAL_PRODUCT_INFORMATION = "PERSONAL_PRODUCT_INFORMATION";

  public static final String ORDER_STATUS = "ORDER_STATUS";

  public static final String RESULT_SUCCESS = "SUCCESS";

  public static final String RESULT_ERROR = "ERROR";

  /**
   * Shared by all instances and threads. Keys are the data type, an underscore and the affiliate
   * id. Entries are never removed here.
   */
  private static final Map<String, CachedObject<ConnectionResultInfo>> connectionResultInfoCache = new ConcurrentHashMap<String, CachedObject<ConnectionResultInfo>>();

  /**
   * Used only by findAndStoreResult to persist query results. The constructor takes it as given.
   */
  private final AbstractLegacySupplierQueryService abstractLegacySupplierQueryService;

  /**
   * Constructor
   * 
   * @param abstractLegacySupplierQueryService The service used to store query results
   */
  protected AbstractLegacyServiceImpl(final AbstractLegacySupplierQueryService abstractLegacySupplierQueryService)
  {
    this.abstractLegacySupplierQueryService = abstractLegacySupplierQueryService;
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#loadBackOrderQueryResults(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  @Transactional
  public String loadBackOrderQueryResults(final String affId, final String pin, final String pwd, final String data, final String rejectResults)
  {
    // Every measured endpoint follows the same order: start the section, authenticate, and on
    // failure stop with error and return "0". Only a call that gets past the hook reaches stop().
    MEASURED_SECTION_LOAD_BACKORDER_QUERY_RESULTS.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_STATUS, affId);
      MEASURED_SECTION_LOAD_BACKORDER_QUERY_RESULTS.stopWithError();
      // "0" is the failure answer of every endpoint here. It is also what empty answers from the
      // get endpoints and the unimplemented endpoints return.
      return "0";
    }
    // Data is normalized before it is logged and passed on, so the log shows the same text the
    // hook receives.
    String normalizedData = LegacyXmlUtil.normalizeData(data);
    LOGGER.info("loadBackOrderQueryResults({}): {}", affiliateId, normalizedData);
    // The hook returns a primitive long that is boxed here. Result is therefore never null, and
    // convertResult yields its decimal text.
    Long result = loadBackOrderQueryResults(affiliateId.longValue(), normalizedData, rejectResults);
    logLoadResult(ORDER_STATUS, affiliateId, result);

    MEASURED_SECTION_LOAD_BACKORDER_QUERY_RESULTS.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#getActivityLogs(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String getActivityLogs(final String affId, final String pin, final String pwd, final String numRecs, final String inProgress)
  {
    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      return "0";
    }
    else
    {
      return "0";
    }
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#loadPublisher(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  @Transactional
  public String loadPublisher(final String affId, final String pin, final String pwd, final String data)
  {
    MEASURED_SECTION_PUBLISHER_UPLOAD.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      MEASURED_SECTION_PUBLISHER_UPLOAD.stopWithError();
      return "0";
    }
    String normalizedData = LegacyXmlUtil.normalizeData(data);
    LOGGER.info("loadPublisher({}): {}", affiliateId, normalizedData);
    // The PIN is passed on as the user of the upload. The upload endpoints write nothing to the
    // connection log, neither for a failed login nor for the result.
    Long result = loadPublisher(affiliateId.longValue(), pin, normalizedData);

    MEASURED_SECTION_PUBLISHER_UPLOAD.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#checkForOrders(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String checkForOrders(final String affId, final String pin, final String pwd, final String inProgress)
  {
    MEASURED_SECTION_CHECK_FOR_ORDERS.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_TRANSMISSION, affId);
      MEASURED_SECTION_CHECK_FOR_ORDERS.stopWithError();
      return "0";
    }
    // A check result reaches the connection log only when it is positive; see logCheckResult.
    Long result = checkForOrders(affiliateId.longValue(), inProgress);
    logCheckResult(ORDER_TRANSMISSION, affiliateId, result);

    MEASURED_SECTION_CHECK_FOR_ORDERS.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#checkLogin(java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String checkLogin(final String affId, final String pin, final String pwd)
  {
    // Answers "1" only on successful authentication. It records no connection result and no
    // measurement.
    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      return "0";
    }
    else
    {
      return "1";
    }
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#getOrders(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String getOrders(final String affId, final String pin, final String pwd, final String numRecs, final String inProgress, final String singleOrder)
  {
    MEASURED_SECTION_GET_ORDERS.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_TRANSMISSION, affId);
      MEASURED_SECTION_GET_ORDERS.stopWithError();
      return "0";
    }
    // numRecs and singleOrder are parsed through ParseUtil before delegating, so the hook receives
    // boxed values rather than the raw strings.
    String result = getOrders(affiliateId.longValue(), toNumRecs(numRecs), inProgress, ParseUtil.parseLong(singleOrder));
    // A blank answer from the hook is reported as "0", and no Get result is logged for it.
    if (StringUtils.isBlank(result))
    {
      result = "0";
    }
    else
    {
      logGetResult(ORDER_TRANSMISSION, affiliateId, result);
    }

    MEASURED_SECTION_GET_ORDERS.stop();
    return result;
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#getPpi(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String getPpi(final String affId, final String pin, final String pwd, final String numRecs, final String inProgress)
  {
    MEASURED_SECTION_GET_PPI.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(PERSONAL_PRODUCT_INFORMATION, affId);
      MEASURED_SECTION_GET_PPI.stopWithError();
      return "0";
    }
    String result = getPpi(affiliateId.longValue(), toNumRecs(numRecs), inProgress);
    if (StringUtils.isBlank(result))
    {
      result = "0";
    }
    else
    {
      logGetResult(PERSONAL_PRODUCT_INFORMATION, affiliateId, result);
    }

    MEASURED_SECTION_GET_PPI.stop();
    return result;
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#loadPpiResults(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  @Transactional
  public String loadPpiResults(final String affId, final String pin, final String pwd, final String data)
  {
    MEASURED_SECTION_LOAD_PPI_RESULTS.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(PERSONAL_PRODUCT_INFORMATION, affId);
      MEASURED_SECTION_LOAD_PPI_RESULTS.stopWithError();
      return "0";
    }
    String normalizedData = LegacyXmlUtil.normalizeData(data);
    LOGGER.info("loadPpiResults({}): {}", affiliateId, normalizedData);
    Long result = loadPpiResults(affiliateId.longValue(), normalizedData);
    logLoadResult(PERSONAL_PRODUCT_INFORMATION, affiliateId, result);

    MEASURED_SECTION_LOAD_PPI_RESULTS.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#getOrdersByReference(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String getOrdersByReference(final String affId, final String pin, final String pwd, final String ordRef)
  {
    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      return "0";
    }
    else
    {
      return "0";
    }
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#loadInvoiceRequestResults(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String loadInvoiceRequestResults(final String affId, final String pin, final String pwd, final String data)
  {
    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      return "0";
    }
    else
    {
      String normalizedData = LegacyXmlUtil.normalizeData(data);
      LOGGER.info("loadInvoiceRequestResults({}): {}", affiliateId, normalizedData);
      return "0";
    }
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#loadOrderResults(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String loadOrderResults(final String affId, final String pin, final String pwd, final String data)
  {
    MEASURED_SECTION_LOAD_ORDER_RESULTS.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_TRANSMISSION, affId);
      MEASURED_SECTION_LOAD_ORDER_RESULTS.stopWithError();
      return "0";
    }
    String normalizedData = LegacyXmlUtil.normalizeData(data);
    LOGGER.info("loadOrderResults({}): {}", affiliateId, normalizedData);
    Long result = loadOrderResults(affiliateId.longValue(), normalizedData);
    logLoadResult(ORDER_TRANSMISSION, affiliateId, result);

    MEASURED_SECTION_LOAD_ORDER_RESULTS.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#checkForPpi(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String checkForPpi(final String affId, final String pin, final String pwd, final String inProgress)
  {
    MEASURED_SECTION_CHECK_FOR_PPI.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(PERSONAL_PRODUCT_INFORMATION, affId);
      MEASURED_SECTION_CHECK_FOR_PPI.stopWithError();
      return "0";
    }
    Long result = checkForPpi(affiliateId.longValue(), inProgress);
    logCheckResult(PERSONAL_PRODUCT_INFORMATION, affiliateId, result);

    MEASURED_SECTION_CHECK_FOR_PPI.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#checkForActivityLogs(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String checkForActivityLogs(final String affId, final String pin, final String pwd, final String inProgress)
  {
    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      return "0";
    }
    else
    {
      return "0";
    }
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#getBackOrderQueries(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String getBackOrderQueries(final String affId, final String pin, final String pwd, final String numRecs, final String inProgress)
  {
    MEASURED_SECTION_GET_BACKORDER_QUERIES.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_STATUS, affId);
      MEASURED_SECTION_GET_BACKORDER_QUERIES.stopWithError();
      return "0";
    }
    String result = getBackOrderQueries(affiliateId.longValue(), toNumRecs(numRecs), inProgress);
    if (StringUtils.isBlank(result))
    {
      result = "0";
    }
    else
    {
      logGetResult(ORDER_STATUS, affiliateId, result);
    }

    MEASURED_SECTION_GET_BACKORDER_QUERIES.stop();
    return result;
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#getOrderQueries(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String getOrderQueries(final String affId, final String pin, final String pwd, final String numRecs, final String inProgress)
  {
    MEASURED_SECTION_GET_ORDER_QUERIES.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_STATUS, affId);
      MEASURED_SECTION_GET_ORDER_QUERIES.stopWithError();
      return "0";
    }
    String result = getOrderQueries(affiliateId.longValue(), toNumRecs(numRecs), inProgress);
    if (StringUtils.isBlank(result))
    {
      result = "0";
    }
    else
    {
      logGetResult(ORDER_STATUS, affiliateId, result);
    }

    MEASURED_SECTION_GET_ORDER_QUERIES.stop();
    return result;
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#checkForOrderQueries(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String checkForOrderQueries(final String affId, final String pin, final String pwd, final String inProgress)
  {
    MEASURED_SECTION_CHECK_FOR_ORDER_QUERIES.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_STATUS, affId);
      MEASURED_SECTION_CHECK_FOR_ORDER_QUERIES.stopWithError();
      return "0";
    }
    Long result = checkForOrderQueries(affiliateId.longValue(), inProgress);
    logCheckResult(ORDER_STATUS, affiliateId, result);

    MEASURED_SECTION_CHECK_FOR_ORDER_QUERIES.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#getInvoiceRequests(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String getInvoiceRequests(final String affId, final String pin, final String pwd, final String numRecs, final String inProgress, final String singleCustomerRequest)
  {
    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      return "0";
    }
    else
    {
      return "0";
    }
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#checkForBackOrderQueries(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String checkForBackOrderQueries(final String affId, final String pin, final String pwd, final String inProgress)
  {
    MEASURED_SECTION_CHECK_FOR_BACKORDER_QUERIES.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_STATUS, affId);
      MEASURED_SECTION_CHECK_FOR_BACKORDER_QUERIES.stopWithError();
      return "0";
    }
    Long result = checkForBackOrderQueries(affiliateId.longValue(), inProgress);
    logCheckResult(ORDER_STATUS, affiliateId, result);

    MEASURED_SECTION_CHECK_FOR_BACKORDER_QUERIES.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#checkForInvoiceRequests(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String checkForInvoiceRequests(final String affId, final String pin, final String pwd, final String inProgress)
  {
    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      return "0";
    }
    else
    {
      return "0";
    }
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#loadSeries(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  @Transactional
  public String loadSeries(final String affId, final String pin, final String pwd, final String data)
  {
    MEASURED_SECTION_SERIES_UPLOAD.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      MEASURED_SECTION_SERIES_UPLOAD.stopWithError();
      return "0";
    }
    String normalizedData = LegacyXmlUtil.normalizeData(data);
    LOGGER.info("loadSeries({}): {}", affiliateId, normalizedData);
    Long result = loadSeries(affiliateId.longValue(), pin, normalizedData);

    MEASURED_SECTION_SERIES_UPLOAD.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#getOrdersByPeriods(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String getOrdersByPeriods(final String affId, final String pin, final String pwd, final String from, final String till, final String numRecs, final String status)
  {
    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      return "0";
    }
    else
    {
      return "0";
    }
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#loadOrderQueryResults(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  @Transactional
  public String loadOrderQueryResults(final String affId, final String pin, final String pwd, final String data, final String rejectResults)
  {
    MEASURED_SECTION_LOAD_ORDER_QUERY_RESULTS.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      logErrorLogin(ORDER_STATUS, affId);
      MEASURED_SECTION_LOAD_ORDER_QUERY_RESULTS.stopWithError();
      return "0";
    }
    String normalizedData = LegacyXmlUtil.normalizeData(data);
    LOGGER.info("loadOrderQueryResults({}): {}", affiliateId, normalizedData);
    Long result = loadOrderQueryResults(affiliateId.longValue(), normalizedData, rejectResults);
    logLoadResult(ORDER_STATUS, affiliateId, result);

    MEASURED_SECTION_LOAD_ORDER_QUERY_RESULTS.stop();
    return convertResult(result);
  }

  /**
   * @see de.sollavex.pubx.ws.legacy.supplier.impl.LegacyServicePortType#loadProduct(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  @Transactional
  public String loadProduct(final String affId, final String pin, final String pwd, final String data)
  {
    MEASURED_SECTION_PRODUCT_UPLOAD.start();

    Long affiliateId = checkAccess(affId, pin, pwd);
    if (affiliateId == null)
    {
      MEASURED_SECTION_PRODUCT_UPLOAD.stopWithError();
      return "0";
    }
    String normalizedData = LegacyXmlUtil.normalizeData(data);
    LOGGER.info("loadProduct({}): {}", affiliateId, normalizedData);
    Long result = loadProduct(affiliateId.longValue(), pin, normalizedData);

    MEASURED_SECTION_PRODUCT_UPLOAD.stop();
    return convertResult(result);
  }

  /**
   * Checks the authentication credentials of the given supplier. If the credentials are correct the id of the supplier will be returned. If the authentication failed, null will be returned.
   * 
   * @param affId The affiliate id of the supplier.
   * @param pin The PIN of the supplier.
   * @param pwd The password of the supplier.
   * 
   * @return The id of the supplier on success.<br>
   *         Null will be returned if the given credentials could not be verified.
   */
  protected abstract Long checkAccess(String affId, String pin, String pwd);

  /**
   * Logs a failed "Login" for the given supplier and data type
   * 
   * @param dataType The data type to log
   * @param affId The id of the supplier
   */
  protected void logErrorLogin(final String dataType, final String affId)
  {
    Long affiliateId = null;
    try
    {
      // Only a numeric affId can be logged against. A missing value is logged as an error and a
      // non-numeric one as a warning, and neither reaches the connection log.
      affiliateId = ParseUtil.parseLong(affId);
      if (affiliateId != null)
      {
        // The failure is recorded under the id the caller claimed, since no credential was
        // verified.
        log(dataType, affiliateId.longValue(), false, LOG_TYPE_LOGIN);
      }
      else
      {
        LOGGER.error("Missing affiliateId");
      }
    }
    catch (final NumberFormatException e)
    {
      LOGGER.warn("Unable to parse affiliateId '{}'", affId);
    }
  }

  /**
   * Logs the result of a "Check ..." operation
   * 
   * @param dataType The data type to log
   * @param affiliateId The id of the supplier
   * @param result The result of the operation
   */
  protected void logCheckResult(final String dataType, final long affiliateId, final Long result)
  {
    // Only a positive count is recorded, and then always as success. Zero, a negative value or
    // null leaves the connection log untouched, so a check never records an error.
    if (result != null && result.longValue() > 0)
    {
      log(dataType, affiliateId, true, LOG_TYPE_CHECK);
    }
  }

  /**
   * Logs the result of a "Get ..." operation
   * 
   * @param dataType The data type to log
   * @param affiliateId The id of the supplier
   * @param result The result of the operation
   */
  protected void logGetResult(final String dataType, final long affiliateId, final String result)
  {
    // Callers invoke this only for non-blank results, so here it records success. A blank result
    // is turned into "0" by the caller without being logged.
    log(dataType, affiliateId, StringUtils.isNotBlank(result), LOG_TYPE_GET);
  }

  /**
   * Logs the result of a "Load ..." operation
   * 
   * @param dataType The data type to log
   * @param affiliateId The id of the supplier
   * @param result The result of the operation
   */
  protected void logLoadResult(final String dataType, final long affiliateId, final Long result)
  {
    // Unlike a check, a load with a result of zero or less, or null, is recorded as an error.
    log(dataType, affiliateId, (result != null && result.longValue() > 0), LOG_TYPE_LOAD);
  }

  /**
   * Writes a log to the connection checker of the supplier
   * 
   * @param dataType The data type to log
   * @param affiliateId The id of the supplier
   * @param success <code>true</code> if the operation was a success; <code>false</code> - else
   * @param message The type of the logged operation
   */
  protected void log(final String dataType, final long affiliateId, final boolean success, final String message)
  {
    // Log connection result
    ConnectionResultInfo connectionInfo = getMailboxConnectionResultInfo(dataType, affiliateId);
    // When no info is built for this data type and affiliate, nothing is logged at all.
    if (connectionInfo != null)
    {
      // Produces text such as "SUCCESS (Check )" or "ERROR (Login )". The same text is compared
      // with the cached last result, so changing its format makes the next call for every key
      // write once.
      String result = (success ? RESULT_SUCCESS : RESULT_ERROR) + " (" + message + " )";
      Calendar now = CalendarUtil.getNow();
      // The connection log is written only when the result text differs from the cached one or the
      // last write is at least an hour old. Repeated identical outcomes cause at most one write
      // per hour per key. The cached fields change only after updateMailboxConnection returns, so
      // if it throws, the next call tries again.
      if (!result.equals(connectionInfo.getLastResult()) || isOld(connectionInfo.getLastExecution(), now))
      {
        updateMailboxConnection(connectionInfo.getId(), result);
        connectionInfo.setLastResult(result);
        connectionInfo.setLastExecution(now);
      }
    }
  }

  /**
   * Returns the connection info for the supplier and data type
   * 
   * @param dataType The data type to log
   * @param affiliateId The id of the supplier
   * 
   * @return The connection result info
   */
  protected ConnectionResultInfo getMailboxConnectionResultInfo(final String dataType, final long affiliateId)
  {
    ConnectionResultInfo result;

    // Key example: "ORDER_STATUS_42". The map is static, so every subclass and instance sharing a
    // data type and affiliate id works on the same entry.
    String key = dataType + "_" + affiliateId;
    CachedObject<ConnectionResultInfo> cachedObject = connectionResultInfoCache.get(key);
    // An existing but expired entry stays in the map and is refilled in place; only a missing key
    // creates a new CachedObject. Rebuilding replaces the cached info, so the in-memory last
    // result and execution time start over from what buildConnectionResultInfo returns.
    if (cachedObject != null && cachedObject.isValid())
    {
      result = cachedObject.getValidObject();
    }
    else
    {
      if (cachedObject == null)
      {
        cachedObject = new CachedObject<ConnectionResultInfo>();
        connectionResultInfoCache.put(key, cachedObject);
      }
      result = buildConnectionResultInfo(dataType, affiliateId);
      cachedObject.setObject(result);
    }
    return result;
  }

  /**
   * Returns <code>true</code> if the date is older than one hour.
   * 
   * @param lastExecution The last execution date
   * @param now The actual date
   * 
   * @return <code>true</code> if the date is older than one hour
   */
  private boolean isOld(final Calendar lastExecution, final Calendar now)
  {
    boolean result = true;
    // A null on either side counts as old. The first log() for a fresh info without an execution
    // time therefore always writes.
    if (lastExecution != null && now != null)
    {
      // One hour is 60 * 60 * 1000 = 3,600,000 ms. It is computed in int and widened when added to
      // the long timestamp. The comparison is strict: a last execution at 10:00:00.000 is still
      // fresh at 10:59:59.999 and counts as old from 11:00:00.000 on.
      if (lastExecution.getTime().getTime() + CalendarUtil.MILLIS_PER_HOUR > now.getTime().getTime())
      {
        result = false;
      }
    }
    return result;
  }

  /**
   * Builds the object containing information about the connection log.
   * 
   * @param dataType The data type to log
   * @param affiliateId The id of the supplier
   * 
   * @return The connection result info
   */
  protected abstract ConnectionResultInfo buildConnectionResultInfo(final String dataType, final long affiliateId);

  /**
   * Updates the given connection log with the given result.
   * 
   * @param id The id of the connection log
   * @param result The result to set
   */
  protected abstract void updateMailboxConnection(final String id, final String result);

  /**
   * Loads a publisher
   * 
   * @param affId The affiliate id of the sender
   * @param user The user of the sender
   * @param data The xml data containing the publisher
   * 
   * @return The result of the operation
   */
  protected long loadPublisher(final long affId, final String user, final String data)
  {
    // Subclasses override the hooks they support. Every default here logs an error and throws
    // UnsupportedOperationException, which reaches the caller of the endpoint.
    LOGGER.error("Unsupported operation loadPublisher");
    throw new UnsupportedOperationException();
  }

  /**
   * Loads a series
   * 
   * @param affId The affiliate id of the sender
   * @param user The user of the sender
   * @param data The xml data containing the series
   * 
   * @return The result of the operation
   */
  protected long loadSeries(final long affId, final String user, final String data)
  {
    LOGGER.error("Unsupported operation loadSeries");
    throw new UnsupportedOperationException();
  }

  /**
   * Loads a product
   * 
   * @param affId The affiliate id of the sender
   * @param user The user of the sender
   * @param data The xml data containing the product
   * 
   * @return The result of the operation
   */
  protected long loadProduct(final long affId, final String user, final String data)
  {
    LOGGER.error("Unsupported operation loadProduct");
    throw new UnsupportedOperationException();
  }

  /**
   * Checks if there are orders that should be transmitted.
   * 
   * @param affId The affiliate id of the sender
   * @param inProgress The in-progress flag
   * 
   * @return The result of the check
   */
  protected long checkForOrders(final long affId, final String inProgress)
  {
    LOGGER.error("Unsupported operation checkForOrders");
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the orders that should be transmitted.
   * 
   * @param affId The affiliate id of the sender
   * @param numRecs The number of orders to send.
   * @param inProgress The in-progress flag
   * @param singleOrder The single order to send
   * 
   * @return The orders
   */
  protected String getOrders(final long affId, final Integer numRecs, final String inProgress, final Long singleOrder)
  {
    LOGGER.error("Unsupported operation getOrders");
    throw new UnsupportedOperationException();
  }

  /**
   * Sets the order results
   * 
   * @param affId The affiliate id of the sender
   * @param data The document containing the data
   * 
   * @return The result of the operation
   */
  protected long loadOrderResults(final long affId, final String data)
  {
    LOGGER.error("Unsupported operation loadOrderResults");
    throw new UnsupportedOperationException();
  }

  /**
   * Checks if there are personal product informations that should be transmitted.
   * 
   * @param affId The affiliate id of the sender
   * @param inProgress The in-progress flag
   * 
   * @return The result of the check
   */
  protected long checkForPpi(final long affId, final String inProgress)
  {
    LOGGER.error("Unsupported operation checkForPpi");
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the personal product informations that should be transmitted.
   * 
   * @param affId The affiliate id of the sender
   * @param numRecs The number of PPI to send.
   * @param inProgress The in-progress flag
   * 
   * @return The PPI
   */
  protected String getPpi(final long affId, final Integer numRecs, final String inProgress)
  {
    LOGGER.error("Unsupported operation getPpi");
    throw new UnsupportedOperationException();
  }

  /**
   * Sets the PPI results
   * 
   * @param affId The affiliate id of the sender
   * @param data The document containing the data
   * 
   * @return The result of the operation
   */
  protected long loadPpiResults(final long affId, final String data)
  {
    LOGGER.error("Unsupported operation loadPpiResults");
    throw new UnsupportedOperationException();
  }

  /**
   * Checks if there are order queries that should be transmitted.
   * 
   * @param affId The affiliate id of the sender
   * @param inProgress The in-progress flag
   * 
   * @return The result of the check
   */
  protected long checkForOrderQueries(final long affId, final String inProgress)
  {
    LOGGER.error("Unsupported operation checkForOrderQueries");
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the order queries that should be transmitted.
   * 
   * @param affId The affiliate id of the sender
   * @param numRecs The number of order queries to send.
   * @param inProgress The in-progress flag
   * 
   * @return The order queries
   */
  protected String getOrderQueries(final long affId, final Integer numRecs, final String inProgress)
  {
    LOGGER.error("Unsupported operation getOrderQueries");
    throw new UnsupportedOperationException();
  }

  /**
   * Sets the order query results
   * 
   * @param affId The affiliate id of the sender
   * @param data The document containing the data
   * @param rejectResults The reject results
   * 
   * @return The result of the operation
   */
  protected long loadOrderQueryResults(final long affId, final String data, final String rejectResults)
  {
    LOGGER.error("Unsupported operation loadOrderQueryResults");
    throw new UnsupportedOperationException();
  }

  /**
   * Checks if there are back order queries that should be transmitted.
   * 
   * @param affId The affiliate id of the sender
   * @param inProgress The in-progress flag
   * 
   * @return The result of the check
   */
  protected long checkForBackOrderQueries(final long affId, final String inProgress)
  {
    LOGGER.error("Unsupported operation checkForBackOrderQueries");
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the back order queries that should be transmitted.
   * 
   * @param affId The affiliate id of the sender
   * @param numRecs The number of back order queries to send.
   * @param inProgress The in-progress flag
   * 
   * @return The back order queries
   */
  protected String getBackOrderQueries(final long affId, final Integer numRecs, final String inProgress)
  {
    LOGGER.error("Unsupported operation getBackOrderQueries");
    throw new UnsupportedOperationException();
  }

  /**
   * Sets the back order query results
   * 
   * @param affId The affiliate id of the sender
   * @param data The document containing the data
   * @param rejectResults The reject results
   * 
   * @return The result of the operation
   */
  protected long loadBackOrderQueryResults(final long affId, final String data, final String rejectResults)
  {
    LOGGER.error("Unsupported operation loadBackOrderQueryResults");
    throw new UnsupportedOperationException();
  }

  /**
   * Collects the query data from the query datas.
   * 
   * @param queryDatas The query datas to process
   * 
   * @return The query data
   */
  protected String collectQueries(final List<LegacySupplierQuery> queryDatas)
  {
    // Query data is concatenated in list order with no separator. A null list yields the empty
    // string, and a null from getQueryData() appends the text "null".
    StringBuilder builder = new StringBuilder();
    if (queryDatas != null)
    {
      for (LegacySupplierQuery queryData : queryDatas)
      {
        builder.append(queryData.getQueryData());
      }
    }
    return builder.toString();
  }

  /**
   * Finds the query and stores the query result
   * 
   * @param affiliateId The affiliate id of the supplier that sent the data
   * @param types The types of query to search for
   * @param queryResult The result to search for
   * @param queryNumberField The name of the field containing the query number
   * @param append <code>true</code> if the data should be added to the existing query; <code>false</code> - else
   * 
   * @return The query the result was stored for; <code>null</code> if the query number is missing or invalid
   */
  protected LegacySupplierQuery findAndStoreResult(final long affiliateId, final EnumSet<LegacySupplierQueryType> types, final Element queryResult, final LegacyXmlField queryNumberField,
      final boolean append)
  {
    String queryNumberString = LegacyXmlUtil.getValue(queryResult, queryNumberField);
    LegacySupplierQuery query = null;
    // If serialization fails, this placeholder text is logged. As long as the query number parses,
    // it is also what saveQueryResult stores.
    String queryResultAsString = "FAILED_TO_STORE";
    try
    {
      queryResultAsString = LegacyXmlUtil.toString(queryResult, false);
    }
    catch (final TransformerException e)
    {
      LOGGER.warn("Unable to serialize query '{}' ({}) from '{}': {}", new Object[] { queryNumberString, queryResult, affiliateId, e.getMessage() });
    }
    // Nothing is stored and null is returned when the query number is blank or cannot be parsed. A
    // null from ParseUtil and a NumberFormatException are both handled by logging the same error.
    if (StringUtils.isBlank(queryNumberString))
    {
      LOGGER.error("Missing attribute '{}' in query from '{}': '{}'", new Object[] { queryNumberField, affiliateId, queryResultAsString });
    }
    else
    {
      try
      {
        Long queryNumber = ParseUtil.parseLong(queryNumberString);
        if (queryNumber != null)
        {
          // The service decides how append combines the serialized element with an existing
          // result. The query it returns is passed straight back.
          query = this.abstractLegacySupplierQueryService.saveQueryResult(affiliateId, types, queryNumber, queryResultAsString, append);
        }
        else
        {
          LOGGER.error("Unable to parse query number '{}' in query from '{}': '{}'", new Object[] { queryNumberString, affiliateId, queryResultAsString });
        }
      }
      catch (final NumberFormatException ex)
      {
        LOGGER.error("Unable to parse query number '{}' in query from '{}': '{}'", new Object[] { queryNumberString, affiliateId, queryResultAsString });
      }
    }
    return query;
  }

  /**
   * Converts the string to the number of records.
   * 
   * @param numRecs The string to parse
   * 
   * @return The number of records
   */
  private Integer toNumRecs(final String numRecs)
  {
    return ParseUtil.parseInteger(numRecs);
  }

  /**
   * Fixes the payload
   * 
   * @param soapPayload The payload to change
   * @param affiliateId The affiliate id of the supplier
   * @param data The xml data to change
   * 
   * @return The changed xml data
   */
  protected final String fixPayloadXmlStructure(final LegacySoapPayload soapPayload, final long affiliateId, final String data)
  {
    MEASURED_SECTION_FIX_PAYLOAD.start();

    // The surrounding tag is ensured before the entity repair. The patterns below therefore always
    // run on a payload wrapped in the tag this payload type expects.
    String result = LegacyXmlUtil.ensureTag(soapPayload.getSurroundingTag(), data);
    // The last argument of each repair call is the regex group that holds the element text. The
    // publisher and series patterns capture only the text, so they use 1. The PPI and order query
    // patterns capture the opening tag first, so they use 2. If a pattern's groups change, the
    // number passed here must change with it. Payload types without a case come back only wrapped.
    switch (soapPayload)
    {
      case LOAD_PRODUCT:
        result = fixPayloadProduct(affiliateId, result);
        break;
      case LOAD_PUBLISHER:
        result = LegacyXmlUtil.fixHtmlEntitiesInXmlEntities(result, PATTERN_XML_PUBLISHER, 1);
        break;
      case LOAD_SERIES:
        result = LegacyXmlUtil.fixHtmlEntitiesInXmlEntities(result, PATTERN_XML_SERIES, 1);
        break;
      case LOAD_PPI:
        result = LegacyXmlUtil.fixHtmlEntitiesInXmlEntities(result, PATTERN_XML_PPI, 2);
        break;
      case LOAD_ORDER_QUERY:
        result = LegacyXmlUtil.fixHtmlEntitiesInXmlEntities(result, PATTERN_XML_ORDER_QUERY, 2);
        break;
      default:
        break;
    }
    MEASURED_SECTION_FIX_PAYLOAD.stop();
    return result;
  }

  /**
   * Fixes the payload
   * 
   * @param affiliateId The affiliate id of the supplier
   * @param data The xml data to change
   * 
   * @return The changed xml data
   */
  private String fixPayloadProduct(final long affiliateId, final String data)
  {
    String result = data;
    if (isWiley(affiliateId))
    {
      // Only this exact string is rewritten: an empty price_type element followed directly by an
      // export_medium closing tag. Any whitespace between the two tags leaves the text unchanged.
      result = result.replace("<price_type></export_medium>", "<price_type></price_type>");
    }
    result = LegacyXmlUtil.fixHtmlEntitiesInXmlEntities(result, PATTERN_XML_PRODUCT, 5);

    return result;
  }

  /**
   * Converts the numeric value of the result to a string
   * 
   * @param result The result
   * 
   * @return The String value of the result; The empty String if the result is <code>null</code>
   */
  private String convertResult(final Long result)
  {
    // A null result gives "" rather than "0", so it does not read as the failure code.
    String resultString = "";
    if (result != null)
    {
      resultString = result.toString();
    }
    return resultString;
  }

  /**
   * Returns <code>true</code> if the given id is one of the affiliate ids of this supplier; <code>false</code> - else.
   * 
   * @param affiliateId The id to check
   * 
   * @return <code>true</code> if the id belongs to this supplier; <code>false</code> - else
   */
  public static boolean isWiley(final long affiliateId)
  {
    // fixPayloadProduct relies on this check to decide whether the price_type rewrite applies. An
    // affiliate id missing from this list skips that rewrite.
    return affiliateId == AFFILIATE_ID_SANDBOX_WILEY || affiliateId == AFFILIATE_ID_PROD_WILEY;
  }

  /**
   * Returns <code>true</code> if the given id is one of the affiliate ids of this supplier; <code>false</code> - else.
   * 
   * @param affiliateId The id to check
   * 
   * @return <code>true</code> if the id belongs to this supplier; <code>false</code> - else
   */
  public static boolean isHachette(final long affiliateId)
  {
    // True only for the three ids listed. Any other id, including a new environment of the same
    // supplier, is false until it is added here.
    return affiliateId == AFFILIATE_ID_STAGING_HACHETTE || affiliateId == AFFILIATE_ID_SANDBOX_HACHETTE || affiliateId == AFFILIATE_ID_PROD_HACHETTE;
  }

  /**
   * Returns <code>true</code> if the given id is one of the affiliate ids of this supplier; <code>false</code> - else.
   * 
   * @param affiliateId The id to check
   * 
   * @return <code>true</code> if the id belongs to this supplier; <code>false</code> - else
   */
  public static boolean isPrh(final long affiliateId)
  {
    // True only for the seven ids listed, covering the staging, sandbox and production variants.
    // Any id not in this list is false.
    return affiliateId == AFFILIATE_ID_STAGING_PRH || affiliateId == AFFILIATE_ID_SANDBOX_PRH || affiliateId == AFFILIATE_ID_SANDBOX_PRH_CA || affiliateId == AFFILIATE_ID_SANDBOX_PRH_UK
        || affiliateId == AFFILIATE_ID_PROD_PRH || affiliateId == AFFILIATE_ID_PROD_PRH_CA || affiliateId == AFFILIATE_ID_PROD_PRH_UK;
  }
}
