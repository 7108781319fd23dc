/*
 * Manages addresses linked to mailboxes by SAN: repository lookups, importing addresses under a
 * mailbox found by alias, filling DTOs from stored data, and deleting or unlinking entries. An
 * import first looks up the SAN; an unknown SAN creates a new address and link, while a known,
 * unedited one is updated only when the source matches. Whether incoming data updates the stored
 * address in place or replaces it depends on a loose field comparison that normalizes strings to
 * upper-case letters and digits.
 */
package de.sollavex.pubx.mailbox.service.mailbox;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.entity.Address;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAddress;
import de.sollavex.pubx.model.enums.AddressType;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.repository.AddressRepository;
import de.sollavex.pubx.repository.MailboxAddressRepository;

import jakarta.persistence.NonUniqueResultException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AddressService {
    /**
     * Strips every character other than A-Z and 0-9; it runs after upper-casing, so "Main St. 5"
     * becomes "MAINST5".
     */
    private static final Pattern PATTERN_COMPARE_REMOVE_LEVEL1 = Pattern.compile("[^A-Z0-9]");

    private static final Logger LOGGER = LoggerFactory.getLogger(AddressService.class);

    private final MailboxAccessService mailboxAccessService;
    private final MailboxAddressRepository mailboxAddressRepository;
    private final AddressRepository addressRepository;


    public AddressService(
            final MailboxAccessService mailboxAccessService,
            final MailboxAddressRepository mailboxAddressRepository,
            final AddressRepository addressRepository
    ) {
        this.mailboxAccessService = mailboxAccessService;
        this.mailboxAddressRepository = mailboxAddressRepository;
        this.addressRepository = addressRepository;
    }

    public Address findByIdentificationCode(final String identificationCode) {
        return addressRepository.findAddressById(identificationCode);
    }

    public MailboxAddress findMailboxAddressById(final String id) {
        return mailboxAddressRepository.findMailboxAddressById(id);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
    public List<MailboxAddress> findMailboxAddressesReadOnly(final String mailboxId) {
        return mailboxAddressRepository.findByMailboxId(mailboxId);
    }

    public List<MailboxAddress> findMailboxAddressesByMailboxId(final String mailboxId) {
        return mailboxAddressRepository.findByMailboxId(mailboxId);
    }

    public List<MailboxAddress> findMailboxSanAddressesByMailboxId(final String mailboxId) {
        return mailboxAddressRepository.findSanAddressesByMailboxId(mailboxId);
    }

    /**
     * Returns null when nothing matches; with duplicates it logs an error and still returns the
     * first entry in repository order.
     */
    public MailboxAddress findMailboxAddressBySan(final String san) {
        MailboxAddress result = null;
        List<MailboxAddress> addresses = mailboxAddressRepository.findBySanIgnoreCase(san);
        if (addresses != null && !addresses.isEmpty()) {
            if (addresses.size() > 1) {
                LOGGER.error("SAN '{}' has two entries, please fix", san);
            }
            result = addresses.get(0);
        }
        return result;
    }

    public List<MailboxAddress> findMailboxAddressesBySanAndMailboxIsNull(final String san) {
        return mailboxAddressRepository.findBySanIgnoreCaseAndMailboxIsNull(san);
    }

    /**
     * Returns an empty set when the mailbox has no addresses; null and empty SANs are skipped, and
     * identical SANs collapse into one entry.
     */
    public Set<String> findMailboxSans(final String mailboxId) {
        List<MailboxAddress> addresses = findMailboxAddressesReadOnly(mailboxId);
        Set<String> result = new HashSet<>();
        if (addresses != null && !addresses.isEmpty()) {
            for (MailboxAddress address : addresses) {
                if (StringUtils.isNotEmpty(address.getSan())) {
                    result.add(address.getSan());
                }
            }
        }
        return result;
    }

    /**
     * Rethrows with the SAN prepended to the message; the original exception is only logged at
     * debug level and not attached as cause.
     */
    public Mailbox findMailboxBySan(final String san) {
        try {
            return mailboxAddressRepository.findMailboxBySan(san);
        } catch (NonUniqueResultException e) {
            String message = "SAN: '" + san + "' is not unique." + e.getMessage();
            LOGGER.debug(e.getMessage(), e);
            throw new NonUniqueResultException(message);
        }
    }

    /**
     * Acts only when an identification code is present and at least one of name, first address
     * line or city is blank; it then copies every property with a matching name from the stored
     * address, overwriting fields that were already filled.
     */
    public void fillWithSanData(final AddressDto address) {
        if (address != null
                && StringUtils.isNotBlank(address.getIdentificationCode())
                && (StringUtils.isBlank(address.getName())
                || StringUtils.isBlank(address.getAddressLine1())
                || StringUtils.isBlank(address.getCity()))) {
            MailboxAddress mailboxAddress = findMailboxAddressBySan(address.getIdentificationCode());
            if (mailboxAddress != null) {
                Address sanAddress = mailboxAddress.getAddress();
                BeanUtils.copyProperties(sanAddress, address);
            }
        }
    }

    /**
     * REQUIRES_NEW runs the import in its own transaction, committed independently of the
     * caller's.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void importAddress(
            final String alias,
            final String san,
            final AddressType type,
            final Address address
    ) {
        MailboxAddress existingMailboxAddress = findMailboxAddressBySan(san);
        // Unknown SAN: the mailbox may resolve to null, in which case the address is still created
        // without a mailbox.
        if (existingMailboxAddress == null) {
            Mailbox mailbox = findMailbox(alias);
            MailboxAddress mailboxAddress = createNewAddress(address, mailbox);
            mailboxAddress.setSan(san);
            setFlags(mailboxAddress, type);
        } else if (!existingMailboxAddress.isEdited()) {
            // A differing source only logs an error; nothing is updated.
            if (address.getSource() != existingMailboxAddress.getAddress().getSource()) {
                LOGGER.error("Not allowed to change address for san '{}' from '{}' to '{}'", san, existingMailboxAddress.getAddress().getSource(), address.getSource());
            } else {
                Mailbox mailbox = findMailbox(alias);
                updateAddressIfNecessary(address, existingMailboxAddress);
                setFlags(existingMailboxAddress, type);
                existingMailboxAddress.setLastDeliveredAt(CalendarUtil.getNow());
                // A mailbox that is already linked is kept; the alias lookup only fills a missing
                // one.
                if (existingMailboxAddress.getMailbox() == null) {
                    existingMailboxAddress.setMailbox(mailbox);
                }
            }
        }
    }

    /**
     * The address is saved before the link entity that refers to it.
     */
    public MailboxAddress createNewAddress(
            final Address address,
            final Mailbox mailbox
    ) {
        MailboxAddress mailboxAddress = new MailboxAddress();
        mailboxAddress.setMailbox(mailbox);
        mailboxAddress.setAddress(address);
        addressRepository.save(address);
        mailboxAddressRepository.save(mailboxAddress);
        return mailboxAddress;
    }

    /**
     * A similar address is updated in place, keeping its id, version and creation time; a
     * dissimilar one replaces the link's address and is saved as a new record, with the old
     * address not deleted here. If any argument or the existing address is null, the entry is
     * returned unchanged.
     */
    public MailboxAddress updateAddressIfNecessary(final Address address, final MailboxAddress existingMailboxAddress) {
        if (existingMailboxAddress != null && existingMailboxAddress.getAddress() != null && address != null) {
            if (isSimilar(existingMailboxAddress.getAddress(), address)) {
                BeanUtils.copyProperties(address, existingMailboxAddress.getAddress(), "id", "version", "createdAt");
            } else {
                existingMailboxAddress.setAddress(address);
                addressRepository.save(address);
            }
        }
        return existingMailboxAddress;
    }

    /**
     * id and createdAt are excluded so the saved row gets fresh values; the instance returned by
     * save is the one handed back.
     */
    public Address createNewAddress(final AddressDto addressDto) {
        Address result = new Address();
        BeanUtils.copyProperties(addressDto, result, "id", "createdAt");
        result = addressRepository.save(result);
        return result;
    }

    /**
     * Entries with a SAN are only detached from their mailbox and stay findable by SAN; entries
     * without one are deleted. Null is ignored.
     */
    public void deleteOrUnconnect(final MailboxAddress address) {
        if (address != null) {
            if (StringUtils.isNotBlank(address.getSan())) {
                address.setMailbox(null);
            } else {
                mailboxAddressRepository.deleteById(address.getId());
            }
        }
    }

    /**
     * Lookup order: SMA alias with qualifier "ZZ", GLN alias with "GL", mailbox name, then name
     * prefixed with "S"; the first non-null result wins.
     */
    private Mailbox findMailbox(final String alias) {
        Mailbox result = mailboxAccessService.findMailboxByAlias(MailboxAliasType.SMA, "ZZ", alias);
        if (result == null) {
            result = mailboxAccessService.findMailboxByAlias(MailboxAliasType.GLN, "GL", alias);
        }
        if (result == null) {
            result = mailboxAccessService.findAnyMailboxByName(alias);
        }
        if (result == null) {
            result = mailboxAccessService.findAnyMailboxByName("S" + alias);
        }
        if (result == null) {
            LOGGER.debug("No matching mailbox for alias '{}'.", alias);
        }
        return result;
    }

    /**
     * Every string pair must be similar, and a blank value on either side counts as a match;
     * country is compared with == only when both are set. Example: "Main St. 5" and "main st 5"
     * both normalize to "MAINST5" and match.
     */
    private boolean isSimilar(final Address address1, final Address address2) {
        boolean result = true;
        result = result && isSimilar(address1.getSan(), address2.getSan());
        result = result && isSimilar(address1.getName(), address2.getName());
        result = result && isSimilar(address1.getAddressLine1(), address2.getAddressLine1());
        result = result && isSimilar(address1.getAddressLine2(), address2.getAddressLine2());
        result = result && isSimilar(address1.getAddressLine3(), address2.getAddressLine3());
        result = result && isSimilar(address1.getCity(), address2.getCity());
        result = result && isSimilar(address1.getZip(), address2.getZip());
        if (address1.getCountry() != null && address2.getCountry() != null) {
            result = result && address1.getCountry() == address2.getCountry();
        }
        return result;
    }

    /**
     * Returns true when either side is blank, so missing data never makes two addresses
     * dissimilar.
     */
    private boolean isSimilar(final String s1, final String s2) {
        boolean result = true;
        if (StringUtils.isNotBlank(s1) && StringUtils.isNotBlank(s2)) {
            final String normalizedS1 = normalizeLevel1(s1);
            final String normalizedS2 = normalizeLevel1(s2);
            result = normalizedS1.equals(normalizedS2);
        }
        return result;
    }

    /**
     * Trims, upper-cases with the default locale, then strips characters; "Königstr. 1" becomes
     * "KNIGSTR1" because Ö is not in A-Z.
     */
    private String normalizeLevel1(final String s) {
        return PATTERN_COMPARE_REMOVE_LEVEL1.matcher(s.trim().toUpperCase(Constants.DEFAULT_LOCALE)).replaceAll("");
    }

    /**
     * Overwrites any previous type and sets all three role flags to true, whatever their earlier
     * values.
     */
    private void setFlags(final MailboxAddress address, final AddressType type) {
        address.setType(type);
        address.setShipTo(true);
        address.setBillTo(true);
        address.setShipFrom(true);
    }

}
