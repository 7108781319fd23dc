/*
 * Rewrites text according to a configurable ReplacementMap, either for a whole String or lazily
 * for an InputStream. The map combines per-character rules, a trie of multi-character keys, an
 * optional identity predicate and a default replacement. replaceInternal scans its input and, at
 * each position, prefers the longest trie key starting there; otherwise it falls back to the
 * per-character lookup and drops characters whose result is null. The stream variant decodes input
 * into a character buffer and processes it chunk by chunk. It holds back enough characters that no
 * key is cut, then re-encodes each chunk in the same charset.
 */
package de.sollavex.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Provides operations to replace character by character with an advanced
 * {@link ReplacementMap}.
 * 
 */
public class ReplaceUtil {

    /**
     * Rules map a character or multi-character key to a string. A null or empty result removes the
     * matched input from the output.
     */
    static public class ReplacementMap {

        /**
         * Inclusive bounds of printable ASCII, space through '~', which the no-argument
         * constructor maps to themselves.
         */
        public static final char DEFAULT_CHARS_START = (char) 32;

        public static final char DEFAULT_CHARS_END = (char) 126;

        /**
         * One node per character of a multi-character key. terminalSet marks that a key ends here,
         * which separates a key with a null replacement from a mere inner node.
         */
        private static final class TrieNode {

            private final Map<Character, TrieNode> next = new HashMap<>();

            private String terminalReplacement;

            private boolean terminalSet;

        }

        /**
         * Concurrent because getReplacement caches identity results into this map during lookups.
         * An empty value means the character is deleted.
         */
        private final Map<Character, String> charMap = new ConcurrentHashMap<>();

        /**
         * Used for characters that have no entry and fail the identity predicate. When null, such
         * characters are dropped.
         */
        private final String defaultReplacement;

        private final Predicate<Character> isIdentityReplacement;

        private final TrieNode trieRoot = new TrieNode();

        /**
         * Longest trie key length, at least 1. The stream wrapper derives its held-back tail from
         * it.
         */
        private int maxKeyLength = 1;

        public ReplacementMap() {
            // Keeps only printable ASCII. Every other character falls to the null default and is
            // dropped.
            this(null, DEFAULT_CHARS_START, DEFAULT_CHARS_END);
        }

        public ReplacementMap(final Predicate<Character> isIdentityReplacement) {
            this(null, isIdentityReplacement);
        }

        public ReplacementMap(final String defaultReplacement, final Predicate<Character> isIdentityReplacement) {
            this.isIdentityReplacement = isIdentityReplacement;
            this.defaultReplacement = defaultReplacement;
        }

        /**
         * Identity range from..to inclusive, minus the excluded characters, with no predicate.
         */
        public ReplacementMap(final String defaultReplacement, char from, final char to, final char... excluded) {
            this.isIdentityReplacement = null;
            this.defaultReplacement = defaultReplacement;
            setIdentityReplacement(from, to, excluded);
        }

        public void setIdentityReplacement(char from, final char to, final char... excluded) {
            final Set<Character> excludedSet = CharBuffer.wrap(excluded).chars().mapToObj(i -> (char) i).collect(Collectors.toSet());
            while (from <= to) {
                if (!excludedSet.contains(from)) {
                    setIdentityReplacement(from);
                }

                from++;
            }
        }

        public void setIdentityReplacement(final char c) {
            setReplacement(c, c);
        }

        public void setIdentityReplacement(final String s) {
            setReplacement(s, s);
        }

        /**
         * Applies the function to each character of the inclusive range. A null result is stored
         * as a deletion.
         */
        public void setReplacement(char from, final char to, Function<Character, String> replacmentFunction) {
            while (from <= to) {
                setReplacement(from, replacmentFunction.apply(from));
                from++;
            }
        }

        public void setReplacement(final char characterToBeReplaced, final char replacement) {
            setReplacement(characterToBeReplaced, Character.toString(replacement));
        }

        public void setReplacement(final char characterToBeReplaced, final String replacement) {
            // Null is stored as an empty string, so the character stays mapped and is deleted. It
            // does not fall back to the identity predicate or the default.
            if (replacement == null) {
                charMap.put(characterToBeReplaced, "");
            } else {
                charMap.put(characterToBeReplaced, replacement);
            }
        }

