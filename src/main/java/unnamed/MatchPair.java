package unnamed;

/**
* A pair of strings with an associated score, ordered by descending score,
* then by name, then by label.
*/
class MatchPair implements Comparable {
   String name;
   String label;
   double score;
   
   
   //-------------------------------------------------------------------------
   MatchPair() {
   }
   
   
   /*
    * Higher score comes first.
    * If score is the same, alphabetize on name, then on label.
    */
   public int compareRank(MatchPair other) {
      if (score > other.score) {
         return -1;
      }
      if (score < other.score) {
         return 1;
      }
      int result = name.compareTo(other.name);
      if (result != 0) {
         return result;
      }
      result = label.compareTo(other.label);
      return result;
   }
   
   
   public boolean equals(Object other) {
      if (!(other instanceof MatchPair)) {
         return false;
      }
      MatchPair second = (MatchPair) other;
      return score == second.score &&
             name.equals(second.name) &&
             label.equals(second.label);
   }
   
   
   public int hashCode() {      
      return (int) (score * 283981) +
             name.hashCode() + label.hashCode();
   }

   
   public int compareTo(Object other) {
      return compareRank((MatchPair) other);
   }

   
}
