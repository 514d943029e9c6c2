/*
 * Copies a raw PCM file behind a 44-byte little-endian WAV header built from the caller's sample
 * rate, channel count and bit depth.
 */
package com.lanvavex.nic.lanvavex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a file of raw PCM samples into a WAV file.
 */
public class WavUtils {

    /**
     * Writes wave as a 44-byte RIFF/WAVE PCM header followed by the bytes of raw.
     */
    public static void rawToWave(File raw, File wave, int sampleRate, int channels, int bitsPerSample) throws IOException {
        long dataLength = raw.length();
        // Bytes per sample frame and per second; e.g. stereo 16-bit at 44100 Hz gives blockAlign
        // 2*16/8 = 4 and byteRate 176400.
        int blockAlign = channels * bitsPerSample / 8;
        int byteRate = sampleRate * blockAlign;

        try (InputStream input = new BufferedInputStream(new FileInputStream(raw));
             DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(wave)))) {
            writeString(output, "RIFF");
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data, so 1000 data bytes give 1036.
            writeInt(output, (int) (36 + dataLength));
            writeString(output, "WAVE");
            writeString(output, "fmt ");
            // A 16-byte fmt chunk with format code 1, which marks uncompressed PCM.
            writeInt(output, 16);
            writeShort(output, (short) 1);
            writeShort(output, (short) channels);
            writeInt(output, sampleRate);
            writeInt(output, byteRate);
            writeShort(output, (short) blockAlign);
            writeShort(output, (short) bitsPerSample);
            writeString(output, "data");
            writeInt(output, (int) dataLength);

            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }

    /**
     * Writes the low byte first; DataOutputStream.write keeps only the low 8 bits of each shift,
     * so 176400 (0x0002B110) goes out as 10 B1 02 00.
     */
    private static void writeInt(DataOutputStream output, int value) throws IOException {
        output.write(value);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    private static void writeShort(DataOutputStream output, short value) throws IOException {
        output.write(value);
        output.write(value >> 8);
    }

    /**
     * Writes the low byte of each char, which is enough for the ASCII chunk tags.
     */
    private static void writeString(DataOutputStream output, String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }
}
