package de.sollavex.pubx.commons.ediio.documentation;

/**
 * The level of the EDI structure that a documented field belongs to.
 */
public enum DocumentationLayer {
    /**
     * transactions, result parameters
     */
    RESULT_PARAMS,
    /**
     * segment UNB element 0002
     */
    INTERCHANGE,
    /**
     * segment UNG element 0038
     */
    FUNCTIONAL_GROUP,
    /**
     * segment UNH element 0065
     */
    TRANSACTION,
    /**
     * segment LIN, grouping segment
     */
    POSITION_GROUP,
    /**
     * segment LIN element 0009
     */
    POSITION
}
