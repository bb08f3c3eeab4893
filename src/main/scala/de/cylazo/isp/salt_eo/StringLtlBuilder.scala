/*
 * Prints the translation as text: the declarations as Declaration prints them, then one line per
 * assertion. Each operator is spelled as its builder method; unary ones stand before their
 * operand, binary ones between their operands in brackets.
 */
package de.cylazo.isp.salt_eo

import de.cylazo.isp.salt_eo.Declaration.Declarations

/**
 * Both type parameters are String, so each method returns text, and nesting the calls children
 * first builds the whole formula.
 */
object StringLtlBuilder extends LtlBuilder[String, String] {
  /**
   * Nothing is inserted between declarations.toString and the first assertion, so any line break
   * there comes from the declarations text. stripLineEnd then drops one trailing line terminator,
   * as when the assertion list is empty.
   */
  def specification(declarations: Declarations, assertions: List[String]): String =
    (declarations.toString + assertions.mkString("\n")).stripLineEnd

  /**
   * Unary results get no brackets, so not(next(a)) prints as not next a. Binary ones always get
   * brackets: and(a, or(b, c)) gives (a and (b or c)).
   */
  private def unary(operator: String, arg: String) = s"$operator $arg"
  private def binary(operator: String, lhs: String, rhs: String) = s"($lhs $operator $rhs)"

  /**
   * Boolean.toString yields true or false.
   */
  def constant(value: Boolean): String = value.toString
  def atomicProposition(name: String): String = name

  def not(arg: String): String = unary("not", arg)
  def and(lhs: String, rhs: String): String = binary("and", lhs, rhs)
  def or(lhs: String, rhs: String): String = binary("or", lhs, rhs)
  def implies(lhs: String, rhs: String): String = binary("implies", lhs, rhs)
  def equals(lhs: String, rhs: String): String = binary("equals", lhs, rhs)

  def next(arg: String): String = unary("next", arg)
  /**
   * Operator words are the builder method names in camel case, such as weakNext, rather than
   * Salt's lowercase keywords such as weaknext.
   */
  def weakNext(arg: String): String = unary("weakNext", arg)
  def eventually(arg: String): String = unary("eventually", arg)
  def globally(arg: String): String = unary("globally", arg)
  def until(lhs: String, rhs: String): String = binary("until", lhs, rhs)
  def weakUntil(lhs: String, rhs: String): String = binary("weakUntil", lhs, rhs)
  def releases(lhs: String, rhs: String): String = binary("releases", lhs, rhs)
  def strongReleases(lhs: String, rhs: String): String = binary("strongReleases", lhs, rhs)

  /**
   * Past forms print with an InPast suffix: untilInPast(a, b) gives (a untilInPast b).
   */
  def nextInPast(arg: String): String = unary("nextInPast", arg)
  def weakNextInPast(arg: String): String = unary("weakNextInPast", arg)
  def eventuallyInPast(arg: String): String = unary("eventuallyInPast", arg)
  def globallyInPast(arg: String): String = unary("globallyInPast", arg)
  def untilInPast(lhs: String, rhs: String): String = binary("untilInPast", lhs, rhs)
  def weakUntilInPast(lhs: String, rhs: String): String = binary("weakUntilInPast", lhs, rhs)
  def releasesInPast(lhs: String, rhs: String): String = binary("releasesInPast", lhs, rhs)
  def strongReleasesInPast(lhs: String, rhs: String): String = binary("strongReleasesInPast", lhs, rhs)
}
