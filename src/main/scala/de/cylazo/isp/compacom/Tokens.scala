/*
 * The set of tokens a tokenizer produces. Every token knows its source text, a category naming
 * its kind, and whether it is skippable (ignored by parsers, such as spaces and comments). Each
 * set has its own end-of-input token and a token for text that fits no other.
 */
package de.cylazo.isp.compacom

trait Tokens {
  abstract class Token(val string: String, val category: String = "", val isSkippable: Boolean = false) {
    /** Ignored tokens are skipped by the token iterator unless they are requested. */
    def ignored: Boolean = isSkippable
  }

  /** The end of the input; the tokenizer returns it again on every further call. */
  case object EOF extends Token("", "end of input")

  /** Text that fits no other token, kept as it was read. */
  case class Invalid(text: String) extends Token(text, "invalid")
}
