package de.sollavex.commons.entity.repository;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Common custom methods for repositories.
 * 
 * @param <T>
 *            the generic type
 * @param <ID>
 *            the generic type id
 * 
 * 
 */
public interface MvbRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {

    /**
     * Find table data by criteria.
     * 
     * @param search
     *            the given search term
     * @param restriction
     *            set of properties restricting the search
     * @param pageable
     *            the current pageable
     * 
     * @return the list
     */
    @Query("select 1")
    List<Object> findTableDataByCriteria(@Param("search") String search, @Param("restriction") Set<String> restriction,
            Pageable pageable);

}
