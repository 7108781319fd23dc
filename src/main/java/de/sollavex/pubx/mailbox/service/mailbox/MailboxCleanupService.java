/*
 * Deletes a mailbox or a credential together with the records that refer to them, inside Spring
 * transactions. deleteMailbox unlinks addresses and deletes retailer-supplier accounts with their
 * communication configurations, gathering each (format, setting id) pair on the way. It then
 * deletes comments, connections, those file settings and the aliases, the granted roles,
 * credentials left with no other roles, supplier countries and finally the mailbox row. File
 * settings are deleted through a map of FileSettingService beans keyed by the format each one
 * reports, filled by the optional setter injection. deleteCredential strips a credential's global
 * and mailbox roles before deleting it, and is also called for credentials that lose their last
 * relevant role when a mailbox goes.
 */
package de.sollavex.pubx.mailbox.service.mailbox;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.pubx.file.FileSettingService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAddress;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.entity.RetailerSupplierCommunicationConfiguration;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.CredentialPassword;
import de.sollavex.pubx.model.entity.auth.GrantedRole;
import de.sollavex.pubx.model.entity.auth.impl.AbstractGrantedRole;
import de.sollavex.pubx.model.entity.auth.impl.AbstractMailboxGrantedRole;
import de.sollavex.pubx.model.entity.auth.impl.CredentialGrantedGlobalRole;
import de.sollavex.pubx.model.entity.auth.impl.CredentialGrantedRoleForMailbox;
import de.sollavex.pubx.model.entity.auth.impl.MailboxGrantedGlobalRole;
import de.sollavex.pubx.model.entity.auth.impl.MailboxGrantedRoleForMailbox;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.RoleName;
import de.sollavex.pubx.repository.GrantedRoleRepository;
import de.sollavex.pubx.repository.MailboxAddressRepository;
import de.sollavex.pubx.repository.MailboxAliasRepository;
import de.sollavex.pubx.repository.MailboxCommentRepository;
import de.sollavex.pubx.repository.MailboxConnectionRepository;
import de.sollavex.pubx.repository.MailboxRepository;
import de.sollavex.pubx.repository.RetailerSupplierAccountRepository;
import de.sollavex.pubx.repository.RetailerSupplierCommunicationConfigurationRepository;
import de.sollavex.pubx.repository.SupplierCountryRepository;
import de.sollavex.pubx.repository.auth.CredentialRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class MailboxCleanupService {

  private static final Logger LOGGER = LogManager.getLogger(MailboxCleanupService.class);

  /**
   * Login roles passed to the repository check in deleteUnconnectedCredentials, so holding only
   * these does not keep a credential alive once its mailbox is deleted.
   */
  private static final Set<RoleName> CREDENTIAL_IGNORED_ROLES =
      Set.of(
          RoleName.ROLE_GLOBAL_LOGIN_FTP,
          RoleName.ROLE_GLOBAL_LOGIN_WEB,
          RoleName.ROLE_GLOBAL_LOGIN_WEBSERVICE);

  private final MailboxRepository mailboxRepository;
  private final MailboxAddressRepository mailboxAddressRepository;
  private final GrantedRoleRepository grantedRoleRepository;
  private final CredentialRepository credentialRepository;
  private final SupplierCountryRepository supplierCountryRepository;
  private final RetailerSupplierAccountRepository retailerSupplierAccountRepository;
  private final RetailerSupplierCommunicationConfigurationRepository
      retailerSupplierCommunicationConfigurationRepository;
  private final MailboxCommentRepository mailboxCommentRepository;
  private final MailboxConnectionRepository mailboxConnectionRepository;
  private final MailboxAliasRepository mailboxAliasRepository;
  // one file setting service per supported file format
  private final Map<BusinessTransactionFileFormat, FileSettingService<?, ?, ?>> fileSettingServices =
      new HashMap<>();

  /**
   * Runs as one transaction, so a failure at any step rolls back every delete before it. The
   * mailbox found by id is used without a null check, so mailboxId must name an existing mailbox.
   */
  @Transactional
  public void deleteMailbox(final String mailboxId) {

    // delete MailboxAddress connections
    List<MailboxAddress> addresses = mailboxAddressRepository.findByMailboxId(mailboxId);
    // Addresses are kept and only unlinked, so they outlive the mailbox.
    for (MailboxAddress mailboxAddress : addresses) {
      mailboxAddress.setMailbox(null);
      mailboxAddressRepository.save(mailboxAddress);
    }

    // Shared by both account deletions and the mailbox's own setting below, so all file settings
    // are deleted in a single pass after the configurations that use them are gone.
    Set<Tuple<BusinessTransactionFileFormat, String>> fileSettingsToDelete = new HashSet<>();

    // delete retailerSupplierAccount he is part of
    List<RetailerSupplierAccount> rsaOfRetailer =
        retailerSupplierAccountRepository.findAllRetailerSupplierAccountsByRetailerMailboxId(
            mailboxId);
    deleteRetailerSupplierAccounts(rsaOfRetailer, fileSettingsToDelete);

    // delete retailerSupplierAccount he is part of
    List<RetailerSupplierAccount> rsaOfSupplier =
        retailerSupplierAccountRepository.findAllRetailerSupplierAccountsBySupplierMailboxId(
            mailboxId);
    deleteRetailerSupplierAccounts(rsaOfSupplier, fileSettingsToDelete);

    // delete all mailboxComments on mailbox
    mailboxCommentRepository.deleteByMailboxId(mailboxId);

    // delete all mailboxConnections on mailbox
    mailboxConnectionRepository.deleteByMailboxId(mailboxId);

    Mailbox mailbox = mailboxRepository.findMailboxById(mailboxId);
    // The mailbox's own format setting joins the pairs gathered from the communication
    // configurations.
    fileSettingsToDelete.add(new Tuple<>(mailbox.getFileFormat(), mailbox.getFileFormatSettingId()));
    deleteFileSettingsAndAliases(fileSettingsToDelete, mailboxId);

    // remove all roles from mailbox
    Set<MailboxGrantedGlobalRole> grantedGlobalRoles =
        grantedRoleRepository.findAllMailboxGrantedGlobalRole(mailboxId);
    // Passing the mailbox lets deleteRoleGranted clear owner and target links to it before each
    // role is deleted.
    deleteRoleGranted(grantedGlobalRoles, mailbox);

    Set<MailboxGrantedRoleForMailbox> grantedMailboxRoles =
        grantedRoleRepository.findAllMailboxGrantedRoleForMailbox(mailboxId);
    deleteRoleGranted(grantedMailboxRoles, mailbox);

    Set<MailboxGrantedRoleForMailbox> mailboxTargetMailboxRoles =
        grantedRoleRepository.findAllMailboxGrantedRoleForMailboxToMailbox(mailboxId);
    deleteRoleGranted(mailboxTargetMailboxRoles, mailbox);

    Set<CredentialGrantedRoleForMailbox> credientialTargetMailboxRoles =
        grantedRoleRepository.findAllCredentialGrantedRoleForMailboxToMailbox(mailboxId);

    // Credentials must be gathered before deleteRoleGranted runs, because that method removes
    // every role from the given set and leaves it empty.
    Set<Credential> connectedCredentials = new HashSet<>();
    for (CredentialGrantedRoleForMailbox grantedRole : credientialTargetMailboxRoles) {
      connectedCredentials.add(grantedRole.getCredential());
    }
    deleteRoleGranted(credientialTargetMailboxRoles, mailbox);
    // Each of these credentials is checked on its own, and deleted only when the repository check
    // finds it unconnected.
    deleteUnconnectedCredentials(connectedCredentials);

    // delete supplier countries
    Supplier supplier = mailbox.getSupplier();
    // Supplier countries exist only when the mailbox has a supplier.
    if (supplier != null) {
      supplierCountryRepository.deleteSupplierCountriesBySupplier(supplier);
    }

    // delete the mailbox itself
    LOGGER.info("Deleting mailbox '{}'({}).", mailbox.getMailboxName(), mailboxId);
    // Deleted last, after every record found above that refers to it.
    mailboxRepository.deleteById(mailboxId);
  }

  /**
   * With REQUIRES_NEW, a call through the Spring proxy runs in its own transaction and commits or
   * rolls back apart from the caller. The credential is dereferenced without a null check, so the
   * id must exist.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public void deleteCredential(final String credentialId) {

    Credential credential = credentialRepository.findCredentialById(credentialId);

    // remove all global roles from user
    Set<CredentialGrantedGlobalRole> grantedGlobalRoles =
        grantedRoleRepository.findAllCredentialGrantedGlobalRole(credentialId);
    // With null as mailbox, the equals checks in deleteRoleGranted are false for any non-null
    // owner or target, so these roles are deleted without unlinking.
    deleteRoleGranted(grantedGlobalRoles, null);

    // remove all mailbox roles from user
    Set<CredentialGrantedRoleForMailbox> grantedMailboxRoles =
        grantedRoleRepository.findAllCredentialGrantedRoleForMailbox(credentialId);
    deleteRoleGranted(grantedMailboxRoles, null);

    // Only password credentials have a username to put in the log.
    if (credential instanceof CredentialPassword) {
      LOGGER.info(
          "Deleting credential '{}'({}).",
          ((CredentialPassword) credential).getUsername(),
          credential.getId());
    } else {
      LOGGER.info("Deleting credential '{}'.", credential.getId());
    }

    credentialRepository.deleteById(credential.getId());
  }

  /**
   * Every role in the set is deleted; the mailbox checks only decide which links are cleared
   * first. It loops over a copy because it removes each role from the given set, which a fail-fast
   * set iterator would reject mid-loop.
   */
  private void deleteRoleGranted(
      final Set<? extends GrantedRole> grantedRoles, final Mailbox mailbox) {

    for (GrantedRole grantedRole : new ArrayList<>(grantedRoles)) {

      // A role owned by the mailbox is also removed from the mailbox's grantedRoles collection, so
      // the in-memory mailbox no longer holds it.
      if (grantedRole instanceof AbstractMailboxGrantedRole abstractMailboxGrantedRole
          && abstractMailboxGrantedRole.getMailbox().equals(mailbox)) {
        mailbox.getGrantedRoles().remove(abstractMailboxGrantedRole);
        abstractMailboxGrantedRole.setMailbox(null);
      }

      // A mailbox role that points at the deleted mailbox as its target has that target cleared.
      if (grantedRole instanceof MailboxGrantedRoleForMailbox
          && ((MailboxGrantedRoleForMailbox) grantedRole).getTargetMailbox().equals(mailbox)) {
        ((MailboxGrantedRoleForMailbox) grantedRole).setTargetMailbox(null);
      }

      // The same for a credential role whose target is the deleted mailbox.
      if (grantedRole instanceof CredentialGrantedRoleForMailbox
          && ((CredentialGrantedRoleForMailbox) grantedRole).getTargetMailbox().equals(mailbox)) {
        ((CredentialGrantedRoleForMailbox) grantedRole).setTargetMailbox(null);
      }

      grantedRoles.remove(grantedRole);
      // The cast requires every role passed in to extend AbstractGrantedRole, otherwise a
      // ClassCastException aborts the loop.
      grantedRoleRepository.delete((AbstractGrantedRole) grantedRole);
    }
  }

  /**
   * Each account's communication configurations are deleted before the account itself, and their
   * setting pairs are added to the caller's set, not deleted here.
   */
  private void deleteRetailerSupplierAccounts(
      final List<RetailerSupplierAccount> rsas,
      final Set<Tuple<BusinessTransactionFileFormat, String>> fileSettingsToDelete) {

    // delete all retailerSupplierCommunicationConfigurations for retailerSupplierAccount
    for (RetailerSupplierAccount rsa : rsas) {

      List<RetailerSupplierCommunicationConfiguration> allByRetailerSupplierAccountId =
          retailerSupplierCommunicationConfigurationRepository.findAllByRetailerSupplierAccountId(
              rsa.getId());

      for (RetailerSupplierCommunicationConfiguration
          retailerSupplierCommunicationConfiguration : allByRetailerSupplierAccountId) {

        // Recorded before the configuration is deleted, while its format and setting id can still
        // be read.
        fileSettingsToDelete.add(
            new Tuple<>(
                retailerSupplierCommunicationConfiguration.getFileFormat(),
                retailerSupplierCommunicationConfiguration.getFileFormatSettingId()));
        retailerSupplierCommunicationConfigurationRepository.delete(
            retailerSupplierCommunicationConfiguration);
      }
      retailerSupplierAccountRepository.delete(rsa);
    }
  }

  /**
   * Each pair picks its service by format; a format without a registered service is skipped with
   * an error log, not an exception, so the transaction continues.
   */
  private void deleteFileSettingsAndAliases(
      final Set<Tuple<BusinessTransactionFileFormat, String>> fileSettingsToDelete,
      String mailboxId) {
    for (Tuple<BusinessTransactionFileFormat, String> fileSettingToDelete : fileSettingsToDelete) {

      // delete file setting and aliases
      BusinessTransactionFileFormat fileFormat = fileSettingToDelete.getKey();
      String fileFormatSettingId = fileSettingToDelete.getValue();

      FileSettingService<?, ?, ?> fileSettingService = fileSettingServices.get(fileFormat);
      // If no service matches the format, its setting stays and only an error is logged.
      if (fileSettingService != null) {
        fileSettingService.deleteById(fileFormatSettingId);

      } else {
        LOGGER.error(
            "No file setting service found for file format '{}', not able to delete file settings '{}'.",
            fileFormat,
            fileFormatSettingId);
      }
    }
    // Aliases are deleted once, after the loop, even when some file settings could not be deleted.
    mailboxAliasRepository.deleteAllByMailboxId(mailboxId);
  }

  /**
   * A credential for which existsGrantedRoleForCredential returns false, given the ignored login
   * roles, is deleted through deleteCredential.
   */
  private void deleteUnconnectedCredentials(final Set<Credential> credentials) {

    for (Credential credential : credentials) {

      if (!grantedRoleRepository.existsGrantedRoleForCredential(
          credential.getId(), CREDENTIAL_IGNORED_ROLES)) {
        deleteCredential(credential.getId());
      }
    }
  }

  /**
   * With required=false and no FileSettingService beans, the map may stay empty, and every file
   * setting delete only logs an error.
   */
  @Autowired(required = false)
  public void setFileSettingServices(
      final List<FileSettingService<?, ?, ?>> fileSettingServices) {

    for (FileSettingService<?, ?, ?> fileSettingService : fileSettingServices) {
      // Keyed by the format each service reports; if two services report the same format, the
      // later one in the list replaces the earlier.
      this.fileSettingServices.put(
          fileSettingService.getSupportedBusinessTransactionFileFormat(), fileSettingService);
    }
  }
}
