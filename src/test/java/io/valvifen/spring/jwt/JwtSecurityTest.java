/*
 * Tests the library without a web server. Each context test starts a small
 * ApplicationContextRunner context around Caller, optionally with property overrides. It then
 * calls the provider or validator bean directly with tokens signed on the spot. The supports and
 * entry-point tests build their objects by hand instead.
 */
package io.valvifen.spring.jwt;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.time.Instant;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.assertj.AssertableApplicationContext;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.context.runner.ContextConsumer;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

class JwtSecurityTest {

    /**
     * Tests that set no properties expect tokens signed with this key to pass, so it must match
     * the default token key.
     */
    private static final String KEY = "TOKEN_KEY_PLACEHOLDER";

    /**
     * Plays the application's part, scanning the library package and binding its properties as
     * ExampleApplication does.
     */
    @ComponentScan("io.valvifen.spring.jwt")
    @EnableConfigurationProperties(JwtSecurityProperties.class)
    static class Caller {
    }

    /**
     * A negative secondsToLive puts the expiry in the past, for example -60 gives one minute ago.
     */
    private static String token(String subject, String key, long secondsToLive) {
        return JWT.create().withSubject(subject).withExpiresAt(Instant.now().plusSeconds(secondsToLive))
                .sign(Algorithm.HMAC256(key));
    }

    /**
     * Wraps the header as the principal, as the request-header filter would. Both a null result
     * and an unauthenticated one give null.
     */
    private static String name(AssertableApplicationContext context, String header) {
        Authentication result = context.getBean(TokenAuthenticationProvider.class)
                .authenticate(new PreAuthenticatedAuthenticationToken(header, "N/A"));
        return result != null && result.isAuthenticated() ? result.getName() : null;
    }

    private static void run(ContextConsumer<AssertableApplicationContext> check, String... properties) {
        // Property strings are "key=value" pairs, and each run builds a fresh context, so
        // overrides never carry over between runs.
        new ApplicationContextRunner().withUserConfiguration(Caller.class).withPropertyValues(properties).run(check);
    }

    @Test
    void authenticatesTheSubjectOfAValidBearerToken() {
        run(context -> {
            assertThat(name(context, "Bearer " + token("alice", KEY, 60))).isEqualTo("alice");
            // A token without any scheme prefix is accepted too.
            assertThat(name(context, token("bob", KEY, 60))).isEqualTo("bob");
        });
    }

    @Test
    void expiredTokenGivesNull() {
        // The token's expiry lies 60 seconds in the past.
        run(context -> assertThat(name(context, "Bearer " + token("alice", KEY, -60))).isNull());
    }

    @Test
    void validatorReturnsTheSubjectAndTokenOrThrows() {
        run(context -> {
            TokenValidator validator = context.getBean(TokenValidator.class);
            String token = token("alice", KEY, 60);
            ValidatedToken validated = validator.validate(token);
            assertThat(validated.getSubject()).isEqualTo("alice");
            assertThat(validated.getToken()).isEqualTo(token);
            // Appending one character breaks the signature.
            assertThatThrownBy(() -> validator.validate(token + "x")).isInstanceOf(TokenNotValidException.class);
        });
    }

    @Test
    void settingsGivenAsPropertiesAreUsed() {
        run(context -> {
            assertThat(name(context, "Token:" + token("alice", "secret", 60))).isEqualTo("alice");
            // Signed with KEY while the key is set to "secret", so it is rejected.
            assertThat(name(context, "Token:" + token("alice", KEY, 60))).isNull();
        }, "io.valvifen.spring.jwt.token-key=secret", "io.valvifen.spring.jwt.token-schema=Token:");
        // An unrecognised property under the library prefix is expected to stop the context from
        // starting.
        run(context -> assertThat(context).hasFailed(), "io.valvifen.spring.jwt.token-secret=secret");
    }

    @Test
    void supportsPreAuthenticatedTokensOnly() {
        TokenAuthenticationProvider provider = new TokenAuthenticationProvider();
        assertThat(provider.supports(PreAuthenticatedAuthenticationToken.class)).isTrue();
        assertThat(provider.supports(UsernamePasswordAuthenticationToken.class)).isFalse();
    }

    @Test
    void entryPointAnswers401WithItsMessage() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Request and exception are null, so the test passes only if the entry point does not use
        // them.
        new Http401UnauthorizedEntryPoint().commence(null, response, null);
        assertThat(response.getStatus()).isEqualTo(401);
        assertThat(response.getErrorMessage()).startsWith("Access Denied, your token has been expired");
    }

}
