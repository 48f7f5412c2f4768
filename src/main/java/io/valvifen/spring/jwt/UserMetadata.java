/*
 * Exposes a user's name, password and a token lifetime counted in minutes.
 */
package io.valvifen.spring.jwt;

public interface UserMetadata {
  String getUsername();

  String getPassword();

  Long getExpirationTimeInMinutes();
}
