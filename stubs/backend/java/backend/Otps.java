// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-time codes sent to a mobile number or an e-mail address. The gateways are outside services:
 * "sending" prints the code on the console. A code is kept until it is verified or replaced, for
 * VALIDITY; a verified destination is remembered.
 */
final class Otps {
    static final Duration VALIDITY = Duration.ofMinutes(10);

    private record Sent(String code, String purpose, Instant at) {
    }

    private final Map<String, Sent> pending = new ConcurrentHashMap<>();
    private final Map<String, String> last = new ConcurrentHashMap<>();
    private final Map<String, Instant> verified = new ConcurrentHashMap<>();

    /** Makes a 6-digit code for the destination, prints it and keeps it. */
    String send(String destination, String purpose) {
        String code = Crypto.randomDigits(6);
        pending.put(destination, new Sent(code, purpose, Instant.now()));
        last.put(destination, code);
        String kind = destination.contains("@") ? "E-mail code" : "OTP";
        System.out.println(kind + " for " + mask(destination) + " (" + purpose + "): " + code);
        return code;
    }

    /** Null when the code is right (the destination is then verified), else the message to show. */
    String verify(String destination, String code) {
        Sent sent = pending.get(destination);
        if (sent == null || code == null || !sent.code().equals(code.trim())) {
            return "Invalid OTP";
        }
        if (Instant.now().isAfter(sent.at().plus(VALIDITY))) {
            pending.remove(destination);
            return "OTP expired, please request a new OTP";
        }
        pending.remove(destination);
        verified.put(destination, Instant.now());
        return null;
    }

    String last(String destination) {
        return last.get(destination);
    }

    boolean isVerified(String destination) {
        return verified.containsKey(destination);
    }

    void forgetVerified(String destination) {
        verified.remove(destination);
    }

    /** 98xxxxxx12 for a mobile number; a****@example.com for an address. */
    static String mask(String destination) {
        int at = destination.indexOf('@');
        if (at > 0) {
            return destination.charAt(0) + "****" + destination.substring(at);
        }
        if (destination.length() < 5) {
            return destination;
        }
        return destination.substring(0, 2) + "x".repeat(destination.length() - 4)
                + destination.substring(destination.length() - 2);
    }
}
