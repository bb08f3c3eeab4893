/*
 * Evaluates a DNF formula under a truth assignment: an expression holds if any term holds, and a
 * term holds if all its literals hold.
 */
package de.cylazo.isp.rltlconv.automata

object DnfExpressionInterpreter {

  def evaluate[A](expression: DnfExpression[A], assignment: Map[A, Boolean]): Boolean =
    expression.terms.exists(term => evaluate(term, assignment))

  def evaluate[A](term: DnfTerm[A], assignment: Map[A, Boolean]): Boolean =
    term.elements.forall(element => evaluate(element, assignment))

  def evaluate[A](element: DnfElement[A], assignment: Map[A, Boolean]): Boolean =
    element match {
      case DnfNot(atom) => !evaluate(atom, assignment)
      // An atom missing from the assignment makes Map.apply throw NoSuchElementException.
      case DnfAtom(value) => assignment(value)
    }

}
