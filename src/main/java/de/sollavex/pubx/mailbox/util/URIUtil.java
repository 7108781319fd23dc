package de.sollavex.pubx.mailbox.util;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.hc.core5.net.URIBuilder;

/**
 * Utility to work with URIs and their paths.
 */
public class URIUtil {
	/**
	 * Appends the next path to given base path
	 * <pre>
	 * "PubXMailbox/data" will be "PubXMailbox/data/chat"
	 * </pre>
	 *
	 * @param uri uri whose path is extended
	 * @param path path to append
	 * @return new built URIBuilder
	 * @throws URISyntaxException
	 */
	public static URIBuilder appendPath(final URI uri, final String path) throws URISyntaxException {
		URIBuilder builder = new URIBuilder(uri);
		// The trailing slash makes resolve append to the last segment instead of replacing it. The
		// "./" prefix keeps a segment containing a colon from being parsed as a scheme.
		builder.setPath(URI.create(builder.getPath() + "/").resolve("./" + path).getPath());
		return builder;
	}

}
