/*
 * Represents a deterministic Mealy machine whose transitions take a state and an input sign to a
 * four-valued B4 output and a next state. It converts the machine to text, to Graphviz dot, to a
 * form using All transitions, to a minimized form, or to one whose references are synced by name.
 * Printing always goes through toNamedMealy first, so every printed state has a distinct name. The
 * companion builds such a machine from an AMealy by a depth-first subset construction over sets of
 * sets of states. It merges configurations with equal behaviour along the way and finally replaces
 * each configuration by a new State.
 */
package de.cylazo.isp.rltlconv.automata

case class Mealy(alphabet: Set[String],
                 states: List[State],
                 start: State,
                 transitions: Map[(State, Sign), (B4, State)])
  extends Automaton {
  def toNamedMealy: Mealy = toNamedMealy(false)

  /**
   * A state keeps its name unless the name is empty or another state holds it; otherwise it gets
   * the smallest free q<i>. For example, an unnamed state followed by one named q0 yields q1 and
   * q0, because "q0" is already a value in the map.
   */
  def toNamedMealy(forceNewNames: Boolean): Mealy = {

    // States not yet visited still map to their original names, so a name is kept only when no
    // other state, visited or not, currently holds it.
    def computeStatesMap(states: List[State], map: Map[State, String]): Map[State, State] = {
      if (states.isEmpty) {
        map.map(pair => pair._1 -> State(pair._2))
      } else {

        // smallest "q<i>" that is not yet taken
        def newName(names: Set[String]) = {
          def compute(i: Int): String = if (names.contains(s"q$i")) {
            compute(i + 1)
          } else {
            s"q$i"
          }

          compute(0)
        }

        val state = states.head
        val name = if (state.name != "" && !map.exists(pair => pair._1 != state && pair._2 == state.name)) {
          state.name
        } else {
          newName(map.values.toSet)
        }
        computeStatesMap(states.tail, map + (state -> name))
      }
    }

    val map: Map[State, State] = if (!forceNewNames) {
      computeStatesMap(this.states, Map(this.states.map(state => state -> state.name): _*))
    } else {
      // Forcing ignores existing names and numbers states by list position, so the first state
      // becomes q0.
      Map(this.states.zipWithIndex.map(pair => pair._1 -> State(s"q${pair._2}")): _*)
    }

    // The new state list follows the map's iteration order, which need not match the original
    // order. A start state or transition endpoint absent from states makes the lookup throw
    // NoSuchElementException.
    val mappedStates = map.values.toList
    val mappedStart = map(this.start)
    val mappedTransitions = this.transitions.map(pair => (map(pair._1._1), pair._1._2) -> (pair._2._1, map(pair._2._2)))
    Mealy(this.alphabet, mappedStates, mappedStart, mappedTransitions)
  }

  override def toString(): String = this.toNamedMealy.toStringHandler

  private def toStringHandler: String = {
    "MEALY {\n" +
      s"  ALPHABET = [${this.alphabet.map("\"" + _ + "\"").mkString(", ")}]\n" +
      s"  STATES = [${this.states.map(_.toString).mkString(", ")}]\n" +
      s"  START = ${this.start.toString}\n" +
      this.transitions.map(transition => {
        val ((state, symbol), (bool, next)) = transition
        s"  DELTA($state, $symbol) = $next: $bool\n"
      }).mkString +
      "}"
  }

  /**
   * Each edge label is the input sign with double quotes backslash-escaped, a slash, and the
   * output's B4Label symbol; the edge is coloured by the output. An invisible start node points at
   * the start state.
   */
  def toDot(aDot: ADotOption = SingleBool): String = this.toNamedMealy.toDotHandler

  private def toDotHandler: String = {
    "digraph G {\n" +
      this.transitions.map(transition => {
        val ((from, symbol), (bool, next)) = transition
        "  " + from + " -> " + next + " [label=\"" + symbol.toString.replaceAll("\"", "\\\\\"") + " / " + B4Label.symbols(bool) + "\", " +
          "color=\"" + B4Label.colors(bool) + "\"];\n"
      }).mkString +
      "  start [shape=none, style=invis];\n" +
      "  start -> " + this.start + " [label=\"START\"];\n" +
      this.states.map(state => s"  $state\n").mkString +
      "}"
  }

  /**
   * For example, with alphabet {a, b}, if q0 goes to q1 with the same output on both a and b,
   * those two transitions become one (q0, All) transition.
   */
  def toMealyUsingAll: Mealy = {
    if (this.alphabet.isEmpty) {
      this
    } else {
      val firstSym = Text(this.alphabet.head)
      // replace all transitions of a state by one "All" transition if they share output and target
      val transitions = this.states.foldLeft(this.transitions)((trans, state) => {
        // A fresh State serves as a sentinel target, so a state with no transition on the first
        // symbol is left unchanged.
        val error = State()
        val t = trans.withDefaultValue((B4False, error))
        val firstOutputTarget = t(state, firstSym)
        if (firstOutputTarget._2 == error || !this.alphabet.map(Text(_)).forall(sym => t(state, sym) == firstOutputTarget)) {
          trans
        } else {
          // All Text transitions of the state are removed before the single All transition is
          // added.
          trans -- this.alphabet.map(Text(_)).map((state, _)) + ((state, All) -> firstOutputTarget)
        }
      })
      Mealy(this.alphabet, this.states, this.start, transitions)
    }
  }

  def toMinimizedMealy: Mealy = {
    Minimiziation.minimizeMealy(this)
  }

  /**
   * Rebinds the start state and every transition endpoint to the first state in states with the
   * same name. It throws StateNotFoundException when no state has that name.
   */
  def syncStatesByName: Mealy = {
    def findState(name: String) = {
      this.states.find(_.name == name) match {
        case Some(state) => state
        case None => throw StateNotFoundException(s"""State with the name "$name" not found.""")
      }
    }

    val start = findState(this.start.name)
    val transitions = this.transitions.map(transition => {
      val ((state, symbol), (bool, next)) = transition
      // Only Text signs are checked against the alphabet; other signs pass through unchecked.
      symbol match {
        case Text(text) =>
          if (!alphabet.contains(text)) {
            throw SignNotFoundException(s"""Symbol with the value "$text" not found in the alphabet.""")
          }
        case _ =>
      }
      (findState(state.name), symbol) -> (bool, findState(next.name))
    })
    Mealy(this.alphabet, this.states, start, transitions)
  }
}

