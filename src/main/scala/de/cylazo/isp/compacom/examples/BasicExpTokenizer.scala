/*
 * Configures a tokenizer by sorting the expression tokens into keywords and symbols.
 */
package de.cylazo.isp.compacom.examples

import de.cylazo.isp.compacom._

object BasicExpTokenizer extends SimpleTokenizer {
  override val tokens = BasicExpTokens

  import tokens._

  override val keywords = List(IF, THEN, ELSE, FACTORIAL)
  override val symbols = List(PLUS, TIMES, LPAREN, RPAREN)

  /**
   * Each pair maps a comment opener to its closer, so // comments end at a newline.
   */
  override val comments = List("//" -> "\n", "/*" -> "*/")
}
