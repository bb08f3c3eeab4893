/*
 * The single Equality value; because Equality is covariant, Equality[Nothing] fits Equality of any
 * type.
 */
package de.cylazo.isp.rltlconv
package automata

case object NotEqual extends Equality[Nothing]
