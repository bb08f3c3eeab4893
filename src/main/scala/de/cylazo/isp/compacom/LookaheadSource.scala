/*
 * Wraps a character iterator with unlimited lookahead and line and column tracking. Each concrete
 * source supplies hasNext, consume and peek. The trait's next wraps consume and updates the
 * position. The string helpers (peekString, peekWhile, consumeString, consumeWhile) all read a
 * lazy stream of peeked characters and then advance through next, so the position stays
 * consistent. The companion builds instances from a Source, buffering Option[Char] values in a
 * queue, or from caller-supplied functions with a starting line and column.
 */
package de.cylazo.isp.compacom

import java.util.NoSuchElementException

import scala.collection.mutable
import scala.io.Source

/**
  * A trait for character-oriented sources with arbitrary-length lookahead.
  * Provides efficient character, Option[Char], String, and Source-based views at the next characters.
  * Supports consuming single characters, strings, and most-general predicate-identified substrings.
  */
trait LookaheadSource extends Iterator[Char] {

  /**
   * Both counters are 1-based and change only in next, or in FromFunctions at construction, so
   * calling consume on its own leaves the reported position behind the real one.
   */
  protected var currentLine: Int = 1
  protected var currentColumn: Int = 1

  /**
    * Indicates whether the source has at least one more character
    */
  def hasNext: Boolean

  /**
    * Consume and return the next character (advancing the lexer one character further in the source).
    * This is a protected method which can (and should) assume hasNext is true.  Classes will generally override this
    * method. External clients of this code will want to call next.
    *
    * @return the next character in the source
    */
  protected def consume(): Char

  /**
    * Identify the nth character ahead (zero-based, not consuming anything) or None, if such a character
    * is not available.
    *
    * @param offset the offset from the beginning of the source (starting at zero for next)
    * @return None if the nth character is not available (hasNext is false) and Some(character) if it is
    */
  def peek(offset: Int): Option[Char]

  /**
    * Consume and return the next character (advancing the lexer one character further in the source)
    *
    * @return the next character in the source
    * @throws java.util.NoSuchElementException when no further character is available (hasNext is false)
    */
  def next(): Char = {
    // There is no hasNext check here, so at the end of input the failure comes from the
    // implementation's consume; FromSource throws NoSuchElementException.
    val c = consume()
    // Increment line and column
    if (c == '\n') {
      // A newline moves to column 1 of the next line: reading "a\nb" from 1:1 gives 1:2 after 'a',
      // 2:1 after the newline and 2:2 after 'b'.
      currentLine += 1
      currentColumn = 1
    } else {
      currentColumn += 1
    }
    c
  }

  /**
    * Consume and return the next character if hasNext is true.
    *
    * @return None if hasNext is false and Some(c) where c is the next character in the source if hasNext is true
    */
  def nextOption(): Option[Char] = if (hasNext) Some(next()) else None

  /**
    * Return a Position object identifying the current position in the input
    *
    * @return a Position object with the current line and column
    */
  def position: Position = Position(currentLine, currentColumn)

  /**
    * Consume the next n characters.  Easily implemented using next().  Stops early if hasNext becomes false.
    *
    * @param n indicates the number of characters to discard
    */
  protected def discard(n: Int): Unit = {
    // Advancing through next rather than consume keeps line and column in step, and a zero or
    // negative n discards nothing.
    var i = 0
    while (hasNext && i < n) {
      next()
      i += 1
    }
  }

  /**
    * Provides a stream of the available characters starting with the next character.  This method provides a common
    * underlying implementation for all the peek variants, but it is protected as it is an internal building block
    * and not as useful for external clients.
    *
    * @return a stream starting with the next character in the source
    */
  protected def peekStream: Stream[Char] = Stream.from(0).map(peek).takeWhile(_.isDefined).flatten

  /**
    * Provides a view at the next characters in the source as a LookaheadSource object. This can be convenient if you
    * want to pass this lookahead to some code that processes a source for purposes of lookahead.
    *
    * @return a finite LookaheadSource object
    */
  def peekSource: LookaheadSource = LookaheadSource.fromSource(Source.fromIterable(peekStream))

  /**
    * Provides a view at the next characters in the source as a String of specified length
    *
    * @param length the number of characters to include
    * @return a String of the next length characters; if fewer characters are available from the source, the String
    *         returned will be shorter than length
    */
  def peekString(length: Int): String = peekStream.take(length).toList.mkString

  /**
    * Peeks at the next characters in the source to see if they match the characters of specified String.
    * If they do match, the String is consumed and the method returns true; if they do not match, nothing is
    * consumed and the method returns false.
    *
    * @param str the String sought from the next characters in the source
    * @return true if following characters matched the sought String (and those characters are consumed) or
    *         false if they did not match and no characters are consumed
    */
  def consumeString(str: String): Boolean = {
    // Near the end of input peekString returns fewer characters, so a match cut short by the end
    // compares unequal; an empty str always matches and consumes nothing.
    val s = peekString(str.length)
    if (s == str) {
      // Characters are consumed only after the whole string has matched, so a failed attempt
      // leaves both the source and its position untouched.
      discard(str.length)
      true
    } else {
      false
    }
  }

