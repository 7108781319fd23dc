/*
 * Fetches up to six ERROR or WARN log entries for one identifier, sorted by level ascending and
 * then newest createdAt first. Each method builds a typed JPQL query on the shared EntityManager,
 * binds the id, caps the result at six and returns the list. The class also inherits the standard
 * CRUD methods of SimpleJpaRepository for ErrorLogging keyed by String.
 */
package de.sollavex.pubx.repository.impl;

import de.sollavex.pubx.model.entity.ErrorLogging;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

public class ErrorLoggingRepositoryImpl extends SimpleJpaRepository<ErrorLogging, String>
    implements ErrorLoggingRepositoryCustom
{
    private EntityManager entityManager;

    /**
     * The qualifier picks the bean named entityManagerFactory, and one EntityManager backs both
     * the inherited CRUD methods and the custom queries.
     */
    public ErrorLoggingRepositoryImpl(@Qualifier( "entityManagerFactory" ) final EntityManager entityManager)
    {
        super( ErrorLogging.class, entityManager );
        this.entityManager = entityManager;
    }

    @Override
    public List<ErrorLogging> findTop6ByInterchangeId(String interchangeId)
    {
        // A null id makes el.interchangeId = :id unknown under SQL comparison, so no rows match
        // and an empty list is returned.
        TypedQuery<ErrorLogging> query = entityManager.createQuery(
            "FROM ErrorLogging as el WHERE el.interchangeId = :id AND (el.level = 'ERROR' or el.level ='WARN') order by el.level asc, el.createdAt desc", ErrorLogging.class );
        query.setParameter( "id", interchangeId );
        // The limit is applied after sorting, so the six top-ranked entries come back, or fewer if
        // fewer match.
        query.setMaxResults( 6 );
        return query.getResultList();
    }

    @Override
    public List<ErrorLogging> findTop6ByRawDataId(String rawDataId)
    {
        TypedQuery<ErrorLogging> query = entityManager.createQuery(
            "FROM ErrorLogging as el WHERE el.rawDataId = :id AND (el.level = 'ERROR' or el.level ='WARN') order by el.level asc, el.createdAt desc", ErrorLogging.class );
        query.setParameter( "id", rawDataId );
        query.setMaxResults( 6 );
        return query.getResultList();
    }

    @Override
    public List<ErrorLogging> findTop6ByTransactionId(String transactionId)
    {
        TypedQuery<ErrorLogging> query = entityManager.createQuery(
            "FROM ErrorLogging as el WHERE el.transactionId = :id AND (el.level = 'ERROR' or el.level ='WARN') order by el.level asc, el.createdAt desc", ErrorLogging.class );
        query.setParameter( "id", transactionId );
        query.setMaxResults( 6 );
        return query.getResultList();
    }

}
