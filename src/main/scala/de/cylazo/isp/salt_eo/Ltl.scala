/*
 * The LTL abstract syntax that Salt core is translated into, one node per core operator.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.salt_eo.Declaration.Declarations
import de.cylazo.isp.salt_eo.Salt.Time

/**
 * Mirrors the Salt core shape: declarations pass through unchanged, and each temporal node keeps
 * the Salt.Time it came with. A past operator is therefore the same class with time Past, not a
 * class of its own.
 */
object Ltl {
  case class Specification(declarations: Declarations, assertions: List[Expression])

  /**
   * Sealed, so a match over these nodes that misses one gets a compiler warning.
   */
  sealed abstract class Expression
  case class Constant(value: Boolean) extends Expression
  case class AtomicProposition(name: String) extends Expression
  case class Not(arg: Expression) extends Expression
  case class And(lhs: Expression, rhs: Expression) extends Expression
  case class Or(lhs: Expression, rhs: Expression) extends Expression
  case class Next(arg: Expression, time: Time) extends Expression
  case class WeakNext(arg: Expression, time: Time) extends Expression
  case class Until(lhs: Expression, rhs: Expression, time: Time) extends Expression
  case class WeakUntil(lhs: Expression, rhs: Expression, time: Time) extends Expression
  case class Eventually(arg: Expression, time: Time) extends Expression
  case class Globally(arg: Expression, time: Time) extends Expression
}
