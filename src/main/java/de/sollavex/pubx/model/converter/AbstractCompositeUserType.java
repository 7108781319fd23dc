/*
 * Joins the immutable-value defaults of the base with Hibernate's CompositeUserType contract.
 */
package de.sollavex.pubx.model.converter;

import java.io.Serializable;

import org.hibernate.usertype.CompositeUserType;

public abstract class AbstractCompositeUserType<TType extends Serializable> extends AbstractSerializableUserTypeBase<TType> implements CompositeUserType<TType> {}
