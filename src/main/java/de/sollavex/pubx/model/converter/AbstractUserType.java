/*
 * Joins the immutable-value defaults of the base with Hibernate's UserType contract.
 */
package de.sollavex.pubx.model.converter;

import java.io.Serializable;

import org.hibernate.usertype.UserType;

public abstract class AbstractUserType<TType extends Serializable> extends AbstractSerializableUserTypeBase<TType> implements UserType<TType> {

}