  /**
    * Identifies characters at the current position in the source that match a predicate.
    * All subsequent characters of the input that match p (starting at the next character) are included in the
    * result.  Nothing is consumed.  It's effectively a better form of peekString, as it determines the string
    * length dynamically rather than requiring an a priori length.
    *
    * @param p a predicate identifying acceptable characters for the substring
    * @return the String that consists of contiguous characters all complying with p
    */
  def peekWhile(p: Char => Boolean): String = peekStream.takeWhile(p).mkString

  /**
    * Identifies and consumes characters at the current position in the source that match a predicate.
    * All subsequent characters of the input that match p (starting at the next character) are included in the
    * result and consumed.  If there are no acceptable characters, the empty string is returned and nothing is
    * consumed.
    *
    * @param p a predicate identifying acceptable characters for the substring
    * @return the String that consists of contiguous characters all complying with p
    */
  def consumeWhile(p: Char => Boolean): String = {
    // The run is peeked first and then exactly that many characters are discarded; on "123ab" with
    // isDigit this returns "123" and leaves 'a' as the next character.
    val str = peekWhile(p)
    discard(str.length)
    str
  }
}

object LookaheadSource {

  /**
    * This private class is responsible for the conversions performed by LookaheadSource.fromSource.
    *
    * @param s the source to use
    */
  private class FromSource(s: Source) extends LookaheadSource {

    /**
     * Entry i holds the character at offset i from the next unconsumed one, and None marks an
     * offset past the end of s. Once s is exhausted, every entry added later is None.
     */
    private val lookaheadBuffer: mutable.Queue[Option[Char]] = mutable.Queue()

    private def fillLookahead(n: Int) {
      // The loop uses <= so that index n exists when it ends: peek(3) on an empty buffer enqueues
      // four entries.
      while (lookaheadBuffer.size <= n) {
        lookaheadBuffer.enqueue(if (s.hasNext) Some(s.next()) else None)
      }
    }

    /**
     * Peeking never removes entries, so repeated peeks at any offset return the same value until
     * consume drops the front.
     */
    def peek(n: Int = 0): Option[Char] = {
      fillLookahead(n)
      lookaheadBuffer(n)
    }

    /**
     * Characters already buffered still count after s is exhausted, and flattening ignores the
     * trailing None entries left by peeks past the end.
     */
    def hasNext: Boolean = s.hasNext || lookaheadBuffer.flatten.nonEmpty

    def consume(): Char = {
      fillLookahead(0)
      // Removing the front entry shifts every buffered offset down by one, which matches the new
      // next character; a None at the front means the input has ended.
      lookaheadBuffer.dequeue() match {
        case Some(c) => c
        case None => throw new NoSuchElementException()
      }
    }

  }

  /**
    * Construct a LookaheadSource from a Source
    *
    * @param s the Source to use
    * @return a LookaheadSource based on the characters of s
    */
  def fromSource(s: Source): LookaheadSource = new FromSource(s)

  /**
    * Reads a text file, which is closed again, as a source
    *
    * @param filename the name of the file to open
    * @return a LookaheadSource based on the contents of the file
    */
  def fromFile(filename: String): LookaheadSource = {
    val file = Source.fromFile(filename)
    try fromString(file.mkString) finally file.close()
  }

  /**
    * Uses a string as a source.
    *
    * @param string the string from which to construct the LookaheadSource
    * @return the LookaheadSource for the string
    */
  def fromString(string: String): LookaheadSource = fromSource(Source.fromString(string))

  /**
    * Converts standard input to a source
    *
    * @return a LookaheadSource based on standard input
    */
  def stdin: LookaheadSource = fromSource(Source.stdin)

  /**
   * Delegates the three abstract operations to the given closures. Apart from line and column, all
   * reading state lives wherever those closures keep it.
   */
  private class FromFunctions(_hasNext: () => Boolean, _consume: () => Char, _peek: Int => Option[Char],
                              _currentLine: Int, _currentColumn: Int)
    extends LookaheadSource {
    // These assignments replace the trait's 1:1 starting values, so the new instance reports
    // positions that continue from the caller's, for example starting at 5:12.
    currentLine = _currentLine
    currentColumn = _currentColumn

    def consume(): Char = _consume()

    def peek(offset: Int): Option[Char] = _peek(offset)

    def hasNext: Boolean = _hasNext()
  }

  /**
    * Construct a LookaheadSource from specified functions for hasNext, consume and peek.
    *
    * @param hasNext       a function which indicates whether additional characters are available - see [[LookaheadSource#hasNext]]
    * @param consume       a function which consumes and returns the next character - see [[LookaheadSource#consume]]
    * @param peek          a function which peeks ahead the specified number of characters - see [[LookaheadSource#peek]]
    * @param currentLine   the current line (starting at 1)
    * @param currentColumn the current column (starting at 1)
    * @return a LookaheadSource backed by the given functions
    */
  def fromFunctions(hasNext: () => Boolean, consume: () => Char, peek: Int => Option[Char],
                    currentLine: Int, currentColumn: Int): LookaheadSource =
    // Calling next on the result updates only this instance's own line and column, separately from
    // any other LookaheadSource that the closures read from.
    new FromFunctions(hasNext, consume, peek, currentLine, currentColumn)

}
