/*
 * Renders a plain-text Ruby program that builds a Statesman state machine class and an Assignments
 * class that drives it. The caller's two strings are spliced in as they are: one becomes the
 * TRANSITIONS constant, the other follows attr_accessor. The generated Ruby declares one state per
 * TRANSITIONS key and adds each listed transition, with a guard when one is given. It prints the
 * entered state's label after every transition, and step takes the first allowed transition.
 * render and f both delegate to apply, and the companion object gives a shared instance.
 */
package de.cylazo.isp.rltlconv.txt

class rubyStatesmanCode extends _root_.play.twirl.api.BaseScalaTemplate[play.twirl.api.TxtFormat.Appendable,_root_.play.twirl.api.Format[play.twirl.api.TxtFormat.Appendable]](play.twirl.api.TxtFormat) with _root_.play.twirl.api.Template2[String,String,play.twirl.api.TxtFormat.Appendable] {

  /**
   * transitions must be Ruby evaluating to a hash keyed by state, each value holding :initial,
   * :label and a :transitions list whose items carry :newState and an optional :guard. alphabet
   * must be valid attr_accessor arguments, such as :p, :q.
   */
  def apply(transitions: String, alphabet: String):play.twirl.api.TxtFormat.Appendable = {
    _display_ {
      {


// The fragments around guard_transition produce the Ruby text guard_transition({ from:
// start_state, to: trans[:newState] }, &trans[:guard]).
Seq(format.raw("""

"""),format.raw("""# Howto use this Output:
# Method 1:
#   Step 1: Copy the whole output into a file called transit.rb
#   Step 2: In the same folder run irb -r ./transit.rb
#   Step 3: Create an Assignment: `a = Assignments.new
#   Step 4: Set needed Variables `a.p = false; a.q = true`
#   Step 5: Make a step `a.step`
#     The label of the transition will be printed and true returned
#   Step 6: Get the current state `a.state` or goto Step 4

require 'statesman'

class RLTLMonitor
  include Statesman::Machine

  TRANSITIONS = """),_display_(transitions),format.raw("""

  """),format.raw("""TRANSITIONS.keys.each do |s|
    state s, initial: TRANSITIONS[s][:initial]
  end

  TRANSITIONS.each do |start_state, details|
    details[:transitions].each do |trans|
      transition from: start_state, to: trans[:newState]
      if trans[:guard]
        guard_transition("""),format.raw("""{"""),format.raw(""" """),format.raw("""from: start_state, to: trans[:newState] """),format.raw("""}"""),format.raw(""", &trans[:guard])
      end
    end
  end

  TRANSITIONS.keys.each do |s|
    after_transition to: s do
      puts TRANSITIONS[s][:label]
    end
  end
end

class Assignments
  attr_accessor """),_display_(alphabet),format.raw("""

  """),format.raw("""def sm
    @sm ||= RLTLMonitor.new(self)
  end

  def step
    sm.transition_to(sm.allowed_transitions.first)
  end

  def state
    sm.current_state
  end
end
"""))}
    }
    
  }

  def render(transitions:String,alphabet:String): play.twirl.api.TxtFormat.Appendable = apply(transitions,alphabet)

  def f:((String,String) => play.twirl.api.TxtFormat.Appendable) = (transitions,alphabet) => apply(transitions,alphabet)

  def ref: this.type = this

}

object rubyStatesmanCode extends rubyStatesmanCode
