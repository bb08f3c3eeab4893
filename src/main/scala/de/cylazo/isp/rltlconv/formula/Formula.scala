/*
 * The formulas and expressions the converters work on, and the options of their conversions.
 */
package de.cylazo.isp.rltlconv.formula

abstract class Formula

abstract class Expression {
  /** The kind of expression, such as REGEX. */
  val name: String

  /** Throws SignNotFoundException for a letter the alphabet lacks. */
  def checkAlphabet(alphabet: Set[String]): Unit

  /** The letters the expression names. */
  def guessAlphabet: Set[String]
}

/** The options of a conversion; toNfa takes them implicitly. */
case class Options()
