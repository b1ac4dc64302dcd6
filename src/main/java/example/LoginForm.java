package example;

/**
 * Bean bound by @AjaxBean from the request parameters userName, userPwd and age.
 */
public class LoginForm {

  /**
   * Binding sets these fields by reflection, so no setters are needed.
   */
  private String userName;
  private String userPwd;
  private int age;

  public String getUserName(){
    return userName;
  }

  public String getUserPwd(){
    return userPwd;
  }

  public int getAge(){
    return age;
  }

}
