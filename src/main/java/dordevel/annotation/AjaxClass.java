package dordevel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * action类注解<br>
 * 在要执行action的class前面加注解@AjaxClass<br>
 * 例如： @AjaxClass("ajaxUserAction")<br>
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface AjaxClass {

  // The name under which this action class is addressed; AjaxController reads it.
  String value();

}
