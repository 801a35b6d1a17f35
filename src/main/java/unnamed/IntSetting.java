package unnamed;

public interface IntSetting {

    public void setLevel( int level );

    public int getLevel();

    public void setLimit( int count );

}
