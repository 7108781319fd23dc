/*
 * Groups format-specific helpers for interchange content: stripping security information from
 * content, checking whether cross-border mapping applies to an interchange, measuring the size of
 * a segmented envelope or of one functional group within it, and reading a group's document type.
 */
package de.sollavex.pubx.file.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileFunctionalGroup;
import de.sollavex.pubx.format.dto.FileSegmentedInterchangeEnvelope;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

public interface FileProcessingService {

    BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat();

    /**
     * Returns the changed content as a new string, because Java strings are immutable.
     */
    String removeInterchangeSecurityInformationFromContent(final String content);

    boolean isCrossborderMappingSupported(final Interchange interchange) throws BusinessTransactionException;

    long getSize(final FileSegmentedInterchangeEnvelope segmentedInterchangeEnvelope);

    long getSize(final FileFunctionalGroup functionalGroup, final FileSegmentedInterchangeEnvelope segmentedInterchangeEnvelope);

    DocumentType getGroupDocumentType(final FileFunctionalGroup functionalGroup);

}
