/*
 * LTL expressions as LtlToString prints them. Every operator is a case class whose companion
 * object is the Operator that printers map to their symbols. Letters and booleans are unities,
 * which are never bracketed.
 */
package de.cylazo.isp.rltlconv.ltl

/**
 * The abstract syntax of LTL expressions with future and past operators: the leaves are Letter and
 * Bool, and every other node is a unary or binary operation over LtlExpression operands. Each
 * operation case class names its operands _1 and _2, and these fields implement the abstract
 * accessors of UnaryOperation and BinaryOperation. Code can therefore reach the operands of any
 * operation without matching each class. The operator method returns the class's companion object,
 * one Operator value shared by every node of that kind whatever its operands.
 */
abstract class LtlExpression

/** The companion objects of the operator classes. */
trait Operator

/**
 * Binary nodes expose their left operand as _1 and their right operand as _2, which the case class
 * parameters of the same names implement.
 */
abstract class BinaryOperation extends LtlExpression {
  def _1: LtlExpression
  def _2: LtlExpression
  /**
   * For example, Until(a, b).operator is the object Until, the same value for every Until node.
   */
  def operator: Operator
}

abstract class UnaryOperation extends LtlExpression {
  def _1: LtlExpression
  def operator: Operator
}

/**
 * Conjunction and disjunction, whose operands are bracketed only where they are one of these or an
 * implication.
 */
abstract class ConDisjunction extends BinaryOperation

/**
 * Leaves of the tree, which hold no LtlExpression operands.
 */
abstract class Unity extends LtlExpression

case class Letter(_1: String) extends Unity

case class Bool(_1: Boolean) extends Unity

/**
 * In the body, the bare name Conjunction refers to the companion object below, not to the class.
 */
case class Conjunction(_1: LtlExpression, _2: LtlExpression) extends ConDisjunction { def operator = Conjunction }
object Conjunction extends Operator

case class Disjunction(_1: LtlExpression, _2: LtlExpression) extends ConDisjunction { def operator = Disjunction }
object Disjunction extends Operator

/**
 * Implication and the operators below extend BinaryOperation directly, so they are not
 * ConDisjunction.
 */
case class Implication(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Implication }
object Implication extends Operator

case class Until(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Until }
object Until extends Operator

case class WeakUntil(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = WeakUntil }
object WeakUntil extends Operator

case class Release(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Release }
object Release extends Operator

case class StrongRelease(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = StrongRelease }
object StrongRelease extends Operator

case class Since(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Since }
object Since extends Operator

case class BackTo(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = BackTo }
object BackTo extends Operator

case class Trigger(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Trigger }
object Trigger extends Operator

case class StrongTrigger(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = StrongTrigger }
object StrongTrigger extends Operator

/**
 * Unary operators follow the same pattern, with the single operand _1.
 */
case class Next(_1: LtlExpression) extends UnaryOperation { def operator = Next }
object Next extends Operator

case class WeakNext(_1: LtlExpression) extends UnaryOperation { def operator = WeakNext }
object WeakNext extends Operator

case class Previous(_1: LtlExpression) extends UnaryOperation { def operator = Previous }
object Previous extends Operator

case class WeakPrevious(_1: LtlExpression) extends UnaryOperation { def operator = WeakPrevious }
object WeakPrevious extends Operator

case class Finally(_1: LtlExpression) extends UnaryOperation { def operator = Finally }
object Finally extends Operator

case class PastFinally(_1: LtlExpression) extends UnaryOperation { def operator = PastFinally }
object PastFinally extends Operator

case class Globally(_1: LtlExpression) extends UnaryOperation { def operator = Globally }
object Globally extends Operator

case class PastGlobally(_1: LtlExpression) extends UnaryOperation { def operator = PastGlobally }
object PastGlobally extends Operator

case class Complementation(_1: LtlExpression) extends UnaryOperation { def operator = Complementation }
object Complementation extends Operator
