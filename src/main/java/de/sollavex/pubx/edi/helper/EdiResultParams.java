/*
 * Holds the rendering settings for EDI output: segment terminator, element separator, target
 * version, pass-through handling and an order-manager flag. minimizeChanges is derived once from
 * the pass-through handling in the constructor. Constructors that take no handling use
 * FORCE_CONFIGURED. The order-manager flag is the only field that can change after construction.
 */
package de.sollavex.pubx.edi.helper;

import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.format.dto.OutputResultParams;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.PassThroughHandling;

public class EdiResultParams implements OutputResultParams {

    private final String segmentTerminator;
    private final String elementSeparator;
    private final EdiDocumentVersion ediVersion;
    private final PassThroughHandling passThroughHandling;
    private final boolean minimizeChanges;
    /**
     * Defaults to false; set only by the boolean constructor or the setter.
     */
    private boolean orderManager;

    public EdiResultParams(String segmentTerminator, String elementSeparator, EdiDocumentVersion ediVersion, PassThroughHandling passThroughHandling) {
        this.segmentTerminator = segmentTerminator;
        this.elementSeparator = elementSeparator;
        this.ediVersion = ediVersion;
        this.passThroughHandling = passThroughHandling;
        // True for AVOID_CHANGE or USE_SYSTEM_DEFAULT; FORCE_CONFIGURED or null gives false.
        this.minimizeChanges = passThroughHandling == PassThroughHandling.AVOID_CHANGE || passThroughHandling == PassThroughHandling.USE_SYSTEM_DEFAULT;
    }

    public EdiResultParams(String segmentTerminator, String elementSeparator, EdiDocumentVersion ediVersion) {
        this(segmentTerminator, elementSeparator, ediVersion, PassThroughHandling.FORCE_CONFIGURED);
    }

    public EdiResultParams(String segmentTerminator, String elementSeparator, EdiDocumentVersion ediVersion, boolean orderManager) {
        this(segmentTerminator, elementSeparator, ediVersion, PassThroughHandling.FORCE_CONFIGURED);
        this.orderManager = orderManager;
    }

    /**
     * Separators come from the version itself, so ediVersion must not be null.
     */
    public EdiResultParams(EdiDocumentVersion ediVersion) {
        this(ediVersion.getSegmentTerminator(), ediVersion.getElementSeparator(), ediVersion, false);
    }



    @Override
    public BusinessTransactionFileFormat getFileFormat() {
        return BusinessTransactionFileFormat.EDI;
    }

    public String getSegmentTerminator() {
        return this.segmentTerminator;
    }

    public String getElementSeparator() {
        return this.elementSeparator;
    }

    public EdiDocumentVersion getEdiVersion() {
        return this.ediVersion;
    }

    public PassThroughHandling getPassThroughHandling() {
        return this.passThroughHandling;
    }

    public boolean isMinimizeChanges() {
        return this.minimizeChanges;
    }

    public boolean isOrderManager() {
        return orderManager;
    }

    public void setOrderManager(final boolean orderManager) {
        this.orderManager = orderManager;
    }


}
