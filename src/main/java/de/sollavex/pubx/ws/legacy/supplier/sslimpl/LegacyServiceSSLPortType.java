/*
 * Typed SOAP interface that getExchangePEWS in LegacyServiceSSL returns as a proxy. Calling any
 * method sends one RPC-style request and blocks until the reply arrives. Every operation first
 * takes the same aff_id, pin and pwd parts, followed by parts specific to that operation. Every
 * argument and result travels as a plain String, so callers must put numbers, dates and flags into
 * text themselves. The operations fall into check_for_* calls taking in_progress, get_* calls that
 * add num_recs or other filters, and load_* calls that send a data payload.
 */
package de.sollavex.pubx.ws.legacy.supplier.sslimpl;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;

@WebService(targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", name = "ExchangePEWSHandler")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface LegacyServiceSSLPortType {

    /**
     * Sends affId, pin, pwd and inProgress under the part names shown and returns the text of the
     * check_for_invoice_requestsReturn part unchanged. The action value is sent as the SOAPAction
     * of the request.
     */
    @WebMethod(operationName = "check_for_invoice_requests", action = "https://soap.pubeasy.com/ExchangePEWS/check_for_invoice_requests")
    @WebResult(name = "check_for_invoice_requestsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "check_for_invoice_requestsReturn")
    public String checkForInvoiceRequests(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Same four-part shape as checkForInvoiceRequests; only the operation name, action and result
     * part name differ. Adding an operation by copying a method means changing all three
     * consistently.
     */
    @WebMethod(operationName = "check_for_back_order_queries", action = "https://soap.pubeasy.com/ExchangePEWS/check_for_back_order_queries")
    @WebResult(name = "check_for_back_order_queriesReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "check_for_back_order_queriesReturn")
    public String checkForBackOrderQueries(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Five parts ending in data and reject_results, a shape shared only with
     * loadBackOrderQueryResults. Both values go out as text exactly as passed, since this
     * interface does no encoding or checking of its own.
     */
    @WebMethod(operationName = "load_order_query_results", action = "https://soap.pubeasy.com/ExchangePEWS/load_order_query_results")
    @WebResult(name = "load_order_query_resultsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "load_order_query_resultsReturn")
    public String loadOrderQueryResults(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "data", name = "data")
        String data,
        @WebParam(partName = "reject_results", name = "reject_results")
        String rejectResults
    );

    /**
     * Four parts ending in data. loadProduct, loadPublisher, loadPpiResults, loadOrderResults and
     * loadInvoiceRequestResults have the same signature, so a call made through the wrong method
     * still compiles and differs only in the operation name sent.
     */
    @WebMethod(operationName = "load_series", action = "https://soap.pubeasy.com/ExchangePEWS/load_series")
    @WebResult(name = "load_seriesReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "load_seriesReturn")
    public String loadSeries(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "data", name = "data")
        String data
    );

    /**
     * The only operation with a from/till pair, sending seven parts in this order. Because every
     * part is a String, the range bounds, numRecs and status must already be in the text form the
     * service accepts.
     */
    @WebMethod(operationName = "get_orders_by_periods", action = "https://soap.pubeasy.com/ExchangePEWS/get_orders_by_periods")
    @WebResult(name = "get_orders_by_periodsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "get_orders_by_periodsReturn")
    public String getOrdersByPeriods(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "from", name = "from")
        String from,
        @WebParam(partName = "till", name = "till")
        String till,
        @WebParam(partName = "num_recs", name = "num_recs")
        String numRecs,
        @WebParam(partName = "status", name = "status")
        String status
    );

    /**
     * Same four-part load shape as loadSeries. The returned String is the whole load_productReturn
     * part, and the caller must interpret it.
     */
    @WebMethod(operationName = "load_product", action = "https://soap.pubeasy.com/ExchangePEWS/load_product")
    @WebResult(name = "load_productReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "load_productReturn")
    public String loadProduct(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "data", name = "data")
        String data
    );

    /**
     * Identical in signature to loadProduct; only the operation name, action and result part
     * differ.
     */
    @WebMethod(operationName = "load_publisher", action = "https://soap.pubeasy.com/ExchangePEWS/load_publisher")
    @WebResult(name = "load_publisherReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "load_publisherReturn")
    public String loadPublisher(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "data", name = "data")
        String data
    );

    /**
     * Counterpart of loadOrderQueryResults with the same five parts. Passing rejectResults and
     * data in swapped order compiles silently, because both are Strings.
     */
    @WebMethod(operationName = "load_back_order_query_results", action = "https://soap.pubeasy.com/ExchangePEWS/load_back_order_query_results")
    @WebResult(name = "load_back_order_query_resultsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "load_back_order_query_resultsReturn")
    public String loadBackOrderQueryResults(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "data", name = "data")
        String data,
        @WebParam(partName = "reject_results", name = "reject_results")
        String rejectResults
    );

    /**
     * Sends numRecs before inProgress, as getPpi, getOrderQueries and getBackOrderQueries also do.
     * Swapping these two arguments still compiles and would send each value under the other part
     * name.
     */
    @WebMethod(operationName = "get_activity_logs", action = "https://soap.pubeasy.com/ExchangePEWS/get_activity_logs")
    @WebResult(name = "get_activity_logsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "get_activity_logsReturn")
    public String getActivityLogs(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "num_recs", name = "num_recs")
        String numRecs,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Four parts, the last being ord_ref; it is the only operation that selects by a reference
     * value instead of a count or range.
     */
    @WebMethod(operationName = "get_orders_by_reference", action = "https://soap.pubeasy.com/ExchangePEWS/get_orders_by_reference")
    @WebResult(name = "get_orders_by_referenceReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "get_orders_by_referenceReturn")
    public String getOrdersByReference(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "ord_ref", name = "ord_ref")
        String ordRef
    );

    /**
     * The shortest operation, sending only the three leading parts that every other method also
     * sends, so its reply depends on those values alone.
     */
    @WebMethod(operationName = "check_login", action = "https://soap.pubeasy.com/ExchangePEWS/check_login")
    @WebResult(name = "check_loginReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "check_loginReturn")
    public String checkLogin(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd
    );

    /**
     * Six parts: num_recs, in_progress and single_order follow the shared three.
     * getInvoiceRequests has the same shape, except that its last part is named
     * single_customer_request.
     */
    @WebMethod(operationName = "get_orders", action = "https://soap.pubeasy.com/ExchangePEWS/get_orders")
    @WebResult(name = "get_ordersReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "get_ordersReturn")
    public String getOrders(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "num_recs", name = "num_recs")
        String numRecs,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress,
        @WebParam(partName = "single_order", name = "single_order")
        String singleOrder
    );

    /**
     * Same five-part shape as getActivityLogs, with the result returned from the get_ppiReturn
     * part.
     */
    @WebMethod(operationName = "get_ppi", action = "https://soap.pubeasy.com/ExchangePEWS/get_ppi")
    @WebResult(name = "get_ppiReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "get_ppiReturn")
    public String getPpi(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "num_recs", name = "num_recs")
        String numRecs,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Four-part load call; its result arrives in load_ppi_resultsReturn and is returned without
     * parsing.
     */
    @WebMethod(operationName = "load_ppi_results", action = "https://soap.pubeasy.com/ExchangePEWS/load_ppi_results")
    @WebResult(name = "load_ppi_resultsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "load_ppi_resultsReturn")
    public String loadPpiResults(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "data", name = "data")
        String data
    );

    /**
     * Four parts ending in in_progress, the same shape as the other check_for_* operations.
     */
    @WebMethod(operationName = "check_for_orders", action = "https://soap.pubeasy.com/ExchangePEWS/check_for_orders")
    @WebResult(name = "check_for_ordersReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "check_for_ordersReturn")
    public String checkForOrders(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Same parameters as checkForOrders; only the operation name, action and result part name
     * differ.
     */
    @WebMethod(operationName = "check_for_activity_logs", action = "https://soap.pubeasy.com/ExchangePEWS/check_for_activity_logs")
    @WebResult(name = "check_for_activity_logsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "check_for_activity_logsReturn")
    public String checkForActivityLogs(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Four-part load call with the same signature as loadSeries and loadProduct.
     */
    @WebMethod(operationName = "load_order_results", action = "https://soap.pubeasy.com/ExchangePEWS/load_order_results")
    @WebResult(name = "load_order_resultsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "load_order_resultsReturn")
    public String loadOrderResults(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "data", name = "data")
        String data
    );

    /**
     * Four parts ending in in_progress; the result comes back in check_for_ppiReturn.
     */
    @WebMethod(operationName = "check_for_ppi", action = "https://soap.pubeasy.com/ExchangePEWS/check_for_ppi")
    @WebResult(name = "check_for_ppiReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "check_for_ppiReturn")
    public String checkForPpi(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Four-part load call; it takes no reject_results part, unlike loadOrderQueryResults and
     * loadBackOrderQueryResults.
     */
    @WebMethod(operationName = "load_invoice_request_results", action = "https://soap.pubeasy.com/ExchangePEWS/load_invoice_request_results")
    @WebResult(name = "load_invoice_request_resultsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "load_invoice_request_resultsReturn")
    public String loadInvoiceRequestResults(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "data", name = "data")
        String data
    );

    /**
     * Same four-part shape as checkForBackOrderQueries and the other check_for_* calls.
     */
    @WebMethod(operationName = "check_for_order_queries", action = "https://soap.pubeasy.com/ExchangePEWS/check_for_order_queries")
    @WebResult(name = "check_for_order_queriesReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "check_for_order_queriesReturn")
    public String checkForOrderQueries(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Six parts, the last being single_customer_request, so it mirrors getOrders except for that
     * part name.
     */
    @WebMethod(operationName = "get_invoice_requests", action = "https://soap.pubeasy.com/ExchangePEWS/get_invoice_requests")
    @WebResult(name = "get_invoice_requestsReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "get_invoice_requestsReturn")
    public String getInvoiceRequests(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "num_recs", name = "num_recs")
        String numRecs,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress,
        @WebParam(partName = "single_customer_request", name = "single_customer_request")
        String singleCustomerRequest
    );

    /**
     * Sends numRecs then inProgress after the shared three parts; the result comes back in
     * get_order_queriesReturn.
     */
    @WebMethod(operationName = "get_order_queries", action = "https://soap.pubeasy.com/ExchangePEWS/get_order_queries")
    @WebResult(name = "get_order_queriesReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "get_order_queriesReturn")
    public String getOrderQueries(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "num_recs", name = "num_recs")
        String numRecs,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );

    /**
     * Same five-part shape as getOrderQueries; only the operation name, action and result part
     * name differ.
     */
    @WebMethod(operationName = "get_back_order_queries", action = "https://soap.pubeasy.com/ExchangePEWS/get_back_order_queries")
    @WebResult(name = "get_back_order_queriesReturn", targetNamespace = "https://soap.pubeasy.com/ExchangePEWS", partName = "get_back_order_queriesReturn")
    public String getBackOrderQueries(
        @WebParam(partName = "aff_id", name = "aff_id")
        String affId,
        @WebParam(partName = "pin", name = "pin")
        String pin,
        @WebParam(partName = "pwd", name = "pwd")
        String pwd,
        @WebParam(partName = "num_recs", name = "num_recs")
        String numRecs,
        @WebParam(partName = "in_progress", name = "in_progress")
        String inProgress
    );
}
