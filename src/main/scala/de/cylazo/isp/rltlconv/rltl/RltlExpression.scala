/*
 * RLTL expressions as RltlParserCombinators builds them: boolean combinations, sequences of a
 * regex and an RLTL expression, and powers of an obligation, a delay regex and an attempt.
 */
package de.cylazo.isp.rltlconv.rltl

import de.cylazo.isp.rltlconv.regex.RegexExpression

abstract class RltlExpression

case class Disjunction(_1: RltlExpression, _2: RltlExpression) extends RltlExpression
case class Conjunction(_1: RltlExpression, _2: RltlExpression) extends RltlExpression
case class Complementation(_1: RltlExpression) extends RltlExpression
case class Regex(_1: RegexExpression) extends RltlExpression

case class Sequential(_1: RegexExpression, _2: RltlExpression) extends RltlExpression
case class UniSequential(_1: RegexExpression, _2: RltlExpression) extends RltlExpression
case class WeakSequential(_1: RegexExpression, _2: RltlExpression) extends RltlExpression
case class WeakUniSequential(_1: RegexExpression, _2: RltlExpression) extends RltlExpression

case class Power(obligation: RltlExpression, delay: RegexExpression, attempt: RltlExpression) extends RltlExpression
case class WeakPower(obligation: RltlExpression, delay: RegexExpression, attempt: RltlExpression) extends RltlExpression
case class UniPower(obligation: RltlExpression, delay: RegexExpression, attempt: RltlExpression) extends RltlExpression
case class UniWeakPower(obligation: RltlExpression, delay: RegexExpression, attempt: RltlExpression) extends RltlExpression
