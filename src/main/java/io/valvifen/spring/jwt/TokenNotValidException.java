/*
 * Checked exception that the provider catches when token validation fails.
 */
package io.valvifen.spring.jwt;

public class TokenNotValidException extends Exception {
    public TokenNotValidException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
