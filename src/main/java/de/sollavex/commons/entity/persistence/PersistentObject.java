package de.sollavex.commons.entity.persistence;

/**
 * The definition of a general persistent object.
 * 
 * 
 */
public interface PersistentObject {

    /**
     * Gets the id.
     * 
     * @return the id
     */
    String getId();

    /**
     * Sets the id.
     * 
     * @param id the new id
     */
    void setId(final String id);

    /**
     * Gets the version.
     * 
     * @return the version
     */
    Integer getVersion();

    /**
     * Sets the version.
     * 
     * @param version the new version
     */
    void setVersion(final Integer version);

}
