/*
 * The fallback ObjectEncoder for types with no registered encoder. It writes nothing and throws
 * EncodingException naming the object's canonical class name.
 */
package encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

final class UnknownTypeEncoder implements ObjectEncoder {
  private static final UnknownTypeEncoder instance = new UnknownTypeEncoder();

  private UnknownTypeEncoder() {}

  public static ObjectEncoder getInstance() {
    return instance;
  }

  @Override
  public void encode(Object obj, Object ctx) {
    // getCanonicalName returns null for anonymous or local classes, so the message then ends in
    // "null".
    throw new EncodingException(
        "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }
}
