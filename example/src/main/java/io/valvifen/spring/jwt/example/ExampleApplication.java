/*
 * Boots a Spring application that scans the library package, binds JwtSecurityProperties and
 * requires authentication on every path except /error. A pre-authentication filter reads the
 * Authorization header and passes it through a ProviderManager to TokenAuthenticationProvider.
 * Failed or missing authentication ends at Http401UnauthorizedEntryPoint, and authenticated
 * callers get a greeting from /hello.
 */
package io.valvifen.spring.jwt.example;

import java.security.Principal;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.preauth.RequestHeaderAuthenticationFilter;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import io.valvifen.spring.jwt.Http401UnauthorizedEntryPoint;
import io.valvifen.spring.jwt.JwtSecurityProperties;
import io.valvifen.spring.jwt.TokenAuthenticationProvider;

/**
 * A caller of the library: joins its parts into Spring Security and serves GET /hello.
 */
@SpringBootApplication(scanBasePackages = "io.valvifen.spring.jwt")
@EnableConfigurationProperties(JwtSecurityProperties.class)
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public SecurityFilterChain securityFilterChain(final HttpSecurity http,
            final TokenAuthenticationProvider tokenAuthenticationProvider) throws Exception {
        RequestHeaderAuthenticationFilter filter = new RequestHeaderAuthenticationFilter();
        // The whole header value becomes the pre-authenticated principal, including any scheme
        // prefix such as "Bearer ", which the provider is left to handle.
        filter.setPrincipalRequestHeader("Authorization");
        // A request without the header then goes on unauthenticated instead of throwing, so the
        // authenticated() rule sends it to the 401 entry point.
        filter.setExceptionIfHeaderMissing(false);
        filter.setAuthenticationManager(new ProviderManager(tokenAuthenticationProvider));
        // With stateless sessions nothing is remembered between requests, so every request must
        // carry its token.
        return http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .addFilter(filter)
                .authorizeRequests().antMatchers("/error").permitAll().anyRequest().authenticated().and()
                .exceptionHandling().authenticationEntryPoint(new Http401UnauthorizedEntryPoint()).and()
                .build();
    }

    @GetMapping("/hello")
    public String hello(final Principal principal) {
        // The principal is present here because /hello falls under anyRequest().authenticated().
        return "Hello, " + principal.getName();
    }

}
