// Stands in for the Spyglass mention library's QueryToken and word tokenizer (com.linkedin.android.spyglass, not served here).
package com.cybenex.socialfeed.tokenization;

/**
 * A mention query being typed: the '@' and the word after it up to the cursor.
 */
public class QueryToken {
    public static final char EXPLICIT_CHAR = '@';

    private final String tokenString;
    private final int start;

    public QueryToken(String tokenString, int start) {
        this.tokenString = tokenString;
        this.start = start;
    }

    /**
     * The token as typed, '@' included.
     */
    public String getTokenString() {
        return tokenString;
    }

    /**
     * Where the token starts in the text.
     */
    public int getStart() {
        return start;
    }

    /**
     * The token that ends at cursor, or null when the cursor is not in a word that starts with
     * '@' at the start of the text or after whitespace. "@" alone is a token (it lists everyone).
     */
    public static QueryToken find(CharSequence text, int cursor) {
        if (text == null || cursor < 1 || cursor > text.length()) {
            return null;
        }
        int i = cursor - 1;
        while (i >= 0 && text.charAt(i) != EXPLICIT_CHAR) {
            if (!Character.isLetterOrDigit(text.charAt(i)) && text.charAt(i) != '_' && text.charAt(i) != '.') {
                return null;
            }
            i--;
        }
        if (i < 0 || (i > 0 && !Character.isWhitespace(text.charAt(i - 1)))) {
            return null;
        }
        return new QueryToken(text.subSequence(i, cursor).toString(), i);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QueryToken && ((QueryToken) o).tokenString.equals(tokenString) && ((QueryToken) o).start == start;
    }

    @Override
    public int hashCode() {
        return tokenString.hashCode() * 31 + start;
    }
}
