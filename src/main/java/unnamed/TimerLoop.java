package unnamed;

class TimerLoop implements Runnable {

	TimerLoop(TimerQueue timerQueue) {
		timer = timerQueue;
	}

	@Override
	public void run() {
		synchronized (timer) {
			while (true) {
				long l = timer.nextWakeTime() - System.currentTimeMillis();
				if (l < 1L) {
					l = 1L;
				}
				try {
					timer.wait(l);
				} catch (InterruptedException interruptedexception) {
				}
			}
		}
	}

	final TimerQueue timer;
}
