/*
 * A Hibernate type that stores a DocumentVersion by its enum constant name and reads it back
 * through DocumentVersion.valueOf, with blank values giving null.
 */
package de.sollavex.pubx.model.converter;

import de.sollavex.pubx.format.dto.DocumentVersion;

public class DocumentVersionUserType extends AbstractInterfaceEnumUserType<DocumentVersion> {

    @Override
    public Class<DocumentVersion> returnedClass() {
        return DocumentVersion.class;
    }

    @Override
    public DocumentVersion fromStringValue(final CharSequence sequence) {
        return convert(sequence, DocumentVersion::valueOf);
    }
}
