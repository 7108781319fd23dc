/*
 * An interchange envelope that exposes its functional groups as a list of one group type.
 */
package de.sollavex.pubx.format.dto;

import java.util.List;

public interface FileFunctionalGroupInterchangeEnvelope<TGroupType extends FileFunctionalGroup> {

    List<TGroupType> getFunctionalGroups();
}
