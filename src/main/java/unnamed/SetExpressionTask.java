/*
 * A notifier that writes a new expression, name and scope into a ValueViewModel on update. If the
 * model is not disposed, it then schedules a refresh and refreshes at once with the given context.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

class SetExpressionTask implements Notifier {
    final String newExpr;
    final Scope newScope;
    final ValueViewModel owner;

    SetExpressionTask(ValueViewModel owner, String newExpr, Scope newScope) {
        this.owner = owner;
        this.newExpr = newExpr;
        this.newScope = newScope;
    }

    public void update(DebugContext context) {
        owner.expression = newExpr;
        owner.name = owner.expression;
        owner.scope = newScope;
        // The fields are assigned even for a disposed model. Only the refresh work is skipped.
        if(owner.disposed) {
            return;
        }
        
        owner.scheduleRefresh();
        owner.refresh(context);
    }
}
