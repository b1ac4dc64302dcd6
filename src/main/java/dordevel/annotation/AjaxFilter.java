/*
 * Runtime-retained annotation for classes and methods. It carries a list of JFilter subclasses
 * meant to filter requests to the annotated action code.
 */
package dordevel.annotation;

import dordevel.JFilter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 可以添加在类和方法上,如果添加在类上,将会过滤所有方法<br>
 *
 * 过滤器<br>
 * 为action类添加过滤器,来过滤相应的请求<br>
 */
@Documented
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface AjaxFilter {

  // This element is required and has no default. Every entry must be a JFilter subtype, and
  // several may be listed.
  Class<? extends JFilter>[] filter();

}
