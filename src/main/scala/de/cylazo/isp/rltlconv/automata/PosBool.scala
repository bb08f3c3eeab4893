/*
 * Represents positive boolean formulas as trees of BoolAnd and BoolOr nodes whose leaves are
 * BoolElement atoms or the constants BoolTrue and BoolFalse. Evaluation, atom listing and
 * substitution all recurse down the tree until they reach a BoolPiece leaf, which resolves its
 * case by pattern matching. The companion objects of the two connectives serve as BoolOperator
 * builders: they combine pairs or lists of formulas and link each connective to its dual and its
 * neutral constant.
 */
package de.cylazo.isp.rltlconv.automata

/**
  * This class provides all required function for the representation of positive boolean formulas.
  *
  * @tparam A The type of atomic elements connected by this formula
  */
abstract class PosBool[+A] {
  override def toString(): String

  /** Output, eventually with brackets around the outer formula (for nested output) */
  def addBrackets: String = "(" + toString + ")"

  /** Conversion to list of all atomar elements named in the formula */
  def toList: List[A]

  /** Test, whether a specified element occurs in the formula */
  def contains[B >: A](value: B): Boolean = toList.contains(value)

  /** Test, whether this formula is modelled by an assignment of its atoms */
  def modelledBy[B >: A](assignment: Set[B]): Boolean

  /**
    * Calculation of all minimal models (in a very naive, expensive way)
    *
    * @return A list representing all minimal models of the formula.
    */
  def minimalModels: List[List[A]] = {
    /** Power set of the given set */
    def power[B](t: Set[B]): Set[Set[B]] = {
      def pwr(t: Set[B], ps: Set[Set[B]]): Set[Set[B]] =
        // Each step takes one atom and doubles ps by adding a copy of every subset with that atom;
        // for {a, b} this gives {}, {a}, {b} and {a, b}, so n atoms give 2^n subsets.
        if (t.isEmpty) ps else pwr(t.tail, ps ++ (ps.map { x => x + t.head }))

      pwr(t, Set(Set.empty))
    }

    // toSet merges repeated atoms, so each atom is tried once; the remaining subsets are the
    // assignments that satisfy the formula.
    val models = power[A](this.toList.toSet).filter(assignment => this.modelledBy[A](assignment))
    // A model stays only if no other model is a proper subset of it; for a OR (a AND b) the models
    // {a} and {a, b} reduce to {a}.
    val minimalModels = models.filter(assignment => models.forall(a2 => !a2.subsetOf(assignment) || assignment == a2))
    minimalModels.toList.map {
      _.toList
    }
  }

  def flatMap[B >: A, C](f: B => PosBool[C]): PosBool[C]

  /**
   * Each atom becomes a leaf holding f's result, and the AND/OR tree keeps its shape.
   */
  def map[B >: A, C](f: B => C): PosBool[C] = flatMap[B, C](x => BoolElement(f(x)))

  /**
   * Calls f on atoms from left to right through map and returns an equal formula rather than Unit.
   */
  def foreach[B >: A](f: B => Unit): PosBool[B] = map[B, B] { x =>
    f(x); x
  }
}

/**
  * Auxiliary class for the different junctors of the logic
  */
abstract class BoolOperator {
  def apply[A](_1: PosBool[A], _2: PosBool[A]): PosBool[A]

  def apply[A](_1: A, _2: A): PosBool[A] = apply(BoolElement(_1), BoolElement(_2))

  def apply[A](list: List[PosBool[A]]): PosBool[A] =
    // An empty list yields the operator's neutral constant, so BoolAnd(Nil) is BoolTrue; otherwise
    // [x, y, z] nests leftwards as op(op(x, y), z).
    if (list.isEmpty) neutral
    else list.reduceLeft[PosBool[A]] { (base, term) => apply(base, term) }

  /** Returns the dual operator */
  def other: BoolOperator

  /** Returns a neutral element of the operator */
  def neutral: BoolPiece[Nothing]
}

case class BoolAnd[+A](_1: PosBool[A], _2: PosBool[A]) extends PosBool[A] {
  override def toString(): String = _1.addBrackets + " AND " + _2.addBrackets

  override def flatMap[B >: A, C](f: B => PosBool[C]): PosBool[C] = BoolAnd(_1.flatMap(f), _2.flatMap(f))

  override def toList: List[A] = _1.toList ++ _2.toList

  override def modelledBy[B >: A](assignment: Set[B]): Boolean = _1.modelledBy(assignment) && _2.modelledBy(assignment)
}

object BoolAnd extends BoolOperator {
  override def other: BoolOr.type = BoolOr

  override def neutral: BoolTrue.type = BoolTrue
}

case class BoolOr[+A](_1: PosBool[A], _2: PosBool[A]) extends PosBool[A] {
  override def toString(): String = _1.addBrackets + " OR " + _2.addBrackets

  override def flatMap[B >: A, C](f: B => PosBool[C]): PosBool[C] = BoolOr(_1.flatMap(f), _2.flatMap(f))

  override def toList: List[A] = _1.toList ++ _2.toList

  override def modelledBy[B >: A](assignment: Set[B]): Boolean = _1.modelledBy(assignment) || _2.modelledBy(assignment)
}

object BoolOr extends BoolOperator {
  override def other: BoolAnd.type = BoolAnd

  override def neutral: BoolFalse.type = BoolFalse
}

abstract class BoolPiece[+A] extends PosBool[A] {
  /**
   * Leaves are atomic, so nested output never wraps them in brackets.
   */
  override def addBrackets: String = toString

  /**
   * Only atoms are replaced by f's result; the constants pass through unchanged.
   */
  override def flatMap[B >: A, C](f: B => PosBool[C]): PosBool[C] = this match {
    case BoolElement(value) => f(value)
    case BoolFalse => BoolFalse
    case BoolTrue => BoolTrue
  }

  override def toList: List[A] = this match {
    case BoolElement(value) => List(value)
    case _ => Nil
  }

  override def modelledBy[B >: A](assignment: Set[B]): Boolean = this match {
    // An atom holds exactly when it is in the assignment.
    case BoolElement(value) => assignment.contains(value)
    case BoolTrue => true
    case BoolFalse => false
  }
}

case object BoolTrue extends BoolPiece[Nothing] {
  override def toString(): String = "TRUE"
}

case object BoolFalse extends BoolPiece[Nothing] {
  override def toString(): String = "FALSE"
}

case class BoolElement[+A](value: A) extends BoolPiece[A] {
  override def toString(): String = value.toString
}
