/*
 * Holds the JWT settings bound from configuration under the io.valvifen.spring.jwt prefix; because
 * ignoreUnknownFields is false, an unrecognised key under that prefix makes binding fail at
 * startup.
 */
package io.valvifen.spring.jwt;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "io.valvifen.spring.jwt", ignoreUnknownFields = false)
public class JwtSecurityProperties {

    private String tokenKey = "TOKEN_KEY_PLACEHOLDER";
    /**
     * The trailing space is part of the schema, so stripping it leaves only the token.
     */
    private String tokenSchema = "Bearer ";

    public String getTokenKey() {
        return tokenKey;
    }

    public String getTokenSchema() {
        return tokenSchema;
    }

    public void setTokenKey(final String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public void setTokenSchema(final String tokenSchema) {
        this.tokenSchema = tokenSchema;
    }

}
