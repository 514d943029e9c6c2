package com.lanvavex.nic.lanvavex;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

public class functionsforhelp {
    public String EncryptUID(String Data) {
        String str1 = "There is Error Please Contact Administrator";
        try {
            UUID ud = UUID.randomUUID();
            UUID ud1 = UUID.randomUUID();

            String a1 = ud.toString();
            String b1 = ud1.toString();

            a1 =  a1.replace("-","");
            b1 =  b1.replace("-","");

            a1 = a1.substring(0,8);
            b1 = b1.substring(0,8);
            str1 = getbase64String(Data);
            String strrr = getbase64String(a1);
            String endstr = getbase64String(b1);
            System.out.println("endstr="+ endstr);
            str1 = strrr + str1 + endstr;
            str1 = str1.replaceAll("(?:\\r\\n|\\n\\r|\\n|\\r)", "");


        }
        catch (Exception ex)
        {


        }
        return str1;
    }
    public String EncryptUID1(String Data) {
        String str1 = "There is Error Please Contact Administrator";
        try {
            UUID ud = UUID.randomUUID();
            UUID ud1 = UUID.randomUUID();

            String a1 = ud.toString();
            String b1 = ud1.toString();

            a1 =  a1.replace("-","");
            b1 =  b1.replace("-","");

            a1 = a1.substring(0,8);
            b1 = b1.substring(0,8);
            str1 = getbase64String(Data);
            String strrr = getbase64String(a1);
            String endstr = getbase64String(b1);

            str1 = strrr + str1 + endstr;
            str1 = str1.replaceAll("(?:\\r\\n|\\n\\r|\\n|\\r)", "");



        }
        catch (Exception ex)
        {


        }
        return str1;
    }
    public String DecryptUID(String Data) {
        String str1 = "Decryption failed. Please contact the administrator.";

        try{
            UUID ud = UUID.randomUUID();
            String a1 = ud.toString();
            a1 = a1.replace("-", "");
            a1 = a1.substring(0, 8);
            // Length of the random padding added on each side by EncryptUID
            String a1l = Base64.encodeToString(a1.getBytes(), Base64.NO_WRAP);
            int t = a1l.length();
            byte[] decodeData;

            Data = Data.substring(t,Data.length() - t);
            decodeData = Base64.decode(Data,Base64.NO_WRAP);
            str1 = new String(decodeData);
        }            catch (Exception ex){


            ex.printStackTrace();
        }
        return str1;
    }





    public String getbase64String(String text3) {
        byte[] encoded = Base64.encode(text3.getBytes(), Base64.DEFAULT);
        return new String(encoded);
    }
    public String getbase64StringDecode(String text4) {
        text4 = text4.substring(12,text4.length()-12);
        byte[] decoded = Base64.decode(text4.getBytes(), Base64.DEFAULT);
        return new String(decoded);
    }
    public String getbase64StringDecodeSec(String text5) {
        text5 = text5.substring(8,text5.length()-8);
        byte[] decoded = Base64.decode(text5.getBytes(), Base64.DEFAULT);
        return new String(decoded);
    }
    public String getrandom() {
        String AB = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();
        while (sb.length() < 6) {
            int index1 = (int) (rnd.nextFloat() * AB.length());
            sb.append(AB.charAt(index1));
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
            String hex = Integer.toHexString(byData[index] & 0xFF);
            if (hex.length() == 1)
                sbStr.append('0');
            sbStr.append(hex);

        }
        strReturned =sbStr.toString();

        return strReturned;
    }
    public String getPDFrandom() {
        String AB = "12345";

        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();
        while (sb.length() < 1) {
            int index1 = (int) (rnd.nextFloat() * AB.length());
            sb.append(AB.charAt(index1));
        }
        String captcha = sb.toString();
        return captcha;
    }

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

    @NonNull
    public static String hash256(String s2) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(s2.getBytes());
        byte[] hash = digest.digest();
        return bytesToHex(hash); // make it printable
    }
}
