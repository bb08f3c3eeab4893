/*
 * Rewrites the derived Salt operators into core ones, keeping their direction of time: implies,
 * equals, releases and strongreleases are expressed through not, and, or, until and weakuntil.
 */
package de.cylazo.isp.salt_eo.translation_phases

import de.cylazo.isp.salt_eo.Salt._
import de.cylazo.isp.salt_eo.util.Diagnostics

class SaltToSaltCore(diag: Diagnostics) extends TranslationPhase[Specification, Specification] {

  /**
   * Declarations are kept, and each assertion is rewritten on its own.
   */
  def translate(spec: Specification): Specification =
    Specification(spec.declarations, spec.assertions.map(translateExp))

  def translateExp(exp: Expression): Expression = exp match {
    // a implies b becomes (not a) or b.
    case Implies(lhs, rhs) => Or(Not(translateExp(lhs)), translateExp(rhs))
    case Equals(lhs, rhs) =>
      // Each side is translated once, and the result is used in both conjuncts: a equals b becomes
      // ((not a) and (not b)) or (a and b).
      val (a, b) = (translateExp(lhs), translateExp(rhs))
      Or(And(Not(a), Not(b)), And(a, b))
    // Releases goes through Until and StrongReleases through WeakUntil, each negated outside and
    // on both operands, keeping the time: a releases past b becomes not ((not a) until past (not
    // b)).
    case Releases(lhs, rhs, time) => Not(Until(Not(translateExp(lhs)), Not(translateExp(rhs)), time))
    case StrongReleases(lhs, rhs, time) => Not(WeakUntil(Not(translateExp(lhs)), Not(translateExp(rhs)), time))

    // Leaves contain nothing to rewrite and are returned as the same node.
    case Constant(_) | AtomicProposition(_) => exp
    // Core nodes are rebuilt with translated children, because a derived operator can sit anywhere
    // beneath them.
    case Not(arg) => Not(translateExp(arg))
    case And(lhs, rhs) => And(translateExp(lhs), translateExp(rhs))
    case Or(lhs, rhs) => Or(translateExp(lhs), translateExp(rhs))
    case Until(lhs, rhs, time) => Until(translateExp(lhs), translateExp(rhs), time)
    case WeakUntil(lhs, rhs, time) => WeakUntil(translateExp(lhs), translateExp(rhs), time)
    case Always(arg, time) => Always(translateExp(arg), time)
    case Eventually(arg, time) => Eventually(translateExp(arg), time)
    case Next(arg, time) => Next(translateExp(arg), time)
    case WeakNext(arg, time) => WeakNext(translateExp(arg), time)
  }
}
