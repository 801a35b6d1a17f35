package unnamed;

class DialogControllerModel implements ControllerModel {

	DialogControllerModel(EvaluationDialog evaluationdialog) {
		this.dialog = evaluationdialog;
	}

	@Override
	public String getTitle() {
		return dialog.getTitle();
	}

	final EvaluationDialog dialog;
}
