package de.cylazo.isp.rltlconv
package automata

/** Side conditions of the form x != y.
  */
abstract class Equality[+A]
