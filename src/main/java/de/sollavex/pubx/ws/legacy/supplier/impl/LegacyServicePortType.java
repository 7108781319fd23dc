/*
 * Declares the SOAP contract for an exchange service as a Jakarta XML Web Services endpoint
 * interface. Implementations and generated clients bind to it through the annotations, not through
 * the Java method names. Every operation sends and returns plain strings, and each one starts with
 * the same three parts: aff_id, pin and pwd. The operations fall into three groups: check_for_*
 * calls that take in_progress, get_* reads that add paging or selection parts such as num_recs,
 * single_order, ord_ref or from/till/status, and load_* uploads that carry a data part. Each
 * operation's SOAP action is its operation name appended to the target namespace, and its single
 * result part is that operation name followed by "Return".
 */
package de.sollavex.pubx.ws.legacy.supplier.impl;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;

/**
 * The annotations fix the service name, the namespace and the RPC style, so renaming the interface
 * or its methods does not change the wire contract. Changing any operationName, action, partName,
 * name or targetNamespace value does change it, and peers built against the old description would
 * then no longer match. Under RPC style the request element is named after operationName. Its
 * children are the parameters, named by partName and placed in the order of the Java parameters.
 * The response therefore has one element per operation, which is why every method returns a single
 * String.
 */
@WebService(targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", name = "ExchangePEWSHandler")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface LegacyServicePortType
{

	/**
	 * Der Anbieter sendet die Ergebnisse zum Raumdienst „Buchauskunft“ an pubEasy.
	 */
	@WebMethod(operationName = "load_back_order_query_results", action = "http://soap.pubeasy.com/ExchangePEWS/load_back_order_query_results")
	@WebResult(name = "load_back_order_query_resultsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "load_back_order_query_resultsReturn")
	public java.lang.String loadBackOrderQueryResults(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin,
			@WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "data", name = "data") java.lang.String data,
			@WebParam(partName = "reject_results", name = "reject_results") java.lang.String reject_results);

	/**
	 * Lesen der Protokollinformationen der Aktivitäten.
	 */
	@WebMethod(operationName = "get_activity_logs", action = "http://soap.pubeasy.com/ExchangePEWS/get_activity_logs")
	@WebResult(name = "get_activity_logsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "get_activity_logsReturn")
	public java.lang.String getActivityLogs(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "num_recs", name = "num_recs") java.lang.String num_recs,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Der Anbieter sendet seine Anbieterdaten an pubEasy.
	 */
	@WebMethod(operationName = "load_publisher", action = "http://soap.pubeasy.com/ExchangePEWS/load_publisher")
	@WebResult(name = "load_publisherReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "load_publisherReturn")
	public java.lang.String loadPublisher(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "data", name = "data") java.lang.String data);

	/**
	 * Nachsehen, ob neue Bestellungen für den Anbieter vorliegen.
	 */
	@WebMethod(operationName = "check_for_orders", action = "http://soap.pubeasy.com/ExchangePEWS/check_for_orders")
	@WebResult(name = "check_for_ordersReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "check_for_ordersReturn")
	public java.lang.String checkForOrders(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Überprüfen ob Anbieterlogin gültig ist.
	 */
	@WebMethod(operationName = "check_login", action = "http://soap.pubeasy.com/ExchangePEWS/check_login")
	@WebResult(name = "check_loginReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "check_loginReturn")
	public java.lang.String checkLogin(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd);

	/**
	 * Lesen der Bestellinformationen.
	 */
	@WebMethod(operationName = "get_orders", action = "http://soap.pubeasy.com/ExchangePEWS/get_orders")
	@WebResult(name = "get_ordersReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "get_ordersReturn")
	public java.lang.String getOrders(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "num_recs", name = "num_recs") java.lang.String num_recs,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress,
			@WebParam(partName = "single_order", name = "single_order") java.lang.String single_order);

	/**
	 * Lesen der Raumdienst „Preise pflegen“-ppi Informationen.
	 */
	@WebMethod(operationName = "get_ppi", action = "http://soap.pubeasy.com/ExchangePEWS/get_ppi")
	@WebResult(name = "get_ppiReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "get_ppiReturn")
	public java.lang.String getPpi(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id, @WebParam(partName = "pin", name = "pin") java.lang.String pin,
			@WebParam(partName = "pwd", name = "pwd") java.lang.String pwd, @WebParam(partName = "num_recs", name = "num_recs") java.lang.String num_recs,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Einspielen der Ergebnisse zum Raumdienst „Preise pflegen“.
	 */
	@WebMethod(operationName = "load_ppi_results", action = "http://soap.pubeasy.com/ExchangePEWS/load_ppi_results")
	@WebResult(name = "load_ppi_resultsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "load_ppi_resultsReturn")
	public java.lang.String loadPpiResults(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "data", name = "data") java.lang.String data);

	/**
	 * Bestelldaten nach Bestellreferenz
	 */
	@WebMethod(operationName = "get_orders_by_reference", action = "http://soap.pubeasy.com/ExchangePEWS/get_orders_by_reference")
	@WebResult(name = "get_orders_by_referenceReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "get_orders_by_referenceReturn")
	public java.lang.String getOrdersByReference(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "ord_ref", name = "ord_ref") java.lang.String ord_ref);

	/**
	 * Der Anbieter sendet zum Raumdienst „Rechnungsanfrage“ Rechnungsdaten an pubEasy.
	 */
	@WebMethod(operationName = "load_invoice_request_results", action = "http://soap.pubeasy.com/ExchangePEWS/load_invoice_request_results")
	@WebResult(name = "load_invoice_request_resultsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "load_invoice_request_resultsReturn")
	public java.lang.String loadInvoiceRequestResults(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "data", name = "data") java.lang.String data);

	/**
	 * Einspielen der Ergebnisse zu den Bestellungen.
	 */
	@WebMethod(operationName = "load_order_results", action = "http://soap.pubeasy.com/ExchangePEWS/load_order_results")
	@WebResult(name = "load_order_resultsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "load_order_resultsReturn")
	public java.lang.String loadOrderResults(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "data", name = "data") java.lang.String data);

	/**
	 * Nachsehen, ob neue pp-Anfragen (Raumdienst „Preise pflegen“) für den Anbieter vorliegen.
	 */
	@WebMethod(operationName = "check_for_ppi", action = "http://soap.pubeasy.com/ExchangePEWS/check_for_ppi")
	@WebResult(name = "check_for_ppiReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "check_for_ppiReturn")
	public java.lang.String checkForPpi(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Überprüfen, ob Aktivitäten vorliegen.
	 */
	@WebMethod(operationName = "check_for_activity_logs", action = "http://soap.pubeasy.com/ExchangePEWS/check_for_activity_logs")
	@WebResult(name = "check_for_activity_logsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "check_for_activity_logsReturn")
	public java.lang.String checkForActivityLogs(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Lesen des Raumdienstes „Buchauskunft“.
	 */
	@WebMethod(operationName = "get_back_order_queries", action = "http://soap.pubeasy.com/ExchangePEWS/get_back_order_queries")
	@WebResult(name = "get_back_order_queriesReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "get_back_order_queriesReturn")
	public java.lang.String getBackOrderQueries(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "num_recs", name = "num_recs") java.lang.String num_recs,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Lesen des Raumdienstes „Bestellauskunft“.
	 */
	@WebMethod(operationName = "get_order_queries", action = "http://soap.pubeasy.com/ExchangePEWS/get_order_queries")
	@WebResult(name = "get_order_queriesReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "get_order_queriesReturn")
	public java.lang.String getOrderQueries(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "num_recs", name = "num_recs") java.lang.String num_recs,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Nachsehen, ob neue Bestellauskünfte für den Anbieter vorliegen.
	 */
	@WebMethod(operationName = "check_for_order_queries", action = "http://soap.pubeasy.com/ExchangePEWS/check_for_order_queries")
	@WebResult(name = "check_for_order_queriesReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "check_for_order_queriesReturn")
	public java.lang.String checkForOrderQueries(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Lesen der Rechnungsanfragen.
	 */
	@WebMethod(operationName = "get_invoice_requests", action = "http://soap.pubeasy.com/ExchangePEWS/get_invoice_requests")
	@WebResult(name = "get_invoice_requestsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "get_invoice_requestsReturn")
	public java.lang.String getInvoiceRequests(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "num_recs", name = "num_recs") java.lang.String num_recs,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress,
			@WebParam(partName = "single_customer_request", name = "single_customer_request") java.lang.String single_customer_request);

	/**
	 * Nachsehen, ob neue Anfragen zum Raumdienst „Buchauskunft“ für den Anbieter vorliegen.
	 */
	@WebMethod(operationName = "check_for_back_order_queries", action = "http://soap.pubeasy.com/ExchangePEWS/check_for_back_order_queries")
	@WebResult(name = "check_for_back_order_queriesReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "check_for_back_order_queriesReturn")
	public java.lang.String checkForBackOrderQueries(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Prüfen ob neue Rechnungsanfragen für den Anbieter vorliegen.
	 */
	@WebMethod(operationName = "check_for_invoice_requests", action = "http://soap.pubeasy.com/ExchangePEWS/check_for_invoice_requests")
	@WebResult(name = "check_for_invoice_requestsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "check_for_invoice_requestsReturn")
	public java.lang.String checkForInvoiceRequests(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "in_progress", name = "in_progress") java.lang.String in_progress);

	/**
	 * Der Anbieter kann zum Raumdienst „Titel pflegen“ verbindliche Serien- bzw. Reihendaten an pubEasy senden.
	 */
	@WebMethod(operationName = "load_series", action = "http://soap.pubeasy.com/ExchangePEWS/load_series")
	@WebResult(name = "load_seriesReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "load_seriesReturn")
	public java.lang.String loadSeries(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "data", name = "data") java.lang.String data);

	/**
	 * Bestelldaten nach Zeitraum
	 */
	@WebMethod(operationName = "get_orders_by_periods", action = "http://soap.pubeasy.com/ExchangePEWS/get_orders_by_periods")
	@WebResult(name = "get_orders_by_periodsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "get_orders_by_periodsReturn")
	public java.lang.String getOrdersByPeriods(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "from", name = "from") java.lang.String from, @WebParam(partName = "till", name = "till") java.lang.String till,
			@WebParam(partName = "num_recs", name = "num_recs") java.lang.String num_recs,
			@WebParam(partName = "status", name = "status") java.lang.String status);

	/**
	 * Einspielen der Ergebnisse zum Raumdienst „Bestellauskunft“.
	 */
	@WebMethod(operationName = "load_order_query_results", action = "http://soap.pubeasy.com/ExchangePEWS/load_order_query_results")
	@WebResult(name = "load_order_query_resultsReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "load_order_query_resultsReturn")
	public java.lang.String loadOrderQueryResults(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "data", name = "data") java.lang.String data,
			@WebParam(partName = "reject_results", name = "reject_results") java.lang.String reject_results);

	/**
	 * Der Anbieter kann zum Raumdienst „Titel pflegen“ verbindliche Titelstammdaten an pubEasy senden.
	 */
	@WebMethod(operationName = "load_product", action = "http://soap.pubeasy.com/ExchangePEWS/load_product")
	@WebResult(name = "load_productReturn", targetNamespace = "http://soap.pubeasy.com/ExchangePEWS", partName = "load_productReturn")
	public java.lang.String loadProduct(@WebParam(partName = "aff_id", name = "aff_id") java.lang.String aff_id,
			@WebParam(partName = "pin", name = "pin") java.lang.String pin, @WebParam(partName = "pwd", name = "pwd") java.lang.String pwd,
			@WebParam(partName = "data", name = "data") java.lang.String data);
}
