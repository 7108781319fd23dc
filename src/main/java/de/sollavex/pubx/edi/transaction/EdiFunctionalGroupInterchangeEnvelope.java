/*
 * Assembles a complete interchange from an ISA header, any number of functional groups and an IEA
 * trailer. getInterchangeContent writes the ISA line, then each group's raw buffer in insertion
 * order, then the IEA line.
 */
package de.sollavex.pubx.edi.transaction;

import de.sollavex.pubx.format.dto.FileFunctionalGroupInterchangeEnvelope;

import java.util.ArrayList;
import java.util.List;

public class EdiFunctionalGroupInterchangeEnvelope
        extends AbstractEdiInterchangeEnvelope
        implements EdiSegmentedInterchangeEnvelope, FileFunctionalGroupInterchangeEnvelope<EdiFunctionalGroup> {

    private List<EdiFunctionalGroup> functionalGroups = new ArrayList<>(1);

    public EdiFunctionalGroupInterchangeEnvelope(String isaSegment) {
        setIsaSegment(isaSegment);
    }

    /**
     * The order matters: the ISA is parsed first, then the group is added, then the IEA is parsed
     * and overwrites the element separator.
     */
    public EdiFunctionalGroupInterchangeEnvelope(String isaSegment, EdiFunctionalGroup fg, String ieaSegment) {
        this(isaSegment);
        getFunctionalGroups().add(fg);
        setIeaSegment(ieaSegment);
    }

    public List<EdiFunctionalGroup> getFunctionalGroups() {
        return functionalGroups;
    }

    public void addFunctionalGroup(EdiFunctionalGroup functionalGroup) {
        functionalGroups.add(functionalGroup);
    }

    @Override
    public String getInterchangeContent() {
        StringBuilder retVal = new StringBuilder();
        // Lines end with "\n" rather than the stored segment terminator, and group buffers get no
        // separator of their own.
        retVal.append(isaSegment).append("\n");
        for (EdiFunctionalGroup fg : functionalGroups) {
            retVal.append(fg.getRawData());
        }
        retVal.append(ieaSegment).append("\n");
        return retVal.toString();
    }
}
