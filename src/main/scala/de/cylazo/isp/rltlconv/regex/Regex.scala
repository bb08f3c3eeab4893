/*
 * Models regular expressions with a past operator as a tree whose nodes each print themselves,
 * check or collect their letters, build an NFA from the Nfa operators, and take a one-symbol step.
 * Past is removed first: removePast pushes the operator down until it only wraps single letters as
 * BasicPast, and Past.toNfa relies on that rewrite. The step method delta returns a positive
 * Boolean combination of (B4, residual) pairs. A null residual means a letter was fully consumed,
 * and composite nodes rewrite their children's pairs into continuations.
 */
package de.cylazo.isp.rltlconv.regex

import de.cylazo.isp.rltlconv.automata._
import de.cylazo.isp.rltlconv.automata.Nfa._
import de.cylazo.isp.rltlconv.formula._

/**
 * Carries the Options so toNfa can pass them to the expression's implicit parameter; removePast
 * keeps the same options.
 */
case class RegexFormula(expression: RegexExpression, options: Options) extends Formula {
  def toNfa = expression.toNfa(options)
  def removePast = RegexFormula(expression.removePast, options)
}

abstract class RegexExpression extends Expression {
  val name = "REGEX"
  def removePast: RegexExpression
  def toNfa(implicit options: Options): Nfa
  def delta(symbol: String): PosBool[(B4, RegexExpression)]
}

// A single letter at any position except the first one
object Notfirst {
  def apply(): RegexExpression = Concatenation(BasicPast(BooleanLetter(true)), BooleanLetter(true))
}

case class Disjunction(_1: RegexExpression, _2: RegexExpression) extends RegexExpression {
  override def toString: String = brackets(_1) + " | " + brackets(_2)
  /**
   * Only a nested disjunction gets brackets, so Disjunction(Disjunction(a, b), c) prints as "(a |
   * b) | c".
   */
  private def brackets(e: RegexExpression) = e match {
    case e: Disjunction => "(" + e + ")"
    case _ => e.toString
  }
  def removePast = Disjunction(_1.removePast, _2.removePast)
  def toNfa(implicit options: Options) = _1.toNfa | _2.toNfa
  def checkAlphabet(alphabet: Set[String]) = {
    _1.checkAlphabet(alphabet)
    _2.checkAlphabet(alphabet)
  }
  def guessAlphabet: Set[String] = _1.guessAlphabet ++ _2.guessAlphabet
  def delta(symbol: String): PosBool[(B4, RegexExpression)] = new BoolOr(_1.delta(symbol), _2.delta(symbol))
}

case class Concatenation(_1: RegexExpression, _2: RegexExpression) extends RegexExpression {
  override def toString: String = brackets(_1) + " " + brackets(_2)
  /**
   * Kleene and single-node operands print bare; any other operand, including a nested
   * concatenation, is bracketed.
   */
  private def brackets(e: RegexExpression) = e match {
    case e: Kleene => e.toString
    case e: Unity => e.toString
    case _ => "(" + e + ")"
  }
  def removePast = new Concatenation(_1.removePast, _2.removePast)
  def toNfa(implicit options: Options) = _1.toNfa + _2.toNfa
  def checkAlphabet(alphabet: Set[String]) = {
    _1.checkAlphabet(alphabet)
    _2.checkAlphabet(alphabet)
  }
  def guessAlphabet: Set[String] = _1.guessAlphabet ++ _2.guessAlphabet
  def delta(symbol: String): PosBool[(B4, RegexExpression)] = {
        // (B4True, null) means _1 matched a whole letter, so what remains is _2. A non-null
        // residual r of _1 becomes r followed by _2. Rejections pass through unchanged.
        def rewrite(l: (B4, RegexExpression)) = l match {
          case (B4False, null) => (B4False, null)
          case (B4True, null) => (PossiblyFalse, _2)
          case _ => (PossiblyFalse, Concatenation(l._2, _2))
        }
    return _1.delta(symbol).map(l => rewrite(l))
  }
}

case class Kleene(_1: RegexExpression, _2: RegexExpression) extends RegexExpression {
  override def toString: String = brackets(_1) + " * " + brackets(_2)
  private def brackets(e: RegexExpression) = e match {
    case e: Unity => e.toString
    case _ => "(" + e + ")"
  }
  def removePast = Kleene(_1.removePast, _2.removePast)
  def toNfa(implicit options: Options) = _1.toNfa * _2.toNfa
  def checkAlphabet(alphabet: Set[String]) = {
    _1.checkAlphabet(alphabet)
    _2.checkAlphabet(alphabet)
  }
  def guessAlphabet: Set[String] = _1.guessAlphabet ++ _2.guessAlphabet
  def delta(symbol: String): PosBool[(B4, RegexExpression)] = {
        // A finished pass of _1 puts the whole Kleene node back as the remainder, so _1 can
        // repeat.
        def rewrite(l: (B4, RegexExpression)) = l match {
          case (B4False, null) => (B4False, null)
          case (B4True, null) => (PossiblyFalse, Kleene(_1, _2))
          case _ => (PossiblyFalse, Concatenation(l._2, Kleene(_1, _2)))
        }
    // The right branch steps into _2 directly, so on a symbol that only _2 matches, the result is
    // _2's own leaf.
    return new BoolOr(_1.delta(symbol).map(l => rewrite(l)), _2.delta(symbol))
  }
}