        public void setReplacement(final String stringToBeReplaced, final String replacement) {
            if (stringToBeReplaced == null) {
                throw new IllegalArgumentException("stringToBeReplaced must not be null");
            } else if (stringToBeReplaced.isEmpty()) {
                throw new IllegalArgumentException("stringToBeReplaced must not be empty");
            } else if (stringToBeReplaced.length() == 1) {
                setReplacement(stringToBeReplaced.charAt(0), replacement);
            } else {
                // Walks or creates one node per character. Setting the same key again overwrites
                // its terminal replacement.
                TrieNode node = trieRoot;
                for (int i = 0; i < stringToBeReplaced.length(); i++) {
                    final char c = stringToBeReplaced.charAt(i);
                    node = node.next.computeIfAbsent(Character.valueOf(c), k -> new TrieNode());
                }

                node.terminalReplacement = replacement;
                node.terminalSet = true;
                maxKeyLength = Math.max(maxKeyLength, stringToBeReplaced.length());
            }
        }

        public void setReplacement(final Iterable<Character> characterToBeReplaced, final Character replacement) {
            setReplacement(characterToBeReplaced, Character.toString(replacement.charValue()));
        }

        public void setReplacement(final Iterable<Character> characterToBeReplaced, final String replacement) {
            for (Character c : characterToBeReplaced) {
                setReplacement(c.charValue(), replacement);
            }
        }

        public void setEscape(final char escapeCharacter, final char charactersToBeEscaped) {
            // With escape '\' and character '%', the rule maps '%' to the two characters "\%".
            setReplacement(charactersToBeEscaped, Character.toString(escapeCharacter) + charactersToBeEscaped);
        }

        public void setEscape(final String escapeCharacter, final String stringToBeEscaped) {
            setReplacement(stringToBeEscaped, escapeCharacter + stringToBeEscaped);
        }

        public void setEscapeCharacters(final char escapeCharacter, final Iterable<Character> charactersToBeEscaped) {
            for (Character c : charactersToBeEscaped) {
                setEscape(escapeCharacter, c.charValue());
            }
        }

        public void setEscapeStrings(final String escapeCharacter, final Iterable<String> stringsToBeEscaped) {
            for (String s : stringsToBeEscaped) {
                setEscape(escapeCharacter, s);
            }
        }

        public void setReplacements(final Map<Character, String> replacements) {
            for (Map.Entry<Character, String> e : replacements.entrySet()) {
                setReplacement(e.getKey().charValue(), e.getValue());
            }
        }

        public void remove(final char c) {
            // Stores an empty replacement, so the character is deleted rather than unmapped.
            setReplacement(c, (String) null);
        }

        public void remove(final String s) {
            // For keys of two or more characters this marks a terminal with a null replacement.
            // Matches are still consumed but produce nothing.
            setReplacement(s, null);
        }

        public boolean isEmpty() {
            // True only when no rule of any kind exists. Callers then copy the input unchanged,
            // whereas this map used for lookups would drop every character.
            return charMap.isEmpty()
                    && trieRoot.next.isEmpty()
                    && !trieRoot.terminalSet
                    && isIdentityReplacement == null
                    && defaultReplacement == null;
        }

        public int getMaxKeyLength() {
            return maxKeyLength;
        }

        public String getReplacement(final char c) {
            String result;

            // Lookup order is explicit entry, then identity predicate, then default. An entry of
            // "" yields null.
            result = charMap.get(c);
            if (result != null) {
                if (result.length() == 0) {
                    result = null;
                }
            } else if (!charMap.containsKey(c)) {
                if ((isIdentityReplacement != null) && isIdentityReplacement.test(c)) {
                    // Cache the identity replacement character in the map
                    result = Character.toString(c);
                    // putIfAbsent does not overwrite an entry set in the meantime.
                    charMap.putIfAbsent(c, result);
                } else {
                    result = defaultReplacement;
                }
            }

            return result;
        }

        public void populateDefaultReplacementsForBrackets() {
            setReplacement(Set.of('{', '['), '(');
            setReplacement(Set.of('}', ']'), ')');
        }

        public void populateDefaultReplacementsForGreaterLess() {
            setReplacement('<', '(');
            setReplacement('>', ')');
        }

        public void populateDefaultReplacementsForBackslash() {
            setReplacement('\\', '/');
        }

        public void populateDefaultReplacementsForHash() {
            setReplacement('#', '-');
        }

