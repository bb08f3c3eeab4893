/*
 * Parses RLTL formulas from text on top of the regex grammar, with OR binding loosest, then AND,
 * then power and sequence operators over regex-led clauses.
 */
package de.cylazo.isp.rltlconv.rltl

import de.cylazo.isp.rltlconv.regex.RegexParserCombinators

trait RltlParserCombinators extends RegexParserCombinators {
  /**
   * foldLeft makes chains left-associative, so a || b || c yields Disjunction(Disjunction(a, b),
   * c).
   */
  def rltl: Parser[RltlExpression] = conjunction ~ rep((literal("OR") | "||") ~> conjunction) ^^ {
    case first ~ rest => rest.foldLeft(first)(Disjunction)
  }

  private def conjunction: Parser[RltlExpression] = operation ~ rep((literal("AND") | "&&") ~> operation) ^^ {
    case first ~ rest => rest.foldLeft(first)(Conjunction)
  }

  private def operation: Parser[RltlExpression] = power | entity

  // Picks the power operator from its opening and closing delimiters
  private def getOperator(_1: String, _2: String) = _1 match {
    case "/" => _2 match {
      case ">>" => Power
      case ">"  => WeakPower
    }
    case "//" => _2 match {
      case ">>" => UniPower
      case ">"  => UniWeakPower
    }
  }

  /**
   * "//" is tried before "/" so that a double slash is not read as a single one.
   */
  private def power = entity ~ ("//" | "/") ~ regex ~ (">>" | ">") ~ entity ^^ {
    case obligation ~ op1 ~ delay ~ op2 ~ attempt => getOperator(op1, op2)(obligation, delay, attempt)
  }

  private def entity: Parser[RltlExpression] = seq | clause

  /**
   * Double tokens come before their single prefixes, so ";;" is not consumed as ";".
   */
  private def seqOperator = (
      ";;" ^^ (_ => UniSequential)
    | ";"  ^^ (_ => Sequential)
    | "::" ^^ (_ => WeakUniSequential)
    | ":"  ^^ (_ => WeakSequential)
  )

  /**
   * Recursing on entity makes sequences nest to the right.
   */
  private def seq = regex ~ seqOperator ~ entity ^^ {
    case regex ~ op ~ operand => op(regex, operand)
  }

  private def clause: Parser[RltlExpression] = (
      (regex          ^^ Regex)
    | negation
    | ("(" ~> rltl <~ ")")
  )

  private def negation = ("!" | "NOT") ~> clause ^^ Complementation

}
