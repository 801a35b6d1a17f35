/*
 * Applies a finished tree result to the owner's model, but only if the owner still uses the tree
 * source the result was computed for. The updating flag is raised during the apply, and afterwards
 * the result and the new scope are stored.
 */
package unnamed;

import solsavo.viewer.jgrdi.Scope;

class ResultApplyTask implements Runnable {
    final TreeSource currentDm;
    final SimpleTreeNode result;
    final Scope newScope;
    final ScopeUpdateListener outer;
    
    ResultApplyTask(ScopeUpdateListener outer, TreeSource currentDm,
                    SimpleTreeNode result, Scope newScope) {
        this.outer = outer;
        this.currentDm = currentDm;
        this.result = result;
        this.newScope = newScope;
    }
    
    public void run() {
        if (currentDm != outer.owner.treeSource) return;
        outer.owner.updating = true;
        TreeModelUpdater tmu =
            new TreeModelUpdater(outer.owner.view,
                                 outer.owner, null, null);
        outer.owner.model.apply(result, tmu);
        outer.owner.currentResult = result;
        outer.owner.updating = false;
        outer.owner.scope = newScope;
    }
}
