/*
 * Abstract Automata subtype that adds no members of its own.
 */
package de.cylazo.isp.rltlconv
package automata

abstract class AutomatonSpecular extends Automata
