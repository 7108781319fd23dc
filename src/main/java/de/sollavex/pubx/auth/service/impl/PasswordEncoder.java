package de.sollavex.pubx.auth.service.impl;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

/**
 * BCrypt password encoder registered as a Spring component.
 * <p>
 * Verifies whether the raw password corresponds to the encoded password.
 * </p>
 */
@Component
public class PasswordEncoder extends BCryptPasswordEncoder {

    /**
     * Delegates unchanged to the BCrypt implementation. Declared public so callers can invoke it
     * directly.
     */
    @Override
    public boolean matchesNonNull(final String rawPassword, final String encodedPassword) {
        return super.matchesNonNull(rawPassword, encodedPassword);
    }
}
