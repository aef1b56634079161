// Backend stand-in (stands for the app's server): the PNGs it serves, drawn with java.awt in headless mode.
package com.ixlaria.zgs.server;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Random;

public final class Pictures {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Pictures() {
    }

    /** Drawn pictures, kept: drawing is slow while java.awt starts, and a picture never changes. */
    private static final Map<String, byte[]> drawn = new ConcurrentHashMap<>();

    /** One solid rectangle with a word centred on it. */
    public static byte[] placeholder(int width, int height, Color background, Color ink, String word) throws IOException {
        String key = width + "x" + height + background + ink + word;
        byte[] png = drawn.get(key);
        if (png == null) {
            png = draw(width, height, background, ink, word);
            drawn.put(key, png);
        }
        return png;
    }

    private static byte[] draw(int width, int height, Color background, Color ink, String word) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(ink);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 8)));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(word, (width - fm.stringWidth(word)) / 2, (height - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        return png(image);
    }

    /** The code drawn in dark letters, each a little turned, over a light ground with a few noise lines. */
    public static byte[] captcha(String code, Random random) throws IOException {
        int width = 120;
        int height = 44;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, width, height);
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        int step = width / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            Graphics2D letter = (Graphics2D) g.create();
            letter.translate(step * (i + 1) - 8, 32);
            letter.rotate((random.nextDouble() - 0.5) * 0.5);
            letter.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(100)));
            letter.drawString(String.valueOf(code.charAt(i)), 0, 0);
            letter.dispose();
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
