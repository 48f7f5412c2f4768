/*
 * Answers with HTTP 401 and a fixed message whenever Spring Security calls commence for an
 * unauthenticated request to a protected resource.
 */
package io.valvifen.spring.jwt;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

public class Http401UnauthorizedEntryPoint implements AuthenticationEntryPoint{

    private static final Logger log = LoggerFactory.getLogger(Http401UnauthorizedEntryPoint.class);

    @Override
    public void commence(HttpServletRequest httpServletRequest
            , HttpServletResponse httpServletResponse
            , AuthenticationException e) throws IOException, ServletException {

        // The exception is ignored, so every cause gets the same message; sendError commits the
        // response, so nothing can be written after it.
        httpServletResponse.sendError(
                HttpServletResponse.SC_UNAUTHORIZED,
                "Access Denied, your token has been expired or you should provide valid JWT token.");
    }

}
