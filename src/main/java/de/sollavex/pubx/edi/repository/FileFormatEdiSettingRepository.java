/*
 * Gives CRUD access to FileFormatEdiSetting rows keyed by a String id, plus a lookup that Spring
 * Data derives from the method name.
 */
package de.sollavex.pubx.edi.repository;

import de.sollavex.pubx.edi.entity.FileFormatEdiSetting;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface FileFormatEdiSettingRepository
        extends CrudRepository<FileFormatEdiSetting, String>
{
    /**
     * As a single-entity derived query, it returns null when no row has the given id.
     */
    FileFormatEdiSetting findEdiSettingById(String id);

}
