/*
 * Exception whose toString returns only its message, without the class name.
 */
package de.cylazo.isp.rltlconv
package automata

/** A state is not in the set of states.
  */
case class StateNotFoundException(message: String) extends java.lang.Exception {
  override def toString = message
}
