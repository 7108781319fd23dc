package de.sollavex.pubx.edi;

import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 * Produces the Segements, Loops, TransactionSets, Interchanges etc. into the e-difile.
 */
public interface EdiFileProducer {


    /**
     * Returns a builder holding this element's output, built with the given params.
     */
    EdiResultBuilder produceEdiFile(EdiResultParams ediFileBuilderParam);

}
