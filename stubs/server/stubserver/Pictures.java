// Part of the stand-in for the welfare SDK's server: the PNG images it serves (image captcha, QR-like code).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * PNG images of the stand-in server, drawn without fonts (a machine may have none): the image
 * captcha carrying its digits, and a QR-like square pattern computed from a text.
 */
final class Pictures {

    /** 5x7 glyphs of the digits 0-9, one row per string. */
    private static final String[][] DIGITS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11110", "00001", "00001", "01110", "00001", "00001", "11110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };

    private Pictures() {
    }

    /** The digits drawn 4x large on a light background, with two noise lines. */
    static byte[] captcha(String digits) throws Exception {
        int scale = 4;
        int width = digits.length() * 6 * scale + 2 * scale;
        int height = 9 * scale;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x9DB2CF));
        g.drawLine(0, height / 3, width, height * 2 / 3);
        g.drawLine(0, height * 3 / 4, width, height / 4);
        g.setColor(new Color(0x1F3A68));
        for (int i = 0; i < digits.length(); i++) {
            String[] glyph = DIGITS[digits.charAt(i) - '0'];
            int left = scale + i * 6 * scale;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph[row].charAt(col) == '1') {
                        g.fillRect(left + col * scale, scale + row * scale, scale, scale);
                    }
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /** A 21x21 module pattern with three finder squares, its other modules taken from MD5(text). */
    static byte[] pattern(String text) throws Exception {
        int modules = 21;
        int scale = 8;
        int size = (modules + 2) * scale;
        byte[] bits = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                boolean dark;
                int fx = x < 7 ? x : x - (modules - 7);
                int fy = y < 7 ? y : y - (modules - 7);
                boolean finder = (x < 7 || x >= modules - 7) && (y < 7 || y >= modules - 7) && !(x >= modules - 7 && y >= modules - 7);
                if (finder) {
                    dark = fx == 0 || fx == 6 || fy == 0 || fy == 6 || (fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4);
                } else {
                    int n = (y * modules + x) * 7;
                    dark = ((bits[(n / 8) % bits.length] >> (n % 8)) & 1) == 1;
                }
                if (dark) {
                    g.fillRect((x + 1) * scale, (y + 1) * scale, scale, scale);
                }
            }
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
