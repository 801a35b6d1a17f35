/*
 * Supplies the dialog's extraAttribute as the title, read fresh each call.
 */
package unnamed;

class TitleProvider implements ControllerModel
{
	final EvaluationDialog dialog;
	
	TitleProvider(EvaluationDialog d){dialog = d;}
	
	public String getTitle(){return dialog.extraAttribute;}
	
}
