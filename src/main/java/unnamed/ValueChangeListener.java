/*
 * On each slider change, maps the outer ViewModel's delay slider position through
 * sliderIndexToDelay and applies the result with setDelay.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to changes in the delay slider value.
 *
 */
class ValueChangeListener
  implements ChangeListener
{
    final ViewModel outer;

    ValueChangeListener(ViewModel outer)
    {
      this.outer = outer;
    }


    public void stateChanged(ChangeEvent changeEvent)
    {
        outer.setDelay(outer.sliderIndexToDelay(outer.delaySlider.getValue()));
    }
}
