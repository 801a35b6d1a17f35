/*
 * A button carrying the number that ScaleFieldListener applies to the scale when the button is
 * pressed.
 */
package layoutui;

import javax.swing.JButton;

class ScaleButton extends JButton
{
  public double value;

  public ScaleButton(String label, double value)
  {
    super(label);
    this.value = value;
  }
}
