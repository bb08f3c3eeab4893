/*
 * Parses a small expression language into an Exp tree through mutually recursive rules, from exp
 * down to primExp, each level binding tighter. main either prints every token, ignored ones
 * included, when given --tokenize, or parses its arguments or stdin as one whole expression and
 * prints the tree or failure with the parser's completions.
 */
package de.cylazo.isp.compacom.examples

import de.cylazo.isp.compacom._

import scala.io.Source

/**
  * A very basic expression language.
  */
object BasicExps extends SimpleTokenParsers {
  sealed abstract class Exp
  case class Const(value: Int) extends Exp
  case class Var(name: String) extends Exp
  case class Fac(operand: Exp) extends Exp
  case class Add(lhs: Exp, rhs: Exp) extends Exp
  case class Mult(lhs: Exp, rhs: Exp) extends Exp
  case class ITE(cond: Exp, thenExp: Exp, elseExp: Exp) extends Exp

  override val tokenizer = BasicExpTokenizer
  import tokenizer.tokens._

  def const: Parser[Const] = int ^^ { chars => Const(chars.toInt) }
  def variable: Parser[Var] = matchToken("identifier", Set("name", "variable", "incredibleVariable")) {
    case WithLocation(ID(id), _) => Var(id)
  }
  def exp: Parser[Exp] =
    IF ~> exp ~ (THEN ~> exp ~ (ELSE ~> exp)) ^^ { case (c, (t, e)) => ITE(c, t, e) } | additiveExp
  def additiveExp: Parser[Exp] =
    // Terms fold left, so a + b + c gives Add(Add(a, b), c); the location is used only to report
    // sums of two or more terms.
    rep1sep(multExp, PLUS) ^^! { (loc, terms) =>
      if (terms.size > 1) println(loc + ": Addition found!")
      terms.reduceLeft[Exp](Add(_, _))
    }
  def multExp: Parser[Exp] = rep1sep(primExp, TIMES) ^^ { factors => factors.reduceLeft[Exp](Mult(_, _)) }
  /**
   * Plain parentheses return the inner Exp with no wrapper node, and factorial requires
   * parentheses around its operand.
   */
  def primExp: Parser[Exp] = variable | const | FACTORIAL ~> LPAREN ~> exp <~ RPAREN ^^ (Fac(_)) | LPAREN ~> exp <~ RPAREN

  def main(args: Array[String]): Unit = {
    if (args.length >= 1 && args(0) == "--tokenize") {
      val source = if (args.length == 1) {
        LookaheadSource.stdin
      } else {
        LookaheadSource.fromString(args.drop(1).mkString(" "))
      }
      val iter = tokenizer.tokenize(source)
      while (iter.hasNext) {
        println(iter.next(includeIgnored = true))
      }
      return
    }
    val source = if (args.isEmpty) {
      Source.stdin
    } else {
      Source.fromString(args.mkString(" "))
    }
    val res = parseAll(exp, source)
    res match {
      case Success(value, _) => println("Result: " + value)
      case f: Failure => println("Failure: " + f)
    }
    // Runs after success and failure alike.
    println("Completions: " + res.completions.map("'" + _ + "'").mkString(", "))
  }
}
