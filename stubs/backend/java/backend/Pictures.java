// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** PNG pictures of text, drawn with java.awt (run with -Djava.awt.headless=true). */
public final class Pictures {
    private static boolean warnedNoFonts;

    private Pictures() {
    }

    /** Each character tilted a little, the text filling the width (a captcha). */
    private static void drawTilted(Graphics2D g, String text, int width, int height) {
        int size = Math.max(12, Math.min(height * 3 / 5, width * 8 / (5 * Math.max(1, text.length()))));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        int step = size * 5 / 6;
        int x = Math.max(4, (width - step * text.length()) / 2);
        int baseline = (height + size * 2 / 3) / 2;
        AffineTransform plain = g.getTransform();
        for (int i = 0; i < text.length(); i++, x += step) {
            g.setColor(new Color(20 + Crypto.RANDOM.nextInt(80), 20, 60 + Crypto.RANDOM.nextInt(80)));
            g.rotate((Crypto.RANDOM.nextDouble() - 0.5) * 0.5, x, baseline - size / 3.0);
            g.drawString(String.valueOf(text.charAt(i)), x, baseline);
            g.setTransform(plain);
        }
    }

    /** The text wrapped at word breaks into centred lines. */
    private static void drawLines(Graphics2D g, String text, int width, int height) {
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 8)));
        g.setColor(new Color(20, 40, 110));
        FontMetrics metrics = g.getFontMetrics();
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split("\\s+")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && metrics.stringWidth(longer) > width - 20) {
                lines.add(line);
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(line);
        int y = (height - lines.size() * metrics.getHeight()) / 2 + metrics.getAscent();
        for (String l : lines) {
            g.drawString(l, (width - metrics.stringWidth(l)) / 2, y);
            y += metrics.getHeight();
        }
    }

    /**
     * A PNG of the text on a light background. With noise, each character is tilted and lines
     * cross the picture (a captcha).
     */
    public static byte[] textPng(String text, int width, int height, boolean noise) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(235, 240, 250));
        g.fillRect(0, 0, width, height);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (noise) {
            g.setStroke(new BasicStroke(1.5f));
            for (int i = 0; i < 8; i++) {
                g.setColor(new Color(Crypto.RANDOM.nextInt(160), Crypto.RANDOM.nextInt(160), 200));
                g.drawLine(Crypto.RANDOM.nextInt(width), Crypto.RANDOM.nextInt(height),
                        Crypto.RANDOM.nextInt(width), Crypto.RANDOM.nextInt(height));
            }
        }
        try {
            if (noise) {
                drawTilted(g, text, width, height);
            } else {
                drawLines(g, text, width, height);
            }
        } catch (Throwable noFonts) {
            if (!warnedNoFonts) {
                warnedNoFonts = true;
                System.out.println("[stub] picture drawn without text (no fonts on this machine): " + noFonts);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
