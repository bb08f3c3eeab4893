/*
 * Pieces of GraphViz dot output shared by the automaton kinds. Nodes are named by a prefix and
 * the state's name as NameStates gives it, so the two automata of a specular pair stay apart. The
 * start is marked as Mealy marks it, by an edge labelled START from an invisible node.
 */
package de.cylazo.isp.rltlconv.automata

private[automata] class Dot(prefix: String, states: Iterable[State]) {
  private val names = NameStates.map(states)
  private val order = states.toList

  def node(state: State): String = "\"" + prefix + names(state).name + "\""

  private val startNode = "\"" + prefix + "START\""

  private val invisibleStart = s"  $startNode [shape=none, style=invis];\n"

  def edge(from: String, to: String, label: String, attributes: String = ""): String =
    s"  $from -> $to [label=${Dot.quote(label)}$attributes];\n"

  /** Two-way transitions name their direction after the sign. */
  def label(sign: Sign, direction: Direction): String = if (direction == Forward) sign.toString else s"$sign $direction"

  /** The states, with the attributes that show whether they accept or what they are labelled with. */
  def stateNodes(attributes: State => String = _ => ""): String =
    states.map(state => s"  ${node(state)} [label=${Dot.quote(names(state).name)}${attributes(state)}];\n").mkString

  def start(states: List[State]): String =
    invisibleStart + states.map(state => edge(startNode, node(state), "START")).mkString

  /** Transitions are listed in the order of the states they leave. */
  def nondeterministic(start: List[State], transitions: Map[(State, Sign), List[DirectedState]],
                       accepting: List[State]): String =
    this.start(start) + transitions.toList.sortBy { case ((from, _), _) => order.indexOf(from) }.flatMap { case ((from, sign), targets) =>
      targets.map(target => edge(node(from), node(target.state), label(sign, target.direction)))
    }.mkString + stateNodes(state => if (accepting.contains(state)) ", shape=doublecircle" else "")

  /**
   * Draws alternating transitions. A leaf gives its target state, the label of the edge to it and
   * further edge attributes. With SingleBool a formula that is not a single leaf becomes one box;
   * with MultipleBool each AND and OR becomes a box of its own.
   */
  def alternating[A](start: PosBool[State], transitions: Map[(State, Sign), PosBool[A]],
                     leaf: A => (State, String, String), aDot: ADotOption, stateAttributes: State => String): String = {
    var boxes = 0
    def formula[B](from: String, label: String, f: PosBool[B], leaf: B => (State, String, String)): String = f match {
      case BoolElement(value) =>
        val (to, leafLabel, attributes) = leaf(value)
        edge(from, node(to), (label + " " + leafLabel).trim, attributes)
      case _ =>
        boxes += 1
        val box = "\"" + prefix + "#" + boxes + "\""
        val (text, parts) = (aDot, f) match {
          case (MultipleBool, BoolAnd(_1, _2)) => ("AND", List(_1, _2))
          case (MultipleBool, BoolOr(_1, _2)) => ("OR", List(_1, _2))
          case _ => (f.map[B, String] { value =>
            val (to, leafLabel, _) = leaf(value)
            (names(to).name + " " + leafLabel).trim
          }.toString,
            f.toList.distinct.map(BoolElement(_)))
        }
        s"  $box [shape=box, label=${Dot.quote(text)}];\n" + edge(from, box, label) +
          parts.map(formula(box, "", _, leaf)).mkString
    }
    invisibleStart + formula(startNode, "START", start, (s: State) => (s, "", "")) +
      transitions.map { case ((from, sign), f) => formula(node(from), sign.toString, f, leaf) }.mkString +
      stateNodes(stateAttributes)
  }
}

private[automata] object Dot {
  def quote(text: String): String = "\"" + text.replaceAll("\"", "\\\\\"") + "\""

  def graph(body: String): String = "digraph G {\n" + body + "}"

  /** The two automata of a pair, each in a cluster of its own. */
  def pair(first: String, second: String): String =
    graph(s"  subgraph cluster_0 {\n$first  }\n  subgraph cluster_1 {\n$second  }\n")

  /** The label of a leaf that moves to a DirectedState: its direction, unless that is Forward. */
  def directed(target: DirectedState): (State, String, String) =
    (target.state, if (target.direction == Forward) "" else target.direction.toString, "")

  /** Checks signs against the alphabet and finds states by name, as Mealy.syncStatesByName does. */
  class ByName(states: Iterable[State], alphabet: Set[String]) {
    def apply(state: State): State = states.find(_.name == state.name) match {
      case Some(found) => found
      case None => throw StateNotFoundException(s"""State with the name "${state.name}" not found.""")
    }

    def apply(target: DirectedState): DirectedState = DirectedState(target.direction, apply(target.state))

    def sign(sign: Sign): Sign = sign match {
      case Text(text) if !alphabet.contains(text) =>
        throw SignNotFoundException(s"""Symbol with the value "$text" not found in the alphabet.""")
      case _ => sign
    }
  }
}
