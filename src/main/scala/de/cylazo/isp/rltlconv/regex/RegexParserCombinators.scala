/*
 * Reads regular expressions as the regex classes print them: Kleene binds tighter than
 * concatenation, which binds tighter than |. Letters are bare lowercase words or quoted strings,
 * TRUE and FALSE are boolean letters, and -x is the past of x. A | followed by another | is left
 * to the RLTL parser, as are its other symbols.
 */
package de.cylazo.isp.rltlconv.regex

import scala.util.parsing.combinator.JavaTokenParsers

trait RegexParserCombinators extends JavaTokenParsers {
  /** Disjunctions and concatenations chain to the left, Kleene stars to the right. */
  def regex: Parser[RegexExpression] = rep1sep(concatenation, """\|(?!\|)""".r) ^^ (_.reduceLeft(Disjunction))

  private def concatenation: Parser[RegexExpression] = rep1(kleene) ^^ (_.reduceLeft(Concatenation))

  private def kleene: Parser[RegexExpression] = rep1sep(past, "*") ^^ (_.reduceRight(Kleene))

  private def past: Parser[RegexExpression] = "-" ~> past ^^ Past | atom

  private def atom: Parser[RegexExpression] = (
    "TRUE" ^^ (_ => BooleanLetter(true))
      | "FALSE" ^^ (_ => BooleanLetter(false))
      | "[a-z]+".r ^^ StringLetter
      | stringLiteral ^^ (quoted => StringLetter(quoted.substring(1, quoted.length - 1)))
      | "(" ~> regex <~ ")"
    )
}
