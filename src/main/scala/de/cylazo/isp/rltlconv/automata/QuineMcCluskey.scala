/*
 * Minimises a disjunction of terms by Quine-McCluskey. A term maps atom names to their polarity,
 * and an atom it lacks may take either value. The terms are expanded into the full assignments
 * they cover, and those are merged pairwise into the prime implicants. The result is a smallest
 * set of primes, with the fewest literals among equally small ones, that covers every assignment.
 */
package de.cylazo.isp.rltlconv.automata

object QuineMcCluskey {
  type Term = Map[String, Boolean]

  private def covers(implicant: Term, minterm: Term): Boolean = implicant.forall { case (atom, value) => minterm(atom) == value }

  def minimize(terms: List[Term]): List[Term] = {
    val atoms = terms.flatMap(_.keys).distinct.sorted
    val minterms = terms.flatMap(term => atoms.foldLeft(List(term))((partial, atom) =>
      if (term.contains(atom)) partial else partial.flatMap(t => List(t + (atom -> false), t + (atom -> true))))).toSet

    // implicants that differ in the polarity of exactly one atom merge into one without it
    def primes(implicants: Set[Term]): Set[Term] = if (implicants.isEmpty) Set() else {
      val merged = for {
        a <- implicants; b <- implicants if a.keySet == b.keySet
        differing = a.keys.filter(atom => a(atom) != b(atom)) if differing.size == 1
      } yield (a, b, a - differing.head)
      (implicants -- merged.flatMap { case (a, b, _) => Set(a, b) }) ++ primes(merged.map(_._3))
    }

    val candidates = primes(minterms).toList.sortBy(prime => atoms.map(prime.get).toString)
    // essential primes are the only ones covering some minterm
    val essential = minterms.flatMap(m => candidates.filter(covers(_, m)) match {
      case List(only) => Some(only)
      case _ => None
    })
    val left = minterms.filterNot(m => essential.exists(covers(_, m)))
    val rest = candidates.filterNot(essential.contains)
    val cover = (0 to rest.size).iterator.map(size => rest.combinations(size)
      .filter(chosen => left.forall(m => chosen.exists(covers(_, m))))
      .toList.sortBy(_.map(_.size).sum).headOption).collectFirst { case Some(chosen) => chosen }.get
    candidates.filter(prime => essential.contains(prime) || cover.contains(prime))
  }
}
