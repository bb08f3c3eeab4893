/*
 * Defines generic token case classes for identifiers, integer and float literals, strings,
 * whitespace and comments, each passing its source text and a category to Token. Whitespace and
 * comments are marked skippable, and STRING puts the quotes back around its value so the token
 * text matches the source.
 */
package de.cylazo.isp.compacom

/**
 * Default implementations for some completely generic tokens.
 */
trait SimpleTokens extends Tokens {
  /**
   * An identifier.
   */
  case class ID(name: String, override val category: String = "identifier")
    extends Token(name, category)

  object ID {
    /**
     * This extractor accepts any Token, not only ID, so a match on a general token can pull out
     * the name, and every non-ID token yields None.
     */
    def unapply(tok: Token): Option[String] = tok match {
      case tok: ID => Some(tok.name)
      case _ => None
    }
  }

  /**
   * An integer literal.
   */
  case class INT(value: String) extends Token(value, "number")

  /**
   * A floating point literal.
   */
  case class FLOAT(value: String) extends Token(value, "number")

  /**
   * A string literal.
   */
  case class STRING(value: String) extends Token("\"" + value + "\"", "string")

  /**
   * A sequence of spaces, tabs, newlines, ...
   */
  case class SPACE(spaces: String) extends Token(spaces, isSkippable = true)

  /**
   * A comment in any format, kept as a single token.
   *
   * @param open The token that starts the comment.
   * @param text The text of the comment excluding open and close.
   * @param close The token that ends the comment.
   */
  case class COMMENT(open: String, text: String, close: String)
    extends Token(open + text + close, "comment", isSkippable = true)
}
