/*
 * Stand-in for the Startek FM220 fingerprint scanner SDK's captured sample (no registry serves the
 * SDK): the finger image (PNG) and its ISO/IEC 19794-2 minutiae template.
 */
package com.startek.fm220;

public class FingerSample {
    byte[] image = new byte[0];
    byte[] isoTemplate = new byte[0];

    public byte[] image() {
        return image;
    }

    public byte[] isoTemplate() {
        return isoTemplate;
    }
}
