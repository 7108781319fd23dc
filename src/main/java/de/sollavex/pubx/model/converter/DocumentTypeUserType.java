/*
 * A Hibernate type that stores a DocumentType by its enum constant name and reads it back through
 * DocumentType.valueOf, with blank values giving null.
 */
package de.sollavex.pubx.model.converter;

import de.sollavex.pubx.format.dto.DocumentType;

public class DocumentTypeUserType extends AbstractInterfaceEnumUserType<DocumentType> {

    @Override
    public Class<DocumentType> returnedClass() {
        return DocumentType.class;
    }

    @Override
    public DocumentType fromStringValue(final CharSequence sequence) {
        return convert(sequence, DocumentType::valueOf);
    }
}
