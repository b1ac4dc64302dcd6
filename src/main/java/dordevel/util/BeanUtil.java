/*
 * Converts request text into a value of a target type. Non-empty text is parsed by class name or
 * primitive class. Null or empty text yields the primitive default, or null for other types.
 */
package dordevel.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BeanUtil {
  
  /**
   * Dates parse as yyyy-MM-dd and may throw ParseException, and bad numbers throw
   * NumberFormatException. For example, ("", int.class) gives 0, ("", Integer.class) gives null,
   * and ("12", long.class) gives 12L.
   */
  public static Object returnVal(String val,Class<?> type) throws ParseException{
    
    if(val != null && !val.isEmpty()){
    
    String name = type.getName();

    if ("java.lang.String".equals(name))
      return val;
    else if ("java.lang.Long".equals(name) || type == long.class)
      return Long.valueOf(val);
    else if ("java.lang.Integer".equals(name) || type == int.class)
      return Integer.valueOf(val);
    else if ("java.math.BigDecimal".equals(name))
      return new BigDecimal(val);
    else if ("java.util.Date".equals(name))
      return new SimpleDateFormat("yyyy-MM-dd").parse(val);
    else if ("java.lang.Float".equals(name) || type == float.class)
      return Float.valueOf(val);
    else if ("java.lang.Short".equals(name) || type == short.class)
      return Short.valueOf(val);
    else if ("java.lang.Double".equals(name) || type == double.class)
      return Double.valueOf(val);
    else if ("java.lang.Boolean".equals(name) || type == boolean.class)
      return Boolean.valueOf(val);
    else if ("java.lang.Character".equals(name) || type == char.class)
      return val.charAt(0);
    
    }else{
    
    // empty input: primitive types get their default value
    if (type == long.class)
      return (long)0;
    else if (type == int.class)
      return 0;
    else if (type == float.class)
      return (float)0;
    else if (type == short.class)
      return (short)0;
    else if (type == double.class)
      return (double)0;
    else if (type == boolean.class)
      return false;
    else if (type == char.class)
      return (char)0;
    }
    // Reached for unlisted types with text, and for non-primitive types given null or empty text.
    return null;
  }

}
