package de.sollavex.pubx.commons.util;

public class ExpressionUtil {
    private ExpressionUtil() {
    }

    public static String escapeRegex(final String input) {
        // Prefixes each regex metacharacter with a backslash, so "a.b" becomes "a\.b". Null stays
        // null.
        return input == null ? null : input.replaceAll("([\\\\.^$|?*+()\\[\\]{}])", "\\\\$1");
    }

    /**
     * Führt die übergebenen Vorlagenausdrücke aus und mergt das Endergebnis. Die Vorlagenausdrücke stehen in
     * geschweiften Klammern, die mit $ oder # eingeleitet werden.
     *
     * Selbst dann, wenn geschachtelte Vorlagenausdrücke vorliegen, wird immer nur die äußerste Ebene vom Callback
     * behandelt. Die Verantwortung für das Parsen der Inhalte liegt also beim Aufrufer.
     *
     * Beispiel: ${abc${def${ghi}}jkl}mno
     *
     * 1. Aufruf für "abc${def${ghi}}jkl"
     *
     * @param input    Zeichenkette, die Ausdrücke enthalten kann
     * @param callback Callback
     * @return Zusammengesetztes Ergebnis der Callback-Aufrufe
     */
    public static String processExpressions(final String input, final ExpressionProcessorCallback callback) {
        StringBuilder result = new StringBuilder();

        // Null or empty input still gives exactly one processPlain call, with the input as it is.
        if (input == null || input.isEmpty()) {
            append(result, callback.processPlain(input));
        } else {
            StringBuilder buffer = new StringBuilder();
            StringBuilder expressionBuffer = new StringBuilder();
            int nestLevel = 0;
            int length = input.length();
            int i = 0;

            while (i < length) {
                // A new expression starts only at level 0. Pending plain text is flushed first, so
                // callbacks run in input order.
                if (i + 1 < length && nestLevel == 0 && (input.charAt(i) == '$' || input.charAt(i) == '#')
                        && input.charAt(i + 1) == '{') {
                    if (buffer.length() > 0) {
                        append(result, callback.processPlain(buffer.toString()));
                        buffer.setLength(0);
                    }

                    nestLevel = 1;
                    // The opening marker goes into buffer only, so expressionBuffer holds the
                    // content without its frame.
                    buffer.append(input.charAt(i++)).append(input.charAt(i++));
                    expressionBuffer.setLength(0);
                } else if (i + 1 < length && nestLevel > 0 && (input.charAt(i) == '$' || input.charAt(i) == '#')
                        && input.charAt(i + 1) == '{') {
                    // Nested openers are kept in both buffers, so the callback sees inner
                    // expressions raw.
                    nestLevel++;
                    char charAt = input.charAt(i++);
                    buffer.append(charAt);
                    expressionBuffer.append(charAt);
                    charAt = input.charAt(i++);
                    buffer.append(charAt);
                    expressionBuffer.append(charAt);
                } else if (nestLevel > 0 && input.charAt(i) == '}') {
                    // A '}' at level 0 falls through to the last branch and stays plain text.
                    nestLevel--;
                    char charAt = input.charAt(i++);
                    buffer.append(charAt);

                    if (nestLevel == 0) {
                        // For "${a${b}}c", fullBuffer is "${a${b}}" and expressionBuffer is
                        // "a${b}". Then "c" goes to processPlain.
                        append(result, callback.processExpression(buffer.toString(), expressionBuffer.toString()));
                        buffer.setLength(0);
                    } else {
                        // closing brace of a nested expression belongs to the outer expression's content
                        expressionBuffer.append(charAt);
                    }
                } else {
                    char charAt = input.charAt(i++);
                    buffer.append(charAt);
                    expressionBuffer.append(charAt);
                }
            }

            // An unclosed expression is handed over as plain text. For example, "x${y" gives
            // processPlain("x") and then processPlain("${y").
            if (buffer.length() > 0) {
                append(result, callback.processPlain(buffer.toString()));
            }
        }

        return result.toString();
    }

    /**
     * A null callback result adds nothing to the output.
     */
    private static void append(final StringBuilder sb, final String s) {
        if (s != null) {
            sb.append(s);
        }
    }

    public interface ExpressionProcessorCallback {
        /**
         * Verarbeitet einen Text, der keine Ausdrücke enthält.
         *
         * @param text Text ohne Ausdrücke
         * @return Übersetzter Text
         */
        String processPlain(String text);

        /**
         * Verarbeitet eine Zeichenkette mit Ausdrücken, die ggf. mehrere gleiche oder geschachtelte Ausdrücke
         * enthalten kann.
         *
         * @param fullBuffer       Ausdruck mit Rahmen
         * @param expressionBuffer Ausdruck ohne Rahmen
         * @return Übersetzter Ausdruck
         */
        String processExpression(String fullBuffer, String expressionBuffer);
    }
}