object Mealy {
  def apply(unnamedAMealy: AMealy): Mealy = {
    val amealy = unnamedAMealy.toNamedAMealy

    // The start formula's minimal models form the initial configuration: a disjunction, given as
    // an outer set, of conjunctions of states.
    val startStatesTemp = amealy.start.minimalModels.map(l => l.toSet).toSet
    val transitionsWithDefault = amealy.transitions.withDefaultValue(BoolFalse)

    def minModels(ss: Set[Set[State]], sym: Sign): (B4, Set[Set[State]]) = {
      // Each state contributes its formula for sym or-ed with its All formula. States in one set
      // are and-ed, and the sets are or-ed; missing transitions count as BoolFalse.
      val nextConfig = BoolOr(ss.map(set => BoolAnd(set.map(s => new BoolOr(transitionsWithDefault((s, sym)), transitionsWithDefault((s, All)))).toList)).toList)
      val minModels = nextConfig.minimalModels.map(set => set.toSet).toSet
      // The output is the join, over all models, of the meet of each model's B4 values, with
      // B4False and B4True as the starting elements.
      val output = minModels.foldLeft(B4False: B4)((outer, set) => {
        outer.join(set.foldLeft(B4True: B4)((inner, pair) => {
          inner.meet(pair._1)
        }))
      })
      // A definite true or false output makes the successor irrelevant. The successor then
      // collapses to one empty conjunction or to the empty disjunction.
      val next: Set[Set[State]] = output match {
        case B4True => Set(Set())
        case B4False => Set()
        case _ => minModels.map(set => set.map({
          case (_: B4, DirectedState(Forward, s)) => s
          case _ => throw new RuntimeException("Two-way automata are not (yet) supported.")
        }))
      }
      output -> next
    }

    // merges the given state into an already known state with the same behaviour, if there is one
    def mergeEqStates(state: Set[Set[State]], transitions: Map[(Set[Set[State]], Sign), (B4, Set[Set[State]])], map: Map[Set[Set[State]], Set[Set[State]]]):
    (Map[(Set[Set[State]], Sign), (B4, Set[Set[State]])], Map[Set[Set[State]], Set[Set[State]]]) = {
      val transitionsWithDefault = transitions.withDefaultValue((B4False, Set(Set(State()))))
      // Another configuration matches if, for every letter, the outputs agree and the targets
      // either coincide or both are self-loops.
      val eqState = map.values.find(s => {
        s != state && amealy.alphabet.forall(a => {
          val (outputOfS, nextOfS) = transitionsWithDefault((s, Text(a)))
          val (outputOfState, nextOfState) = transitionsWithDefault((state, Text(a)))
          if ((nextOfS == nextOfState) || (nextOfS == s && nextOfState == state)) {
            outputOfS == outputOfState
          } else false
        })
      })
      eqState match {
        case Some(s) =>
          // The merged configuration takes its partner's representative. Its own transitions are
          // dropped, and every remaining target is redirected through the new map.
          val newMap = map + (state -> map(s))
          val newTrans = transitions.collect({
            case ((s, sign), (bool, next)) if s != state =>
              (s, sign) -> (bool, newMap(next))
          })
          (newTrans, newMap)
        case None =>
          (transitions, map)
      }
    }

    // explores the reachable state sets depth first
    def dfs(state: Set[Set[State]], transitions: Map[(Set[Set[State]], Sign), (B4, Set[Set[State]])], map: Map[Set[Set[State]], Set[Set[State]]]):
    (Map[(Set[Set[State]], Sign), (B4, Set[Set[State]])], Map[Set[Set[State]], Set[Set[State]]]) = {
      if (state.flatten.exists(s => amealy.transitions.contains((s, Epsilon)))) {
        throw new RuntimeException("Epsilon transitions are not (yet) supported")
      }
      val newTransitions = Map(amealy.alphabet.map(Text(_)).toSeq.map((sym: Sign) => {
        val (output, next) = minModels(state, sym)
        // Targets that are already known are replaced by their representative configuration.
        val mappedNext = if (map.contains(next)) map(next) else next
        (state, sym) -> (output, mappedNext)
      }): _*)
      // Only configurations not yet in the map are explored further, which keeps the recursion
      // finite.
      val newStates = newTransitions.values.map(_._2).toSet -- map.keys
      val (minTransitions, minMap) = mergeEqStates(state, transitions ++ newTransitions, map)
      // New configurations are registered as their own representatives before they are explored.
      newStates.foldLeft((minTransitions, minMap ++ newStates.map(s => s -> s)))((acc, s) => {
        val (trans, map) = acc
        dfs(s, trans, map)
      })
    }

    val (transitions, map) = dfs(startStatesTemp, Map(), Map() + (startStatesTemp -> startStatesTemp))
    val states = map.values.toSet
    // Each representative configuration becomes a new State; names are assigned later by
    // toNamedMealy.
    val newStatesMap = Map(states.map(s => (s, State(""))).toSeq: _*)

    val mappedStates = newStatesMap.values.toList
    val mappedStart = newStatesMap(startStatesTemp)
    val mappedTransitions = Map(transitions.map(transition => {
      val ((from, symbol), (bool, to)) = transition
      (newStatesMap(from), symbol) -> (bool, newStatesMap(to))
    }).toSeq: _*)

    new Mealy(amealy.alphabet, mappedStates, mappedStart, mappedTransitions)
  }
}
