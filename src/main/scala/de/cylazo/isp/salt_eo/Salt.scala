/*
 * The abstract syntax of Salt specifications. Temporal operators carry the direction of time
 * they look in: Future, or Past when the operator is followed by the keyword past. Salt core is
 * the same tree without Implies, Equals, Releases and StrongReleases.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.salt_eo.Declaration.Declarations

object Salt {
  sealed abstract class Time
  case object Future extends Time
  case object Past extends Time

  case class Specification(declarations: Declarations, assertions: List[Expression])

  sealed abstract class Expression
  case class Constant(value: Boolean) extends Expression
  case class AtomicProposition(name: String) extends Expression
  case class Not(arg: Expression) extends Expression
  case class And(lhs: Expression, rhs: Expression) extends Expression
  case class Or(lhs: Expression, rhs: Expression) extends Expression
  case class Implies(lhs: Expression, rhs: Expression) extends Expression
  case class Equals(lhs: Expression, rhs: Expression) extends Expression
  case class Until(lhs: Expression, rhs: Expression, time: Time) extends Expression
  case class WeakUntil(lhs: Expression, rhs: Expression, time: Time) extends Expression
  case class Releases(lhs: Expression, rhs: Expression, time: Time) extends Expression
  case class StrongReleases(lhs: Expression, rhs: Expression, time: Time) extends Expression
  case class Always(arg: Expression, time: Time) extends Expression
  case class Eventually(arg: Expression, time: Time) extends Expression
  case class Next(arg: Expression, time: Time) extends Expression
  case class WeakNext(arg: Expression, time: Time) extends Expression
}
