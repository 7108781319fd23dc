/*
 * Integration tests against the Spring context and database provided by MailboxPlugInTestSupport,
 * from which createMailbox, createConnection, edi, count and the repositories come. Each test
 * creates its own mailboxes, and random SANs and ids keep its rows apart from others. The tests
 * call the administration services directly. They check the results through the returned entities
 * or through raw count queries on the tables, which also show what a deletion left behind.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.entity.FileFormatEdiSetting;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiParseHelper;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.mailbox.service.mailbox.AddressService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxCleanupService;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.mailbox.service.publisher.PublisherAccessService;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.dto.MailboxFilterParametersDto;
import de.sollavex.pubx.model.dto.MailboxFilterParametersDto.TagFilter;
import de.sollavex.pubx.model.entity.Address;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAddress;
import de.sollavex.pubx.model.entity.Publisher;
import de.sollavex.pubx.model.entity.auth.CredentialPassword;
import de.sollavex.pubx.model.entity.auth.Role;
import de.sollavex.pubx.model.entity.auth.impl.CredentialGrantedRoleForMailbox;
import de.sollavex.pubx.model.enums.AddressType;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.RoleName;
import de.sollavex.pubx.model.enums.Tag;
import de.sollavex.pubx.repository.GrantedRoleRepository;
import de.sollavex.pubx.repository.auth.CredentialRepository;
import de.sollavex.pubx.repository.auth.RoleRepository;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The administration jobs: finding mailboxes, a receiver's output parameters, SAN addresses,
 * publishers, and deleting a mailbox with what hangs on it.
 */
class MailboxAdministrationTest extends MailboxPlugInTestSupport {

    /**
     * The services and repositories below come from the test context; the repositories are used
     * only to prepare credentials and roles.
     */
    @Autowired
    private MailboxAccessService mailboxAccessService;
    @Autowired
    private RecipientPreferencesService recipientPreferencesService;
    @Autowired
    private AddressService addressService;
    @Autowired
    private PublisherAccessService publisherAccessService;
    @Autowired
    private MailboxCleanupService mailboxCleanupService;
    @Autowired
    private CredentialRepository credentialRepository;
    @Autowired
    private RoleRepository roleRepository;
    @Autowired
    private GrantedRoleRepository grantedRoleRepository;

