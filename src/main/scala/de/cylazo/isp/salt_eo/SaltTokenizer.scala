/*
 * Splits Salt text into SaltTokens, with line comments and block comments as in Scala.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.compacom.SimpleTokenizer

object SaltTokenizer extends SimpleTokenizer {
  override val tokens = SaltTokens

  import tokens._

  override val keywords = List(EVENT, PROPERTY, ASSERT, IMPLIES, EQUALS, OR, AND, NOT, UNTIL, WEAKUNTIL, RELEASES,
    STRONGRELEASES, ALWAYS, EVENTUALLY, NEXT, WEAKNEXT, PAST, TRUE, FALSE)
  override val symbols = List(LPAREN, RPAREN)
  override val comments = List("//" -> "\n", "/*" -> "*/")
}
