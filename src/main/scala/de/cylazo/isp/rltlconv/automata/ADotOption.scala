package de.cylazo.isp.rltlconv
package automata

/** Use only subclasses of this class.
  */
abstract class ADotOption
