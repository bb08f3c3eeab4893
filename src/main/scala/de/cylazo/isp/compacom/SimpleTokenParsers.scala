/*
 * Parser combinators over the tokens of a tokenizer. parseAll reads the whole source into tokens,
 * skipping the ignored ones, and runs a parser on them, trying alternatives in order. While it
 * runs it keeps the furthest token any parser reached and what the parsers that stopped there
 * expected. A failure is reported at that token, and the completions of both results are the
 * strings offered there, such as a keyword or symbol that would have let the parse go on.
 */
package de.cylazo.isp.compacom

import scala.io.Source

trait SimpleTokenParsers {
  val tokenizer: GeneratesSimpleTokens

  /** The tokens of one parse and the furthest point reached in it. */
  class Input(tokens: IndexedSeq[WithLocation[tokenizer.tokens.Token]]) {
    private[SimpleTokenParsers] var furthest = 0
    private[SimpleTokenParsers] var expected = List[String]()
    private[SimpleTokenParsers] var completions = List[String]()

    /** Reading past the end keeps returning the final EOF token. */
    private[SimpleTokenParsers] def at(pos: Int) = tokens(math.min(pos, tokens.size - 1))

    private[SimpleTokenParsers] def reached(pos: Int): Unit = if (pos > furthest) {
      furthest = pos
      expected = Nil
      completions = Nil
    }

    private[SimpleTokenParsers] def missed(pos: Int, what: String, offers: Iterable[String]): Unit = {
      reached(pos)
      if (pos == furthest) {
        expected = (expected :+ what).distinct
        completions = (completions ++ offers).distinct
      }
    }

    /** The Location of the tokens from start up to end, or the empty one where start stands. */
    private[SimpleTokenParsers] def span(start: Int, end: Int): Location =
      if (end > start) Location(at(start).location.start, at(end - 1).location.end)
      else Location(at(start).location.start, at(start).location.start)
  }

  /** Reads tokens from a position on and gives its value with the position after them. */
  class Parser[+T](private[SimpleTokenParsers] val run: (Input, Int) => Option[(T, Int)]) {
    def ~[U](next: => Parser[U]): Parser[(T, U)] = {
      lazy val q = next
      new Parser((in, pos) => run(in, pos).flatMap { case (t, p) => q.run(in, p).map { case (u, r) => ((t, u), r) } })
    }

    def ~>[U](next: => Parser[U]): Parser[U] = this ~ next ^^ (_._2)

    def <~[U](next: => Parser[U]): Parser[T] = this ~ next ^^ (_._1)

    /** The alternative is tried only where this parser fails. */
    def |[U >: T](alternative: => Parser[U]): Parser[U] = {
      lazy val q = alternative
      new Parser((in, pos) => run(in, pos).orElse(q.run(in, pos)))
    }

    def ^^[U](f: T => U): Parser[U] = new Parser((in, pos) => run(in, pos).map { case (t, p) => (f(t), p) })

    /** Like ^^, and f also gets the Location spanned by the tokens this parser read. */
    def ^^![U](f: (Location, T) => U): Parser[U] =
      new Parser((in, pos) => run(in, pos).map { case (t, p) => (f(in.span(pos, p), t), p) })
  }

  sealed abstract class ParseResult[+T] {
    /** The strings that would have let the parse go on at the furthest point it reached. */
    def completions: List[String]
  }

  case class Success[+T](value: T, location: Location)(val completions: List[String]) extends ParseResult[T]

  case class Failure(message: String, location: Location)(val completions: List[String]) extends ParseResult[Nothing] {
    override def toString: String = s"$location: $message"
  }

  /** Reads one token for which f is defined; it is described as category, offering completions. */
  def matchToken[T](category: String, completions: Set[String])
                   (f: PartialFunction[WithLocation[tokenizer.tokens.Token], T]): Parser[T] =
    new Parser((in, pos) => {
      val token = in.at(pos)
      if (token.value != tokenizer.tokens.EOF && f.isDefinedAt(token)) {
        in.reached(pos + 1)
        Some((f(token), pos + 1))
      } else {
        in.missed(pos, category, completions)
        None
      }
    })

  /** A token used as a parser reads exactly itself and offers its own string. */
  implicit def token(token: tokenizer.tokens.Token): Parser[tokenizer.tokens.Token] =
    matchToken("'" + token.string + "'", Set(token.string)) { case WithLocation(t, _) if t == token => t }

  /** The text of an integer literal. */
  def int: Parser[String] = matchToken("number", Set()) { case WithLocation(tokenizer.tokens.INT(value), _) => value }

  def success[T](value: T): Parser[T] = new Parser((_, pos) => Some((value, pos)))

  /** As many p as follow, possibly none; a p that fails reads nothing. */
  def rep[T](p: => Parser[T]): Parser[List[T]] = rep1(p) | success(Nil)

  def rep1[T](p: => Parser[T]): Parser[List[T]] = rep1sep(p, success(()))

  /** One or more p with sep between them; a sep that no p follows is left unread. */
  def rep1sep[T](p: => Parser[T], sep: => Parser[Any]): Parser[List[T]] = {
    lazy val q = p
    q ~ rep(sep ~> q) ^^ { case (first, rest) => first :: rest }
  }

  def opt[T](p: => Parser[T]): Parser[Option[T]] = p ^^ (Some(_)) | success(None)

  private val endOfInput: Parser[Unit] = new Parser((in, pos) =>
    if (in.at(pos).value == tokenizer.tokens.EOF) Some(((), pos))
    else {
      in.missed(pos, "end of input", Nil)
      None
    })

  /** Parses the whole source with p; anything left after p is a failure. */
  def parseAll[T](p: Parser[T], source: Source): ParseResult[T] = {
    val iterator = tokenizer.tokenize(source)
    val tokens = Vector.newBuilder[WithLocation[tokenizer.tokens.Token]]
    do {
      iterator.moveNext()
      tokens += iterator.currentWithLocation
    } while (iterator.hasNext)
    val in = new Input(tokens.result())
    (p <~ endOfInput).run(in, 0) match {
      case Some((value, end)) => Success(value, in.span(0, end))(in.completions)
      case None =>
        val found = in.at(in.furthest).value
        val foundText = if (found == tokenizer.tokens.EOF) found.category else "'" + found.string + "'"
        Failure("expected " + in.expected.mkString(", ") + " but found " + foundText,
          in.at(in.furthest).location)(in.completions)
    }
  }
}
