/*
 * Rebuilds an LTL AST bottom-up through an LtlBuilder, translating children before the builder
 * combines them. translate maps every assertion through translateExp and passes the results in
 * order to the builder, together with the unchanged declarations. Before falling back to the
 * generic operators, translateExp recognises several shapes built from negation and disjunction
 * and emits the matching derived operator instead. As a result, the builder receives implies,
 * equals and release forms rather than their expanded encodings.
 */
package de.cylazo.isp.salt_eo.translation_phases

import de.cylazo.isp.salt_eo.{Ltl, LtlBuilder, Salt}

/**
	* Using an [[LtlBuilder]] copies an Ltl specification.
  *
  * This phase is the very last step in the translation from Salt to arbitrary data structures.
  *
  * This phase never reports any errors.
	* @param builder The [[LtlBuilder]] instance, used to construct the output.
	* @tparam Spec The type of the specification objects the builder creates.
	* @tparam Exp The type of the expression objects the builder creates.
	*/
class LtlToLtlBuilder[Spec, Exp](builder: LtlBuilder[Spec, Exp]) extends TranslationPhase[Ltl.Specification, Spec] {

	def translate(spec: Ltl.Specification): Spec = {
		builder.specification(spec.declarations, spec.assertions.map(translateExp))
	}

	def translateExp(exp: Ltl.Expression): Exp = exp match {
		case Ltl.Constant(x) => builder.constant(x)
		case Ltl.AtomicProposition(name) => builder.atomicProposition(name)

		//simplifications
		case Ltl.Or(Ltl.Not(lhs), rhs) => builder.implies(translateExp(lhs), translateExp(rhs))
		// Like the implies case just above, this case must come before the plain Not, And and Or
		// cases, which would otherwise take it apart. (¬a ∧ ¬b) ∨ (a ∧ b), with the same a and b
		// on both sides, becomes equals(a, b).
		case Ltl.Or(Ltl.And(Ltl.Not(lhs1), Ltl.Not(rhs1)), Ltl.And(lhs2, rhs2)) if lhs1 == lhs2 && rhs1 == rhs2 => builder.equals(translateExp(lhs1), translateExp(rhs1))
		// This is the same equivalence with the disjuncts in the other order: (a ∧ b) ∨ (¬a ∧ ¬b)
		// also yields equals(a, b).
		case Ltl.Or(Ltl.And(lhs1, rhs1), Ltl.And(Ltl.Not(lhs2), Ltl.Not(rhs2))) if lhs1 == lhs2 && rhs1 == rhs2 => builder.equals(translateExp(lhs1), translateExp(rhs1))
		// A negated WeakUntil of two negated operands is emitted as strongReleases; the next three
		// cases do the same for the past and for Until, which yields releases.
		case Ltl.Not(Ltl.WeakUntil(Ltl.Not(lhs), Ltl.Not(rhs), Salt.Future)) => builder.strongReleases(translateExp(lhs), translateExp(rhs))
		case Ltl.Not(Ltl.WeakUntil(Ltl.Not(lhs), Ltl.Not(rhs), Salt.Past)) => builder.strongReleasesInPast(translateExp(lhs), translateExp(rhs))
		case Ltl.Not(Ltl.Until(Ltl.Not(lhs), Ltl.Not(rhs), Salt.Future)) => builder.releases(translateExp(lhs), translateExp(rhs))
		case Ltl.Not(Ltl.Until(Ltl.Not(lhs), Ltl.Not(rhs), Salt.Past)) => builder.releasesInPast(translateExp(lhs), translateExp(rhs))

		//core operators
		case Ltl.WeakUntil(lhs, rhs, Salt.Future) => builder.weakUntil(translateExp(lhs), translateExp(rhs))
		case Ltl.Until(lhs, rhs, Salt.Future) => builder.until(translateExp(lhs), translateExp(rhs))
		case Ltl.WeakUntil(lhs, rhs, Salt.Past) => builder.weakUntilInPast(translateExp(lhs), translateExp(rhs))
		case Ltl.Until(lhs, rhs, Salt.Past) => builder.untilInPast(translateExp(lhs), translateExp(rhs))

		// Reached only when none of the negated shapes above applied, so the builder receives an
		// ordinary negation.
		case Ltl.Not(arg) => builder.not(translateExp(arg))
		case Ltl.And(lhs, rhs) => builder.and(translateExp(lhs), translateExp(rhs))
		case Ltl.WeakNext(arg, Salt.Future) => builder.weakNext(translateExp(arg))
		case Ltl.Next(arg, Salt.Future) => builder.next(translateExp(arg))
		case Ltl.WeakNext(arg, Salt.Past) => builder.weakNextInPast(translateExp(arg))
		case Ltl.Next(arg, Salt.Past) => builder.nextInPast(translateExp(arg))

		//other operators
		case Ltl.Eventually(arg, Salt.Future) => builder.eventually(translateExp(arg))
		case Ltl.Eventually(arg, Salt.Past) => builder.eventuallyInPast(translateExp(arg))
		case Ltl.Globally(arg, Salt.Future) => builder.globally(translateExp(arg))
		case Ltl.Globally(arg, Salt.Past) => builder.globallyInPast(translateExp(arg))

		//final "otherwise" case
		case Ltl.Or(lhs, rhs) => builder.or(translateExp(lhs), translateExp(rhs))
	}

}
