package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.Scope;

class ClassMethodRenameListener implements ActionListener {
	final List types;
	final SolsaVoDialog dialog;
	final JTextField[] newClassFields;
	final List methods;
	final JTextField[] newMethodFields;
	final List byNameModels;
	final Map modelToOriginalScope;
	final Map modelToOriginalExpression;
	final Map modelToTypeInfo;
	final EditorTextField[][] viewerFields;
	final ControlPanel outer;
	
	ClassMethodRenameListener(ControlPanel outer, SolsaVoDialog dialog, List types, JTextField[] newClassFields, List methods, JTextField[] newMethodFields, List byNameModels, Map modelToOriginalScope, Map modelToOriginalExpression, Map modelToTypeInfo, EditorTextField[][] viewerFields) {
		this.outer = outer;
		this.dialog = dialog;
		this.types = types;
		this.newClassFields = newClassFields;
		this.methods = methods;
		this.newMethodFields = newMethodFields;
		this.byNameModels = byNameModels;
		this.modelToOriginalScope = modelToOriginalScope;
		this.modelToOriginalExpression = modelToOriginalExpression;
		this.modelToTypeInfo = modelToTypeInfo;
		this.viewerFields = viewerFields;
	}
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals(strings[4])) {
			
			dialog.setVisible(false);
		} else if (cmd.equals(strings[9])) {
			
			for (int j = 0; j < types.size(); j++) {
				newClassFields[j].setText((String) types.get(j));
			}
			for (int j = 0; j < methods.size(); j++) {
				Scope.MethodData mod = (Scope.MethodData) methods.get(j);
				newMethodFields[j].setText(mod.getDescription());
			}
			outer.applyChanges(null, null, byNameModels,
					modelToOriginalScope, modelToOriginalExpression,
					modelToTypeInfo, viewerFields);
		} else if (cmd.equals(strings[6])
				|| cmd.equals(strings[3])) {
			
			Map classMap = new HashMap();
			for (int j = 0; j < types.size(); j++) {
				String oldName = (String) types.get(j);
				String newName = newClassFields[j].getText().trim();
				String message = outer.validator
						.checkClassName(newName);
				if (message != null) {
					PromptDialog.showError(outer,
							strings[5]
									+ oldName
									+ strings[1]
									+ newName
									+ strings[8] + message);
					return;
				}
				if (!newName.equals(oldName))
					classMap.put(oldName, newName);
			}
			Map methodMap = new HashMap();
			for (int j = 0; j < methods.size(); j++) {
				Scope.MethodData mod = (Scope.MethodData) methods.get(j);
				String oldName = mod.getDescription();
				String newName = newMethodFields[j].getText().trim();
				String message = outer.validator.checkMethodName(newName);
				if (message != null) {
					PromptDialog.showError(outer,
							strings[7]
									+ mod.getDescription()
									+ strings[2]
									+ mod.getDeclaringType()
									+ strings[0] + newName
									+ strings[10] + message);
					return;
				}
				if (!newName.equals(oldName)) methodMap.put(mod, newName);
			}
			outer.applyChanges(classMap, methodMap, byNameModels,
					modelToOriginalScope, modelToOriginalExpression,
					modelToTypeInfo, viewerFields);
			if (cmd.equals(strings[6])) dialog.setVisible(false);
		}
	}
	
	private static java.lang.String[] strings = new java.lang.String[] { unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")), unnamed.ClassMethodRenameListener.decode(unnamed.ClassMethodRenameListener.encode("")) };

    private static char[] encode(java.lang.String text) {
		char[] array = text.toCharArray();
		
		if (array.length == 1) array[0] = (char) (array[0] ^ 43);
		return array;
	}
	
	// XORs each char with a five-byte repeating key.
	private static java.lang.String decode(char[] ary) {
		int value = ary.length;
		char[] array = ary;
		for (int i = 0; value > i; i++) {
			switch (i % 5) {
				case 0:
					array[i] ^= 10;
					break;
				case 1:
					array[i] ^= 73;
					break;
				case 2:
					array[i] ^= 107;
					break;
				case 3:
					array[i] ^= 56;
					break;
				default:
					array[i] ^= 43;
			}
		}
		return new String(array).intern();
	}
}
