package de.sollavex.pubx.ftp;

import de.sollavex.pubx.ftp.impl.FilterUtil;
import de.sollavex.pubx.ftp.impl.ProcessUtil;
import de.sollavex.pubx.ftp.impl.URIUtil;

import java.net.URI;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Main class to copy files from a source server to a target server given by uris.
 */
public class CopyJob {
    /**
     * Diagnostics go to the class logger; the "actions" logger gets only the copy outcome and
     * per-file actions, so it can be routed separately by name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CopyJob.class);
    private static final Logger ACTIONS_LOGGER = LoggerFactory.getLogger("actions");

	/**
	 * These keys are read with System.getProperty, so they are set as -D options and must be
	 * spelled exactly as written here, including the "onSucces" prefixes.
	 */
	private static final String SYSTEM_PROPERTY_BINARY = "useBinaryMode";
	private static final String SYSTEM_PROPERTY_VALIDATE_UPLOAD = "validateUpload";
	private static final String SYSTEM_PROPERTY_TEMP_EXTENSION = "tempExtension";
	
	private static final String SYSTEM_PROPERTY_SUCCESS_DELETE = "onSuccesDelete";
	private static final String SYSTEM_PROPERTY_SUCCESS_PATH = "onSuccesMoveTo";
	private static final String SYSTEM_PROPERTY_SUCCESS_EXTENSION = "onSuccesAddExtension";
	private static final String SYSTEM_PROPERTY_ERROR_DELETE = "onErrorDelete";
	private static final String SYSTEM_PROPERTY_ERROR_PATH = "onErrorMoveTo";
	private static final String SYSTEM_PROPERTY_ERROR_EXTENSION = "onErrorAddExtension";
	private static final String SYSTEM_PROPERTY_ERROR_STOP = "onErrorStop";
	
	/**
	 * Used from command line, asks for 2 parameters: fromUrl and toUrl and copies all files from "fromUrl" to "toUrl". 
	 * @param args fromUrl and toUrl
	 */
	public static void main(final String[] args) {
		// Anything other than exactly two arguments ends the process with exit code 1.
		if ((args == null) || (args.length != 2)) {
			// Return error exit code "1" if arguments are missing
			exitParameterError("Need the two arguments fromUrl and toUrl!");
		} else {
			String fromUrlString = args[0];
			String toUrlString = args[1];
			URI fromUrl = convertToUriWithExit(fromUrlString);
			URI toUrl = convertToUriWithExit(toUrlString);
			// Result codes: 0 means success and main returns normally (exit code 0). A positive
			// value is the number of failed files. -1 means neither connection could be
			// established. Below -1 means the source could not be listed. Every nonzero result
			// exits with code 2.
			int failedFiles = ProcessUtil.copy(fromUrl, toUrl, createConfiguration());

			// Return error codes 
			if (failedFiles > 0) {
				// ==> files failed to copy...
				String message = failedFiles + " files failed while copying from '"+fromUrl+"' to '"+toUrlString+"'.";
				ACTIONS_LOGGER.error(message);
				exitCopyError(message);
			} else if (failedFiles == -1) {
				// ==> ...failed to connect both "fromUrl" connection and "toUrl" connection
				String message = "Unable to establish both connections to '"+fromUrl+"' and '"+toUrlString+"' and list files.";
				ACTIONS_LOGGER.error(message);
				exitCopyError(message);
			} else if (failedFiles < -1) {
				// ==> ...failed to connect and / or list files
				String message = "Unable to list files at '"+fromUrl+"'.";
				ACTIONS_LOGGER.error(message);
				exitCopyError(message);
			}
		}
	}

