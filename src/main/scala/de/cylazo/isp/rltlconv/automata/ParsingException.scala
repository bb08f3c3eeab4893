/*
 * Unchecked exception thrown by Automata.apply when the text fails to parse.
 */
package de.cylazo.isp.rltlconv
package automata

case class ParsingException(message: String) extends java.lang.RuntimeException(message)
