/*
 * Renders LTL expression trees as Spin or SMV text. A Printer supplies the operator symbols and
 * the way letters and booleans are printed. LtlToString.apply walks the tree recursively. An
 * operator the printer lacks is passed through rewrite into an equivalent form and printed again.
 * Parentheses are chosen by the kind of each operand.
 */
package de.cylazo.isp.rltlconv.ltl

/**
 * Serializes LTL Expressions for inspection (in Spin or SMV syntax)
 */

trait Printer {
  def operators: Map[Operator, String]

  def letter(s: String): String

  def bool(b: Boolean): String

  /**
   * Throws for an operator missing from the map, so LtlToString.apply checks contains before
   * calling it.
   */
  def apply(o: Operator): String = operators(o)

  def contains(o: Operator): Boolean = operators.contains(o)
}

object LtlToString {

  def toSpin(expression: LtlExpression): String = {
    apply(expression, SpinPrinter)
  }

  def toSmv(expression: LtlExpression): String = {
    apply(expression, SmvPrinter)
  }

  object SpinPrinter extends Printer {
    val operators: Map[Operator, String] = Map(
      Implication -> "->",
      Disjunction -> "\\/",
      Conjunction -> "/\\",
      Until -> "U",
      WeakUntil -> "W",
      Release -> "V",
      Next -> "X",
      Finally -> "<>",
      Globally -> "[]",
      Complementation -> "!"
    )

    override def letter(s: String): String = {
      // A name that starts lowercase and is alphanumeric stays bare, as req1 does, while Req or
      // a_b become {Req} and {a_b}.
      if (s.matches("[a-z][a-zA-Z0-9]*")) s else "{" ++ s ++ "}"
    }

    override def bool(b: Boolean): String = {
      b.toString
    }
  }

  object SmvPrinter extends Printer {
    val operators: Map[Operator, String] = Map(
      Implication -> "->",
      Disjunction -> "|",
      Conjunction -> "&",
      Until -> "U",
      Since -> "S",
      Release -> "V",
      Trigger -> "T",
      Next -> "X",
      Previous -> "Y",
      WeakPrevious -> "Z",
      Finally -> "F",
      PastFinally -> "O",
      Globally -> "G",
      PastGlobally -> "H",
      Complementation -> "!"
    )

    override def letter(s: String): String = {
      // Identifiers that equal an operator symbol, such as U or G, throw, since SMV would read
      // them as operators.
      if (!operators.values.toSeq.contains(s)) s else throw new RuntimeException("Identifier not allowed!")
    }

    override def bool(b: Boolean): String = {
      // SMV writes constants as TRUE and FALSE.
      b.toString.toUpperCase
    }
  }

  /**
   * Expresses an operator through duals or definitions. The result can still hold operators the
   * printer lacks, and apply rewrites those in turn. For Spin, Release(a, b) becomes ! (! a U !
   * b). For SMV, WeakUntil(a, b) becomes (a U b) | (G a). Operators not matched here throw.
   */
  def rewrite(expression: LtlExpression): LtlExpression = {
    expression match {
      case Release(left, right) => Complementation(Until(Complementation(left), Complementation(right)))
      case Trigger(left, right) => Complementation(Since(Complementation(left), Complementation(right)))
      case StrongRelease(left, right) => Complementation(WeakUntil(Complementation(left), Complementation(right)))
      case StrongTrigger(left, right) => Complementation(BackTo(Complementation(left), Complementation(right)))
      case WeakUntil(left, right) => Disjunction(Until(left, right), Globally(left))
      case BackTo(left, right) => Disjunction(Since(left, right), PastGlobally(left))
      case WeakNext(operand) => Complementation(Next(Complementation(operand)))
      case WeakPrevious(operand) => Complementation(Previous(Complementation(operand)))
      case _ => throw new RuntimeException("Operator not supported!")
    }
  }

  def apply(expression: LtlExpression, printer: Printer): String = {
    // Only a nested conjunction, disjunction or implication is parenthesised, so
    // Disjunction(Conjunction(a, b), c) prints as (a & b) | c in SMV. An operator the printer
    // lacks is judged by its rewrite.
    def bracketsDisjunction(e: LtlExpression): String = e match {
      case _: ConDisjunction | _: Implication => "(" ++ apply(e, printer) ++ ")"
      case e: BinaryOperation if !printer.contains(e.operator) => bracketsDisjunction(rewrite(e))
      case _ => apply(e, printer)
    }

    // Operands of other binary operators are parenthesised unless they are a Unity.
    def bracketsUnity(e: LtlExpression): String = e match {
      case e: Unity => apply(e, printer)
      case _ => "(" ++ apply(e, printer) ++ ")"
    }

    // A unary operator's operand follows the same rule, so X applied to a U b prints as X (a U b).
    def bracketsUnary(e: LtlExpression): String = e match {
      case e: Unity => apply(e, printer)
      case _ => "(" ++ apply(e, printer) ++ ")"
    }

    expression match {
      case e: ConDisjunction => bracketsDisjunction(e._1) ++ " " ++ printer(e.operator) ++ " " ++ bracketsDisjunction(e._2)
      // The expression is rewritten and then printed again, so the printed form is an equivalent
      // formula built from supported operators.
      case e: BinaryOperation if !printer.contains(e.operator) => apply(rewrite(e), printer)
      case e: BinaryOperation => bracketsUnity(e._1) ++ " " ++ printer(e.operator) ++ " " ++ bracketsUnity(e._2)
      case e: UnaryOperation if !printer.contains(e.operator) => apply(rewrite(e), printer)
      case e: UnaryOperation => printer(e.operator) ++ " " ++ bracketsUnary(e._1)
      case e: Letter => printer.letter(e._1)
      case e: Bool => printer.bool(e._1)
    }
  }
}
