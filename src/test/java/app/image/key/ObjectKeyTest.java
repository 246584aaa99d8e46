package app.image.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import org.junit.Test;

public class ObjectKeyTest {

    private static byte[] digest(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void equalityHashAndDigestFollowTheWrappedObject() throws Exception {
        Key key = new ObjectKey("/photos/CropImage.jpg#1");

        assertEquals(new ObjectKey("/photos/CropImage.jpg#1"), key);
        assertFalse(key.equals(new ObjectKey("/photos/CropImage.jpg#2")));
        assertFalse(key.equals("/photos/CropImage.jpg#1"));
        assertEquals("/photos/CropImage.jpg#1".hashCode(), key.hashCode());
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("/photos/CropImage.jpg#1".getBytes(Key.CHARSET)), digest(key));
        assertFalse(MessageDigest.isEqual(digest(key), digest(new ObjectKey("/photos/CropImage.jpg#2"))));
    }
}
