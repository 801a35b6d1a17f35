/*
 * Keeps the view model's delay slider and a label in step with delayMillis. It converts the delay
 * to a slider index, sets the slider only when the value differs, and then updates the label text.
 */
package unnamed;

import javax.swing.JLabel;

class SliderSyncTask implements Refreshable {
   final JLabel sliderLabel;
   final ViewModel viewModel;

   SliderSyncTask(ViewModel viewModel, JLabel sliderLabel) {
      this.viewModel = viewModel;
      this.sliderLabel = sliderLabel;
   }

   public void refresh() {
      int sliderIndex = ViewModel.delayToSliderIndex(this.viewModel.delayMillis);
      if (this.viewModel.delaySlider.getValue() != sliderIndex) {
         this.viewModel.delaySlider.setValue(sliderIndex);
      }

      this.viewModel.updateDelayLabel(this.sliderLabel);
   }
}
