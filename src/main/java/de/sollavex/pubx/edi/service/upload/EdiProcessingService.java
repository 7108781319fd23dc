/*
 * Gives the upload pipeline EDI-specific answers about interchanges and functional groups. It
 * blanks the password range of the ISA header, decides whether cross-border mapping applies,
 * measures content size and finds a group's document type. Only the cross-border check loads a
 * full document through EdiLoadService, and only when there is more than one GS envelope. The
 * other methods work on the given strings and objects, casting the generic file types to their EDI
 * subclasses, so they expect EDI instances.
 */
package de.sollavex.pubx.edi.service.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiDocumentHelper;
import de.sollavex.pubx.edi.loop.impl.AbstractLoopGs;
import de.sollavex.pubx.edi.segment.impl.GsSegment;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroup;
import de.sollavex.pubx.edi.transaction.EdiSegmentedInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTransactionSet;
import de.sollavex.pubx.file.upload.FileProcessingService;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileFunctionalGroup;
import de.sollavex.pubx.format.dto.FileSegmentedInterchangeEnvelope;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class EdiProcessingService implements FileProcessingService {

    private final EdiLoadService loadService;

    public EdiProcessingService(final EdiLoadService loadService) {
        this.loadService = loadService;
    }

    @Override
    public BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat() {
        return BusinessTransactionFileFormat.EDI;
    }

    @Override
    public String removeInterchangeSecurityInformationFromContent(final String interchangeContent) {
        String result = interchangeContent;
        // Start and end are character offsets for element 4, computed by EdiDocumentHelper from
        // fixed element positions.
        int passwordStart = EdiDocumentHelper.getStartPosition(4);
        int passwordEnd = EdiDocumentHelper.getEndPosition(4);

        // Null content, or content shorter than the range end, is returned unchanged.
        if (result != null && result.length() >= passwordEnd) {
            // The range is replaced by as many spaces as it is long, so the total length and every
            // later offset stay the same; for example, a 10-character range becomes 10 spaces.
            result = result.substring(0, passwordStart) +
                    new String(new char[passwordEnd - passwordStart]).replace('\0', ' ') + result.substring(passwordEnd);
        }

        return result;
    }

    @Override
    public boolean isCrossborderMappingSupported(final Interchange interchange) throws BusinessTransactionException {
        // Starts as true, so an interchange with one GS envelope or none counts as supported
        // without loading anything.
        boolean result = true;
        if (interchange.getNumberOfGsEnvelopes() > 1) {
            // load document only if more than one GS segment is available
            EdiDocument ediDocument = (EdiDocument) loadService.loadDocument(interchange, false);
            for (AbstractLoopGs loop : ediDocument.getGsLoops()) {
                // Every GS loop must allow cross-border mapping; a single loop without it makes
                // the result false.
                result = result && loop.getDocumentType().isCrossBorderMappingAvailable();
            }
        }
        return result;
    }

    @Override
    public long getSize(final FileSegmentedInterchangeEnvelope interchangeEnvelope) {
        // Size is counted in characters of the content string, not in bytes.
        return interchangeEnvelope.getInterchangeContent().length();
    }

    @Override
    public long getSize(final FileFunctionalGroup functionalGroup, final FileSegmentedInterchangeEnvelope interchangeEnvelope) {
        // The group's size starts with the length of its raw data in characters.
        long fileSize = ((EdiFunctionalGroup) functionalGroup).getRawData().length();
        if (interchangeEnvelope != null) {
            fileSize += ((EdiSegmentedInterchangeEnvelope) interchangeEnvelope).getIsaSegment().length();
            fileSize += ((EdiSegmentedInterchangeEnvelope) interchangeEnvelope).getIeaSegment().length();
            // With an envelope, the ISA and IEA lengths plus a fixed 2 are added; for example, raw
            // 100, ISA 106 and IEA 18 give 226. Without an envelope, only the group is counted.
            fileSize += 2;
        }
        return fileSize;
    }

    @Override
    public DocumentType getGroupDocumentType(final FileFunctionalGroup functionalGroup) {
        // The type is first read from a GS segment rebuilt from the group's raw GS string.
        GsSegment gsSegment = GsSegment.buildFromGsSegment(((EdiFunctionalGroup) functionalGroup).getGsSegment());
        DocumentType documentType = gsSegment.getDocumentType();

        List<EdiTransactionSet> transactions = ((EdiFunctionalGroup) functionalGroup).getTransactions();
        // The ST segment is used only when the GS type is unknown and a transaction exists.
        // Characters 3 to 5 hold the transaction set code, e.g. "ST*850*0001" gives "850". The
        // length check keeps substring from throwing.
        if (EdiDocumentType.EDT_UNKNOWN.equals(documentType) && !transactions.isEmpty()) {
            String stSegment = transactions.get(0).getStSegment();
            if (StringUtils.isNotBlank(stSegment) && stSegment.length() >= 6) {
                documentType = EdiDocumentType.fromCode(stSegment.substring(3, 6));
            }
        }

        // When the ST fallback does not apply, the GS-derived type is returned, which may still be
        // EDT_UNKNOWN.
        return documentType;
    }
}
