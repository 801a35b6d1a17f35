/*
 * Holds one mutable Component reference behind static accessors. The setter returns the value it
 * stored, so it can be used inline in an expression.
 */
package unnamed;

import java.awt.Component;

final class ComponentHolder {
    private Component component;

    private ComponentHolder() {}

    /**
     * The argument is ignored and only selects this constructor.
     */
    ComponentHolder(GlobalEventListener dummy) {
        this();
    }

    static Component setComponent(ComponentHolder holder, Component component) {
        holder.component = component;
        return component;
    }

    static Component getComponent(ComponentHolder holder) {
        return holder.component;
    }
}