        private String findLongestTrieMatch(final CharSequence value, final int index, final int[] matchLenOut) {
            // Follows the trie from index for as long as the input matches and remembers the last
            // node where a key ends, so the longest key wins. With keys "ab" and "abcd" and input
            // "abcx", the walk passes "ab" (terminal), "abc" (inner), stops at 'x' and reports
            // length 2.
            TrieNode node = trieRoot;
            int bestLen = 0;
            String bestReplacement = null;
            boolean bestTerminalSet = false;

            for (int i = index; i < value.length(); i++) {
                final char c = value.charAt(i);
                node = node.next.get(Character.valueOf(c));
                if (node == null) {
                    break;
                }

                if (node.terminalSet) {
                    bestLen = i - index + 1;
                    bestReplacement = node.terminalReplacement;
                    bestTerminalSet = true;
                }
            }

            if (bestTerminalSet) {
                // The length is returned through the array because the replacement itself may
                // legitimately be null.
                matchLenOut[0] = bestLen;
                return bestReplacement;
            } else {
                matchLenOut[0] = 0; // therefore a single character needs to be replaced
                return null;
            }
        }

    }

    private ReplaceUtil() {
        // all operations are static
    }

    public static String replace(final String value, final ReplacementMap replacements) {
        if (value == null) {
            return null;
        }

        StringBuilder buffer = new StringBuilder(value.length());
        replaceInternal(value, replacements, value.length(), buffer);
        return buffer.toString();
    }

    /**
     * Performs character replacement but only for input indices &lt; processUpTo.
     * <p>
     * Note: The caller must ensure not to split any key in the trie.
     * </p>
     * 
     * @return number of chars consumed from value, i.e. returned final index
     */
    private static int replaceInternal(final CharSequence value, final ReplacementMap replacements, final int processUpTo, final StringBuilder buffer) {
        if (value == null) {
            return 0;
        }

        // The stream passes a processUpTo below the buffer length; replace(String) passes the full
        // length.
        final int limit = Math.min(processUpTo, value.length());

        // An empty map copies the text unchanged instead of dropping every character.
        if ((replacements == null) || replacements.isEmpty()) {
            buffer.append(value, 0, limit);
            return limit;
        }

        int i = 0;
        final int[] matchLenOut = new int[1];
        while (i < limit) {
            // The trie walk may read past limit. This is why the stream keeps a tail beyond limit,
            // so a key starting before limit is seen in full.
            final String multi = replacements.findLongestTrieMatch(value, i, matchLenOut);
            final int multiLen = matchLenOut[0];

            // No key starts here, so exactly one character is handled; a null result drops it.
            if (multiLen <= 0) {
                final char c = value.charAt(i);
                final String single = replacements.getReplacement(c);
                if (single != null) {
                    buffer.append(single);
                }

                i++;
                continue;
            }

            // Stop when a match would cross processUpTo: the caller defers this value to the next chunk.
            if ((i + multiLen) > limit) {
                break;
            }

            // Apply the multi-character replacement (possibly empty string)
            if (multi != null) {
                buffer.append(multi);
            }

            i += multiLen;
        }

        // The result is below limit when a key straddles limit. The stream leaves those characters
        // in its buffer for the next round.
        return i;
    }

    /**
     * Wraps the given {@code in} and performs character replacement in a way that limits memory usage to a few buffers of the
     * configured chunk size.
     */
    public static InputStream replaceInStream(final InputStream in, final ReplacementMap replacements) {
        return replaceInStream(in, StandardCharsets.UTF_8, replacements);
    }

    /**
     * @see #replaceInStream(InputStream, ReplacementMap)
     */
    public static InputStream replaceInStream(final InputStream in, final Charset charset, final ReplacementMap replacements) {
        // Default chunk size of 4096 characters.
        return replaceInStream(in, charset, replacements, 4096);
    }

    /**
     * @param in The input stream
     * @param replacements The replacement map
     * @param chunkChars The approximate number of chars to process per internal buffer
     * @return InputStream wrapping the original, performing replacement on the fly
     */
    public static InputStream replaceInStream(final InputStream in, final Charset charset, final ReplacementMap replacements, final int chunkChars) {
        if (in == null) {
            return null;
        }

        if ((replacements == null) || replacements.isEmpty()) {
            // The original stream is returned as is, so no decoding or re-encoding happens.
            return in; // nothing to do
        }

        return new ChunkReplacingInputStream(in, charset, replacements, chunkChars);
    }

    /**
     * Streaming variant that performs {@link ReplacementMap} replacement using internal buffers sized
     * proportionally to the chunk size passed to the constructor. Memory is bounded by the configured chunk size
     * (or a minimal number of additional tail characters).
     * 
     * This implementation keeps at most a few chunks in memory; it does not load the entire stream at once.
     */
    private static final class ChunkReplacingInputStream extends InputStream {

        private final Reader reader;

        private final Charset charset;

        private final ReplacementMap replacements;

        private final int chunkChars;

        /**
         * Read once in the constructor, so keys added to the map afterwards do not enlarge the
         * tail.
         */
        private final int tailChars;

