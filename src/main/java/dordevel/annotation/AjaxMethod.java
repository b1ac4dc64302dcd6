/*
 * Runtime-retained method annotation that holds a replacement name. The Jquery and Prototype
 * script generators use it in place of the Java method name.
 */
package dordevel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * action类 方法名重命令<br>
 * 例如: @AjaxMethod("index")<br>
 * public String indexMethod(...);<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;这时请求 请把indexMethod换成'index'进行请求<br>
 */
@Documented
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface AjaxMethod {

  // Required. It becomes the JavaScript prototype property name, so it must form a valid JS
  // identifier or the generated script breaks.
  public String value();

}
