/*
 * The keywords and symbols of the Salt language, beside the generic SimpleTokens.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.compacom.SimpleTokens

/**
 * Each string is how the token is spelled in Salt source. Multi-word operators are single words,
 * such as weakuntil and strongreleases. SaltTokenizer lists all nineteen keywords and both
 * symbols.
 */
object SaltTokens extends SimpleTokens {
  case object EVENT extends Token("event")
  case object PROPERTY extends Token("property")
  case object ASSERT extends Token("assert")

  case object IMPLIES extends Token("implies")
  case object EQUALS extends Token("equals")
  case object OR extends Token("or")
  case object AND extends Token("and")
  case object NOT extends Token("not")

  case object UNTIL extends Token("until")
  case object WEAKUNTIL extends Token("weakuntil")
  case object RELEASES extends Token("releases")
  case object STRONGRELEASES extends Token("strongreleases")
  case object ALWAYS extends Token("always")
  case object EVENTUALLY extends Token("eventually")
  case object NEXT extends Token("next")
  case object WEAKNEXT extends Token("weaknext")
  /**
   * past has no meaning on its own; SaltParser reads it only right after a temporal operator.
   */
  case object PAST extends Token("past")

  case object TRUE extends Token("true")
  case object FALSE extends Token("false")

  /**
   * Parentheses are listed in SaltTokenizer as symbols, not as keywords.
   */
  case object LPAREN extends Token("(")
  case object RPAREN extends Token(")")
}
