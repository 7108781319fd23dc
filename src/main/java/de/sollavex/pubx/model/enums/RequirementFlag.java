package de.sollavex.pubx.model.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum RequirementFlag
{
	O,
	B,
	Y,
	N,
	C,
	SW,

	BK,
	/** Ship complete - accept no partial shipments */
	SC,
	/** Accept partial shipments */
	SP,
	SS,
	P2;

	private static final Logger LOGGER = LoggerFactory.getLogger(RequirementFlag.class);

	private static final Map<String, RequirementFlag> FROM_NAME = new HashMap<>();
	static
	{
		for (RequirementFlag flag : RequirementFlag.values())
		{
			FROM_NAME.put(flag.name(), flag);
		}
	}

	/**
	 * Matches the constant name exactly and case-sensitively. Unknown or null names are logged as
	 * errors and return null.
	 */
	public static RequirementFlag fromName(final String name)
	{
		RequirementFlag result = FROM_NAME.get(name);
		if (result == null)
		{
			LOGGER.error("RequirementFlag '{}' is not known.", name);
		}

		return result;
	}

	/**
	 * Converts a String like "A,B,C" to a RequirementFlags array. Unknown flags are skipped.
	 * 
	 * @param requirementFlagsString
	 * @return the known flags contained in the string
	 */
	public static RequirementFlag[] getRequirementFlags(final String requirementFlagsString)
	{
		List<RequirementFlag> result = new ArrayList<>();
		// Null or blank input gives an empty array. Empty tokens, as in "SC,,BK", reach fromName,
		// get logged and are skipped. Duplicates and input order are kept.
		if (StringUtils.isNotBlank(requirementFlagsString))
		{
			for (String requirementFlagString : requirementFlagsString.split(","))
			{
				RequirementFlag requirementFlag = RequirementFlag.fromName(requirementFlagString.trim());
				if (requirementFlag != null)
				{
					result.add(requirementFlag);
				}

			}
		}
		return result.toArray(new RequirementFlag[result.size()]);
	}

	/**
	 * Joins names with commas and no spaces in iteration order. An empty input gives "", and a
	 * null element throws NullPointerException.
	 */
	public static String getRequirementFlagsString(final Iterable<RequirementFlag> requirementFlags)
	{
		StringBuilder result = new StringBuilder();
		for (RequirementFlag requirementFlag : requirementFlags)
		{
			if (result.length() > 0)
			{
				result.append(',');
			}
			result.append(requirementFlag.name());
		}
		return result.toString();
	}

	/**
	 * A null array throws NullPointerException from Arrays.asList.
	 */
	public static String getRequirementFlagsString(final RequirementFlag[] requirementFlags)
	{
		return RequirementFlag.getRequirementFlagsString(Arrays.asList(requirementFlags));
	}

	/**
	 * Does the Buyer allow orders with partial delivery? - If BK/SP token is set is YES, otherwise NO. see
	 * {@link #isAllowPartlySupplyTriState(RequirementFlag[]) isAllowPartlySupplyTriState(requirementFlags)} for a
	 * tri-state value.
	 * 
	 * @return true - if BK/SP token is set.
	 */
	public static boolean isAllowPartlySupply(final RequirementFlag[] requirementFlags)
	{
		// SC is not consulted, so "SC" alone and an empty array both give false. The tri-state
		// variant tells these apart.
		return RequirementFlag.containsFlag(requirementFlags, RequirementFlag.BK, RequirementFlag.SP);
	}

	/**
	 * Does the Buyer allow orders with partial delivery?
	 * 
	 * @param requirementFlags
	 * @return true, if BK/SP token is set<br>
	 *         false, if SC token is set and BK/SP are not<br>
	 *         null, if no SC/BK/SP token is set
	 */
	public static Boolean isAllowPartlySupplyTriState(final RequirementFlag[] requirementFlags)
	{
		// BK or SP outranks SC: "SC,SP" gives TRUE, "SC" gives FALSE, and "" gives null.
		boolean partialSupply = RequirementFlag.containsFlag(requirementFlags, RequirementFlag.BK, RequirementFlag.SP);
		boolean shipComplete = RequirementFlag.containsFlag(requirementFlags, RequirementFlag.SC);

		if (partialSupply)
		{
			return Boolean.TRUE;
		}
		if (shipComplete)
		{
			return Boolean.FALSE;
		}
		return null;
	}

	public static boolean isAllowPartlySupply(final String requirementFlagsString)
	{
		// Unknown tokens are dropped while parsing, so they never affect the result.
		return RequirementFlag.isAllowPartlySupply(RequirementFlag.getRequirementFlags(requirementFlagsString));
	}

	public static Boolean isAllowPartlySupplyTriState(final String requirementFlagsString)
	{
		return RequirementFlag.isAllowPartlySupplyTriState(RequirementFlag.getRequirementFlags(requirementFlagsString));
	}

	/**
	 * Does the Buyer allow backorders?
	 * 
	 * @param requirementFlags
	 * @return true, if any of O, B, Y tokens are set<br>
	 *         false, if N token is set and any of O, B, Y are not<br>
	 *         null, if any other case.
	 */
	public static Boolean isAllowBackorder(final RequirementFlag[] requirementFlags)
	{
		// Allow tokens outrank N: "N,O" gives TRUE, "N" gives FALSE, and "SC" or empty input gives
		// null.
		boolean backorder = RequirementFlag.containsFlag(requirementFlags, RequirementFlag.O, RequirementFlag.B,
			RequirementFlag.Y);
		boolean noBackorder = RequirementFlag.containsFlag(requirementFlags, RequirementFlag.N);

		if (backorder)
		{
			return Boolean.TRUE;
		}
		if (noBackorder)
		{
			return Boolean.FALSE;
		}
		return null;
	}

	public static Boolean isAllowBackorder(final String requirementFlagsString)
	{
		return RequirementFlag.isAllowBackorder(RequirementFlag.getRequirementFlags(requirementFlagsString));
	}

	/**
	 * A null or empty array always gives false. Null elements never match, since equals is called
	 * on the wanted flag.
	 */
	private static boolean containsFlag(final RequirementFlag[] requirementFlags, final RequirementFlag... flags)
	{
		boolean result = false;
		if (requirementFlags != null && requirementFlags.length > 0)
		{
			for (RequirementFlag requirementFlag : requirementFlags)
			{
				for (RequirementFlag flag : flags)
				{
					if (flag.equals(requirementFlag))
					{
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sets/removes one flag for a given set of RequirementFlags.
	 * 
	 * @param requirementFlagsString
	 *           An existing RequirementFlag set as String, such "A,B,C"
	 * @param flag
	 *           The flag you want to add / remove
	 * @param set
	 *           'true' for adding the flag, or false for removing it
	 * @return requirementFlagsString
	 */
	public static String setFlag(final String requirementFlagsString, final RequirementFlag flag, final boolean set)
	{
		// Parsing drops unknown tokens and the array setFlag sorts, so "SC,XX" with BK set returns
		// "BK,SC".
		RequirementFlag[] result = RequirementFlag.getRequirementFlags(requirementFlagsString);

		result = setFlag(result, flag, set);

		return RequirementFlag.getRequirementFlagsString(result);
	}

	/**
	 * Sets/removes one flag for a given set of RequirementFlags.
	 * 
	 * @param flags
	 *           The existing requirementFlags set as array, such as {RequirementFlag.A, RequirementFlag.B,
	 *           RequirementFlag.C}
	 * @param flag
	 *           The flag you want to add / remove
	 * @param set
	 *           'true' for adding the flag, or false for removing it
	 * @return flags
	 */
	public static RequirementFlag[] setFlag(final RequirementFlag[] flags, final RequirementFlag flag,
		final boolean set)
	{
		// The TreeSet sorts by declaration order and removes duplicates, so input order is not
		// kept. A null array or null flag throws NullPointerException.
		Set<RequirementFlag> result = new TreeSet<>(Arrays.asList(flags));
		if (set)
		{
			result.add(flag);
		}
		else
		{
			result.remove(flag);
		}

		return result.toArray(RequirementFlag[]::new);
	}
}