    @Test
    void mailboxesAreFoundByNameAliasAffiliateStateAndTags() {
        final Mailbox retailer = createMailbox("A");
        final Mailbox supplier = createSupplierMailbox("A");
        // Only the supplier and the disabled mailbox carry LATAM; the retailer has no tag, so it
        // serves as the negative case for the tag filters.
        supplier.getTags().add(Tag.LATAM);
        mailboxRepository.save(supplier);
        final Mailbox disabled = createMailbox("A");
        disabled.setActive(MailboxActive.DISABLED);
        disabled.getTags().add(Tag.LATAM);
        mailboxRepository.save(disabled);
        // The name is lowercased so that the look-ups below also show that they ignore case.
        final String name = retailer.getMailboxName().toLowerCase();

        assertThat(mailboxAccessService.findActiveMailboxByName(name).getId()).isEqualTo(retailer.getId());
        // Both the qualifier "zz" and the name are in lowercase, yet the SMA alias still resolves
        // to the retailer.
        assertThat(mailboxAccessService.findMailboxByAlias(MailboxAliasType.SMA, "zz", name).getId()).isEqualTo(retailer.getId());
        assertThat(mailboxAccessService.findSupplierByAffiliateId(supplier.getSupplier().getAffiliateId()).getId()).isEqualTo(supplier.getId());
        // A disabled mailbox is hidden from the active look-up but found by findAnyMailboxByName.
        assertThat(mailboxAccessService.findActiveMailboxByName(disabled.getMailboxName())).isNull();
        assertThat(mailboxAccessService.findAnyMailboxByName(disabled.getMailboxName()).getId()).isEqualTo(disabled.getId());
        assertThat(mailboxAccessService.findAnyMailboxByName("NO" + UUID.randomUUID())).isNull();
        // The filter names the tag in lowercase ("latam") while the enum is LATAM. With
        // includeDisabled false the disabled mailbox drops out.
        assertThat(mailboxAccessService.findAllActiveByTagsAndMailboxNames(tagged("latam", false), false)).extracting(Mailbox::getId)
                .contains(supplier.getId()).doesNotContain(retailer.getId(), disabled.getId());
        assertThat(mailboxAccessService.findAllActiveByTagsAndMailboxNames(tagged("latam", true), false)).extracting(Mailbox::getId)
                .contains(supplier.getId(), disabled.getId());
        // an intersection asks for every listed tag, an exclude intersection drops only who has all
        final TagFilter both = new TagFilter(Set.of("latam", "bnc"), null, true, false);
        // Neither mailbox has both LATAM and BNC, so an intersection filter on those two tags
        // excludes them both.
        assertThat(mailboxAccessService.findAllActiveByTagsAndMailboxNames(new MailboxFilterParametersDto(null, both, true, false, false, false), false))
                .extracting(Mailbox::getId).doesNotContain(supplier.getId(), disabled.getId());
        final TagFilter notBoth = new TagFilter(Set.of("latam"), Set.of("latam", "bnc"), false, true);
        // The supplier and the disabled mailbox have LATAM but not BNC, so they survive an
        // exclusion that removes only mailboxes with both tags.
        assertThat(mailboxAccessService.findAllActiveByTagsAndMailboxNames(new MailboxFilterParametersDto(null, notBoth, true, false, false, false), false))
                .extracting(Mailbox::getId).contains(supplier.getId(), disabled.getId());
    }

    @Test
    void aReceiverGetsTheOutputParametersOfItsSetting() throws Exception {
        final Mailbox sender = createMailbox("P");
        final Mailbox receiver = createMailbox("P");
        // plainReceiver keeps its default setting and shows which version applies when nothing is
        // configured.
        final Mailbox plainReceiver = createMailbox("P");
        final FileFormatEdiSetting setting = ediSettingService.findById(receiver.getFileFormatSettingId());
        // Only the receiver's setting changes: a "|" separator and EV_4010_US_ECPA as its
        // preferred version.
        setting.setElementSeparator("|");
        setting.setPreferredDocumentVersion(EdiDocumentVersion.EV_4010_US_ECPA);
        ediSettingService.save(setting);

        // Looked up by mailbox names; the result is declared as a more general type and cast to
        // EdiResultParams.
        final EdiResultParams params = (EdiResultParams) recipientPreferencesService.createResultParams(BusinessTransactionType.ORDER,
                receiver.getMailboxName(), sender.getMailboxName());

        assertThat(params.getElementSeparator()).isEqualTo("|");
        assertThat(params.getEdiVersion()).isEqualTo(EdiDocumentVersion.EV_4010_US_ECPA);
        // No terminator is configured, so it comes from the chosen version.
        assertThat(params.getSegmentTerminator()).isEqualTo(EdiDocumentVersion.EV_4010_US_ECPA.getSegmentTerminator());
        // the system default keeps the configured separator, not the "*" of the document passed through
        final EdiDocument input = EdiParseHelper.parseEdiDocuments(new ByteArrayInputStream(
                edi("850-4010.edi", sender.getMailboxName(), receiver.getMailboxName()).getBytes(StandardCharsets.UTF_8))).get(0);
        // This overload takes the entities and a parsed input document. The fixture uses "*", but
        // the receiver's configured "|" still wins.
        assertThat(((EdiResultParams) recipientPreferencesService.createResultParams(BusinessTransactionType.ORDER, receiver, sender, null, input))
                .getElementSeparator()).isEqualTo("|");
        assertThat(recipientPreferencesService.getDocumentVersion(BusinessTransactionType.ORDER, receiver, sender))
                .isEqualTo(EdiDocumentVersion.EV_4010_US_ECPA);
        // Without a preferred version the receiver gets EV_3060.
        assertThat(recipientPreferencesService.getDocumentVersion(BusinessTransactionType.ORDER, plainReceiver, sender))
                .isEqualTo(EdiDocumentVersion.EV_3060);
        // An unknown receiver name yields null rather than default parameters.
        assertThat(recipientPreferencesService.createResultParams(BusinessTransactionType.ORDER, "NO" + UUID.randomUUID(), sender.getMailboxName()))
                .isNull();
    }

