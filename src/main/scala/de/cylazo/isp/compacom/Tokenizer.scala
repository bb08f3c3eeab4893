package de.cylazo.isp.compacom

import scala.io.Source

/**
  * A tokenizer is a (potentially stateful) helper object that supplies the functionality to split a character stream
  * into a token stream.
  * Note that the state is passed explicitly.
  *
  * Terminology: a tokenizer produces "tokens" from a "source" that are (implicit) elements of a "set of tokens".
  */
trait Tokenizer {
  /**
    * The representation of tokens this tokenizer produces.
    */
  val tokens: Tokens

  /**
    * The type representing the state of the tokenizer.
    */
  type State

  /**
    * The unique starting state of the tokenizer.
    * @return The unique starting state of the tokenizer.
    */
  def startState: State

  /**
    * Consumes and returns a single token along with the new state.
    * @param source Source to take next token from.
    * @param state Previous state.
    * @return The next token and updated state
    */
  def nextToken(source: LookaheadSource, state: State): (tokens.Token, State)

  class TokenIterator(source: LookaheadSource, var state: State) extends Iterator[tokens.Token] {
    private var currentToken: Option[tokens.Token] = None
    private var _currentLocation: Option[Location] = None
    private var _previousPosition: Option[Position] = None
    private var idx: Int = 0
    private var tokenDelim: Boolean = true

    def current: tokens.Token = currentToken.get

    override def hasNext: Boolean = !currentToken.contains(tokens.EOF)

    def next(includeIgnored: Boolean): tokens.Token = {
      moveNext(includeIgnored)
      current
    }

    override def next(): tokens.Token = next(includeIgnored = false)

    def currentLocation: Location = _currentLocation.get

    def currentWithLocation: WithLocation[tokens.Token] = new WithLocation(currentLocation, current)

    def previousPosition: Position = _previousPosition.get

    /**
      * @return true if at least one ignored token was skipped right before the current token
      *         (also true before the first move).
      */
    def tokenDelimited: Boolean = tokenDelim

    def index: Int = idx

    def moveNext(includeIgnored: Boolean = false): Unit = {
      _previousPosition = Some(source.position)
      var startPosition: Position = null
      val oldIdx = idx
      // skip ignored tokens unless they are requested
      while ({
        startPosition = source.position
        val (tok, s) = nextToken(source, state)
        currentToken = Some(tok)
        state = s
        idx += 1
        !includeIgnored && current.ignored
      }) {}
      tokenDelim = idx > oldIdx + 1
      _currentLocation = Some(new Location(startPosition, source.position))
    }
  }
  def tokenize(s: LookaheadSource): TokenIterator = new TokenIterator(s, startState)
  def tokenize(s: Source): TokenIterator = tokenize(LookaheadSource.fromSource(s))

  object Util {
    def oneOf(source: LookaheadSource, tokens: Iterable[Tokenizer.this.tokens.Token]): Option[Tokenizer.this.tokens.Token] =
      tokens.find(tok => source.consumeString(tok.string))
  }
}
