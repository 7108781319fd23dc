package de.sollavex.pubx.edi.enums;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Enumeration of the EDI - DocumentVersion. */
public enum EdiDocumentVersion implements DocumentVersion {
	/**
	 * Each main version code may have at most one constant with defaultForMainVersion true, and at
	 * most one of the last three flags may be true per constant. Breaking either rule makes class
	 * initialisation throw, so the enum becomes unusable.
	 */
	EV_3020("3020", "3020", true, false, false, false),
	EV_3060("3060", "3060", true, false, true, false),
	EV_3060_US_ECPA("3060", "3060.US_ECPA", false, false, false, true),
	EV_4010("4010", "4010", true, true, false, false),
	EV_4010_NO_N3N4("4010", "4010.NO_N3N4", false, true, false, false),
	EV_4010_US_ECPA("4010", "4010.US_ECPA", false, false, false, true),
	EV_4060("4060", "4060", true, false, false, false);

	private static final Map<String, EdiDocumentVersion> FROM_CODE;
	private static final Map<String, EdiDocumentVersion> FROM_MAIN_CODE;

	private final String mainVersionCode;
	private final String code;
	private final boolean defaultForMainVersion;

	private final boolean bnc;
	private final boolean usHighEd;
	private final boolean usEcpa;

	static {
		FROM_CODE = new HashMap<>();
		FROM_MAIN_CODE = new HashMap<>();

		// Each constant's constructor has already run here, so the per-constant flag check has
		// passed before the maps are filled.
		for (EdiDocumentVersion version : values()) {
			// Codes must be unique: HashMap.put would silently replace an earlier constant with
			// the same code.
			FROM_CODE.put(version.getCode(), version);
			// check if there is only one version set to be the default version
			if (version.isDefaultForMainVersion()) {
				// A second default for the same main code fails class initialisation rather than
				// picking one.
				if (FROM_MAIN_CODE.get(version.getMainVersionCode()) != null) {
					throw new InvalidConfigurationException(
							"Two versions have set the defaultForMainVersion for the main version {0}",
							new Serializable[] {version.getMainVersionCode()});
				}
				FROM_MAIN_CODE.put(version.getMainVersionCode(), version);
			}
		}
		// Registration happens only after both lookup maps are complete.
		DocumentVersion.registerValues(values());
	}

	private EdiDocumentVersion(final String mainVersionCode, final String code, final boolean defaultForMainVersion,
			final boolean bnc, final boolean usHighEd, final boolean usEcpa) {
		this.mainVersionCode = mainVersionCode;
		this.code = code;
		this.defaultForMainVersion = defaultForMainVersion;
		this.bnc = bnc;
		this.usHighEd = usHighEd;
		this.usEcpa = usEcpa;

		// Equivalent to "no two of the three flags are true"; all three false is allowed.
		if ((bnc && usHighEd) || (bnc && usEcpa) || (usHighEd && usEcpa)) {
			throw new InvalidConfigurationException("Only one of bnc, usHighEd and usEcpa is alled to be true");
		}
	}

	public BusinessTransactionFileFormat getFileFormat() {
		return BusinessTransactionFileFormat.EDI; // all documents belong to this file format
	}

	public String getMainVersionCode() {
		return mainVersionCode;
	}

	public String getCode() {
		return code;
	}

	public boolean isDefaultForMainVersion() {
		return defaultForMainVersion;
	}

	public boolean isBnc() {
		return bnc;
	}

	public boolean isUsHighEd() {
		return usHighEd;
	}

	public boolean isUsEcpa() {
		return usEcpa;
	}

	public String getElementSeparator() {
		// Only usHighEd versions use "|"; every other version uses "*".
		return isUsHighEd() ? "|" : "*";
	}

	public String getSegmentTerminator() {
		// UNIX line endings are used as segment terminator
		return "\n";
	}

	/**
	 * Query version by code.
	 *
	 * @param code the version code
	 * @return matching version
	 */
	public static EdiDocumentVersion fromCode(final String code) {
		// Returns null for an unknown or null code. Lookup is by the full code, e.g.
		// "4010.NO_N3N4", not by the main code.
		return FROM_CODE.get(code);
	}

	/**
	 * Query version by main code.
	 *
	 * @param mainCode
	 *            the main version code
	 * @return the version marked as default for the main version code
	 */
	public static EdiDocumentVersion fromMainCodeDefault(final String mainCode) {
		// Returns null if no constant is the default for this main code. Here the defaults are
		// EV_3020, EV_3060, EV_4010 and EV_4060; variant constants are reachable only via
		// fromCode.
		return FROM_MAIN_CODE.get(mainCode);
	}

	// helper methods

	/** Check whether the version is of the main version code 3020. */
	public static boolean is3020(final EdiDocumentVersion version) {
		// Compares main codes, so variants such as EV_3060_US_ECPA also count; null gives false.
		return version != null && EV_3020.getMainVersionCode().equals(version.getMainVersionCode());
	}

	/** Check whether the version is of the main version code 3060. */
	public static boolean is3060(final EdiDocumentVersion version) {
		return version != null && EV_3060.getMainVersionCode().equals(version.getMainVersionCode());
	}

	/** Check whether the version is of the main version code 4010. */
	public static boolean is4010(final EdiDocumentVersion version) {
		return version != null && EV_4010.getMainVersionCode().equals(version.getMainVersionCode());
	}

	/** Check whether the version is of the main version code 4060. */
	public static boolean is4060(final EdiDocumentVersion version) {
		return version != null && EV_4060.getMainVersionCode().equals(version.getMainVersionCode());
	}
}