    @Test
    void aSanAddressIsImportedLinkedUpdatedAndFilledIn() {
        final Mailbox retailer = createMailbox("N");
        final String san = san();

        // The first import links the SAN to the retailer as a ship-to address; its address id is
        // kept for the comparison below.
        addressService.importAddress(retailer.getMailboxName(), san, AddressType.SHIPP, address("Book Store", "Main St. 5"));
        final String addressId = addressService.findMailboxAddressBySan(san).getAddress().getId();
        addressService.importAddress(retailer.getMailboxName(), san, AddressType.BILL, address("Book Store", "main st 5"));

        // Looked up with the SAN in lowercase, which shows the look-up ignores case.
        final MailboxAddress mailboxAddress = addressService.findMailboxAddressBySan(san.toLowerCase());
        assertThat(mailboxAddress.getMailbox().getId()).isEqualTo(retailer.getId());
        assertThat(mailboxAddress.getType()).isEqualTo(AddressType.BILL);
        assertThat(mailboxAddress.getAddress().getId()).isEqualTo(addressId);
        assertThat(mailboxAddress.getAddress().getAddressLine1()).isEqualTo("main st 5");
        assertThat(addressService.findMailboxBySan(san).getId()).isEqualTo(retailer.getId());
        final AddressDto dto = new AddressDto();
        dto.setIdentificationCode(san);
        // Name and city are copied from the stored address into the DTO identified only by its
        // SAN.
        addressService.fillWithSanData(dto);
        assertThat(dto.getName()).isEqualTo("Book Store");
        assertThat(dto.getCity()).isEqualTo("Springfield");
        final AddressDto unknown = new AddressDto();
        unknown.setIdentificationCode(san());
        addressService.fillWithSanData(unknown);
        // For a SAN never imported the DTO is left untouched, so its name stays null.
        assertThat(unknown.getName()).isNull();
    }

    @Test
    void aPublisherIsSavedAndFoundIgnoringCase() {
        // A random aggregator id keeps this publisher apart from rows of other runs.
        final String aggregatorId = "AGG" + UUID.randomUUID();
        final Publisher publisher = new Publisher();
        publisher.setAggregatorId(aggregatorId);
        publisher.setCode("abc");
        publisher.setName("A Publisher");
        publisherAccessService.savePublisher(publisher);

        // A lowercase aggregator id and an uppercase code both match, so the look-up ignores case
        // on both fields.
        assertThat(publisherAccessService.findByPublisherAggregatorIdAndCode(aggregatorId.toLowerCase(), "ABC").getName()).isEqualTo("A Publisher");
        assertThat(publisherAccessService.findByPublisherAggregatorIdAndCode(aggregatorId, "XYZ")).isNull();
    }

