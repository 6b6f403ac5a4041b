/*
 * Holds the regular expressions for rich text and converts link markup to display text.
 * parseRichText walks every link match in order. It copies the text between matches unchanged and
 * replaces each match with its words, while recording each link's target and shown text in
 * matching order.
 */
package links;

import android.util.Patterns;

import com.cybenex.dashboard.newmodels.RichTextModelClass;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The patterns of rich text: mention tokens @[id], hashtags, e-mail addresses, phone numbers and
 * links, and the parser that turns markdown links into their words.
 */
public final class LinkPatterns {
    /**
     * For example, "@[42]".
     */
    private static final Pattern MENTION = Pattern.compile("@\\[\\d+\\]");
    /** Takes the whitespace before the # with it; callers trim the match. */
    private static final Pattern HASHTAG = Pattern.compile("(?:^|\\s)#[\\p{L}\\p{N}_]+");
    /**
     * The lookbehind rejects digits that follow a letter or digit, slash, dot, @ or [, so numbers
     * inside URLs or mention tokens are not taken. A match needs at least seven characters, as in
     * "+1 555 0100".
     */
    private static final Pattern PHONE = Pattern.compile("(?<![\\w/.@\\[])\\+?\\d[\\d\\- ]{5,}\\d");
    /** A markdown link [words](url) (groups 1 and 2), else a bare URL. */
    private static final Pattern LINK = Pattern.compile("\\[([^\\]\\n]+)\\]\\(([^)\\s]+)\\)|" + Patterns.WEB_URL.pattern());

    private LinkPatterns() {
    }

    public static Matcher mentions(CharSequence text) {
        return MENTION.matcher(text);
    }

    public static Matcher hashtags(CharSequence text) {
        return HASHTAG.matcher(text);
    }

    public static Matcher emails(CharSequence text) {
        return Patterns.EMAIL_ADDRESS.matcher(text);
    }

    public static Matcher phones(CharSequence text) {
        return PHONE.matcher(text);
    }

    /**
     * Matches web addresses.
     */
    public static Matcher matcher(CharSequence text) {
        // Matches bare URLs only, not the markdown form.
        return Patterns.WEB_URL.matcher(text);
    }

    /**
     * Null for null text. A bare URL counts only at the start or after whitespace or '(' (so the
     * domain of an e-mail address is no link).
     */
    public static RichTextModelClass parseRichText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder shown = new StringBuilder();
        List<String> links = new ArrayList<>();
        List<String> linkTexts = new ArrayList<>();
        Matcher m = LINK.matcher(text);
        int last = 0;
        while (m.find()) {
            // Group 1 is set only when the markdown alternative matched.
            boolean markdown = m.group(1) != null;
            if (!markdown && m.start() > 0) {
                char before = text.charAt(m.start() - 1);
                // A zero-width space before a URL is also accepted as a boundary.
                if (!Character.isWhitespace(before) && before != '(' && before != '\u200B') {
                    // A skipped match leaves last where it was, so its text is copied unchanged
                    // later.
                    continue;
                }
            }
            String words = markdown ? m.group(1) : m.group();
            shown.append(text, last, m.start()).append(words);
            links.add(markdown ? m.group(2) : m.group());
            linkTexts.add(words);
            last = m.end();
        }
        // Text after the last link is kept. Text with no links comes back unchanged, with empty
        // lists.
        shown.append(text.substring(last));
        return new RichTextModelClass(shown.toString(), links, linkTexts);
    }
}
