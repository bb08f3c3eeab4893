/*
 * Defines the sealed literals of a DNF term, a positive atom and its negation, which print
 * themselves and map their value.
 */
package de.cylazo.isp.rltlconv.automata

sealed abstract class DnfElement[+A] {
  override def toString: String

  def map[B >: A, C](f: B => C): DnfElement[C]
}

case class DnfNot[+A](atom: DnfAtom[A]) extends DnfElement[A] {
  override def toString: String = "!" + atom

  override def map[B >: A, C](f: B => C): DnfNot[C] = new DnfNot(atom.map(f))
}

object DnfNot {
  /**
   * Builds a negated literal straight from a raw value.
   */
  def apply[A](value: A): DnfNot[A] = new DnfNot(new DnfAtom(value))
}

case class DnfAtom[+A](value: A) extends DnfElement[A] {
  override def toString: String = value.toString

  override def map[B >: A, C](f: B => C): DnfAtom[C] = new DnfAtom(f(value))
}
