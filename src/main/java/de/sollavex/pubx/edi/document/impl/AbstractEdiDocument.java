/*
 * Holds one EDI interchange: version, type, ISA/IEA envelope segments, element separator and GS
 * loops, and writes them in order into an EdiResultBuilder. produceEdiFile may first rewrite the
 * ISA authorization field. It then appends ISA, the producers from getEdiFileProducers and IEA.
 * Subclasses can replace the middle part by overriding getEdiFileProducers. Transaction lookups
 * treat every GS loop as a LoopGsTransactions.
 */
package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.loop.impl.AbstractLoopGs;
import de.sollavex.pubx.edi.loop.impl.LoopGsTransactions;
import de.sollavex.pubx.edi.segment.impl.GeSegment;
import de.sollavex.pubx.edi.segment.impl.GsSegment;
import de.sollavex.pubx.edi.segment.impl.IeaSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.transaction.EdiTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Contains the separator of elements, the ISA/IEA segments and the GS loops of an EDI document.
 */
public abstract class AbstractEdiDocument implements EdiDocument {

    private EdiDocumentVersion documentVersion;

    private EdiDocumentType documentType;

    private IsaSegment isaSegment;

    private IeaSegment ieaSegment;

    private String elementSeparator;

    /**
     * Created lazily by getGsLoops with capacity one; the wildcard type lets setGsLoops take lists
     * of any loop subclass.
     */
    private List<? extends AbstractLoopGs> gsLoops;


    /**
     * A null type is allowed and turns off the ISA rewrite in produceEdiFile.
     */
    public AbstractEdiDocument(final EdiDocumentType documentType) {
        this.documentType = documentType;
    }


    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {

        // Rewrites only when an ISA exists, minimizing changes is off, the version is US high-ed
        // and a type is known.
        if (getIsaSegment() != null && !ediFileBuilderParam.isMinimizeChanges() && ediFileBuilderParam.getEdiVersion().isUsHighEd()
            && documentType != null) {
            // Built as type code, then "BK", then main version code, then one space; code X with
            // version Y gives "XBKY ".
            String authInfor = documentType.getCode() + "BK" + ediFileBuilderParam.getEdiVersion().getMainVersionCode() + " ";
            // Changes the stored ISA segment itself, so the new value stays on the document after
            // producing.
            getIsaSegment().setAuthInfor(authInfor);
        }

        final EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
        {
            // Envelope order: ISA first, then the inner producers, then IEA.
            ediFileBuilder.appendSegment(getIsaSegment());
            ediFileBuilder.appendEdiFiles(getEdiFileProducers());
            ediFileBuilder.appendSegment(getIeaSegment());
        }
        return ediFileBuilder;
    }

    /**
     * To be overwritten to produce custom documents. The {@link #getIsaSegment()} and {@link #getIeaSegment()}
     * are wrapped around the returned {@link EdiFileProducer}s.
     *
     * @return {@link List} containing the {@link EdiFileProducer}s
     */
    public List<? extends EdiFileProducer> getEdiFileProducers() {
        // Never null, since getGsLoops creates the list when missing.
        return getGsLoops();
    }

    @Override
    public List<EdiTransaction> getTransactions() {
        List<EdiTransaction> retVal = null;
        // Reads the field directly, so no list is created; with zero or several GS loops the
        // result is null, and the single loop must be a LoopGsTransactions.
        if (gsLoops != null && gsLoops.size() == 1) {
            final LoopGsTransactions firstLoop = (LoopGsTransactions) gsLoops.get(0);
            retVal = firstLoop.getTransactions();
        }

        return retVal;
    }

    @Override
    public EdiDocumentVersion getDocumentVersion() {
        return documentVersion;
    }

    @Override
    public void setDocumentVersion(final EdiDocumentVersion documentVersion) {
        this.documentVersion = documentVersion;
    }

    @Override
    public EdiDocumentType getDocumentType() {
        return documentType;
    }

    @Override
    public void setDocumentType(final EdiDocumentType documentType) {
        this.documentType = documentType;
    }

    @Override
    public IsaSegment getIsaSegment() {
        return isaSegment;
    }

    public void setIsaSegment(final IsaSegment isaSegment) {
        this.isaSegment = isaSegment;
    }

    @Override
    public IeaSegment getIeaSegment() {
        return ieaSegment;
    }

    public void setIeaSegment(final IeaSegment ieaSegment) {
        this.ieaSegment = ieaSegment;
    }

    @Override
    public String getElementSeparator() {
        return elementSeparator;
    }

    @Override
    public void setElementSeparator(final String elementSeparator) {
        this.elementSeparator = elementSeparator;
    }

    @Override
    public GsSegment getGsSegment() {
        // Only the first GS loop is consulted; null when no loop exists.
        return gsLoops != null && gsLoops.size() > 0 ? gsLoops.get(0).getGsSegment() : null;
    }

    @Override
    public GeSegment getGeSegment() {
        return gsLoops != null && gsLoops.size() > 0 ? gsLoops.get(0).getGeSegment() : null;
    }

    @Override
    public List<? extends AbstractLoopGs> getGsLoops() {
        // Lazy creation means callers such as addLoop always get a list to work on.
        if (gsLoops == null) {
            gsLoops = new ArrayList<>(1);
        }
        return gsLoops;
    }

    /**
     * Appends to the list from getGsLoops, so a list handed to setGsLoops is modified in place.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addLoop(final AbstractLoopGs loop) {
        // raw cast needed to add to the wildcard-typed list
        ((List) getGsLoops()).add(loop);
    }

    /**
     * Stores the reference without copying it.
     */
    public void setGsLoops(final List<? extends AbstractLoopGs> gsLoops) {
        this.gsLoops = gsLoops;
    }

    @Override
    public LoopGsTransactions getGsLoopForEdiTransaction(final EdiTransaction ediTransaction) {
        LoopGsTransactions retVal = null;

        // With exactly one loop it is returned without checking that it holds the transaction.
        if (getGsLoops().size() == 1) {
            retVal = (LoopGsTransactions) getGsLoops().get(0);
        } else {
            // Matches on transaction set control number via Objects.equals, so two null numbers
            // match; break leaves only the inner loop, so if several loops match, the last one
            // wins. With no loops or no match the result is null.
            for (final AbstractLoopGs gsLoop : getGsLoops()) {
                for (final EdiTransaction et : ((LoopGsTransactions) gsLoop).getTransactions()) {
                    if (Objects.equals(et.getTransactionSetControlNumber(), ediTransaction.getTransactionSetControlNumber())) {
                        retVal = (LoopGsTransactions) gsLoop;
                        break;
                    }
                }
            }
        }

        return retVal;
    }

    @Override
    public String toString() {
        // The element separator is not included.
        final StringBuilder sb = new StringBuilder("EdiDocument{");
        sb.append("ediVersion=").append(documentVersion);
        sb.append(", documentType=").append(documentType);
        sb.append(", isaSegment=").append(isaSegment);
        sb.append(", ieaSegment=").append(ieaSegment);
        sb.append(", gsLoops=").append(gsLoops);
        sb.append('}');
        return sb.toString();
    }
}
