// Stands in for the backends' image service: captcha pictures and placeholder images as PNG,
// written without AWT so the stub runs headless anywhere.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    /** 5x7 digits, one row per entry, bit 4 = leftmost pixel. */
    private static final int[][] DIGITS = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E}, {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F}, {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02}, {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E}, {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E}, {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C},
    };

    private Png() {
    }

    /** A 120x40 picture of the digits, dark on light, with some noise. */
    static byte[] captcha(String digits) {
        int width = 120, height = 40, scale = 4;
        byte[] pixels = new byte[width * height];
        Random random = new Random();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (byte) (random.nextInt(12) == 0 ? 150 + random.nextInt(60) : 235);
        }
        for (int d = 0; d < digits.length(); d++) {
            int[] glyph = DIGITS[digits.charAt(d) - '0'];
            int left = 8 + d * 28, top = 3 + random.nextInt(6);
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((glyph[row] & (0x10 >> col)) == 0) {
                        continue;
                    }
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            pixels[(top + row * scale + dy) * width + left + col * scale + dx] = 40;
                        }
                    }
                }
            }
        }
        return gray(width, height, pixels);
    }

    /** A plain picture whose shade follows the name, so different names look different. */
    static byte[] placeholder(String name) {
        int width = 160, height = 90;
        byte[] pixels = new byte[width * height];
        java.util.Arrays.fill(pixels, (byte) (60 + Math.floorMod(name.hashCode(), 160)));
        return gray(width, height, pixels);
    }

    private static byte[] gray(int width, int height, byte[] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    deflate.write(0);
                    deflate.write(pixels, y * width, width);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[]{8, 0, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
