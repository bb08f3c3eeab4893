/*
 * The other ADotOption value, chosen explicitly instead of the SingleBool default.
 */
package de.cylazo.isp.rltlconv
package automata

case object MultipleBool extends ADotOption
