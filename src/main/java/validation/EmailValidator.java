/*
 * Checks text against Android's Patterns.EMAIL_ADDRESS after trimming outer whitespace; null is
 * never valid.
 */
package validation;

import android.util.Patterns;

/**
 * Tells a well-formed e-mail address (name@host.tld) from other text.
 */
public final class EmailValidator {

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
