package de.sollavex.pubx.entitiy.entity;

import de.sollavex.commons.entity.repository.auditing.RevEntity;
import de.sollavex.commons.entity.repository.auditing.RevListener;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.hibernate.envers.RevisionEntity;

/**
 * The Envers revision entity of the pubx persistence unit: each revision carries the user name.
 */
@Entity
@Table(name = "revinfo")
@RevisionEntity(RevListener.class)
public class UserRevEntity extends RevEntity {

    private static final long serialVersionUID = 1L;

}
