/*
 * Names the kinds of raw data handled, some tied to a BusinessTransactionFileFormat and the rest
 * with none; a static map built at class load turns a format back into its type.
 */
package de.sollavex.pubx.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum RawDataType
{
	EDI(BusinessTransactionFileFormat.EDI),
	TRADACOM(BusinessTransactionFileFormat.TRADACOM),
	EDI_FACT(BusinessTransactionFileFormat.EDI_FACT),
	PRODUCT_CSV,
	SERIES_CSV,
	PUBLISHER_CSV,
	DEFAULT_SUPPLIER_CSV,
	PRODUCT_XML,
	SERIES_XML,
	PUBLISHER_XML,
	ONIX,
	TELELINK(BusinessTransactionFileFormat.TELELINK),
	PELO(BusinessTransactionFileFormat.LEGACY_ORDER),
	TOLO(BusinessTransactionFileFormat.CSV),
	TOLOI(BusinessTransactionFileFormat.CSV),
	XMLO(BusinessTransactionFileFormat.XML),
	XLSX,
	TRASH_LOG,
	TRASH_UNKNOWN,
	JPG,
	PNG,
	ZIP;

	/**
	 * Holds only types that have a format. TOLO and TOLOI both use CSV, so the later TOLOI
	 * overwrites TOLO and fromFileFormat(CSV) returns TOLOI.
	 */
	private static Map<BusinessTransactionFileFormat, RawDataType> FROM_FILE_FORMAT = new HashMap<>();

	static
	{
		for (RawDataType type : RawDataType.values())
		{
			BusinessTransactionFileFormat fileFormat = type.getFileFormat();
			if (fileFormat != null)
			{
				RawDataType.FROM_FILE_FORMAT.put(fileFormat, type);
			}
		}
	}

	private final BusinessTransactionFileFormat fileFormat;

	/**
	 * Constants written without an argument, such as PRODUCT_CSV, come here and get a null format,
	 * so the static block leaves them out of the map.
	 */
	RawDataType()
	{
		this(null);
	}

	RawDataType(final BusinessTransactionFileFormat fileFormat)
	{
		this.fileFormat = fileFormat;
	}

	public BusinessTransactionFileFormat getFileFormat()
	{
		return fileFormat;
	}

	/**
	 * Returns null for null or for a format that no constant carries.
	 */
	public static RawDataType fromFileFormat(final BusinessTransactionFileFormat fileFormat)
	{
		return RawDataType.FROM_FILE_FORMAT.get(fileFormat);
	}

}