abstract class Unity extends RegexExpression

case class Past(_1: RegexExpression) extends Unity {
  override def toString: String = "-" + brackets(_1)
  private def brackets(e: RegexExpression) = e match {
    case e: Unity => e.toString
    case _ => "(" + e + ")"
  }
  def removePast: RegexExpression = {
    // This inner function shadows the method name, so the call below runs it instead of recursing
    // into the outer method.
    def removePast: RegexExpression = {
      _1.removePast match {
        // A Past around a BasicPast cancels back to the bare letter; a bare letter becomes
        // BasicPast.
        case BasicPast(e)         => e
        case e: Letter            => BasicPast(e)
        case Disjunction(e1, e2)  => Disjunction(Past(e1), Past(e2)).removePast
        // Past distributes over both operands in their order, and the rebuilt tree is reduced
        // again so the operator keeps moving toward the letters.
        case Concatenation(e1, e2) => Concatenation(Past(e1), Past(e2)).removePast
        // Kleene(e1, e2) becomes the Kleene of the past operands, which is then reduced further.
        case Kleene(e1, e2)       => Kleene(Past(e1), Past(e2)).removePast
      }
    }
    removePast
  }
  /**
   * Builds the automaton of the rewritten, Past-free expression.
   */
  def toNfa(implicit options: Options) = removePast.toNfa
  def checkAlphabet(alphabet: Set[String]) = _1.checkAlphabet(alphabet)
  def guessAlphabet: Set[String] = _1.guessAlphabet
  def delta(symbol: String): PosBool[(B4, RegexExpression)] = {
    println("Past")
    null
  }
}

case class BasicPast(_1: Letter) extends Unity {
  override def toString: String = "-" + _1.toString
  /**
   * Matching on the letter kind selects the String or Boolean overload of past from Nfa.
   */
  def toNfa(implicit options: Options): Nfa = _1 match {
    case StringLetter(c)  => past(c)
    case BooleanLetter(c) => past(c)
  }
  def checkAlphabet(alphabet: Set[String]) = _1.checkAlphabet(alphabet)
  def guessAlphabet: Set[String] = _1.guessAlphabet
  def removePast = this
  def delta(symbol: String): PosBool[(B4, RegexExpression)] = {
    println("BasicPast")
    null
  }
}

abstract class Letter extends Unity

case class StringLetter(_1: String) extends Letter {
  override def toString: String = {
    if (allLower) {
      _1
    } else {
      "\"" + _1 + "\""
    }
  }
  /**
   * Decides quoting: "ab" prints as ab, while "Ab" or "a1" print inside double quotes.
   */
  private def allLower: Boolean = _1.forall(c => c >= 'a' && c <= 'z')
  def toNfa(implicit options: Options) = Nfa(_1)
  def checkAlphabet(alphabet: Set[String]) = {
    if (!alphabet.contains(_1)) {
      // Fails the whole alphabet check at the first letter that is not listed.
      throw new SignNotFoundException("Sign %s could not be found in alphabet.".format(this))
    }
  }
  def guessAlphabet: Set[String] = Set(_1)
  def removePast = this
  def delta(symbol: String): PosBool[(B4, RegexExpression)] = {
    // The test is a substring check on the symbol, so letter "a" gives B4True for symbol "ab" as
    // well as for "a".
    if (symbol contains _1)
      return new BoolElement((B4True, null))
    else
          new BoolElement((B4False, null))
  }
}

case class BooleanLetter(_1: Boolean) extends Letter {
  override def toString: String = {
    if (_1) {
      "TRUE"
    } else {
      "FALSE"
    }
  }
  def toNfa(implicit options: Options) = Nfa(_1)
  /**
   * Boolean letters need no alphabet entry, so this check never throws and guessAlphabet adds
   * nothing.
   */
  def checkAlphabet(alphabet: Set[String]) = {}
  def guessAlphabet: Set[String] = Set()
  def removePast = this
  def delta(symbol: String): PosBool[(B4, RegexExpression)] = {
    // TRUE accepts every symbol and FALSE rejects every symbol, whatever its text.
    if (_1)
      return new BoolElement((B4True, null))
    else
      new BoolElement((B4False, null))
  }
}
