package solsavo.viewer.presentation;

import java.util.Comparator;

/**
 * A comparator that compares two StructureTypeOptions by confidence value.
 */
class ConfidenceComparator implements Comparator {
	
	/**
	 * Compare two StructureTypeOptions.
	 * 
	 * @param o0 first StructureTypeOption to compare.
	 * @param o1 second StructureTypeOption to compare.
	 * @return -1 if o0 has higher confidence, 0 if they are equal, 1 if o1 orders higher
	 */
	public int compareConfidence(GenericLinkedView.StructureTypeOption o0, GenericLinkedView.StructureTypeOption o1) {
		if (o0.confidence == o1.confidence) {
			return 0;
		}
		else if (o0.confidence > o1.confidence) {
			return -1;
		}
		else {
			return 1;
		}
	}
	
	/**
	 * Compare two StructureTypeOptions.
	 * 
	 * @param o0 first StructureTypeOption to compare.
	 * @param o1 second StructureTypeOption to compare.
	 * @return -1 if o0 has higher confidence, 0 if they are equal, 1 if o1 orders higher
	 */
	public int compare(Object o0, Object o1) {
		return this.compareConfidence((GenericLinkedView.StructureTypeOption)o0, (GenericLinkedView.StructureTypeOption)o1);
	}
}
