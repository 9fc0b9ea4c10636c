/*
 * Runs a byte-framed request and acknowledgement exchange over a pair of streams with a device
 * that has a fingerprint reader and a printer. Each public operation first calls sendCommand,
 * which announces a length and waits for the length acknowledgement. It then writes a command
 * frame: STX 0x0D, three command bytes, optional data, an XOR checksum and 0x0A. It then reads a
 * one-byte checksum acknowledgement and, on "A", a device-specific reply. The readers share the
 * instance fields buffer, keepReading, status, checksum, ackCode and response, so one instance
 * must not run two exchanges at once, and values from an earlier call remain in those fields.
 * Stream failures come back as status strings, not exceptions.
 */
package app.device.protocol;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceProtocol {
    private int bufferSize = 1024;
    /**
     * Shared by every reader and refilled from index 0 on each read. A read returns at most 1024
     * bytes, so the 600-byte fingerprint packet fits whole.
     */
    private byte[] buffer = new byte[1024];  // buffer store for the stream
    /**
     * These keep their values between calls. Each reader assigns status or checksum on every path
     * that ends its loop normally, so a normal return is never null.
     */
    private String status = null,checksum=null,ackCode=null,response=null;
    /**
     * Loop flag set to true at the start of each reader and cleared only once a recognised reply
     * has been decoded.
     */
    private boolean keepReading;
    /**
     * Base64 text of the last template extracted by readFingerprintAck; enrollFingerprint returns
     * it when the reply is "ENROLL SUCCESS".
     */
    private String encodedData=null;
    /**
     * When non-null, an extracted template is written raw to this file instead of being
     * Base64-encoded into encodedData.
     */
    private File outputFile = null;
    /**
     * Reads one fingerprint reply, treating each read() call as one whole packet. Only reads of
     * exactly 1, 2 or 600 bytes are decoded. End of stream gives "BROKEN PIPE ERROR". Reads of
     * any other size are discarded and read again.
     */
    @SuppressLint("SdCardPath")


    private String readFingerprintAck(InputStream input){
        // The loop has no timeout of its own, so it blocks as long as input.read blocks.
        keepReading = true;
        while (keepReading) {
            try {
                byte tempBuffer;
                int bytes = input.read(buffer);
                int bytesAvailable = bytes;
                if (bytesAvailable == -1) {
                    return "BROKEN PIPE ERROR";
                }
                if(bytesAvailable==1 || bytesAvailable==2){
                    byte[] packetBytes = new byte[bytesAvailable];
                    for (int i = 0; i < bytesAvailable; i++) {
                        tempBuffer = buffer[i];
                        packetBytes[i] = tempBuffer;
                    }
                    if(bytesAvailable == 2){
                        // Decodes with the platform default charset, which turns malformed bytes
                        // into U+FFFD; that character is stripped just below.
                        String fpAck = new String(packetBytes);
                        fpAck = fpAck.replaceAll("\0", "");
                        fpAck = fpAck.replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "").trim();
                        if (fpAck.equals("99")) {
                            status = "OPERATION SUCCESS";
                        } else if (fpAck.equals("ES")) {
                            // "ES" sets no status and ends nothing; the loop waits for the next
                            // packet, which carries the final result.
                            continue;
                        } else if (fpAck.equals("20")) {
                            status = "FP INITIALIZATION FAILED";
                        } else if (fpAck.equals("21")) {
                            status = "ENROLL FAILED";
                        } else if (fpAck.equals("22")) {
                            status = "VERIFICATION FAILED";
                        } else if (fpAck.equals("23")) {
                            status = "TEMPLATE NOT FOUND";
                        } else {
                            // unknown code: keep reading
                            continue;
                        }
                    } else if (bytesAvailable == 1) {
                        String fpAck = new String(packetBytes);
                        fpAck = fpAck.replaceAll("\0", "");
                        fpAck = fpAck.replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "").trim();
                        if (fpAck.equals("N")) {
                            status = "RESEND THE DATA";
                        } else {
                            continue;
                        }
                    }
                }else if(bytesAvailable == 600) {
                    byte[] packetBytes = new byte[bytesAvailable];
                    // Enrollment fails unless a byte 12 after the payload ends the template.
                    status = "ENROLL FAILED";
                    // Bytes are copied and tested in one pass, so the test at index i only sees
                    // bytes 0 to i. Because the threshold is always at least 3, indexes 0 to 2 can
                    // never match, and bytes 1 and 2 are copied before any index that can.
                    for (int i = 0; i < bytesAvailable; i++) {
                        tempBuffer = buffer[i];
                        packetBytes[i] = tempBuffer;
                        // bytes 1-2 hold the payload length, payload starts at byte 3; a byte 12
                        // (form feed) after the payload ends it, and a later one extracts the same
                        // bytes again
                        if (tempBuffer == 12 && i >= readUnsignedShort(new byte[]{packetBytes[1], packetBytes[2]}) + 3) {
                            // The end index, length + 3, is at most i and i is below 600, so the
                            // copy never runs past the packet.
                            byte[] templateBytes = Arrays.copyOfRange(packetBytes, 3, readUnsignedShort(new byte[]{packetBytes[1], packetBytes[2]}) + 3);
                            if (outputFile == null) {
                                // Base64.DEFAULT inserts line breaks in the encoded text, so
                                // callers receive multi-line text.
                                encodedData = Base64.encodeToString(templateBytes, Base64.DEFAULT);
                            } else {
                                FileOutputStream outputStream = null;
                                try {
                                    // FileOutputStream without an append flag replaces any earlier
                                    // contents of the file.
                                    outputStream = new FileOutputStream(outputFile);
                                    outputStream.write(templateBytes);
                                } catch (FileNotFoundException ex) {
                                    // write failure is ignored
                                } catch (IOException ex) {
                                    // write failure is ignored
                                } finally {
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException ex) {
                                            // close failure is ignored
                                        }
                                    }
                                }
                            }
                            status = "ENROLL SUCCESS";
                        }
                    }
                }else{
                    continue;
                }
                // Reached only after a branch above has assigned status; every unrecognised packet
                // leaves through continue first.
                keepReading = false;
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return status;
    }

    /**
     * Waits for one printer reply and maps 2-byte numeric codes and 1-byte status codes to
     * messages. Unknown codes and reads of any size other than 1 or 2 are skipped, and end of
     * stream or an IOException gives "BROKEN PIPE ERROR". Each read() is treated as one whole
     * packet, as in the other readers.
     */
    private String readPrinterAck(InputStream input){
        keepReading = true;
        while (keepReading) {
            try {
                byte tempBuffer;
                int bytes = input.read(buffer);
                int bytesAvailable = bytes;
                if (bytesAvailable == -1) {
                    return "BROKEN PIPE ERROR";
                }
                if(bytesAvailable == 1 || bytesAvailable == 2){
                    byte [] packetBytes = new byte[bytesAvailable];
                    for(int i=0 ; i<bytesAvailable ; i++) {
                        tempBuffer = buffer[i];
                        packetBytes[i] = tempBuffer;
                    }

                    if(bytesAvailable == 2) {
                        String respACK = new String(packetBytes);
                        respACK = respACK.replaceAll("\0", "");
                        respACK = respACK.replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "").trim();
                        if (respACK.equals("99")) {
                            status = "OPERATION SUCCESS";
                        } else if (respACK.equals("02")) {
                            status = "PRINTER OPEN ERROR";
                        } else if (respACK.equals("03")) {
                            status = "PAPER NOT PRESENT";
                        } else if (respACK.equals("04")) {
                            status = "LID IS OPEN PLEASE CLOSE THE LID";
                        } else if (respACK.equals("05")) {
                            status = "PRINTER WRTITE TEXT ERROR";
                        } else if (respACK.equals("06")) {
                            status = "MAXIMUM LENGTH EXCEEDED";
                        } else if (respACK.equals("07")) {
                            status = "FILE NOT FOUND";
                        } else if (respACK.equals("08")) {
                            status = "MAXIMUM BMP SIZE EXCEEDED";
                        } else if (respACK.equals("09")) {
                            status = "PRINTER SELECT BMP ERROR";
                        } else if (respACK.equals("10")) {
                            status = "PRINTER BMP ERROR";
                        } else if (respACK.equals("11")) {
                            status = "PRINTER BMP STORE ERROR";
                        } else if (respACK.equals("12")) {
                            status = "LENGTH ERROR";
                        } else if (respACK.equals("13")) {
                            status = "LOW VOLTAGE";
                        } else if (respACK.equals("14")) {
                            status = "BMP FILE ERROR";
                        } else if (respACK.equals("15")) {
                            status = "NO DATA";
                        } else if (respACK.equals("16")) {
                            status = "PARAMETERS ERROR";
                        } else if (respACK.equals("17")) {
                            status = "NO RESPONSE";
                        } else if (respACK.equals("18")) {
                            status = "NOT SUPPORTED";
                        } else if (respACK.equals("29")) {
                            status = "NO LINES TO PRINT";
                        } else if (respACK.equals("30")) {
                            status = "MAX LINES EXCEEDED";
                        } else if (respACK.equals("33")) {
                            status = "DATA INVALID FORMAT";
                        } else {
                            continue;
                        }
                    }else if(bytesAvailable == 1){
                        // The 2-byte case ignores the "N" resend code; it is handled only for a
                        // 1-byte read.
                        String respACK = new String(packetBytes);
                        respACK = respACK.replaceAll("\0", "");
                        respACK = respACK.replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "").trim();
                        // The raw byte is tested before the decoded text because a single NUL is
                        // stripped to an empty string and would otherwise fall through to the skip
                        // branch.
                        if(packetBytes[0] == 0){
                            status = "DIAGNOSE SUCCESS";
                        }else if(respACK.equals("2")){
                            status = "LID IS OPEN PLEASE CLOSE THE LID";
                        }else if(respACK.equals("1")){
                            status = "PAPER NOT PRESENT";
                        }else if(respACK.equals("3")){
                            // Code "3" gives the combined message of codes "2" and "1".
                            status = "LID IS OPEN PLEASE CLOSE THE LID AND PAPER NOT PRESENT";
                        }else if(respACK.equals("4")){
                            status = "OVER TEMPARATURE";
                        }else if(respACK.equals("8")){
                            status = "LOW BATTERY";
                        }else if(respACK.equals("N")){
                            status = "RESEND THE DATA";
                        }else{
                            continue;
                        }
                    }
                }else{
                    continue;
                }
                // Reached only once a branch above has set status.
                keepReading = false;
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return status;
    }


    /**
     * Decodes the length acknowledgement: "LS", "LF" or "N". Unknown 1- or 2-byte replies are
     * skipped and the next one is read. End of stream gives "BROKEN PIPE ERROR". Reads of any
     * other size are discarded and read again.
     */
    private String readLengthAck(InputStream input){
        keepReading = true;
        while (keepReading) {
            try {
                int bytes = input.read(buffer);
                int bytesAvailable = bytes;
                if (bytesAvailable == -1) {
                    return "BROKEN PIPE ERROR";
                }
                if(bytesAvailable==1 || bytesAvailable==2){
                    byte[] packetBytes = new byte[bytesAvailable];
                    for(int i=0 ; i<bytesAvailable ; i++) {
                        byte b = buffer[i];
                        packetBytes[i] = b;
                    }
                    if(bytesAvailable==2) {
                        String lenACK = new String(packetBytes);
                        lenACK = lenACK.replaceAll("\0", "");
                        lenACK = lenACK.replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "").trim();
                        // Only "LS" lets the public operations go on to send their command frame;
                        // "LF" becomes "LENGTH SET FAILED" in the callers.
                        if (lenACK.equals("LS")) {
                            status = "LENGTH SUCCESS";
                        } else if (lenACK.equals("LF")) {
                            status = "LENGTH FAILED";
                        } else {
                            continue;
                        }
                    }else if(bytesAvailable==1){
                        String ack = new String(packetBytes);
                        ack = ack.replaceAll("\0", "");
                        ack = ack.replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "").trim();
                        if(ack.equals("N")){
                            status = "RESEND THE DATA";
                        }else{
                            continue;
                        }
                    }
                }else{
                    continue;
                }
                keepReading = false;
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return status;
    }


    // Reads the first two bytes in big endian as an unsigned short value
    private static final int readUnsignedShort(byte[] bytes) {
        // Example: {0x02, 0x58} gives 0x0258 = 600. Only indexes 0 and 1 are read, so the array
        // must hold at least two bytes.
        int result=0;
        result |= (bytes[0] & 0xff);
        result <<= 8;
        result |= (bytes[1] & 0xff);
        return result;
    }

    /**
     * Example: {0x01, 0x02, 0x01} gives 0x02. An empty array gives 0, and a trailing zero byte
     * leaves the result unchanged.
     */
    private static final byte xorChecksum(byte[] input) {
        byte result = 0;
        for (byte b : input) {
            result ^= b;
        }
        return result;
    }

    /**
     * Example: 600 gives {0x02, 0x58}. Bits above the low 16 are dropped, so 65536 encodes the
     * same as 0.
     */
    private static final byte[] toShortBytes(int value) {
        return new byte[] { (byte) ((value >> 8) & 0xFF), (byte) (value  & 0xFF)};
    }

    /**
     * Big-endian four-byte form; for example, 6 gives {0x00, 0x00, 0x00, 0x06}.
     */
    private static final byte[] toIntBytes(int value) {
        return new byte[] {(byte)(value >>> 24),(byte)(value >>> 16),(byte)(value >>> 8),(byte)value};
    }

    /**
     * Only a read of exactly one byte ends the loop; end of stream gives "BROKEN PIPE ERROR", and
     * reads of any other size are discarded and read again. NULs, spaces and control characters
     * are stripped, so a lone NUL byte yields an empty string, not null. Any exception, not only
     * an IOException, gives "BROKEN PIPE ERROR".
     */
    private String readChecksum(InputStream inputStream){
        keepReading = true;
        while (keepReading) {
            try {
                int bytes = inputStream.read(buffer);
                int bytesAvailable = bytes;
                if (bytesAvailable == -1) {
                    return "BROKEN PIPE ERROR";
                }
                if (bytesAvailable == 1) {
                    byte[] packetBytes = new byte[bytesAvailable];
                    for (int i = 0; i < bytesAvailable; i++) {
                        byte b = buffer[i];
                        packetBytes[i] = b;
                    }
                    // checksum is reassigned here before any return of it, so an earlier call's
                    // value is never returned.
                    checksum = new String(packetBytes);
                    checksum = checksum.replaceAll("\n", "")
                            .replaceAll("\f", "")
                            .replaceAll("\uFFFD", "").trim();
                    // NULs become spaces and are then removed with every other space. The earlier
                    // trim also drops leading and trailing control characters.
                    checksum = checksum.replace('\0', ' ').trim();
                    checksum = checksum.replaceAll(" ","").trim();
                    keepReading = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return  checksum;
    }

    /**
     * Builds a 6-byte length frame and returns readLengthAck's decoded answer, or "BROKEN PIPE
     * ERROR" if the write fails. Example: length 2 gives lenBytes {0,0,0,2} and the frame 0D 00 00
     * 02 02 0A.
     */
    private String sendCommand(OutputStream outputStream,InputStream input,int length){
        List<Byte> commandByteList = null;
        commandByteList = new ArrayList<Byte>();

        byte[] lenBytes = toIntBytes(length);

        commandByteList.add(Byte.valueOf((byte) 0x0D)); // STX
        // Only the low three length bytes are sent, but the checksum below covers all four. The
        // unsent high byte is zero for any length under 16,777,216, so it does not change the
        // checksum.
        commandByteList.add(Byte.valueOf(lenBytes[1])); // LEN
        commandByteList.add(Byte.valueOf(lenBytes[2]));
        commandByteList.add(Byte.valueOf(lenBytes[3]));

        // CHECKSUM
        commandByteList.add(Byte.valueOf(xorChecksum(lenBytes)));
        // END CHAR
        commandByteList.add(Byte.valueOf((byte) 0x0A));

        byte[] commandBytes = new byte[commandByteList.size()];
        for (int i = 0; i < commandByteList.size(); i++) {
            commandBytes[i] = commandByteList.get(i);
        }
        try {
            outputStream.write(commandBytes);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "BROKEN PIPE ERROR";
        }

        // This can also return "RESEND THE DATA", which callers map to "ERROR IN APP".
        String status = readLengthAck(input);
        return status;
    }

    /**
     * Announces a length of 2, sends the enroll command, and on an "A" acknowledgement returns
     * either the template from encodedData or the failure message from readFingerprintAck. Every
     * other outcome is mapped to a fixed status string.
     */
    public String enrollFingerprint(OutputStream outputStream,InputStream inputStream) {
        String status = sendCommand(outputStream,inputStream,2);
        if(status.equals("LENGTH SUCCESS")){
            List<Byte> commandByteList = null;
            commandByteList = new ArrayList<Byte>();

            commandByteList.add(Byte.valueOf((byte) 0x0D)); // STX
            commandByteList.add(Byte.valueOf((byte) 0x01)); // CMD1
            commandByteList.add(Byte.valueOf((byte) 0x02));  // CMD2
            commandByteList.add(Byte.valueOf((byte) 0x01)); // CMD3

            byte[] checkSumByte = new byte[commandByteList.size()];
            // The checksum skips STX and covers bytes 1 to 3. checkSumByte has one spare slot left
            // at zero, which the XOR ignores. Example: 01 ^ 02 ^ 01 = 02, so the frame is 0D 01 02
            // 01 02 0A.
            for (int i = 1,j=0; i < commandByteList.size(); i++,j++) {
                checkSumByte[j]= commandByteList.get(i);
            }

            // CHECKSUM
            commandByteList.add(Byte.valueOf(xorChecksum(checkSumByte)));
            // END CHAR
            commandByteList.add(Byte.valueOf((byte) 0x0A));

            byte[] commandBytes = new byte[commandByteList.size()];
            for (int i = 0; i < commandByteList.size(); i++) {
                commandBytes[i] = commandByteList.get(i);
            }

            try {
                outputStream.write(commandBytes);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackCode = readChecksum(inputStream);
            // ackCode is never null here because readChecksum returns either the trimmed byte or
            // "BROKEN PIPE ERROR". A lone NUL byte gives an empty string and lands in "ERROR IN
            // APP".
            if(ackCode.equals("A")){
                response = readFingerprintAck(inputStream);
                if("ENROLL SUCCESS".equals(response)){
                    // With outputFile set, the template goes to the file and encodedData keeps
                    // whatever value it held before.
                    return encodedData;
                }
                else{
                    return response;
                }
            }else if(ackCode.equals("N")){
                return "RESEND THE DATA";
            }else if(ackCode.equals("BROKEN PIPE ERROR")){
                return "BROKEN PIPE ERROR";
            }else{
                return "ERROR IN APP";
            }
        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return "BROKEN PIPE ERROR";
        }else{
            return "ERROR IN APP";
        }
    }

    /**
     * Sends text to the printer and returns the printer's decoded status or a fixed error string.
     * text must be non-null, since its length is read first.
     */
    public String printText(OutputStream outputStream,InputStream inputStream,String text) {
        // The limit counts chars, not encoded bytes, so multi-byte characters can send more than
        // 699 bytes.
        if(text.length() >= 700){
            return "MAXIMUM TEXT LENGTH EXCEEDS";
        }else {
            // The announced length is the text's encoded byte count plus 4; for "AB" that is 6.
            String status = sendCommand(outputStream,inputStream,4+text.getBytes().length);
            if(status.equals("LENGTH SUCCESS")){
                List<Byte> commandByteList = null;
                commandByteList = new ArrayList<Byte>();

                commandByteList.add(Byte.valueOf((byte) 0x0D)); // STX
                commandByteList.add(Byte.valueOf((byte) 0x01)); // CMD1
                commandByteList.add(Byte.valueOf((byte) 0x01));  // CMD2
                commandByteList.add(Byte.valueOf((byte) 0x01)); // CMD3
                byte[] textBytes = null;
                textBytes = text.getBytes();
                int textLen = textBytes.length;
                // The data length field holds only 16 bits, which the 700-char limit keeps within
                // range for most text.
                byte[]lenBytes = toShortBytes(textLen);
                commandByteList.add(Byte.valueOf(lenBytes[0]));
                commandByteList.add(Byte.valueOf(lenBytes[1]));
                for(int i=0 ; i < textLen ; i++){
                    commandByteList.add(Byte.valueOf(textBytes[i]));
                }
                byte[] checkSumByte = new byte[commandByteList.size()];
                // Example for "AB": the bytes after STX are 01 01 01 00 02 41 42, and their XOR is
                // 00. The frame is 0D 01 01 01 00 02 41 42 00 0A. The spare zero slot at the end
                // of checkSumByte does not change the result.
                for (int i = 1,j=0; i < commandByteList.size(); i++,j++) {
                    checkSumByte[j]= commandByteList.get(i);
                }

                // CHECKSUM
                commandByteList.add(Byte.valueOf(xorChecksum(checkSumByte)));
                // END CHAR
                commandByteList.add(Byte.valueOf((byte) 0x0A));
                byte[] commandBytes = new byte[commandByteList.size()];
                for (int i = 0; i < commandByteList.size(); i++) {
                    commandBytes[i] = commandByteList.get(i);
                }

                try {
                    outputStream.write(commandBytes);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackCode = readChecksum(inputStream);
                if(ackCode.equals("A")){
                    response = readPrinterAck(inputStream);
                }else if(ackCode.equals("N")){
                    return "RESEND THE DATA";
                }else if(ackCode.equals("BROKEN PIPE ERROR")){
                    return "BROKEN PIPE ERROR";
                }else{
                    return "ERROR IN APP";
                }
                // Reached only on the "A" branch, so response is the printer reply just read
                // rather than a value left from an earlier call.
                return response;
            }else if(status.equals("LENGTH FAILED")){
                return "LENGTH SET FAILED";
            }else if(status.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            }else{
                return "ERROR IN APP";
            }
        }
    }
}
