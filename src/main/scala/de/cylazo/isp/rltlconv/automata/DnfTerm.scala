/*
 * A conjunction of DNF literals, printed with && between them as the Ruby guards need; the empty
 * conjunction prints as TRUE.
 */
package de.cylazo.isp.rltlconv.automata

case class DnfTerm[+A](elements: List[DnfElement[A]]) {
  override def toString: String = if (elements.isEmpty) "TRUE" else elements.mkString(" && ")

  def map[B >: A, C](f: B => C): DnfTerm[C] = new DnfTerm(elements.map(_.map(f)))
}
