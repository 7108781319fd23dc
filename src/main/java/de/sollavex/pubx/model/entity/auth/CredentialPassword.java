/*
 * Password-based credential entity. It adds an encrypted password, an email and a password-reset
 * token, stored in the credential_password table, on top of the base credential that
 * AbstractCredential maps to the credential table through joined inheritance. It also holds a
 * transient plaintext password that exists only in memory. The constructor hands the username to
 * AbstractCredential and stores both password forms exactly as given; no encryption happens in
 * this class. The public key hash is not a column here but is read from the inherited
 * additional-data store.
 */
package de.sollavex.pubx.model.entity.auth;

import de.sollavex.pubx.model.entity.auth.impl.AbstractCredential;
import de.sollavex.pubx.model.enums.AddDataAttributeCredential;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;
import org.hibernate.envers.Audited;

/**
 * Entity to store a PubxCredentials.
 */
@Entity
@Table(name = "credential_password")
@Audited
@OnDelete(action = OnDeleteAction.CASCADE)
public class CredentialPassword extends AbstractCredential {

    private static final long serialVersionUID = 1L;

    /**
     * Encrypted password.
     */
    @Column(length = 100)
    private String password;

    /**
     * Unencrypted password; not persisted.
     */
    @Transient
    private String unencryptedPassword;
    
    /**
     * email information for a PubxCredential.
     */
    @Column(length = 50)
    private String email;
    
    /**
     * Token for resetting the password.
     */
    @Column(length = 50)
    private String passwordResetToken;
    
    /**
     * Empty constructor.
     */
    public CredentialPassword() {
        // Default
    }

    /**
     * Constructor.
     * 
     * @param username Username
     * @param encryptedPassword Password
     * @param unencryptedPassword Unencrypted password
     */
    public CredentialPassword(final String username, final String encryptedPassword,
        final String unencryptedPassword) {
        super(username);
        // Stored unchanged, so the caller must pass an already encrypted value that fits the
        // 100-character column.
        this.password = encryptedPassword;
        // Kept only on this instance; the field is transient, so a copy loaded from the database
        // has it null.
        this.unencryptedPassword = unencryptedPassword;
    }

    /**
     * @return Unencrypted password.
     */
    public String getUnencryptedPassword() {
        // Null for an entity loaded from the database unless it has been set since loading,
        // because this field is never persisted.
        return unencryptedPassword;
    }

    /**
     * @param unencryptedPassword Unencrypted password.
     */
    public void setUnencryptedPassword(final String unencryptedPassword) {
        this.unencryptedPassword = unencryptedPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // Limited to 50 characters by the column mapping; no format check is done here.
        this.email = email;
    }

    public String getPasswordResetToken() {
		return this.passwordResetToken;
	}

	public void setPasswordResetToken(final String newPasswordResetToken) {
		// Stored as given in a 50-character column; passing null leaves the credential with no
		// reset token.
		this.passwordResetToken = newPasswordResetToken;
	}

	@Override
	public String getPublicKeyHash() {
		// Reads the PUBLIC_KEY_HASH entry from the inherited additional-data store and casts it; a
		// stored value that is not a String throws ClassCastException here.
		return (String) getAddDataValue(AddDataAttributeCredential.PUBLIC_KEY_HASH);
	}

}
