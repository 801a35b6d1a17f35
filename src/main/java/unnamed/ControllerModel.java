package unnamed;

/** The window a debug command comes from: its title goes with the command to ViewModel.handleAction. */
interface ControllerModel {
	String getTitle();
}
