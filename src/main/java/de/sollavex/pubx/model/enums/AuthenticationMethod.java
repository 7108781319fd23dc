/*
 * Authentication methods, each carrying a string value exposed through the Lombok-generated
 * getValue; NO_AUTH carries null, so callers must handle a null value.
 */
package de.sollavex.pubx.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AuthenticationMethod {

    BASIC("Basic"),
    PASSWORD_DIGEST("PasswordDigest"),
    PASSWORD_PLAIN("PasswordPlain"),
    USERNAME_PASSWORD("UsernamePassword"),
    GLOBAL_CONFIGURATION("ECGridAccessToken"),
    JWT("JWT"),
    NO_AUTH(null);

    private final String value;
}
