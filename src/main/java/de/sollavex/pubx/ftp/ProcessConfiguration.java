package de.sollavex.pubx.ftp;

/**
 * Per-run settings plus log sinks for a copy run. Getters may be called repeatedly; the CopyJob
 * implementation rereads system properties each time, so values can change between calls. Null
 * paths and extensions mean the corresponding step is skipped. The only tri-state setting is
 * useBinaryMode, where null selects auto detection.
 */
public interface ProcessConfiguration {

	/**
	 * If <code>true</code>, then the process should be stopped on error and do not connect to any further server.
	 * @return true if process should be stopped by error
	 */
	public boolean isStopOnError();
	
	/**
	 * If <code>true</code>, then the upload should be checked if size is same on from and to side (might not be implemented by all protocols).
	 * @return true if upload vs. file size on upload should be checked
	 */
	public boolean isValidateUploadSize();
	
	/**
	 * Returns a extension to be added to the file name during upload.
	 * @return a extension to be used during upload or <code>null</code> if no extension should be used at upload
	 */
	public String getUploadTempExtension();

	/**
	 * If true, the source should be deleted after success
	 */
	public boolean isProcessSuccessDelete();

	/**
	 * If not null, the source should be moved to path on success
	 */
	public String getProcessSuccessPath();

	/**
	 * If not null, the target filename should be extended by given extension on success
	 */
	public String getProcessSuccessExtension();

	/**
	 * If true, the from file should be deleted on error
	 */
	public boolean isProcessErrorDelete();

	/**
	 * If not null, the source should be moved to path on error
	 */
	public String getProcessErrorPath();

	/**
	 * If not null, the target filename should be extended by given extension on error
	 */
	public String getProcessErrorExtension();
	
	/**
	 * Log an action
	 * @param message
	 * @param params
	 */
	public void logAction(final String message, final Object... params);
	
	/**
	 * Log an error
	 * @param message
	 * @param params
	 */
	public void logError(final String message, final Object... params);
	
	/**
	 * True if binary mode should be used if allowed, otherwise false, if <code>null</code> auto detection of file types
	 */
	public Boolean useBinaryMode();
}
