/*
 * A name paired with a boolean flag. Equality, hashing and ordering use only the name, so two
 * entries with the same name but different flags are equal.
 */
package solsavo.viewer.presentation;

class NamedEntry implements Comparable {

    public String   name;
    public boolean  flag;

    public NamedEntry( String name, boolean flag ) {
        this.name = name;
        this.flag = flag;
    }

    public int compareName( NamedEntry other ) {
        return( name.compareTo( other.name ) );
    }

    public boolean equals( Object o ) {
        if( ! ( o instanceof NamedEntry ) )
            return( false );

        return( name.equals( ( (NamedEntry) o ).name ) );
    }

    public int hashCode() {
        return( name.hashCode() );
    }

    /**
     * Casts without checking, so comparing against anything other than a NamedEntry throws
     * ClassCastException.
     */
    public int compareTo( Object o ) {
        return( compareName( (NamedEntry) o ) );
    }
}