    @Test
    void aMailboxIsDeletedWithWhatHangsOnItAndACredentialAfterwards() {
        final Mailbox mailbox = createMailbox("D");
        final Mailbox other = createMailbox("D");
        createConnection(mailbox, MailboxConnectionDataType.EDI_FILE_TRANSMISSION, MailboxConnectionType.FTP, MailboxConnectionDirectionType.IN, true);
        final String san = san();
        addressService.importAddress(mailbox.getMailboxName(), san, AddressType.SHIPP, address("Book Store", "Main St. 5"));
        // onlyHere has a role for the deleted mailbox alone, while alsoElsewhere also has one for
        // the other mailbox.
        final String onlyHere = credential(mailbox);
        final String alsoElsewhere = credential(mailbox, other);
        final Mailbox noFormat = createMailbox("D");
        // A mailbox without a file format or setting id, to show that deletion also copes with a
        // null setting id.
        noFormat.setFileFormat(null);
        noFormat.setFileFormatSettingId(null);
        mailboxRepository.save(noFormat);

        mailboxCleanupService.deleteMailbox(mailbox.getId());

        assertThat(count("select count(*) from mailbox where id = ?", mailbox.getId())).isZero();
        assertThat(count("select count(*) from mailbox_alias where mailbox_id = ?", mailbox.getId())).isZero();
        assertThat(count("select count(*) from mailbox_connection where mailbox_id = ?", mailbox.getId())).isZero();
        // The setting id is read from the in-memory entity captured before deletion, since the row
        // itself is gone.
        assertThat(count("select count(*) from file_format_edi_setting where id = ?", mailbox.getFileFormatSettingId())).isZero();
        // The SAN link survives deletion with its mailbox reference cleared.
        assertThat(count("select count(*) from mailbox_address where san = ? and mailbox_id is null", san)).isOne();
        // A credential whose only role was for the deleted mailbox is removed together with it.
        assertThat(count("select count(*) from credential where id = ?", onlyHere)).isZero();
        mailboxCleanupService.deleteMailbox(noFormat.getId());
        assertThat(count("select count(*) from mailbox_alias where mailbox_id = ?", noFormat.getId())).isZero();
        // alsoElsewhere had two role rows; the one for the deleted mailbox is gone and the one for
        // the other mailbox remains.
        assertThat(count("select count(*) from role_granted where credential_id = ?", alsoElsewhere)).isOne();

        mailboxCleanupService.deleteCredential(alsoElsewhere);

        // deleteCredential removes the credential and its remaining role row, but leaves the
        // mailbox that role pointed to.
        assertThat(count("select count(*) from credential where id = ?", alsoElsewhere)).isZero();
        assertThat(count("select count(*) from role_granted where credential_id = ?", alsoElsewhere)).isZero();
        assertThat(count("select count(*) from mailbox where id = ?", other.getId())).isOne();
    }

    private static MailboxFilterParametersDto tagged(final String tag, final boolean includeDisabled) {
        // The tag filter includes a single tag with the intersection flag set. The boolean after
        // it decides whether disabled mailboxes are included.
        return new MailboxFilterParametersDto(null, new TagFilter(Set.of(tag), null, true, false), includeDisabled, false, false, false);
    }

    private static String san() {
        // The first seven characters of a random UUID are hex digits, uppercased, so lowercase
        // look-ups of them test case handling.
        return UUID.randomUUID().toString().substring(0, 7).toUpperCase();
    }

    private static Address address(final String name, final String line1) {
        final Address address = new Address();
        address.setName(name);
        address.setAddressLine1(line1);
        // The city is checked later through fillWithSanData.
        address.setCity("Springfield");
        return address;
    }

    /**
     * A password credential with a role for each of the mailboxes; returns its id.
     */
    private String credential(final Mailbox... mailboxes) {
        final CredentialPassword credential = credentialRepository.save(new CredentialPassword("u" + UUID.randomUUID(), "x", null));
        // The role is searched among all roles and created only if missing, so repeated calls
        // share one role.
        final Role role = roleRepository.findAll().stream().filter(r -> r.getName() == RoleName.ROLE_MAILBOX_ORDER_STATUS_CHECK).findFirst()
                .orElseGet(() -> {
                    final Role created = new Role();
                    created.setName(RoleName.ROLE_MAILBOX_ORDER_STATUS_CHECK);
                    return roleRepository.save(created);
                });
        for (final Mailbox mailbox : mailboxes) {
            // One granted-role row per mailbox passed in; this is what the role_granted counts in
            // the deletion test rely on.
            grantedRoleRepository.save(new CredentialGrantedRoleForMailbox(role, mailbox, credential));
        }
        return credential.getId();
    }
}
