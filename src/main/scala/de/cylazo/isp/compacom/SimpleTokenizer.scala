/*
 * Splits source text into tokens one call at a time, passing back a State that records an unclosed
 * multi-line comment so the comment can continue on the next call. nextToken first tries each
 * comment opener and otherwise falls back to nonCommentToken. Subclasses supply the comment
 * delimiters, keywords and symbols.
 */
package de.cylazo.isp.compacom

/**
 * An almost-generic tokenizer implementation that ignores tokens inside of
 * comments. The behavior outside of comment is implemented, using helpers from
 * [[SimpleTokens]].
 *
 * A subclass has to define the comment syntax and the punctuation tokens.
 */
trait SimpleTokenizer extends Tokenizer with GeneratesSimpleTokens {
  /** If the tokenizer is currently inside a comment or not. */
  sealed abstract class State

  /** If the tokenizer is currently inside a comment. */
  private case class InComment(end: String) extends State

  /** If the tokenizer is currently outside of any comment. */
  private case object OutsideOfComment extends State

  override val startState: State = OutsideOfComment

  /** The different (multi-line) comment syntaxes allowed. */
  val comments: List[(String, String)]

  /** List of keywords of the language being tokenized. */
  val keywords: List[tokens.Token]

  /** List of punctuation symbols of the language being tokenized. */
  val symbols: List[tokens.Token]

  /** Helper to read the (rest of the) comment from the source. */
  private def readComment(source: LookaheadSource, start: String,
                          end: String): (tokens.COMMENT, State) = {
    val contents = new StringBuilder
    // If the source runs out before the closing delimiter, the token gets an empty close and the
    // state stays InComment(end), so the next call resumes inside the comment.
    while (!source.consumeString(end))
      if (!source.hasNext) return (tokens.COMMENT(start, contents.toString, ""), InComment(end))
      else contents += source.next()
    (tokens.COMMENT(start, contents.toString, end), OutsideOfComment)
  }

  /** Helper to decide if a code point is allowed to start identifiers in
   * this language. */
  protected def isIdentifierStart(c: Char): Boolean = Unicode.isLetter(c) || c == '_'

  /** Helper to decide if a code point is part of identifiers in this
   * language. */
  protected def isIdentifierCont(c: Char): Boolean = Unicode.isLetterOrDigit(c) || c == '_'

  private def nonCommentToken(source: LookaheadSource): tokens.Token = {
    // Symbols are tried first, and a character is taken from the source only if Util.oneOf yields
    // None.
    Util.oneOf(source, symbols).getOrElse {
      source.nextOption match {
        case Some(c) if c.isWhitespace =>
          tokens.SPACE(c + source.consumeWhile(_.isWhitespace))
        case Some(c) if isIdentifierStart(c) =>
          val lexeme = c + source.consumeWhile(isIdentifierCont)
          // A lexeme equal to a keyword's string becomes that keyword token, so with keyword "if"
          // the text "if" gives the keyword but "iffy" gives ID("iffy").
          keywords.find(_.string == lexeme).getOrElse(tokens.ID(lexeme))
        case Some(c) if Unicode.isDigit(c) =>
          val integerPart = c + source.consumeWhile(Unicode.isDigit)
          // A dot joins the number only when a digit follows it, so "3.14" gives FLOAT("3.14")
          // while "3." gives INT("3") and leaves the dot for the next call.
          if (source.peek(0).contains('.') && source.peek(1).exists(Unicode.isDigit)) {
            val decimalPoint = source.next()
            val fractionalPart = source.consumeWhile(Unicode.isDigit)
            tokens.FLOAT(Unicode.asciifyDigits(integerPart + decimalPoint + fractionalPart))
          } else {
            tokens.INT(Unicode.asciifyDigits(integerPart))
          }
        case Some('"') =>
          val contents = source.consumeWhile(_ != '"')
          // An unterminated string consumes the rest of the input and becomes Invalid, keeping its
          // opening quote.
          if (source.consumeString("\"")) {
            tokens.STRING(contents)
          } else {
            tokens.Invalid("\"" + contents)
          }
        case None => tokens.EOF
        case Some(c) => tokens.Invalid(c.toString)
      }
    }
  }

  override def nextToken(source: LookaheadSource, state: State): (tokens.Token, State) = state match {
    case OutsideOfComment =>
      // consumeString consumes the opener when it matches, so the first matching pair in list
      // order wins.
      comments.find { case (start, _) => source.consumeString(start) } match {
        case Some((start, end)) => readComment(source, start, end)
        case None => (nonCommentToken(source), OutsideOfComment)
      }
    case InComment(end) =>
      // Resuming uses an empty opener, so this token holds only the remaining comment text.
      if (source.hasNext) readComment(source, "", end)
      else (tokens.EOF, InComment(end))
  }
}
