package de.sollavex.commons.entity.repository.auditing;

import org.hibernate.envers.RevisionListener;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Register for entity auditing. This class adds the acting user to the
 * rev entities.
 * 
 * 
 */
public class RevListener implements RevisionListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void newRevision(final Object revisionEntity) {
        RevEntity revEntity = (RevEntity) revisionEntity;
        try {
            // Without an authentication getAuthentication() returns null and the call throws. Any
            // failure records "none", so the revision is still written.
            String userName = SecurityContextHolder.getContext().getAuthentication().getName();
            revEntity.setUserName(userName);
        } catch (Exception e) {
            revEntity.setUserName("none");
        }
    }

}
