/*
 * Holds the per-class encoders used for JSON output and hands out DataEncoder instances that
 * encode through a JsonEncoderContext. String, Boolean and Date encoders are registered by the
 * constructor. Callers can replace them, add their own directly or through a Configurator, and
 * choose whether null values are ignored. Types with no registered encoder go to a fallback that
 * throws EncodingException.
 */
package encoding;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.encoders.config.Configurator;

import java.util.TimeZone;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class JsonEncoderRegistry implements EncoderConfig {
	
  /**
   * A class sits in at most one of the two maps, because each registerEncoder overload removes it
   * from the other map. The last registration for a class wins.
   */
  private final Map objectEncoders = new HashMap();
  private final Map valueEncoders = new HashMap();
  /**
   * The static unknownTypeEncoder is initialized when the class loads, before any instance exists,
   * so this field is never null despite being declared later in the file.
   */
  private ObjectEncoder fallbackEncoder = unknownTypeEncoder;
  private boolean ignoreNullValues = false;

  /**
   * The anonymous encoder reads the registry's maps, fallback and null flag each time it encodes.
   * Registrations made after newEncoder therefore still affect later output.
   */
  public DataEncoder newEncoder() {
    return new DataEncoder() {
    	
      @Override
      public String encode(Object value) {
        final StringWriter stringWriter = new StringWriter();
        try {
          encode(value, stringWriter);
        } catch (IOException e) {
          // should never happen, because we've created the StringWriter ourselves
        }
        return stringWriter.toString();
      }

      @Override
      public void encode(Object object, Writer writer) throws IOException {
        // A fresh context is created for each call, so separate encodings share no writer state.
        final JsonEncoderContext jsonEncoderContext =
            new JsonEncoderContext(
                writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
        jsonEncoderContext.add(object, false);
        jsonEncoderContext.close();
      }
    };
  }

  /**
   * The configurator receives this registry and registers encoders on it. The registry is returned
   * for chaining.
   */
  public JsonEncoderRegistry configureWith(Configurator encoderConfigurator) {
    encoderConfigurator.configure(this);
    return this;
  }

  public JsonEncoderRegistry setIgnoreNullValues(boolean ignoreNullValues) {
    this.ignoreNullValues = ignoreNullValues;
    return this;
  }

  @Override
  public JsonEncoderRegistry registerEncoder(Class clazz, ObjectEncoder encoder) {
    objectEncoders.put(clazz, encoder);
    valueEncoders.remove(clazz);
    return this;
  }

  public JsonEncoderRegistry registerEncoder(Class clazz, ValueEncoder encoder) {
    valueEncoders.put(clazz, encoder);
    objectEncoders.remove(clazz);
    return this;
  }

  private static final ObjectEncoder unknownTypeEncoder = UnknownTypeEncoder.getInstance();
  private static final ValueEncoder stringEncoder = StringEncoder.getInstance();
  private static final ValueEncoder booleanEncoder = BooleanEncoder.getInstance();
  private static final DateEncoder dateEncoder = new DateEncoder();

  /**
   * Defaults are registered here, and a later registration for String, Boolean or Date replaces
   * them.
   */
  public JsonEncoderRegistry() {
    registerEncoder(String.class, stringEncoder);
    registerEncoder(Boolean.class, booleanEncoder);
    registerEncoder(Date.class, dateEncoder);
  }

  private static final class DateEncoder implements ValueEncoder {
    private static final DateFormat dateFormat;

    static {
      // The zone is set to UTC, so the literal 'Z' is accurate. For example, Date(0) formats as
      // "1970-01-01T00:00:00.000Z".
      dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void formatDate(Date date, ValueEncoderContext valueEncoderContext) throws IOException {
      valueEncoderContext.add(dateFormat.format(date));
    }

    @Override
    public void encode(Object obj, Object ctx) throws IOException {
      formatDate((Date) obj, (ValueEncoderContext) ctx);
    }
  }
}
