// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Certificate download: ECertificate finds registrations by number and year or by mobile;
 * SearchECertificate, once the record's mobile has verified an OTP, answers the URL of the record's
 * certificate, a PDF made from the record that CertificatePdf serves (links kept in the live seed
 * list `certificateLinks`, so a reset forgets them).
 */
final class Certificates {
    private static final String[] TITLES = {"Birth", "Death", "Still Birth", "Marriage"};

    private Certificates() {
    }

    static void register(StubBackend b) {
        b.add("ECertificate", req -> eCertificate(b, req));
        b.add("SearchECertificate", req -> searchECertificate(b, req));
        b.add("CertificatePdf", req -> certificatePdf(b, req));
    }

    /** rdsearch "1": the event's record with that number and year; "2": the event's records of that mobile. */
    static JSONArray eCertificate(StubBackend b, JSONObject req) throws JSONException {
        String type = req.optString("rdsearch");
        String mobile = req.optString("mobilenumber").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : b.seed().list("registrations")) {
            boolean found = "1".equals(type)
                    ? r.optString("regNo").equals(req.optString("Regisno").trim()) && r.optString("year").equals(req.optString("year").trim())
                    : "2".equals(type) && !mobile.isEmpty() && mobile.equals(r.optString("mobile"));
            if (found && r.optString("event").equals(req.optString("Event"))) {
                String fmobile = r.optString("mobile");
                rows.add(Json.object("rowid", r.optString("rowId"), "runit", r.optString("runit"),
                        "Regis", r.optString("regNo"), "yr", r.optString("year"), "name", r.optString("name"),
                        "FatherName", r.optString("father"), "MotherName", r.optString("mother"),
                        "reg_status", r.optString("status"), "remarks", r.optString("remarks"),
                        "flag_esign", r.optString("esignFlag"), "flag_Dsc", r.optString("dscFlag"),
                        "fmobile", fmobile.isEmpty() ? null : fmobile));
            }
        }
        return Json.rows(rows, "Success", "No record found for the given details");
    }

    /** The certificate URL of the record, for a signed, valid record whose mobile verified an OTP. */
    static JSONArray searchECertificate(StubBackend b, JSONObject req) {
        JSONObject r = null;
        for (JSONObject candidate : b.seed().list("registrations")) {
            if (candidate.optString("event").equals(req.optString("Event"))
                    && candidate.optString("runit").equals(req.optString("Loc_RUnit"))
                    && candidate.optString("regNo").equals(req.optString("RegisNumber"))
                    && candidate.optString("year").equals(req.optString("Year"))) {
                r = candidate;
            }
        }
        if (r == null) {
            return Json.fail("Certificate not found");
        }
        if (!"A".equals(r.optString("status"))) {
            return Json.fail(r.optString("remarks"));
        }
        if (!"1".equals(r.optString("esignFlag")) && "0".equals(r.optString("dscFlag"))) {
            return Json.fail("Your Certificate is not digitally signed");
        }
        if (!b.isVerified(r.optString("mobile"))) {
            return Json.fail("Please verify the OTP sent to your registered mobile number");
        }
        b.forgetVerified(r.optString("mobile"));
        String token = Crypto.randomText(24);
        b.seed().add("certificateLinks", Json.object("token", token, "rowId", r.optString("rowId")));
        JSONArray answer = Json.ok("Certificate generated");
        Json.put(answer.optJSONObject(0), "Certificate", b.baseUrl() + "/CertificatePdf?token=" + token);
        return answer;
    }

    /** The PDF behind a link that SearchECertificate gave out. */
    static Reply certificatePdf(StubBackend b, JSONObject req) {
        JSONObject link = b.seed().find("certificateLinks", "token", req.optString("token"));
        JSONObject r = link == null ? null : b.seed().find("registrations", "rowId", link.optString("rowId"));
        if (r == null) {
            return Reply.json(404, Json.fail("No such certificate"));
        }
        boolean marriage = "4".equals(r.optString("event"));
        List<String> lines = new ArrayList<>();
        lines.add("Registration No.: " + r.optString("regNo") + "/" + r.optString("year"));
        lines.add("Date of registration: " + r.optString("regDate"));
        lines.add("Date of event: " + r.optString("eventDate"));
        lines.add((marriage ? "Groom: " : "Name: ") + r.optString("name"));
        lines.add("Sex: " + r.optString("sex"));
        lines.add("Father: " + r.optString("father"));
        lines.add("Mother: " + r.optString("mother"));
        if (r.has("spouse")) {
            lines.add("Spouse: " + r.optString("spouse"));
        }
        if (marriage) {
            lines.add("Bride: " + r.optString("bride"));
            lines.add("Bride's father: " + r.optString("brideFather"));
            lines.add("Bride's mother: " + r.optString("brideMother"));
        }
        lines.add("Place: " + r.optString("place"));
        lines.add("Address: " + r.optString("address"));
        lines.add("Registration unit: " + r.optString("unitName"));
        lines.add("Registrar: " + r.optString("registrar"));
        lines.add("Digitally signed by the Registrar");
        String title = TITLES[Integer.parseInt(r.optString("event")) - 1] + " Certificate";
        return Reply.bytes("application/pdf", pdf(title, lines));
    }

    /** A one-page PDF 1.4 (Helvetica, Latin-1 text): the title, then one line per entry. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 50 790 Td (" + pdfText(title) + ") Tj /F1 12 Tf 18 TL\n");
        for (String line : lines) {
            text.append('(').append(pdfText(line)).append(") '\n");
        }
        text.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Text for a PDF string: Latin-1 only (others become '?'), with \ ( ) escaped. */
    private static String pdfText(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(c > 0xff || c < 0x20 ? "?" : c == '\\' || c == '(' || c == ')' ? "\\" + c : String.valueOf(c));
        }
        return out.toString();
    }
}
