package de.sollavex.pubx.edi.util;

import java.util.List;

import org.milyn.edisax.model.internal.Field;
import org.milyn.edisax.model.internal.Segment;
import org.milyn.smooks.edi.EDIReader;
import org.xml.sax.SAXException;

/**
 * {@link EDIReader} that tolerates segment data whose first value is not the segment code.
 *
 * If the first field of the current segment data does not equal the segment code and the first
 * field of the segment model is mapped to the xml tag "segcode", the first value is prepended
 * once more so that the following values are mapped to the intended fields.
 */
public class PubXEDIReader extends EDIReader {

	/** {@inheritDoc} */
	@Override
	public void mapFields(String[] currentSegmentFields, final Segment segment) throws SAXException {
		// A segment with no values throws here, because index 0 is read before any check.
		if (!segment.getSegcode().equals(currentSegmentFields[0])) {
			List<Field> fields = segment.getFields();
			if (fields != null && fields.size() > 0) {
				if ("segcode".equals(fields.get(0).getXmltag())) {
					// The first value appears twice, so ["X","B"] becomes ["X","X","B"] and "B"
					// moves to the field after segcode.
					String[] newSegmentFields = new String[currentSegmentFields.length + 1];
					newSegmentFields[0] = currentSegmentFields[0];
					for (int i = 0; i < currentSegmentFields.length; i++) {
						newSegmentFields[i + 1] = currentSegmentFields[i];
					}
					currentSegmentFields = newSegmentFields;
				}
			}
		}
		// Segments whose first value matches the code, or whose model has no fields, pass through
		// unchanged.
		super.mapFields(currentSegmentFields, segment);
	}

}
