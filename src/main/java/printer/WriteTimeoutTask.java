package printer;

import java.util.TimerTask;

/**
 * Fires when the printer has not answered a packet in time: the wait for the reply ends with
 * "cancelled".
 */
class WriteTimeoutTask extends TimerTask {
	private final ImagePrinter printer;

	WriteTimeoutTask(ImagePrinter printer) {
		this.printer = printer;
	}

	@Override
	public void run() {
		ImagePrinter.cancelled = true;
		printer.cancelTimeout();
	}
}
