package unnamed;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class OuterFrameListener extends InternalFrameAdapter {

	OuterFrameListener(OuterFrame outerframe) {
		super();
		this.outerFrame = outerframe;
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent internalframeevent) {
		ControlPanel.access$4700(outerFrame.controlPanel,
				OuterFrame._access$4600(this.outerFrame));
	}

	@Override
	public void internalFrameActivated(
			InternalFrameEvent internalframeevent) {
		if (OuterFrame._access$4600(this.outerFrame) != outerFrame.controlPanel.activeFrame) {
			ControlPanel.access$4900(outerFrame.controlPanel,
					OuterFrame._access$4600(this.outerFrame));
		}
	}

	@Override
	public void internalFrameDeactivated(
			InternalFrameEvent internalframeevent) {
		if (OuterFrame._access$4600(this.outerFrame) == outerFrame.controlPanel.activeFrame) {
			ControlPanel.access$4900(outerFrame.controlPanel, null);
		}
	}

	final OuterFrame outerFrame;

}
