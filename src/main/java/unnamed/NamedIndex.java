/*
 * Holds a public name and int index, set once by the constructor.
 */
package unnamed;

class NamedIndex
{
  public String name;
  public int index;

  public NamedIndex(String name,int index)
  {
    this.name=name;
    this.index=index;
  }
}
