/*
 * Declares one singleton value usable wherever an ADotOption is expected.
 */
package de.cylazo.isp.rltlconv
package automata

/**
 * As a case object it has one shared instance, matchable directly in patterns.
 */
case object SingleBool extends ADotOption
