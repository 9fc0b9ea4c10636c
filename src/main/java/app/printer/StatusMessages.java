package app.printer;

// 0: Fail with low battery 
// 1: Success
// 2: Success with low battery 
// 3: Paper Empty 
// 4: Device Busy 
// 5: Fail
// 6: Device Free
// Any other code returns the previous status unchanged.

public class StatusMessages {
  /**
   * Returned unchanged for unrecognized codes. It is static, so one value is shared across all
   * callers.
   */
  static String lastStatus = "";

  public static String statusMessage(int code, int batteryStatus) {
    if (code == 1) {
      lastStatus = "SUCCESS";
    } else if (code == 2) {
      // Battery percentage is appended only for codes 0 and 2.
      lastStatus = "SUCCESS WITH LOW BATTERY \nBattery Status :"
        + batteryStatus + "%";
    } else if (code == 0) {
      lastStatus = "FAIL WITH LOW BATTERY \nBattery Status :"
        + batteryStatus + "%";
    } else if (code == 3) {
      lastStatus = "PAPER EMPTY";
    } else if (code == 5) {
      lastStatus = "FAIL";
    } else if (code == 4) {
      lastStatus = "DEVICE BUSY";
    } else if (code == 6) {
      lastStatus = "DEVICE FREE";
    }
    return lastStatus;
  }

}
