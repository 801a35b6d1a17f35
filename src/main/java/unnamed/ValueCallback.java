/*
 * Passes each value change to the wrapped ControlPanel by storing the event's value in its
 * currentValue field before calling valueChanged, so that method already sees the new value.
 */
package unnamed;

class ValueCallback
  implements ValueListener
{
  ValueCallback(ControlPanel wrapped_component) {
    controlPanel = wrapped_component;
  }

  public void onValueChanged(ValueEvent event) {
    controlPanel.currentValue = event.getValue();
    controlPanel.valueChanged();
  }

  final ControlPanel controlPanel;
}
