/*
 * Pairs a subject with its token string, fixed at construction since the class has no setters.
 * Instances come from the nested builder, because the constructor is package-private.
 */
package io.valvifen.spring.jwt;

public class ValidatedToken {
  private String subject;
  private String token;

  /**
   * Package-private, so code outside this package must go through builder().
   */
  ValidatedToken(String subject, String token) {
    this.subject = subject;
    this.token = token;
  }

  public static ValidatedTokenBuilder builder() {
    return new ValidatedTokenBuilder();
  }

  public String getSubject() {
    return this.subject;
  }

  public String getToken() {
    return this.token;
  }

  public static class ValidatedTokenBuilder {
    private String subject;
    private String token;

    ValidatedTokenBuilder() {
    }

    public ValidatedTokenBuilder subject(String subject) {
      this.subject = subject;
      return this;
    }

    public ValidatedTokenBuilder token(String token) {
      this.token = token;
      return this;
    }

    /**
     * Any field not set stays null, and build does no checking.
     */
    public ValidatedToken build() {
      return new ValidatedToken(subject, token);
    }

    /**
     * Shows both fields, including the raw token text.
     */
    public String toString() {
      return "ValidatedToken.ValidatedTokenBuilder(subject=" + this.subject + ", token=" + this.token + ")";
    }
  }
}
