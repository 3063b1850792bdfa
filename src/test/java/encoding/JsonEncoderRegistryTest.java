/*
 * Checks the JSON that a DataEncoder from JsonEncoderRegistry writes for maps. It covers how
 * scalars, quoted strings, Dates, lists, int arrays, nulls and registered ObjectEncoders come out,
 * what setIgnoreNullValues drops, and the exception for a type with no encoder. Expected strings
 * are compared whole, so key order and spacing matter.
 */
package encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class JsonEncoderRegistryTest {
  static final class Item {}

  /**
   * A LinkedHashMap keeps insertion order, which the expected JSON follows. The arguments
   * alternate key and value, and an odd count throws.
   */
  private static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  @Test
  public void encodesMapWithValuesListsNullsAndObjects() {
    DataEncoder encoder = new JsonEncoderRegistry()
        .registerEncoder(Item.class, (ObjectEncoder<Item>) (item, ctx) -> {
          ctx.add("name", "pen");
          // nested opens the size object, and the next call on ctx closes it first, so tag lands
          // back in item after size.
          ctx.nested("size").add("w", 2);
          ctx.add("tag", true);
        })
        .newEncoder();
    String json = encoder.encode(map("s", "a\"b", "n", 1, "d", 1.5, "b", false,
        "date", new Date(0), "list", Arrays.asList(1, "x", null), "arr", new int[] {1, 2},
        "none", null, "item", new Item()));
    // Date 0 comes out as the UTC instant with milliseconds, and the quote in a"b is escaped.
    assertEquals("{\"s\":\"a\\\"b\",\"n\":1,\"d\":1.5,\"b\":false,"
        + "\"date\":\"1970-01-01T00:00:00.000Z\",\"list\":[1,\"x\",null],\"arr\":[1,2],"
        + "\"none\":null,\"item\":{\"name\":\"pen\",\"size\":{\"w\":2},\"tag\":true}}", json);
  }

  @Test
  public void nestedAsLastCallClosesInsideAList() {
    DataEncoder encoder = new JsonEncoderRegistry()
        .registerEncoder(Item.class, (ObjectEncoder<Item>) (item, ctx) -> ctx.nested("meta").add("len", 2))
        .newEncoder();
    assertEquals("{\"list\":[{\"meta\":{\"len\":2}},{\"meta\":{\"len\":2}}]}",
        encoder.encode(map("list", Arrays.asList(new Item(), new Item()))));
  }

  @Test
  public void ignoreNullValuesDropsNullFieldsOnly() {
    // Nulls are dropped only as map values; the null list element is kept.
    DataEncoder encoder = new JsonEncoderRegistry().setIgnoreNullValues(true).newEncoder();
    assertEquals("{\"list\":[null]}",
        encoder.encode(map("none", null, "list", Arrays.asList((Object) null))));
  }

  @Test
  public void refusesUnknownClass() {
    DataEncoder encoder = new JsonEncoderRegistry().newEncoder();
    EncodingException e = assertThrows(EncodingException.class,
        () -> encoder.encode(map("item", new Item())));
    // The message names the class with dots, not with the $ of its binary name.
    assertEquals("Couldn't find encoder for type encoding.JsonEncoderRegistryTest.Item",
        e.getMessage());
  }
}
