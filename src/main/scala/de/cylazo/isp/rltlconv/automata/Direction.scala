/*
 * Base for named, numbered directions; since :: ends with a colon, state :: Forward calls
 * Forward.::(state) and builds DirectedState(Forward, state).
 */
package de.cylazo.isp.rltlconv
package automata

abstract class Direction {
  /** Returns DirectedState consisting of state and this direction.
    */
  def ::(state: State) = DirectedState(this, state)

  /** Returns the number of the direction.
    */
  def toNumber: Int

  /** Name of the direction, capital.
    */
  def name: String

  override def toString = name
}
