/*
 * Builds a caller's own representation of an LTL specification; the last translation phase calls
 * one method per operator, children first.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.salt_eo.Declaration.Declarations

/**
 * Spec is the type of the whole result and Exp that of one formula; specification receives the
 * assertions already built as Exp values, in their order.
 */
trait LtlBuilder[Spec, Exp] {
  def specification(declarations: Declarations, assertions: List[Exp]): Spec

  def constant(value: Boolean): Exp
  def atomicProposition(name: String): Exp

  def not(arg: Exp): Exp
  def and(lhs: Exp, rhs: Exp): Exp
  def or(lhs: Exp, rhs: Exp): Exp
  /**
   * implies and equals, like releases and strongReleases below, have no Ltl node of their own,
   * while constant through or and the other temporal methods do.
   */
  def implies(lhs: Exp, rhs: Exp): Exp
  def equals(lhs: Exp, rhs: Exp): Exp

  def next(arg: Exp): Exp
  def weakNext(arg: Exp): Exp
  def eventually(arg: Exp): Exp
  def globally(arg: Exp): Exp
  def until(lhs: Exp, rhs: Exp): Exp
  def weakUntil(lhs: Exp, rhs: Exp): Exp
  def releases(lhs: Exp, rhs: Exp): Exp
  def strongReleases(lhs: Exp, rhs: Exp): Exp

  /**
   * One past form for each of the eight future temporal operators above, in the same order.
   */
  def nextInPast(arg: Exp): Exp
  def weakNextInPast(arg: Exp): Exp
  def eventuallyInPast(arg: Exp): Exp
  def globallyInPast(arg: Exp): Exp
  def untilInPast(lhs: Exp, rhs: Exp): Exp
  def weakUntilInPast(lhs: Exp, rhs: Exp): Exp
  def releasesInPast(lhs: Exp, rhs: Exp): Exp
  def strongReleasesInPast(lhs: Exp, rhs: Exp): Exp
}
