// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's encodings: AESUtil's AES/CBC/PKCS5Padding (key = IV = the first 16 bytes of MKey.txt,
 * zero-padded, Base64 text), SHA-256 hex as functionsforhelp.hash256 writes it, and the padded
 * Base64 that functionsforhelp.getbase64StringDecode reads.
 */
public final class Crypto {
    static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final Path keyFile;
    private byte[] key;

    Crypto(Path keyFile) {
        this.keyFile = keyFile;
    }

    /** Reads the key file now if it is there; otherwise it is read at first use. */
    void loadKeyIfPresent() {
        if (Files.exists(keyFile)) {
            key();
            System.out.println("[stub] AES key read from " + keyFile);
        } else {
            System.out.println("[stub] AES key file " + keyFile + " is missing for now; it is read at first use");
        }
    }

    private synchronized byte[] key() {
        if (key == null) {
            try {
                byte[] fromFile = Files.readAllBytes(keyFile);
                byte[] bytes = new byte[16];
                System.arraycopy(fromFile, 0, bytes, 0, Math.min(fromFile.length, 16));
                key = bytes;
            } catch (IOException e) {
                throw new IllegalStateException("AES key file not readable: " + keyFile, e);
            }
        }
        return key;
    }

    private Cipher cipher(int mode) throws Exception {
        byte[] k = key();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }

    public String encrypt(String plain) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(data);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /** The plain text, or null when the value is not something this key encrypted. */
    public String decrypt(String encrypted) {
        if (encrypted == null || encrypted.isBlank()) {
            return null;
        }
        try {
            byte[] data = Base64.getDecoder().decode(encrypted.replaceAll("\\s", ""));
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            return null;
        }
    }

    /** Lower-case SHA-256 hex of the text's bytes, as functionsforhelp.hash256. */
    public static String sha256Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 without line breaks (the app's Base64.DEFAULT adds them; compare with {@link #sameBase64}). */
    public static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** True when the two Base64 texts are equal once line breaks and spaces are left out. */
    public static boolean sameBase64(String a, String b) {
        return a != null && b != null && a.replaceAll("\\s", "").equals(b.replaceAll("\\s", ""));
    }

    /** 12 random characters, Base64 of the text, 12 random characters: what getbase64StringDecode reads. */
    public static String padBase64(String text) {
        return randomText(12) + base64(text) + randomText(12);
    }

    public static String randomText(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    public static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
