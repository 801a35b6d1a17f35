package unnamed;

import javax.swing.JFrame;

// runnable that creates the main frame

class MainFrameCreator implements Runnable {

    final AppStarter starter;
    final JFrame dummyFrame;

    MainFrameCreator(AppStarter starter, JFrame dummyFrame) {
        this.starter = starter;
        this.dummyFrame = dummyFrame;
    }

    public void run() {
        new MainFrame(starter,
            CommandLine.isVerbose(), CommandLine.isIgnoreErrors(), dummyFrame);
    }

} // class MainFrameCreator
