/*
 * Turns a raw token string into a ValidatedToken holding its subject and the unchanged string, or
 * into a TokenNotValidException that carries the verifier's message and cause.
 */
package io.valvifen.spring.jwt;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

/**
 * Verifies a JWT signed with HMAC-SHA256 under the configured token key, and its expiry.
 */
@Component
public class TokenValidator {

    @Autowired
    private JwtSecurityProperties jwtSecurityProperties;

    public ValidatedToken validate(final String token) throws TokenNotValidException {
        try {
            // The key is read from the properties on every call, and the verifier is rebuilt each
            // time.
            DecodedJWT jwt = JWT.require(Algorithm.HMAC256(jwtSecurityProperties.getTokenKey()))
                    .build()
                    .verify(token);
            return ValidatedToken.builder().subject(jwt.getSubject()).token(token).build();
        } catch (JWTVerificationException e) {
            // A bad signature, an expired token or malformed input, such as a token with an extra
            // trailing character, all end here.
            throw new TokenNotValidException(e.getMessage(), e);
        }
    }

}
