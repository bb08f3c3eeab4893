/*
 * Minimises Mealy machines by refining a partition of their states until states in one block give
 * the same output and go to the same block on every symbol; each block then becomes one state.
 */
package de.cylazo.isp.rltlconv.automata

object Minimiziation {
  def minimizeMealy(mealy: Mealy): Mealy = {
    val symbols = mealy.alphabet.toList.sorted
    // a transition on All stands for every symbol without a transition of its own
    def step(state: State, symbol: String) =
      mealy.transitions.get((state, Text(symbol))).orElse(mealy.transitions.get((state, All)))

    def refine(block: Map[State, Int]): Map[State, Int] = {
      val signatures = mealy.states.map(state =>
        state -> (block(state), symbols.map(step(state, _).map { case (output, next) => (output, block(next)) })))
      val numbers = signatures.map(_._2).distinct.zipWithIndex.toMap
      val refined = signatures.map { case (state, signature) => state -> numbers(signature) }.toMap
      if (numbers.size == block.values.toSet.size) block else refine(refined)
    }

    val block = refine(mealy.states.map(_ -> 0).toMap)
    // the first state of each block stands for all of it
    val representative = mealy.states.groupBy(block).values.flatMap(members => members.map(_ -> members.head)).toMap
    def represents(state: State) = representative(state) == state
    Mealy(mealy.alphabet, mealy.states.filter(represents), representative(mealy.start), mealy.transitions.collect {
      case ((from, sign), (output, to)) if represents(from) => (from, sign) -> (output, representative(to))
    })
  }
}
