/*
 * Declares the small expression language's fixed tokens; each case object passes its spelling to
 * Token.
 */
package de.cylazo.isp.compacom.examples

import de.cylazo.isp.compacom._

object BasicExpTokens extends SimpleTokens {

  case object PLUS extends Token("+")

  case object TIMES extends Token("*")

  case object LPAREN extends Token("(")

  case object RPAREN extends Token(")")

  /**
   * These are the keyword tokens; the tokenizer registers them apart from the symbols.
   */
  case object IF extends Token("if")

  case object THEN extends Token("then")

  case object ELSE extends Token("else")

  case object FACTORIAL extends Token("factorial")

}
