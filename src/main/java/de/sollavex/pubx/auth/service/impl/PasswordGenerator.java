package de.sollavex.pubx.auth.service.impl;

import java.security.SecureRandom;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Provides simple methods for generating a new password.
 **/
@Component
public class PasswordGenerator {

    private static final Logger LOGGER = LoggerFactory.getLogger(PasswordGenerator.class);

    /**
     * Creates a random password. The generated password is 10 chars long
     *
     * @return the password
     */
    public String createRandompassword() {
        // 62 letters and digits plus 17 symbols make 79 characters. Each of the 10 positions picks
        // one of them uniformly, and repeats are allowed.
        String allowedChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!?@#$%^*+-=/()[]";
        // SecureRandom is used because the result is a password. A new instance is created on each
        // call.
        final Random random = new SecureRandom();
        final StringBuilder pass = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            pass.append(allowedChars.charAt(random.nextInt(allowedChars.length())));
        }
        String pwd = pass.toString();
        LOGGER.debug("Random password created");
        return pwd;
    }

}
