package example;

import dordevel.JFilter;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lets the call go on only when the request has a non-empty userName.
 */
public class LoginFilter implements JFilter {

  public boolean doFilter(HttpServletRequest request, HttpServletResponse response) throws IOException{
    String userName = request.getParameter("userName");
    if(userName == null || userName.isEmpty()){
      // This text is the whole response body, since the controller returns without calling the
      // action.
      response.getWriter().write("login required");
      return false;
    }
    return true;
  }

}
