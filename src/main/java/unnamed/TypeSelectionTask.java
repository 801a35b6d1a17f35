/*
 * Applies a type lookup result to the ComponentBinding stored for a value model in the owner's
 * control panel, setting its entries, its selection and its label. A missing binding means nothing
 * changes, and the scope combo is refreshed only when that model is the current one.
 */
package unnamed;

import java.util.List;

class TypeSelectionTask implements Runnable {
    final ValueViewModel valueModel;
    final List typeSelections;
    final SelectableItem selection;
    final String runtimeTypeName;
    final ProjectEventListener owner;

    TypeSelectionTask(ProjectEventListener owner, ValueViewModel valueModel, List typeSelections, SelectableItem selection, String runtimeTypeName) {
        this.owner = owner;
        this.valueModel = valueModel;
        this.typeSelections = typeSelections;
        this.selection = selection;
        this.runtimeTypeName = runtimeTypeName;
    }

    public void run() {
        ComponentBinding binding = (ComponentBinding) owner.controlPanel.frames.get(valueModel);
        if (binding == null) {
            return;
        }
        binding.listEntries = this.typeSelections;
        binding.selection = this.selection;
        binding.label = runtimeTypeName;
        
        if (valueModel == owner.controlPanel.currentModel) {
            owner.controlPanel.updateScopeCombo();
        }
    }
    
}
