/*
 * Turns each Salt core node into its LTL node; always becomes globally.
 */
package de.cylazo.isp.salt_eo.translation_phases

import de.cylazo.isp.salt_eo.{Ltl, Salt}
import de.cylazo.isp.salt_eo.util.Diagnostics

class SaltCoreToLtl(diag: Diagnostics) extends TranslationPhase[Salt.Specification, Ltl.Specification] {

  /**
   * Declarations are passed on as they are, and each assertion is translated separately, keeping
   * the list order.
   */
  def translate(spec: Salt.Specification): Ltl.Specification =
    Ltl.Specification(spec.declarations, spec.assertions.map(translateExp))

  /** Only core nodes occur here: SaltToSaltCore has removed the derived operators. */
  def translateExp(exp: Salt.Expression): Ltl.Expression = exp match {
    // The match has no case for Implies, Equals, Releases or StrongReleases, so such a node throws
    // scala.MatchError; SaltToSaltCore must run before this phase.
    case Salt.Constant(value) => Ltl.Constant(value)
    case Salt.AtomicProposition(name) => Ltl.AtomicProposition(name)
    case Salt.Not(arg) => Ltl.Not(translateExp(arg))
    case Salt.And(lhs, rhs) => Ltl.And(translateExp(lhs), translateExp(rhs))
    case Salt.Or(lhs, rhs) => Ltl.Or(translateExp(lhs), translateExp(rhs))
    // time is copied unchanged, so a past until stays an Until with Past.
    case Salt.Until(lhs, rhs, time) => Ltl.Until(translateExp(lhs), translateExp(rhs), time)
    case Salt.WeakUntil(lhs, rhs, time) => Ltl.WeakUntil(translateExp(lhs), translateExp(rhs), time)
    // Always is the only node that changes its name, becoming Globally.
    case Salt.Always(arg, time) => Ltl.Globally(translateExp(arg), time)
    case Salt.Eventually(arg, time) => Ltl.Eventually(translateExp(arg), time)
    case Salt.Next(arg, time) => Ltl.Next(translateExp(arg), time)
    case Salt.WeakNext(arg, time) => Ltl.WeakNext(translateExp(arg), time)
  }
}
