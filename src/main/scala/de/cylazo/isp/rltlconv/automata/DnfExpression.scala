/*
 * Holds a formula in disjunctive normal form as a list of terms, prints it, maps atom values, and
 * simplifies it through QuineMcCluskey.minimize into string-valued atoms.
 */
package de.cylazo.isp.rltlconv.automata

case class DnfExpression[+A](terms: List[DnfTerm[A]]) {
  /**
   * An empty disjunction prints as FALSE, and a single term prints without brackets.
   */
  override def toString: String = terms.map(_.toString) match {
    case Nil => "FALSE"
    case x :: Nil => x
    case xs => xs.map {"(" + _ + ")"}.mkString(" || ")
  }

  def map[B >: A, C](f: B => C): DnfExpression[C] =
    new DnfExpression(terms.map(_.map(f)))

  // Terms become assignment maps (atom name -> polarity), are minimized and turned back into terms
  def toMinimizedDnfExpression: DnfExpression[String] = {
    // Atoms are keyed by their string form, and toMap keeps the last polarity when one atom
    // repeats within a term.
    val boolTerms: List[Map[String, Boolean]] = terms.map(_.elements.map {
      case DnfNot(atom) => (atom.value.toString, false)
      case DnfAtom(value) => (value.toString, true)
    }.toMap)

    val termList = QuineMcCluskey.minimize(boolTerms).map(assignment => new DnfTerm(assignment.map {
      case (atom, true) => new DnfAtom(atom)
      case (atom, false) => new DnfNot(new DnfAtom(atom))
    }.toList))

    new DnfExpression(termList)
  }
}

object DnfExpression {
  def apply[A](terms: DnfTerm[A]*): DnfExpression[A] = {
    new DnfExpression(terms.toList)
  }
}
