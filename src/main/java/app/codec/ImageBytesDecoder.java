package app.codec;

/**
 * Turns the bytes of a background saved under cutout/ back into image bytes. This app saves a
 * downloaded background as the server sends it (ImageDownloadCallback), so the stored bytes are
 * the image itself.
 */
public class ImageBytesDecoder {
    public static byte[] decode(byte[] stored) {
        return stored;
    }
}
