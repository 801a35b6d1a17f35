package unnamed;

import java.awt.Frame;

import solsavo.tool.SolsaVoDialog;

class VisibilityAwareDialog extends SolsaVoDialog {
    final EditorWindow editor;
		
		VisibilityAwareDialog(EditorWindow e, Frame owner) {
		    super(owner);
				editor = e;
    }
		
		//notifies the editor when a visible dialog is hidden
		public void setVisible(boolean flag)
		{
				if (!flag && isVisible())
						editor.fireStateChanged(false);
			
			super.setVisible(flag);
			
		}
}
