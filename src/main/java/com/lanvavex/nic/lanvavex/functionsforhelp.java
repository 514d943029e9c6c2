/*
 * Collects string helpers: Base64 wrapping with random padding and its inverse, random short
 * codes, and hexadecimal MD5 and SHA-256 digests. EncryptUID and EncryptUID1 place a 12-character
 * Base64 block on each side of the Base64 payload. DecryptUID and getbase64StringDecode strip
 * those blocks off again, while getbase64StringDecodeSec strips 8 characters instead. The class
 * has no fields, so calls do not affect one another.
 */
package com.lanvavex.nic.lanvavex;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

public class functionsforhelp {
    public String EncryptUID(String Data) {
        // Returned unchanged if any step throws, for example when Data is null, since the catch
        // block is empty.
        String result = "There is Error Please Contact Administrator";
        try {
            UUID prefixUuid = UUID.randomUUID();
            UUID suffixUuid = UUID.randomUUID();

            String prefix = prefixUuid.toString();
            String suffix = suffixUuid.toString();

            prefix =  prefix.replace("-","");
            suffix =  suffix.replace("-","");

            // Keeps 8 hex characters; 8 ASCII bytes encode to 12 Base64 characters including two
            // '=' padding signs, which fixes the block width the decoders strip.
            prefix = prefix.substring(0,8);
            suffix = suffix.substring(0,8);
            // Base64.DEFAULT wraps long output with line breaks and ends with a newline; these are
            // removed below so the three parts join into one line.
            result = getbase64String(Data);
            String encodedPrefix = getbase64String(prefix);
            String encodedSuffix = getbase64String(suffix);
            // Writes the encoded suffix to standard output; EncryptUID1 is the same method without
            // this line.
            System.out.println("endstr="+ encodedSuffix);
            result = encodedPrefix + result + encodedSuffix;
            // Strips every CRLF, LFCR, LF and CR, so the result is 12 characters, then the
            // payload, then 12 characters, with no breaks.
            result = result.replaceAll("(?:\\r\\n|\\n\\r|\\n|\\r)", "");


        }
        catch (Exception ex)
        {


        }
        return result;
    }
    public String EncryptUID1(String Data) {
        String result = "There is Error Please Contact Administrator";
        try {
            UUID prefixUuid = UUID.randomUUID();
            UUID suffixUuid = UUID.randomUUID();

            String prefix = prefixUuid.toString();
            String suffix = suffixUuid.toString();

            prefix =  prefix.replace("-","");
            suffix =  suffix.replace("-","");

            prefix = prefix.substring(0,8);
            suffix = suffix.substring(0,8);
            result = getbase64String(Data);
            String encodedPrefix = getbase64String(prefix);
            String encodedSuffix = getbase64String(suffix);

            result = encodedPrefix + result + encodedSuffix;
            result = result.replaceAll("(?:\\r\\n|\\n\\r|\\n|\\r)", "");



        }
        catch (Exception ex)
        {


        }
        return result;
    }
    public String DecryptUID(String Data) {
        // Returned if Data is null or shorter than 24 characters, or if the middle part is not
        // valid Base64.
        String result = "Decryption failed. Please contact the administrator.";

        try{
            UUID uuid = UUID.randomUUID();
            String padding = uuid.toString();
            padding = padding.replace("-", "");
            padding = padding.substring(0, 8);
            // Length of the random padding added on each side by EncryptUID
            String encodedPadding = Base64.encodeToString(padding.getBytes(), Base64.NO_WRAP);
            // Always 12 here, since any 8-character ASCII string encodes to 12 characters; the
            // random value only sets that width.
            int paddingLength = encodedPadding.length();
            byte[] decodeData;

            // For a 30-character input, characters 12 to 17 remain and are decoded; a 24-character
            // input leaves an empty string.
            Data = Data.substring(paddingLength,Data.length() - paddingLength);
            decodeData = Base64.decode(Data,Base64.NO_WRAP);
            result = new String(decodeData);
        }            catch (Exception ex){


            ex.printStackTrace();
        }
        return result;
    }





    public String getbase64String(String text) {
        byte[] encoded = Base64.encode(text.getBytes(), Base64.DEFAULT);
        return new String(encoded);
    }
    public String getbase64StringDecode(String encoded) {
        // Drops 12 characters at each end to match the EncryptUID padding; input shorter than 24
        // characters throws StringIndexOutOfBoundsException.
        encoded = encoded.substring(12,encoded.length()-12);
        byte[] decoded = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
        return new String(decoded);
    }
    public String getbase64StringDecodeSec(String encoded) {
        // Drops 8 characters at each end instead of 12; input shorter than 16 characters throws.
        encoded = encoded.substring(8,encoded.length()-8);
        byte[] decoded = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
        return new String(decoded);
    }
    public String getrandom() {
        String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();
        // Appends one character per pass, so the result is exactly 6 characters long.
        while (sb.length() < 6) {
            // nextFloat lies in [0, 1), so the index stays within 0 to 61; for example, 0.5 gives
            // 31, the letter 'F'.
            int index = (int) (rnd.nextFloat() * characters.length());
            sb.append(characters.charAt(index));
        }
        String captcha = sb.toString();
        return captcha;
    }
    public  String encrofun(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(text.getBytes());
        byte[] byData = md.digest();
        StringBuffer sbStr = new StringBuffer();
        String strReturned =null;
        for (int index = 0; index < byData.length; index++) {
            // Masking with 0xFF makes the byte non-negative, and a single digit gets a leading
            // zero, so 0x0A becomes "0a" and the result is always 32 lowercase hex characters.
            String hex = Integer.toHexString(byData[index] & 0xFF);
            if (hex.length() == 1)
                sbStr.append('0');
            sbStr.append(hex);

        }
        strReturned =sbStr.toString();

        return strReturned;
    }
    public String getPDFrandom() {
        String digits = "12345";

        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();
        // Produces a single character, one of '1' through '5'.
        while (sb.length() < 1) {
            int index = (int) (rnd.nextFloat() * digits.length());
            sb.append(digits.charAt(index));
        }
        return sb.toString();
    }

    /**
     * Writes two lowercase hex digits per byte with zero padding, so {0x0F, 0xA0} gives "0fa0".
     */
    @NonNull
    public static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            if(hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Returns the SHA-256 digest of the text's default-charset bytes as 64 lowercase hex
     * characters.
     */
    @NonNull
    public static String hash256(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(text.getBytes());
        byte[] hash = digest.digest();
        return bytesToHex(hash); // make it printable
    }
}
