/*
 * Entry points that start an interchange's processing, its reprocessing or its download handling;
 * both the queue caller and the local processor implement them.
 */
package de.sollavex.pubx.client.interchange.processor;

/**
 * Triggers the asynchronous steps of an interchange's processing.
 */
public interface InterchangeProcessor {

    void triggerInterchangeProcessing(String interchangeId, boolean highPriority);

    void triggerInterchangeReprocessing(String interchangeId, boolean highPriority);

    void triggerInterchangeDownloaded(String interchangeId);
}