	/**
	 * Create a configuration that is read from the system properties.
	 */
	static ProcessConfiguration createConfiguration() {
		// Each getter rereads the system properties on every call, so nothing is cached. Defaults:
		// stop on error true, delete the source on success true, delete on error false, validate
		// upload false, everything else null.
		ProcessConfiguration result = new ProcessConfiguration() {
			
			@Override
			public void logError(String message, Object... params) {
				ACTIONS_LOGGER.error(message, params);
			}

			@Override
			public void logAction(String message, Object... params) {
				Object[] filteredParams = FilterUtil.filterLogParameters(params);
				ACTIONS_LOGGER.info(message, filteredParams);
			}

			@Override
			public boolean isStopOnError() {
				return getBooleanConfigValue(SYSTEM_PROPERTY_ERROR_STOP, true);
			}

			@Override
			public boolean isValidateUploadSize() {
				return getBooleanConfigValue(SYSTEM_PROPERTY_VALIDATE_UPLOAD, false);
			}

			@Override
			public String getUploadTempExtension() {
				return getConfigValue(SYSTEM_PROPERTY_TEMP_EXTENSION, null);
			}

			@Override
			public boolean isProcessSuccessDelete() {
				return getBooleanConfigValue(SYSTEM_PROPERTY_SUCCESS_DELETE, true);
			}

			@Override
			public boolean isProcessErrorDelete() {
				return getBooleanConfigValue(SYSTEM_PROPERTY_ERROR_DELETE, false);
			}

			@Override
			public String getProcessSuccessPath() {
				return getConfigValue(SYSTEM_PROPERTY_SUCCESS_PATH, null);
			}

			@Override
			public String getProcessSuccessExtension() {
				return getConfigValue(SYSTEM_PROPERTY_SUCCESS_EXTENSION, null);
			}

			@Override
			public String getProcessErrorPath() {
				return getConfigValue(SYSTEM_PROPERTY_ERROR_PATH, null);
			}

			@Override
			public String getProcessErrorExtension() {
				return getConfigValue(SYSTEM_PROPERTY_ERROR_EXTENSION, null);
			}
			
			@Override
			public Boolean useBinaryMode() {
				// A null default means "not set", which ProcessConfiguration treats as
				// auto-detecting the file type.
				return getBooleanConfigValue(SYSTEM_PROPERTY_BINARY, null);
			}
		};
		return result ;
	}

	/**
	 * Gets the value for the property and returns <code>defaultValue</code> if not found
	 * @param key the key name
	 * @param defaultValue the default value to be returned if value was not found
	 * @return the found value or <code>defaultValue</code> if no value was found
	 */
	private static Boolean getBooleanConfigValue(final String key, final Boolean defaultValue) {
		Boolean result = null;
		String value = getConfigValue(key, null);
		if (value != null) {
			// Any value other than "true", ignoring case, yields false. For example, "yes" or "1"
			// gives false.
			result = Boolean.parseBoolean(value);
		} else {
			result = defaultValue;
		}
		return result;
	}
	
	/**
	 * Get the config value for the key from the system properties. Blank values are returned as <code>null</code>, others trimmed.
	 * @param key
	 * @param defaultValue default value if there is no value found for <code>key</code>
	 */
	private static String getConfigValue(final String key, final String defaultValue) {
		// A property set to blank, such as "  ", becomes null rather than the default.
		// getBooleanConfigValue then falls back to its own default.
		String result = System.getProperty(key, defaultValue);
		if ((result == null) || (result.trim().length() == 0)) {
			result = null;
		} else {
			result = result.trim();
		}
		return result;
	}

	/**
	 * Convert string to URI returning null and exit if not valid
	 * @param urlString the urlString
	 * @return the URI
	 */
	private static URI convertToUriWithExit(final String urlString) {
		URI url = null;
		try {
			url = URIUtil.convertToUri(urlString);
		} catch (URISyntaxException e) {
			// ==> Return error exit code if "fromUrl" or "toUrl" is not an uri with valid scheme
			String message = "'"+urlString+"' is not a valid url";
			ACTIONS_LOGGER.error(message);
			exitParameterError(message);
		}
		// Only reached with a valid URI, because exitParameterError terminates the JVM.
		return url;
	}
	
	/**
	 * Parameter error: exit with code 1 and a message
	 * @param message the message
	 */
	private static void exitParameterError(final String message) {
		exitError(1, message);
	}
	
	/**
	 * Copy error: exit with code 2 and a message
	 * @param message the message
	 */
	private static void exitCopyError(final String message) {
		exitError(2, message);
	}
	
	/**
	 * Exit application with the given exit code and a error message
	 * @param exitCode the exit code
	 * @param message the message
	 */
	private static void exitError(final int exitCode, final String message) {
		LOGGER.error(message);
		// System.exit does not return, and callers rely on that.
		System.exit(exitCode);
	}
}
