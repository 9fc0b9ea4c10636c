/*
 * Stand-in for the POS printer SDK's licence and connection class (no registry serves the SDK).
 * It holds the device's streams; its licence check always refuses: the SDK is never activated,
 * so the printer code answers "not licensed" (-51).
 */
package printer;

import java.io.InputStream;
import java.io.OutputStream;

public class LicenseActivator {
	public static boolean debug = false;

	public enum ActivationMode { DEVICE_LIST, FULL_VERSION, DEMO_MODE, NOT_ACTIVATED }

	private final InputStream input;
	private final OutputStream output;
	private boolean checked;
	private int modeIndex;

	public LicenseActivator(InputStream input, OutputStream output) {
		this.input = input;
		this.output = output;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean getChecked() {
		return checked;
	}

	public InputStream getModeInput() {
		return input;
	}

	public OutputStream getModeOutput() {
		return output;
	}

	public boolean getDeviceReady() {
		return input != null && output != null;
	}

	public boolean getPrinterMagPresent() {
		return getDeviceReady();
	}

	/** The licence server refuses every device. */
	public boolean getActivated() {
		return false;
	}

	public boolean getFullVersion() {
		return false;
	}

	public ActivationMode getMode() {
		return ActivationMode.NOT_ACTIVATED;
	}

	public boolean getLocked() {
		return false;
	}

	public void sendPrinterMode(OutputStream output, InputStream input) {
	}

	/** 10 means verified; an unlicensed device never is. */
	public int verifyDevice(String deviceId, OutputStream output, InputStream input) {
		return -53;
	}

	public int getModeIndex() {
		return modeIndex;
	}

	/** Switches the device mode; answers 10 on success. */
	public int changeMode(int mode, OutputStream output, InputStream input) {
		modeIndex = mode;
		return 10;
	}
}
