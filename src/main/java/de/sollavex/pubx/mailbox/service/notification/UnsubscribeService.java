/*
 * Reads and updates a supplier candidate's opt-out flag for invitation mails and builds signed
 * unsubscribe links. The link payload pairs the candidate id with the email address, and the token
 * service signs it with a validity window. Both flag methods share one lookup that turns an
 * unknown id into an exception.
 */
package de.sollavex.pubx.mailbox.service.notification;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.model.dto.SupplierCandidateToken;
import de.sollavex.pubx.model.entity.SupplierCandidate;
import de.sollavex.pubx.repository.SupplierCandidateRepository;

import java.io.Serializable;
import java.util.Optional;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UnsubscribeService {
    /**
     * Sixty days in seconds: 60 × 60 × 24 × 60 = 5,184,000.
     */
    public static final int DEFAULT_VALIDITY_IN_SECONDS = 60 * 60 * 24 * 60;

    private final JwtTokenService jwtTokenService;
    private final SupplierCandidateRepository supplierCandidateRepository;

    public UnsubscribeService(final JwtTokenService tokenService,
        final SupplierCandidateRepository supplierCandidateRepository) {
        this.jwtTokenService = tokenService;
        this.supplierCandidateRepository = supplierCandidateRepository;
    }

    public String generatePreSignedUnsubscribeUrl(final String frontEndUnsubscribeUrl,
        final String supplierCandidateId,
        final int validityInSeconds,
        final String email) {

        // The token carries both the candidate id and the email, so the link identifies who it was
        // issued for.
        SupplierCandidateToken payload = new SupplierCandidateToken(supplierCandidateId, email);

        // The token service attaches the signed payload to the given front-end URL; the link
        // expires after validityInSeconds.
        return this.jwtTokenService.createLinkWithToken(frontEndUnsubscribeUrl, payload, validityInSeconds);
    }

    /**
     * A read-only transaction is enough here because the flag is only read.
     */
    @Transactional(readOnly = true)
    public boolean hasSupplierCandidateUnsubscribedFromInvitationMails(final String supplierCandidateId) {
        SupplierCandidate supplierCandidate = getSupplierCandidateById(supplierCandidateId);
        return supplierCandidate.isDisableInvitationMails();
    }

    /**
     * REQUIRES_NEW runs the update in its own transaction, so it commits on its own and a rollback
     * of the caller's transaction does not undo it.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void saveSupplierCandidateUnsubscribedFromInvitationMails(
        final String supplierCandidateId, final boolean hasUnsubscribed) {

        SupplierCandidate supplierCandidate = getSupplierCandidateById(supplierCandidateId);
        supplierCandidate.setDisableInvitationMails(hasUnsubscribed);
        this.supplierCandidateRepository.save(supplierCandidate);
    }

    private SupplierCandidate getSupplierCandidateById(final String supplierCandidateId) {
        // A null result from the repository becomes an InvalidConfigurationException with the id
        // as its message argument, so callers never receive null.
        SupplierCandidate supplierCandidate = Optional.ofNullable(
                this.supplierCandidateRepository.findSupplierCandidateById(supplierCandidateId))
            .orElseThrow(() -> new InvalidConfigurationException("SupplierCandidate with id: '{}' not found",
                new Serializable[]{supplierCandidateId}));
        return supplierCandidate;
    }
}
