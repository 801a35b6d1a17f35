/*
 * Map key that pairs a name with a StructureType. Both equals and hashCode use both fields, so two
 * keys match only when the name and the type both match.
 */
package solsavo.viewer.presentation;

class StructureKey {

	public StructureKey(String name, GenericLinkedView.StructureType st)
	{
		this.name = name;
		structure = st;
	}

	public int hashCode()
	{
		return structure.hashCode() + 28393 * name.hashCode();
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof StructureKey))
			return false;

		StructureKey sk = (StructureKey) obj;

		return name.equals(sk.name) && structure.equals(sk.structure);
	}

	private String name;
	private GenericLinkedView.StructureType structure;
}
