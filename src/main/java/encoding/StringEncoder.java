/*
 * A stateless singleton ValueEncoder that casts the object to String and adds it to the
 * ValueEncoderContext.
 */
package encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

final class StringEncoder implements ValueEncoder {
  private static final StringEncoder instance = new StringEncoder();

  private StringEncoder() {}

  public static ValueEncoder getInstance() {
    return instance;
  }

  /**
   * A non-String argument fails here with ClassCastException.
   */
  @Override
  public void encode(Object obj, Object ctx) throws IOException {
    ((ValueEncoderContext)ctx).add((String)obj);
  }
}
