/*
 * Static JPA metamodel for the base credential entity AbstractCredential. It gives one string
 * constant and one provider-populated static attribute per persisted field, for criteria queries
 * such as filtering by username or by login dates. Metamodels of subclasses such as
 * CredentialPassword_ extend it, so their queries can also reach these inherited attributes.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.model.enums.LoginType;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(AbstractCredential.class)
public abstract class AbstractCredential_ extends AbstractAddDataPersistentObject_ {

	/**
	 * The constants must equal AbstractCredential's field names; username maps a unique, non-null
	 * column of at most 50 characters.
	 */
	public static final String USERNAME = "username";
	public static final String ACTIVE = "active";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	/**
	 * The login date and login type fields are marked NotAudited in the entity, so Envers
	 * revisions do not record them, although ordinary queries on these attributes still work.
	 */
	public static final String FTP_FIRST_LOGIN_DATE = "ftpFirstLoginDate";
	public static final String FTP_LAST_LOGIN_DATE = "ftpLastLoginDate";
	public static final String FTP_LAST_LOGIN_TYPE = "ftpLastLoginType";
	public static final String WEB_FIRST_LOGIN_DATE = "webFirstLoginDate";
	public static final String WEB_LAST_LOGIN_DATE = "webLastLoginDate";
	public static final String WEB_PENULTIMATE_LOGIN_DATE = "webPenultimateLoginDate";
	public static final String WEB_LAST_LOGIN_TYPE = "webLastLoginType";
	public static final String WEBSERVICE_FIRST_LOGIN_DATE = "webserviceFirstLoginDate";
	public static final String WEBSERVICE_LAST_LOGIN_DATE = "webserviceLastLoginDate";
	public static final String WEBSERVICE_LAST_LOGIN_TYPE = "webserviceLastLoginType";
	/**
	 * createdAt is set on construction and excluded from updates by its mapping; updatedAt carries
	 * no such restriction.
	 */
	public static final String CREATED_AT = "createdAt";
	public static final String UPDATED_AT = "updatedAt";
	public static final String GRANTED_ROLES = "grantedRoles";

	/**
	 * Like every attribute below, class_ stays null until the JPA provider has initialized the
	 * metamodel.
	 */
	public static volatile EntityType<AbstractCredential> class_;
	public static volatile SingularAttribute<AbstractCredential, String> username;
	public static volatile SingularAttribute<AbstractCredential, Boolean> active;
	public static volatile SingularAttribute<AbstractCredential, String> firstName;
	public static volatile SingularAttribute<AbstractCredential, String> lastName;
	public static volatile SingularAttribute<AbstractCredential, Calendar> ftpFirstLoginDate;
	public static volatile SingularAttribute<AbstractCredential, Calendar> ftpLastLoginDate;
	public static volatile SingularAttribute<AbstractCredential, LoginType> ftpLastLoginType;
	public static volatile SingularAttribute<AbstractCredential, Calendar> webFirstLoginDate;
	public static volatile SingularAttribute<AbstractCredential, Calendar> webLastLoginDate;
	public static volatile SingularAttribute<AbstractCredential, Calendar> webPenultimateLoginDate;
	public static volatile SingularAttribute<AbstractCredential, LoginType> webLastLoginType;
	public static volatile SingularAttribute<AbstractCredential, Calendar> webserviceFirstLoginDate;
	public static volatile SingularAttribute<AbstractCredential, Calendar> webserviceLastLoginDate;
	public static volatile SingularAttribute<AbstractCredential, LoginType> webserviceLastLoginType;
	public static volatile SingularAttribute<AbstractCredential, Calendar> createdAt;
	public static volatile SingularAttribute<AbstractCredential, Calendar> updatedAt;
	/**
	 * Declared as a set of the concrete AbstractCredentialGrantedRole, matching the field, so
	 * joins through it yield that type, while Credential.getGrantedRoles exposes the same set as
	 * CredentialGrantedRole.
	 */
	public static volatile SetAttribute<AbstractCredential, AbstractCredentialGrantedRole> grantedRoles;

}
