/*
 * Checks BeanUtil.returnVal, which turns a request-parameter string into the requested primitive,
 * wrapper or library type, and what it returns for empty, null and unparsable input.
 */
package dordevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class BeanUtilTest {

  @Test
  public void convertsEachListedType() throws ParseException{
    assertEquals("a", BeanUtil.returnVal("a", String.class));
    assertEquals(7L, BeanUtil.returnVal("7", long.class));
    assertEquals(7, BeanUtil.returnVal("7", int.class));
    assertEquals(new BigDecimal("7.5"), BeanUtil.returnVal("7.5", BigDecimal.class));
    // Dates are expected in yyyy-MM-dd form.
    assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"), BeanUtil.returnVal("2020-01-02", Date.class));
    assertEquals(7.5f, BeanUtil.returnVal("7.5", float.class));
    assertEquals((short)7, BeanUtil.returnVal("7", Short.class));
    assertEquals(7.5d, BeanUtil.returnVal("7.5", double.class));
    assertEquals(true, BeanUtil.returnVal("true", Boolean.class));
    // A char target takes only the first character, so "xy" gives 'x'.
    assertEquals('x', BeanUtil.returnVal("xy", char.class));
    // byte is not among the converted types, so the result is null.
    assertNull(BeanUtil.returnVal("7", byte.class));
  }

  @Test
  public void emptyAndNullGiveDefaults() throws ParseException{
    // Primitive targets get their zero or false for "" and null, so a missing field can still be
    // set on a primitive.
    assertEquals(0L, BeanUtil.returnVal("", long.class));
    assertEquals(0, BeanUtil.returnVal(null, int.class));
    assertEquals(0f, BeanUtil.returnVal("", float.class));
    assertEquals((short)0, BeanUtil.returnVal("", short.class));
    assertEquals(0d, BeanUtil.returnVal("", double.class));
    assertEquals(false, BeanUtil.returnVal("", boolean.class));
    assertEquals((char)0, BeanUtil.returnVal("", char.class));
    // A wrapper type such as Integer gets null instead of 0.
    assertNull(BeanUtil.returnVal("", Integer.class));
    assertNull(BeanUtil.returnVal(null, String.class));
  }

  @Test(expected = NumberFormatException.class)
  public void unparsableNumberThrows() throws ParseException{
    BeanUtil.returnVal("abc", int.class);
  }

}
