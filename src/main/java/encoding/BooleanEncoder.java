/*
 * A stateless singleton ValueEncoder that writes a Boolean to the encoding context as a primitive
 * boolean.
 */
package encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

final class BooleanEncoder implements ValueEncoder {
  private static final BooleanEncoder instance = new BooleanEncoder();

  private BooleanEncoder() {}

  public static ValueEncoder getInstance() {
    return instance;
  }

  /**
   * The object is unboxed from Boolean before being added to the ValueEncoderContext.
   */
  @Override
  public void encode(Object obj, Object ctx) throws IOException {
    ((ValueEncoderContext)ctx).add(((Boolean)obj).booleanValue());
  }
}
