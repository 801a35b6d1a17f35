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
		outerFrame.controlPanel.removeModel(
				OuterFrame.getScope(this.outerFrame));
	}

	@Override
	public void internalFrameActivated(
			InternalFrameEvent internalframeevent) {
		if (OuterFrame.getScope(this.outerFrame) != outerFrame.controlPanel.activeModel) {
			outerFrame.controlPanel.setActiveModel(
					OuterFrame.getScope(this.outerFrame));
		}
	}

	@Override
	public void internalFrameDeactivated(
			InternalFrameEvent internalframeevent) {
		if (OuterFrame.getScope(this.outerFrame) == outerFrame.controlPanel.activeModel) {
			outerFrame.controlPanel.setActiveModel(null);
		}
	}

	final OuterFrame outerFrame;

}
