package example;

import dordevel.annotation.AjaxBean;
import dordevel.annotation.AjaxClass;
import dordevel.annotation.AjaxFilter;
import dordevel.annotation.AjaxMethod;
import dordevel.annotation.AjaxParam;

/**
 * Example action class, listed in web.xml; pages call it as UserAction.register(...) and so on.
 */
@AjaxClass("UserAction")
public class UserAction {

  /**
   * Fields missing from the request keep the converter's default, so an empty age prints 0.
   */
  public String register(@AjaxBean LoginForm loginForm){
    return "registered " + loginForm.getUserName() + ", age " + loginForm.getAge();
  }

  // Offered to the page as UserAction.index; page is bound by its Java name.
  @AjaxMethod("index")
  public String indexMethod(@AjaxParam("loginName") String userName, int page){
    return "hello " + userName + ", page " + page;
  }

  /**
   * LoginFilter runs first and reads userName from the request itself, not from the bound
   * argument.
   */
  @AjaxFilter(filter = LoginFilter.class)
  public String profile(String userName){
    return "profile of " + userName;
  }

  // Deprecated methods are left out of the scripts.
  @Deprecated
  public String login(String userName){
    return "welcome " + userName;
  }

}
