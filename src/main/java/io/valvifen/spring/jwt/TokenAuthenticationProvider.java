/*
 * Authenticates JWT requests: the Authorization header value arrives as the name of a
 * pre-authenticated token, the schema is stripped, TokenValidator checks what remains, and a valid
 * token becomes an authenticated principal named by its subject, with no credentials or
 * authorities.
 */
package io.valvifen.spring.jwt;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;
import org.springframework.stereotype.Component;

@Component
public class TokenAuthenticationProvider implements AuthenticationProvider {

    private static final Logger log =
            LoggerFactory.getLogger(TokenAuthenticationProvider.class);

    @Autowired
    private TokenValidator tokenValidator;

    @Autowired
    private JwtSecurityProperties jwtSecurityProperties;


    @Override
    public Authentication authenticate(final Authentication authentication) {

        try {

            // Extracting JWT from Authentication object
            String authorizationHeader = authentication.getName();
            // replace removes every occurrence of the schema, not only a leading one, so "Bearer
            // abc" becomes "abc"; a header without the schema passes through unchanged.
            String token = authorizationHeader.replace(jwtSecurityProperties.getTokenSchema(), "");

            // Validate the token
            ValidatedToken validatedToken = tokenValidator.validate(token);

            // Build an authenticated token for the subject
            return new UsernamePasswordAuthenticationToken(
                    validatedToken.getSubject(),
                    null,
                    Collections.emptyList()
            );

        } catch (TokenNotValidException e) {
            log.warn("Token is invalid!", e);
        }
        // Returning null tells Spring's ProviderManager this provider could not decide, so it
        // moves on to any other provider instead of failing here.
        return null;
    }

    @Override
    public boolean supports(final Class<?> authentication) {
        return PreAuthenticatedAuthenticationToken.class.isAssignableFrom(authentication);
    }

}
