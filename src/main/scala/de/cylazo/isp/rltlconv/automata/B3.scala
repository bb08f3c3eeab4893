/*
 * Three truth values, the labels of Moore states. Each prints as the text the automaton parser
 * reads after a state's colon.
 */
package de.cylazo.isp.rltlconv
package automata

sealed abstract class B3

case object True extends B3 {
  override def toString = "TRUE"
}

case object Unknown extends B3 {
  override def toString = "UNKNOWN"
}

case object False extends B3 {
  override def toString = "FALSE"
}
