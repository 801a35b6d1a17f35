package unnamed;

class SchedulerRunnable implements Runnable {

	SchedulerRunnable(TimeoutScheduler timerQueue) {
		timer = timerQueue;
	}

	@Override
	public void run() {
		synchronized (timer) {
			while (true) {
				long l = timer.nextDueTime() - System.currentTimeMillis();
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

	final TimeoutScheduler timer;
}
