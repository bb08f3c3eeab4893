package de.cylazo.isp.rltlconv
package automata

/** Types of transitions.
  */
abstract class Sign
