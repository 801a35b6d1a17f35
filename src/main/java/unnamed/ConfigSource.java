package unnamed;

import java.util.EnumSet;

public interface ConfigSource {

    EnumSet getModes();

    EnumSet getFlags();

    ValueKind getSource();

    AccessLevel getHandler();

    int getCount();

    int getIndex();

    int getOffset();

    void setPosition( int position );

    Object getData();

    String resolve( String target, ConfigSource parent );

    String getName();

    String getPath();

    String getLabel();

}