        /**
         * Decoded characters not yet replaced. The held-back tail and any straddling key stay at
         * its front.
         */
        private final StringBuilder inBuf = new StringBuilder();

        /**
         * Encoded bytes of the last processed chunk. outPos is the next byte to hand out.
         */
        private byte[] outBuf = new byte[0];

        private int outPos = 0;

        private boolean eof = false;

        ChunkReplacingInputStream(final InputStream in, final Charset charset, final ReplacementMap replacements, final int chunkChars) {
            this(new InputStreamReader(in, charset), charset, replacements, chunkChars);
        }

        ChunkReplacingInputStream(final Reader reader, final Charset charset, final ReplacementMap replacements, final int chunkChars) {
            this.reader = reader;
            this.replacements = replacements;
            this.charset = charset;
            // With a chunk of 4096 and a longest key of 5, tailChars is 6. Each refill then tops
            // inBuf up to at least 4102 characters and processes all but the last 6.
            this.chunkChars = Math.max(64, chunkChars); // sensible floor
            this.tailChars = Math.max(0, replacements.getMaxKeyLength() + 1);
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            int n = read(b, 0, 1);
            // Masking turns the signed byte into the 0..255 range that read() must return.
            return (n == -1) ? -1 : (b[0] & 0xFF);
        }

        @Override
        public int read(final byte[] b, final int off, final int len) throws IOException {
            if (b == null) {
                throw new NullPointerException("b");
            }
            if ((off < 0) || (len < 0) || ((off + len) > b.length)) {
                throw new IndexOutOfBoundsException();
            }
            if (len == 0) {
                return 0;
            }

            int written = 0;
            // Keeps refilling until len bytes are copied or input ends, so one call may block
            // across several chunks. It returns -1 only when nothing was copied.
            while (written < len) {
                if (outPos >= outBuf.length) {
                    if (!refill()) {
                        return (written == 0) ? -1 : written;
                    }
                }

                int toCopy = Math.min(len - written, outBuf.length - outPos);
                System.arraycopy(outBuf, outPos, b, off + written, toCopy);
                outPos += toCopy;
                written += toCopy;
            }

            return written;
        }

        @Override
        public void close() throws IOException {
            // Closing the InputStreamReader also closes the wrapped stream.
            reader.close();
        }

        private boolean refill() throws IOException {
            // Nothing left to read and nothing buffered
            if (eof && (inBuf.length() == 0)) {
                return false;
            }

            // Ensure at least one chunk (plus tail) in buffer
            fillTo(chunkChars + tailChars);
            if (eof && (inBuf.length() == 0)) {
                return false;
            }

            // If not EOF, hold back tailChars so that no key is split across chunks
            final int safeLen;
            if (eof) {
                safeLen = inBuf.length();
            } else {
                int cut = Math.max(0, inBuf.length() - tailChars);
                // Keep a surrogate pair together so both halves are encoded in the same chunk.
                if ((cut > 0) && Character.isHighSurrogate(inBuf.charAt(cut - 1))) {
                    cut--;
                }
                safeLen = cut;
                if (safeLen == 0) {
                    // Should not happen due to fillTo above, but top up again if necessary
                    fillTo(chunkChars + tailChars);
                    if (!eof) {
                        if (inBuf.length() <= tailChars) {
                            // Not enough to process without risking key split; request more later
                            // Leave buffer as is; next read() will attempt again
                            outBuf = new byte[0];
                            outPos = 0;
                            return true;
                        }
                    }
                }
            }

            // Replace only up to safeLen
            final StringBuilder output = new StringBuilder();
            // consumed can be smaller than safeLen when a key straddles it. The leftover remains
            // at the front of inBuf.
            final int consumed = replaceInternal(inBuf, replacements, safeLen, output);
            String result = output.toString();
            inBuf.delete(0, consumed);

            // Encode to bytes for this chunk
            outBuf = result.getBytes(charset);
            outPos = 0;

            // If we exhausted output and reached EOF with no further input, signal completion
            return (outBuf.length > 0) || (!eof || !inBuf.isEmpty());
        }

        private void fillTo(final int targetChars) throws IOException {
            if (eof) {
                return;
            }
            // Reads in pieces of 2048 characters, so inBuf can exceed targetChars by up to 2047.
            char[] tmp = new char[2048];
            while (inBuf.length() < targetChars) {
                int n = reader.read(tmp);
                if (n == -1) {
                    // eof only records that the reader is exhausted. Characters already in inBuf
                    // are still processed by later refills.
                    eof = true;
                    break;
                }
                inBuf.append(tmp, 0, n);
            }
        }

    }
}
