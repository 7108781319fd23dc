/*
 * Declares a client test that returns a string, and a check whether an object is a supported
 * client.
 */
package de.sollavex.pubx.service;

public interface ClientTestService<TClient> {
  static final String RESULT_SUCCESS = "SUCCESS";
  static final String RESULT_ERROR   = "ERROR";
  
  String testClient(final TClient client);
  
  boolean supportsClient(Object client);
}
