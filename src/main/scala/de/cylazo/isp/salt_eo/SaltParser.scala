/*
 * Parses a Salt specification: its declarations, then its assertions. The operators bind from
 * weakest to strongest as implies (to the right), equals, or and and (to the left), the binary
 * temporal operators (to the right) and the unary ones; past after an operator makes it look into
 * the past.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.compacom.{SimpleTokenParsers, WithLocation}
import de.cylazo.isp.salt_eo.Declaration.{Events, NoDeclarations, Properties}
import de.cylazo.isp.salt_eo.Salt._
import de.cylazo.isp.salt_eo.util.Diagnostics

class SaltParser(diag: Diagnostics) extends SimpleTokenParsers {
  override val tokenizer = SaltTokenizer

  import tokenizer.tokens._

  /**
   * Every declaration must come before the first assert. rep allows zero assertions, so a text of
   * declarations only, or an empty one, still parses.
   */
  def specification: Parser[Specification] = declarations ~ rep(ASSERT ~> expression) ^^ {
    case (declarations, assertions) => Specification(declarations, assertions)
  }

  /**
   * Only one kind of declaration is allowed, a run of event lines or a run of property lines, and
   * each keyword takes one name. A property after events is not consumed here. toSet collapses
   * repeats, so event a event a gives Events(Set(a)), and success(NoDeclarations) consumes
   * nothing.
   */
  private def declarations: Parser[Declaration.Declarations] =
    rep1(EVENT ~> identifier) ^^ (names => Events(names.toSet)) |
      rep1(PROPERTY ~> identifier) ^^ (names => Properties(names.toSet)) |
      success(NoDeclarations)

  private def identifier: Parser[String] = matchToken("identifier", Set()) { case WithLocation(ID(name), _) => name }

  /**
   * Recursing on the right makes implies chain to the right: a implies b implies c gives
   * Implies(a, Implies(b, c)).
   */
  def expression: Parser[Expression] = equivalence ~ opt(IMPLIES ~> expression) ^^ {
    case (lhs, Some(rhs)) => Implies(lhs, rhs)
    case (lhs, None) => lhs
  }

  /**
   * equals does not chain, because its right side is a disjunction; in a equals b equals c, the
   * second equals is left unconsumed.
   */
  private def equivalence: Parser[Expression] = disjunction ~ opt(EQUALS ~> disjunction) ^^ {
    case (lhs, Some(rhs)) => Equals(lhs, rhs)
    case (lhs, None) => lhs
  }

  /**
   * reduceLeft makes a or b or c into Or(Or(a, b), c); and in the next line works the same way.
   */
  private def disjunction: Parser[Expression] = rep1sep(conjunction, OR) ^^ (_.reduceLeft(Or))

  private def conjunction: Parser[Expression] = rep1sep(binary, AND) ^^ (_.reduceLeft(And))

  private def time: Parser[Time] = opt(PAST) ^^ (past => if (past.isDefined) Past else Future)

  private def binaryOperator: Parser[(Expression, Expression, Time) => Expression] =
    UNTIL ^^ (_ => Until) | WEAKUNTIL ^^ (_ => WeakUntil) | RELEASES ^^ (_ => Releases) |
      STRONGRELEASES ^^ (_ => StrongReleases)

  /**
   * Only the right operand recurses, so a until b until c is Until(a, Until(b, c)). The time comes
   * right after the operator: a until past b gives Until(a, b, Past), and without past the time is
   * Future.
   */
  private def binary: Parser[Expression] = unary ~ opt(binaryOperator ~ time ~ binary) ^^ {
    case (lhs, Some(((operator, time), rhs))) => operator(lhs, rhs, time)
    case (lhs, None) => lhs
  }

  private def unaryOperator: Parser[(Expression, Time) => Expression] =
    ALWAYS ^^ (_ => Always) | EVENTUALLY ^^ (_ => Eventually) | NEXT ^^ (_ => Next) | WEAKNEXT ^^ (_ => WeakNext)

  /**
   * not and the unary temporal operators nest through recursion, so not always past x gives
   * Not(Always(x, Past)); atom is tried last.
   */
  private def unary: Parser[Expression] =
    NOT ~> unary ^^ (Not(_)) |
      unaryOperator ~ time ~ unary ^^ { case ((operator, time), arg) => operator(arg, time) } |
      atom

  /**
   * Parentheses restart at expression, the weakest level, so any operator can appear inside them.
   */
  private def atom: Parser[Expression] =
    TRUE ^^ (_ => Constant(true)) | FALSE ^^ (_ => Constant(false)) | identifier ^^ (AtomicProposition(_)) |
      LPAREN ~> expression <~ RPAREN
}
