/*
 * Saves a password credential and finds it again by user name and by mail address, both regardless
 * of case. It then checks how the native SQL login update moves the previous last-login stamp into
 * the penultimate one.
 */
package de.sollavex.pubx.repository.auth;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.commons.IdGenerator;
import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.CredentialPassword;
import de.sollavex.pubx.model.entity.auth.impl.AbstractCredential;
import de.sollavex.pubx.model.enums.LoginType;
import de.sollavex.pubx.repository.PersistenceTestConfiguration;

import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/**
 * Credentials saved and found through the repository on PostgreSQL with the migration applied,
 * and the login stamps written by its native SQL.
 */
@SpringBootTest(classes = PersistenceTestConfiguration.class)
@ActiveProfiles("unittest")
class CredentialRepositoryTest {

    @Autowired
    private CredentialRepository credentialRepository;

    @Test
    void credentialIsFoundByNameAndMailAndKeepsItsLoginStamps() throws Exception {
        final String name = "user" + IdGenerator.createId().substring(0, 20);
        final CredentialPassword credential = new CredentialPassword(name, "encrypted", "plain");
        credential.setEmail(name + "@Example.org");
        final String id = credentialRepository.save(credential).getId();

        // Searching with the upper-cased name shows that the match ignores case.
        assertThat(credentialRepository.findCredentialByUsernameIgnoreCase(name.toUpperCase()).getId()).isEqualTo(id);
        // The mail was saved with a mixed-case domain and is searched fully upper-cased.
        assertThat(credentialRepository.findCredentialsByMail(name.toUpperCase() + "@EXAMPLE.ORG"))
            .extracting(Credential::getId).containsExactly(id);

        // The first LoginType constant is used whatever it is, passed by its name.
        credentialRepository.doUpdateWebLoginDate(id, LoginType.values()[0].name());
        final Calendar first = credentialRepository.findCredentialById(id).getWebLastLoginDate();
        // A short pause, so the second stamp is later than the first.
        Thread.sleep(10);
        credentialRepository.doUpdateWebLoginDate(id, LoginType.values()[0].name());

        // Loaded fresh after both updates: the second update moved the first stamp into the
        // penultimate date and wrote a newer last date.
        final AbstractCredential loaded = credentialRepository.findById(id).orElseThrow();
        assertThat(loaded.getWebPenultimateLoginDate()).isEqualTo(first);
        assertThat(loaded.getWebLastLoginDate()).isGreaterThan(first);
        assertThat(loaded.getWebLastLoginType()).isEqualTo(LoginType.values()[0]);
    }
}
