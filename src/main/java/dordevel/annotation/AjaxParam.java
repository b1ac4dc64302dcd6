/*
 * Runtime-retained parameter annotation that carries a request parameter name. That name is bound
 * to the annotated parameter in place of its Java name.
 */
package dordevel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * action类 方法中的参数名修改<br>
 * 可以将参数名修改成一些有意义的名称<br>
 *
 * 例如:修改成<p>
 * public String indexMethod(@AjaxParam("loginName") String userName);<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;这时userName的数值会注入'loginName'对应进来的变量值<br>
 */
@Documented
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface AjaxParam {

  // Required with no default, so every use must state the incoming request parameter name.
  public String value();

}
