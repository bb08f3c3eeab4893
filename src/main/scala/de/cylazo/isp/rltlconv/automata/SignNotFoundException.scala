/*
 * Same shape as StateNotFoundException, with toString returning just the message.
 */
package de.cylazo.isp.rltlconv
package automata

/** A sign is not in the set of signs.
  */
case class SignNotFoundException(message: String) extends java.lang.Exception {
  override def toString = message
}
