/*
 * Stand-in for the Mantra MFS100 fingerprint scanner SDK's captured-finger data (no registry
 * serves the SDK). The device stand-in Device fills it
 * with a generated sample: a BMP finger image and its ISO/IEC 19794-2 minutiae template.
 */
package com.mantra.mfs100;

public class FingerData {
    byte[] image = new byte[0];
    byte[] isoTemplate = new byte[0];

    /** The finger image (BMP bytes). */
    public byte[] image() {
        return image;
    }

    /** The ISO/IEC 19794-2 template. */
    public byte[] isoTemplate() {
        return isoTemplate;
    }
}
