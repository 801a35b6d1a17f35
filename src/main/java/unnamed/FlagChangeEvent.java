/*
 * Event that carries one boolean flag, with a build context as its source.
 */
package unnamed;

import java.util.EventObject;

public class FlagChangeEvent extends EventObject {

    private boolean flag;

    public FlagChangeEvent(BuildContext buildContext, boolean flag) {
        super(buildContext);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
