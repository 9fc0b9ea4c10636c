package printer;

import java.util.TimerTask;

/**
 * Ends the draining of stale input once the reply delay has passed.
 */
class ReplyTimeoutTask extends TimerTask {
	private final ImagePrinter printer;

	ReplyTimeoutTask(ImagePrinter printer) {
		this.printer = printer;
	}

	@Override
	public void run() {
		printer.drainStopped = true;
	}
}
