/*
 * Composite key built from a candidate list and two JDI reference types, for use in hash-based
 * lookups. Equality and hashing both accept null in any of the three fields.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

class LocationKey
{
    private List candidates;
    private ReferenceType declaringType;
    private ReferenceType receiverType;

    public LocationKey(final List candidates, final ReferenceType declaringType, final ReferenceType receiverType) {
        super();
        this.candidates = candidates;
        this.declaringType = declaringType;
        this.receiverType = receiverType;
    }

    @Override
    public int hashCode() {
        // Each non-null field adds its hash, and the two types are scaled by different
        // multipliers, so swapping the declaring and receiver types usually changes the sum; null
        // fields add 0, which keeps keys that equals treats as equal on the same hash.
        return ((this.candidates == null) ? 0 : this.candidates.hashCode()) + ((this.declaringType == null) ? 0 : (10031 * this.declaringType.hashCode())) + ((this.receiverType == null) ? 0 : (7892 * this.receiverType.hashCode()));
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof LocationKey)) {
            return false;
        }
        final LocationKey locationKey = (LocationKey)o;
        // Null-ness must match field by field before any values are compared, so a null field
        // equals only a null field; for example, keys with the same list and declaring type are
        // unequal when one receiver type is null and the other is set.
        return (this.receiverType == null) == (locationKey.receiverType == null) && (this.declaringType == null) == (locationKey.declaringType == null) && (this.candidates == null) == (locationKey.candidates == null) && (this.receiverType == null || java.util.Objects.equals(locationKey.receiverType, this.receiverType)) && (this.declaringType == null || java.util.Objects.equals(locationKey.declaringType, this.declaringType)) && (this.candidates == null || locationKey.candidates.equals(this.candidates));
    }
}
