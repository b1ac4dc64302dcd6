package dordevel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * action类 方法参数中的bean注解<br>
 * 在要做为bean注入的前面添加@AjaxBean<br>
 *     例如: public String register(@AjaxBean LoginForm loginForm)<br>
 *     这时传递参数('userName=a&userPwd=1')<br>
 *     在服务端就是LoginForm自动注入了有userName和userPwd这两个参数的LoginForm<br>
 */
@Documented
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface AjaxBean { }
