package com.lanvavex.nic.lanvavex;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    public static byte[] getBytesFromAsset(Context context, String fileName) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(fileName);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

            inputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String AESDeCrypt(Context context, String encryptedString) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] encryptedData = Base64.getDecoder().decode(encryptedString);

        // Load the key bytes from the MKey.txt file in assets
        byte[] keyBytesFromFile = getBytesFromAsset(context, "MKey.txt");

        // Use a 16-byte AES key, zero-padded if the file is shorter
        int keySize = 16;
        byte[] keyBytes = new byte[keySize];
        System.arraycopy(keyBytesFromFile, 0, keyBytes, 0, Math.min(keyBytesFromFile.length, keySize));

        // Create a SecretKeySpec for AES
        SecretKeySpec secret = new SecretKeySpec(keyBytes, "AES");

        // Set up the IV (Initialization Vector)
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        // Create an AES cipher in CBC mode with PKCS5 padding
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // Initialize the cipher for decryption
        cipher.init(Cipher.DECRYPT_MODE, secret, ivSpec);

        // Decrypt the data
        byte[] decryptedData = cipher.doFinal(encryptedData);

        // Convert the decrypted bytes to a UTF-8 string
        return new String(decryptedData,StandardCharsets.UTF_8);
    }


    public String AESEncrypt(Context context, String plainString) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Load the key bytes from the MKey.txt file in assets
        byte[] keyBytesFromFile = getBytesFromAsset(context, "MKey.txt");

        // Use a 16-byte AES key, zero-padded if the file is shorter
        int keySize = 16;
        byte[] keyBytes = new byte[keySize];
        System.arraycopy(keyBytesFromFile, 0, keyBytes, 0, Math.min(keyBytesFromFile.length, keySize));

        // Create a SecretKeySpec for AES
        SecretKeySpec secret = new SecretKeySpec(keyBytes, "AES");

        // Set up the IV (Initialization Vector)
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        // Create an AES cipher in CBC mode with PKCS5 padding
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // Initialize the cipher for encryption
        cipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec);

        // Encrypt the data
        byte[] encryptedData = cipher.doFinal(plainString.getBytes(StandardCharsets.UTF_8));

        // Convert the encrypted bytes to a Base64-encoded string
        String encryptedString = Base64.getEncoder().encodeToString(encryptedData);

        return encryptedString;
    }
}
