/*
 * Checks how a functional group's document type is chosen. The GS functional identifier decides
 * when it maps to a type, and otherwise the ST transaction set code is used.
 */
package de.sollavex.pubx.edi.service.upload;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroup;
import de.sollavex.pubx.edi.transaction.EdiTransactionSet;

import org.junit.jupiter.api.Test;

class EdiProcessingServiceTest {

    /**
     * The constructor gets null, so getGroupDocumentType has to work without that dependency.
     */
    private final EdiProcessingService service = new EdiProcessingService(null);

    private static EdiFunctionalGroup group(final String functionId, final String stSegment) {
        // Builds a "*"-separated GS with functionId as its first element and one transaction set
        // holding the given ST segment.
        EdiFunctionalGroup group = new EdiFunctionalGroup("GS*" + functionId + "*SENDER*RECEIVER*20261214*1200*1*X*004010");
        group.getTransactions().add(new EdiTransactionSet(stSegment));
        return group;
    }

    @Test
    void groupDocumentTypeComesFromGsOrElseFromTheTransactionSetCode() {
        // With IN the result is 810 even though ST says 850, so GS takes precedence. With ZZ the
        // result follows the ST code.
        assertThat(service.getGroupDocumentType(group("IN", "ST*850*0001"))).isEqualTo(EdiDocumentType.EDT_810);
        assertThat(service.getGroupDocumentType(group("ZZ", "ST*850*0001"))).isEqualTo(EdiDocumentType.EDT_850);
    }
}
