package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.CredentialGrantedRole;
import de.sollavex.pubx.model.enums.AddDataAttributeCredential;
import de.sollavex.pubx.model.enums.LoginType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import lombok.Generated;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Entity to store a PubxCredential.
 */
@Entity
@Table(name = "credential")
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class AbstractCredential extends AbstractAddDataPersistentObject<AddDataAttributeCredential> implements Credential {

    private static final long serialVersionUID = 1L;

    /**
     * Username.
     */
    @Column(unique = true, nullable = false, length = 50)
    private String username;

    /**
     * Status of the PubxCredential.
     */
    @Column
    private boolean active;

    /**
     * First name of the credential PubxCredential.
     */
    @Column(length = 50)
    private String firstName;

    /**
     * Last name of the credential PubxCredential.
     */
    @Column(length = 50)
    private String lastName;

    /**
     * First FTP login date for this PubxCredential.
     */
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar ftpFirstLoginDate = null;

    /**
     * Last FTP login date for this PubxCredential.
     */
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar ftpLastLoginDate = null;

    /**
     * Last FTP login type for this PubxCredential.
     */
    @NotAudited
    @Column(length = 20)
    @Enumerated(EnumType.STRING)
    private LoginType ftpLastLoginType = null;

    /**
     * First WEB login date for this PubxCredential.
     */
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar webFirstLoginDate = null;

    /**
     * Last WEB login date for this PubxCredential.
     */
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar webLastLoginDate = null;

    /**
     * Penultimate WEB login date for this PubxCredential.
     */
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar webPenultimateLoginDate = null;

    /**
     * Last WEB login type for this PubxCredential.
     */
    @NotAudited
    @Column(length = 20)
    @Enumerated(EnumType.STRING)
    private LoginType webLastLoginType = null;

    /**
     * First WEBSERVICE login date for this Credential.
     */
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar webserviceFirstLoginDate = null;

    /**
     * Last WEBSERVICE login date for this Credential.
     */
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar webserviceLastLoginDate = null;

    /**
     * Last WEBSERVICE login type for this PubxCredential.
     */
    @NotAudited
    @Column(length = 20)
    @Enumerated(EnumType.STRING)
    private LoginType webserviceLastLoginType = null;

    /**
     * Date and time of the creation of this PubxCredential.
     */
    @NotAudited
    @Column(nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private final Calendar createdAt = CalendarUtil.getNow();

    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar updatedAt = getCreatedAt();

    /**
     * Granted roles.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "credential")
    private Set<AbstractCredentialGrantedRole> grantedRoles = new HashSet<>();

    protected AbstractCredential() {}

    public AbstractCredential(final String username) {
        this.username = username;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(final String username) {
        this.username = username;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public String getFirstName() {
		return this.firstName;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	@Override
	public Calendar getFtpFirstLoginDate() {
        return ftpFirstLoginDate;
    }

    public void setFtpFirstLoginDate(final Calendar ftpFirstLoginDate) {
        this.ftpFirstLoginDate = ftpFirstLoginDate;
    }

    @Override
    public Calendar getFtpLastLoginDate() {
        return ftpLastLoginDate;
    }

    public void setFtpLastLoginDate(final Calendar ftpLastLoginDate) {
        this.ftpLastLoginDate = ftpLastLoginDate;
    }

    public LoginType getFtpLastLoginType() {
        return ftpLastLoginType;
    }

    public void setFtpLastLoginType(final LoginType ftpLastLoginType) {
        this.ftpLastLoginType = ftpLastLoginType;
    }

    @Override
    public Calendar getWebFirstLoginDate() {
        return webFirstLoginDate;
    }

    public void setWebFirstLoginDate(final Calendar webFirstLoginDate) {
        this.webFirstLoginDate = webFirstLoginDate;
    }

    @Override
    public Calendar getWebLastLoginDate() {
        return webLastLoginDate;
    }

    public void setWebLastLoginDate(final Calendar webLastLoginDate) {
        this.webLastLoginDate = webLastLoginDate;
    }

    public LoginType getWebLastLoginType() {
        return webLastLoginType;
    }

    public void setWebLastLoginType(final LoginType webLastLoginType) {
        this.webLastLoginType = webLastLoginType;
    }

    @Override
    public Calendar getWebPenultimateLoginDate() {
		return this.webPenultimateLoginDate;
	}

	public void setWebPenultimateLoginDate(final Calendar webPenultimateLoginDate) {
		this.webPenultimateLoginDate = webPenultimateLoginDate;
	}

	@Override
	public Calendar getWebserviceFirstLoginDate() {
        return webserviceFirstLoginDate;
    }

    public void setWebserviceFirstLoginDate(final Calendar webserviceFirstLoginDate) {
        this.webserviceFirstLoginDate = webserviceFirstLoginDate;
    }

    @Override
    public Calendar getWebserviceLastLoginDate() {
        return webserviceLastLoginDate;
    }

    public void setWebserviceLastLoginDate(final Calendar webserviceLastLoginDate) {
        this.webserviceLastLoginDate = webserviceLastLoginDate;
    }

    public LoginType getWebserviceLastLoginType() {
        return webserviceLastLoginType;
    }

    public void setWebserviceLastLoginType(final LoginType webserviceLastLoginType) {
        this.webserviceLastLoginType = webserviceLastLoginType;
    }

    @Override
    public Set<CredentialGrantedRole> getGrantedRoles() {
        return (Set<CredentialGrantedRole>) (Set) grantedRoles;
    }

    /**
     * Returns the latest of the FTP, WEB and WEBSERVICE last login dates.
     */
    public Calendar getLastLoginDate() {
        Calendar result = ftpLastLoginDate;
        if (result == null || (webLastLoginDate != null && result.before(webLastLoginDate))) {
            result = webLastLoginDate;
        }
        if (result == null || (webserviceLastLoginDate != null && result.before(webserviceLastLoginDate))) {
            result = webserviceLastLoginDate;
        }
        return result;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AbstractCredentials{");
        sb.append("username='").append(username).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    @Generated
    public Calendar getCreatedAt() {
        return createdAt;
    }

    @Generated
    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    @Generated
    public void setUpdatedAt(final Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

}
